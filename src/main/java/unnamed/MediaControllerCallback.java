/*
 * A Binder interface for media controller callbacks, with a stub that decodes incoming
 * transactions by their code. Each transaction first checks the interface token, then reads its
 * arguments in the order the sender wrote them. A parcelable argument is preceded by an int flag,
 * where a nonzero value means an object follows. Codes 2 and 4 to 8 call the matching interface
 * methods. The other codes only consume their arguments, and all of them except code 10 also read
 * MediaControllerCallback2.BinderCallbackStub.parentRef. Unknown codes go to Binder.onTransact.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;
import android.support.v4.media.session.PlaybackStateCompat;
import android.text.TextUtils;

import java.util.List;

/**
 * Declares the callbacks the stub dispatches for codes 2 and 4 to 8. Each can throw
 * RemoteException, as a remote call can.
 */
public interface MediaControllerCallback extends IInterface {
    void onExtrasChanged(Bundle bundle) throws RemoteException;

    /**
     * The stub fills this with createTypedArrayList, which yields null when the sender wrote a
     * negative length.
     */
    void onQueueChanged(List<MediaSessionCompat.QueueItem> list) throws RemoteException;

    void onQueueTitleChanged(CharSequence charSequence) throws RemoteException;

    void onSessionDestroyed() throws RemoteException;

    void onMetadataChanged(MediaMetadataCompat mediaMetadataCompat) throws RemoteException;

    void onVolumeInfoChanged(ParcelableVolumeInfo parcelableVolumeInfo) throws RemoteException;

    /**
     * Subclasses supply the six callbacks. The codes that read parentRef cast this object to
     * MediaControllerCallback2.BinderCallbackStub, so those codes throw ClassCastException on any
     * other subclass.
     */
    public static abstract class MediaControllerCallbackStub extends Binder implements MediaControllerCallback {
        public MediaControllerCallbackStub() {
            // Registers this object under the descriptor, so that queryLocalInterface with the
            // same string returns it directly instead of a proxy.
            attachInterface(this, "android.support.v4.media.session.IMediaControllerCallback");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The interface transaction is answered by writing the descriptor into reply.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                MediaControllerCallback2 callback;
                switch (code) {
                    case 1:
                        // enforceInterface throws SecurityException when the caller's token does
                        // not match this descriptor, so a mismatched parcel is rejected before any
                        // argument is read.
                        data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                        String event = data.readString();
                        Bundle extras = null;
                        // A flag of 0 leaves extras null. Any other value means a Bundle follows
                        // in the parcel.
                        if (data.readInt() != 0) {
                            extras = Bundle.CREATOR.createFromParcel(data);
                        }
                        callback = ((MediaControllerCallback2.BinderCallbackStub) this).parentRef.get();
                        return true;
                    case 2:
                        data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                        // Code 2 carries no arguments beyond the token.
                        onSessionDestroyed();
                        return true;
                    case 3:
                        data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                        PlaybackStateCompat state = null;
                        if (data.readInt() != 0) {
                            state = PlaybackStateCompat.CREATOR.createFromParcel(data);
                        }
                        callback = ((MediaControllerCallback2.BinderCallbackStub) this).parentRef.get();
                        return true;
                    case 4:
                        data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                        // The same flag-then-object layout is used here. For example, a flag of 0
                        // passes null to onMetadataChanged and reads nothing further.
                        onMetadataChanged(data.readInt() != 0 ? MediaMetadataCompat.CREATOR.createFromParcel(data) : null);
                        return true;
                    case 5:
                        data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                        onQueueChanged(data.createTypedArrayList(MediaSessionCompat.QueueItem.CREATOR));
                        return true;
                    case 6:
                        data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                        // CHAR_SEQUENCE_CREATOR rebuilds text written with
                        // TextUtils.writeToParcel, keeping any styling.
                        onQueueTitleChanged(data.readInt() != 0 ? TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data) : null);
                        return true;
                    case 7:
                        data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                        onExtrasChanged(data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
                        return true;
                    case 8:
                        data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                        onVolumeInfoChanged(data.readInt() != 0 ? ParcelableVolumeInfo.CREATOR.createFromParcel(data) : null);
                        return true;
                    case 9:
                        data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                        // The boolean travels as an int, and any nonzero value means true.
                        boolean enabled = data.readInt() != 0;
                        callback = ((MediaControllerCallback2.BinderCallbackStub) this).parentRef.get();
                        return true;
                    case 10:
                        data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                        // type is declared in this case and reused by cases 11 and 12, because all
                        // cases of a switch share one scope.
                        int type = data.readInt();
                        return true;
                    case 11:
                        data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                        type = data.readInt();
                        callback = ((MediaControllerCallback2.BinderCallbackStub) this).parentRef.get();
                        return true;
                    case 12:
                        data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                        type = data.readInt();
                        callback = ((MediaControllerCallback2.BinderCallbackStub) this).parentRef.get();
                        return true;
                    case 13:
                        data.enforceInterface("android.support.v4.media.session.IMediaControllerCallback");
                        callback = ((MediaControllerCallback2.BinderCallbackStub) this).parentRef.get();
                        return true;
                    default:
                        // Binder's own onTransact answers its system transactions and returns
                        // false for any other code.
                        return super.onTransact(code, data, reply, flags);
                }
            }
            // Reached only for INTERFACE_TRANSACTION, since every other code returns inside the
            // switch.
            reply.writeString("android.support.v4.media.session.IMediaControllerCallback");
            return true;
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own Binder, so the local object is returned.
            return this;
        }
    }
}
