/*
 * Wraps the remote device power service as a process-wide singleton. init registers a listener
 * with the shared BinderPoolManager, whose onConnected callback turns the pool's binder into an
 * IDevicePower stored in mService, and onDisconnected clears it. Each power method reads the
 * manager's state under the manager's lock: in state 2 it forwards its int straight to mService,
 * in state 1 it wraps the same call in a task run through a ConnectionWaiter on the manager's
 * executor, and in any other state the call is dropped. RemoteExceptions are only printed, so
 * callers get no result or error back.
 */
package com.smart.sdk;

import scanner.core.remote.aidl.IBinderPool;
import scanner.core.remote.aidl.IDevicePower;
import fenrero.client.connection.BinderPoolManager;
import fenrero.client.connection.ConnectionWaiter;

import android.content.Context;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

 public class DevicePower {
     /**
      * Set in onConnected and cleared in onDisconnected, both while holding this object's monitor,
      * the same lock the synchronized power methods hold.
      */
     private IDevicePower mService;
     /**
      * Registered in init and removed in deInit; both must pass this same instance for the removal
      * to match the registration.
      */
     private final BinderPoolManager.Listener serverListener = new BinderPoolManager.Listener() {
         // A failed connection leaves mService as it was and starts nothing here.
         @Override
         public void onFailed() {
         }

         @Override
         public void onDisconnected() {
             synchronized (DevicePower.this) {
                 mService = null;
             }
         }

         @Override
         public void onConnected(IBinderPool binderPool, Handler handler) {
             synchronized (DevicePower.this) {
                 // Keeps an already resolved service, so a repeated onConnected does not replace
                 // it.
                 if (mService == null) {
                     try {
                         // binder of the device power service in the pool
                         IBinder iBinder = binderPool.queryBinder(4);
                         // A null binder leaves mService null, so later power calls are skipped
                         // until a later onConnected succeeds.
                         if (iBinder != null) {
                             IInterface localInterface = iBinder.queryLocalInterface("com.smart.kit.service.IDevicePower");
                             // A local interface of the right type means the service is in this
                             // process and is called directly; otherwise calls go through the AIDL
                             // Proxy over the binder.
                             mService = localInterface != null && localInterface instanceof IDevicePower
                                     ? (IDevicePower) localInterface : new IDevicePower.Stub.Proxy(iBinder);
                         }
                     } catch (RemoteException e) {
                         // A failed query is only logged and mService stays null.
                         e.printStackTrace();
                     }
                 }
             }
         }
     };

     /**
      * Created lazily by getInstance; volatile so other threads see the fully built object.
      */
     private static volatile DevicePower instance;

     private DevicePower() {

     }

     /**
      * Creates the single instance on the first call; every later call returns that same object.
      */
     public static synchronized DevicePower getInstance() {
         if (instance == null) {
             synchronized (DevicePower.class) {
                 if (instance == null) {
                     instance = new DevicePower();
                 }
             }
         }
         return instance;
     }

     /**
      * Only unregisters the listener; mService keeps its value until onDisconnected runs.
      */
     public synchronized void deInit() {
         BinderPoolManager.getInstance().removeListener(serverListener);
     }

     /**
      * Must be called before the power methods can reach the service, since only the listener's
      * onConnected sets mService.
      */
     public synchronized void init(Context context) {
         BinderPoolManager.getInstance().connect(context, serverListener);
     }

     public synchronized void power3v3a(final int param) {
         BinderPoolManager manager = BinderPoolManager.getInstance();
         int state;
         // The state is copied under the manager's lock so one consistent value drives the branch
         // below.
         synchronized (manager) {
             state = manager.state;
         }
         // Example: in state 2 with mService set, power3v3a(1) calls mService.power3v3a(1) at
         // once; in state 2 with mService still null, the call is skipped.
         if (state == 2) {
             if (mService != null) {
                 try {
                     mService.power3v3a(param);
                 } catch (RemoteException e) {
                     e.printStackTrace();
                 }
             }
         } else if (state == 1) {
             // The task captures param and reads mService only when it runs, so the call reaches
             // the service only if onConnected has stored it by then.
             BinderPoolManager pending = BinderPoolManager.getInstance();
             BinderPoolManager.Task task = new BinderPoolManager.Task() {
                 @Override
                 public void run() {
                     if (mService != null) {
                         try {
                             mService.power3v3a(param);
                         } catch (RemoteException e) {
                             e.printStackTrace();
                         }
                     }
                 }
             };
             // The executor is read and used while holding the manager's lock, as with the state
             // above.
             synchronized (pending) {
                 pending.executor.execute(new ConnectionWaiter(pending, task));
             }
         }
     }

     /**
      * Same connected, pending or drop flow as power3v3a, forwarding to power3v3b.
      */
     public synchronized void power3v3b(final int param) {
         BinderPoolManager manager = BinderPoolManager.getInstance();
         int state;
         synchronized (manager) {
             state = manager.state;
         }
         // Branch values match power3v3a: 2 calls now, 1 defers through the executor, any other
         // value drops the call.
         if (state == 2) {
             if (mService != null) {
                 try {
                     mService.power3v3b(param);
                 } catch (RemoteException e) {
                     e.printStackTrace();
                 }
             }
         } else if (state == 1) {
             BinderPoolManager pending = BinderPoolManager.getInstance();
             BinderPoolManager.Task task = new BinderPoolManager.Task() {
                 @Override
                 public void run() {
                     // mService is read when the task runs, not when power3v3b was called.
                     if (mService != null) {
                         try {
                             mService.power3v3b(param);
                         } catch (RemoteException e) {
                             e.printStackTrace();
                         }
                     }
                 }
             };
             synchronized (pending) {
                 pending.executor.execute(new ConnectionWaiter(pending, task));
             }
         }
     }

     /**
      * Same flow, forwarding to power3v3c.
      */
     public synchronized void power3v3c(final int param) {
         BinderPoolManager manager = BinderPoolManager.getInstance();
         int state;
         synchronized (manager) {
             state = manager.state;
         }
         // Same branch values: 2 calls now, 1 defers, others are dropped.
         if (state == 2) {
             if (mService != null) {
                 try {
                     mService.power3v3c(param);
                 } catch (RemoteException e) {
                     e.printStackTrace();
                 }
             }
         } else if (state == 1) {
             BinderPoolManager pending = BinderPoolManager.getInstance();
             BinderPoolManager.Task task = new BinderPoolManager.Task() {
                 @Override
                 public void run() {
                     if (mService != null) {
                         try {
                             mService.power3v3c(param);
                         } catch (RemoteException e) {
                             e.printStackTrace();
                         }
                     }
                 }
             };
             synchronized (pending) {
                 pending.executor.execute(new ConnectionWaiter(pending, task));
             }
         }
     }

     /**
      * Same flow, forwarding to power5v.
      */
     public synchronized void power5v(final int param) {
         BinderPoolManager manager = BinderPoolManager.getInstance();
         int state;
         synchronized (manager) {
             state = manager.state;
         }
         // Same branch values: 2 calls now, 1 defers, others are dropped.
         if (state == 2) {
             if (mService != null) {
                 try {
                     mService.power5v(param);
                 } catch (RemoteException e) {
                     e.printStackTrace();
                 }
             }
         } else if (state == 1) {
             BinderPoolManager pending = BinderPoolManager.getInstance();
             BinderPoolManager.Task task = new BinderPoolManager.Task() {
                 @Override
                 public void run() {
                     if (mService != null) {
                         try {
                             mService.power5v(param);
                         } catch (RemoteException e) {
                             e.printStackTrace();
                         }
                     }
                 }
             };
             synchronized (pending) {
                 pending.executor.execute(new ConnectionWaiter(pending, task));
             }
         }
     }

     /**
      * Same flow, forwarding to power5v3v3a.
      */
     public synchronized void power5v3v3a(final int param) {
         BinderPoolManager manager = BinderPoolManager.getInstance();
         int state;
         synchronized (manager) {
             state = manager.state;
         }
         // Same branch values: 2 calls now, 1 defers, others are dropped.
         if (state == 2) {
             if (mService != null) {
                 try {
                     mService.power5v3v3a(param);
                 } catch (RemoteException e) {
                     e.printStackTrace();
                 }
             }
         } else if (state == 1) {
             BinderPoolManager pending = BinderPoolManager.getInstance();
             BinderPoolManager.Task task = new BinderPoolManager.Task() {
                 @Override
                 public void run() {
                     if (mService != null) {
                         try {
                             mService.power5v3v3a(param);
                         } catch (RemoteException e) {
                             e.printStackTrace();
                         }
                     }
                 }
             };
             // Each deferred call gets its own ConnectionWaiter and task, so several calls in
             // state 1 queue separately.
             synchronized (pending) {
                 pending.executor.execute(new ConnectionWaiter(pending, task));
             }
         }
     }

     /**
      * Same flow, forwarding to power5v3v3b.
      */
     public synchronized void power5v3v3b(final int param) {
         BinderPoolManager manager = BinderPoolManager.getInstance();
         int state;
         synchronized (manager) {
             state = manager.state;
         }
         // Same branch values: 2 calls now, 1 defers, others are dropped.
         if (state == 2) {
             if (mService != null) {
                 try {
                     mService.power5v3v3b(param);
                 } catch (RemoteException e) {
                     e.printStackTrace();
                 }
             }
         } else if (state == 1) {
             BinderPoolManager pending = BinderPoolManager.getInstance();
             BinderPoolManager.Task task = new BinderPoolManager.Task() {
                 @Override
                 public void run() {
                     if (mService != null) {
                         try {
                             mService.power5v3v3b(param);
                         } catch (RemoteException e) {
                             e.printStackTrace();
                         }
                     }
                 }
             };
             // As in the other methods, the task is handed over under the manager's lock.
             synchronized (pending) {
                 pending.executor.execute(new ConnectionWaiter(pending, task));
             }
         }
     }
 }
