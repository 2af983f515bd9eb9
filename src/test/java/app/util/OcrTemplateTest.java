/*
 * Tests the OCR template handling of AppConfig.fendelinScanner against a ScanManagerService
 * registered in Robolectric's service manager. registerScanService fills the service's params map
 * from an Ocr whose string format is "AAAA" and publishes the service under the
 * IScanManagerService name. Building AppConfig afterwards connects the scanner to it, so every
 * test registers first. The tests check that refused settings leave the stored format alone and
 * name the failing keys. They also check that a failed binder call counts as a failure and that
 * float params survive a parcel.
 */
package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.DeadObjectException;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.fendelin.autoid.sdk.SdkStatus;
import com.fendelin.autoid.sdk.scan.IScanManagerService;
import com.fendelin.autoid.sdk.scan.ScanManagerService;
import com.fendelin.autoid.sdk.scan.UpdateParamBuilder;
import com.fendelin.autoid.sdk.scan.scanparams.UpdateParam;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Ocr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowServiceManager;

/** The OCR template on the scan service, as HomeActivity.useOcrTemplate_fendelin sets it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OcrTemplateTest {
  /** Registers the scan service stand-in holding an OCR template "AAAA" and default settings. */
  public static void registerScanService() {
    // It is public so that other tests can register the same service.
    registerScanService(new ScanManagerService());
  }

  /** A service that hides its local interface is reached through binder calls. */
  static void registerScanService(ScanManagerService service) {
    // The held Ocr is flattened into UpdateParams by the builder and stored by key, which is what
    // getConfig later reads back.
    Ocr held = new Ocr();
    held.ocrTarget.setDefault();
    held.ocrDateInput.setDefault();
    held.ocrMultiTarget.separator = ",";
    held.ocrStringFormat.format = "AAAA";
    held.ocrStringOutput.trimmingWordLists = "";
    held.ocrDateOutput.separator = "/";
    for (UpdateParam param : new UpdateParamBuilder().setParam(held).build()) {
      service.params.put(param.key, param);
    }
    // Standard AIDL asInterface returns the local object when queryLocalInterface finds it, and a
    // proxy over binder calls when it returns null.
    ShadowServiceManager.addBinderService(
        IScanManagerService.class.getName(), IScanManagerService.class,
        IScanManagerService.Stub.asInterface(service));
  }

  @Before public void connect() {
    registerScanService();
    // The constructor must run after registration so that fendelinScanner finds the service.
    new AppConfig(RuntimeEnvironment.getApplication());
  }

  private String heldFormat() {
    Ocr ocr = new Ocr();
    assertEquals(SdkStatus.SUCCESS, AppConfig.fendelinScanner.getConfig(ocr));
    return ocr.ocrStringFormat.format;
  }

  @Test public void badValuesAreRefusedAndLeaveTheTemplate() {
    Ocr ocr = new Ocr();
    AppConfig.fendelinScanner.getConfig(ocr);
    ocr.ocrStringFormat.format = "NNNN-NN";
    ocr.ocrDateInput.yearMonthDateOrder = Ocr.YearMonthDateInputOrder.RESERVED;
    // One refused value is enough for INVALID_PARAM, and the failed list names the date-order key.
    assertEquals(SdkStatus.INVALID_PARAM, AppConfig.fendelinScanner.setConfig(ocr));
    assertTrue(AppConfig.fendelinScanner.getLastSetParamFailedList()
        .contains("code_params_ocr_date_input_year_month_date_order"));

    ocr.ocrDateInput.yearMonthDateOrder = Ocr.YearMonthDateInputOrder.YEAR_MONTH_DATE;
    ocr.ocrStringFormat.format = null;
    assertEquals(SdkStatus.INVALID_PARAM, AppConfig.fendelinScanner.setConfig(ocr));
    // With only the null format wrong, the list holds just that key, so it reflects the latest
    // setConfig alone.
    assertEquals("[code_params_ocr_string_format]",
        AppConfig.fendelinScanner.getLastSetParamFailedList().toString());

    // Neither refused call changed the stored template.
    assertEquals("AAAA", heldFormat());
  }

  @Test public void aWriteLostOnTheBinderIsNoSuccess() {
    registerScanService(new ScanManagerService() {
      @Override public IInterface queryLocalInterface(String descriptor) {
        return null; // reached through binder calls, as from its own process
      }

      @Override public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
          throws RemoteException {
        if (code == 15) throw new DeadObjectException(); // setParams
        return super.onTransact(code, data, reply, flags);
      }
    });
    // AppConfig is built again so that fendelinScanner reaches the newly registered service.
    new AppConfig(RuntimeEnvironment.getApplication());
    Ocr ocr = new Ocr();
    AppConfig.fendelinScanner.getConfig(ocr);
    ocr.ocrStringFormat.format = "NNNN";
    // The DeadObjectException on the write must come back as INVALID_PARAM, not as SUCCESS and not
    // as a thrown exception.
    assertEquals(SdkStatus.INVALID_PARAM, AppConfig.fendelinScanner.setConfig(ocr));
  }

  @Test public void aFloatParamKeepsItsValueInAParcel() {
    Parcel parcel = Parcel.obtain();
    new UpdateParam("key", 1.5f).writeToParcel(parcel, 0);
    // The position is rewound so the read starts at the first written value.
    parcel.setDataPosition(0);
    // A delta of 0 demands exactly 1.5f back.
    assertEquals(1.5f, UpdateParam.CREATOR.createFromParcel(parcel).floatValue, 0f);
  }
}
