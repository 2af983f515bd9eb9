/*
 * Keeps one static SoundPool holding a single clip, R.raw.msg, under key 1. initSoundPool must run
 * before play, because play uses the stored context, pool and map. play sets both channels to the
 * current music stream volume and passes number to SoundPool as the loop count.
 */
package com.daltavel.uhf.UHF7;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.example.supoin.uhf_api_jar.R;

import java.util.HashMap;
import java.util.Map;

public class Util {
    public static SoundPool sp;//声明一个SoundPool
    public static Map<Integer, Integer> suondMap;
    public static Context context;
    public static void initSoundPool(Context context) {// 初始化声音池
        // 设置音频流的最大数量 声音品质
        Util.context=context;
        sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 1);// 第一个参数为同时播放数据流的最大个数，第二数据流类型，第三为声音质量
        suondMap = new HashMap<Integer, Integer>();// 建立int 类型与资源ID的对应

        suondMap.put(1, sp.load(context, R.raw.msg, 1));// 把你的声音素材放到map中，第一个参数即自定义的数字，第二个参数即声音文件，第三个一般为1；

    }
    public static void play(int sound, int number) {      //声音池中的声音在此方法中播放
        AudioManager am = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象的最大音量值
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);// 返回当前AudioManager对象media音乐的音量值
        // suondMap.get(sound) is unboxed, so any key other than 1 throws NullPointerException.
        sp.play(suondMap.get(sound), volumnCurrent, volumnCurrent, 1, number, 1);// 播放编号为sound的声音
    }
}
