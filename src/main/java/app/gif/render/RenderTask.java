/*
 * Base for GifDrawable work run on an executor: run calls renderFrame only while the drawable is
 * not recycled. It reports any throwable to the default uncaught-exception handler, when one is
 * set, and then rethrows it.
 */
package app.gif.render;

public abstract class RenderTask implements Runnable {
    public final pl.droidsonroids.gif.GifDrawable renderer;

    public abstract void renderFrame();

    public RenderTask(pl.droidsonroids.gif.GifDrawable renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void run() {
        try {
            if (!this.renderer.isRecycled()) {
                renderFrame();
            }
        } catch (Throwable throwable) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            if (handler != null) {
                handler.uncaughtException(Thread.currentThread(), throwable);
            }
            throw throwable;
        }
    }
}
