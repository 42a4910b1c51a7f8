package com.calsatro.xgnyyqsb.word;

import android.os.Handler;

/**
 * Implement {@link PeriodicTask.TickListener} and its onTick() function to be notified of the ticks.
 */
public class PeriodicTask {

    public long interval;
    public TickListener listener;
    public Handler handler;
    public boolean stopped;
    public Runnable ticker;

    /**
     * Create a periodic tick task and notify listener when every tick.
     * @param interval interval between each tick in millis.
     * @param listener the listener to accept the ticks.
     */
    public PeriodicTask(long interval, TickListener listener) {
        this.interval = interval;
        this.listener = listener;
        start();
    }

    /**
     * Stop and remove all pending ticks.
     */
    public void stop() {
        this.stopped = true;
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Start ticking.
     */
    public final void start() {
        this.stopped = false;
        // Handler() binds to the calling thread's Looper, so start() must run on a Looper thread,
        // and ticks run there too.
        this.handler = new Handler();
        this.ticker = new Runnable() {
            @Override
            public void run() {
                if (!stopped) {
                    listener.onTick();
                    // Rescheduled after onTick(), so the period is interval plus onTick() time. If
                    // onTick() calls stop(), this post still happens, and the stopped check above
                    // ends it.
                    handler.postDelayed(ticker, interval);
                }
            }
        };
        // The first tick fires after one full interval, not immediately.
        this.handler.postDelayed(this.ticker, this.interval);
    }

    /**
     * The tick listener.
     * Invoke callback on every interval specified.
     */
    public interface TickListener {
        void onTick();
    }

}
