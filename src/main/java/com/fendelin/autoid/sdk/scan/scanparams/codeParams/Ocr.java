/*
 * Holds the OCR recognition settings as nested groups: target substrings, multi-target
 * arrangement, string format, date input and output, string output, and detection thresholds.
 * ScanManagerGetUtil.getCodeParamsOcr writes straight into these groups. Several of the enums
 * below are read back by ordinal, so the order of their constants fixes what each stored number
 * means.
 */
package com.fendelin.autoid.sdk.scan.scanparams.codeParams;

import com.fendelin.autoid.sdk.scan.scanparams.ocr.OcrDateInput;
import com.fendelin.autoid.sdk.scan.scanparams.ocr.OcrTarget;

/**
 * OCR settings. Every group is allocated here, so a new Ocr can be filled by getConfig at once.
 */
public class Ocr {
    /**
     * Has a single constant, so only a stored 0 decodes; any other stored substring type makes the
     * OCR get return false.
     */
    public enum SubstringType {
        GENERAL_STRING
    }

    public enum YearFormat {
        YYYY_OR_YY
    }

    /**
     * Decoded by ordinal: a stored 0 gives DISABLE and a stored 1 gives ENABLE, while a 2 is past
     * the end and fails the read.
     */
    public enum YearJPN_Calendar {
        DISABLE,
        ENABLE
    }

    public enum MonthInEnglish {
        CAPITAL_AND_SMALL
    }

    public enum DateFormat {
        DATE_ON_OFF
    }

    /**
     * RESERVED is declared but refused by ScanManagerCheckUtil.
     */
    public enum YearMonthDateInputOrder {
        YEAR_MONTH_DATE,
        RESERVED
    }

    public enum OneDigitMonthDate {
        DISABLE,
        ENABLE
    }

    /**
     * A non-static inner class, so each instance needs an enclosing Ocr; the final field
     * initialisers below supply one.
     */
    public class OcrMultiTarget {
        public int substringArrangement;
        public String separator;
    }

    /**
     * The template the recognised text must match.
     */
    public class OcrStringFormat {
        public String format;
    }

    public class OcrStringOutput {
        public String trimmingWordLists;
    }

    public class OcrDateOutput {
        public int yearMonthDateOutputOrder;
        public String separator;
    }

    public class OcrDetection {
        public class ConfidenceLevel {
            public int successAlertBoundary;
            public int alertFailureBoundary;
        }

        /**
         * Allocated together with each OcrDetection, so the two boundaries can be written without
         * a null check.
         */
        public final ConfidenceLevel confidenceLevel = new ConfidenceLevel();
        public int stringRotation;
        public int backgroundIrregularLevel;
    }

    public final OcrTarget ocrTarget = new OcrTarget();
    public final OcrMultiTarget ocrMultiTarget = new OcrMultiTarget();
    public final OcrStringFormat ocrStringFormat = new OcrStringFormat();
    public final OcrDateInput ocrDateInput = new OcrDateInput();
    public final OcrStringOutput ocrStringOutput = new OcrStringOutput();
    public final OcrDateOutput ocrDateOutput = new OcrDateOutput();
    public final OcrDetection ocrDetection = new OcrDetection();
}
