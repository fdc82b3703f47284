/*
 * Declares the client side of the Custom Tabs binder interface, whose token string appears below.
 * Callers wrap a remote IBinder in Stub.Proxy, and each method follows the same steps. It writes
 * the interface token and one argument into a pooled Parcel and sends a synchronous transaction
 * with a fixed code. It then rethrows any exception the remote side reported and reads back a
 * boolean.
 */
package c.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICustomTabsService extends IInterface {
    boolean newSession(a callback) throws RemoteException;

    boolean warmup(long flags) throws RemoteException;

    abstract class Stub extends Binder implements ICustomTabsService {
        /**
         * Forwards each call across the process boundary through the wrapped binder, with no local
         * state beyond it.
         */
        public static class Proxy implements ICustomTabsService {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The remote side checks this token before reading arguments, so it must match
                    // exactly.
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeLong(flags);
                    // Transaction code 2 selects warmup on the remote side; the codes must agree
                    // with the service's own numbering.
                    this.remote.transact(2, _data, _reply, 0);
                    // Rethrows a remote failure here, before the result int is read.
                    _reply.readException();
                    // The reply carries the boolean as an int, so any nonzero value means true.
                    return _reply.readInt() != 0;
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean newSession(a callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The cast throws ClassCastException for a callback of any other type. Code 3
                    // then selects newSession.
                    _data.writeStrongBinder((a.a_2) callback);
                    this.remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
