/*
 * When the recorder reports its merge done, converts the PCM output beside the recording path into
 * a WAV file, then posts a DownloadRunnable to the UI thread to play and score it.
 */
package com.calsatro.xgnyyqsb.kewen;

import app.util.ActivityUtils;
import app.util.AudioRecorder;

/**
 * 录音结束后把PCM转换为WAV
 */
public class SpeechCallback implements AudioRecorder.MergeListener {
    public final RecordPermissionCallback callback;
    public final String filePath;
    public final CountdownTimer.TestItem.SentenceData sentence;

    public SpeechCallback(RecordPermissionCallback recordPermissionCallback, String path, CountdownTimer.TestItem.SentenceData sentenceData) {
        this.callback = recordPermissionCallback;
        this.filePath = (path);
        this.sentence = sentenceData;
    }

    @Override
    public void onMergeComplete() {
        // Skips conversion and playback when the activity is no longer alive.
        if (ActivityUtils.isActivityAlive(this.callback.clickListener.activity)) {
            String pcmname = filePath + "_out.pcm";
            String wavname = filePath + ".wav";
            ActivityUtils.convertPcmToWav(pcmname, wavname, true);
            this.callback.clickListener.activity.runOnUiThread(new DownloadRunnable(this, wavname));
        }
    }
}
