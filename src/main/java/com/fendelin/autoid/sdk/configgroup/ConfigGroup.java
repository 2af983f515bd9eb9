package com.fendelin.autoid.sdk.configgroup;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * データキャプチャ設定セット
 */
public class ConfigGroup implements Parcelable {
  /** 設定セットインデックス (0-based) */
  private int index;
  /** 設定セット名 */
  private String name;


  /**
   * コンストラクタ
   */
  public ConfigGroup() {
    setDefault();
  }


  /**
   * コンストラクタ
   * @param index - 設定セットインデックス(0-based)
   * @param name - 設定セット名
   */
  public ConfigGroup(int index, String name) {
    this.index = index;
    this.name = name;
  }


  /**
   * コンストラクタ（Parcelable）
   * @hide
   * @param in Parcelable
   */
  public ConfigGroup(Parcel in) {
    // Read order must match the write order in writeToParcel.
    index = in.readInt();
    name = in.readString();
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
    // Index first, then name; the Parcel constructor reads in this order.
    out.writeInt(index);
    out.writeString(name);
  }

  /** ConfigGroup Creator */
  public static final Creator<ConfigGroup> CREATOR = new Creator<ConfigGroup>() {
    public ConfigGroup createFromParcel(Parcel in) {
      return new ConfigGroup(in);
    }
    public ConfigGroup[] newArray(int size) {
      return new ConfigGroup[size];
    }
  };


  /**
   * 設定セットインデックス取得
   * @return 設定セットインデックス (0-based)
   */
  public int getIndex() {
    return index;
  }


  /**
   * 設定セット名取得
   * @return 設定セット名
   */
  public String getName() {
    return name;
  }


  /**
   * 初期値設定.
   */
  public void setDefault() {
    index = 0;
    // An empty name rather than null.
    name = "";
  }


  /**
   * 設定セットインデックス設定
   * @param index 設定セットインデックス (0-based)
   * @hide
   */
  public void setIndex(int index) {
    this.index = index;
  }


  /**
   * 設定セット名設定
   * @param name 設定セット名
   * @hide
   */
  public void setName(String name) {
    this.name = name;
  }
}
