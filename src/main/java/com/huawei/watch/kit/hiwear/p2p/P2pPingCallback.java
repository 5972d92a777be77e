/*
 * A Binder interface for delivering one int ping result across processes, following the Android
 * Stub/Proxy pattern. A receiver subclasses Stub, whose onTransact decodes incoming calls and
 * invokes onPingResult. A sender obtains Stub.asInterface(binder), which returns the local object
 * within the same process, or a Proxy that writes the descriptor token and the int into a Parcel
 * and calls transact. A process-wide default implementation can be installed once and is used only
 * when transact returns false.
 */
package com.huawei.watch.kit.hiwear.p2p;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface P2pPingCallback extends IInterface {
  String DESCRIPTOR = "com.huawei.watch.kit.hiwear.p2p.P2pPingCallback";

  /**
   * Local-side IPC implementation stub class.
   */
  abstract class Stub extends Binder implements P2pPingCallback {
    /**
     * Transaction code shared by Stub and Proxy; both sides must agree on this value for the call
     * to be routed.
     */
    static final int TRANSACTION_onPingResult = (IBinder.FIRST_CALL_TRANSACTION + 0);

    /**
     * Construct the stub at attach it to the interface.
     */
    public Stub() {
      this.attachInterface(this, DESCRIPTOR);
    }

    /**
     * Cast an IBinder object into an P2pPingCallback interface,
     * generating a proxy if needed.
     */
    public static P2pPingCallback asInterface(IBinder obj) {
      // A null binder gives a null interface instead of a Proxy.
      if (obj == null) {
        return null;
      }
      // A same-process binder returns its local P2pPingCallback, so calls skip Parcel marshalling;
      // any other binder is wrapped in a Proxy.
      IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
      if (((iin != null)) && (iin instanceof P2pPingCallback)) {
        return ((P2pPingCallback) iin);
      }
      return new Stub.Proxy(obj);
    }

    public static P2pPingCallback getDefaultImpl() {
      return Stub.Proxy.sDefaultImpl;
    }

    /**
     * One-shot setter: a second call with a default already present throws, and passing null
     * changes nothing and returns false.
     */
    public static boolean setDefaultImpl(P2pPingCallback impl) {
      if (Stub.Proxy.sDefaultImpl != null) {
        throw new IllegalStateException("setDefaultImpl() called twice");
      }
      if (impl != null) {
        Stub.Proxy.sDefaultImpl = impl;
        return true;
      }
      return false;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws
            RemoteException {
      switch (code) {
        // Answers the framework's descriptor query with this interface's descriptor.
        case INTERFACE_TRANSACTION: {
          reply.writeString(DESCRIPTOR);
          return true;
        }
        case TRANSACTION_onPingResult: {
          // Rejects a parcel whose interface token differs from DESCRIPTOR; Proxy writes that
          // token first, so the int read next is the ping result.
          data.enforceInterface(DESCRIPTOR);
          int _arg0;
          _arg0 = data.readInt();
          this.onPingResult(_arg0);
          reply.writeNoException();
          return true;
        }
        default: {
          return super.onTransact(code, data, reply, flags);
        }
      }
    }

    @Override
    public IBinder asBinder() {
      return this;
    }

    private static class Proxy implements P2pPingCallback {
      /**
       * Static and shared by all Proxy instances; set only through Stub.setDefaultImpl.
       */
      public static P2pPingCallback sDefaultImpl;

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
      public void onPingResult(int result) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
          _data.writeInterfaceToken(Stub.DESCRIPTOR);
          _data.writeInt(result);
          // When transact returns false and a default implementation is installed, the call is
          // handed to that default locally and the reply is not read.
          boolean _status = mRemote.transact(Stub.TRANSACTION_onPingResult, _data, _reply, 0);
          if (!_status && Stub.getDefaultImpl() != null) {
            Stub.getDefaultImpl().onPingResult(result);
            return;
          }
          // Rethrows on this side any exception the remote side wrote into the reply.
          _reply.readException();
        } finally {
          // Both parcels come from Parcel.obtain, so they are returned to the pool on every path,
          // including exceptions.
          _reply.recycle();
          _data.recycle();
        }
      }
    }
  }

  /**
   * Called with the ping result.
   */
  void onPingResult(int result) throws RemoteException;

  /**
   * No-op implementation whose asBinder returns null, suitable as a default that ignores results.
   */
  class DefaultImpl implements P2pPingCallback {
    @Override
    public void onPingResult(int result) throws RemoteException {
    }

    @Override
    public IBinder asBinder() {
      return null;
    }
  }
}
