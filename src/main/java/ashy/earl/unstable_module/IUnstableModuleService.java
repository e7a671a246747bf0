/*
 * Binder IPC contract for a module service with three one-way calls: init hands over an ICallback,
 * initModule passes a JSON string, and destoryModule passes a task id. Stub.asInterface gives
 * callers either the local object or a Proxy. The Proxy parcels the arguments under a per-method
 * transaction code, and Stub.onTransact unparcels them and calls the implementation. The callback
 * given to init crosses the process boundary as a binder and is rebuilt on the service side with
 * ICallback.Stub.asInterface, so the service receives a callable ICallback rather than a raw
 * binder. A once-settable default implementation gets any call whose transact returns false.
 */
package ashy.earl.unstable_module;

public interface IUnstableModuleService extends android.os.IInterface {

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends android.os.Binder implements IUnstableModuleService {
		private static final String DESCRIPTOR = "ashy.earl.unstable_module.IUnstableModuleService";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * ashy.earl.unstable_module.IUnstableModuleService interface,
		 * generating a proxy if needed.
		 */
		public static IUnstableModuleService asInterface(android.os.IBinder obj) {
			// A null binder yields null rather than a proxy.
			if ((obj == null)) {
				return null;
			}
			// A binder from the same process returns its attached local object, so calls go
			// straight to it without parceling.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IUnstableModuleService))) {
				return ((IUnstableModuleService) iin);
			}
			return new ashy.earl.unstable_module.IUnstableModuleService.Stub.Proxy(obj);
		}

		@Override
		public android.os.IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
				throws android.os.RemoteException {
			String descriptor = DESCRIPTOR;
			switch (code) {
			// Replies with the descriptor so the caller can confirm which interface this binder
			// serves.
			case INTERFACE_TRANSACTION: {
				reply.writeString(descriptor);
				return true;
			}
			case TRANSACTION_init: {
				// The binder read here is turned back into an ICallback. A null binder becomes a
				// null callback, which init must be ready for.
				data.enforceInterface(descriptor);
				ashy.earl.unstable_module.ICallback _arg0;
				_arg0 = ashy.earl.unstable_module.ICallback.Stub.asInterface(data.readStrongBinder());
				this.init(_arg0);
				return true;
			}
			case TRANSACTION_initModule: {
				// Reads exactly the one string that the Proxy's initModule wrote after the
				// interface token.
				data.enforceInterface(descriptor);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.initModule(_arg0);
				return true;
			}
			case TRANSACTION_destoryModule: {
				// Like initModule, reads a single string, here the task id, and writes no reply.
				data.enforceInterface(descriptor);
				java.lang.String _arg0;
				_arg0 = data.readString();
				this.destoryModule(_arg0);
				return true;
			}
			default: {
				return super.onTransact(code, data, reply, flags);
			}
			}
		}

		private static class Proxy implements IUnstableModuleService {
			private android.os.IBinder mRemote;

			Proxy(android.os.IBinder remote) {
				mRemote = remote;
			}

			@Override
			public android.os.IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			@Override
			public void init(ashy.earl.unstable_module.ICallback callback) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					// A null callback is sent as a null binder. Otherwise asBinder gives a local
					// Stub itself or a Proxy's remote binder, and ICallback.Default gives null.
					_data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
					// The one-way flag means init returns before the service has processed the
					// callback, so the caller cannot rely on it being registered yet.
					boolean _status = mRemote.transact(Stub.TRANSACTION_init, _data, null, FLAG_ONEWAY);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().init(callback);
						return;
					}
				} finally {
					// Recycling in finally returns the parcel to the pool even if transact throws.
					_data.recycle();
				}
			}

			@Override
			public void initModule(java.lang.String jsonStr) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(jsonStr);
					boolean _status = mRemote.transact(Stub.TRANSACTION_initModule, _data, null, FLAG_ONEWAY);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().initModule(jsonStr);
						return;
					}
				} finally {
					_data.recycle();
				}
			}

			@Override
			public void destoryModule(java.lang.String taskId) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(taskId);
					// When transact returns false and a default implementation is set, that
					// default receives the same taskId.
					boolean _status = mRemote.transact(Stub.TRANSACTION_destoryModule, _data, null, FLAG_ONEWAY);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().destoryModule(taskId);
						return;
					}
				} finally {
					_data.recycle();
				}
			}

			public static IUnstableModuleService sDefaultImpl;
		}

		/**
		 * The three codes are consecutive offsets from FIRST_CALL_TRANSACTION. Both processes must
		 * agree on them, so reordering or inserting codes changes the wire protocol.
		 */
		static final int TRANSACTION_init = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_initModule = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_destoryModule = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);

		/**
		 * Only the first non-null implementation is stored; later attempts return false and change
		 * nothing.
		 */
		public static boolean setDefaultImpl(IUnstableModuleService impl) {
			if (ashy.earl.unstable_module.IUnstableModuleService.Stub.Proxy.sDefaultImpl == null && impl != null) {
				ashy.earl.unstable_module.IUnstableModuleService.Stub.Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		public static IUnstableModuleService getDefaultImpl() {
			return ashy.earl.unstable_module.IUnstableModuleService.Stub.Proxy.sDefaultImpl;
		}
	}

	public void init(ashy.earl.unstable_module.ICallback callback) throws android.os.RemoteException;

	public void initModule(java.lang.String jsonStr) throws android.os.RemoteException;

	public void destoryModule(java.lang.String taskId) throws android.os.RemoteException;

	/**
	 * No-op implementation of all three calls, with a null binder, suitable as the fallback passed
	 * to setDefaultImpl.
	 */
	public static class Default implements IUnstableModuleService {
		@Override
		public void init(ashy.earl.unstable_module.ICallback callback) throws android.os.RemoteException {
		}

		@Override
		public void initModule(java.lang.String jsonStr) throws android.os.RemoteException {
		}

		@Override
		public void destoryModule(java.lang.String taskId) throws android.os.RemoteException {
		}

		@Override
		public android.os.IBinder asBinder() {
			return null;
		}
	}
}
