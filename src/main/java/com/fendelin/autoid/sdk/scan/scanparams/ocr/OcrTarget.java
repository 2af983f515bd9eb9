/*
 * Describes up to four OCR substrings as a count plus one SubstringType per slot. setDefault sets
 * the count to 1 and every slot to GENERAL_STRING.
 */
package com.fendelin.autoid.sdk.scan.scanparams.ocr;

import com.fendelin.autoid.sdk.scan.scanparams.codeParams.Ocr;

public class OcrTarget {
    public int substringCounts;
    // 1st target
    public Ocr.SubstringType substring1Type;

    // 2nd target
    public Ocr.SubstringType substring2Type;

    // 3rd target
    public Ocr.SubstringType substring3Type;

    // 4th target
    public Ocr.SubstringType substring4Type;

    public void setDefault(){
        // All four slots get a type even though the count is 1, so no slot is left null if the
        // count is raised later.
        substringCounts  = 1;
        substring1Type = Ocr.SubstringType.GENERAL_STRING;
        substring2Type = Ocr.SubstringType.GENERAL_STRING;
        substring3Type = Ocr.SubstringType.GENERAL_STRING;
        substring4Type = Ocr.SubstringType.GENERAL_STRING;
    }
}
