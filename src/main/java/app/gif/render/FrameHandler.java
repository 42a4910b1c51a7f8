package app.gif.render;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.appcompat.app.u580cu55f2u7a11u6c1bu5e7cu526du9bd7u5268u72e4u6690u5928u85d3_2;

import java.lang.ref.WeakReference;

/**
 * Runs on the main looper and holds the drawable weakly, so queued messages don't keep it alive.
 * Once the drawable is collected, messages do nothing.
 */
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
            // what == -1 only requests a redraw.
            if (msg.what == -1) {
                parent.invalidateSelf();
                return;
            }
            for (Object out : parent.mListeners) {
                u580cu55f2u7a11u6c1bu5e7cu526du9bd7u5268u72e4u6690u5928u85d3_2.dua3ewddk2h3ehj(out);
                throw null;
            }
        }
    }
}
