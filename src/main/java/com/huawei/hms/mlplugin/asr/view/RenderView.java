/*
 * Provides a SurfaceView base whose background thread repaints the surface about every 16 ms. Each
 * pass calls the subclass's drawBackground, and calls drawFrame only while rendering is enabled.
 * The surface callbacks own the thread: surfaceCreated builds a new one, window focus or resume()
 * starts it, and surfaceDestroyed stops it for good. One static lock, shared by all instances,
 * guards the thread's flags and each locked-canvas draw.
 */
package com.huawei.hms.mlplugin.asr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.huawei.hms.mlplugin.asr.AsrLogger;

import java.lang.ref.WeakReference;
import java.util.List;

public abstract class RenderView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Static, so every RenderView in the process serializes its frames and stop requests on the
     * same monitor.
     */
    private static final Object mLock = new byte[0];
    private RenderThread renderThread;
    /**
     * Toggled by resume and pause; while it is false the thread still draws the background but
     * skips drawFrame.
     */
    private boolean renderEnabled = false;
    private List<Object> pendingDrawables;

    protected abstract void drawBackground(Canvas canvas);

    protected abstract void drawFrame(Canvas canvas, long elapsedMillis);

    public RenderView(Context context) {
        this(context, null);
    }

    public RenderView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RenderView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        getHolder().addCallback(this);
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.pendingDrawables = null;
        if (this.pendingDrawables != null && this.pendingDrawables.isEmpty()) {
            throw new IllegalStateException();
        }
        // The new thread is not started here; it waits for onWindowFocusChanged or resume. A
        // thread is never reused after surfaceDestroyed, so each surface gets a fresh one.
        this.renderThread = new RenderThread(this);
    }

    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        synchronized (mLock) {
            // stopRequested ends the run loop after its current sleep. The thread cannot be
            // restarted, since startRenderThread only starts a thread still in the NEW state.
            this.renderThread.running = false;
            this.renderThread.stopRequested = true;
        }
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Losing focus, or gaining it while rendering is disabled, still starts the thread so the
        // background gets drawn; only focus with rendering enabled goes through resume.
        if (!hasWindowFocus || !this.renderEnabled) {
            startRenderThread();
        } else {
            resume();
        }
    }

    public void resume() {
        this.renderEnabled = true;
        startRenderThread();
    }

    private void startRenderThread() {
        // running guards against a double start. Calling Thread.start on a started thread throws,
        // so the state check and the catch keep repeated calls harmless.
        if (this.renderThread != null && !this.renderThread.running) {
            this.renderThread.running = true;
            try {
                if (this.renderThread.getState() == Thread.State.NEW) {
                    this.renderThread.start();
                }
            } catch (Exception e) {
                AsrLogger.error("RenderView", "startThread e = " + e.getMessage());
            }
        }
    }

    public void pause() {
        this.renderEnabled = false;
    }

    static final class RenderThread extends Thread {

        /**
         * Weak, so the thread does not keep a detached view alive; once the view is collected, the
         * loop exits.
         */
        private WeakReference<RenderView> viewRef;
        boolean running = false;
        private boolean stopRequested = false;

        private boolean ready = false;

        public RenderThread(RenderView renderView) {
            super("RenderThread");
            this.viewRef = new WeakReference<>(renderView);
        }

        private RenderView getView() {
            return viewRef.get();
        }

        public final void run() {
            // The elapsedMillis passed to drawFrame counts from thread start, not from the last
            // resume.
            long startTime = SystemClock.elapsedRealtime();
            while (!stopRequested) {
                synchronized (RenderView.mLock) {
                    if (running) {
                        RenderView view = getView();
                        SurfaceHolder holder = view != null ? view.getHolder() : null;
                        RenderView current = getView();
                        if (holder == null || current == null) {
                            running = false;
                            return;
                        }
                        // lockCanvas may return null while the surface is not ready; that pass
                        // then draws nothing.
                        Canvas canvas = holder.lockCanvas();
                        if (canvas != null) {
                            current.drawBackground(canvas);
                            if (current.renderEnabled) {
                                long elapsedMillis = SystemClock.elapsedRealtime() - startTime;
                                List<Object> drawables = current.pendingDrawables;
                                if (drawables != null) {
                                    int size = drawables.size();
                                    for (int i = 0; i < size; i++) {
                                        current.pendingDrawables.get(i);
                                    }
                                } else {
                                    current.drawFrame(canvas, elapsedMillis);
                                }
                            }
                            holder.unlockCanvasAndPost(canvas);
                        }
                    }
                }
                try {
                    // The 16 ms sleep caps the loop near 60 passes per second, plus drawing time.
                    // An interrupt is only logged, and the loop continues.
                    sleep(16);
                } catch (InterruptedException e) {
                    AsrLogger.error("RenderView", "InterruptedException e = " + e.getMessage());
                }
            }
        }
    }
}
