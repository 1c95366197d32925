/*
 * Base for media controller callbacks that chooses a delivery route by platform level. On API 21
 * and above it builds a holder and wraps it in callbackProxy; below that it builds a binder stub
 * in binderCallback. The holder and the stub each hold the parent only through a WeakReference, so
 * neither keeps the callback alive on its own. The class also registers as a binder death
 * recipient.
 */
package unnamed;

import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.ParcelableVolumeInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class MediaControllerCallback2 implements IBinder.DeathRecipient {

    public MediaControllerCallback binderCallback;
    /**
     * When set, this proxy always wraps an Api21CallbackHolder. It stays null below API 21.
     */
    public Api21CallbackProxy<Api21CallbackHolder> callbackProxy;

    @Override
    public void binderDied() {
    }

    public MediaControllerCallback2() {
        // On API 21 and later, callbacks go through a holder and the proxy kept in callbackProxy,
        // and binderCallback stays null. Below 21, a binder stub is assigned instead, so readers of
        // binderCallback must allow null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Api21CallbackHolder holder = new Api21CallbackHolder(this);
            callbackProxy = new Api21CallbackProxy<>(holder);
        } else {
            binderCallback = new BinderCallbackStub(this);
        }
    }

    /**
     * Marker interface with no methods; it only bounds the proxy's type parameter.
     */
    public interface Api21Callback {
    }

    /**
     * Carries one callback object in a final field. The type bound keeps it to Api21Callback
     * implementations.
     */
    public static class Api21CallbackProxy<T extends Api21Callback> {

        public final T callback;

        public Api21CallbackProxy(T callback) {
            this.callback = callback;
        }
    }

    public static class Api21CallbackHolder implements Api21Callback {

        /**
         * A weak reference, so a holder retained elsewhere does not keep its parent alive. get
         * returns null once the parent is collected.
         */
        public final WeakReference<MediaControllerCallback2> parentRef;

        public Api21CallbackHolder(MediaControllerCallback2 parent) {
            parentRef = new WeakReference<>(parent);
        }
    }

    public static class BinderCallbackStub extends MediaControllerCallback.MediaControllerCallbackStub {

        /**
         * Weak like the holder's reference, so each override must allow get to return null after
         * the parent is collected.
         */
        public final WeakReference<MediaControllerCallback2> parentRef;

        public BinderCallbackStub(MediaControllerCallback2 parent) {
            parentRef = new WeakReference<>(parent);
        }

        @Override
        public void onExtrasChanged(Bundle extras) throws RemoteException {
            MediaControllerCallback2 parent = parentRef.get();
        }

        @Override
        public void onQueueTitleChanged(CharSequence title) throws RemoteException {
            MediaControllerCallback2 parent = parentRef.get();
        }

        @Override
        public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) throws RemoteException {
            MediaControllerCallback2 parent = parentRef.get();
        }

        @Override
        public void onSessionDestroyed() throws RemoteException {
            MediaControllerCallback2 parent = parentRef.get();
        }

        @Override
        public void onMetadataChanged(MediaMetadataCompat metadata) throws RemoteException {
            MediaControllerCallback2 parent = parentRef.get();
        }

        @Override
        public void onVolumeInfoChanged(ParcelableVolumeInfo info) throws RemoteException {
            MediaControllerCallback2 parent = parentRef.get();
        }
    }
}
