package com.amazon.avod.sdk.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;
import android.util.Log;

import com.amazon.avod.sdk.ConnectionListener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Connects to IAivSdkService (or any other service) and lets callers block
 * until the service is established.
 *
 * @param <T>
 *            The type of interface that this connection is a binding on.
 */
public final class SdkServiceConnection<T extends IInterface > extends ForegroundUserServiceConnection {

    /**
     * This lock guards every connection state change and is the monitor getService waits on.
     */
    private final Object mConnectionNotifier = new Object();

    private final Context mContext;
    private final BlockingBindingConnection.BinderAsInterface<T> mBinderAsInterface;
    protected volatile T mServiceHolder = null;

    private final ConnectionListener mConnectionListener;


    private volatile boolean mBound = false;

    public volatile boolean mBinding = false;

    protected SdkServiceConnection(final Context context, final BlockingBindingConnection.BinderAsInterface<T> binderAsInterface, final ConnectionListener connectionListener) {
        mContext = context;
        mBinderAsInterface = binderAsInterface;
        mConnectionListener = connectionListener;
    }

    /**
     * The profile-aware bind is tried first. If the helper class or method is missing or throws,
     * the plain Context.bindService is used with the same flags.
     */
    final boolean bindService(Intent serviceIntent) {
        mBinding = true;
        boolean bindServiceOfProfile = false;
        try {
            final Class<?> multiProfileHelperClass = Class.forName("com.amazon.android.os.MultipleProfileHelper");
            final Method bindWithFlagsMethod = multiProfileHelperClass.getMethod("bindServiceOfProfile", Context.class, Intent.class, ServiceConnection.class, int.class, int.class);
            // mForegroundProfileId may be -1 here when the profile lookup failed at construction.
            Object invoke = bindWithFlagsMethod.invoke(multiProfileHelperClass, mContext, serviceIntent, this, Context.BIND_AUTO_CREATE | Context.BIND_NOT_FOREGROUND, mForegroundProfileId);
            // A non-Boolean result reports the bind as failed without falling back to
            // Context.bindService.
            if (invoke instanceof Boolean) {
                bindServiceOfProfile = (boolean) invoke;
            }
        } catch (NoSuchMethodException | ClassNotFoundException | IllegalAccessException
                | InvocationTargetException | IllegalStateException ex) {
            bindServiceOfProfile = mContext.bindService(serviceIntent, this, Context.BIND_AUTO_CREATE | Context.BIND_NOT_FOREGROUND);
        }
        return bindServiceOfProfile;
    }

    /**
     * Unbinds from the service and stops it, if it is bound.
     *
     * @param context
     *            The context that was used to establish the connection.
     * @param serviceIntent
     *            The intent that started the service and established the
     *            connection.
     */
    @SuppressWarnings("deprecation")
    public void disconnect(final Context context, final Intent serviceIntent) {
        synchronized (mConnectionNotifier) {
            // Only a bound connection is unbound and stopped, so a second call does nothing.
            if (mBound) {
                try {
                        context.unbindService(this);
                } catch (IllegalArgumentException e) {
                    Log.w("AmazonInstantVideoSDK", "SDK attempted to unbind a service that was no longer bound");
                }
                mBound = false;
                mServiceHolder = null;
                context.stopService(serviceIntent);
            }

        }
    }

    @Override
    public void onServiceConnected(final ComponentName className, final IBinder iBinder) {
        Log.i("AmazonInstantVideoSDK", String.format("SDK connected to AIV: %s", className.toShortString()));
        synchronized (mConnectionNotifier) {
            // mBound and the holder are set before notify, so a woken getService caller and
            // isConnected both see the service.
            mBound = true;
            mBinding = false;
            mServiceHolder = mBinderAsInterface.asInterface(iBinder);
            mConnectionListener.onServiceConnected();
            mConnectionNotifier.notify();
        }
    }

    @Override
    public void onServiceDisconnected(final ComponentName className) {
        Log.w("AmazonInstantVideoSDK", String.format("SDK disconnected from AIV: %s", className.toShortString()));
        synchronized (mConnectionNotifier) {
            // mBound is left true because the binding itself remains, and disconnect can still
            // unbind it. isConnected reports false until the interface returns.
            mServiceHolder = null;
            mConnectionListener.onServiceDisconnected();
        }
    }

    /**
     * @return {@code true} if the service is bound and its interface is
     *         available.
     */
    public boolean isConnected() {
        // Both checks are needed, since after onServiceDisconnected mBound stays true while the
        // holder is null.
        return null != mServiceHolder && mBound;
    }

    /**
     * @return The service that this connection is established to. Blocks until
     *         it is established.
     * @throws InterruptedException
     *             If the calling thread is interrupted while blocking on the
     *             service.
     */
    T getService() throws InterruptedException {
            synchronized (mConnectionNotifier) {
                // The loop guards against spurious wakeups. It waits with no timeout until a
                // service is connected, and interruption surfaces as InterruptedException.
                while (mServiceHolder == null) {
                        mConnectionNotifier.wait();
                }
                return mServiceHolder;
            }
    }

}
