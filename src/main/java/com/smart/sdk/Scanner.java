/*
 * Exposes one shared barcode-scanner client that sends each control call either to the platform
 * ScannerManager system service or, when that service is absent, to an IScanner binder obtained
 * through BinderPoolManager. init chooses the path: a non-null ScannerManager fixes the direct
 * path for every later call, otherwise a pool connection is started and serverListener installs
 * mService once the pool reports it is connected. On the pool path each control method reads the
 * pool state, then either calls mService at once when connected or queues the same call behind a
 * ConnectionWaiter while connecting. Scanner events from either path are posted to a Handler and
 * reach the client's OnScannerEventListener, and deInit undoes the registration that init made.
 */
package com.smart.sdk;

import scanner.core.remote.aidl.IBinderPool;
import scanner.core.remote.aidl.IScanner;
import scanner.core.remote.aidl.IScannerEventListener;
import fenrero.client.connection.BinderPoolManager;
import fenrero.client.connection.ConnectionWaiter;

import android.content.Context;
import android.hardware.ScannerManager;
import android.hardware.onScannerEventListener;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

/**
 * getInstance must be followed by init before any control method. Until init runs, mScannerManager
 * is null, so each call takes the pool path and is dropped unless the pool already reports state 1
 * or 2.
 */
public class Scanner {
    private static final String TAG = "Scanner";

    /**
     * 输入框模式
     */
    public static final int SCANNER_MODE_INPUT_BOX = 0;
    /**
     * 广播模式
     */
    public static final int SCANNER_MODE_BROADCAST = 1;
    /**
     * 模拟键盘模式
     */
    public static final int SCANNER_MODE_SIMULATE_KEYPAD = 2;
    /**
     * utf8
     */
    public static final String SCANNER_CHARSET_UTF8 = "UTF-8";
    /**
     * gb2312
     */
    public static final String SCANNER_CHARSET_GB2313 = "GB2312";
    /**
     * gbk
     */
    public static final String SCANNER_CHARSET_GBK = "GBK";
    /**
     * utf16
     */
    public static final String SCANNER_CHARSET_UTF16 = "UTF-16";
    /**
     * The single shared Scanner, created lazily by getInstance and never reset, so the listener,
     * handler and service set by one caller's init are seen by every caller.
     */
    private volatile static Scanner instance;
    /**
     * Static and reassigned on each init. A non-null value selects the direct system-service path
     * in every method; null selects the BinderPoolManager path.
     */
    private static ScannerManager mScannerManager;
    /**
     * Thread that events are delivered on: the main-looper handler created in init on the direct
     * path, or the handler passed to onConnected on the pool path. It is null until one of these
     * runs.
     */
    private Handler handler;

    /**
     * Pool-path service. It is set in onConnected and cleared in onDisconnected, both under this
     * object's lock, and stays null on the direct path, so every pool-path call checks it before
     * use.
     */
    private IScanner mService;
    /**
     * Client callbacks stored by init. The value may be null, so each delivery checks it first.
     */
    private OnScannerEventListener listener;
    /**
     * Receives connection changes from BinderPoolManager. It is registered through connect in init
     * and removed in deInit.
     */
    private final BinderPoolManager.Listener serverListener = new BinderPoolManager.Listener() {
        @Override
        public void onDisconnected() {
            synchronized (Scanner.this) {
                // With the service cleared, later connected-state calls skip the remote call until
                // a new onConnected installs a service again.
                mService = null;
            }
        }

        @Override
        public void onConnected(IBinderPool binderPool, Handler handler) {
            synchronized (Scanner.this) {
                // Only the first connection installs a service. If one is already held, a repeated
                // onConnected changes nothing, not even the handler.
                if (mService == null) {
                    try {
                        // Index 0 in the pool is the binder queried for the scanner. A null result
                        // is reported to the client as error -1, and mService stays null.
                        IBinder binder = binderPool.queryBinder(0);
                        if (binder != null) {
                            // A non-null local interface means the service object lives in this
                            // process and is used directly; otherwise calls go through a Proxy
                            // across the binder. queryLocalInterface only returns an object
                            // registered under exactly this descriptor string.
                            IInterface local = binder.queryLocalInterface("com.smart.kit.service.IScanner");
                            mService = local instanceof IScanner ? (IScanner) local : new IScanner.Stub.Proxy(binder);
                            if (mService == null) {
                                if (Scanner.this.listener != null)
                                    Scanner.this.listener.onScannerError(-1);
                            } else {
                                // The pool's handler replaces any earlier one, so pool-path events
                                // are posted there. It is set before addListener so that an event
                                // arriving at once finds it.
                                Scanner.this.handler = handler;
                                // Registering mListener lets the service push scanner events back
                                // through ScannerEventListener; deInit removes this same object.
                                mService.addListener(mListener);
                            }
                        } else if (Scanner.this.listener != null)
                            Scanner.this.listener.onScannerError(-1);
                    } catch (RemoteException e) {
                        // If queryBinder throws, mService stays null; if addListener throws,
                        // mService is already set, so control calls still proceed. In both cases
                        // the client gets no error callback, only the printed trace.
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public void onFailed() {
            // Called directly rather than posted to a handler, so the client sees this error on
            // whichever thread invokes onFailed.
            if (Scanner.this.listener != null)
                Scanner.this.listener.onScannerError(-1);
        }
    };

    /**
     * Private, so getInstance is the only way to obtain a Scanner.
     */
    private Scanner() {
    }

    /**
     * get scan instance
     *
     * @return instance
     */
    public static synchronized Scanner getInstance() {
        // Creates the instance on the first call only. The method's own lock and the inner lock on
        // Scanner.class are both held, so two threads cannot each construct one.
        if (instance == null) {
            synchronized (Scanner.class) {
                if (instance == null) {
                    instance = new Scanner();
                }
            }
        }
        return instance;
    }

    /**
     * init scan service
     *
     * @param context  context
     * @param listener scanner event listener
     */
    public synchronized void init(Context context, OnScannerEventListener listener) {
        // Stored before the path is chosen, so errors raised during connection or registration can
        // reach this listener.
        this.listener = listener;
        // A null result means the platform has no "scanner" system service, and the pool path is
        // taken instead.
        mScannerManager = (ScannerManager) context.getSystemService("scanner");
        if (mScannerManager != null) {
            // Events are posted to this handler so the client listener always runs on the main
            // thread. On the main thread a plain Handler binds to the current (main) looper; from
            // any other thread the main looper is passed explicitly, because a plain Handler would
            // need a looper on the calling thread. It is set before registering, so an event that
            // arrives at once finds it.
            handler = Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId() ? new Handler() : new Handler(Looper.getMainLooper());
            // From now on ScannerManager calls mManagerListener, whose methods post each event
            // onto the handler set just above.
            mScannerManager.registerScannerEventListener(mManagerListener);
        } else {
            // Control calls made before onConnected installs mService are queued only while the
            // pool reports state 1; see the switch in each method.
            BinderPoolManager.getInstance().connect(context, serverListener);
        }
    }

    /**
     * scan service binder
     */
    private final IScannerEventListener mListener = new ScannerEventListener(this);

    /**
     * The binder the scanner service calls back; IScannerEventListener.Stub.onTransact posts each
     * event to the handler of this listener's scanner.
     */
    public static class ScannerEventListener extends IScannerEventListener.Stub {
        /**
         * Keeps the owning Scanner so each incoming event can be routed to that scanner's listener
         * and handler.
         */
        public final Scanner scanner;

        public ScannerEventListener(Scanner scanner) {
            this.scanner = scanner;
        }
    }

    /**
     * Static accessor for the private listener field. It returns null before init, or when init
     * was given null.
     */
    public static OnScannerEventListener getListener(Scanner scanner) {
        return scanner.listener;
    }

    /**
     * Returns the current handler: null before init or connection, the main-thread handler on the
     * direct path, or the pool's handler once connected.
     */
    public static Handler getHandler(Scanner scanner) {
        return scanner.handler;
    }
    /**
     * scan service binder
     */
    private final onScannerEventListener mManagerListener = new onScannerEventListener.Stub() {
        @Override
        public void onBarcodeEvent(String barcode) {
            // The handler is set in init before this listener is registered.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The null check happens on the main thread when the runnable runs, not when
                    // the event arrives, so a later init's listener receives events that are
                    // already queued.
                    if (listener != null)
                        listener.onBarcodeEvent(barcode);
                }
            });
        }

        @Override
        public void onDecodeTimeout() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onDecodeTimeout();
                }
            });
        }

        @Override
        public void onScannerClose() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onScannerClose();
                }
            });
        }

        @Override
        public void onScannerError(int error) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The service's error code is not passed on. The client always receives -1,
                    // the same value the pool path uses for its own failures.
                    if (listener != null)
                        listener.onScannerError(-1);
                }
            });
        }

        @Override
        public void onScannerOpen() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null)
                        listener.onScannerOpen();
                }
            });
        }
    };

    /**
     * set scan result mode
     *
     * @param mode {@link #SCANNER_MODE_INPUT_BOX} {@link #SCANNER_MODE_BROADCAST} {@link #SCANNER_MODE_SIMULATE_KEYPAD}
     */
    public synchronized void setScanResultMode(final int mode) {
        // Direct path: the mode goes straight to ScannerManager, and the pool state is never read.
        if (mScannerManager != null) mScannerManager.setScanResultMode(mode);
        else {
            BinderPoolManager manager = BinderPoolManager.getInstance();
            int state;
            synchronized (manager) {
                // Copied under the manager's lock so that the read sees the pool's latest write;
                // the switch then works on this copy.
                state = manager.state;
            }
            // Only states 2 and 1 are handled. Any other value drops the call without notice and
            // without an error callback.
            switch (state) {
                case 2:  // connected
                    // A connected pool with no mService, as when onConnected found no binder at
                    // index 0, also drops the call.
                    if (mService != null) {
                        try {
                            mService.setScanResultMode(mode);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:  // connecting, queue until connected
                    BinderPoolManager pool = BinderPoolManager.getInstance();
                    // The task reads mService when it runs, not now, because mService is still
                    // null while the pool connects. mode is final so the anonymous task can
                    // capture it.
                    BinderPoolManager.Task task = new BinderPoolManager.Task() {
                        @Override
                        public void run() {
                            if (mService != null) {
                                try {
                                    mService.setScanResultMode(mode);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    synchronized (pool) {
                        // The task is handed to the pool's executor under the pool's lock, the
                        // same lock the state read above uses.
                        pool.executor.execute(new ConnectionWaiter(pool, task));
                    }
                    break;
            }
        }
    }

    /**
     * open scan.
     */
    public synchronized void open() {
        // The direct path opens the scanner; on the pool path the same request is sent as the
        // service's start.
        if (mScannerManager != null) mScannerManager.open();
        else {
            BinderPoolManager manager = BinderPoolManager.getInstance();
            int state;
            synchronized (manager) {
                state = manager.state;
            }
            switch (state) {
                case 2:  // connected
                    if (mService != null) {
                        try {
                            mService.start();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:  // connecting, queue until connected
                    BinderPoolManager pool = BinderPoolManager.getInstance();
                    BinderPoolManager.Task task = new BinderPoolManager.Task() {
                        @Override
                        public void run() {
                            // Locks the Scanner, as onDisconnected does, so mService cannot turn
                            // null mid-call.
                            synchronized (Scanner.this) {
                                if (mService != null) {
                                    try {
                                        mService.start();
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    };
                    synchronized (pool) {
                        pool.executor.execute(new ConnectionWaiter(pool, task));
                    }
                    break;
            }
        }
    }

    /**
     * close scan.
     */
    public synchronized void close() {
        // The direct path closes the scanner; on the pool path the same request is sent as the
        // service's stop.
        if (mScannerManager != null) mScannerManager.close();
        else {
            BinderPoolManager manager = BinderPoolManager.getInstance();
            int state;
            synchronized (manager) {
                state = manager.state;
            }
            switch (state) {
                case 2:  // connected
                    if (mService != null) {
                        try {
                            mService.stop();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:  // connecting, queue until connected
                    BinderPoolManager pool = BinderPoolManager.getInstance();
                    BinderPoolManager.Task task = new BinderPoolManager.Task() {
                        @Override
                        public void run() {
                            synchronized (Scanner.this) {
                                if (mService != null) {
                                    try {
                                        mService.stop();
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    };
                    synchronized (pool) {
                        pool.executor.execute(new ConnectionWaiter(pool, task));
                    }
                    break;
            }
        }
    }

    /**
     * enable continuous scan
     *
     * @param enabled continuous scan
     */
    public synchronized void continuousScan(final boolean enabled) {
        // On the binder path the flag is passed as continuousScan.
        if (mScannerManager != null) mScannerManager.continuousScan(enabled);
        else {
            BinderPoolManager manager = BinderPoolManager.getInstance();
            int state;
            synchronized (manager) {
                state = manager.state;
            }
            // Same dispatch as setScanResultMode. A value passed while connecting is captured now
            // and sent later, so two quick calls are sent in the order the executor runs their
            // tasks.
            switch (state) {
                case 2:  // connected
                    if (mService != null) {
                        try {
                            mService.continuousScan(enabled);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:  // connecting, queue until connected
                    BinderPoolManager pool = BinderPoolManager.getInstance();
                    BinderPoolManager.Task task = new BinderPoolManager.Task() {
                        @Override
                        public void run() {
                            if (mService != null) {
                                try {
                                    mService.continuousScan(enabled);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    synchronized (pool) {
                        pool.executor.execute(new ConnectionWaiter(pool, task));
                    }
                    break;
            }
        }
    }

    /**
     * enable scan key.
     *
     * @param enable scan key enabled
     */
    public synchronized void enableScanKey(final boolean enable) {
        // On the binder path the flag is passed as enableScanKey.
        if (mScannerManager != null) mScannerManager.enableScanKey(enable);
        else {
            BinderPoolManager manager = BinderPoolManager.getInstance();
            int state;
            synchronized (manager) {
                state = manager.state;
            }
            // State 2 sends the flag immediately; state 1 defers it; any other state drops it, so
            // the scan key setting is unchanged until a call made while connecting or connected.
            switch (state) {
                case 2:  // connected
                    if (mService != null) {
                        try {
                            mService.enableScanKey(enable);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:  // connecting, queue until connected
                    BinderPoolManager pool = BinderPoolManager.getInstance();
                    BinderPoolManager.Task task = new BinderPoolManager.Task() {
                        @Override
                        public void run() {
                            if (mService != null) {
                                try {
                                    mService.enableScanKey(enable);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    synchronized (pool) {
                        pool.executor.execute(new ConnectionWaiter(pool, task));
                    }
                    break;
            }
        }
    }

    /**
     * enable vibrator.
     *
     * @param enabled vibrate on scan
     */
    public synchronized void enableVibrator(final boolean enabled) {
        // On the binder path the flag is passed to enableVibrator unchanged.
        if (mScannerManager != null) mScannerManager.enableVibrator(enabled);
        else {
            BinderPoolManager manager = BinderPoolManager.getInstance();
            int state;
            synchronized (manager) {
                state = manager.state;
            }
            // The same three-way choice as the other setters: send now, queue until the connection
            // is made, or drop.
            switch (state) {
                case 2:  // connected
                    if (mService != null) {
                        try {
                            mService.enableVibrator(enabled);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:  // connecting, queue until connected
                    BinderPoolManager pool = BinderPoolManager.getInstance();
                    BinderPoolManager.Task task = new BinderPoolManager.Task() {
                        @Override
                        public void run() {
                            if (mService != null) {
                                try {
                                    mService.enableVibrator(enabled);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    synchronized (pool) {
                        pool.executor.execute(new ConnectionWaiter(pool, task));
                    }
                    break;
            }
        }
    }

    /**
     * enable sound.
     *
     * @param enabled play sound
     */
    public synchronized void enableSound(final boolean enabled) {
        // On the binder path the flag is passed as enableSound.
        if (mScannerManager != null) mScannerManager.enableSound(enabled);
        else {
            BinderPoolManager manager = BinderPoolManager.getInstance();
            int state;
            synchronized (manager) {
                state = manager.state;
            }
            // A failed remote call is only printed, so the client cannot tell whether the sound
            // setting took effect.
            switch (state) {
                case 2:  // connected
                    if (mService != null) {
                        try {
                            mService.enableSound(enabled);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:  // connecting, queue until connected
                    BinderPoolManager pool = BinderPoolManager.getInstance();
                    BinderPoolManager.Task task = new BinderPoolManager.Task() {
                        @Override
                        public void run() {
                            if (mService != null) {
                                try {
                                    mService.enableSound(enabled);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    synchronized (pool) {
                        pool.executor.execute(new ConnectionWaiter(pool, task));
                    }
                    break;
            }
        }
    }

    /**
     * add prefix
     *
     * @param prefix prefix
     */
    public synchronized void addPrefix(final String prefix) {
        // On the binder path the prefix string is passed as addPrefix.
        if (mScannerManager != null) mScannerManager.addPrefix(prefix);
        else {
            BinderPoolManager manager = BinderPoolManager.getInstance();
            int state;
            synchronized (manager) {
                state = manager.state;
            }
            // prefix is forwarded exactly as given, including null or empty, because no check is
            // made on this side.
            switch (state) {
                case 2:  // connected
                    if (mService != null) {
                        try {
                            mService.addPrefix(prefix);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:  // connecting, queue until connected
                    BinderPoolManager pool = BinderPoolManager.getInstance();
                    BinderPoolManager.Task task = new BinderPoolManager.Task() {
                        @Override
                        public void run() {
                            if (mService != null) {
                                try {
                                    mService.addPrefix(prefix);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    synchronized (pool) {
                        pool.executor.execute(new ConnectionWaiter(pool, task));
                    }
                    break;
            }
        }
    }

    /**
     * add suffix
     *
     * @param suffix suffix
     */
    public synchronized void addSuffix(final String suffix) {
        // On the binder path the suffix string is passed as addSuffix.
        if (mScannerManager != null) mScannerManager.addSuffix(suffix);
        else {
            BinderPoolManager manager = BinderPoolManager.getInstance();
            int state;
            synchronized (manager) {
                state = manager.state;
            }
            // As with addPrefix, the string is not checked here, and a queued task sends the value
            // captured when this method was called.
            switch (state) {
                case 2:  // connected
                    if (mService != null) {
                        try {
                            mService.addSuffix(suffix);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:  // connecting, queue until connected
                    BinderPoolManager pool = BinderPoolManager.getInstance();
                    BinderPoolManager.Task task = new BinderPoolManager.Task() {
                        @Override
                        public void run() {
                            if (mService != null) {
                                try {
                                    mService.addSuffix(suffix);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    synchronized (pool) {
                        pool.executor.execute(new ConnectionWaiter(pool, task));
                    }
                    break;
            }
        }
    }

    /**
     * enable add enter key.
     *
     * @param enable add enter
     */
    public synchronized void addEnterKey(final boolean enable) {
        // On the binder path the flag is passed as addEnterKey.
        if (mScannerManager != null) mScannerManager.addEnterKey(enable);
        else {
            BinderPoolManager manager = BinderPoolManager.getInstance();
            int state;
            synchronized (manager) {
                state = manager.state;
            }
            // The flag is applied only through the chosen path; the value is not stored in this
            // object, so it is not replayed after a reconnect.
            switch (state) {
                case 2:  // connected
                    if (mService != null) {
                        try {
                            mService.addEnterKey(enable);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:  // connecting, queue until connected
                    BinderPoolManager pool = BinderPoolManager.getInstance();
                    BinderPoolManager.Task task = new BinderPoolManager.Task() {
                        @Override
                        public void run() {
                            if (mService != null) {
                                try {
                                    mService.addEnterKey(enable);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    synchronized (pool) {
                        pool.executor.execute(new ConnectionWaiter(pool, task));
                    }
                    break;
            }
        }
    }

    /**
     * set charset.
     *
     * @param charset {@link #SCANNER_CHARSET_GBK} {@link #SCANNER_CHARSET_GB2313} {@link #SCANNER_CHARSET_UTF8} {@link #SCANNER_CHARSET_UTF16}
     */
    public synchronized void setCharset(final String charset) {
        // Expected values are the SCANNER_CHARSET_* constants. On the binder path the string is
        // passed as setCharset.
        if (mScannerManager != null) mScannerManager.setCharset(charset);
        else {
            BinderPoolManager manager = BinderPoolManager.getInstance();
            int state;
            synchronized (manager) {
                state = manager.state;
            }
            // The charset string is not checked against the SCANNER_CHARSET_* constants before it
            // is sent on either path.
            switch (state) {
                case 2:  // connected
                    if (mService != null) {
                        try {
                            mService.setCharset(charset);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:  // connecting, queue until connected
                    BinderPoolManager pool = BinderPoolManager.getInstance();
                    BinderPoolManager.Task task = new BinderPoolManager.Task() {
                        @Override
                        public void run() {
                            if (mService != null) {
                                try {
                                    mService.setCharset(charset);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    };
                    synchronized (pool) {
                        pool.executor.execute(new ConnectionWaiter(pool, task));
                    }
                    break;
            }
        }
    }

    /**
     * scan
     *
     * @param enable whether to scan
     */
    public synchronized void scan(final boolean enable) {
        // On the binder path the flag is passed as scan.
        if (mScannerManager != null) mScannerManager.scan(enable);
        else {
            BinderPoolManager manager = BinderPoolManager.getInstance();
            int state;
            synchronized (manager) {
                state = manager.state;
            }
            // When connected, scan is sent at once on the calling thread while this object's lock
            // is held.
            switch (state) {
                case 2:  // connected
                    if (mService != null) {
                        try {
                            mService.scan(enable);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1:  // connecting, queue until connected
                    BinderPoolManager pool = BinderPoolManager.getInstance();
                    BinderPoolManager.Task task = new BinderPoolManager.Task() {
                        @Override
                        public void run() {
                            // Like open and close, the queued scan task holds the Scanner lock
                            // around its use of mService.
                            synchronized (Scanner.this) {
                                if (mService != null) {
                                    try {
                                        mService.scan(enable);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    };
                    synchronized (pool) {
                        pool.executor.execute(new ConnectionWaiter(pool, task));
                    }
                    break;
            }
        }
    }

    /**
     * release scan service
     */
    public synchronized void deInit() {
        // The direct path only unregisters the event listener. mScannerManager and listener are
        // kept, so control calls still reach ScannerManager after deInit.
        if (mScannerManager != null) mScannerManager.unregisterScannerEventListener(mManagerListener);
        else {
            BinderPoolManager manager = BinderPoolManager.getInstance();
            int state;
            synchronized (manager) {
                state = manager.state;
            }
            switch (state) {
                case 2:  // connected
                    if (mService != null) {
                        try {
                            mService.removeListener(mListener);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    // Detaching serverListener means this Scanner gets no further connection
                    // callbacks. mService itself is not cleared here.
                    BinderPoolManager.getInstance().removeListener(serverListener);
                    break;
                case 1:  // connecting, queue until connected
                    BinderPoolManager pool = BinderPoolManager.getInstance();
                    BinderPoolManager.Task task = new BinderPoolManager.Task() {
                        @Override
                        public void run() {
                            synchronized (Scanner.this) {
                                if (mService != null) {
                                    try {
                                        mService.removeListener(mListener);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Done inside the task, so serverListener stays registered until
                                // the queued removal has run.
                                BinderPoolManager.getInstance().removeListener(serverListener);
                            }
                        }
                    };
                    synchronized (pool) {
                        pool.executor.execute(new ConnectionWaiter(pool, task));
                    }
                    break;
                // Other states still detach serverListener, because init registered it through
                // connect whatever the outcome of that connection.
                default:
                    BinderPoolManager.getInstance().removeListener(serverListener);
                    break;
            }
        }
    }
}
