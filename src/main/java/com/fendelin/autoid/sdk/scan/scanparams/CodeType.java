/*
 * Holds one public on/off flag per barcode symbology, plus postal and OCR, for the caller to set
 * directly. setDefault enables a fixed subset, while setAllEnable and setAllDisable route through
 * setAll to set every flag to the same value.
 */
package com.fendelin.autoid.sdk.scan.scanparams;

@SuppressWarnings("unused")
public class CodeType {
    public boolean upcEanJan;
    public boolean code128;
    public boolean code39;
    public boolean itf;
    public boolean gs1DataBar;
    public boolean datamatrix;
    public boolean qrCode;
    public boolean pdf417;
    public boolean industrial2Of5;
    /**
     * NW7
     */
    public boolean codabarNw7;
    public boolean coop2Of5;
    public boolean code93;
    public boolean compositeAb_Gs1Databar;
    public boolean compositeAb_EanUpc;
    public boolean composite_Gs1_128;
    public boolean postal;
    public boolean ocr;

    /**
     * Enables nine flags and disables the other eight, for example leaving code93, the composites,
     * postal and OCR off.
     */
    public void setDefault() {
        this.upcEanJan = true;
        this.code128 = true;
        this.code39 = true;
        this.itf = true;
        this.gs1DataBar = true;
        this.datamatrix = true;
        this.qrCode = true;
        this.pdf417 = true;
        this.industrial2Of5 = false;
        this.codabarNw7 = true;
        this.coop2Of5 = false;
        this.code93 = false;
        this.compositeAb_Gs1Databar = false;
        this.compositeAb_EanUpc = false;
        this.composite_Gs1_128 = false;
        this.postal = false;
        this.ocr = false;
    }

    public void setAllDisable() {
        this.setAll(false);
    }

    public void setAllEnable() {
        this.setAll(true);
    }

    /**
     * Any new flag must be added here and in setDefault; otherwise these methods leave it
     * unchanged.
     */
    private void setAll(boolean enabled) {
        this.upcEanJan = enabled;
        this.code128 = enabled;
        this.code39 = enabled;
        this.itf = enabled;
        this.gs1DataBar = enabled;
        this.datamatrix = enabled;
        this.qrCode = enabled;
        this.pdf417 = enabled;
        this.industrial2Of5 = enabled;
        this.codabarNw7 = enabled;
        this.coop2Of5 = enabled;
        this.code93 = enabled;
        this.compositeAb_Gs1Databar = enabled;
        this.compositeAb_EanUpc = enabled;
        this.composite_Gs1_128 = enabled;
        this.postal = enabled;
        this.ocr = enabled;
    }
}
