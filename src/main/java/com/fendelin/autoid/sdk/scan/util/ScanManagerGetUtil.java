/*
 * Reads every scanner setting back from the scan service and copies it into the SDK's settings
 * objects, with one public get per settings group. Each get asks the service for its keys one at a
 * time through get, which insists on the expected ParamType. Stored ints become enums either by
 * ordinal or, through byValue, by each constant's own code. Any RemoteException or runtime failure
 * ends the get, is logged at debug level and turns into false. setService must be called first,
 * and mService is the only state the gets share.
 */
package com.fendelin.autoid.sdk.scan.util;

import android.os.RemoteException;
import android.util.Log;

import com.fendelin.autoid.sdk.scan.IScanManagerService;
import com.fendelin.autoid.sdk.scan.scanparams.CodeType;
import com.fendelin.autoid.sdk.scan.scanparams.DataFormat;
import com.fendelin.autoid.sdk.scan.scanparams.DataOutput;
import com.fendelin.autoid.sdk.scan.scanparams.ParamType;
import com.fendelin.autoid.sdk.scan.scanparams.ScanParams;
import com.fendelin.autoid.sdk.scan.scanparams.UpdateParam;
import com.fendelin.autoid.sdk.scan.scanparams.UserFeedback;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.CodabarNw7;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Code128;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Code39;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Code93;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.CompositeGs1_128;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Coop2Of5;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Datamatrix;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Gs1Databar;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Industrial2Of5;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Itf;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Ocr;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Pdf417;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Postal;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.QrCode;
import com.fendelin.autoid.sdk.scan.scanparams.codeParams.UpcEanJan;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Decoder;
import com.fendelin.autoid.sdk.scan.scanparams.scanParams.Target;
import com.fendelin.autoid.sdk.scan.scanparams.userfeedback.FeedbackParams;
import com.fendelin.autoid.sdk.scan.scanparams.userfeedback.FeedbackPattern;
import com.fendelin.autoid.sdk.scan.scanparams.userfeedback.ImageOutput;
import com.fendelin.autoid.sdk.scan.scanparams.userfeedback.OcrAlert;

import java.util.function.ToIntFunction;

/**
 * Fills settings objects from the values the scan service holds, under the keys UpdateParamBuilder
 * writes. A get returns false when the service lacks a key or holds it with another type; the
 * object may then be partly filled.
 */
public class ScanManagerGetUtil {
    private static final String TAG = "ScanManagerGetUtil";

    /**
     * Set by setService and used by every read. While it is null, each public get hits a
     * NullPointerException that its catch turns into false. isEnabledOcrLicence has no such catch,
     * so it throws to its caller.
     */
    private IScanManagerService mService;

    public void setService(IScanManagerService service) {
        mService = service;
    }

    /**
     * Fetches one key and checks its type, so a value stored as STRING is never read through
     * intValue. A missing key or a wrong type throws IllegalStateException, which is unchecked and
     * which every public get catches as RuntimeException. Each call is a separate request to the
     * service.
     */
    private UpdateParam get(String key, ParamType type) throws RemoteException {
        UpdateParam param = mService.getParam(key);
        if (param == null || param.type != type) {
            throw new IllegalStateException("no " + type + " value for " + key);
        }
        return param;
    }

    /**
     * Unwraps the int slot of a value already checked as INT; getString and getBoolean below do
     * the same for their own types.
     */
    private int getInt(String key) throws RemoteException {
        return get(key, ParamType.INT).intValue;
    }

    private String getString(String key) throws RemoteException {
        return get(key, ParamType.STRING).stringValue;
    }

    private boolean getBoolean(String key) throws RemoteException {
        return get(key, ParamType.BOOLEAN).boolValue;
    }

    /** The constant whose code is value, for enums that travel as their code. */
    private static <E extends Enum<E>> E byValue(E[] values, int value, ToIntFunction<E> code) {
        // Matches on the constant's code rather than its position, so reordering such an enum
        // keeps stored values valid. For example, a constant at position 2 whose code is 5 is
        // returned for a stored 5. A code that no constant carries throws IllegalStateException,
        // and the calling get then returns false.
        for (E e : values) {
            if (code.applyAsInt(e) == value) {
                return e;
            }
        }
        throw new IllegalStateException("no constant with code " + value);
    }

    /**
     * Builds each key from the prefix, so user_feedback_error_ plus led gives
     * user_feedback_error_led. Sound and LED are stored as ordinals: a stored 1 for sound gives
     * BUZZER, and a stored 2 for led gives RED. A stored 8 for led is past WHITE and throws
     * ArrayIndexOutOfBoundsException.
     */
    private void getFeedback(String prefix, FeedbackParams param) throws RemoteException {
        param.sound = FeedbackParams.SoundType.values()[getInt(prefix + "sound")];
        param.soundTone = getInt(prefix + "sound_tone");
        param.led = FeedbackParams.Led.values()[getInt(prefix + "led")];
    }

    /**
     * Shares the prefix with getFeedback. The success pattern, for instance, is read from
     * user_feedback_success_on_period, user_feedback_success_off_period and
     * user_feedback_success_repeat_count.
     */
    private void getPattern(String prefix, FeedbackPattern pattern) throws RemoteException {
        pattern.onPeriod = getInt(prefix + "on_period");
        pattern.offPeriod = getInt(prefix + "off_period");
        pattern.repeatCount = getInt(prefix + "repeat_count");
    }

    /**
     * Asks the service whether the device holds an OCR licence.
     */
    public boolean isEnabledOcrLicence() throws RemoteException {
        return mService.isEnabledOcrLicence();
    }

    /**
     * Reads 17 enable flags in the order written, with one service request each. If code39 fails,
     * upcEanJan and code128 already hold the service values and the later flags keep what they
     * held.
     */
    public boolean getCodeType(CodeType param) {
        try {
            param.upcEanJan = getBoolean("code_type_upc_ean_jan");
            param.code128 = getBoolean("code_type_code128");
            param.code39 = getBoolean("code_type_code39");
            param.itf = getBoolean("code_type_itf");
            param.gs1DataBar = getBoolean("code_type_gs1_databar");
            param.datamatrix = getBoolean("code_type_datamatrix");
            param.qrCode = getBoolean("code_type_qrcode");
            param.pdf417 = getBoolean("code_type_pdf417");
            param.industrial2Of5 = getBoolean("code_type_industrial2of5");
            param.codabarNw7 = getBoolean("code_type_codabar_nw7");
            param.coop2Of5 = getBoolean("code_type_coop2of5");
            param.code93 = getBoolean("code_type_code93");
            param.compositeAb_Gs1Databar = getBoolean("code_type_cc_ab_gs1_databar");
            param.compositeAb_EanUpc = getBoolean("code_type_cc_ab_ean_upc");
            param.composite_Gs1_128 = getBoolean("code_type_cc_abc_gs1_128");
            param.postal = getBoolean("code_type_postal");
            param.ocr = getBoolean("code_type_ocr");
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getCodeType: " + e);
            return false;
        }
    }

    /**
     * Writes the three trim fields into param.trim first, then the prefix, suffix and encoding. A
     * wrongly typed prefix or suffix key therefore leaves the trim fields updated but the encoding
     * unchanged.
     */
    public boolean getDataFormat(DataFormat param) {
        try {
            param.trim.trimMode = getInt("data_format_trim_mode");
            param.trim.startPosition = getInt("data_format_trim_start_position");
            param.trim.length = getInt("data_format_trim_length");
            param.prefix = getString("data_format_prefix");
            param.suffix = getString("data_format_suffix");
            param.characterSetEncoding = getInt("data_format_character_set_encoding");
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getDataFormat: " + e);
            return false;
        }
    }

    /**
     * Fills three groups in turn: keystroke output, code collection, then intent output. It mixes
     * int and string keys, and the first key that is missing or of the wrong type stops the rest.
     */
    public boolean getDataOutput(DataOutput param) {
        try {
            param.keyStrokeOutput.terminator = getInt("data_output_keystroke_terminator");
            param.keyStrokeOutput.keyEventDelay = getInt("data_output_keystroke_key_event_delay");
            param.keyStrokeOutput.deliveryType = getInt("data_output_keystroke_delivery_type");
            param.collection.order = getInt("data_output_code_order");
            param.collection.subOrder = getInt("data_output_code_sub_order");
            param.collection.separator = getInt("data_output_code_separator");
            param.collection.interDelay = getInt("data_output_code_inter_delay");
            param.collection.anyCharacter = getString("data_format_code_separator");
            param.intentOutput.action = getString("data_output_intent_action");
            param.intentOutput.category = getString("data_output_intent_category");
            param.intentOutput.component = getString("data_output_intent_component");
            param.intentOutput.className = getString("data_output_intent_class");
            param.intentOutput.deliveryType = getInt("data_output_intent_delivery_type");
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getDataOutput: " + e);
            return false;
        }
    }

    /**
     * Uses three decodings. Trigger and collection values are plain ints, decodeArea and the four
     * decoder enums are ordinal lookups, and aimerTarget and illuminationLed go through byValue.
     * Reordering the constants of the ordinal-decoded enums changes what every stored value means,
     * whereas the byValue enums depend only on what getValue returns.
     */
    public boolean getScanParams(ScanParams param) {
        try {
            param.trigger.triggerMode = getInt("scan_params_trigger_trigger_mode");
            param.trigger.scannerTimeout = getInt("scan_params_trigger_scanning_timeout");
            param.target.aimerTarget = byValue(Target.AimerTarget.values(), getInt("scan_params_target_aimer_target"), Target.AimerTarget::getValue);
            param.target.decodeArea = Target.DecodeArea.values()[getInt("scan_params_target_decode_area")];
            param.target.scanningFormat = getString("scan_params_target_scanning_format");
            param.collection.method = getInt("scan_params_collection_method");
            param.collection.codeCountAccumulate = getInt("scan_params_collection_code_count_accumulate");
            param.collection.codeCountReadAtOnce = getInt("scan_params_collection_code_count_read_at_once");
            param.collection.searchTimeout = getInt("scan_params_collection_search_timeout");
            param.decoder.colorInversion = Decoder.ColorInversion.values()[getInt("scan_params_decoder_color_inversion")];
            param.decoder.mirrorInversion = Decoder.MirrorInversion.values()[getInt("scan_params_decoder_mirror")];
            param.decoder.scanningLevel = Decoder.ScanningLevel.values()[getInt("scan_params_decoder_scanning_level")];
            param.decoder.filterSetting = Decoder.FilterSetting.values()[getInt("scan_params_decoder_filter_setting")];
            param.decoder.checkCount = getInt("scan_params_decoder_check_count");
            param.decoder.illuminationLed = byValue(Decoder.IlluminationLed.values(), getInt("scan_params_decoder_illumination_led"), Decoder.IlluminationLed::getValue);
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getScanParams: " + e);
            return false;
        }
    }

    /**
     * Reads the four feedback events in the order success, OCR alert, error, data send. Success
     * also takes its image settings from data_output_image_ keys and the alert takes its result
     * mode. Data send gets sound, tone and LED but no pattern. A failure in an early group leaves
     * every later group untouched.
     */
    public boolean getUserFeedback(UserFeedback param) {
        try {
            getFeedback("user_feedback_success_", param.success);
            getPattern("user_feedback_success_", param.success.pattern);
            param.success.image.save = ImageOutput.Save.values()[getInt("data_output_image_save")];
            param.success.image.quality = getInt("data_output_image_quality");
            // Distance is matched by its getValue code through byValue, while save on the line
            // above is looked up by ordinal.
            param.success.image.distance = byValue(ImageOutput.Distance.values(), getInt("data_output_image_capture_distance"), ImageOutput.Distance::getValue);
            getFeedback("user_feedback_alert_", param.ocrAlert);
            getPattern("user_feedback_alert_", param.ocrAlert.pattern);
            param.ocrAlert.resultMode = OcrAlert.ResultMode.values()[getInt("user_feedback_alert_ocr_result_check_display")];
            getFeedback("user_feedback_error_", param.error);
            getPattern("user_feedback_error_", param.error.pattern);
            getFeedback("user_feedback_data_send_", param.dataSend);
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getUserFeedback: " + e);
            return false;
        }
    }

    /**
     * Reads six ints under the code_params_codabar_nw7_ prefix. The symbology gets below follow
     * the same shape, each with its own prefix and set of fields.
     */
    public boolean getCodeParamsCodabarNw7(CodabarNw7 param) {
        try {
            param.minLength = getInt("code_params_codabar_nw7_min_length");
            param.maxLength = getInt("code_params_codabar_nw7_max_length");
            param.checkDigitType = getInt("code_params_codabar_nw7_check_digit_type");
            param.reportStartStopCode = getInt("code_params_codabar_nw7_report_start_stop_code");
            param.marginCheck = getInt("code_params_codabar_nw7_margin_check");
            param.decodeMatchCount = getInt("code_params_codabar_nw7_decode_match_count");
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getCodeParamsCodabarNw7: " + e);
            return false;
        }
    }

    public boolean getCodeParamsCode128(Code128 param) {
        try {
            param.minLength = getInt("code_params_code128_min_length");
            param.maxLength = getInt("code_params_code128_max_length");
            // separatorCode is the one string among the Code128 keys, so it is fetched with
            // getString and fails the get if the service holds it with another type.
            param.separatorCode = getString("code_params_code128_separator_code");
            param.type = getInt("code_params_code128_type");
            param.marginCheck = getInt("code_params_code128_margin_check");
            param.decodeMatchCount = getInt("code_params_code128_decode_match_count");
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getCodeParamsCode128: " + e);
            return false;
        }
    }

    /**
     * Code39, Code93, Coop2Of5, Industrial2Of5 and Itf all read the same four fields under their
     * own prefixes: the two length limits, then match count and margin check.
     */
    public boolean getCodeParamsCode39(Code39 param) {
        try {
            param.minLength = getInt("code_params_code39_min_length");
            param.maxLength = getInt("code_params_code39_max_length");
            param.decodeMatchCount = getInt("code_params_code39_decode_match_count");
            param.marginCheck = getInt("code_params_code39_margin_check");
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getCodeParamsCode39: " + e);
            return false;
        }
    }

    public boolean getCodeParamsCode93(Code93 param) {
        try {
            param.minLength = getInt("code_params_code93_min_length");
            param.maxLength = getInt("code_params_code93_max_length");
            param.decodeMatchCount = getInt("code_params_code93_decode_match_count");
            param.marginCheck = getInt("code_params_code93_margin_check");
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getCodeParamsCode93: " + e);
            return false;
        }
    }

    public boolean getCodeParamsCompositeGs1_128(CompositeGs1_128 param) {
        try {
            // The composite type is stored as an ordinal of CompositeGs1_128.Type, so a value past
            // its last constant makes this get return false.
            param.type = CompositeGs1_128.Type.values()[getInt("code_params_cc_abc_gs1_128_comp_type")];
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getCodeParamsCompositeGs1_128: " + e);
            return false;
        }
    }

    public boolean getCodeParamsCoop2Of5(Coop2Of5 param) {
        try {
            param.minLength = getInt("code_params_coop2of5_min_length");
            param.maxLength = getInt("code_params_coop2of5_max_length");
            param.decodeMatchCount = getInt("code_params_coop2of5_decode_match_count");
            param.marginCheck = getInt("code_params_coop2of5_margin_check");
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getCodeParamsCoop2Of5: " + e);
            return false;
        }
    }

    public boolean getCodeParamsDatamatrix(Datamatrix param) {
        try {
            param.minLength = getInt("code_params_datamatrix_min_length");
            param.maxLength = getInt("code_params_datamatrix_max_length");
            param.gs1type = getInt("code_params_datamatrix_gs1_type");
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getCodeParamsDatamatrix: " + e);
            return false;
        }
    }

    public boolean getCodeParamsGs1Databar(Gs1Databar param) {
        try {
            param.minLength = getInt("code_params_gs1_databar_min_length");
            param.maxLength = getInt("code_params_gs1_databar_max_length");
            // These row-limit keys contain gs1_databar twice; the service lookup is by exact key,
            // so the spelling must stay as it is.
            param.gs1DatabarExpandStackedMinNumberOfRows = getInt("code_params_gs1_databar_gs1_databar_expand_stacked_min_number_of_rows");
            param.gs1DatabarExpandStackedMaxNumberOfRows = getInt("code_params_gs1_databar_gs1_databar_expand_stacked_max_number_of_rows");
            param.decodeMatchCount = getInt("code_params_gs1_databar_decode_match_count");
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getCodeParamsGs1Databar: " + e);
            return false;
        }
    }

    public boolean getCodeParamsIndustrial2Of5(Industrial2Of5 param) {
        try {
            param.minLength = getInt("code_params_industrial2of5_min_length");
            param.maxLength = getInt("code_params_industrial2of5_max_length");
            param.decodeMatchCount = getInt("code_params_industrial2of5_decode_match_count");
            param.marginCheck = getInt("code_params_industrial2of5_margin_check");
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getCodeParamsIndustrial2Of5: " + e);
            return false;
        }
    }

    public boolean getCodeParamsItf(Itf param) {
        try {
            param.minLength = getInt("code_params_itf_min_length");
            param.maxLength = getInt("code_params_itf_max_length");
            param.decodeMatchCount = getInt("code_params_itf_decode_match_count");
            param.marginCheck = getInt("code_params_itf_margin_check");
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getCodeParamsItf: " + e);
            return false;
        }
    }

    /**
     * Makes 32 service requests, writing into the groups Ocr allocates and their nested objects
     * without allocating any itself. The 1-digit month and date flag is read last. If only that
     * key is missing, every other OCR field is already filled when false comes back.
     */
    public boolean getCodeParamsOcr(Ocr param) {
        try {
            param.ocrTarget.substringCounts = getInt("code_params_ocr_substring_counts");
            param.ocrTarget.substring1Type = Ocr.SubstringType.values()[getInt("code_params_ocr_substring_string_1_type")];
            param.ocrTarget.substring2Type = Ocr.SubstringType.values()[getInt("code_params_ocr_substring_string_2_type")];
            param.ocrTarget.substring3Type = Ocr.SubstringType.values()[getInt("code_params_ocr_substring_string_3_type")];
            param.ocrTarget.substring4Type = Ocr.SubstringType.values()[getInt("code_params_ocr_substring_string_4_type")];
            param.ocrMultiTarget.substringArrangement = getInt("code_params_ocr_multitarget_arrangement");
            param.ocrMultiTarget.separator = getString("code_params_ocr_multitarget_output_format_separator");
            param.ocrStringFormat.format = getString("code_params_ocr_string_format");
            param.ocrDateInput.dateFrom = getString("code_params_ocr_date_input_date_from");
            param.ocrDateInput.dateTo = getString("code_params_ocr_date_input_date_to");
            // A stored 1 decodes to RESERVED here without complaint; this read path checks nothing
            // beyond the enum's length.
            param.ocrDateInput.yearMonthDateOrder = Ocr.YearMonthDateInputOrder.values()[getInt("code_params_ocr_date_input_year_month_date_order")];
            param.ocrDateInput.year.format = Ocr.YearFormat.values()[getInt("code_params_ocr_date_input_year_format")];
            param.ocrDateInput.year.treatYYasJPNCalendar = Ocr.YearJPN_Calendar.values()[getInt("code_params_ocr_date_input_treat_yy_as_jpn_calendar")];
            param.ocrDateInput.year.jpnCalendar1.rangeFrom = getInt("code_params_ocr_date_input_jpn_calendar_1_range_from");
            param.ocrDateInput.year.jpnCalendar1.rangeTo = getInt("code_params_ocr_date_input_jpn_calendar_1_range_to");
            param.ocrDateInput.year.jpnCalendar1.startYear = getInt("code_params_ocr_date_input_jpn_calendar_1_start_year");
            param.ocrDateInput.year.jpnCalendar2.rangeFrom = getInt("code_params_ocr_date_input_jpn_calendar_2_range_from");
            param.ocrDateInput.year.jpnCalendar2.rangeTo = getInt("code_params_ocr_date_input_jpn_calendar_2_range_to");
            param.ocrDateInput.year.jpnCalendar2.startYear = getInt("code_params_ocr_date_input_jpn_calendar_2_start_year");
            param.ocrDateInput.month.monthInEnglish = Ocr.MonthInEnglish.values()[getInt("code_params_ocr_date_input_month_in_english")];
            param.ocrDateInput.date.format = Ocr.DateFormat.values()[getInt("code_params_ocr_date_input_date_format")];
            param.ocrDateInput.date.jochuge.jo_date = getInt("code_params_ocr_date_input_date_jo_date");
            param.ocrDateInput.date.jochuge.chu_date = getInt("code_params_ocr_date_input_date_chu_date");
            param.ocrDateInput.date.jochuge.ge_date = getInt("code_params_ocr_date_input_date_ge_date");
            param.ocrStringOutput.trimmingWordLists = getString("code_params_ocr_string_output_trimming_word_lists");
            param.ocrDateOutput.yearMonthDateOutputOrder = getInt("code_params_ocr_date_output_year_month_date_order");
            param.ocrDateOutput.separator = getString("code_params_ocr_date_output_separator");
            param.ocrDetection.confidenceLevel.successAlertBoundary = getInt("code_params_ocr_detection_success_alert_boundary");
            param.ocrDetection.confidenceLevel.alertFailureBoundary = getInt("code_params_ocr_detection_alert_failure_boundary");
            param.ocrDetection.stringRotation = getInt("code_params_ocr_detection_string_rotation");
            param.ocrDetection.backgroundIrregularLevel = getInt("code_params_ocr_detection_background_irregular_level");
            param.ocrDateInput.one_digit_month_date = Ocr.OneDigitMonthDate.values()[getInt("code_params_ocr_date_input_1_digit_month_date")];
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getCodeParamsOcr: " + e);
            return false;
        }
    }

    /**
     * PDF417 keeps type as a raw int and reads no match count or margin check.
     */
    public boolean getCodeParamsPdf417(Pdf417 param) {
        try {
            param.minLength = getInt("code_params_pdf417_min_length");
            param.maxLength = getInt("code_params_pdf417_max_length");
            param.type = getInt("code_params_pdf417_type");
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getCodeParamsPdf417: " + e);
            return false;
        }
    }

    /**
     * Postal has only the two length keys.
     */
    public boolean getCodeParamsPostal(Postal param) {
        try {
            param.minLength = getInt("code_params_postal_min_length");
            param.maxLength = getInt("code_params_postal_max_length");
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getCodeParamsPostal: " + e);
            return false;
        }
    }

    /**
     * gs1type stays a raw int, as it does for Datamatrix under that symbology's own prefix.
     */
    public boolean getCodeParamsQrCode(QrCode param) {
        try {
            param.minLength = getInt("code_params_qrcode_min_length");
            param.maxLength = getInt("code_params_qrcode_max_length");
            param.gs1type = getInt("code_params_qrcode_gs1_type");
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getCodeParamsQrCode: " + e);
            return false;
        }
    }

    /**
     * UPC/EAN/JAN reads no length keys, only the match count and margin check.
     */
    public boolean getCodeParamsUpcEanJan(UpcEanJan param) {
        try {
            param.decodeMatchCount = getInt("code_params_upc_ean_jan_decode_match_count");
            param.marginCheck = getInt("code_params_upc_ean_jan_margin_check");
            return true;
        } catch (RemoteException | RuntimeException e) {
            Log.d(TAG, "getCodeParamsUpcEanJan: " + e);
            return false;
        }
    }
}
