package c.a.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICustomTabsService extends IInterface {
    boolean Y0(a callback) throws RemoteException;

    boolean h3(long flags) throws RemoteException;

    abstract class Stub extends Binder implements ICustomTabsService {
        public static final int c = 0;

        public static class Proxy implements ICustomTabsService {
            public IBinder c;

            public Proxy(IBinder remote) {
                this.c = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.c;
            }

            @Override
            public boolean h3(long flags) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    boolean z = true;
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    _data.writeLong(flags);
                    // Transaction code 2 and the interface token must match what the remote stub
                    // expects, or the call is rejected or dispatched to the wrong method.
                    this.c.transact(2, _data, _reply, 0);
                    // Rethrows any exception the remote side wrote, before the result int is read.
                    _reply.readException();
                    // Any nonzero reply int means true.
                    if (_reply.readInt() == 0) {
                        z = false;
                    }
                    return z;
                } finally {
                    // Both parcels are recycled even when the transaction throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean Y0(a callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    boolean z = true;
                    _data.writeInterfaceToken("android.support.customtabs.ICustomTabsService");
                    // The callback goes across as a binder reference, so the remote side can call
                    // back into it.
                    _data.writeStrongBinder((a.a_2) callback);
                    this.c.transact(3, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() == 0) {
                        z = false;
                    }
                    return z;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
