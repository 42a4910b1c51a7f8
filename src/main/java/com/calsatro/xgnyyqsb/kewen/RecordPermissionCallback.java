/*
 * Handles the answer to the record-audio request and toggles recording for the selected sentence.
 * A click while the recorder reports STATUS_START stops the countdown and the recorder; otherwise
 * it pauses any playing audio, switches the screen to recording mode, starts recording to a file
 * named after the sentence id, and starts a one-second PeriodicTask whose TimerTickListener counts
 * down the time limit. SpeechCallback, given the same path, takes over once recording ends.
 */
package com.calsatro.xgnyyqsb.kewen;

import android.view.View;
import android.widget.Toast;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.word.PeriodicTask;

import app.res2.LayoutIds2;
import app.toast.ToastHelper;
import app.util.AudioRecorder;

import java.io.File;

/**
 * 录音权限请求结果的回调接口实现
 */
public class RecordPermissionCallback implements BaseActivity.PermissionCallback {
    public final KewenList4Activity$5 clickListener;

    public RecordPermissionCallback(KewenList4Activity$5 activity5) {
        this.clickListener = activity5;
    }

    @Override
    public void onResult(int requestCode, int[] results) {
        if (requestCode == 1) {
            // Result code 0 is PackageManager.PERMISSION_GRANTED; an empty results array counts as
            // refused.
            if (results.length <= 0 || results[0] != 0) {
                Toast.makeText(this.clickListener.activity, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
            } else if (KewenList4Activity.getGroupIndex(this.clickListener.activity) <= -1 || KewenList4Activity.getSentenceIndex(this.clickListener.activity) <= -1) {
                ToastHelper.showShort("请选择要发音评测的句子！");
            } else {
                // Pauses lesson playback and resets its button and auto-play flag, so both players
                // are silent before recording starts.
                if (KewenList4Activity.getMediaPlayer(this.clickListener.activity).isPlaying()) {
                    KewenList4Activity.getMediaPlayer(this.clickListener.activity).pause();
                    KewenList4Activity.getBtnPlay(this.clickListener.activity).setText("开始播放");
                    KewenList4Activity.setAutoPlaying(this.clickListener.activity, false);
                }
                if (KewenList4Activity.getRecordingPlayer(this.clickListener.activity) != null && KewenList4Activity.getRecordingPlayer(this.clickListener.activity).isPlaying()) {
                    KewenList4Activity.getRecordingPlayer(this.clickListener.activity).pause();
                    KewenList4Activity.getImgPlayAudio(this.clickListener.activity).setImageResource(LayoutIds2.layoutBody);
                }
                // The selected index is used directly on the current sentence list, whose entries
                // must be SentenceData or the cast fails.
                CountdownTimer.TestItem.SentenceData sentenceData = (CountdownTimer.TestItem.SentenceData) KewenList4Activity.getCurrentSentences(this.clickListener.activity).get(KewenList4Activity.getSentenceIndex(this.clickListener.activity));
                // A second click while recording acts as stop: it does what TimerTickListener does
                // at time-out and returns without starting a new recording.
                if (KewenList4Activity.getPlaybackTask(this.clickListener.activity) != null && KewenList4Activity.getPlaybackTask(this.clickListener.activity).getStatus() == AudioRecorder.Status.STATUS_START) {
                    KewenList4Activity.getTxtLoading(this.clickListener.activity).setText("Stop");
                    KewenList4Activity.getTxtLoading(this.clickListener.activity).setVisibility(View.GONE);
                    KewenList4Activity.getTxtTimer(this.clickListener.activity).setVisibility(View.GONE);
                    KewenList4Activity.getWordLesson(this.clickListener.activity).stop();
                    KewenList4Activity.getPlaybackTask(this.clickListener.activity).stopRecord();
                    return;
                }
                KewenList4Activity.returnToLessonList(this.clickListener.activity);
                KewenList4Activity.getImgPlayAudio(this.clickListener.activity).setVisibility(View.VISIBLE);
                KewenList4Activity.getTxtLoading(this.clickListener.activity).setVisibility(View.VISIBLE);
                KewenList4Activity.getTxtLoading(this.clickListener.activity).setText("Recording");
                KewenList4Activity.getTxtTimer(this.clickListener.activity).setVisibility(View.VISIBLE);
                KewenList4Activity.getLayoutBilingual(this.clickListener.activity).setVisibility(View.GONE);
                KewenList4Activity.getImgTextF(this.clickListener.activity).setVisibility(View.GONE);
                KewenList4Activity.getImgTextA(this.clickListener.activity).setVisibility(View.GONE);
                KewenList4Activity.getImgTextC(this.clickListener.activity).setVisibility(View.GONE);
                KewenList4Activity.getImgTextE(this.clickListener.activity).setVisibility(View.GONE);
                KewenList4Activity.getImgTextD(this.clickListener.activity).setVisibility(View.GONE);
                KewenList4Activity.getImgTextB(this.clickListener.activity).setVisibility(View.GONE);
                // Time limit in seconds is one per five characters plus one; for example a
                // 12-character sentence gives 12 / 5 + 1 = 3, since integer division drops the
                // remainder.
                KewenList4Activity.setPendingScore(this.clickListener.activity, (sentenceData.getText().length() / 5) + 1);
                //开始录音
                KewenList4Activity.setPlaybackTask(this.clickListener.activity, AudioRecorder.getInstance());
                String audioName = "textrecord_" + sentenceData.getValue();
                String textAudioRecordDir = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/kewen_stt/";
                File audioRecordDirFile = new File(textAudioRecordDir);
                // Creates the kewen_stt folder under the app's files directory on first use so the
                // recorder can write there.
                if (!audioRecordDirFile.exists()) {
                    audioRecordDirFile.mkdirs();
                }
                String recordFilePath = audioRecordDirFile.getAbsolutePath() + "/" + audioName;
                // SpeechCallback gets the same base path, since it later reads the path plus
                // _out.pcm and writes the path plus .wav.
                KewenList4Activity.getPlaybackTask(this.clickListener.activity).init(this.clickListener.activity, recordFilePath, new SpeechCallback(this, recordFilePath, sentenceData));
                KewenList4Activity.getPlaybackTask(this.clickListener.activity).startRecord(null);
                KewenList4Activity.getImgToggle(this.clickListener.activity).setImageResource(LayoutIds2.layoutRow);
                // The countdown starts only after recording has started; each 1000 ms tick reads
                // and lowers the pending score set above.
                KewenList4Activity.setWordLesson(this.clickListener.activity, new PeriodicTask(1000L, new TimerTickListener(this)));
            }
        }
    }
}
