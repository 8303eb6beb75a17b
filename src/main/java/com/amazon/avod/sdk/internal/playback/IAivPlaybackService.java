package com.amazon.avod.sdk.internal.playback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of the Amazon Video app's playback service, written by hand in the form
 * the AIDL compiler gives. Its class name is the intent action the service is found by.
 */
public interface IAivPlaybackService extends IInterface {
    String DESCRIPTOR = "com.amazon.avod.sdk.internal.playback.IAivPlaybackService";
    int TRANSACTION_prepareVideo = IBinder.FIRST_CALL_TRANSACTION;
    int TRANSACTION_teardownPreparedVideo = IBinder.FIRST_CALL_TRANSACTION + 1;
    int TRANSACTION_play = IBinder.FIRST_CALL_TRANSACTION + 2;
    int TRANSACTION_refreshIdentityToken = IBinder.FIRST_CALL_TRANSACTION + 3;

    /** Caches the URLs of a title. */
    void prepareVideo(String titleId, String urlType) throws RemoteException;

    /** Drops what prepareVideo cached. */
    void teardownPreparedVideo() throws RemoteException;

    /** Starts playback; profile may be null. Returns whether playback started. */
    boolean play(String asin, String videoMaterialType, String playbackProfile, String callerPackage,
            String sdkVersion) throws RemoteException;

    /** Refreshes the identity token. Returns whether it was refreshed. */
    boolean refreshIdentityToken() throws RemoteException;

    /** The service side: unpacks each call from its parcel. */
    abstract class Stub extends Binder implements IAivPlaybackService {
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object in the same process, otherwise a proxy that parcels each call. */
        public static IAivPlaybackService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAivPlaybackService) {
                return (IAivPlaybackService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(final int code, final Parcel data, final Parcel reply, final int flags)
                throws RemoteException {
            if (code < TRANSACTION_prepareVideo || code > TRANSACTION_refreshIdentityToken) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            int result = 0;
            switch (code) {
                case TRANSACTION_prepareVideo:
                    prepareVideo(data.readString(), data.readString());
                    break;
                case TRANSACTION_teardownPreparedVideo:
                    teardownPreparedVideo();
                    break;
                case TRANSACTION_play:
                    result = play(data.readString(), data.readString(), data.readString(), data.readString(),
                            data.readString()) ? 1 : 0;
                    break;
                default:
                    result = refreshIdentityToken() ? 1 : 0;
                    break;
            }
            reply.writeNoException();
            reply.writeInt(result);
            return true;
        }
    }

    /** The client side for a service in another process. */
    final class Proxy implements IAivPlaybackService {
        private final IBinder mRemote;

        Proxy(final IBinder remote) {
            mRemote = remote;
        }

        @Override
        public IBinder asBinder() {
            return mRemote;
        }

        @Override
        public void prepareVideo(final String titleId, final String urlType) throws RemoteException {
            transact(TRANSACTION_prepareVideo, titleId, urlType);
        }

        @Override
        public void teardownPreparedVideo() throws RemoteException {
            transact(TRANSACTION_teardownPreparedVideo);
        }

        @Override
        public boolean play(final String asin, final String videoMaterialType, final String playbackProfile,
                final String callerPackage, final String sdkVersion) throws RemoteException {
            return transact(TRANSACTION_play, asin, videoMaterialType, playbackProfile, callerPackage, sdkVersion) != 0;
        }

        @Override
        public boolean refreshIdentityToken() throws RemoteException {
            return transact(TRANSACTION_refreshIdentityToken) != 0;
        }

        /** Sends the strings in order; returns the int result, or throws what the service threw. */
        private int transact(final int code, final String... args) throws RemoteException {
            final Parcel data = Parcel.obtain();
            final Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(DESCRIPTOR);
                for (final String arg : args) {
                    data.writeString(arg);
                }
                mRemote.transact(code, data, reply, 0);
                reply.readException();
                return reply.readInt();
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
