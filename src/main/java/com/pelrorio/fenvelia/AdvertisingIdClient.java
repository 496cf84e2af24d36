/*
 * Reads the device advertising ID and its limit-ad-tracking flag. It binds to the Google Play
 * services advertising ID service and makes two raw Binder transactions on the returned binder.
 * fetchInfo blocks until onServiceConnected hands the binder over through a one-slot queue, so it
 * must run off the main thread. Once the bind has succeeded, the service is unbound in finally,
 * whether both calls return or one throws. Each ServiceConnector supports a single takeBinder
 * call.
 */
package com.pelrorio.fenvelia;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public final class AdvertisingIdClient {

    public static AdIdInfo fetchInfo(Context context) throws Exception {
        // The wait for the binder would block the main thread, so calls from it are refused at
        // once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        PackageManager pm = context.getPackageManager();
        // Throws PackageManager.NameNotFoundException when com.android.vending is not installed.
        // The returned info itself is not used.
        pm.getPackageInfo("com.android.vending", 0);
        AdvertisingIdClient.ServiceConnector connector = new AdvertisingIdClient.ServiceConnector();
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (!context.bindService(intent, connector, 1)) {
            throw new IOException("Google Play connection failed");
        }
        try {
            // take() waits with no timeout until onServiceConnected supplies the binder.
            AdvertisingIdClient.AdIdService service = new AdvertisingIdClient.AdIdService(connector.takeBinder());
            // getId runs before checkAdTracking, and both go over the same binder before the
            // unbind.
            AdvertisingIdClient.AdIdInfo adInfo = new AdvertisingIdClient.AdIdInfo(service.getId(), service.checkAdTracking(true));
            return adInfo;
        } finally {
            context.unbindService(connector);
        }
    }

    public static final class AdIdInfo {
        private final String id;
        private final boolean limitAdTracking;

        AdIdInfo(String id, boolean limitAdTrackingEnabled) {
            this.id = id;
            this.limitAdTracking = limitAdTrackingEnabled;
        }

        public String getId() {
            return this.id;
        }

        public boolean isLimitAdTrackingEnabled() {
            return this.limitAdTracking;
        }
    }

    private static final class AdIdService implements IInterface {
        private IBinder binder;

        public AdIdService(IBinder pBinder) {
            this.binder = pBinder;
        }

        public IBinder asBinder() {
            return this.binder;
        }

        /**
         * Writes the interface token and one int (1 for true, 0 for false), then sends transaction
         * 2. readException rethrows any error the service reported. A nonzero reply int gives
         * true, and both parcels are recycled in every case.
         */
        public boolean checkAdTracking(boolean paramBoolean) throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            int limitAdTracking = 0;
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(paramBoolean ? 1 : 0);
                this.binder.transact(2, data, reply, 0);
                reply.readException();
                limitAdTracking = reply.readInt();
                return limitAdTracking != 0;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }

        /**
         * Same framing as checkAdTracking, but with transaction 1, no argument and a string read
         * from the reply.
         */
        public String getId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.binder.transact(1, data, reply, 0);
                reply.readException();
                String id = reply.readString();
                return id;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }

    private static final class ServiceConnector implements ServiceConnection {
        /**
         * Capacity one: it holds the binder from onServiceConnected until takeBinder removes it.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<>(1);

        boolean bound = false;

        /**
         * bound is set before waiting, so a second call throws IllegalStateException even while
         * the first is still blocked.
         */
        public IBinder takeBinder() throws InterruptedException {
            if (bound) {
                throw new IllegalStateException();
            } else {
                bound = true;
                return this.binderQueue.take();
            }
        }

        public void onServiceConnected(ComponentName componentName, IBinder binder) {
            try {
                // If the put is interrupted, the binder is dropped and takeBinder keeps waiting.
                binderQueue.put(binder);
            } catch (InterruptedException e) {
                // Nothing to do
            }
        }

        public void onServiceDisconnected(ComponentName ignored) {
            // nothing
        }
    }
}
