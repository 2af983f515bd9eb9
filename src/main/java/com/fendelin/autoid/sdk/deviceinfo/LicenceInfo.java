package com.fendelin.autoid.sdk.deviceinfo;

/**
 * ライセンス情報クラス.
 * type particlar ライセンス種別のデータを持つ
 * ライセンス有効：true   無効：false
 */
public class LicenceInfo {

  /**
   * 構造体で持っているデータ
   */
  private FunctionType type;
  /**
   * Defaults to false until getLicenceInfo fills it in.
   */
  private boolean isEnable;

  /**
   * ライセンスデータ種別
   */
  public enum FunctionType {
    /**
     * OCR
     */
    OCR
  }


  /**
   * コンストラクタ
   * @param type 取得するデータ
   */
  public LicenceInfo(FunctionType type) {
    this.type = type;
  }


  /**
   * データ種別取得.
   * @return データ種別 ({@link FunctionType})
   */
  public FunctionType getType() {
    return type;
  }


  /**
   * 有効・無効 が設定されているか
   * @return ライセンスが有効か否か.
   * @retval true 該当ライセンスの機能が使用できる
   * @retval false ライセンスがあるが機能が使用できない　もしくは　ライセンスがない
   */
  public boolean isEnable() {
    return isEnable;
  }


  /**
   * ライセンス有効・無効 設定
   *
   * @param enable 設定するデータ<br>
   * {@code false:} ライセンスがあるが機能が使用出来ない　もしくは　ライセンスがない<br>
   * {@code true:}  該当ライセンスの機能が使用できる
   * @hide
   */
  public void setEnable(boolean enable) {
    this.isEnable = enable;
  }


  /**
   * データ種別設定
   * @param type 設定するData種別
   * @hide
   */
  public void setType(FunctionType type) {
    this.type = type;
  }
}
