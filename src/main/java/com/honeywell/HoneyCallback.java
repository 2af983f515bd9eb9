package com.honeywell;

/**
 * Receives the handle's button and mode events that BlueTooth4_C decodes.
 */
public interface HoneyCallback {
    void onInventoryBegin();

    void onInventoryStop();

    void onScanBegin();

    void onScanStop();

    /**
     * mode arrives as a raw int, not as a TriggerMode.
     */
    void onModeSwitch(int mode);
}
