/*
 * On each PeriodicTask tick while the activity is alive, shows the pending score as mm:ss, then
 * lowers it by one; at time-out it stops the countdown and the recorder.
 */
package com.calsatro.xgnyyqsb.kewen;

import android.view.View;

import app.util.ActivityUtils;
import app.util.AudioRecorder;

import com.calsatro.xgnyyqsb.word.PeriodicTask;

/**
 * 计时器Tick的回调接口实现
 */
public class TimerTickListener implements PeriodicTask.TickListener {
    public final RecordPermissionCallback callback;

    public TimerTickListener(RecordPermissionCallback recordPermissionCallback) {
        this.callback = recordPermissionCallback;
    }

    @Override
    public void onTick() {
        if (ActivityUtils.isActivityAlive(this.callback.clickListener.activity)) {
            // The value shown this tick is read before the decrement, so 75 shows 01:15 and leaves
            // 74.
            int timeScore = KewenList4Activity.getPendingScore(this.callback.clickListener.activity);
            int minutes = timeScore / 60;
            int seconds = timeScore % 60;
            String displayMinutes = minutes < 10 ? ("0" + minutes) : ("" + minutes);
            String displaySeconds = seconds < 10 ? ("0" + seconds) : ("" + seconds);
            KewenList4Activity.getTxtTimer(this.callback.clickListener.activity).setText(displayMinutes + ":" + displaySeconds);
            KewenList4Activity.setPendingScore(this.callback.clickListener.activity, KewenList4Activity.getPendingScore(this.callback.clickListener.activity) - 1);
            // Time-out is the tick that reads -1, one tick after 00:00 is shown; a limit of 3
            // shows 00:03, 00:02, 00:01, 00:00 and stops on the fifth tick.
            if (timeScore == -1 && KewenList4Activity.getPlaybackTask(this.callback.clickListener.activity) != null) {
                try {
                    if (KewenList4Activity.getPlaybackTask(this.callback.clickListener.activity).getStatus() == AudioRecorder.Status.STATUS_START) {
                        KewenList4Activity.getTxtLoading(this.callback.clickListener.activity).setText("Stop");
                        KewenList4Activity.getTxtLoading(this.callback.clickListener.activity).setVisibility(View.GONE);
                        KewenList4Activity.getTxtTimer(this.callback.clickListener.activity).setVisibility(View.GONE);
                        KewenList4Activity.getWordLesson(this.callback.clickListener.activity).stop();
                        KewenList4Activity.getPlaybackTask(this.callback.clickListener.activity).stopRecord();
                    }
                } catch (IllegalStateException e) {
                    // An IllegalStateException thrown inside this block is printed and the tick
                    // ends without rethrowing.
                    e.printStackTrace();
                }
            }
        }
    }
}
