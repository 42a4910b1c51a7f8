/*
 * Shows a word list one word at a time with its picture and audio, and can step through the list
 * automatically. onCreate parses the list from a shared JSON string, shows the first word and
 * prepares its audio on one MediaPlayer. It also attaches a completion listener that, after a
 * delay, replays the word or moves on to the next. playCurrentWord refreshes the views and
 * prepares the next clip on that same player, and the prepared listener set in onCreate starts it.
 * The play button, the settings screen and the lifecycle methods steer the walk through the shared
 * isPlaying, currentIndex and repeatIndex fields.
 */
package com.calsatro.xgnyyqsb.word;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.List;

import common.AppResources;
import common.HtmlUtils;
import app.ui.binding.DetailBinding;
import json.JsonUtil;
import app.util.AppPrefs;
import app.toast.ToastHelper;
import ui.ActivityNavigator;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Views come from the shared DetailBinding layout, whose fields are reused under different roles
 * here; for example, the word counter is the binding's titleText.
 */
public class WordOrderPlayActivity extends BaseActivity {
    public TextView titleText;
    /**
     * Filled once in onCreate. It stays null when the JSON is missing or empty, and
     * playCurrentWord checks for that before touching anything else.
     */
    public List<Word> wordList;
    public ImageOptions detailOptions ;
    /**
     * Static, so other classes can reach the player through getMediaPlayer; it holds the player
     * made by the most recent onCreate that got past the data checks, until that screen is destroyed.
     */
    public static MediaPlayer mediaPlayer5;
    /**
     * This screen's own player, so onDestroy releases the one this instance made even if the
     * static field has since been replaced.
     */
    private MediaPlayer ownPlayer;
    /**
     * Runs on the main looper and holds the delayed advance steps. Clearing it on button clicks
     * and in onDestroy keeps a queued step from firing later.
     */
    private final Handler advanceHandler = new Handler(Looper.getMainLooper());
    /**
     * Zero-based position in wordList. The counter shows it plus one, so index 0 reads "1/n".
     */
    public int currentIndex = 0;

    public DetailBinding binding;

    public TextView englishText;
    public TextView phoneticText;
    public TextView chineseText;
    public TextView progressText;
    public ImageView imageView;
    public Button playButton;
    public LinearLayout backLayout,settingsLayout;

    /**
     * Starts true, so the first clip prepared in onCreate starts without a tap. Every start and
     * every delayed advance checks this flag.
     */
    public boolean isPlaying = true;

    public int pauseInterval = 2000;  // 停顿间隔时间
    public int repeatCount = 2;       // 重复次数
    /**
     * Counts how many plays of the current word have already finished. With repeatCount 2 it moves
     * 0 to 1 and then resets when the index advances.
     */
    public int repeatIndex = 0;       // 当前重复次数的索引
    public TextView settingsLabel;


    /**
     * Returns null before any onCreate has got past the data checks, and after the owning screen
     * is destroyed.
     */
    public static MediaPlayer getMediaPlayer(){
        return mediaPlayer5;
    }


    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ActivityNavigator.setupStatusBar(this, binding.headerBinding.statusBar);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Inflating and setting the content view here binds every view field that onCreate and
        // bindListeners use later.
        binding = DetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        titleText=binding.headerBinding.titleText;
        englishText=binding.descriptionText;
        phoneticText=binding.priceText;
        chineseText=binding.statusText;
        progressText=binding.titleText;
        imageView=binding.imageView;
        playButton=binding.firstButton;
        backLayout=binding.headerBinding.backLayout;
        settingsLayout=binding.headerBinding.settingsLayout;
        settingsLabel=binding.headerBinding.settingsLabel;

        // Posted, so the resize runs on a later main-thread pass instead of inside initLayout.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                // Height is 30% of the screen width, and width is 1.5 times that, capped at the
                // screen height. For example, width 1080 gives height 324 and width 486.
                int imageHeight = (int) Math.floor(MyApplication.getScreenSize().width * 0.3);
                int imageWidth=(int) Math.min(imageHeight * 1.5, MyApplication.getScreenSize().height);

                ViewGroup.LayoutParams params = imageView.getLayoutParams();
                params.height = imageHeight; // 设置新的高度
                params.width = imageWidth;
                imageView.setLayoutParams(params);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Later steps use the view fields, so these must already be bound by this point.
        if(!checkAuthorized()) return;

        titleText.setText("单词趣背");
        settingsLabel.setText("跟读设置");
        settingsLayout.setVisibility(View.VISIBLE);

        detailOptions= new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setFailureDrawableId(AppResources.layoutHeader) //加载失败的组件
                .build();


        // The word data comes from a static string held elsewhere. Null or empty input shows an
        // error toast and leaves the screen without a player.
        String json= app.res2.HtmlUtils.wordsJson;
        if(json==null||json.equals("")){
            ToastHelper.showLong("数据错误！");
            return;
        }

        // An unparsable or empty list also stops here, so every later step can assume at least one
        // word.
        wordList= JsonUtil.parseList(json, Word.class);
        if(wordList==null||wordList.size()<=0){
            ToastHelper.showLong("数据为空！");
            return;
        }
        progressText.setText("1/"+wordList.size());

        // 初始化 MediaPlayer
        mediaPlayer5 = new MediaPlayer();
        // Keeping the player in both fields lets other classes reach it through getMediaPlayer
        // while onDestroy still knows which one belongs to this screen.
        ownPlayer = mediaPlayer5;
        mediaPlayer5.setAudioStreamType(AudioManager.STREAM_MUSIC);

        englishText.setText(wordList.get(currentIndex).getEn());
        phoneticText.setText(wordList.get(currentIndex).getPhonetic());
        // The Chinese text is only set when present here; playCurrentWord formats it without this
        // null check.
        if (wordList.get(currentIndex).getZh()!=null)
            chineseText.setText(HtmlUtils.formatText(wordList.get(currentIndex).getZh()));

        // When session.loaded is set, media comes from the fixed remote base address. Otherwise a
        // cached file named cacheDir + curBook + "_" + filename is used if it exists, else a proxy
        // URL built from the word's URL plus "&filename=" and the name.
        if (session.loaded){
            x.image().bind(imageView,"http://media.wordapp.example/upload/word/img/"+wordList.get(0).getPhoto(),detailOptions,null);
        }else{
            String newPath= MyApplication.cacheDir+session.curBook+"_"+wordList.get(0).getPhoto();

            File flag=new File(newPath);
            if (!flag.exists()){
                newPath=MyApplication.getProxy().getProxyUrl(wordList.get(0).photourl+"&filename="+wordList.get(0).getPhoto());
            }

            x.image().bind(imageView,newPath,detailOptions,null);
        }

        // The player was just created, so this check passes on a fresh start.
        if (mediaPlayer5 != null && !mediaPlayer5.isPlaying()) {

            // The first audio name is preferred and the second is only used when the first is
            // empty.
            if (!TextUtils.isEmpty(wordList.get(currentIndex).getAudio_0())){
                try {
                    if (session.loaded){
                        mediaPlayer5.setDataSource("http://media.wordapp.example/upload/word/mp3/" + wordList.get(currentIndex).getAudio_0());
                    }else{
                        String newPath= MyApplication.cacheDir+session.curBook+"_"+wordList.get(currentIndex).getAudio_0();
                        File flag=new File(newPath);
                        if (!flag.exists()){
                            newPath=MyApplication.getProxy().getProxyUrl(wordList.get(currentIndex).audio0url+"&filename="+wordList.get(currentIndex).getAudio_0());
                        }
                        mediaPlayer5.setDataSource(newPath);
                    }

                    // Preparation is asynchronous, and the prepared listener starts playback only
                    // while isPlaying is still true.
                    mediaPlayer5.prepareAsync();
                    mediaPlayer5.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (isPlaying){
                                mp.start();
                            }

                        }
                    });

                }catch (IOException e){
                    e.printStackTrace();
                }
            }else{
                // With neither audio name set, onCreate returns here before the completion
                // listener below is attached.
                if (TextUtils.isEmpty(wordList.get(currentIndex).getAudio_1())) {
                    return;
                }

                try {
                    if (session.loaded){
                        mediaPlayer5.setDataSource("http://media.wordapp.example/upload/word/mp3/" + wordList.get(currentIndex).getAudio_1());
                    }else{
                        String newPath=MyApplication.cacheDir+session.curBook+"_"+wordList.get(currentIndex).getAudio_1();
                        File flag=new File(newPath);
                        if (!flag.exists()){
                            newPath=MyApplication.getProxy().getProxyUrl(wordList.get(currentIndex).audio1url+"&filename="+wordList.get(currentIndex).getAudio_1());
                        }
                        mediaPlayer5.setDataSource(newPath);
                    }

                    mediaPlayer5.prepareAsync();
                    mediaPlayer5.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (isPlaying){
                                mp.start();
                            }

                        }
                    });

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // 设置播放完成监听器
            mediaPlayer5.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {


                    // Auto-advance only happens when the stored auto-play preference is on.
                    // Otherwise each clip simply ends.
                    if (AppPrefs.isAutoPlay(WordOrderPlayActivity.this)){
                        // Three cases: a word before the last one advances, the last word repeats
                        // and then stops, and an index past the end stops at once.
                        if(currentIndex<wordList.size()-1){
                            if (isPlaying) {

                                // This wait is the pause between plays; isPlaying is read again
                                // after it before moving on.
                                // 等待停顿时间
                                advanceHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                // Checked again after the delay, so a pause tapped during the wait
                                // stops the walk.
                                if (isPlaying){

                                    // 如果当前索引的单词还有重复播放，增加重复次数索引
                                    if (repeatIndex < repeatCount - 1) {
                                        // Each word plays repeatCount times in total. With
                                        // repeatCount 2, word 0 plays at repeatIndex 0 and then 1,
                                        // and the next completion moves to word 1 with repeatIndex
                                        // back at 0. A repeatCount of 1 or less plays each word
                                        // once.
                                        repeatIndex++;
                                    } else {
                                        // 重复次数已经结束，移动到下一个单词
                                        currentIndex++;
                                        repeatIndex = 0;
                                    }

                                    // 播放下一次或下一个单词
                                    playCurrentWord(mp);
                                }
                                    }
                                }, pauseInterval);
                            }
                        }else if (currentIndex==wordList.size()-1){
                            // 自动到尽头  停！
                            if (isPlaying) {

                                // 等待停顿时间
                                advanceHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                // The last word still gets its repeats; after the final one,
                                // isPlaying turns false and the button offers a replay.
                                if (isPlaying) {


                                    // 最后一个单词的重复次数未完成
                                    if (repeatIndex < repeatCount - 1) {
                                        repeatIndex++;
                                        playCurrentWord(mp);  // 播放最后一个单词
                                    } else {
                                        // 最后一个单词已经播放完毕，结束播放
                                        isPlaying = false;
                                        playButton.setText("重放");
                                    }

                                }
                                    }
                                }, pauseInterval);
                            }
                        }else {
                            // 全部播放完毕
                            isPlaying = false;
                            // Only reached when currentIndex is past the last word, for example
                            // after setCurrentIndex was given a larger value.
                            playButton.setText("重放");
                        }
                    }

                }
            });
        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // This screen's player is released here.
        advanceHandler.removeCallbacksAndMessages(null);
        // Pending advance steps are removed first, and isPlaying is cleared, so no queued step can
        // reach the player after it is released.
        isPlaying = false;
        if (ownPlayer != null) {
            ownPlayer.release();
            // The static field is cleared only if it still points at this screen's player, so a
            // player created by a newer screen stays reachable.
            if (mediaPlayer5 == ownPlayer) mediaPlayer5 = null;
            ownPlayer = null;
        }

        if (!checkAuthorized()) return;

        if (mediaPlayer5 != null && mediaPlayer5.isPlaying()) {
            mediaPlayer5.pause();
            isPlaying = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back to the screen stops any running clip and marks playback as stopped.
        if (mediaPlayer5 != null && mediaPlayer5.isPlaying()) {
            mediaPlayer5.pause();
            isPlaying = false;
        }

        // Repeat count and pause interval are reloaded here, so changes made on the settings
        // screen apply on return. The repeat counter restarts at 0.
        repeatCount= AppPrefs.loadRepeatCount(this);
        pauseInterval= AppPrefs.loadPauseInterval(this);
        repeatIndex=0;

    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap first drops any queued advance, so a tap during the pause cannot be
                // followed by a stray step.
                advanceHandler.removeCallbacksAndMessages(null);

                // The button's own text is the state: "重放" means the walk has finished and
                // restarts from word 0.
                if (playButton.getText().toString().equals("重放")){
                    currentIndex = 0;
                    repeatIndex = 0;
                    playCurrentWord(mediaPlayer5);
                    isPlaying = true;
                    playButton.setText("暂停");
                }else if (isPlaying) {
                    // Pausing only clears the flag and does not stop the player. The current clip
                    // plays to its end, and the completion step then skips the advance because
                    // isPlaying is false.
                    isPlaying = false;
                    playButton.setText("播放");
                } else {
                    // Resuming replays the current word from its start with its repeat count
                    // reset.
                    isPlaying = true;
                    playButton.setText("暂停");
                    // 开始或继续播放
                    playCurrentWord(mediaPlayer5);

                    // 初始化重复次数
                    repeatIndex = 0;
                }
            }
        });

        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Leaving for settings stops the walk so that onResume can load the new values
                // before anything plays again.
                isPlaying = false;
                playButton.setText("播放");

                if (mediaPlayer5 != null) mediaPlayer5.pause();  // 仅停止，不释放资源

                Intent intent=new Intent(WordOrderPlayActivity.this,WordRdSettingsActivity.class);
                startActivity(intent);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }




    // 播放当前索引的单词
    public void playCurrentWord(MediaPlayer mp) {
        // Guards against the early returns in onCreate, which leave wordList null.
        if (wordList == null || wordList.isEmpty()) return;
        progressText.setText((currentIndex+1) +"/"+wordList.size());
        englishText.setText(wordList.get(currentIndex).getEn());
        phoneticText.setText(wordList.get(currentIndex).getPhonetic());
        // Unlike onCreate, this formats the Chinese text without a null check.
        chineseText.setText(HtmlUtils.formatText(wordList.get(currentIndex).getZh()));

        // An empty photo name leaves the previous word's picture in place.
        if (!TextUtils.isEmpty(wordList.get(currentIndex).getPhoto())){

            if (session.loaded){
                x.image().bind(imageView,"http://media.wordapp.example/upload/word/img/"+wordList.get(currentIndex).getPhoto(),detailOptions,null);
            }else{
                String newPath= MyApplication.cacheDir+session.curBook+"_"+wordList.get(currentIndex).getPhoto();
                File flag=new File(newPath);
                if (!flag.exists()){
                    newPath=MyApplication.getProxy().getProxyUrl(wordList.get(currentIndex).photourl+"&filename="+wordList.get(currentIndex).getPhoto());
                }

                x.image().bind(imageView,newPath,detailOptions,null);
            }

        }

        // Same source choice as onCreate: the first audio name when present, else the second, with
        // the same remote, cache and proxy rules.
        if (!TextUtils.isEmpty(wordList.get(currentIndex).getAudio_0())){

            try {
                // reset returns the player to its idle state, so a new data source can be set on
                // the same player.
                mp.reset();
                if (session.loaded){
                    mp.setDataSource("http://media.wordapp.example/upload/word/mp3/" + wordList.get(currentIndex).getAudio_0());
                }else{
                    String newPath= MyApplication.cacheDir+session.curBook+"_"+wordList.get(currentIndex).getAudio_0();
                    File flag=new File(newPath);
                    if (!flag.exists()){
                        newPath=MyApplication.getProxy().getProxyUrl(wordList.get(currentIndex).audio0url+"&filename="+wordList.get(currentIndex).getAudio_0());
                    }
                    mp.setDataSource(newPath);
                }

                // This method never calls start. The clip starts only through the prepared
                // listener from onCreate, which checks isPlaying.
                mp.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }else{
            // With no audio at all, the word is shown but no clip plays, so no completion fires
            // and the auto-advance waits for the next tap.
            if (TextUtils.isEmpty(wordList.get(currentIndex).getAudio_1())) {
                return;
            }

            try {
                mp.reset();
                if (session.loaded){
                    mp.setDataSource("http://media.wordapp.example/upload/word/mp3/" + wordList.get(currentIndex).getAudio_1());
                }else{
                    String newPath=MyApplication.cacheDir+session.curBook+"_"+wordList.get(currentIndex).getAudio_1();
                    File flag=new File(newPath);
                    if (!flag.exists()){
                        newPath=MyApplication.getProxy().getProxyUrl(wordList.get(currentIndex).audio1url+"&filename="+wordList.get(currentIndex).getAudio_1());
                    }
                    mp.setDataSource(newPath);
                }

                mp.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

    }






    public static int getCurrentIndex(WordOrderPlayActivity cls) {
        return cls.currentIndex;
    }

    /**
     * No range check is made; playCurrentWord indexes wordList directly with the stored value.
     */
    public static void setCurrentIndex(WordOrderPlayActivity c, int cIndex) {
        c.currentIndex = cIndex;
    }

    public static boolean isPlaying(WordOrderPlayActivity cls) {
        return cls.isPlaying;
    }

    /**
     * Writes the same flag that the delayed steps and prepared listeners read, so clearing it
     * halts the walk at the next check.
     */
    public static void setPlaying(WordOrderPlayActivity cls, boolean isPlaying) {
        cls.isPlaying = isPlaying;
    }

    public static int getPauseInterval(WordOrderPlayActivity cls) {
        return cls.pauseInterval;
    }

    public static int getRepeatCount(WordOrderPlayActivity cls) {
        return cls.repeatCount;
    }

    public static int getRepeatIndex(WordOrderPlayActivity cls) {
        return cls.repeatIndex;
    }

    public static void setRepeatIndex(WordOrderPlayActivity c, int index) {
        c.repeatIndex = index;
    }
}
