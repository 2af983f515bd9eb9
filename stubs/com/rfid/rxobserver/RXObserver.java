// Stand-in for the com.rfid reader library's RXObserver (no registry serves it): what the helper
// tells of each tag an inventory finds. Called members only.
package com.rfid.rxobserver;

import com.rfid.rxobserver.bean.RXInventoryTag;

public class RXObserver {
    public void onInventoryTag(RXInventoryTag tag) {
    }
}
