/*
 * Shows one word from a list (spelling, phonetic and translation), streams up to two reference
 * pronunciations from the server, records the learner's own pronunciation as an AMR file, plays it
 * back and uploads it for scoring. load(list, index) must run before the base fragment's init
 * methods, because initView, initData and refreshStar read nowword and wordArrayList. A record
 * press starts AMRAudioRecorder and a one-second EasyTimer; a second press or the timer's
 * automatic stop ends it, plays the file and sends it through stt. The reply reaches sttHandler,
 * which turns the score into a star level stored on the shared Word and tells the hosting activity
 * through OnReadBundleDataChangeListener. When the page is hidden, setUserVisibleHint reports a
 * raised level to the server.
 */
package com.calsatro.xgnyyqsb.letter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.gyf.barlibrary.ImmersionBar;
import com.water.amraudiorecorder.AMRAudioRecorder;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.fragment.BaseFragment;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import app.util.AppPrefs;
import com.calsatro.xgnyyqsb.word.EasyTimer;
import com.calsatro.xgnyyqsb.word.Stt;
import com.calsatro.xgnyyqsb.word.Word;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_letter_read)
public class LetterReadFragment extends BaseFragment {
    // =======================================录音功能所需变量=================================
    private static MediaPlayer mediaPlayer;
    private static MediaPlayer mediaPlayer2;
    /**
     * Plays back the learner's own recording; play() releases and replaces it on every call.
     */
    private MediaPlayer mPlayer;
    private EasyTimer mAudioTimeLabelUpdater;//动态计时
    /**
     * Seconds since recording began; it is incremented once per timer tick and set back to 0 by
     * resetRecording.
     */
    private int mRecordTimeInterval;//计时变量
    /**
     * Non-null only during a recording session; the record button uses null to decide whether a
     * press starts or stops.
     */
    private AMRAudioRecorder mRecorder;//第三方录音库
    /**
     * Full path returned by the recorder after it stops; the replay button plays it again.
     */
    private String audio_path;//录音的文件路径
    /**
     * File name only, built from the current time in milliseconds plus ".amr".
     */
    private String record_path;//录音的文件名
    private static final int GET_RECODE_AUDIO = 1;
    private static String[] PERMISSION_AUDIO = {
            Manifest.permission.RECORD_AUDIO};

    @ViewInject(R.id.stiv1)
    ImageView stiv1;
    @ViewInject(R.id.stiv2)
    ImageView stiv2;
    @ViewInject(R.id.stiv3)
    ImageView stiv3;
    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.tv3)
    TextView tv3;
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.textView) private TextView textView;

    @ViewInject(R.id.audio_iv_1)
    private ImageView audio_iv_1;
    @ViewInject(R.id.audio_iv_2)
    private ImageView audio_iv_2;
    // 录音小图标
    @ViewInject(R.id.record_ib) private ImageView record_ib;

    // 辅助录音小图标
    @ViewInject(R.id.play_ib) private ImageView play_ib;

    // 记时器
    @ViewInject(R.id.recordingTime) private TextView mRecordingTime;

    @ViewInject(R.id.score_tv) private TextView score_tv;

    /**
     * Obtained in initData by casting the hosting activity, so a host that does not implement the
     * interface fails there with a ClassCastException.
     */
    private OnReadBundleDataChangeListener onReadBundleDataChangeListener;

    /**
     * The element at _index in wordArrayList; itask2 holds the star level earned so far (0 to 3),
     * and task2 holds the level last sent to the server.
     */
    private Word nowword;

    private int _index;
    List<Word> wordArrayList;

    /**
     * Receives the scoring reply posted by AsyncHttpPost; the wait dialog is closed for any reply
     * before the result is read.
     */
    Handler sttHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (dialog!=null&&dialog.isShowing()) {
                dialog.dismiss();
            }
            // The rate is floored, so 85.2 gives 85 and sets level 3. 79.9 gives 79 and raises the
            // level to 2 only when it is lower, so a weaker attempt never lowers stars. Below 30
            // the level is unchanged.
            if (msg.what == 4) {
                Stt stt = (Stt) msg.obj;
                int score = (int) Math.floor(stt.getRate());
                score_tv.setText("得分"+score);
                if (score >= 80) {
                    nowword.setItask2(3);
                } else if (score < 80 && score >= 60) {
                    if (nowword.getItask2() < 2) nowword.setItask2(2);
                } else if (score < 60 && score >= 30) {
                    if (nowword.getItask2() < 1) nowword.setItask2(1);
                }
                refreshStar();
                // The whole list is passed because nowword is one of its elements and was changed
                // in place.
                onReadBundleDataChangeListener.OnReadDataChanged(wordArrayList);
            }else {
                score_tv.setText("得分19");
            }

        }
    };

    @Override
    protected void initData() {
        onReadBundleDataChangeListener = (OnReadBundleDataChangeListener) getActivity();
        tv1.setText(nowword.getEn());
        tv2.setText(nowword.getPhonetic());
        tv3.setText(nowword.getZh());
        // A null or empty audio name hides the matching play button, so play0 and play1 are only
        // reachable when a name exists.
        if (nowword.getAudio_0() == null || nowword.getAudio_0().equals("")) audio_iv_1.setVisibility(View.GONE);
        if (nowword.getAudio_1() == null || nowword.getAudio_1().equals("")) audio_iv_2.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        // The position is shown 1-based, e.g. _index 0 in a list of 12 words shows "单词发音1/12".
        title_tv.setText("单词发音"+(_index+1)+"/"+wordArrayList.size());
        refreshStar();
    }

    /**
     * Lights stars cumulatively for levels 1 to 3. It only ever switches stars on, so level 0 or
     * any other value leaves the layout's images as they are.
     */
    public void refreshStar() {
        int t = nowword.getItask2();
        if (t == 1) {
            stiv1.setImageResource(R.mipmap.star_1);
        } else if (t == 2) {
            stiv1.setImageResource(R.mipmap.star_1);
            stiv2.setImageResource(R.mipmap.star_1);
        } else if (t == 3) {
            stiv1.setImageResource(R.mipmap.star_1);
            stiv2.setImageResource(R.mipmap.star_1);
            stiv3.setImageResource(R.mipmap.star_1);
        }
    }

    @Override
    protected void setListener() {
        audio_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play0();
            }
        });
        audio_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play1();
            }
        });
        // On the first press mRecorder is null and a new session starts; a press while recording
        // stops, plays and uploads.
        record_ib.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The permission is only requested, not awaited, so recording starts in this same
                // click whatever the answer.
                verifyAudioPermissions(getActivity());
                // Initialization
                if (mRecorder == null) {
                    play_ib.setVisibility(View.GONE);
                    textView.setText("Recording");
                    score_tv.setText("得分？");
                    record_path = new Date().getTime() + ".amr";
                    // Clears any leftover timer or recorder and zeroes the counter before the new
                    // session begins.
                    resetRecording();

                    // Recordings go under the app's internal files folder in "wtrecorder", which
                    // is created on first use.
                    String PATH = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/wtrecorder/";
                    File file = new File(PATH);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    mRecorder = new AMRAudioRecorder(PATH, record_path);
                    mRecorder.start();

                    record_ib.setImageResource(R.mipmap.icon_play);
                    // Runs every 1000 ms and shows the counter as mm:ss, e.g. 75 seconds gives
                    // "01:15".
                    mAudioTimeLabelUpdater = new EasyTimer(1000, new EasyTimer.CallBack() {
                        @Override
                        public void execute() {
                            int recordTimeInterval = mRecordTimeInterval;

                            int minInterval = recordTimeInterval / 60;
                            int secInterval = recordTimeInterval % 60;

                            String timeLabelMin = (minInterval < 10 ? "0" : "") + minInterval;
                            String timeLabelSec = (secInterval < 10 ? "0" : "") + secInterval;

                            mRecordingTime.setText(timeLabelMin + ":" + timeLabelSec);
                            mRecordTimeInterval++;

                            // The check uses the value read before the increment, so the automatic
                            // stop happens on the tick that displays "00:05". It repeats the
                            // manual stop branch.
                            if (recordTimeInterval == 5 && mRecorder.isRecording()) {
                                textView.setText("Stop");
                                record_ib.setImageResource(R.mipmap.role_record0);
                                // The timer stops before the recorder, and the file path is read
                                // before resetRecording sets mRecorder to null.
                                mAudioTimeLabelUpdater.stop();
                                mRecorder.stop();
                                audio_path = mRecorder.getAudioFilePath();
                                play(audio_path);
                                File af = new File(audio_path);
                                stt(af, nowword.getEn());
                                // Sets mRecorder to null so the next press starts a fresh session.
                                resetRecording();
                            }
                        }
                    });
                }
                // Recording control
                else {
                    // If a recorder exists but is not recording, the press does nothing.
                    if (mRecorder.isRecording()) {
                        //停止录音
                        textView.setText("Stop");
                        record_ib.setImageResource(R.mipmap.role_record0);
                        mAudioTimeLabelUpdater.stop();
                        mRecorder.stop();
                        audio_path = mRecorder.getAudioFilePath();
                        play(audio_path);
                        File af = new File(audio_path);
                        stt(af, nowword.getEn());
                        resetRecording();
                    }
                }
            }
        });
        play_ib.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                play(audio_path);
            }
        });

        // The permission is also requested once when the listeners are set, so it is usually
        // settled before the first record press.
        verifyAudioPermissions(getActivity());
    }

    /**
     * Requests RECORD_AUDIO with request code GET_RECODE_AUDIO only when it is not already
     * granted.
     */
    public static void verifyAudioPermissions(Activity activity) {
        //检查录音权限

        int permission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, PERMISSION_AUDIO, GET_RECODE_AUDIO);
        }
    }

    /**
     * Streams the first reference sound from the server's word-audio folder, named by getAudio_0.
     * The first call creates the static player and later calls reuse it. Preparation is
     * asynchronous: the icon switches to its animated image on start and back on completion.
     */
    public void play0() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer.setDataSource("http://xx.vocab-app.example/upload/word/mp3/" + nowword.getAudio_0());
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audio_iv_1.setImageResource(R.mipmap.nan_gif);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        audio_iv_1.setImageResource(R.mipmap.nan);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // reset() returns a used player to the idle state, which setDataSource requires before
            // a new source can be set.
            mediaPlayer.reset();
            try {
                mediaPlayer.setDataSource("http://xx.vocab-app.example/upload/word/mp3/" + nowword.getAudio_0());
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    audio_iv_1.setImageResource(R.mipmap.nan_gif);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audio_iv_1.setImageResource(R.mipmap.nan);
                }
            });
        }
    }

    /**
     * Stops and drops whichever of the timer and recorder exist, zeroes the counter, and restores
     * the "00:00" label and the record icon. It does nothing harmful when neither is active.
     */
    private void resetRecording() {
        if (mAudioTimeLabelUpdater != null) {
            mAudioTimeLabelUpdater.stop();
            mAudioTimeLabelUpdater = null;
        }

        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder = null;
        }

        mRecordTimeInterval = 0;
        mRecordingTime.setText("00:00");
        record_ib.setImageResource(R.mipmap.role_record0);
    }

    /**
     * Uses synchronous prepare(), so start() can follow at once. Any failure, including a null
     * path before anything has been recorded, is caught and printed.
     */
    private void play(String audio_path) {
        if (mPlayer != null) {
            mPlayer.release();
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(audio_path);
            mPlayer.prepare();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    play_ib.setImageResource(R.mipmap.icon_play);
                }
            });
            mPlayer.start();
            mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    play_ib.setImageResource(R.mipmap.role_hf0);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a wait dialog and posts a multipart request with the audio file, the expected text and
     * format "amr". The reply goes to sttHandler, which closes the dialog. The replay button is
     * shown so the learner can hear the recording again.
     */
    public void stt(File file, String text) {
        dialog = showWaitDialog("评分中...", true, null);
        RequestParams rp = new RequestParams();
        rp.setUri("http://xx.vocab-app.example/index.php/api/stt");
        rp.setMultipart(true);
        rp.addBodyParameter("audio", file);
        rp.addBodyParameter("text", text);
        rp.addBodyParameter("format", "amr");
        AsyncHttpPost.getInstance(sttHandler).stt(getActivity(), rp);
        play_ib.setVisibility(View.VISIBLE);
    }

    /**
     * Same flow as play0 for the second reference sound, using getAudio_1, mediaPlayer2 and the nv
     * images.
     */
    public void play1() {
        if (mediaPlayer2 == null) {
            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer2.setDataSource("http://xx.vocab-app.example/upload/word/mp3/" + nowword.getAudio_1());
                mediaPlayer2.prepareAsync();
                mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audio_iv_2.setImageResource(R.mipmap.nv_gif);
                    }
                });
                mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        audio_iv_2.setImageResource(R.mipmap.nv);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer2.reset();
            try {
                mediaPlayer2.setDataSource("http://xx.vocab-app.example/upload/word/mp3/" + nowword.getAudio_1());
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer2.prepareAsync();
            mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    audio_iv_2.setImageResource(R.mipmap.nv_gif);
                }
            });
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    audio_iv_2.setImageResource(R.mipmap.nv);
                }
            });
        }
    }

    /**
     * Ends any recording and releases all three players before the base teardown; the static
     * players are set to null so the next instance creates fresh ones.
     */
    @Override
    public void onDestroyView() {
        resetRecording();
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (mediaPlayer2 != null) {
            mediaPlayer2.release();
            mediaPlayer2 = null;
        }
        super.onDestroyView();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    /**
     * Must be called before the view is initialised; an index outside the list makes list.get
     * throw IndexOutOfBoundsException.
     */
    public void load(List<Word> list, int i) {
        wordArrayList = list;
        _index = i;
        nowword = list.get(i);

    }

    /**
     * Runs when the page is hidden, treating a null task2 as "0". An equal level returns at once.
     * A higher level is copied into task2 and sent with the user, book, unit and word ids: task2
     * "1" with itask2 3 becomes "3" and sends 3. A lower level is never sent. A non-numeric task2
     * makes parseInt throw.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!getUserVisibleHint()) {
            if(nowword.getTask2()==null) nowword.setTask2("0");
            if (nowword.getItask2() == Integer.parseInt(nowword.getTask2())) return;
            if (nowword.getItask2() > Integer.parseInt(nowword.getTask2())) {
                nowword.setTask2(nowword.getItask2()+"");
                AsyncHttpPost.getInstance(null)
                        .user_completed_task2(AppPrefs.getUserId(getActivity()),
                                nowword.getBook_id(),
                                nowword.getUnit_id(),
                                nowword.getWord_id(),
                                nowword.getItask2()+"");
            }
        }
    }

    /**
     * Implemented by the host activity, which receives the full word list after a score changes a
     * word's star level.
     */
    public interface OnReadBundleDataChangeListener {
        void OnReadDataChanged(List<Word> wordList);
    }
}
