/*
 * Reads device licence state through a bound ScanManager service. The factory builds the object
 * and starts the connection. The connection's listener later stores the service and passes it to
 * the getter utility. Calls made before that callback see no service and return NOT_PERMIT.
 * Release only unbinds once a service has arrived.
 */
package com.fendelin.autoid.sdk.deviceinfo;

import android.content.Context;
import android.util.Log;

import com.fendelin.autoid.sdk.SdkStatus;
import com.fendelin.autoid.sdk.scan.IScanManagerService;
import com.fendelin.autoid.sdk.scan.util.IScanManagerConnection;
import com.fendelin.autoid.sdk.scan.util.ScanManagerGetUtil;
import com.fendelin.autoid.sdk.scan.util.ScanManagerServiceConnection;

/**
 * 端末情報取得API
 */
public class DeviceInfo {

  private static final String TAG = "DeviceInfo";

  private IScanManagerConnection mConnect;
  private final ScanManagerGetUtil mGetUtil;
  private IScanManagerService mService;


  /**
   * コンストラクタ
   */
  private DeviceInfo() {
    mGetUtil = new ScanManagerGetUtil();
  }


  /**
   * DeviceInfo生成
   * @param context アプリケーションコンテキスト
   * @return 生成成功 DeviceInfo<br>
   * 生成失敗 null
   */
  public static DeviceInfo createDeviceInfo(Context context) {
    DeviceInfo deviceInfo = new DeviceInfo();
    // Returns null instead of a half-built object when initialization fails, which happens only
    // for a null context.
    if (deviceInfo.initialize(context) != SdkStatus.SUCCESS) {
      return null;
    }
    return deviceInfo;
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
    // The handler is registered before connecting so it is in place for any state change the
    // connection reports.
    mConnect.setListener(new ServiceConnectionHandler());

    // サービス接続
    mConnect.initialize();

    // SUCCESS means the connection was started, not that the service is bound; mService stays null
    // until onStateChange runs.
    return SdkStatus.SUCCESS;
  }


  /**
   * サービスとの接続状況を返す.
   * @return true: 接続設定/false: 未設定(ScanManagerが終了しているなど)
   */
  private boolean isEnabled() {
    return (mService != null);
  }


  /**
   * 接続状態の変化を通知.
   * @param service インタフェース
   */
  private void notifyStateChanged(IScanManagerService service) {
    mGetUtil.setService(service);
  }


  /**
   *  ライセンス情報を取得する
   * @param pInfo ライセンス情報 ({@link LicenceInfo})
   * @return {@link SdkStatus#SUCCESS} - 取得成功<br>
   *         {@link SdkStatus#NOT_PERMIT} - サービスに接続されていない<br>
   *         {@link SdkStatus#NOT_SUPPORT} - 未サポートの変数を渡した場合
   */
  public SdkStatus getLicenceInfo(LicenceInfo pInfo) {
    // ScanManagerが無効
    if (!this.isEnabled()) {
      Log.d(TAG, "ScanManager is not available");
      return SdkStatus.NOT_PERMIT;
    }

    SdkStatus ret;
    try {
      // pInfo is filled in place, and only OCR is handled. A null pInfo or null type throws inside
      // the try and is reported as NOT_PERMIT.
      switch (pInfo.getType()) {
        case OCR:
          pInfo.setEnable(mGetUtil.isEnabledOcrLicence());
          ret = SdkStatus.SUCCESS;
          break;

        default:
          /* OCR以外は未サポート */
          Log.d(TAG, "not support type");
          ret = SdkStatus.NOT_SUPPORT;
          break;
      }
    } catch (Exception e) {
      /* 本体側でエラーが発生 */
      e.printStackTrace();
      // Any exception from the service side maps to NOT_PERMIT, the same result as having no
      // connection.
      ret = SdkStatus.NOT_PERMIT;
    }
    return ret;
  }


  /**
   * 端末情報取得APIの機能廃棄
   */
  public synchronized void releaseDeviceInfo() {
    if (mService == null) {
      Log.d(TAG, "ScanManager is not available.");
      return;
    }

    // サービス解放
    mConnect.releaseService();
    // Detaches this object's handler after the release, so later connection changes no longer
    // update mService.
    mConnect.setListener(null);
  }


  /**
   * ScanManagerとの接続状態変化通知
   */
  public class ServiceConnectionHandler implements IScanManagerConnection.OnStateChangeListener {

    private ServiceConnectionHandler() {}

    @Override
    public void onStateChange() {
      // The service is re-read on every change, so a disconnect may set mService back to null and
      // make isEnabled false.
      mService = mConnect.getService();
      notifyStateChanged(mService);
    }
  }
}
