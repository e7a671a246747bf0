/*
 * A binder interface for the reverse direction: whoever holds an IHkCameraCallback reports a
 * preview's stage changes and errors to it. Both methods are one-way, so callers never wait for
 * the receiver and get no result or remote exception back. Stub reads each call in onTransact and
 * dispatches it, while Proxy parcels it with the matching code. A once-settable default
 * implementation takes over in Proxy when transact reports a code unhandled.
 */
package ashy.earl.unstable_hk_camera;

public interface IHkCameraCallback extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements ashy.earl.unstable_hk_camera.IHkCameraCallback {
        /**
         * Must match on both sides. enforceInterface checks it, and asInterface uses it to find a
         * local Stub.
         */
        private static final java.lang.String DESCRIPTOR = "ashy.earl.unstable_hk_camera.IHkCameraCallback";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Lets queryLocalInterface hand this Stub to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ashy.earl.unstable_hk_camera.IHkCameraCallback interface,
         * generating a proxy if needed.
         */
        public static ashy.earl.unstable_hk_camera.IHkCameraCallback asInterface(
                android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local Stub is returned as is; any other binder gets a Proxy.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ashy.earl.unstable_hk_camera.IHkCameraCallback))) {
                return ((ashy.earl.unstable_hk_camera.IHkCameraCallback) iin);
            }
            return new ashy.earl.unstable_hk_camera.IHkCameraCallback.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                int flags)
                throws android.os.RemoteException {
            // The argument order in each case must match the order of the Proxy's writes.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onPreviewStageChnage: {
                    // Rejects parcels whose interface token differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    this.onPreviewStageChnage(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onError: {
                    // Reads four values in order: id, stage text, error code and error text.
                    // Nothing is written to reply, because the call is one-way.
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    java.lang.String _arg1;
                    _arg1 = data.readString();
                    int _arg2;
                    _arg2 = data.readInt();
                    java.lang.String _arg3;
                    _arg3 = data.readString();
                    this.onError(_arg0, _arg1, _arg2, _arg3);
                    return true;
                }
                default: {
                    // Codes this Stub does not know fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * The sender-side object for a callback that lives in another process.
         */
        private static class Proxy implements ashy.earl.unstable_hk_camera.IHkCameraCallback {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onPreviewStageChnage(int previewId, java.lang.String stage)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(previewId);
                    _data.writeString(stage);
                    // One-way, so no reply parcel is passed and the call does not wait.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onPreviewStageChnage, _data,
                            null, android.os.IBinder.FLAG_ONEWAY);
                    // A false result falls back to the default implementation, if one is set.
                    if (!_status
                            && getDefaultImpl() != null) {
                        getDefaultImpl().onPreviewStageChnage(previewId, stage);
                        return;
                    }
                } finally {
                    // The parcel is recycled on every exit path.
                    _data.recycle();
                }
            }

            @Override
            public void onError(int previewId, java.lang.String stage, int errorCode,
                    java.lang.String errorInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(previewId);
                    _data.writeString(stage);
                    _data.writeInt(errorCode);
                    _data.writeString(errorInfo);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                    if (!_status
                            && getDefaultImpl() != null) {
                        getDefaultImpl().onError(previewId, stage, errorCode, errorInfo);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * A fallback shared by all Proxy instances; it is null until setDefaultImpl succeeds.
             */
            public static ashy.earl.unstable_hk_camera.IHkCameraCallback sDefaultImpl;
        }

        /**
         * Codes +0 and +1 above FIRST_CALL_TRANSACTION, in declaration order; sender and receiver
         * must agree on them.
         */
        static final int TRANSACTION_onPreviewStageChnage = (android.os.IBinder.FIRST_CALL_TRANSACTION
                + 0);
        static final int TRANSACTION_onError = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);

        /**
         * Stores impl only when none is set yet and impl is non-null, and returns whether it was
         * stored.
         */
        public static boolean setDefaultImpl(ashy.earl.unstable_hk_camera.IHkCameraCallback impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ashy.earl.unstable_hk_camera.IHkCameraCallback getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }


    /**
     * Sends a stage string for a preview id; one-way.
     */
    void onPreviewStageChnage(int previewId, java.lang.String stage)
            throws android.os.RemoteException;

    /**
     * Sends an error for a preview id with its stage, code and text; one-way.
     */
    void onError(int previewId, java.lang.String stage, int errorCode, java.lang.String errorInfo)
            throws android.os.RemoteException;

    /**
     * A no-op implementation whose asBinder returns null.
     */
    public static class Default implements ashy.earl.unstable_hk_camera.IHkCameraCallback {
        @Override
        public void onPreviewStageChnage(int previewId, java.lang.String stage)
                throws android.os.RemoteException {
        }

        @Override
        public void onError(int previewId, java.lang.String stage, int errorCode,
                java.lang.String errorInfo) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
