/*
 * Keeps one process-wide binding to the service with action com.smart.kit.service in package
 * com.smart.kit, and turns the service's binder into an IBinderPool. It reports the outcome to the
 * registered listeners. connect() registers a listener and, from state 0, starts the bind and arms
 * a 2000 ms timeout on the main-looper handler. onServiceConnected cancels that timeout and
 * broadcasts state 2, and timeoutTask broadcasts state 3 if it fires first. removeListener()
 * unbinds and broadcasts state 0 once the last listener leaves.
 */
package fenrero.client.connection;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import scanner.core.remote.aidl.IBinderPool;

public class BinderPoolManager {
        
        public static volatile BinderPoolManager instance;
        public Context context;
        public IBinderPool binderPool;
        /**
         * A new instance is made for each bind, and unbindService receives this same object.
         */
        public BinderServiceConnection connection;
        /**
         * connect's identity scan keeps this list free of duplicates, and listeners are notified
         * in the order they registered.
         */
        public final List<Listener> listeners = new ArrayList<>();
        /**
         * Starts at 0. connect sets 1 directly and notifyState sets the other values.
         * ConnectionWaiter reads it without taking the lock.
         */
        public int state = 0;
        /**
         * onServiceConnected cancels this task. If the task runs first, every listener gets
         * onFailed.
         */
        public final Runnable timeoutTask = new Runnable() {
            @Override
            public void run() {
                synchronized (BinderPoolManager.this) {
                    BinderPoolManager.this.notifyState(3);
                }
            }
        };
        /**
         * Both branches give a handler on the main looper, so the bind timeout and the deferred
         * removal run on the main thread.
         */
        public final Handler handler =
                Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId()
                        ? new Handler()
                        : new Handler(Looper.getMainLooper());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static BinderPoolManager getInstance() {
        synchronized (BinderPoolManager.class) {
            if (instance == null) {
                synchronized (BinderPoolManager.class) {
                    if (instance == null) {
                        instance = new BinderPoolManager();
                    }
                }
            }

            return instance;

        }
    }

        // 0 = disconnected, 1 = binding, 2 = connected, 3 = bind timed out
        public final void notifyState(int state) {
            // Listeners are told before the field changes, so a callback that reads state sees the
            // old value. State 1 notifies nobody.
            for (int i = 0; i < listeners.size(); i++) {
                Listener listener = listeners.get(i);
                if (state == 3) {
                    listener.onFailed();
                } else if (state == 2) {
                    listener.onConnected(binderPool, handler);
                } else if (state == 0) {
                    listener.onDisconnected();
                }
            }
            this.state = state;
        }

        /**
         * When connected, or after a timed-out bind, removing the last remaining listener unbinds
         * the service and sends a disconnect to the listeners, including the one being removed, so
         * the next connect() binds again.
         */
        public synchronized void removeListener(final Listener listener) {
            if (2 == state || 3 == state) {
                if (listeners.size() < 2) {
                    if (context != null) {
                        context.unbindService(connection);
                        context = null;
                    }
                    notifyState(0);
                }
                listeners.remove(listener);
            } else if (1 == state) {
                // While a bind is in progress, the decision waits 3000 ms, longer than the 2000 ms
                // bind timeout. The deferred check unbinds only on state 2, and it removes the
                // listener whatever the state is.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (BinderPoolManager.this) {
                            if (2 == state && listeners.size() < 2) {
                                if (context != null) {
                                    context.unbindService(connection);
                                    context = null;
                                }
                                notifyState(0);
                            }
                            listeners.remove(listener);
                        }
                    }
                }, 3000);

            } else {
                listeners.remove(listener);
            }
        }

        public synchronized void connect(Context context, Listener listener) {
            // The first context is kept for binding and unbinding until an unbind clears it.
            // Contexts passed in meanwhile are ignored.
            if (this.context == null) {
                this.context = context;
            }
            int i = 0;
            // Identity scan: the same listener object passed twice is stored only once.
            while (i < listeners.size()) {
                if (listeners.get(i) == listener) {
                    break;
                }
                i++;
            }
            if (i == listeners.size()) {
                listeners.add(listener);
            }
            if (state == 0) {
                state = 1;
                Intent intent = new Intent();
                intent.setAction("com.smart.kit.service");
                intent.setPackage("com.smart.kit");
                this.connection = new BinderServiceConnection();
                // Context.BIND_AUTO_CREATE creates the service if it is not running.
                this.context.bindService(intent, this.connection, Context.BIND_AUTO_CREATE);
                handler.postDelayed(timeoutTask, 2000);
            } else if (2 == state || 3 == state) {
                notifyState(state);
            }
        }

        /**
         * onConnected receives the stored pool and the main-looper handler. onFailed follows a
         * bind that did not connect within 2000 ms.
         */
        public interface Listener {
            void onDisconnected();

            void onConnected(IBinderPool iBinderPool, Handler handler);

            void onFailed();
        }

        /**
         * Work that ConnectionWaiter runs once it sees state 2.
         */
        public interface Task {
            void run();
        }

        public class BinderServiceConnection implements ServiceConnection {
            public BinderServiceConnection() {
            }

            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                IInterface queryLocalInterface;
                // Cancelled first so that the timeout cannot report a failure after a connect.
                handler.removeCallbacks(timeoutTask);
                IBinderPool iBinderPool;
                if (iBinder == null) {
                    iBinderPool = null;
                } else {
                    // A local implementation from the same process is used directly; otherwise the
                    // remote binder is wrapped in a proxy.
                    queryLocalInterface = iBinder.queryLocalInterface("com.smart.kit.service.IBinderPool");
                    iBinderPool =
                            queryLocalInterface != null
                                    && queryLocalInterface instanceof IBinderPool
                                    ? (IBinderPool) queryLocalInterface
                                    : new IBinderPool.Stub.BinderPoolProxy(iBinder);
                }
                // Under the manager's lock, like connect() and removeListener(), so no listener is
                // added or removed while the state changes.
                synchronized (BinderPoolManager.this) {
                    binderPool = iBinderPool;

                    // With a null binder, state stays at 1 and no listener hears anything, because
                    // the timeout was already cancelled.
                    if (binderPool != null) {
                        notifyState(2);
                    }
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName componentName) {
            }
        }
    }
