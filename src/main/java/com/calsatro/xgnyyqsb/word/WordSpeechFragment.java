/*
 * Shows one word's spelling, phonetic and meaning, and lets the user play the word and sentence
 * audio. The user can also record their own pronunciation for about three seconds, have it scored
 * by a server and replay it. onCreateView binds the view fields, setWord must supply the Word
 * before bindData fills them, and bindListeners wires the buttons. A record tap asks for the
 * microphone permission and then startRecording drives an AudioRecorder and a one-second
 * PeriodicTask. When the recorder finishes merging, the PCM file becomes a WAV that is played back
 * and sent to uploadAudio, whose reply reaches handler on the main thread.
 */
package com.calsatro.xgnyyqsb.word;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.u580cu55f2u7a11u6c1bu5e7cu526du9bd7u5268u72e4u6690u5928u85d3_2;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import app.base.BaseFragment;
import app.ui.binding.ImageTextGridBinding;
import app.util.ActivityUtils;
import app.util.AudioRecorder;
import res.Drawables;
import app.res2.HtmlUtils;
import app.toast.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

public class WordSpeechFragment extends BaseFragment {

    public ImageTextGridBinding binding ;

    /**
     * Static players shared by every instance, so only one of each exists. playerOwner records
     * which fragment played last, and only that fragment's onDestroyView releases them.
     */
    public static MediaPlayer wordPlayer;
    public static MediaPlayer sentencePlayer;
    private static WordSpeechFragment playerOwner;
    public ImageView playSentenceButton;
    public ImageView playWordButton;

    public Word word;

    /**
     * Bound to the main looper, so replies posted by the HTTP helper may update views. Every
     * message first dismisses the loading dialog that uploadAudio shows.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if(loadingDialog != null){
                if(loadingDialog.isShowing())
                    loadingDialog.dismiss();
            }
            switch (msg.what) {
                // Message 48 passes its payload unchanged to the imported helper and skips the
                // score display.
                case 48:
                {
                    u580cu55f2u7a11u6c1bu5e7cu526du9bd7u5268u72e4u6690u5928u85d3_2.dua3ewddk2h3ehj(msg.obj);
                    break;
                }
                default:
                    // Code 129 carries a JSONArray whose first element is the score as text:
                    // "87.6" floors to 87 and shows 得分：87, and a missing element falls back to
                    // "-1", which shows -1. Any other code shows an error toast. Both paths
                    // re-show the playback button that startRecording hid.
                    if(msg.what == 129){
                        String result = ((JSONArray)msg.obj).optString(0,"-1");
                        int score = (int) Math.floor(Float.parseFloat(result));
                        scoreView.setText("得分：" + score);
                        playRecordButton.setVisibility(View.VISIBLE);
                    }else {
                        ToastHelper.showShort("语音评分出错。");
                        playRecordButton.setVisibility(View.VISIBLE);
                    }
            }
        }
    };

    /**
     * Only stores the chosen entry and updates no view, so bindData must run afterwards. A
     * position outside the list throws from List.get.
     */
    public void setWord(List<Word> wordlist, int position) {
        word = wordlist.get(position);
    }

    public TextView scoreView;
    public TextView wordView;
    public TextView phoneticView;
    public TextView meaningView;

    public ImageView recordToggleButton;
    public ImageView playRecordButton;

    public TextView recordTimeView;
    public TextView recordStatusView;

    /**
     * Count of timer ticks since the current take started; resetRecording sets it back to 0.
     */
    public int recordSeconds;

    public AudioRecorder recorder;
    public PeriodicTask countdownTimer; // 录音时间计数的定时器
    public String recordedPath; // 当前录制的文件路径
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null ;
        if (playerOwner == this) {
            if (wordPlayer != null) wordPlayer.release();
            if (sentencePlayer != null) sentencePlayer.release();
            wordPlayer = null;
            sentencePlayer = null;
            playerOwner = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer and releases the recorder even while a take is running; the view-level
        // cleanup is in onDestroyView.
        super.onDestroy();
        if (countdownTimer != null) {
            countdownTimer.stop();
            countdownTimer = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public void bindListeners() {
        playWordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playWordAudio();
            }
        });

        playSentenceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSentenceAudio();
            }
        });

        // 录音开始，同时开始计时，3秒自动停止
        // 录音结束后，执行上传评分，以及展示得分和录音播放的按钮
        recordToggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null) {
                    // Uses request code 1, and the callback acts only on that code and only on the
                    // first result entry.
                    activity.requestPermissions(1, new BaseActivity.PermissionCallback() {
                        @Override
                        public void onResult(int requestCode, int[] grantResults) {
                            if (requestCode == 1) {
                                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                    recordTimeView.setVisibility(View.VISIBLE);
                                    // startRecording toggles, so a tap during a take goes through
                                    // this same permission path and stops it.
                                    startRecording();
                                } else {
                                    Toast.makeText(activity, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, Manifest.permission.RECORD_AUDIO);
                }
            }
        });

        playRecordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playFromPath(recordedPath);
            }
        });
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A non-null timer means a take is running or was just stopped, so hiding the page stops
        // it and resets the recorder, counter and toggle icon.
        if (isHidden() && countdownTimer != null) {
            recordStatusView.setText("Stop");
            countdownTimer.stop();
            resetRecording();
        }
    }

    /**
     * Every step checks for null, so it can run when nothing is recording, as startRecording does
     * before each new take and the merge callback does after each take.
     */
    private void resetRecording() { // 清理指定变量和UI
        if (countdownTimer != null) {
            countdownTimer.stop();
            countdownTimer = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        recordSeconds = 0;
        recordTimeView.setText("00:00");
        recordToggleButton.setImageResource(Drawables.start);
    }

    /**
     * If the recorder reports STATUS_START, the tap stops the timer and the recorder and returns;
     * scoring then continues from the merge listener. Otherwise a fresh take begins.
     */
    private void startRecording() {
        if (getContext() == null) return;
        if (recorder != null) {
            if (recorder.getStatus() == AudioRecorder.Status.STATUS_START) {
                recordStatusView.setText("Stop");
                countdownTimer.stop();
                recorder.stopRecord();
                return;
            }
        }
        resetRecording();

        recorder = AudioRecorder.getInstance();
        playRecordButton.setVisibility(View.GONE);
        recordTimeView.setVisibility(View.VISIBLE);
        recordStatusView.setText("Recording");
        scoreView.setText("得分？");

        final String basePath;
        {
            // The current time in milliseconds becomes the base name, so each take gets its own
            // files in wtrecorder under the app files directory. The recorder receives the path
            // without an extension.
            String name = String.valueOf((new Date()).getTime());
            String recordDir = MyApplication.getAppContext().getFilesDir().getAbsolutePath() + "/wtrecorder/";
            File recordDirFile = new File(recordDir);
            if (!recordDirFile.exists()) recordDirFile.mkdirs();
            basePath = recordDirFile.getAbsolutePath() + "/" + name;
        }

        // The recorder writes basePath plus "_out.pcm", and this listener converts it to basePath
        // plus ".wav". recordedPath is set before the conversion, so the replay button always
        // targets the WAV.
        recorder.init(getContext(), basePath, new AudioRecorder.MergeListener() {
            @Override
            public void onMergeComplete() {
                if (binding == null) return;
                String recorderPath = basePath + "_out.pcm";
                final String savePath = basePath + ".wav";

                recordedPath = savePath;
                ActivityUtils.convertPcmToWav(recorderPath, savePath, true);

                // View work is posted to the main thread. Replay and upload happen only when the
                // WAV exists, and resetRecording runs either way to restore the start icon and
                // 00:00.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        File audioFile = new File(savePath);
                        if (audioFile.exists()) {
                            playFromPath(recordedPath);
                            uploadAudio(audioFile, word.getEn());
                        }
                        resetRecording();
                    }
                });
            }
        });

        recorder.startRecord(null);
        recordToggleButton.setImageResource(Drawables.stop);

        // 1秒一次的定时任务，显示录音的时长，录音最长3秒，到达后自动停止录音
        countdownTimer = new PeriodicTask(1000L, new PeriodicTask.TickListener() {
            @Override
            public void onTick() {
                if (binding == null) return;
                int elapsed = recordSeconds;
                int min = elapsed / 60;
                int sec = elapsed % 60;
                recordTimeView.setText(
                        (min < 10 ? "0" + min : "" + min) + ":" + (sec < 10 ? "0" + sec : "" + sec));
                recordSeconds += 1;
                if (elapsed == 3 && getContext() != null && recorder != null) {
                    try {
                        if (recorder.getStatus() == AudioRecorder.Status.STATUS_START) {
                            recordStatusView.setText("Stop");
                            countdownTimer.stop();
                            recorder.stopRecord();
                            return;
                        }
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 用本地路径播放录音
     * @param path 路径
     */
    private void playFromPath(String path) {
        // Creates a new player for each call, prepares it synchronously and starts it. On
        // completion the player releases itself and restores the suspend icon unless the view is
        // gone. Any failure, such as no recording yet, is printed and the call simply ends.
        try {
            MediaPlayer player = new MediaPlayer();
            player.setDataSource(path);
            player.prepare();
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    playRecordButton.setImageResource(Drawables.stop);
                }
            });
            player.start();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    if (binding == null) return;
                    playRecordButton.setImageResource(Drawables.suspend);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * settings.loaded chooses the route: a multipart post through stt2 with audio, text and format
     * fields, or audioscore with "pcm". Both routes receive handler, so their replies land in
     * handleMessage.
     */
    public void uploadAudio(File file, String keyword) {
        if(getActivity() == null) return;
        // Kept in the loadingDialog field so handleMessage can dismiss it when the reply arrives.
        loadingDialog = showLoadingDialog(getActivity(), "评分中...", true, null);
        if(MyApplication.settings.loaded){
            RequestParams params = new RequestParams();
            params.setMultipart(true);
            params.setUri("http://xx.vocab-server.example/index.php/api/stt");
            params.addBodyParameter("audio",file);
            params.addBodyParameter("text",keyword);
            params.addBodyParameter("format","amr");
            AsyncHttpPost.getInstance(handler).stt2(getActivity(), params);
        }else {
            AsyncHttpPost.getInstance(handler).audioscore(file, keyword, "pcm");
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Gives the binding's children role names. bindListeners and bindData use these fields, so
        // this must run before either of them.
        binding = ImageTextGridBinding.inflate(inflater,container,false) ;
        recordStatusView =  binding.textThree ;
        scoreView =  binding.textTwo ;
        wordView =  binding.textFour ;
        phoneticView = binding.textFive ;
        meaningView = binding.textSix ;
        playWordButton =  binding.imageOne ;
        playSentenceButton =  binding.imageTwo ;
        recordTimeView =  binding.textOne ;
        recordToggleButton =  binding.imageFour ;
        playRecordButton =  binding.imageThree ;
        return binding.getRootView();
    }
    public void playWordAudio() {
        // Claims the shared player and resets it if it exists, so a second tap restarts the clip.
        // When settings.loaded is false, a cached file cacheDir + curBook + "_" + name is tried
        // first: book b1 with apple.mp3 gives cacheDir + "b1_apple.mp3". If that file is absent,
        // the proxy URL for audio0url with the filename appended is used instead. prepareAsync
        // then starts playback in onPrepared and switches to the pause icon.
        playerOwner = this;

        if(wordPlayer == null){
            wordPlayer = new MediaPlayer();
            wordPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }else{
            wordPlayer.reset();
        }
        try {
            if(MyApplication.settings.loaded)
                wordPlayer.setDataSource("http://xx.vocab-server.example/upload/word/mp3/"+ word.getAudio_0());
            else {
                String cachedfile = MyApplication.cacheDir + MyApplication.settings.curBook+"_" +word.getAudio_0();
                String url = cachedfile ; //首先缓存路径
                if(!new File(cachedfile).exists()){ //缓存文件不存在时走代理地址
                    url = MyApplication.getProxy().getProxyUrl(this.word.audio0url + "&filename=" + word.getAudio_0());
                }
                wordPlayer.setDataSource(url);
            }
        }catch (IOException ex){
            // If the source cannot be set, the player is left reset and no playback starts.
            ex.printStackTrace();
            return ;
        }
        wordPlayer.prepareAsync();
        wordPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                playWordButton.setImageResource(Drawables.pause_b);
            }
        });
        wordPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if(binding == null) return;
                playWordButton.setImageResource(Drawables.suspend_b);
            }
        });

    }


    public void playSentenceAudio() {
        // Mirrors playWordAudio, but uses the sentence player, audio_1 and audio1url, with its own
        // button icons.
        playerOwner = this;
        if(sentencePlayer == null){
            sentencePlayer = new MediaPlayer();
            sentencePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        }else{
            sentencePlayer.reset();
        }
        try {
            if(MyApplication.settings.loaded)
                sentencePlayer.setDataSource("http://xx.vocab-server.example/upload/word/mp3/"+ word.getAudio_1());
            else {
                String cachedfile = MyApplication.cacheDir + MyApplication.settings.curBook+"_" +word.getAudio_1();
                String url = cachedfile ; //首先缓存路径
                if(!new File(cachedfile).exists()){ //缓存文件不存在时走代理地址
                    url = MyApplication.getProxy().getProxyUrl(this.word.audio1url + "&filename=" + word.getAudio_1());
                }
                sentencePlayer.setDataSource(url);
            }
        }catch (IOException ex){
            ex.printStackTrace();
            return ;
        }
        sentencePlayer.prepareAsync();
        sentencePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {
                mediaPlayer.start();
                playSentenceButton.setImageResource(Drawables.plays);
            }
        });
        sentencePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                if(binding == null) return;
                playSentenceButton.setImageResource(Drawables.play_small);
            }
        });

    }
    @Override
    public void bindData() {
        wordView.setText(word.getEn());
        phoneticView.setText(word.getPhonetic());
        if(word.getZh() != null){
            String text = word.getZh().replace("|","<br>").replace("\r\n","<br>");
            meaningView.setText(HtmlUtils.fromHtml(text));
        }
        if(word.getAudio_0() == null || word.getAudio_0().equals("")) {
            playWordButton.setVisibility(View.GONE);
        }
        if(word.getAudio_1() == null || word.getAudio_1().equals("")){
            playSentenceButton.setVisibility(View.GONE);
        }
    }
}
