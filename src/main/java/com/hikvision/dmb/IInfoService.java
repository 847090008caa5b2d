/*
 * Defines a Binder interface through which a client reaches a remote service that hands out
 * further sub-service interfaces, an SdkVersion value and a boolean DMB flag. Stub is the service
 * side: a server subclasses it, and onTransact reads the transaction code, checks the interface
 * token, calls the matching method and writes the result into the reply parcel. Proxy is the
 * client side: each method writes the token and any argument, transacts on the remote binder with
 * the same code, and reads the reply in the same order. asInterface chooses between the two, so a
 * caller in the same process skips marshalling. Both sides must agree on every code and on the
 * layout of every reply.
 */
package com.hikvision.dmb;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public interface IInfoService extends IInterface {

    /**
     * Each sub-service getter returns a binder-backed interface rather than a copy; a null result
     * crosses the wire as a null binder and comes back as null.
     */
    public IInfoDisplay getInfoDisplay() throws RemoteException;

    public IInfoSystem getInfoSystem() throws RemoteException;

    public IInfoTime getInfoTime() throws RemoteException;

    public IInfoUtil getInfoUtil() throws RemoteException;

    public IInfoNetwork getInfoNetwork() throws RemoteException;

    public IInfoSadp getInfoSadp() throws RemoteException;

    /**
     * Through a Proxy the SdkVersion is rebuilt from the reply by SdkVersion.CREATOR; a caller in
     * the same process gets whatever the implementation returns directly.
     */
    public SdkVersion getSdkVersion() throws RemoteException;

    /**
     * Sent as an int, 1 for true and 0 for false; the reader treats any nonzero value as true.
     */
    public boolean getDMBFlag() throws RemoteException;

    public  void setDMBFlag(boolean flag) throws RemoteException;

    public IInfoCapability getInfoCapability() throws RemoteException;

    public static abstract class Stub extends Binder implements IInfoService {
        /**
         * Interface token: Proxy writes it first into every request, and onTransact checks it
         * before reading anything else. asInterface also uses it to find a local implementation.
         */
        private static final String DESCRIPTOR = "com.hikvision.dmb.IInfoService";
        /**
         * Transaction codes 1 to 10. Proxy and onTransact must use the same number for each
         * method, so renumbering one side breaks callers built against the other numbering.
         */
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

        /**
         * Registers this object under DESCRIPTOR so that queryLocalInterface in the same process
         * returns it and asInterface can skip the Proxy.
         */
        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns a binder into an IInfoService. A null binder gives null. A binder whose local
         * interface is an IInfoService, meaning it lives in this process, is returned as is. Any
         * other binder is wrapped in a new Proxy that marshals each call.
         */
        public static IInfoService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            if (localInterface == null || !(localInterface instanceof IInfoService)) {
                return new Proxy(binder);
            }
            return (IInfoService) localInterface;
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Dispatches one incoming call by code. Each case checks the token, calls the
         * implementation, writes the no-exception header and then the result, and returns true to
         * mark the code handled. Codes not listed go to Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getInfoDisplay:
                    // enforceInterface throws a SecurityException when the caller's token differs
                    // from DESCRIPTOR, so the implementation is never reached for a foreign
                    // interface.
                    data.enforceInterface(DESCRIPTOR);
                    IInfoDisplay infoDisplay = getInfoDisplay();
                    // The no-exception header must come before the result, because Proxy calls
                    // readException before it reads any value.
                    reply.writeNoException();
                    // A null sub-service is written as a null binder, which the Proxy's
                    // asInterface turns back into null.
                    reply.writeStrongBinder(infoDisplay != null ? infoDisplay.asBinder() : null);
                    return true;
                case TRANSACTION_getInfoSystem:
                    data.enforceInterface(DESCRIPTOR);
                    IInfoSystem infoSystem = getInfoSystem();
                    reply.writeNoException();
                    reply.writeStrongBinder(infoSystem != null ? infoSystem.asBinder() : null);
                    return true;
                case TRANSACTION_getInfoTime:
                    data.enforceInterface(DESCRIPTOR);
                    IInfoTime infoTime = getInfoTime();
                    reply.writeNoException();
                    reply.writeStrongBinder(infoTime != null ? infoTime.asBinder() : null);
                    return true;
                case TRANSACTION_getInfoUtil:
                    data.enforceInterface(DESCRIPTOR);
                    IInfoUtil infoUtil = getInfoUtil();
                    reply.writeNoException();
                    reply.writeStrongBinder(infoUtil != null ? infoUtil.asBinder() : null);
                    return true;
                case TRANSACTION_getInfoNetwork:
                    data.enforceInterface(DESCRIPTOR);
                    IInfoNetwork infoNetwork = getInfoNetwork();
                    reply.writeNoException();
                    reply.writeStrongBinder(infoNetwork != null ? infoNetwork.asBinder() : null);
                    return true;
                case TRANSACTION_getInfoSadp:
                    data.enforceInterface(DESCRIPTOR);
                    IInfoSadp infoSadp = getInfoSadp();
                    reply.writeNoException();
                    reply.writeStrongBinder(infoSadp != null ? infoSadp.asBinder() : null);
                    return true;
                case TRANSACTION_getSdkVersion:
                    data.enforceInterface(DESCRIPTOR);
                    SdkVersion sdkVersion = getSdkVersion();
                    reply.writeNoException();
                    // Presence marker: 1 is followed by the SdkVersion fields, and 0 means null.
                    if (sdkVersion != null) {
                        reply.writeInt(1);
                        // The fields written here must match, in order, what SdkVersion.CREATOR
                        // reads on the Proxy side.
                        sdkVersion.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                        return true;
                    }
                    reply.writeInt(0);
                    return true;
                case TRANSACTION_getDMBFlag:
                    data.enforceInterface(DESCRIPTOR);
                    boolean dmbFlag = getDMBFlag();
                    reply.writeNoException();
                    // The boolean is sent as an int: 1 for true, 0 for false.
                    reply.writeInt(dmbFlag ? 1 : 0);
                    return true;
                case TRANSACTION_setDMBFlag:
                    data.enforceInterface(DESCRIPTOR);
                    // The flag is the only argument after the token; any nonzero int counts as
                    // true.
                    setDMBFlag(data.readInt() != 0);
                    reply.writeNoException();
                    return true;
                case TRANSACTION_getInfoCapability:
                    data.enforceInterface(DESCRIPTOR);
                    IInfoCapability infoCapability = getInfoCapability();
                    reply.writeNoException();
                    reply.writeStrongBinder(infoCapability != null ? infoCapability.asBinder() : null);
                    return true;
                // Answers a descriptor query without a token check: the reply holds only the
                // descriptor string.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation that forwards each call to the remote binder held in mRemote.
         */
        private static class Proxy implements IInfoService {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                // Returns the remote binder, so liveness checks and death links made through this
                // Proxy apply to the remote service.
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Every Proxy method follows the same sequence. It obtains two parcels, writes the
             * token, transacts, lets readException rethrow any exception the service reported, and
             * then reads the result. The finally block recycles both parcels even when transact or
             * readException throws.
             */
            public IInfoDisplay getInfoDisplay() throws RemoteException {
                IInfoDisplay result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a two-way call, so the thread blocks until the service
                    // replies.
                    this.mRemote.transact(TRANSACTION_getInfoDisplay, data, reply, 0);
                    reply.readException();
                    // A null binder in the reply yields null here.
                    result = IInfoDisplay.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public IInfoSystem getInfoSystem() throws RemoteException {
                IInfoSystem result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getInfoSystem, data, reply, 0);
                    reply.readException();
                    result = IInfoSystem.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public IInfoTime getInfoTime() throws RemoteException {
                IInfoTime result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getInfoTime, data, reply, 0);
                    reply.readException();
                    result = IInfoTime.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public IInfoUtil getInfoUtil() throws RemoteException {
                IInfoUtil result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getInfoUtil, data, reply, 0);
                    reply.readException();
                    result = IInfoUtil.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public IInfoNetwork getInfoNetwork() throws RemoteException {
                IInfoNetwork result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getInfoNetwork, data, reply, 0);
                    reply.readException();
                    result = IInfoNetwork.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public IInfoSadp getInfoSadp() throws RemoteException {
                IInfoSadp result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getInfoSadp, data, reply, 0);
                    reply.readException();
                    result = IInfoSadp.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            public SdkVersion getSdkVersion() throws RemoteException {
                SdkVersion result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getSdkVersion, data, reply, 0);
                    reply.readException();
                    // Reads the presence int written by onTransact: 0 means null, and any other
                    // value means the SdkVersion fields follow.
                    if (reply.readInt() != 0) {
                        result = SdkVersion.CREATOR.createFromParcel(reply);
                    } else {
                        result = null;
                    }
                    // The value is fully read before finally recycles reply, so the returned
                    // object no longer depends on the parcel.
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean getDMBFlag() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getDMBFlag, data, reply, 0);
                    reply.readException();
                    // Nonzero is true, matching the 1/0 that onTransact writes.
                    return reply.readInt() != 0;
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
                    // The flag goes out as 1 or 0, right after the token, where onTransact reads
                    // it.
                    data.writeInt(flag?1:0);
                    mRemote.transact(TRANSACTION_setDMBFlag,data,
                            reply,0);
                    // The reply carries only the exception header, so readException is its only
                    // read.
                    reply.readException();
                }finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public IInfoCapability getInfoCapability() throws RemoteException {
                IInfoCapability result;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    this.mRemote.transact(TRANSACTION_getInfoCapability, data, reply, 0);
                    reply.readException();
                    result = IInfoCapability.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
