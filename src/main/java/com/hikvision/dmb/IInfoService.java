package com.hikvision.dmb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for the INFO_SERVICE service. Each method is one synchronous transaction, so
 * Stub and Proxy must agree on every code and on the order of each value written and read.
 */
public interface IInfoService extends IInterface {

    public IInfoDisplay getInfoDisplay() throws RemoteException;

    public IInfoSystem getInfoSystem() throws RemoteException;

    public IInfoTime getInfoTime() throws RemoteException;

    public IInfoUtil getInfoUtil() throws RemoteException;

    public IInfoNetwork getInfoNetwork() throws RemoteException;

    public IInfoSadp getInfoSadp() throws RemoteException;

    public SdkVersion getSdkVersion() throws RemoteException;

    public boolean getDMBFlag() throws RemoteException;

    public  void setDMBFlag(boolean flag) throws RemoteException;

    public IInfoCapability getInfoCapability() throws RemoteException;

    /**
     * Server side: an implementation extends this and onTransact unpacks each call. Codes 1 to 10
     * are part of the wire format, so renumbering them breaks clients that use the old numbers.
     */
    public static abstract class Stub extends Binder implements IInfoService {
        private static final String DESCRIPTOR = "com.hikvision.dmb.IInfoService";
        static final int TRANSACTION_getInfoDisplay = 1;
        static final int TRANSACTION_getInfoSystem = 2;
        static final int TRANSACTION_getInfoTime = 3;
        static final int TRANSACTION_getInfoUtil = 4;
        static final int TRANSACTION_getInfoNetwork = 5;
        static final int TRANSACTION_getInfoSadp = 6;
        static final int TRANSACTION_getSdkVersion = 7;
        static final int TRANSACTION_getDMBFlag = 8;
        static final int TRANSACTION_setDMBFlag = 9;
        static final int TRANSACTION_getInfoCapability = 10;

        public Stub() {
            // Registers this object under DESCRIPTOR so that asInterface in the same process finds
            // it through queryLocalInterface and skips marshalling.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Returns null for a null binder and the local object when it lives in this process.
         * Otherwise it returns a Proxy that marshals every call.
         */
        public static IInfoService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterfaceQueryLocalInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (iInterfaceQueryLocalInterface == null || !(iInterfaceQueryLocalInterface instanceof IInfoService)) {
                return new Proxy(binder);
            }
            return (IInfoService) iInterfaceQueryLocalInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case checks the caller's interface token, runs the method, then writes the
         * no-exception header before any result, because the Proxy calls readException before it
         * reads the payload.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean flag = false;
            switch (code) {
                case 1:
                    data.enforceInterface(DESCRIPTOR);
                    IInfoDisplay infoDisplay = getInfoDisplay();
                    reply.writeNoException();
                    // A null sub-service goes out as a null binder, and Stub.asInterface on the
                    // client turns it back into null.
                    reply.writeStrongBinder(infoDisplay != null ? infoDisplay.asBinder() : null);
                    return true;
                case 2:
                    data.enforceInterface(DESCRIPTOR);
                    IInfoSystem infoSystem = getInfoSystem();
                    reply.writeNoException();
                    reply.writeStrongBinder(infoSystem != null ? infoSystem.asBinder() : null);
                    return true;
                case 3:
                    data.enforceInterface(DESCRIPTOR);
                    IInfoTime infoTime = getInfoTime();
                    reply.writeNoException();
                    reply.writeStrongBinder(infoTime != null ? infoTime.asBinder() : null);
                    return true;
                case 4:
                    data.enforceInterface(DESCRIPTOR);
                    IInfoUtil infoUtil = getInfoUtil();
                    reply.writeNoException();
                    reply.writeStrongBinder(infoUtil != null ? infoUtil.asBinder() : null);
                    return true;
                case 5:
                    data.enforceInterface(DESCRIPTOR);
                    IInfoNetwork infoNetwork = getInfoNetwork();
                    reply.writeNoException();
                    reply.writeStrongBinder(infoNetwork != null ? infoNetwork.asBinder() : null);
                    return true;
                case 6:
                    data.enforceInterface(DESCRIPTOR);
                    IInfoSadp infoSadp = getInfoSadp();
                    reply.writeNoException();
                    reply.writeStrongBinder(infoSadp != null ? infoSadp.asBinder() : null);
                    return true;
                case 7:
                    data.enforceInterface(DESCRIPTOR);
                    SdkVersion sdkVersion = getSdkVersion();
                    reply.writeNoException();
                    // Presence marker: 1 is followed by the SdkVersion fields, and 0 means null.
                    // The 1 passed to writeToParcel is PARCELABLE_WRITE_RETURN_VALUE.
                    if (sdkVersion != null) {
                        reply.writeInt(1);
                        sdkVersion.writeToParcel(reply, 1);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;
                case 8:
                    data.enforceInterface(DESCRIPTOR);
                    boolean dMBFlag = getDMBFlag();
                    reply.writeNoException();
                    if (dMBFlag) {
                        flag = true;
                    }
                    // Booleans travel as ints: 1 for true, 0 for false.
                    reply.writeInt(flag ? 1 : 0);
                    return true;
                case 9:
                    data.enforceInterface(DESCRIPTOR);
                    // Any non-zero int counts as true.
                    if (data.readInt() != 0) {
                        flag = true;
                    }
                    setDMBFlag(flag);
                    reply.writeNoException();
                    return true;
                case 10:
                    data.enforceInterface(DESCRIPTOR);
                    IInfoCapability infoCapability = getInfoCapability();
                    reply.writeNoException();
                    reply.writeStrongBinder(infoCapability != null ? infoCapability.asBinder() : null);
                    return true;
                // IBinder.INTERFACE_TRANSACTION answers with DESCRIPTOR and runs no interface
                // token check.
                case 1598968902:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    // Unknown codes get Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side wrapper around a remote binder. Flags are 0, not oneway, so every method
         * blocks until the server replies.
         */
        private static class Proxy implements IInfoService {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public IInfoDisplay getInfoDisplay() throws RemoteException {
                IInfoDisplay infoDisplayAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token must come first, or the server's enforceInterface rejects the
                    // call.
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(1, data, reply, 0);
                    // Rethrows here any exception the server wrote into the reply.
                    reply.readException();
                    infoDisplayAsInterface = IInfoDisplay.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    // Both parcels come from a pool and go back to it in finally, even when
                    // transact throws. The result is read out before this runs.
                    reply.recycle();
                    data.recycle();
                }
                return infoDisplayAsInterface;
            }

            public IInfoSystem getInfoSystem() throws RemoteException {
                IInfoSystem infoSystemAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(2, data, reply, 0);
                    reply.readException();
                    infoSystemAsInterface = IInfoSystem.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return infoSystemAsInterface;
            }

            public IInfoTime getInfoTime() throws RemoteException {
                IInfoTime infoTimeAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(3, data, reply, 0);
                    reply.readException();
                    infoTimeAsInterface = IInfoTime.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return infoTimeAsInterface;
            }

            public IInfoUtil getInfoUtil() throws RemoteException {
                IInfoUtil infoUtilAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(4, data, reply, 0);
                    reply.readException();
                    infoUtilAsInterface = IInfoUtil.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return infoUtilAsInterface;
            }

            public IInfoNetwork getInfoNetwork() throws RemoteException {
                IInfoNetwork iInfoNetworkAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(5, data, reply, 0);
                    reply.readException();
                    iInfoNetworkAsInterface = IInfoNetwork.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return iInfoNetworkAsInterface;
            }

            public IInfoSadp getInfoSadp() throws RemoteException {
                IInfoSadp iInfoSadpAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(6, data, reply, 0);
                    reply.readException();
                    iInfoSadpAsInterface = IInfoSadp.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return iInfoSadpAsInterface;
            }

            public SdkVersion getSdkVersion() throws RemoteException {
                SdkVersion sdkVersionCreateFromParcel;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(7, data, reply, 0);
                    reply.readException();
                    // Mirrors the server's presence marker: 0 means no SdkVersion was sent.
                    if (reply.readInt() != 0) {
                        sdkVersionCreateFromParcel = SdkVersion.CREATOR.createFromParcel(reply);
                    } else {
                        sdkVersionCreateFromParcel = null;
                    }
                    return sdkVersionCreateFromParcel;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean getDMBFlag() throws RemoteException {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(8, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public void setDMBFlag(boolean flag) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Encoded as 1 or 0 to match the server's readInt() != 0.
                    data.writeInt(flag?1:0);
                    mRemote.transact(9,data,
                            reply,0);
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IInfoCapability getInfoCapability() throws RemoteException {
                IInfoCapability iInfoCapabilityAsInterface;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(10, data, reply, 0);
                    reply.readException();
                    iInfoCapabilityAsInterface = IInfoCapability.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return iInfoCapabilityAsInterface;
            }
        }
    }
}
