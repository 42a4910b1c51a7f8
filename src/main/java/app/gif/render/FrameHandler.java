/*
 * Relays GifDrawable events to the main thread: a message with what -1 triggers invalidateSelf,
 * and any other what notifies every listener in mListeners. The drawable is held through a weak
 * reference, so messages handled after it is collected are dropped.
 */
package app.gif.render;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public class FrameHandler extends Handler {
    public final WeakReference ownerRef;

    public FrameHandler(pl.droidsonroids.gif.GifDrawable parent) {
        super(Looper.getMainLooper());
        this.ownerRef = new WeakReference(parent);
    }

    @Override
    public void handleMessage(Message msg) {
        pl.droidsonroids.gif.GifDrawable parent = (pl.droidsonroids.gif.GifDrawable) this.ownerRef.get();
        if (parent != null) {
            if (msg.what == -1) {
                parent.invalidateSelf();
                return;
            }
            // Any other what is the loop number that each listener is told has completed.
            for (Object out : parent.mListeners) {
                ((pl.droidsonroids.gif.AnimationListener) out).onAnimationCompleted(msg.what);
            }
        }
    }
}
