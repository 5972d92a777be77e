/*
 * A Binder interface that reports send status as an int and send progress as a long across
 * processes, following the Android Stub/Proxy pattern. Stub.onTransact maps each transaction code
 * to onSendStatus or onSendProgress after checking the interface token. Proxy writes the token and
 * the single argument into a Parcel, calls transact, and then reads any remote exception from the
 * reply. Stub and Proxy share the transaction codes and the once-only static default
 * implementation used when transact returns false.
 */
package com.huawei.watch.kit.hiwear.p2p;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * the p2p send call back interface
 *
 */
public interface P2pSendCallback extends IInterface {
  String DESCRIPTOR = "com.huawei.watch.kit.hiwear.p2p.P2pSendCallback";

  /**
   * Status travels as an int and progress as a long; Proxy and Stub use writeInt and readInt for
   * status and writeLong and readLong for progress, and the types must stay paired.
   */
  void onSendStatus(int status) throws RemoteException;

  void onSendProgress(long progress) throws RemoteException;

  /**
   * Local-side IPC implementation stub class.
   */
  abstract class Stub extends Binder
          implements P2pSendCallback {
    /**
     * Status uses the first user transaction code and progress the next one; reordering these on
     * only one side would route status calls to the progress method.
     */
    static final int TRANSACTION_onSendStatus = (IBinder.FIRST_CALL_TRANSACTION + 0);

    static final int TRANSACTION_onSendProgress = (IBinder.FIRST_CALL_TRANSACTION + 1);

    /**
     * Construct the stub at attach it to the interface.
     */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an P2pSendCallback interface,
     * generating a proxy if needed.
     */
    public static P2pSendCallback asInterface(IBinder obj) {
      // A null binder returns null rather than a Proxy.
      if (obj == null) {
        return null;
      }
      // The local object is returned directly when the binder lives in this process; otherwise
      // calls go through a marshalling Proxy.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null)) && (iin instanceof P2pSendCallback)) {
        return ((P2pSendCallback) iin);
      }
      return new P2pSendCallback.Stub.Proxy(obj);
    }

    public static P2pSendCallback getDefaultImpl() {
      return P2pSendCallback.Stub.Proxy.sDefaultImpl;
    }

    /**
     * The default can be installed only once; a second install throws IllegalStateException, while
     * null is refused with false.
     */
    public static boolean setDefaultImpl(P2pSendCallback impl) {
      if (P2pSendCallback.Stub.Proxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (impl != null) {
        P2pSendCallback.Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
      switch (code) {
        case INTERFACE_TRANSACTION: {
          // Replies to the framework's interface query with DESCRIPTOR.
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_onSendStatus: {
          // enforceInterface verifies the token Proxy wrote before the int status is read.
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          this.onSendStatus(_arg0);
          reply.writeNoException();
          return true;
        }
        case TRANSACTION_onSendProgress: {
          // The progress argument is read as a long, matching Proxy's writeLong.
          data.enforceInterface(DESCRIPTOR);
          long _arg0;
          _arg0 = data.readLong();
          this.onSendProgress(_arg0);
          reply.writeNoException();
          return true;
        }
        default: {
          // Unknown codes fall through to Binder's own handling.
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static class Proxy implements P2pSendCallback {
      /**
       * Static fallback shared by every Proxy; remains null unless setDefaultImpl succeeds.
       */
      public static P2pSendCallback sDefaultImpl;

      private IBinder mRemote;

      Proxy(IBinder remote) {
        mRemote = remote;
      }

      @Override
      public IBinder asBinder() {
        return mRemote;
      }

      public String getInterfaceDescriptor() {
        return DESCRIPTOR;
      }

      @Override
      public void onSendStatus(int status) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(Stub.DESCRIPTOR);
          _data.writeInt(status);
          // A false result from transact with a default installed sends the status to that default
          // locally and skips reading the reply.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSendStatus, _data, _reply, 0);
          if (!_status && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().onSendStatus(status);
            return;
          }
          // Surfaces here any exception the receiving Stub recorded in the reply.
          _reply.readException();
        } finally {
          // Recycling in finally returns both pooled parcels even when transact or readException
          // throws.
          _reply.recycle();
          _data.recycle();
        }
      }

      @Override
      public void onSendProgress(long progress) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(Stub.DESCRIPTOR);
          _data.writeLong(progress);
          // Same fallback rule as onSendStatus: only a false transact with a default installed
          // diverts the progress value locally.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onSendProgress, _data, _reply, 0);
          if (!_status && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().onSendProgress(progress);
            return;
          }
          _reply.readException();
        } finally {
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  /**
   * Both callbacks do nothing and asBinder returns null, so this default ignores status and
   * progress.
   */
  class DefaultImpl implements P2pSendCallback {
    @Override
    public void onSendStatus(int status) throws RemoteException {
    }

    @Override
    public void onSendProgress(long progress) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
      return null;
    }
  }
}
