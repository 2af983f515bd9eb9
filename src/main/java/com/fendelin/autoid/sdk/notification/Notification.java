package com.fendelin.autoid.sdk.notification;

import android.content.Context;
import android.util.Log;

import com.fendelin.autoid.sdk.SdkStatus;
import com.fendelin.autoid.sdk.scan.IScanManagerService;
import com.fendelin.autoid.sdk.scan.util.ExecuteActionUtil;
import com.fendelin.autoid.sdk.scan.util.IScanManagerConnection;
import com.fendelin.autoid.sdk.scan.util.ScanManagerServiceConnection;

/**
 * バーコードスキャナの通知を行うAPI
 */
public class Notification {

  /**
   * LED点灯色
   */
  public enum Led {
    /**LED：無効*/
    DISABLE,
    /**LED：緑色*/
    GREEN,
    /**LED：赤色*/
    RED,
    /**LED：黄色*/
    YELLOW,
    /**LED：青緑色*/
    CYAN,
    /**LED：マゼンダ*/
    MAGENTA,
    /**LED：青色*/
    BLUE,
    /**LED：白色*/
    WHITE
  }


  private static final String TAG = "Notification";

  private IScanManagerConnection mConnect;
  private final ExecuteActionUtil mExecUtil;
  private IScanManagerService mService;


  /**
   * コンストラクタ
   */
  private Notification() {
    mExecUtil = new ExecuteActionUtil();
  }


  /**
   * Notification生成
   * @param context アプリケーションコンテキスト
   * @return 生成成功 Notification<br>
   * 生成失敗 null
   */
  public static Notification createNotification(Context context) {
    // Returns null only for a null context; otherwise the instance is usable once the service
    // connects.
    Notification notification = new Notification();
    if (notification.initialize(context) != SdkStatus.SUCCESS) {
      return null;
    }
    return notification;
  }


  /**
   * 機能を定義。
   * @param context コンテキスト
   * @return 初期化結果
   */
  private SdkStatus initialize(Context context) {
    if (context == null) {
      return SdkStatus.FAIL;
    }
    // サービス接続クラス生成
    mConnect = new ScanManagerServiceConnection();
    mConnect.setListener(new ServiceConnectionHandler());

    // サービス接続
    mConnect.initialize();

    return SdkStatus.SUCCESS;
  }


  /**
   * サービスとの接続状況を返す.
   * @return true: 接続設定/false: 未設定(ScanManagerが終了しているなど)
   */
  private boolean isEnabled() {
    // Every buzzer and LED call checks this first and does nothing while disconnected.
    return (mService != null);
  }


  /**
   * 接続状態の変化を通知.
   * @param service インタフェース
   */
  private void notifyStateChanged(IScanManagerService service) {
    mExecUtil.setService(service);
  }


  /**
   * Notification機能の廃棄
   */
  public synchronized void releaseNotification() {
    // Release is skipped when the service never connected.
    if (mService == null) {
      Log.d(TAG, "ScanManager is not available.");
      return;
    }

    // サービス解放
    mConnect.releaseService();
    mConnect.setListener(null);
  }


  /**
   * ブザーを鳴らす。
   * @param high 鳴動時間（ON 時間）(ms)
   * @param low 無鳴動時間（OFF 時間）(ms)
   * @param action 繰返動作
   * @param timeout 時間(ミリ秒)
   * @return {@code true:} 実行した　{@code false:} 実行しなかった
   * @hide
   */
  public synchronized boolean startBuzzer(int high, int low, int action, int timeout) {
    // Returns false without calling the service while it is disconnected.
    if (!this.isEnabled()) {
      return false;
    }

    return mExecUtil.startBuzzer(high, low, action, timeout);
  }


  /**
   * LEDを点灯。
   * @param color 点灯色 ({@link Led})
   * @param high 点灯時間(LEDオン時間)（単位：ms）
   * @param low  消灯時間(LEDオフ時間)（単位：ms）
   * @param timeout 時間（単位：ms）
   * @return 実行結果
   * @retval true 実行した
   * @retval false 実行しなかった
   * @hide
   */
  public synchronized boolean startLed(Led color, int high, int low, int timeout) {
    if (!this.isEnabled()) {
      return false;
    }

    return mExecUtil.startLed(color, high, low, timeout);
  }


  /**
   * ブザー停止.
   */
  public synchronized void stopBuzzer() {
    // Silently ignored while disconnected.
    if (!this.isEnabled()) {
      return;
    }

    mExecUtil.stopBuzzer();
  }


  /**
   * LEDの点灯停止
   */
  public synchronized void stopLed() {
    if (!this.isEnabled()) {
      return;
    }

    mExecUtil.stopLed();
  }


  /**
   * ScanManagerとの接続状態変化通知
   */
  public class ServiceConnectionHandler implements IScanManagerConnection.OnStateChangeListener {

    private ServiceConnectionHandler() {}

    @Override
    public void onStateChange() {
      // Sets mService and the executor's service together, so isEnabled and the executor stay in
      // step.
      mService = mConnect.getService();
      notifyStateChanged(mService);
    }
  }
}
