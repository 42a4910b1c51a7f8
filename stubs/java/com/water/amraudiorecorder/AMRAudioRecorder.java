/*
 * Records the microphone to one file as AMR-NB through MediaRecorder; a failed start or stop
 * releases the recorder, so isRecording reports only whether one is held.
 */
package com.water.amraudiorecorder;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * Stand-in for com.water.amraudiorecorder.AMRAudioRecorder (not served by any registry). Records the
 * microphone to dir/name as AMR-NB with android.media.MediaRecorder. stop() is safe when not recording.
 */
public class AMRAudioRecorder {
    private final String audioFilePath;
    private MediaRecorder recorder;

    public AMRAudioRecorder(String dir, String name) {
        audioFilePath = new File(dir, name).getPath();
    }

    public void start() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(audioFilePath);
        try {
            recorder.prepare();
            recorder.start();
        } catch (IOException | RuntimeException e) {
            recorder.release();
            recorder = null;
        }
    }

    public void stop() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException ignored) {
                // nothing was recorded
            }
            recorder.release();
            recorder = null;
        }
    }

    public boolean isRecording() {
        return recorder != null;
    }

    public String getAudioFilePath() {
        return audioFilePath;
    }
}
