/*
 * Handler holding its owner weakly; reference.get() returns null after the owner is collected.
 */
package unnamed;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakReferenceHandler<T> extends Handler {
    public final WeakReference<T> reference;

    public WeakReferenceHandler(T owner) {
        this.reference = new WeakReference<>(owner);
    }
}
