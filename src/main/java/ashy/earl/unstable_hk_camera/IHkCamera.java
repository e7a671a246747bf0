/*
 * A binder interface through which a client registers an IHkCameraCallback and asks this side to
 * prepare, start and tear down previews. Stub is the receiving side: onTransact checks the
 * interface token, reads the arguments in a fixed order and calls the abstract method. Proxy
 * writes the same arguments into a Parcel and calls transact with the matching code. Only
 * preparePreview waits for a reply carrying an int; the other three calls are one-way and return
 * as soon as they are sent. A static default implementation, settable once, takes over in Proxy
 * when transact reports a code unhandled.
 */
package ashy.earl.unstable_hk_camera;

/**
 * Each method declared below has its own TRANSACTION_ code in Stub, and client and service must
 * agree on those codes.
 */
public interface IHkCamera extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class Stub extends android.os.Binder implements ashy.earl.unstable_hk_camera.IHkCamera {
        /**
         * Every Proxy call writes this token first, and onTransact checks it with
         * enforceInterface. asInterface also uses it to find a local Stub, so both sides must use
         * the same string.
         */
        private static final java.lang.String DESCRIPTOR = "ashy.earl.unstable_hk_camera.IHkCamera";

        /**
         * Construct the stub at attach it to the interface.
         */
        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the
            // Stub itself within the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an ashy.earl.unstable_hk_camera.IHkCamera interface,
         * generating a proxy if needed.
         */
        public static ashy.earl.unstable_hk_camera.IHkCamera asInterface(android.os.IBinder obj) {
            // A null binder gives a null interface.
            if ((obj == null)) {
                return null;
            }
            // In the same process the Stub itself comes back, and calls reach it directly without
            // parcelling.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ashy.earl.unstable_hk_camera.IHkCamera))) {
                return ((ashy.earl.unstable_hk_camera.IHkCamera) iin);
            }
            // Any other binder is wrapped in a Proxy that parcels each call.
            return new ashy.earl.unstable_hk_camera.IHkCamera.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply,
                int flags)
                throws android.os.RemoteException {
            // Each case reads its arguments in exactly the order Proxy wrote them, and a different
            // order would mix up the values.
            switch (code) {
                // Answers a descriptor query with the interface name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // A one-way call, so nothing is written to reply.
                case TRANSACTION_setupCallback: {
                    // Rejects parcels whose interface token differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    ashy.earl.unstable_hk_camera.IHkCameraCallback _arg0;
                    // This yields a Proxy for a callback in another process, the local Stub for
                    // one in this process, or null when null was sent.
                    _arg0 = ashy.earl.unstable_hk_camera.IHkCameraCallback.Stub
                            .asInterface(data.readStrongBinder());
                    this.setupCallback(_arg0);
                    return true;
                }
                case TRANSACTION_preparePreview: {
                    data.enforceInterface(DESCRIPTOR);
                    java.lang.String _arg0;
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    int _arg2;
                    _arg2 = data.readInt();
                    java.lang.String _arg3;
                    _arg3 = data.readString();
                    java.lang.String _arg4;
                    _arg4 = data.readString();
                    android.view.Surface _arg5;
                    // A flag of 1 means a Surface follows in the parcel; 0 means the caller sent
                    // null.
                    if ((0 != data.readInt())) {
                        _arg5 = android.view.Surface.CREATOR.createFromParcel(data);
                    } else {
                        _arg5 = null;
                    }
                    int _result = this.preparePreview(_arg0, _arg1, _arg2, _arg3, _arg4, _arg5);
                    // Writes the no-exception header that Proxy's readException expects ahead of
                    // the int result.
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_startPreview: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.startPreview(_arg0);
                    return true;
                }
                case TRANSACTION_destoryPreview: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.destoryPreview(_arg0);
                    return true;
                }
                // Other codes go to Binder.onTransact, which returns false for codes it does not
                // handle, and the Proxy then sees transact return false.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements ashy.earl.unstable_hk_camera.IHkCamera {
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
            public void setupCallback(ashy.earl.unstable_hk_camera.IHkCameraCallback callback)
                    throws android.os.RemoteException {
                // Takes a pooled parcel, and the finally block returns it with recycle even if
                // transact throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder, which the Stub turns back into
                    // null.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // FLAG_ONEWAY with no reply parcel means the call does not wait for the remote
                    // method and cannot receive its exceptions.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_setupCallback, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                    // transact returns false when the remote side did not handle the code. In that
                    // case a default implementation, if one was set, runs locally instead.
                    if (!_status
                            && getDefaultImpl() != null) {
                        getDefaultImpl().setupCallback(callback);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public int preparePreview(java.lang.String ip, int port, int channel,
                    java.lang.String user, java.lang.String pass, android.view.Surface surface)
                    throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                // Only this call needs a reply parcel, because it returns an int.
                android.os.Parcel _reply = android.os.Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(ip);
                    _data.writeInt(port);
                    _data.writeInt(channel);
                    _data.writeString(user);
                    _data.writeString(pass);
                    // Mirrors the Stub: 1 followed by the Surface's own parcel form, or 0 for
                    // null.
                    if ((surface != null)) {
                        _data.writeInt(1);
                        surface.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags 0 make this a blocking call that waits for the remote preparePreview
                    // to return.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_preparePreview, _data,
                            _reply, 0);
                    if (!_status
                            && getDefaultImpl() != null) {
                        return getDefaultImpl()
                                .preparePreview(ip, port, channel, user, pass, surface);
                    }
                    // Rethrows any exception the remote side wrote into the reply, before the
                    // result is read.
                    _reply.readException();
                    _result = _reply.readInt();
                } finally {
                    // Both parcels go back to the pool on every exit, including the
                    // default-implementation return and thrown exceptions.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void startPreview(int previewId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The id is the only argument, and the Stub reads it back with a single
                    // readInt.
                    _data.writeInt(previewId);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startPreview, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                    if (!_status
                            && getDefaultImpl() != null) {
                        getDefaultImpl().startPreview(previewId);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void destoryPreview(int previewId) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(previewId);
                    // The same one-way pattern as startPreview, under its own transaction code.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_destoryPreview, _data, null,
                            android.os.IBinder.FLAG_ONEWAY);
                    if (!_status
                            && getDefaultImpl() != null) {
                        getDefaultImpl().destoryPreview(previewId);
                        return;
                    }
                } finally {
                    _data.recycle();
                }
            }

            /**
             * A fallback shared by every Proxy of this interface; it stays null unless
             * setDefaultImpl succeeds.
             */
            public static ashy.earl.unstable_hk_camera.IHkCamera sDefaultImpl;
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order: setupCallback +0,
         * preparePreview +1, startPreview +2, destoryPreview +3.
         */
        static final int TRANSACTION_setupCallback = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_preparePreview = (android.os.IBinder.FIRST_CALL_TRANSACTION
                + 1);
        static final int TRANSACTION_startPreview = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_destoryPreview = (android.os.IBinder.FIRST_CALL_TRANSACTION
                + 3);

        /**
         * Stores impl only when none is set yet and impl is non-null. Returns true when it was
         * stored and false otherwise.
         */
        public static boolean setDefaultImpl(ashy.earl.unstable_hk_camera.IHkCamera impl) {
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        public static ashy.earl.unstable_hk_camera.IHkCamera getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }


    /**
     * One-way: it returns before the remote side has handled the callback.
     */
    void setupCallback(ashy.earl.unstable_hk_camera.IHkCameraCallback callback)
            throws android.os.RemoteException;

    /**
     * A blocking call whose arguments travel as ip, port, channel, user, pass and then the
     * optional Surface; the int returned by the remote implementation becomes the result.
     */
    int preparePreview(java.lang.String ip, int port, int channel, java.lang.String user,
            java.lang.String pass, android.view.Surface surface) throws android.os.RemoteException;

    /**
     * One-way: only the int id is sent, and no result or remote exception comes back.
     */
    void startPreview(int previewId) throws android.os.RemoteException;

    void destoryPreview(int previewId) throws android.os.RemoteException;

    /**
     * A no-op implementation: the void methods do nothing, preparePreview returns 0 and asBinder
     * returns null.
     */
    public static class Default implements ashy.earl.unstable_hk_camera.IHkCamera {
        @Override
        public void setupCallback(ashy.earl.unstable_hk_camera.IHkCameraCallback callback)
                throws android.os.RemoteException {
        }

        @Override
        public int preparePreview(java.lang.String ip, int port, int channel,
                java.lang.String user, java.lang.String pass, android.view.Surface surface)
                throws android.os.RemoteException {
            return 0;
        }

        @Override
        public void startPreview(int previewId) throws android.os.RemoteException {
        }

        @Override
        public void destoryPreview(int previewId) throws android.os.RemoteException {
        }

        @Override
        public android.os.IBinder asBinder() {
            return null;
        }
    }
}
