package com.amazon.avod.sdk.internal.playback;

import android.content.Context;
import android.os.RemoteException;
import android.util.Log;

import com.amazon.avod.sdk.ConnectionListener;
import com.amazon.avod.sdk.Constants;
import com.amazon.avod.sdk.internal.BlockingBindingConnection;
import com.amazon.avod.sdk.playback.RefreshIdentityTokenResponse;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The binding to the Amazon Video app's playback service. Calls on the service wait for the
 * binding, so they run on one background thread, in the order they were queued.
 */
public final class PlaybackConnection {
    private static final String TAG = "AmazonInstantVideoSDK";

    public final BlockingBindingConnection<IAivPlaybackService> mServiceConnection;

    public final ExecutorService mBackgroundExecutor = Executors.newSingleThreadExecutor();

    public PlaybackConnection(final Context context, final ConnectionListener connectionListener) {
        mServiceConnection = new BlockingBindingConnection<IAivPlaybackService>(context, IAivPlaybackService.class,
                IAivPlaybackService.Stub::asInterface, connectionListener);
    }

    /** Queues a call on the background thread. Throws RejectedExecutionException after cleanup. */
    public void callBindingAsync(final Runnable call) {
        mBackgroundExecutor.execute(call);
    }

    /** A call that waits for the service, then makes its call; a failed call is logged. */
    abstract static class ServiceCall implements Runnable {
        private final BlockingBindingConnection<IAivPlaybackService> mConnection;

        ServiceCall(final BlockingBindingConnection<IAivPlaybackService> connection) {
            mConnection = connection;
        }

        @Override
        public final void run() {
            try {
                call(mConnection.getService());
            } catch (InterruptedException | RemoteException e) {
                Log.e(TAG, getClass().getSimpleName() + " failed", e);
                onFailure();
            }
        }

        abstract void call(IAivPlaybackService service) throws RemoteException;

        void onFailure() {
        }
    }

    public static final class PrepareVideoV2Runnable extends ServiceCall {
        private final String mTitleId;
        private final Constants.UrlType mUrlType;

        public PrepareVideoV2Runnable(final BlockingBindingConnection<IAivPlaybackService> connection,
                final String titleId, final Constants.UrlType urlType) {
            super(connection);
            mTitleId = titleId;
            mUrlType = urlType;
        }

        @Override
        void call(final IAivPlaybackService service) throws RemoteException {
            service.prepareVideo(mTitleId, mUrlType.name());
        }
    }

    public static final class TeardownRunnable extends ServiceCall {
        public TeardownRunnable(final BlockingBindingConnection<IAivPlaybackService> connection) {
            super(connection);
        }

        @Override
        void call(final IAivPlaybackService service) throws RemoteException {
            service.teardownPreparedVideo();
        }
    }

    /** Reports the refresh result to the response on the background thread; a failed call reports false. */
    public static final class RefreshIdentityTokenRunnable extends ServiceCall {
        private final RefreshIdentityTokenResponse mResponse;

        public RefreshIdentityTokenRunnable(final BlockingBindingConnection<IAivPlaybackService> connection,
                final RefreshIdentityTokenResponse response) {
            super(connection);
            mResponse = response;
        }

        @Override
        void call(final IAivPlaybackService service) throws RemoteException {
            mResponse.onIdentityTokenRefreshResult(service.refreshIdentityToken());
        }

        @Override
        void onFailure() {
            mResponse.onIdentityTokenRefreshResult(false);
        }
    }

    /** Unbinds from the service and stops it; queued by cleanup after the other calls. */
    public final class ReleaseRunnable implements Runnable {
        @Override
        public void run() {
            mServiceConnection.mServiceConnection.disconnect(mServiceConnection.mContext,
                    mServiceConnection.mServiceIntent);
        }
    }
}
