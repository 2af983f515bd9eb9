/*
 * Base for a transport to the reader: subclasses supply connect, disconnect and send, while this
 * class holds the single ConnectionListener that callers set or clear.
 */
package com.honeywell.rfidservice;

import android.content.Context;

public abstract class Connector {

    public ConnectionListener mConnectionListener;

    public abstract boolean connect(Context context, Object params);

    public abstract boolean disconnect();

    public void removeConnctionListener() {
        mConnectionListener = null;
    }

    public abstract boolean send(Message message);

    public void setConnectionListener(ConnectionListener listener) {
        this.mConnectionListener = listener;
    }


}
