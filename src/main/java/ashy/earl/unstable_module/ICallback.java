/*
 * Binder IPC contract for a single one-way notification, moduleInitFinish, which carries a task
 * id, an integer result, a binder and a message. Stub.asInterface wraps an IBinder, returning the
 * local object when it lives in the same process and a Proxy otherwise. The Proxy writes the
 * arguments into a Parcel, and on the receiving side Stub.onTransact reads them back in the same
 * order and calls the implementation. A default implementation that can be set only once receives
 * the call whenever transact reports it unhandled.
 */
package ashy.earl.unstable_module;

public interface ICallback extends android.os.IInterface {

	/**
	 * Local-side IPC implementation stub class.
	 */
	public static abstract class Stub extends android.os.Binder implements ICallback {
		private static final String DESCRIPTOR = "ashy.earl.unstable_module.ICallback";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Cast an IBinder object into an
		 * ashy.earl.unstable_module.ICallback interface, generating a proxy if
		 * needed.
		 */
		public static ICallback asInterface(android.os.IBinder obj) {
			// A null binder yields null rather than a proxy.
			if ((obj == null)) {
				return null;
			}
			// When the binder belongs to this process, queryLocalInterface returns the object
			// attached under DESCRIPTOR, so calls skip parceling.
			android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof ICallback))) {
				return ((ICallback) iin);
			}
			return new ashy.earl.unstable_module.ICallback.Stub.Proxy(obj);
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
			// Answers a descriptor query so the remote side can check which interface this binder
			// implements.
			case INTERFACE_TRANSACTION: {
				reply.writeString(descriptor);
				return true;
			}
			case TRANSACTION_moduleInitFinish: {
				// The reads must follow the Proxy's write order (string, int, binder, string), or
				// every field after a mismatch shifts. No reply is written because the call is
				// one-way.
				data.enforceInterface(descriptor);
				java.lang.String _arg0;
				_arg0 = data.readString();
				int _arg1;
				_arg1 = data.readInt();
				android.os.IBinder _arg2;
				_arg2 = data.readStrongBinder();
				java.lang.String _arg3;
				_arg3 = data.readString();
				this.moduleInitFinish(_arg0, _arg1, _arg2, _arg3);
				return true;
			}
			default: {
				return super.onTransact(code, data, reply, flags);
			}
			}
		}

		private static class Proxy implements ashy.earl.unstable_module.ICallback {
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
			public void moduleInitFinish(java.lang.String taskId, int result, android.os.IBinder callbackBinder,
					java.lang.String message) throws android.os.RemoteException {
				android.os.Parcel _data = android.os.Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeString(taskId);
					_data.writeInt(result);
					_data.writeStrongBinder(callbackBinder);
					_data.writeString(message);
					// FLAG_ONEWAY returns without waiting for the receiver and uses no reply
					// parcel, so the caller never learns whether moduleInitFinish succeeded.
					boolean _status = mRemote.transact(Stub.TRANSACTION_moduleInitFinish, _data, null, FLAG_ONEWAY);
					if (!_status && getDefaultImpl() != null) {
						getDefaultImpl().moduleInitFinish(taskId, result, callbackBinder, message);
						return;
					}
				} finally {
					// Recycling in finally returns the parcel to the pool even when transact
					// throws.
					_data.recycle();
				}
			}

			public static ashy.earl.unstable_module.ICallback sDefaultImpl;
		}

		/**
		 * Stub and Proxy must both use this code; a mismatch sends the call to the default branch
		 * of onTransact.
		 */
		static final int TRANSACTION_moduleInitFinish = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);

		/**
		 * The first non-null implementation wins; later calls, and calls with null, leave it
		 * unchanged and return false.
		 */
		public static boolean setDefaultImpl(ashy.earl.unstable_module.ICallback impl) {
			if (ashy.earl.unstable_module.ICallback.Stub.Proxy.sDefaultImpl == null && impl != null) {
				ashy.earl.unstable_module.ICallback.Stub.Proxy.sDefaultImpl = impl;
				return true;
			}
			return false;
		}

		public static ashy.earl.unstable_module.ICallback getDefaultImpl() {
			return ashy.earl.unstable_module.ICallback.Stub.Proxy.sDefaultImpl;
		}
	}

	public void moduleInitFinish(java.lang.String taskId, int result, android.os.IBinder callbackBinder,
			java.lang.String message) throws android.os.RemoteException;

	/**
	 * No-op implementation whose asBinder returns null, usable as a fallback for setDefaultImpl.
	 */
	public static class Default implements ashy.earl.unstable_module.ICallback {
		@Override
		public void moduleInitFinish(java.lang.String taskId, int result, android.os.IBinder callbackBinder,
				java.lang.String message) throws android.os.RemoteException {
		}

		@Override
		public android.os.IBinder asBinder() {
			return null;
		}
	}
}
