/*
 * Defines a Binder contract through which a client asks an update service to check, download,
 * install, query and cancel device upgrades. Each call carries an UpgradeInfo and a callback or
 * authorization binder, and returns void. Stub is the receiving side: onTransact reads the
 * arguments from the incoming Parcel in a fixed order and dispatches them to the abstract method
 * chosen by the transaction code. Proxy is the sending side: it writes the same arguments in the
 * same order, sends them through the remote binder, and falls back to a shared default
 * implementation when transact returns false. Default does nothing in any method, so it can fill
 * that fallback slot.
 */
package com.huawei.hms.dupdate;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.huawei.hms.dupdate.model.UpgradeInfo;
import com.huawei.hms.dupdate.model.UpgradePolicy;

// Binder interface of the update service.
public interface IUpgrade extends IInterface {

    // Check whether a new version exists.
    void checkNewVersion(UpgradeInfo upgradeInfo, ICheckCallback callback) throws RemoteException;

    // Download the update package.
    void download(UpgradeInfo upgradeInfo, IDownloadCallback callback) throws RemoteException;

    // Start the upgrade.
    void upgrade(UpgradeInfo upgradeInfo, IUpgradeCallback callback) throws RemoteException;

    /**
     * Requests device upgrade information. The method returns void, so the IDevUpgradeInfoCallback
     * passed with it is the channel this interface gives the service for answering.
     */
    void getDevUpgradeInfo(UpgradeInfo upgradeInfo, IDevUpgradeInfoCallback callback) throws RemoteException;

    /**
     * Requests the new version. Like every method here it returns void, so any result has to come
     * back through the INewVersionCallback binder.
     */
    void getNewVersion(UpgradeInfo upgradeInfo, INewVersionCallback callback) throws RemoteException;

    // Obtain the description information of an update.
    void getDescInfo(UpgradeInfo upgradeInfo, IDescInfoCallback callback) throws RemoteException;

    // Obtain the status of an upgrade.
    void getUpgradeStatus(UpgradeInfo upgradeInfo, IUpgradeStatusCallback callback) throws RemoteException;

    // Set an update policy.
    void setUpgradePolicy(UpgradeInfo upgradeInfo, UpgradePolicy upgradePolicy, IUpgradePolicyCallback callback)
            throws RemoteException;

    // Pass an upgrade authorization.
    void upgradeAuthorization(UpgradeInfo upgradeInfo, IRemoteAuthorization authorization) throws RemoteException;

    // Obtain the authorization status.
    void getAuthorizationStatus(UpgradeInfo upgradeInfo, IRemoteAuthorization authorization) throws RemoteException;

    // Obtain information on an update task.
    void getTaskInfo(UpgradeInfo upgradeInfo, ITaskInfoCallback callback) throws RemoteException;

    // Obtain the update policy.
    void getUpgradePolicy(UpgradeInfo upgradeInfo, IGetUpgPolicyCallback callback) throws RemoteException;

    // Obtain the OTA status.
    void getOtaStatus(UpgradeInfo upgradeInfo, IOtaStatusCallback callback) throws RemoteException;

    // Cancel an upgrade.
    void cancelUpgrade(UpgradeInfo upgradeInfo, ICancelUpgradeCallback callback) throws RemoteException;

    /**
     * Receiving-side base class. A service subclasses it, implements the fourteen IUpgrade
     * methods, and hands the instance out as its binder. Incoming calls are unpacked in
     * onTransact, and the static helpers turn a raw binder back into an IUpgrade.
     */
    abstract class Stub extends Binder implements IUpgrade {
        /**
         * Interface token. Proxy writes it first into every request, and each dispatch case checks
         * it with enforceInterface. Both sides must use the identical string or the call is
         * rejected.
         */
        private static final String DESCRIPTOR = "com.huawei.hms.dupdate.IUpgrade";

        /**
         * Each code is FIRST_CALL_TRANSACTION plus the method's position, from 0 to 13; with
         * FIRST_CALL_TRANSACTION being 1, checkNewVersion is 1 and cancelUpgrade is 14. Proxy and
         * onTransact share these constants, so renumbering one changes the wire contract with any
         * peer built against the old numbering.
         */
        static final int TRANSACTION_checkNewVersion = IBinder.FIRST_CALL_TRANSACTION;

        static final int TRANSACTION_download = IBinder.FIRST_CALL_TRANSACTION + 1;

        static final int TRANSACTION_upgrade = IBinder.FIRST_CALL_TRANSACTION + 2;

        static final int TRANSACTION_getDevUpgradeInfo = IBinder.FIRST_CALL_TRANSACTION + 3;

        static final int TRANSACTION_getNewVersion = IBinder.FIRST_CALL_TRANSACTION + 4;

        static final int TRANSACTION_getDescInfo = IBinder.FIRST_CALL_TRANSACTION + 5;

        static final int TRANSACTION_getUpgradeStatus = IBinder.FIRST_CALL_TRANSACTION + 6;

        /**
         * setUpgradePolicy is the only code whose request carries a second parcelable, an
         * UpgradePolicy, between the UpgradeInfo and the callback binder.
         */
        static final int TRANSACTION_setUpgradePolicy = IBinder.FIRST_CALL_TRANSACTION + 7;

        /**
         * This code and the next carry an IRemoteAuthorization binder in the slot where the other
         * calls carry a result callback.
         */
        static final int TRANSACTION_upgradeAuthorization = IBinder.FIRST_CALL_TRANSACTION + 8;

        static final int TRANSACTION_getAuthorizationStatus = IBinder.FIRST_CALL_TRANSACTION + 9;

        static final int TRANSACTION_getTaskInfo = IBinder.FIRST_CALL_TRANSACTION + 10;

        static final int TRANSACTION_getUpgradePolicy = IBinder.FIRST_CALL_TRANSACTION + 11;

        static final int TRANSACTION_getOtaStatus = IBinder.FIRST_CALL_TRANSACTION + 12;

        /**
         * Last code in use. onTransact passes any code outside this set, other than the descriptor
         * query, to Binder's own handling.
         */
        static final int TRANSACTION_cancelUpgrade = IBinder.FIRST_CALL_TRANSACTION + 13;

        /**
         * Registers this object under DESCRIPTOR. A query on this binder in the same process then
         * returns the object itself.
         */
        public Stub() {
            // Without this registration, queryLocalInterface would find nothing. asInterface would
            // then wrap even a local stub in a Proxy, and every call would pay for parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Converts a raw binder into an IUpgrade. A null binder gives null. A binder whose local
         * interface is an IUpgrade yields that object directly, so the call is a plain method
         * call. Anything else is wrapped in a new Proxy that sends each call through transact.
         */
        public static IUpgrade asInterface(IBinder binder) {
            if (null == binder) {
                return null;
            }
            // For a binder living in another process, queryLocalInterface finds no local object.
            // Control then reaches the Proxy branch below.
            IInterface iInterface = binder.queryLocalInterface(DESCRIPTOR);
            // The instanceof test keeps an object registered under the same descriptor but of
            // another type from being cast and returned.
            if (null != iInterface && iInterface instanceof IUpgrade) {
                return (IUpgrade) iInterface;
            }
            // A new Proxy is created on each call for a remote binder. Separate wrappers of the
            // same binder still share sDefaultImpl.
            return new Proxy(binder);
        }

        /**
         * Returns the shared fallback kept in Proxy.sDefaultImpl. It is null until setDefaultImpl
         * succeeds. Every Proxy method consults it when transact returns false.
         */
        public static IUpgrade getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * Accepts only the first non-null implementation and then returns true. A null argument
         * returns false, as does any call after a default is in place, so this method cannot
         * replace or clear the fallback once it is set.
         */
        public static boolean setDefaultImpl(IUpgrade upgradeImpl) {
            // Both conditions must hold: the slot is still empty and the argument is not null. For
            // example, a first call with a Default instance stores it, and a second call with
            // another instance leaves the first in place and returns false.
            if (null == Proxy.sDefaultImpl && null != upgradeImpl) {
                Proxy.sDefaultImpl = upgradeImpl;
                return true;
            }
            return false;
        }

        /**
         * Unpacks each request in the exact order Proxy packs it: token, UpgradeInfo flag and
         * body, the optional UpgradePolicy flag and body, then the binder. It then calls the
         * matching method on this object and writes a no-exception header. Handled codes return
         * true.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Reading in a different order than the writer would misalign every later field in the
            // parcel. Any change to one side's layout must therefore be made on both.
            switch (code) {
                // For this code the stub writes its descriptor into the reply and returns without
                // enforcing a token. A peer can thereby learn which interface this binder
                // implements.
                case 1598968902: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Every case below follows the same sequence. It checks the token, reads the
                // UpgradeInfo, then the optional policy, then the binder. Next it calls the
                // implementation and writes the success header.
                case TRANSACTION_checkNewVersion: {
                    // Reads and checks the token that Proxy wrote first. This has to happen before
                    // any argument is read, because the token sits at the front of the parcel.
                    data.enforceInterface(DESCRIPTOR);
                    // A leading int of 0 means the caller passed null. Any other value means an
                    // UpgradeInfo follows, rebuilt by its CREATOR. Proxy writes 1 before a present
                    // object, so a non-null argument arrives as 1 followed by the object's fields.
                    UpgradeInfo upgradeInfo0 =
                            0 != data.readInt() ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    // readStrongBinder returns the binder the caller supplied.
                    // ICheckCallback.Stub.asInterface turns it into an object this side can call
                    // back on, which is either a local object or a proxy to the caller's process.
                    ICheckCallback checkCallback = ICheckCallback.Stub.asInterface(data.readStrongBinder());
                    // The implementation runs synchronously. Because Proxy calls transact with
                    // flags 0, the calling thread stays blocked until this method returns and the
                    // reply is written.
                    this.checkNewVersion(upgradeInfo0, checkCallback);
                    // Writes the header that Proxy's readException checks. Omitting it would leave
                    // the reply unreadable as a success result on the calling side.
                    reply.writeNoException();
                    return true;
                }
                // Same layout as checkNewVersion; only the callback type and the target method
                // differ.
                case TRANSACTION_download: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo1 =
                            0 != data.readInt() ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    IDownloadCallback downloadCallback = IDownloadCallback.Stub.asInterface(data.readStrongBinder());
                    this.download(upgradeInfo1, downloadCallback);
                    reply.writeNoException();
                    return true;
                }
                // Same layout; the upgrade callback binder follows the UpgradeInfo.
                case TRANSACTION_upgrade: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo2 =
                            0 != data.readInt() ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    IUpgradeCallback upgradeCallback = IUpgradeCallback.Stub.asInterface(data.readStrongBinder());
                    this.upgrade(upgradeInfo2, upgradeCallback);
                    reply.writeNoException();
                    return true;
                }
                // Same layout; the device upgrade info callback is the third field after the token
                // and the flag.
                case TRANSACTION_getDevUpgradeInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo3 =
                            0 != data.readInt() ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    IDevUpgradeInfoCallback devUpgradeInfoCallback =
                            IDevUpgradeInfoCallback.Stub.asInterface(data.readStrongBinder());
                    this.getDevUpgradeInfo(upgradeInfo3, devUpgradeInfoCallback);
                    reply.writeNoException();
                    return true;
                }
                // Same layout; reads an INewVersionCallback.
                case TRANSACTION_getNewVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo4 =
                            0 != data.readInt() ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    INewVersionCallback newVersionCallback =
                            INewVersionCallback.Stub.asInterface(data.readStrongBinder());
                    this.getNewVersion(upgradeInfo4, newVersionCallback);
                    reply.writeNoException();
                    return true;
                }
                // Same layout; reads an IDescInfoCallback.
                case TRANSACTION_getDescInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo5 =
                            0 != data.readInt() ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    IDescInfoCallback descInfoCallback =
                            IDescInfoCallback.Stub.asInterface(data.readStrongBinder());
                    this.getDescInfo(upgradeInfo5, descInfoCallback);
                    reply.writeNoException();
                    return true;
                }
                // Same layout; reads an IUpgradeStatusCallback.
                case TRANSACTION_getUpgradeStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo6 =
                            0 != data.readInt() ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    IUpgradeStatusCallback upgradeStatusCallback =
                            IUpgradeStatusCallback.Stub.asInterface(data.readStrongBinder());
                    this.getUpgradeStatus(upgradeInfo6, upgradeStatusCallback);
                    reply.writeNoException();
                    return true;
                }
                // The only case with two parcelables. The UpgradeInfo flag and body come first,
                // then the UpgradePolicy flag and body, and the callback binder last.
                case TRANSACTION_setUpgradePolicy: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo7 =
                            0 != data.readInt() ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    // The UpgradePolicy has its own presence flag. A null policy from the caller
                    // therefore arrives as null here, independent of whether the UpgradeInfo was
                    // present.
                    UpgradePolicy upgradePolicy =
                            0 != data.readInt() ? UpgradePolicy.CREATOR.createFromParcel(data) : null;
                    // Read last because Proxy writes the callback binder after both parcelables.
                    IUpgradePolicyCallback policyCallback =
                            IUpgradePolicyCallback.Stub.asInterface(data.readStrongBinder());
                    this.setUpgradePolicy(upgradeInfo7, upgradePolicy, policyCallback);
                    reply.writeNoException();
                    return true;
                }
                // Same layout, but the binder in the final slot is wrapped as an
                // IRemoteAuthorization rather than a result callback.
                case TRANSACTION_upgradeAuthorization: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo8 =
                            0 != data.readInt() ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    // The caller's authorization binder becomes an IRemoteAuthorization that the
                    // implementation can call into.
                    IRemoteAuthorization remoteAuthorization =
                            IRemoteAuthorization.Stub.asInterface(data.readStrongBinder());
                    this.upgradeAuthorization(upgradeInfo8, remoteAuthorization);
                    reply.writeNoException();
                    return true;
                }
                // Same layout and binder type as upgradeAuthorization, dispatched to
                // getAuthorizationStatus instead.
                case TRANSACTION_getAuthorizationStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo9 =
                            0 != data.readInt() ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    IRemoteAuthorization remoteAuthorization =
                            IRemoteAuthorization.Stub.asInterface(data.readStrongBinder());
                    this.getAuthorizationStatus(upgradeInfo9, remoteAuthorization);
                    reply.writeNoException();
                    return true;
                }
                // Same layout; reads an ITaskInfoCallback.
                case TRANSACTION_getTaskInfo: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo10 =
                            0 != data.readInt() ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    ITaskInfoCallback taskInfoCallback =
                            ITaskInfoCallback.Stub.asInterface(data.readStrongBinder());
                    this.getTaskInfo(upgradeInfo10, taskInfoCallback);
                    reply.writeNoException();
                    return true;
                }
                // Same layout; reads an IGetUpgPolicyCallback.
                case TRANSACTION_getUpgradePolicy: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo11 =
                            0 != data.readInt() ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    IGetUpgPolicyCallback upgPolicyCallback =
                            IGetUpgPolicyCallback.Stub.asInterface(data.readStrongBinder());
                    this.getUpgradePolicy(upgradeInfo11, upgPolicyCallback);
                    reply.writeNoException();
                    return true;
                }
                // Same layout; reads an IOtaStatusCallback.
                case TRANSACTION_getOtaStatus: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo12 =
                            0 != data.readInt() ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    IOtaStatusCallback otaStatusCallback =
                            IOtaStatusCallback.Stub.asInterface(data.readStrongBinder());
                    this.getOtaStatus(upgradeInfo12, otaStatusCallback);
                    reply.writeNoException();
                    return true;
                }
                // Same layout; reads an ICancelUpgradeCallback. This is the case for the highest
                // code in use.
                case TRANSACTION_cancelUpgrade: {
                    data.enforceInterface(DESCRIPTOR);
                    UpgradeInfo upgradeInfo13 =
                            0 != data.readInt() ? UpgradeInfo.CREATOR.createFromParcel(data) : null;
                    ICancelUpgradeCallback cancelUpgradeCallback =
                            ICancelUpgradeCallback.Stub.asInterface(data.readStrongBinder());
                    this.cancelUpgrade(upgradeInfo13, cancelUpgradeCallback);
                    reply.writeNoException();
                    return true;
                }
                // Unlisted codes are left to Binder's base onTransact, and its boolean result is
                // returned unchanged.
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * The stub is itself a Binder, so it is its own transport object.
         */
        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Sending-side implementation wrapping a remote binder. Each method obtains two pooled
         * Parcels, writes the token and arguments, and calls transact synchronously. It then
         * either delegates to the default implementation or checks the reply for a thrown
         * exception.
         */
        private static class Proxy implements IUpgrade {
            /**
             * Process-wide fallback shared by all Proxy instances. Stub.setDefaultImpl writes it
             * once, and Stub.getDefaultImpl reads it before each delegation.
             */
            public static IUpgrade sDefaultImpl;

            /**
             * The binder every call is sent through, fixed at construction.
             */
            private IBinder mRemote;

            /**
             * Stores the binder as given. Stub.asInterface only reaches this constructor with a
             * non-null binder.
             */
            Proxy(IBinder binder) {
                this.mRemote = binder;
            }

            /**
             * Returns the wrapped remote binder, not this object. Passing a Proxy back over Binder
             * therefore sends the original binder.
             */
            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Returns the same token that each request writes first and that onTransact enforces.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Reference pattern for all Proxy methods: pooled parcels, token, flagged UpgradeInfo,
             * binder, blocking transact, and an optional fallback, with both parcels recycled on
             * every exit path.
             */
            @Override
            public void checkNewVersion(UpgradeInfo upgradeInfo, ICheckCallback callback) throws RemoteException {

                // Parcels come from a shared pool. Each one must be recycled exactly once after
                // use, which the finally block below does.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                // The try covers writing, transacting and reading. A RemoteException from transact
                // or an exception rethrown by readException still reaches the finally block.
                try {
                    // Must be the first write, because the receiving side's enforceInterface reads
                    // the token from the front of the parcel.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Writes 1 plus the object for a present UpgradeInfo and 0 for null. This
                    // mirrors the ternary in onTransact, so null survives the trip as null.
                    if (null != upgradeInfo) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null callback is sent as a null binder instead of failing on asBinder().
                    data.writeStrongBinder(null != callback ? callback.asBinder() : null);
                    // Flags 0 make this a blocking call that fills reply. If transact returns
                    // false and a default implementation is set, the call is handed to that
                    // default instead. If none is set, execution falls through to reading the
                    // reply.
                    if (!this.mRemote.transact(Stub.TRANSACTION_checkNewVersion,
                            data,
                            reply,
                            0) && null != IUpgrade.Stub.getDefaultImpl()) {
                        // Delegates with the original, unparceled arguments. The early return
                        // skips readException, but the finally block still recycles both parcels.
                        IUpgrade.Stub.getDefaultImpl().checkNewVersion(upgradeInfo, callback);
                        return;
                    }
                    // Returns normally when the receiving side wrote its no-exception header. If
                    // an exception was recorded in the reply, it is rethrown here in this process.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool on every path: a normal return, a fallback
                    // return, or a thrown exception.
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same sequence as checkNewVersion, sending TRANSACTION_download with the download
             * callback.
             */
            @Override
            public void download(UpgradeInfo upgradeInfo, IDownloadCallback callback) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (null != upgradeInfo) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The binder slot follows the UpgradeInfo, matching the read order in the
                    // download case of onTransact.
                    data.writeStrongBinder(null != callback ? callback.asBinder() : null);

                    if (!this.mRemote.transact(Stub.TRANSACTION_download,
                            data,
                            reply,
                            0) && null != IUpgrade.Stub.getDefaultImpl()) {
                        IUpgrade.Stub.getDefaultImpl().download(upgradeInfo, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }


            /**
             * Same sequence, sending TRANSACTION_upgrade. When transact returns false and a
             * fallback exists, the fallback's upgrade receives the arguments unchanged.
             */
            @Override
            public void upgrade(UpgradeInfo upgradeInfo, IUpgradeCallback callback) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (null != upgradeInfo) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(null != callback ? callback.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_upgrade,
                            data,
                            reply,
                            0) && null != IUpgrade.Stub.getDefaultImpl()) {
                        IUpgrade.Stub.getDefaultImpl().upgrade(upgradeInfo, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Same sequence, sending TRANSACTION_getDevUpgradeInfo with its callback binder.
             */
            @Override
            public void getDevUpgradeInfo(UpgradeInfo upgradeInfo, IDevUpgradeInfoCallback callback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (null != upgradeInfo) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(null != callback ? callback.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getDevUpgradeInfo,
                            data,
                            reply,
                            0) && null != IUpgrade.Stub.getDefaultImpl()) {
                        IUpgrade.Stub.getDefaultImpl().getDevUpgradeInfo(upgradeInfo, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Same sequence, sending TRANSACTION_getNewVersion.
             */
            @Override
            public void getNewVersion(UpgradeInfo upgradeInfo, INewVersionCallback callback) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (null != upgradeInfo) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(null != callback ? callback.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getNewVersion,
                            data,
                            reply,
                            0) && null != IUpgrade.Stub.getDefaultImpl()) {
                        IUpgrade.Stub.getDefaultImpl().getNewVersion(upgradeInfo, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Same sequence, sending TRANSACTION_getDescInfo.
             */
            @Override
            public void getDescInfo(UpgradeInfo upgradeInfo, IDescInfoCallback callback) throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (null != upgradeInfo) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(null != callback ? callback.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getDescInfo,
                            data,
                            reply,
                            0) && null != IUpgrade.Stub.getDefaultImpl()) {
                        IUpgrade.Stub.getDefaultImpl().getDescInfo(upgradeInfo, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Same sequence, sending TRANSACTION_getUpgradeStatus.
             */
            @Override
            public void getUpgradeStatus(UpgradeInfo upgradeInfo, IUpgradeStatusCallback callback)
                    throws RemoteException {

                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);

                    if (null != upgradeInfo) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    data.writeStrongBinder(null != callback ? callback.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getUpgradeStatus,
                            data,
                            reply,
                            0) && null != IUpgrade.Stub.getDefaultImpl()) {
                        IUpgrade.Stub.getDefaultImpl().getUpgradeStatus(upgradeInfo, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Writes two flagged parcelables before the callback: the UpgradeInfo first, then the
             * UpgradePolicy. That is the order the setUpgradePolicy case reads them.
             */
            @Override
            public void setUpgradePolicy(UpgradeInfo upgradeInfo,
                UpgradePolicy upgradePolicy,
                IUpgradePolicyCallback callback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (null != upgradeInfo) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // The policy gets its own 1-or-0 flag. If upgradeInfo is null and the policy
                    // is present, the parcel carries 0, then 1 and the policy body, then the
                    // binder.
                    if (null != upgradePolicy) {
                        data.writeInt(1);
                        upgradePolicy.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Written after both parcelables; the receiving side reads the binder last.
                    data.writeStrongBinder(null != callback ? callback.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_setUpgradePolicy,
                            data,
                            reply,
                            0) && null != IUpgrade.Stub.getDefaultImpl()) {
                        // The fallback receives all three original arguments, including the
                        // unparceled policy.
                        IUpgrade.Stub.getDefaultImpl().setUpgradePolicy(upgradeInfo, upgradePolicy, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same sequence, but the final binder slot carries the IRemoteAuthorization instead of
             * a result callback.
             */
            @Override
            public void upgradeAuthorization(UpgradeInfo upgradeInfo, IRemoteAuthorization authorization)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (null != upgradeInfo) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // A null authorization is sent as a null binder, just as a null callback is
                    // elsewhere.
                    data.writeStrongBinder(null != authorization ? authorization.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_upgradeAuthorization,
                            data,
                            reply,
                            0) && null != IUpgrade.Stub.getDefaultImpl()) {
                        IUpgrade.Stub.getDefaultImpl().upgradeAuthorization(upgradeInfo, authorization);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Identical packing to upgradeAuthorization; only the transaction code,
             * TRANSACTION_getAuthorizationStatus, differs.
             */
            @Override
            public void getAuthorizationStatus(UpgradeInfo upgradeInfo, IRemoteAuthorization authorization)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (null != upgradeInfo) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // The authorization binder occupies the same final slot that the
                    // getAuthorizationStatus case reads.
                    data.writeStrongBinder(null != authorization ? authorization.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getAuthorizationStatus,
                            data,
                            reply,
                            0) && null != IUpgrade.Stub.getDefaultImpl()) {
                        IUpgrade.Stub.getDefaultImpl().getAuthorizationStatus(upgradeInfo, authorization);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Same sequence, sending TRANSACTION_getTaskInfo.
             */
            @Override
            public void getTaskInfo(UpgradeInfo upgradeInfo, ITaskInfoCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (null != upgradeInfo) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(null != callback ? callback.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getTaskInfo,
                            data,
                            reply,
                            0) && null != IUpgrade.Stub.getDefaultImpl()) {
                        IUpgrade.Stub.getDefaultImpl().getTaskInfo(upgradeInfo, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Same sequence, sending TRANSACTION_getUpgradePolicy. This call carries no
             * UpgradePolicy and writes only the UpgradeInfo and the callback.
             */
            @Override
            public void getUpgradePolicy(UpgradeInfo upgradeInfo, IGetUpgPolicyCallback callback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (null != upgradeInfo) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(null != callback ? callback.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getUpgradePolicy,
                            data,
                            reply,
                            0) && null != IUpgrade.Stub.getDefaultImpl()) {
                        IUpgrade.Stub.getDefaultImpl().getUpgradePolicy(upgradeInfo, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Same sequence, sending TRANSACTION_getOtaStatus.
             */
            @Override
            public void getOtaStatus(UpgradeInfo upgradeInfo, IOtaStatusCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (null != upgradeInfo) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(null != callback ? callback.asBinder() : null);
                    if (!this.mRemote.transact(Stub.TRANSACTION_getOtaStatus,
                            data,
                            reply,
                            0) && null != IUpgrade.Stub.getDefaultImpl()) {
                        IUpgrade.Stub.getDefaultImpl().getOtaStatus(upgradeInfo, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Same sequence, sending TRANSACTION_cancelUpgrade, the highest code.
             */
            @Override
            public void cancelUpgrade(UpgradeInfo upgradeInfo, ICancelUpgradeCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (null != upgradeInfo) {
                        data.writeInt(1);
                        upgradeInfo.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeStrongBinder(null != callback ? callback.asBinder() : null);
                    // As in every Proxy method, a false result from transact leads to delegation
                    // only when a default implementation exists. Otherwise the reply is checked as
                    // usual.
                    if (!this.mRemote.transact(Stub.TRANSACTION_cancelUpgrade,
                            data,
                            reply,
                            0) && null != IUpgrade.Stub.getDefaultImpl()) {
                        IUpgrade.Stub.getDefaultImpl().cancelUpgrade(upgradeInfo, callback);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * Implementation in which every method returns immediately without touching its arguments or
     * callbacks. A call routed here therefore completes with no callback invoked and no exception.
     * An instance can be registered through Stub.setDefaultImpl as the Proxy fallback.
     */
    class Default implements IUpgrade {
        /**
         * Nothing is invoked on the callback, so a caller waiting for a result through it receives
         * none from this implementation.
         */
        @Override
        public void checkNewVersion(UpgradeInfo upgradeInfo, ICheckCallback callback) throws RemoteException {
        }

        @Override
        public void download(UpgradeInfo upgradeInfo, IDownloadCallback callback) throws RemoteException {

        }

        @Override
        public void upgrade(UpgradeInfo upgradeInfo, IUpgradeCallback callback) throws RemoteException {

        }

        @Override
        public void getDevUpgradeInfo(UpgradeInfo upgradeInfo, IDevUpgradeInfoCallback callback)
                throws RemoteException {

        }

        @Override
        public void getNewVersion(UpgradeInfo upgradeInfo, INewVersionCallback callback) throws RemoteException {

        }

        @Override
        public void getDescInfo(UpgradeInfo upgradeInfo, IDescInfoCallback callback) throws RemoteException {

        }

        @Override
        public void getUpgradeStatus(UpgradeInfo upgradeInfo, IUpgradeStatusCallback resultCallback)
                throws RemoteException {

        }

        @Override
        public void setUpgradePolicy(UpgradeInfo upgradeInfo,
            UpgradePolicy upgradePolicy,
            IUpgradePolicyCallback callback) throws RemoteException {

        }

        @Override
        public void upgradeAuthorization(UpgradeInfo upgradeInfo, IRemoteAuthorization authorization)
                throws RemoteException {

        }

        @Override
        public void getAuthorizationStatus(UpgradeInfo upgradeInfo, IRemoteAuthorization authorization)
                throws RemoteException {

        }

        @Override
        public void getTaskInfo(UpgradeInfo upgradeInfo, ITaskInfoCallback callback) throws RemoteException {

        }

        @Override
        public void getUpgradePolicy(UpgradeInfo upgradeInfo, IGetUpgPolicyCallback callback) throws RemoteException {

        }

        @Override
        public void getOtaStatus(UpgradeInfo upgradeInfo, IOtaStatusCallback callback) throws RemoteException {

        }

        @Override
        public void cancelUpgrade(UpgradeInfo upgradeInfo, ICancelUpgradeCallback callback) throws RemoteException {

        }

        /**
         * Returns null, so this object has no binder of its own to pass to another process.
         */
        @Override
        public IBinder asBinder() {
            // A Default instance is therefore not reachable from another process through
            // writeStrongBinder.
            return null;
        }
    }
}
