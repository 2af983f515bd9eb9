package com.fendelin.autoid.sdk.scan.util;

import com.fendelin.autoid.sdk.scan.IScanManagerService;

/**
 * A connection to the scan service: looks it up, hands it out and reports each change to one
 * listener.
 */
public interface IScanManagerConnection {

    interface OnStateChangeListener {
        /**
         * The callback carries no arguments, so the listener must ask the connection for the new
         * state.
         */
        void onStateChange();
    }

    void initialize();

    IScanManagerService getService();

    void releaseService();

    void setListener(OnStateChangeListener listener);
}
