/*
 * Client side of a Binder interface for a media session with two calls: registering a controller
 * callback and sending a media button event. MediaSessionStub.asInterface returns the in-process
 * implementation when the binder holds one, and otherwise wraps the binder in MediaSessionProxy,
 * whose methods write arguments into a Parcel, call transact and read the reply.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.KeyEvent;

public interface MediaSessionInterface extends IInterface
{
    void registerCallback(MediaControllerCallback callback) throws RemoteException;

    boolean sendMediaButton(KeyEvent keyEvent) throws RemoteException;

    abstract class MediaSessionStub extends Binder implements MediaSessionInterface
    {
        public static MediaSessionInterface asInterface(IBinder binder)
        {
            if (binder == null)
                return null;

            // The descriptor must match the one the service side attaches, or the lookup returns
            // null and a proxy is built instead.
            IInterface localInterface =
                    binder.queryLocalInterface("android.support.v4.media.session.IMediaSession");

            if ((localInterface != null) && (localInterface instanceof MediaSessionInterface))
                return ((MediaSessionInterface)localInterface);

            return new MediaSessionProxy(binder);
        }

        public static class MediaSessionProxy implements MediaSessionInterface
        {
            public IBinder remote;

            public MediaSessionProxy(IBinder remote)
            {
                this.remote = remote;
            }

            public IBinder asBinder()
            {
                return this.remote;
            }

            public void registerCallback(MediaControllerCallback callback) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    // Each call starts with the interface token so the remote side can check the
                    // descriptor; the codes 3 and 2 must match the codes it dispatches on.
                    data.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                    data.writeStrongBinder(callback.asBinder());
                    // Flag 0 makes this a two-way call that blocks until the reply arrives;
                    // readException rethrows an exception reported by the remote side.
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }

            public boolean sendMediaButton(KeyEvent keyEvent) throws RemoteException
            {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try
                {
                    data.writeInterfaceToken("android.support.v4.media.session.IMediaSession");
                    // The 1 marks a present parcelable ahead of the KeyEvent's fields, in the
                    // usual AIDL layout, so keyEvent must not be null.
                    data.writeInt(1);
                    keyEvent.writeToParcel(data, 0);

                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // Any nonzero reply int means true: 1 gives true, 0 gives false.
                    return reply.readInt() != 0;
                }
                finally
                {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
