package com.ralvovo.shengxinji.httpBean;

import java.io.Serializable;

/**
 * Serializable data part of a version-check response. It holds the device download location and
 * the newest version string, and VersionMode wraps it as Data.
 */
public class VersionDataMode implements Serializable {



    private String padadress;	//设备端下载地址
    private String padversion;	//最新版本



    public String getPadadress() {
        return padadress;
    }

    public void setPadadress(String padadress) {
        this.padadress = padadress;
    }

    public String getPadversion() {
        return padversion;
    }

    public void setPadversion(String padversion) {
        this.padversion = padversion;
    }
}
