/*
 * Holds the settings for reading dates by OCR. They cover an accepted range given as two strings,
 * the year/month/date order, the allowed separators, and per-part rules in the nested Year, Month
 * and Date objects. The nested objects are final and created with the outer instance, so they
 * always exist, but their fields keep Java defaults (false, 0, null) until setDefault runs.
 * OcrDateInput.setDefault calls each nested setDefault in turn, so one call fills the whole tree.
 */
package com.fendelin.autoid.sdk.scan.scanparams.ocr;

import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Ocr;

public class OcrDateInput {
    /**
     * Each flag enables one separator form, and setDefault turns all six on.
     */
    public class Separator {
        public boolean slash;
        public boolean period;
        public boolean hyphen;
        public boolean space;
        public boolean no_separator;
        public boolean nen_getsu;

        public void setDefault(){
            slash = true;
            period = true;
            hyphen = true;
            space = true;
            no_separator = true;
            nen_getsu = true;
        }
    }

    public class Year {
        public Ocr.YearFormat format;
        public class JPNCalendar {
            public int rangeFrom;
            public int rangeTo;
            public int startYear;
        }
        /**
         * The two JPNCalendar ranges are independent. setDefault gives the first rangeFrom 27,
         * rangeTo 30 and startYear 1989, and the second rangeFrom 1, rangeTo 5 and startYear 2019.
         */
        public final JPNCalendar jpnCalendar1 = new JPNCalendar();
        public final JPNCalendar jpnCalendar2 = new JPNCalendar();
        public Ocr.YearJPN_Calendar treatYYasJPNCalendar;

        /**
         * The private constructor means only OcrDateInput can create the Year instance held in its
         * year field.
         */
        private Year() {}

        public void setDefault(){
            format = Ocr.YearFormat.YYYY_OR_YY;
            jpnCalendar1.rangeFrom = 27;
            jpnCalendar1.rangeTo   = 30;
            jpnCalendar1.startYear = 1989;
            jpnCalendar2.rangeFrom = 1;
            jpnCalendar2.rangeTo   = 5;
            jpnCalendar2.startYear = 2019;
            treatYYasJPNCalendar   = Ocr.YearJPN_Calendar.DISABLE;
        }
    }

    public class Month {
        public Ocr.MonthInEnglish monthInEnglish;
        public void setDefault(){
            monthInEnglish = Ocr.MonthInEnglish.CAPITAL_AND_SMALL;
        }
    }

    public class Date {
        public Ocr.DateFormat format;
        public class Jochuge {
            public boolean enable;
            public int jo_date;
            public int chu_date;
            public int ge_date;
            public void setDefault(){
                enable   = false;
                jo_date  = 10;
                chu_date = 20;
                ge_date  = 31;
            }
        }
        public final Jochuge jochuge = new Jochuge();

        /**
         * Private like Year's, so the single instance comes from the outer date field.
         */
        private Date() {}

        public void setDefault (){
            format = Ocr.DateFormat.DATE_ON_OFF;
            // Jochuge keeps its own defaults (disabled, 10, 20, 31), so they are delegated here
            // rather than set inline.
            jochuge.setDefault();
        }
    }

    public String dateFrom;
    public String dateTo;
    public Ocr.YearMonthDateInputOrder yearMonthDateOrder;
    public final Separator separator = new Separator();
    public Ocr.OneDigitMonthDate one_digit_month_date;
    public final Year year = new Year();
    public final Month month = new Month();
    public final Date date = new Date();

    public void setDefault(){
        // The default range is written as year/month/day with slashes.
        dateFrom     = "2017/01/01";
        dateTo       = "2029/12/31";
        yearMonthDateOrder = Ocr.YearMonthDateInputOrder.YEAR_MONTH_DATE;
        separator.setDefault();
        one_digit_month_date = Ocr.OneDigitMonthDate.ENABLE;
        year.setDefault();
        month.setDefault();
        date.setDefault();
    }

}
