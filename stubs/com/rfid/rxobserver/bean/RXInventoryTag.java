// Stand-in for the com.rfid reader library's RXInventoryTag (no registry serves it): one tag found
// by an inventory. Called members only.
package com.rfid.rxobserver.bean;

public class RXInventoryTag {
    public String strEPC;
}
