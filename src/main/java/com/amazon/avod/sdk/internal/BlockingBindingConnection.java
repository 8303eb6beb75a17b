package com.amazon.avod.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.util.Log;

import com.amazon.avod.sdk.ConnectionListener;

/**
 * A connection that binds to a service and blocks on the service being
 * established.
 *
 * @param <T>
 *            The type of interface that this connection is a binding on.
 */
public final class BlockingBindingConnection<T extends IInterface> {
    public final Context mContext;
    public final Intent mServiceIntent;
    public final SdkServiceConnection<T> mServiceConnection;

    /** Interface for converting a Binder into an Service interface. */
    public interface BinderAsInterface<T extends IInterface> {
        T asInterface(IBinder binder);
    }

    @SuppressWarnings("deprecation")
    public BlockingBindingConnection(final Context context, final Class<T> intentClass, final BinderAsInterface<T> binderAsInterface,
            final ConnectionListener connectionListener) {
        this(context, intentClass, new SdkServiceConnection<T>(context, binderAsInterface, connectionListener));
    }

    private BlockingBindingConnection(final Context context, final Class<T> intentClass,
                      final SdkServiceConnection<T> sdkServiceConnection) {
        this.mContext = context;
        final String action = intentClass.getName();
        final PackageManager packageManager = mContext.getPackageManager();
        final Intent sdkBindIntent = new Intent(action);
        // The interface's class name is used as the intent action, and the first matching service
        // is taken.
        final ResolveInfo resolvedIntent = packageManager.resolveService(sdkBindIntent, 0);
        // A null result leaves mServiceIntent null, which AivPlayback.connect checks before
        // calling bind.
        if (resolvedIntent == null) {
            Log.e("AmazonInstantVideoSDK", String.format("Cannot find service intent for class %s, this service cannot be bound", action));
            mServiceIntent = null;
        } else {
            final String servicePackage = resolvedIntent.serviceInfo.packageName;
            final String serviceClass = resolvedIntent.serviceInfo.name;
            // This builds an explicit intent naming the resolved package and class, so the bind
            // targets that one service and carries the caller's package name.
            mServiceIntent = new Intent().setClassName(servicePackage, serviceClass)
                    .putExtra("sdkVersion", "###")
                    .putExtra("sdkSource", mContext.getPackageName());
        }
        this.mServiceConnection = sdkServiceConnection;
    }

    public boolean bind() {
        // On API level 28 and above the service is only bound, not started.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            Log.w("ATVAndroidClientSDK",
                    "BlockingBindingConnection NOT RUNNING startService (see https://tracker.example/issues/AIVPLAYERS-14390)");
        } else {
            mContext.startService(mServiceIntent);
        }
        // bind expects a non-null mServiceIntent, so callers check it first.
        return mServiceConnection.bindService(mServiceIntent);
    }

    /**
     * @return The service that this connection is established to. Blocks until
     *         it is established.
     * @throws InterruptedException
     *             If the calling thread is interrupted while blocking on the
     *             service.
     */
    public T getService() throws InterruptedException {

        // getService waits for onServiceConnected, which Android delivers on the main thread. A
        // wait on the main thread would therefore never wake.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Calling this from the main thread will cause a deadlock");
        }

        return mServiceConnection.getService();
    }

}
