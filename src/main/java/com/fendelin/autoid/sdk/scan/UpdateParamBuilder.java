/*
 * Flattens nested scan settings objects into a flat list of key/value UpdateParam entries for the
 * scan service. Each public setParam overload reads one settings object field by field. It appends
 * one entry per field under a fixed string key, then returns the builder so calls can be chained,
 * and build hands back what has piled up. Every append goes through the private put overloads. The
 * feedback section shares two prefix helpers, so success, alert and error keys differ only in
 * their prefix. The list is the only state; entries keep call order, and repeated keys are never
 * merged.
 */
package com.fendelin.autoid.sdk.scan;

import com.fendelin.autoid.sdk.scan.scanparams.CodeType;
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
import com.fendelin.autoid.sdk.scan.scanparams.userfeedback.FeedbackParams;
import com.fendelin.autoid.sdk.scan.scanparams.userfeedback.FeedbackPattern;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a settings object into the keyed values the scan service takes, under the keys that
 * ScanManagerCheckUtil checks. Enums travel as their ordinal, or as their code where they have one
 * (AimerTarget, IlluminationLed, Distance); ScanManagerGetUtil reads them back the same way.
 */
public class UpdateParamBuilder {
    /**
     * Grows with every put and is never cleared or deduplicated, so calling the same setParam
     * twice yields two entries for each of its keys.
     */
    private final List<UpdateParam> mParams = new ArrayList<>();

    /**
     * Java picks among these overloads by the static type of the field passed in, so an int field
     * becomes an int entry and a String field a string entry. The key is stored exactly as given;
     * nothing here checks it against the keys the service knows.
     */
    private void put(String key, int value) {
        mParams.add(new UpdateParam(key, value));
    }

    private void put(String key, String value) {
        mParams.add(new UpdateParam(key, value));
    }

    private void put(String key, boolean value) {
        mParams.add(new UpdateParam(key, value));
    }

    /**
     * Sends the enum's ordinal position rather than its name, so inserting or reordering constants
     * in an enum changes the number the service receives. A null enum value throws
     * NullPointerException on ordinal() before anything is added.
     */
    private void put(String key, Enum<?> value) {
        put(key, value.ordinal());
    }

    /**
     * Returns the builder's own list rather than a copy. setParam calls made after build still
     * append to the list already handed out, and a second build returns that same object with the
     * later entries in it.
     */
    public List<UpdateParam> build() {
        return mParams;
    }

    /**
     * Sends seventeen entries, one per symbology switch. Each value goes through whichever put
     * overload matches the type of the CodeType field.
     */
    public UpdateParamBuilder setParam(CodeType param) {
        put("code_type_upc_ean_jan", param.upcEanJan);
        put("code_type_code128", param.code128);
        put("code_type_code39", param.code39);
        put("code_type_itf", param.itf);
        put("code_type_gs1_databar", param.gs1DataBar);
        put("code_type_datamatrix", param.datamatrix);
        put("code_type_qrcode", param.qrCode);
        put("code_type_pdf417", param.pdf417);
        put("code_type_industrial2of5", param.industrial2Of5);
        put("code_type_codabar_nw7", param.codabarNw7);
        put("code_type_coop2of5", param.coop2Of5);
        put("code_type_code93", param.code93);
        put("code_type_cc_ab_gs1_databar", param.compositeAb_Gs1Databar);
        put("code_type_cc_ab_ean_upc", param.compositeAb_EanUpc);
        put("code_type_cc_abc_gs1_128", param.composite_Gs1_128);
        put("code_type_postal", param.postal);
        put("code_type_ocr", param.ocr);
        return this;
    }

    /**
     * The three trim values come from the nested Trim object. DataFormat creates it in a final
     * field, so param.trim is set for any DataFormat built normally. Prefix and suffix go out as
     * string entries.
     */
    public UpdateParamBuilder setParam(DataFormat param) {
        put("data_format_trim_mode", param.trim.trimMode);
        put("data_format_trim_start_position", param.trim.startPosition);
        put("data_format_trim_length", param.trim.length);
        put("data_format_prefix", param.prefix);
        put("data_format_suffix", param.suffix);
        put("data_format_character_set_encoding", param.characterSetEncoding);
        return this;
    }

    /**
     * Reads the three nested groups of DataOutput in turn: key-stroke output, multi-code
     * collection, then intent output. They are final fields created with the DataOutput, so none
     * of the group references is null.
     */
    public UpdateParamBuilder setParam(DataOutput param) {
        put("data_output_keystroke_terminator", param.keyStrokeOutput.terminator);
        put("data_output_keystroke_key_event_delay", param.keyStrokeOutput.keyEventDelay);
        put("data_output_keystroke_delivery_type", param.keyStrokeOutput.deliveryType);
        put("data_output_code_order", param.collection.order);
        put("data_output_code_sub_order", param.collection.subOrder);
        put("data_output_code_separator", param.collection.separator);
        put("data_output_code_inter_delay", param.collection.interDelay);
        put("data_format_code_separator", param.collection.anyCharacter);
        put("data_output_intent_action", param.intentOutput.action);
        put("data_output_intent_category", param.intentOutput.category);
        put("data_output_intent_component", param.intentOutput.component);
        put("data_output_intent_class", param.intentOutput.className);
        put("data_output_intent_delivery_type", param.intentOutput.deliveryType);
        return this;
    }

    /**
     * aimerTarget and illuminationLed are converted by their own getValue() before put, so a null
     * in either throws NullPointerException at that point. Entries already appended earlier in
     * this call stay in the list, which leaves the builder partly filled.
     */
    public UpdateParamBuilder setParam(ScanParams param) {
        put("scan_params_trigger_trigger_mode", param.trigger.triggerMode);
        put("scan_params_trigger_scanning_timeout", param.trigger.scannerTimeout);
        put("scan_params_target_aimer_target", param.target.aimerTarget.getValue());
        put("scan_params_target_decode_area", param.target.decodeArea);
        put("scan_params_target_scanning_format", param.target.scanningFormat);
        put("scan_params_collection_method", param.collection.method);
        put("scan_params_collection_code_count_accumulate", param.collection.codeCountAccumulate);
        put("scan_params_collection_code_count_read_at_once", param.collection.codeCountReadAtOnce);
        put("scan_params_collection_search_timeout", param.collection.searchTimeout);
        put("scan_params_decoder_color_inversion", param.decoder.colorInversion);
        put("scan_params_decoder_mirror", param.decoder.mirrorInversion);
        put("scan_params_decoder_scanning_level", param.decoder.scanningLevel);
        put("scan_params_decoder_filter_setting", param.decoder.filterSetting);
        put("scan_params_decoder_check_count", param.decoder.checkCount);
        put("scan_params_decoder_illumination_led", param.decoder.illuminationLed.getValue());
        return this;
    }

    /**
     * Glues the prefix directly onto each suffix, so the prefix must end in an underscore:
     * "user_feedback_error_" gives "user_feedback_error_sound", "user_feedback_error_sound_tone"
     * and "user_feedback_error_led".
     */
    private void putFeedback(String prefix, FeedbackParams param) {
        put(prefix + "sound", param.sound);
        put(prefix + "sound_tone", param.soundTone);
        put(prefix + "led", param.led);
    }

    /**
     * Appends a pattern's on period, off period and repeat count under the same prefix scheme:
     * "user_feedback_success_" plus "on_period" gives "user_feedback_success_on_period".
     */
    private void putPattern(String prefix, FeedbackPattern pattern) {
        put(prefix + "on_period", pattern.onPeriod);
        put(prefix + "off_period", pattern.offPeriod);
        put(prefix + "repeat_count", pattern.repeatCount);
    }

    /**
     * Walks four feedback groups in a fixed order: success, OCR alert, error, then data send.
     * Success, alert and error each get the three common values plus their pattern, while data
     * send gets only the common values. Success also adds its image settings, and the alert adds
     * its OCR result display mode.
     */
    public UpdateParamBuilder setParam(UserFeedback param) {
        putFeedback("user_feedback_success_", param.success);
        putPattern("user_feedback_success_", param.success.pattern);
        // The success image settings are filed under data_output_ keys although they are read from
        // the feedback object. Distance is converted by getValue() first, so a null distance
        // throws before its entry is added.
        put("data_output_image_save", param.success.image.save);
        put("data_output_image_quality", param.success.image.quality);
        put("data_output_image_capture_distance", param.success.image.distance.getValue());
        putFeedback("user_feedback_alert_", param.ocrAlert);
        putPattern("user_feedback_alert_", param.ocrAlert.pattern);
        put("user_feedback_alert_ocr_result_check_display", param.ocrAlert.resultMode);
        putFeedback("user_feedback_error_", param.error);
        putPattern("user_feedback_error_", param.error.pattern);
        putFeedback("user_feedback_data_send_", param.dataSend);
        return this;
    }

    /**
     * Each field becomes one code_params_codabar_nw7_ entry. No method here compares minLength
     * with maxLength, so a minimum above the maximum is sent unchanged.
     */
    public UpdateParamBuilder setParam(CodabarNw7 param) {
        put("code_params_codabar_nw7_min_length", param.minLength);
        put("code_params_codabar_nw7_max_length", param.maxLength);
        put("code_params_codabar_nw7_check_digit_type", param.checkDigitType);
        put("code_params_codabar_nw7_report_start_stop_code", param.reportStartStopCode);
        put("code_params_codabar_nw7_margin_check", param.marginCheck);
        put("code_params_codabar_nw7_decode_match_count", param.decodeMatchCount);
        return this;
    }

    /**
     * separatorCode is a String, so it goes out as a string entry, unlike the int settings around
     * it.
     */
    public UpdateParamBuilder setParam(Code128 param) {
        put("code_params_code128_min_length", param.minLength);
        put("code_params_code128_max_length", param.maxLength);
        put("code_params_code128_separator_code", param.separatorCode);
        put("code_params_code128_type", param.type);
        put("code_params_code128_margin_check", param.marginCheck);
        put("code_params_code128_decode_match_count", param.decodeMatchCount);
        return this;
    }

    /**
     * Code39 sends the same four settings as Code93, Coop2Of5, Industrial2Of5 and Itf; only the
     * key prefix differs.
     */
    public UpdateParamBuilder setParam(Code39 param) {
        put("code_params_code39_min_length", param.minLength);
        put("code_params_code39_max_length", param.maxLength);
        put("code_params_code39_decode_match_count", param.decodeMatchCount);
        put("code_params_code39_margin_check", param.marginCheck);
        return this;
    }

    public UpdateParamBuilder setParam(Code93 param) {
        put("code_params_code93_min_length", param.minLength);
        put("code_params_code93_max_length", param.maxLength);
        put("code_params_code93_decode_match_count", param.decodeMatchCount);
        put("code_params_code93_margin_check", param.marginCheck);
        return this;
    }

    /**
     * Type goes through the enum overload as its ordinal, so DISABLE is sent as 0 and ENABLE as 1.
     * A null type throws NullPointerException and adds nothing for this call.
     */
    public UpdateParamBuilder setParam(CompositeGs1_128 param) {
        put("code_params_cc_abc_gs1_128_comp_type", param.type);
        return this;
    }

    public UpdateParamBuilder setParam(Coop2Of5 param) {
        put("code_params_coop2of5_min_length", param.minLength);
        put("code_params_coop2of5_max_length", param.maxLength);
        put("code_params_coop2of5_decode_match_count", param.decodeMatchCount);
        put("code_params_coop2of5_margin_check", param.marginCheck);
        return this;
    }

    /**
     * gs1type is a plain int here rather than an enum, so its raw number is sent as is.
     */
    public UpdateParamBuilder setParam(Datamatrix param) {
        put("code_params_datamatrix_min_length", param.minLength);
        put("code_params_datamatrix_max_length", param.maxLength);
        put("code_params_datamatrix_gs1_type", param.gs1type);
        return this;
    }

    /**
     * The expand-stacked row bounds are passed through as given, with no check that the minimum is
     * at most the maximum.
     */
    public UpdateParamBuilder setParam(Gs1Databar param) {
        put("code_params_gs1_databar_min_length", param.minLength);
        put("code_params_gs1_databar_max_length", param.maxLength);
        put("code_params_gs1_databar_gs1_databar_expand_stacked_min_number_of_rows",
                param.gs1DatabarExpandStackedMinNumberOfRows);
        put("code_params_gs1_databar_gs1_databar_expand_stacked_max_number_of_rows",
                param.gs1DatabarExpandStackedMaxNumberOfRows);
        put("code_params_gs1_databar_decode_match_count", param.decodeMatchCount);
        return this;
    }

    public UpdateParamBuilder setParam(Industrial2Of5 param) {
        put("code_params_industrial2of5_min_length", param.minLength);
        put("code_params_industrial2of5_max_length", param.maxLength);
        put("code_params_industrial2of5_decode_match_count", param.decodeMatchCount);
        put("code_params_industrial2of5_margin_check", param.marginCheck);
        return this;
    }

    public UpdateParamBuilder setParam(Itf param) {
        put("code_params_itf_min_length", param.minLength);
        put("code_params_itf_max_length", param.maxLength);
        put("code_params_itf_decode_match_count", param.decodeMatchCount);
        put("code_params_itf_margin_check", param.marginCheck);
        return this;
    }

    /**
     * Flattens the deepest settings tree in this builder into thirty-two entries. Every
     * intermediate object on a path, such as ocrDateInput.year.jpnCalendar1, must be non-null.
     * Otherwise the first missing one throws NullPointerException, and the entries appended before
     * it stay in the list.
     */
    public UpdateParamBuilder setParam(Ocr param) {
        put("code_params_ocr_substring_counts", param.ocrTarget.substringCounts);
        put("code_params_ocr_substring_string_1_type", param.ocrTarget.substring1Type);
        put("code_params_ocr_substring_string_2_type", param.ocrTarget.substring2Type);
        put("code_params_ocr_substring_string_3_type", param.ocrTarget.substring3Type);
        put("code_params_ocr_substring_string_4_type", param.ocrTarget.substring4Type);
        put("code_params_ocr_multitarget_arrangement", param.ocrMultiTarget.substringArrangement);
        put("code_params_ocr_multitarget_output_format_separator", param.ocrMultiTarget.separator);
        put("code_params_ocr_string_format", param.ocrStringFormat.format);
        put("code_params_ocr_date_input_date_from", param.ocrDateInput.dateFrom);
        put("code_params_ocr_date_input_date_to", param.ocrDateInput.dateTo);
        put("code_params_ocr_date_input_year_month_date_order", param.ocrDateInput.yearMonthDateOrder);
        put("code_params_ocr_date_input_year_format", param.ocrDateInput.year.format);
        put("code_params_ocr_date_input_treat_yy_as_jpn_calendar", param.ocrDateInput.year.treatYYasJPNCalendar);
        put("code_params_ocr_date_input_jpn_calendar_1_range_from", param.ocrDateInput.year.jpnCalendar1.rangeFrom);
        put("code_params_ocr_date_input_jpn_calendar_1_range_to", param.ocrDateInput.year.jpnCalendar1.rangeTo);
        put("code_params_ocr_date_input_jpn_calendar_1_start_year", param.ocrDateInput.year.jpnCalendar1.startYear);
        put("code_params_ocr_date_input_jpn_calendar_2_range_from", param.ocrDateInput.year.jpnCalendar2.rangeFrom);
        put("code_params_ocr_date_input_jpn_calendar_2_range_to", param.ocrDateInput.year.jpnCalendar2.rangeTo);
        put("code_params_ocr_date_input_jpn_calendar_2_start_year", param.ocrDateInput.year.jpnCalendar2.startYear);
        put("code_params_ocr_date_input_month_in_english", param.ocrDateInput.month.monthInEnglish);
        put("code_params_ocr_date_input_date_format", param.ocrDateInput.date.format);
        put("code_params_ocr_date_input_date_jo_date", param.ocrDateInput.date.jochuge.jo_date);
        put("code_params_ocr_date_input_date_chu_date", param.ocrDateInput.date.jochuge.chu_date);
        put("code_params_ocr_date_input_date_ge_date", param.ocrDateInput.date.jochuge.ge_date);
        put("code_params_ocr_string_output_trimming_word_lists", param.ocrStringOutput.trimmingWordLists);
        put("code_params_ocr_date_output_year_month_date_order", param.ocrDateOutput.yearMonthDateOutputOrder);
        put("code_params_ocr_date_output_separator", param.ocrDateOutput.separator);
        put("code_params_ocr_detection_success_alert_boundary", param.ocrDetection.confidenceLevel.successAlertBoundary);
        put("code_params_ocr_detection_alert_failure_boundary", param.ocrDetection.confidenceLevel.alertFailureBoundary);
        put("code_params_ocr_detection_string_rotation", param.ocrDetection.stringRotation);
        put("code_params_ocr_detection_background_irregular_level", param.ocrDetection.backgroundIrregularLevel);
        put("code_params_ocr_date_input_1_digit_month_date", param.ocrDateInput.one_digit_month_date);
        return this;
    }

    /**
     * Sends only the length bounds and the type for PDF417.
     */
    public UpdateParamBuilder setParam(Pdf417 param) {
        put("code_params_pdf417_min_length", param.minLength);
        put("code_params_pdf417_max_length", param.maxLength);
        put("code_params_pdf417_type", param.type);
        return this;
    }

    /**
     * Postal codes get only their length bounds; no match count or margin check is sent for them.
     */
    public UpdateParamBuilder setParam(Postal param) {
        put("code_params_postal_min_length", param.minLength);
        put("code_params_postal_max_length", param.maxLength);
        return this;
    }

    public UpdateParamBuilder setParam(QrCode param) {
        put("code_params_qrcode_min_length", param.minLength);
        put("code_params_qrcode_max_length", param.maxLength);
        put("code_params_qrcode_gs1_type", param.gs1type);
        return this;
    }

    /**
     * UPC/EAN/JAN gets no length bounds, only its decode match count and margin check.
     */
    public UpdateParamBuilder setParam(UpcEanJan param) {
        put("code_params_upc_ean_jan_decode_match_count", param.decodeMatchCount);
        put("code_params_upc_ean_jan_margin_check", param.marginCheck);
        return this;
    }
}
