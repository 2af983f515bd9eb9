/*
 * Validates scanner settings before they are applied and returns the keys of the settings that
 * fail. Each public check method builds a fresh list, runs one private check per setting, and
 * returns the keys that failed in call order, so an empty list means every value passed. Integer
 * and string values go to the remote service through checkIntParam or checkStringParam, while enum
 * values are only tested locally for null. checkParams instead sends a whole UpdateParam list in
 * one remote call. setService must supply the service before any check that reaches it, since the
 * methods dereference mService without a null test.
 */
package com.fendelin.autoid.sdk.scan.util;

import android.os.RemoteException;

import com.fendelin.autoid.sdk.scan.IScanManagerService;
import com.fendelin.autoid.sdk.scan.scanparams.DataFormat;
import com.fendelin.autoid.sdk.scan.scanparams.DataOutput;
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

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state except the service reference, so one instance can serve many check calls once
 * setService has run.
 */
public class ScanManagerCheckUtil {
    private static final String TAG = "ScanManagerCheckUtil";
    /**
     * Stays null until setService is called; the int and String checks and checkParams would then
     * fail with a NullPointerException, which is not caught because only RemoteException is
     * handled.
     */
    private IScanManagerService mService;

    /**
     * Adds the key when the service rejects the value, or when the remote call fails, so a dead
     * service never makes a value look valid.
     */
    private void check(String key, int value, ArrayList<String> errList) {
        try {
            // A true answer means the value is accepted, so each call adds at most one entry, and
            // only on a false answer or an exception.
            if(!mService.checkIntParam(key, value)) {
                errList.add(key);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            errList.add(key);
        }
    }

    /**
     * Which overload runs is chosen at compile time from the declared type of each field, so
     * changing a field's type changes whether the service is consulted at all; this enum path
     * never touches mService.
     */
    private <E extends Enum<E>> void check(String key, E value, ArrayList<String> errList) {
        // Any non-null constant passes here, so range rules for enums come only from special cases
        // in the callers, such as the RESERVED test in checkCodeParamsOcr.
        if (!isValidEnumMember(value)) errList.add(key);
    }

    private void check(String key, String value, ArrayList<String> errList) {
        // Mirrors the int check but goes through checkStringParam, passing the string unchanged,
        // and again a RemoteException counts as a rejection.
        try {
            if(!mService.checkStringParam(key, value)) {
                errList.add(key);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            errList.add(key);
        }
    }

    /**
     * Public and static, so callers can use it without a service; the result depends only on
     * whether the argument is null.
     */
    static public <E extends Enum<E>> boolean isValidEnumMember(E e) {
        return e != null;
    }

    /**
     * CodabarNw7のチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkCodeParamsCodabarNw7(CodabarNw7 param) {
        // Like every per-type method below, it requires param to be non-null, because field access
        // on a null param throws before any check runs.
        ArrayList<String> errList = new ArrayList<String>();
        // The minimum and maximum are sent as two separate checks, and this method never compares
        // them with each other.
        check("code_params_codabar_nw7_min_length", param.minLength, errList);
        check("code_params_codabar_nw7_max_length", param.maxLength, errList);
        check("code_params_codabar_nw7_check_digit_type", param.checkDigitType, errList);
        check("code_params_codabar_nw7_report_start_stop_code", param.reportStartStopCode, errList);
        check("code_params_codabar_nw7_margin_check", param.marginCheck, errList);
        // The codabar checks run in the order written, so a rejected decode match count is always
        // the last entry if it fails.
        check("code_params_codabar_nw7_decode_match_count", param.decodeMatchCount, errList);
        return errList;
    }

    /**
     * code128のチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkCodeParamsCode128(Code128 param) {
        ArrayList<String> errList = new ArrayList<String>();
        // The separator code is passed to whichever overload its declared type selects, exactly
        // like the length and type fields around it.
        check("code_params_code128_min_length", param.minLength, errList);
        check("code_params_code128_max_length", param.maxLength, errList);
        check("code_params_code128_separator_code", param.separatorCode, errList);
        check("code_params_code128_type", param.type, errList);
        check("code_params_code128_margin_check", param.marginCheck, errList);
        check("code_params_code128_decode_match_count", param.decodeMatchCount, errList);
        return errList;
    }

    /**
     * code39のチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkCodeParamsCode39(Code39 param) {
        ArrayList<String> errList = new ArrayList<String>();
        // Code39 has no type or check digit field here, only two lengths, the decode match count
        // and the margin check.
        check("code_params_code39_min_length", param.minLength, errList);
        check("code_params_code39_max_length", param.maxLength, errList);
        check("code_params_code39_decode_match_count", param.decodeMatchCount, errList);
        check("code_params_code39_margin_check", param.marginCheck, errList);
        return errList;
    }

    /**
     * code93のチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkCodeParamsCode93(Code93 param) {
        ArrayList<String> errList = new ArrayList<String>();
        // Same four settings and order as Code39, so both lists line up key for key apart from the
        // symbology name.
        check("code_params_code93_min_length", param.minLength, errList);
        check("code_params_code93_max_length", param.maxLength, errList);
        check("code_params_code93_decode_match_count", param.decodeMatchCount, errList);
        check("code_params_code93_margin_check", param.marginCheck, errList);
        return errList;
    }

    /**
     * CompositeGs1_128のチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkCodeParamsCompositeGs1_128(CompositeGs1_128 param) {
        ArrayList<String> errList = new ArrayList<String>();
        // Only one setting is checked, so the returned list holds either zero or one key.
        check("code_params_cc_abc_gs1_128_comp_type", param.type, errList);
        return errList;
    }

    /**
     * Coop2Of5のチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkCodeParamsCoop2Of5(Coop2Of5 param) {
        ArrayList<String> errList = new ArrayList<String>();
        // Coop 2 of 5 follows the length, match count and margin pattern shared by Industrial 2 of
        // 5 and ITF.
        check("code_params_coop2of5_min_length", param.minLength, errList);
        check("code_params_coop2of5_max_length", param.maxLength, errList);
        check("code_params_coop2of5_decode_match_count", param.decodeMatchCount, errList);
        check("code_params_coop2of5_margin_check", param.marginCheck, errList);
        return errList;
    }

    /**
     * Datamatrixのチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkCodeParamsDatamatrix(Datamatrix param) {
        ArrayList<String> errList = new ArrayList<String>();
        // Datamatrix adds its GS1 type after the two lengths and has no decode match count or
        // margin check here.
        check("code_params_datamatrix_min_length", param.minLength, errList);
        check("code_params_datamatrix_max_length", param.maxLength, errList);
        check("code_params_datamatrix_gs1_type", param.gs1type, errList);
        return errList;
    }

    /**
     * Gs1Databarのチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkCodeParamsGs1Databar(Gs1Databar param) {
        ArrayList<String> errList = new ArrayList<String>();
        // Beyond the lengths, the expanded stacked row limits are checked one by one and are not
        // compared with each other in this method.
        check("code_params_gs1_databar_min_length", param.minLength, errList);
        check("code_params_gs1_databar_max_length", param.maxLength, errList);
        check("code_params_gs1_databar_gs1_databar_expand_stacked_min_number_of_rows",
            param.gs1DatabarExpandStackedMinNumberOfRows, errList);
        check("code_params_gs1_databar_gs1_databar_expand_stacked_max_number_of_rows",
            param.gs1DatabarExpandStackedMaxNumberOfRows, errList);
        // The decode match count is checked last, and no margin check is made for GS1 DataBar.
        check("code_params_gs1_databar_decode_match_count", param.decodeMatchCount, errList);
        return errList;
    }

    /**
     * Industrial2Of5のチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkCodeParamsIndustrial2Of5(Industrial2Of5 param) {
        ArrayList<String> errList = new ArrayList<String>();
        // The four checks mirror those for Coop 2 of 5 with industrial keys.
        check("code_params_industrial2of5_min_length", param.minLength, errList);
        check("code_params_industrial2of5_max_length", param.maxLength, errList);
        check("code_params_industrial2of5_decode_match_count", param.decodeMatchCount, errList);
        check("code_params_industrial2of5_margin_check", param.marginCheck, errList);
        return errList;
    }

    /**
     * Itfのチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkCodeParamsItf(Itf param) {
        ArrayList<String> errList = new ArrayList<String>();
        // ITF uses the same four checks, so any difference in what passes comes only from what the
        // service accepts for each key.
        check("code_params_itf_min_length", param.minLength, errList);
        check("code_params_itf_max_length", param.maxLength, errList);
        check("code_params_itf_decode_match_count", param.decodeMatchCount, errList);
        check("code_params_itf_margin_check", param.marginCheck, errList);
        return errList;
    }

    /**
     * Ocrのチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkCodeParamsOcr(Ocr param) {
        ArrayList<String> errList = new ArrayList<String>();

        // Every nested group read below (ocrTarget, ocrMultiTarget, ocrStringFormat, ocrDateInput
        // with its year, month and date parts, ocrStringOutput, ocrDateOutput and ocrDetection)
        // must be non-null, or a NullPointerException stops the whole check.
        check("code_params_ocr_substring_counts", param.ocrTarget.substringCounts, errList);
        // Substring types 1 to 4 are always checked, whatever substringCounts holds, because no
        // check here depends on the count.
        check("code_params_ocr_substring_string_1_type", param.ocrTarget.substring1Type, errList);
        check("code_params_ocr_substring_string_2_type", param.ocrTarget.substring2Type, errList);
        check("code_params_ocr_substring_string_3_type", param.ocrTarget.substring3Type, errList);
        check("code_params_ocr_substring_string_4_type", param.ocrTarget.substring4Type, errList);
        check("code_params_ocr_multitarget_arrangement", param.ocrMultiTarget.substringArrangement, errList);
        check("code_params_ocr_multitarget_output_format_separator", param.ocrMultiTarget.separator, errList);
        check("code_params_ocr_string_format", param.ocrStringFormat.format, errList);
        // Date range bounds are checked separately, without comparing dateFrom with dateTo.
        check("code_params_ocr_date_input_date_from", param.ocrDateInput.dateFrom, errList);
        check("code_params_ocr_date_input_date_to", param.ocrDateInput.dateTo, errList);
        Ocr.YearMonthDateInputOrder yearMonthDateInputOrder = param.ocrDateInput.yearMonthDateOrder;
        // RESERVED is non-null and would pass the enum check, so it is rejected here explicitly.
        // For example, RESERVED adds the key directly, null adds it through the enum check, and
        // any other constant adds nothing; the if and else ensure the key appears at most once.
        if(yearMonthDateInputOrder == Ocr.YearMonthDateInputOrder.RESERVED){
            errList.add("code_params_ocr_date_input_year_month_date_order");
        } else{
            check("code_params_ocr_date_input_year_month_date_order",
                    yearMonthDateInputOrder, errList);
        }
        // The year settings include two Japanese calendar ranges, each with its own range from,
        // range to and start year, checked separately.
        check("code_params_ocr_date_input_year_format", param.ocrDateInput.year.format, errList);
        check("code_params_ocr_date_input_treat_yy_as_jpn_calendar", param.ocrDateInput.year.treatYYasJPNCalendar, errList);
        check("code_params_ocr_date_input_jpn_calendar_1_range_from", param.ocrDateInput.year.jpnCalendar1.rangeFrom, errList);
        check("code_params_ocr_date_input_jpn_calendar_1_range_to", param.ocrDateInput.year.jpnCalendar1.rangeTo, errList);
        check("code_params_ocr_date_input_jpn_calendar_1_start_year", param.ocrDateInput.year.jpnCalendar1.startYear, errList);
        check("code_params_ocr_date_input_jpn_calendar_2_range_from", param.ocrDateInput.year.jpnCalendar2.rangeFrom, errList);
        check("code_params_ocr_date_input_jpn_calendar_2_range_to", param.ocrDateInput.year.jpnCalendar2.rangeTo, errList);
        check("code_params_ocr_date_input_jpn_calendar_2_start_year", param.ocrDateInput.year.jpnCalendar2.startYear, errList);
        // The month and day settings follow, including the three jo, chu and ge day values.
        check("code_params_ocr_date_input_month_in_english", param.ocrDateInput.month.monthInEnglish, errList);
        check("code_params_ocr_date_input_date_format", param.ocrDateInput.date.format, errList);
        check("code_params_ocr_date_input_date_jo_date", param.ocrDateInput.date.jochuge.jo_date, errList);
        check("code_params_ocr_date_input_date_chu_date", param.ocrDateInput.date.jochuge.chu_date, errList);
        check("code_params_ocr_date_input_date_ge_date", param.ocrDateInput.date.jochuge.ge_date, errList);
        // The output checks, string trimming and then the date order and separator, come after all
        // the input checks.
        check("code_params_ocr_string_output_trimming_word_lists", param.ocrStringOutput.trimmingWordLists, errList);
        check("code_params_ocr_date_output_year_month_date_order", param.ocrDateOutput.yearMonthDateOutputOrder, errList);
        check("code_params_ocr_date_output_separator", param.ocrDateOutput.separator, errList);
        // The success/alert and alert/failure confidence boundaries are checked as separate values
        // and are not compared with each other.
        check("code_params_ocr_detection_success_alert_boundary", param.ocrDetection.confidenceLevel.successAlertBoundary, errList);
        check("code_params_ocr_detection_alert_failure_boundary", param.ocrDetection.confidenceLevel.alertFailureBoundary, errList);
        check("code_params_ocr_detection_string_rotation", param.ocrDetection.stringRotation, errList);
        check("code_params_ocr_detection_background_irregular_level", param.ocrDetection.backgroundIrregularLevel, errList);
        // Although it belongs to the date input group, this setting is checked last, so its key
        // comes last in the returned list.
        check("code_params_ocr_date_input_1_digit_month_date", param.ocrDateInput.one_digit_month_date, errList);
        return errList;
    }

    /**
     * Pdf417のチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkCodeParamsPdf417(Pdf417 param) {
        ArrayList<String> errList = new ArrayList<String>();
        // PDF417 checks its two lengths and then its type, and has no decode match count or margin
        // check.
        check("code_params_pdf417_min_length", param.minLength, errList);
        check("code_params_pdf417_max_length", param.maxLength, errList);
        check("code_params_pdf417_type", param.type, errList);
        return errList;
    }

    /**
     * Postalのチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkCodeParamsPostal(Postal param) {
        ArrayList<String> errList = new ArrayList<String>();
        // Postal codes have only length limits checked.
        check("code_params_postal_min_length", param.minLength, errList);
        check("code_params_postal_max_length", param.maxLength, errList);
        return errList;
    }

    /**
     * QrCodeのチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkCodeParamsQrCode(QrCode param) {
        ArrayList<String> errList = new ArrayList<String>();
        // Matches the Datamatrix set of checks: two lengths plus a GS1 type.
        check("code_params_qrcode_min_length", param.minLength, errList);
        check("code_params_qrcode_max_length", param.maxLength, errList);
        check("code_params_qrcode_gs1_type", param.gs1type, errList);
        return errList;
    }

    /**
     * UpcEanJanのチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkCodeParamsUpcEanJan(UpcEanJan param) {
        ArrayList<String> errList = new ArrayList<String>();
        // UPC/EAN/JAN has no length limits here, only the decode match count and the margin check.
        check("code_params_upc_ean_jan_decode_match_count", param.decodeMatchCount, errList);
        check("code_params_upc_ean_jan_margin_check", param.marginCheck, errList);
        return errList;
    }

    /**
     * Config Groupのチェック
     * @param configGroupId
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkConfigGroupId(int configGroupId) {
        ArrayList<String> errList = new ArrayList<String>();
        // The ID is a plain int, so it goes through the remote int check, and a dead service
        // reports it as invalid.
        check("scan_setting_config_group_id", configGroupId, errList);
        return errList;
    }

    /**
     * DataFormatのチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkDataFormat(DataFormat param) {
        ArrayList<String> errList = new ArrayList<String>();
        // param.trim must be non-null; the trim mode, start position and length are checked as
        // separate values, not as a combined range.
        check("data_format_trim_mode", param.trim.trimMode, errList);
        check("data_format_trim_start_position", param.trim.startPosition, errList);
        check("data_format_trim_length", param.trim.length, errList);
        // Prefix, suffix and character set encoding each use the overload matching their declared
        // type.
        check("data_format_prefix", param.prefix, errList);
        check("data_format_suffix", param.suffix, errList);
        check("data_format_character_set_encoding", param.characterSetEncoding, errList);
        return errList;
    }

    /**
     * DataOutputのチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkDataOutput(DataOutput param) {
        ArrayList<String> errList = new ArrayList<String>();

        // DataOutputKeyStroke
        check("data_output_keystroke_terminator", param.keyStrokeOutput.terminator, errList);
        // The key event delay and delivery type belong to keyStrokeOutput and are checked after
        // its terminator.
        check("data_output_keystroke_key_event_delay", param.keyStrokeOutput.keyEventDelay, errList);
        check("data_output_keystroke_delivery_type", param.keyStrokeOutput.deliveryType, errList);

        // DataOutputCollection
        check("data_output_code_order", param.collection.order, errList);
        // The sub order, separator and inter delay checks read param.collection, which must be
        // non-null.
        check("data_output_code_sub_order", param.collection.subOrder, errList);
        check("data_output_code_separator", param.collection.separator, errList);
        check("data_output_code_inter_delay", param.collection.interDelay, errList);

        // DataOutputAnyCharacter
        check("data_format_code_separator", param.collection.anyCharacter, errList);

        // DataOutputIntent
        check("data_output_intent_action", param.intentOutput.action, errList);
        // The intent category, component, class name and delivery type are checked after the
        // action, in that order.
        check("data_output_intent_category", param.intentOutput.category, errList);
        check("data_output_intent_component", param.intentOutput.component, errList);
        check("data_output_intent_class", param.intentOutput.className, errList);
        check("data_output_intent_delivery_type", param.intentOutput.deliveryType, errList);
        return errList;
    }

    /**
     * 複数パラメータのチェック
     * @param params
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkParams(List<UpdateParam> params) {
        // The whole list is validated in one remote call. If that call fails with RemoteException,
        // every key is reported as failed.
        ArrayList<String> errList = new ArrayList<String>();
        try {
            // addAll copies the keys the service returns into a new list that the caller owns.
            errList.addAll(mService.checkParams(params));
        } catch (RemoteException e) {
            e.printStackTrace();
            // Keys are reported in input order, and duplicates are kept. For example, params with
            // keys a, b, a give a, b, a.
            for (UpdateParam param : params) {
                errList.add(param.key);
            }
        }
        return errList;
    }

    /**
     * ScanParamsのチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkScanParams(ScanParams param) {
        ArrayList<String> errList = new ArrayList<String>();
        //trigger
        check("scan_params_trigger_trigger_mode", param.trigger.triggerMode, errList);
        // The trigger timeout follows the trigger mode; the target, collection and decoder groups
        // are then checked in that order, each needing its nested object to be non-null.
        check("scan_params_trigger_scanning_timeout", param.trigger.scannerTimeout, errList);
        //target
        check("scan_params_target_aimer_target", param.target.aimerTarget, errList);
        check("scan_params_target_decode_area", param.target.decodeArea, errList);
        check("scan_params_target_scanning_format", param.target.scanningFormat, errList);
        //collection
        check("scan_params_collection_method", param.collection.method, errList);
        // The code counts for accumulating and for reading at once, and the search timeout, are
        // checked as separate values with no relation enforced between them.
        check("scan_params_collection_code_count_accumulate", param.collection.codeCountAccumulate, errList);
        check("scan_params_collection_code_count_read_at_once", param.collection.codeCountReadAtOnce, errList);
        check("scan_params_collection_search_timeout", param.collection.searchTimeout, errList);
        //decoder
        check("scan_params_decoder_color_inversion", param.decoder.colorInversion, errList);
        check("scan_params_decoder_mirror", param.decoder.mirrorInversion, errList);
        // The scanning level, filter setting, check count and illumination LED complete the
        // decoder group, which is always the last part of the returned list.
        check("scan_params_decoder_scanning_level", param.decoder.scanningLevel, errList);
        check("scan_params_decoder_filter_setting", param.decoder.filterSetting, errList);
        check("scan_params_decoder_check_count", param.decoder.checkCount, errList);
        check("scan_params_decoder_illumination_led", param.decoder.illuminationLed, errList);
        return errList;
    }

    /**
     * UserFeedbackのチェック
     * @param param
     * @return エラーがあったパラメータのキーリスト
     */
    public ArrayList<String> checkUserFeedback(UserFeedback param) {
        ArrayList<String> errList = new ArrayList<String>();

        // success
        check("user_feedback_success_sound", param.success.sound, errList);
        // The success, OCR alert and error groups each repeat sound, tone, LED and an on, off and
        // repeat pattern, so their nested pattern objects must all be non-null.
        check("user_feedback_success_sound_tone", param.success.soundTone, errList);
        check("user_feedback_success_led", param.success.led, errList);
        check("user_feedback_success_on_period", param.success.pattern.onPeriod, errList);
        check("user_feedback_success_off_period", param.success.pattern.offPeriod, errList);
        check("user_feedback_success_repeat_count", param.success.pattern.repeatCount, errList);
        // The image save, quality and capture distance settings are read from success.image and
        // are checked with the success group.
        check("data_output_image_save", param.success.image.save, errList);
        check("data_output_image_quality", param.success.image.quality, errList);
        check("data_output_image_capture_distance", param.success.image.distance, errList);

        //ocr alert
        check("user_feedback_alert_sound", param.ocrAlert.sound, errList);
        check("user_feedback_alert_sound_tone", param.ocrAlert.soundTone, errList);
        check("user_feedback_alert_led", param.ocrAlert.led, errList);
        check("user_feedback_alert_on_period", param.ocrAlert.pattern.onPeriod, errList);
        check("user_feedback_alert_off_period", param.ocrAlert.pattern.offPeriod, errList);
        check("user_feedback_alert_repeat_count", param.ocrAlert.pattern.repeatCount, errList);
        // The OCR alert group adds one more setting, its result mode, after its pattern.
        check("user_feedback_alert_ocr_result_check_display",param.ocrAlert.resultMode,errList);

        // error
        check("user_feedback_error_sound", param.error.sound, errList);
        // The error group checks the same six settings as success, without image settings.
        check("user_feedback_error_sound_tone", param.error.soundTone, errList);
        check("user_feedback_error_led", param.error.led, errList);
        check("user_feedback_error_on_period", param.error.pattern.onPeriod, errList);
        check("user_feedback_error_off_period", param.error.pattern.offPeriod, errList);
        check("user_feedback_error_repeat_count", param.error.pattern.repeatCount, errList);

        // dataSend
        check("user_feedback_data_send_sound", param.dataSend.sound, errList);
        // The data send group has no on/off pattern, only sound, tone and LED.
        check("user_feedback_data_send_sound_tone", param.dataSend.soundTone, errList);
        check("user_feedback_data_send_led", param.dataSend.led, errList);
        return errList;
    }

    /**
     * Replaces the service used by every later check; no null test is made, so passing null brings
     * back the state before setService was first called.
     */
    public void setService(IScanManagerService service) {
        mService = service;
    }
}
