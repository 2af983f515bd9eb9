package com.daltavel.uhf.UHF1.UHF1Function;

import android.os.PowerManager;

/** Keeps the CPU awake while an inventory runs. */
public class AndroidWakeLock {
    private final PowerManager.WakeLock wakeLock;

    public AndroidWakeLock(PowerManager powerManager) {
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "uhf:inventory");
        wakeLock.setReferenceCounted(false);
    }

    public void WakeLock() {
        wakeLock.acquire();
    }

    public void ReleaseWakeLock() {
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }
}
