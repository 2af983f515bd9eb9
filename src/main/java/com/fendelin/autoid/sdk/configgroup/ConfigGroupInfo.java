package com.fendelin.autoid.sdk.configgroup;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * データキャプチャ設定のセット情報クラス
 */
public class ConfigGroupInfo implements Parcelable {
  /** 設定セット情報 通知セット種別 */
  private int notification_type;
  /** 設定セット情報 デフォルトインデックス (0-based) */
  private int default_index;
  /** 設定セット情報配列：各要素は設定セット上部データ */
  private ArrayList<ConfigGroup> setting_set_array;


  /**
   * コンストラクタ
   */
  public ConfigGroupInfo() {
    // Starts empty, so addConfigGroup and getConfigGroupList never see a null list from this
    // constructor.
    setting_set_array = new ArrayList<>();
  }


  /**
   * コンストラクタ（Parcelable）
   * @hide
   * @param in Parcelable
   */
  public ConfigGroupInfo(Parcel in) {
    notification_type = in.readInt();
    default_index = in.readInt();
    // Read order must match writeToParcel: type, default index, then the typed list.
    setting_set_array = in.createTypedArrayList(ConfigGroup.CREATOR);
  }


  /**
   * 配列の追加処理：1要素(ConfigGroup)を配列末尾に追加する。
   * @param group 設定セット上部データ
   * @hide
   */
  public void addConfigGroup(ConfigGroup group) {
    setting_set_array.add(group);
  }


  /**
   * オブジェクト内の特殊オブジェクトを返す。
   * @return 0
   */
  @Override
  public int describeContents() {
    return 0;
  }


  /**
   * オブジェクトをParcelにシリアライズ（Parcelable）
   * @hide
   * @param  out Parcel
   * @param  flags フラグ
   */
  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(notification_type);
    out.writeInt(default_index);
    // Written with writeTypedList so createTypedArrayList with ConfigGroup.CREATOR can rebuild it.
    out.writeTypedList(setting_set_array);
  }

  /** ConfigGroupInfo Creator */
  public static final Creator<ConfigGroupInfo> CREATOR = new Creator<ConfigGroupInfo>() {
    public ConfigGroupInfo createFromParcel(Parcel in) {
      return new ConfigGroupInfo(in);
    }

    public ConfigGroupInfo[] newArray(int size) {
      return new ConfigGroupInfo[size];
    }
  };


  /**
   * 配列が持つ各要素（ConfigGroup）を配列要素順に保持した配列を返す。
   * @return 設定セットデータ
   */
  public ConfigGroup[] getConfigGroupList() {
    // Returns a new array, so changes to it do not touch the held list.
    return setting_set_array.toArray(new ConfigGroup[]{});
  }


  /**
   * デフォルト設定セットインデックス取得
   * @return デフォルト設定セットインデックス (0-based)
   */
  public int getDefaultIndex() {
    return default_index;
  }


  /**
   * 通知セット種別取得
   * @return 通知セット種別
   */
  public int getNotificationType() {
    return notification_type;
  }


  /**
   * デフォルト設定セットインデックス設定
   * @param index - デフォルト設定セットインデックス (0-based)
   * @hide
   */
  public void setDefaultIndex(int index) {
    this.default_index = index;
  }


  /**
   * 通知セット種別設定
   * @param type - 通知セット種別
   * @hide
   */
  public void setNotificationType(int type) {
    this.notification_type = type;
  }
}
