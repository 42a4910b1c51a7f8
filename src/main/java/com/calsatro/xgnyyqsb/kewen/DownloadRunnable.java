/*
 * Runs on the UI thread after a recording is converted: if the WAV file exists it is played, then
 * either submitted for scoring with the sentence text or, for a sentence not marked scorable, a
 * fixed message is shown in the loading text.
 */
package com.calsatro.xgnyyqsb.kewen;

import android.view.View;

import java.io.File;

/**
 * 录音转换完成后，在UI线程上播放录音并提交评分
 */
public class DownloadRunnable implements Runnable {
    public final SpeechCallback speech;
    public final String path;

    public DownloadRunnable(SpeechCallback speechCallback, String audioFile) {
        this.speech = speechCallback;
        this.path = audioFile;
    }

    @Override
    public void run() {
        File file = new File(this.path);
        if (file.exists()) {
            KewenList4Activity.playAudioFile(this.speech.callback.clickListener.activity, this.path);
            if (this.speech.sentence.isScorable()) {
                this.speech.callback.clickListener.activity.submitAudioScore(file, this.speech.sentence.getText());
            } else {
                KewenList4Activity.getTxtLoading(this.speech.callback.clickListener.activity).setVisibility(View.VISIBLE);
                KewenList4Activity.getTxtLoading(this.speech.callback.clickListener.activity).setText("\u672c\u53e5\u4e0d\u8bc4\u5206\u3002");
            }
        }
        // Called whether or not the file exists.
        KewenList4Activity.returnToLessonList(this.speech.callback.clickListener.activity);
    }
}
