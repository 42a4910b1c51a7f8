/*
 * Shows one unit's words and reads them aloud as a dictation, fetching the list over HTTP and
 * filling it in on the main thread through a handler. onCreate starts the request, the handler
 * turns the reply into Word objects, and setupWordList puts them in playback order and binds the
 * adapter. The play button loops the shared static player through playingWords: each completion
 * posts a delayed step that either repeats the word or moves on. A second player sounds single
 * tapped words, and select mode narrows the list that later playback and the next screen use.
 */
package com.calsatro.xgnyyqsb.listen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.word.Word;

import app.toast.ToastHelper;

import ui.ActivityNavigator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import app.ui.binding.ListPanelBinding4;

import org.json.JSONArray;

import app.util.AppPrefs;
import app.util.ActivityUtils;
import common.Global;
import app.res2.AppResources;
import app.res2.IdRes;
import app.res2.LayoutIds;
import app.res2.LayoutIds2;

import json.JsonUtil;

import adapter.BaseListAdapter;

public class LWordListActivity extends BaseActivity {

    // MARK: - Properties
    public ListPanelBinding4 binding;

    /**
     * Book id as text, taken from session.curBook in onCreate and copied onto every Word built
     * from a JSON reply.
     */
    public String bookId;

    /**
     * Unit whose words are requested; it is read from AppResources.HtmlUtils.selectedUnitId before
     * any request is sent.
     */
    public String unitId;
    
    /**
     * Dictation player, static and shared through getMediaPlayer; setPlaybackListener and
     * playAudio both drive this one instance.
     */
    public static MediaPlayer mediaPlayer4;

    /**
     * Created lazily by playWordAt and released and set to null in onDestroy, so the next tap
     * after that builds a new one.
     */
    public static MediaPlayer secondaryMediaPlayer; // 第二个播放器

    /**
     * Words as they arrived from the server, in server order; select mode and the empty-selection
     * fallback copy from it.
     */
    public ArrayList wordList;

    public WordListAdapter wordAdapter;
    /**
     * Position in playingWords of the word being read, and of the row drawn in red by the adapter
     * while isPlaying is true.
     */
    public int currentIndex = 0;

    /**
     * Boxed flag that decides whether row taps toggle selection or play the word, and whether rows
     * show the select icon.
     */
    public Boolean selectMode = false;

    /**
     * Delay in milliseconds between one completion and the next playAudio call; onResume reloads
     * it from AppPrefs.
     */
    public int intervalMs = 2000;

    /**
     * Times each word is read before advancing; with 2, the completion logic plays a word, repeats
     * it once, then moves on.
     */
    public int repeatCount = 2;

    /**
     * Counts replays of the current word, from 0 up to repeatCount - 1, and goes back to 0
     * whenever currentIndex advances.
     */
    public int repeatIndex = 0;

    /**
     * Gate checked both in the prepared callback and in the delayed advance, so clearing it stops
     * playback at the next word boundary even if the player is not paused.
     */
    public boolean isPlaying = false;

    /**
     * Copy of wordList, shuffled unless order mode is 1; it is the fallback playback list when
     * selectedWords is empty.
     */
    public ArrayList shuffledWords;

    /**
     * Full copy of wordList while selecting; after confirming it points to the checked words, and
     * it takes precedence over shuffledWords when playing.
     */
    public ArrayList selectedWords;

    /**
     * Built fresh when the confirm button finds selections, then made the new selectedWords so it
     * is shared with that field.
     */
    public ArrayList checkedWords;

    /** 实际播放用的列表：有选词用 selectedWords，否则用 shuffledWords。供 playAudio/setPlaybackListener 使用。 */
    public ArrayList playingWords;

    /**
     * Carries only the delayed advance steps, so the play button can cancel a pending advance with
     * removeCallbacksAndMessages(null) without touching other messages.
     */
    public Handler advanceHandler = new Handler(Looper.getMainLooper());

    // MARK: - Handler
    public Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper, so list building and adapter binding happen on the UI thread.
        // An array reply is parsed here field by field, a ready-made list is used as is, and any
        // other what code only shows a toast. Every branch dismisses the loading dialog.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null message is ignored entirely, leaving the loading dialog on screen.
            if (msg != null) {
                switch (msg.what) {
                     case 131:
                        // 每项为 [word_id, en, zh, phonetic, audio_0, audio_0_url, audio_1, audio_1_url]
                        JSONArray wordArray = (JSONArray) msg.obj;
                        if (wordArray != null) {
                            wordList = new ArrayList<Word>();
                            for (int i = 0; i < wordArray.length(); i++) {
                                Word word = new Word();

                                // optString with defaults means a short row still yields a Word:
                                // missing text fields become empty strings and a missing id
                                // becomes "0".
                                JSONArray word_list = wordArray.optJSONArray(i);
                                int word_id = word_list.optInt(0, 0);
                                String en = word_list.optString(1, "");
                                String zh = word_list.optString(2, "");
                                String phonetic = word_list.optString(3, "");

                                String audio_0 = word_list.optString(4, "");
                                String audio_0_url = word_list.optString(5, "");
                                String audio_1 = word_list.optString(6, "");
                                String audio_1_url = word_list.optString(7, "");

                                word.setBook_id(bookId);
                                word.setUnit_id(unitId);
                                word.setWord_id(String.valueOf(word_id));
                                word.setEn(en);
                                // Meanings separated by "|" are stored with "<br>", so "a|b" is
                                // kept as "a<br>b"; the adapter later shows that as "a；b".
                                word.setZh(zh.replace("|", "<br>"));
                                word.setPhonetic(phonetic);
                                word.setAudio_0(audio_0);
                                word.audio0url = audio_0_url;
                                word.setAudio_1(audio_1);
                                word.audio1url = audio_1_url;
                                wordList.add(word);
                            }

                            // An empty array skips setupWordList, so shuffledWords stays the empty
                            // list from onCreate and the buttons keep showing the wait toast.
                            if (!wordList.isEmpty()) {
                                setupWordList(wordList);
                            }
                        }

                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        break;
                        
                         case 3:
                        // 直接收到单词列表
                        wordList = (ArrayList) msg.obj;
                        // The list arrives already built; the raw cast is kept, and each element
                        // must be a Word for setupWordList and the adapter to work.
                        if (!wordList.isEmpty()) {
                            setupWordList(wordList);
                        }
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        break;
                    default:
                        ToastHelper.showShort("未获取到听写的单词！");
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        break;
                }
            }
        }
    };

    // MARK: - Lifecycle Methods
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Does nothing more when isAuthorized fails. Otherwise it labels the header, reads the
        // unit from AppResources, recreates the shared player, and hides the select button in
        // order mode 2. It then opens a loading dialog and asks AsyncHttpPost for the words; the
        // reply comes back through handler.
        super.onCreate(savedInstanceState);

        if (!isAuthorized()) {
            return;
        }

        binding.includedBinding.titleText.setText("单词趣背");
        binding.includedBinding.headerBar.setVisibility(View.VISIBLE);
        binding.includedBinding.rightText.setText("选词");

        shuffledWords = new ArrayList();
        selectedWords = new ArrayList();
        
        // Conversion through String.valueOf keeps the id as text, matching the String fields on
        // Word.
        bookId = String.valueOf(session.curBook);
        unitId = AppResources.HtmlUtils.selectedUnitId;

        String unit_name = AppResources.HtmlUtils.selectedTitle;
        if (!TextUtils.isEmpty(unit_name)) {
            binding.includedBinding.titleText.setText(unit_name);
        }

        // A list opened from the settings of another replaces the shared player; the old one,
        // which that list's dictation left paused, is released first.
        if (mediaPlayer4 != null) mediaPlayer4.release();
        mediaPlayer4 = new MediaPlayer();
        mediaPlayer4.setAudioStreamType(AudioManager.STREAM_MUSIC);

        int WORD_ORDER_MODE = AppPrefs.getOrderMode(this);
        if (WORD_ORDER_MODE == 2) {
            binding.includedBinding.rightText.setVisibility(View.INVISIBLE);
        }

        // Clears any list a previous LWordLRActivity hand-off left in Global.cachedJson before
        // this unit loads.
        Global.cachedJson = "";
        loadingDialog = showLoadingDialog("加载中...", true, null);

        // With session.loaded the request carries the user id along with book and unit; otherwise
        // only the unit is sent, with 0 as the second argument.
        if (session.loaded) {
            AsyncHttpPost.getInstance(handler).words(AppPrefs.getUserId(this), bookId, unitId);
        } else {
            AsyncHttpPost.getInstance(handler).wordlist(unitId, 0);
        }
    }

    /**
     * Only pauses the shared dictation player, because a later onCreate releases and replaces it.
     * The secondary player belongs to this screen alone and is released here.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isAuthorized()) {
            if (isPlaying) {
                if (mediaPlayer4 != null) {
                    mediaPlayer4.pause();
                    isPlaying = false;
                }
            }
        }
        if (secondaryMediaPlayer != null) {
            secondaryMediaPlayer.release();
            secondaryMediaPlayer = null;
        }
    }

    /**
     * Coming back from the settings or the next screen leaves dictation stopped, so the user
     * restarts it with the new settings.
     */
    @Override
    public void onResume() {
        super.onResume();

        // 页面恢复时如果正在播放，则暂停并显示"纸质听写"
        if (isPlaying) {
            if (mediaPlayer4 != null) {
                mediaPlayer4.pause();
                isPlaying = false;
                binding.firstButton.setText("纸质听写");
            }
        }

        // 重新读取听写设置
        repeatCount = AppPrefs.getSavedRepeatCount(this);
        intervalMs = AppPrefs.getSavedIntervalMs(this);

        // Resets the replay count so the next play starts a word's repeats from the first reading.
        repeatIndex = 0;
    }

    // MARK: - Status Bar
    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ActivityNavigator.bindBackIcon(this, binding.includedBinding.backIcon);
    }

    // MARK: - Set Listeners
    @Override
    public void bindListeners() {
        // Wires the play, hand-off, settings, select, confirm and back controls. Each of them
        // first stops dictation before changing the list or leaving the screen.
        super.bindListeners();

        // 播放按钮
        binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancels a delayed advance still waiting from an earlier completion; without
                // this, stopping and restarting quickly could play two words in a row.
                advanceHandler.removeCallbacksAndMessages(null);
                // 确定本次播放使用的单词列表：有选词用 selectedWords，否则用 shuffledWords
                if (!selectedWords.isEmpty()) {
                    playingWords = selectedWords;
                } else {
                    playingWords = shuffledWords;
                }

                // 检查playingWords是否为空
                if (playingWords.size()>0) {
                    setPlaybackListener();
                } else {
                    ToastHelper.showShort("请等待读入单词列表！");
                    return;
                }

                // "重放" is only set when the last word finishes, so this branch restarts from the
                // first word.
                if (binding.firstButton.getText().toString().equals("重放")) {
                    currentIndex = 0;
                    playAudio(getMediaPlayer());
                    isPlaying = true;
                    binding.firstButton.setText("停止听写");
                } else {
                    // Stopping only clears isPlaying; the word being read finishes, and its
                    // completion posts no advance because isPlaying is false.
                    if (isPlaying) {
                        isPlaying = false;
                        binding.firstButton.setText("纸质听写");
                    } else {
                        isPlaying = true;
                        binding.firstButton.setText("停止听写");

                        // Resuming replays the word at currentIndex rather than the next one,
                        // since currentIndex only moves inside the delayed advance.
                        playAudio(getMediaPlayer());
                        repeatIndex = 0;
                    }
                }
            }
        });

        // 把当前单词列表交给 LWordLRActivity
        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selected words take precedence, so the next screen receives the same list the
                // play button would use.
                if (!selectedWords.isEmpty()) {
                    Global.cachedJson = JsonUtil.toJson(selectedWords);
                } else if (!shuffledWords.isEmpty()) {
                    Global.cachedJson = JsonUtil.toJson(shuffledWords);
                } else {
                    ToastHelper.showShort("请等待读入单词列表！");
                    return;
                }

                // Dictation is paused before leaving so the next screen starts with the shared
                // player paused.
                if (isPlaying) {
                    if (getMediaPlayer() != null) {
                        getMediaPlayer().pause();
                        binding.firstButton.setText("纸质听写");
                        isPlaying = false;
                    }
                }

                Intent intent = new Intent(LWordListActivity.this, LWordLRActivity.class);
                startActivity(intent);
            }
        });

        // 听写设置
        binding.thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears isPlaying first so any delayed advance that runs while settings are open
                // does nothing.
                isPlaying = false;
                binding.firstButton.setText("纸质听写");
                getMediaPlayer().pause();

                Intent intent = new Intent(LWordListActivity.this, LWordRdSettingsActivity.class);
                startActivity(intent);
            }
        });

        // header 选词按钮
        binding.includedBinding.rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between select mode and the plain list. Both directions clear every
                // selection mark and stop dictation, and both rebuild the adapter on a fresh copy
                // of wordList.
                if (wordList != null && wordList.size() > 0) {
                    currentIndex = 0;
                    if (isPlaying) {
                        if (getMediaPlayer() != null) {
                            getMediaPlayer().pause();
                            binding.firstButton.setText("纸质听写");
                            isPlaying = false;
                        }
                    }

                for (int i=0; i<wordList.size(); i++) {
                    ((Word)wordList.get(i)).setIf_selelct(null);
                }

                    if (!selectMode) {
                        binding.includedBinding.rightText.setText("取消");
                        
                        getMediaPlayer().pause();
                        isPlaying = false;
                        selectMode = true;

                        binding.bottomLayout.setVisibility(View.VISIBLE);
                       
                        // The copy is in server order rather than the shuffled order, so the user
                        // picks words from the list as it arrived.
                        selectedWords = new ArrayList<>(wordList);
                        wordAdapter = new WordListAdapter(getBaseContext(), selectedWords);
                        binding.listView.setAdapter(wordAdapter);
                    } else {
                        // 取消选词时清空已有选词
                        if (selectedWords != null && !selectedWords.isEmpty()) {
                            selectedWords.clear();
                        }

                        // 暂停播放
                        getMediaPlayer().pause();
                        isPlaying = false;
                        
                        binding.includedBinding.rightText.setText("选词");

                        selectMode = false;
                        binding.bottomLayout.setVisibility(View.GONE);

                        // Cancelling shows an unshuffled copy of wordList, so the earlier shuffle
                        // is not kept after leaving select mode.
                        shuffledWords = new ArrayList<>(wordList);
                        wordAdapter = new WordListAdapter(getBaseContext(), shuffledWords);
                        binding.listView.setAdapter(wordAdapter);
                    }
                } else {
                    ToastHelper.showShort("请等待读入单词列表！");
                    return;
                }
            }
        });

        // 选词确定按钮
        binding.fourthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Keeps the words marked selected, in list order. If at least one is marked, they
                // become selectedWords and the list shows only them; otherwise the list shows a
                // plain copy of wordList.
                if (selectedWords != null && selectedWords.size() > 0) {
                    if (checkedWords != null && !checkedWords.isEmpty()) {
                        checkedWords.clear();
                    }

                    for (int i=0; i<selectedWords.size(); i++) {
                        // getIf_selelct returns a Boolean, so the null check comes first; words
                        // never tapped have null and count as unselected.
                        if (((Word) selectedWords.get(i)).getIf_selelct() != null && ((Word) selectedWords.get(i)).getIf_selelct()) {
                            if (checkedWords == null) {
                                checkedWords = new ArrayList<>();
                                checkedWords.add(selectedWords.get(i));
                            } else {
                                checkedWords.add(selectedWords.get(i));
                            }
                        }
                    }

                    if (checkedWords != null && !checkedWords.isEmpty()) {
                        selectedWords = checkedWords;
                        wordAdapter = new WordListAdapter(getBaseContext(), checkedWords);
                        binding.listView.setAdapter(wordAdapter);
                    } else {
                        // 没有选中任何单词时恢复为原列表
                        shuffledWords = new ArrayList<>(wordList);
                        wordAdapter = new WordListAdapter(getBaseContext(), shuffledWords);
                        binding.listView.setAdapter(wordAdapter);
                    }

                    binding.bottomLayout.setVisibility(View.GONE);
                    binding.includedBinding.rightText.setText("选词");
                    selectMode = false;

                } else {
                    ToastHelper.showShort("请等待读入单词列表！");
                    return;
                }
            }
        });

        // header 返回按钮
        binding.includedBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    // MARK: - Set audio Listeners
    public void setPlaybackListener() {
        
        // Set listeners for mediaPlayer
        mediaPlayer4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            // Drives the step from one reading to the next, each wait lasting intervalMs. Trace
            // with repeatCount 2 and three words: readings go 0,0,1,1,2,2. After the second
            // reading of the last word, the button becomes "重放" and isPlaying is cleared.
            @Override
            public void onCompletion(MediaPlayer mp) {

                // Callbacks can arrive after the screen is gone, since the player is static and
                // outlives it; this stops them from touching views.
                if (!ActivityUtils.isActivityAlive(LWordListActivity.this)) {
                    return;
                }

                // Before the last word, each completion schedules either a replay of the same word
                // or an advance with repeatIndex back to 0.
                if (currentIndex < playingWords.size() - 1) {
                    if (isPlaying) {
                        // 等待设置的间隔时间
                        // The wait between words is intervalMs milliseconds, posted from the
                        // completion callback before the next word is prepared.
                        advanceHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                         // 此时可能停止了听写
                        if (isPlaying) {
                            // isPlaying is checked again after the delay, because the user may
                            // have stopped dictation during the wait.
                            if (repeatIndex < repeatCount - 1) {
                                repeatIndex++;
                            } else {
                                currentIndex++;
                                repeatIndex = 0;
                            }
                            playAudio(mp);
                        }
                            }
                        }, intervalMs);
                    }
                } else {
                        // On the last word only replays remain; once repeatIndex reaches
                        // repeatCount - 1, playback ends instead of advancing.
                        if (currentIndex == playingWords.size() - 1) {
                            if (isPlaying) {
                            // 等待设置的间隔时间
                                advanceHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                // 此时可能停止了听写
                                if (isPlaying) {
                                if (repeatIndex < repeatCount - 1) {
                                    repeatIndex++;
                                    playAudio(mp);
                                } else {
                                    // Stop playing when reached the end
                                    isPlaying = false;
                                    binding.firstButton.setText("重放");
                                }
                                }
                                    }
                                }, intervalMs);
                            }
                        } else {
                            // Stop playing when reached the end
                        isPlaying = false;
                        binding.firstButton.setText("重放");
                    }
                }

        }});

    }

    // 播放当前位置的单词
    public void playAudio(MediaPlayer mp) {
        // Plays playingWords[currentIndex] on mp, preferring audio_0 and using audio_1 only when
        // audio_0 is empty. After a successful prepareAsync the audio_0 branch returns; it also
        // returns on IOException, so audio_1 is never tried once audio_0 is set.
        String audio_0 = ((Word)playingWords.get(currentIndex)).getAudio_0();
        String audio_1 = ((Word)playingWords.get(currentIndex)).getAudio_1();
        if (!TextUtils.isEmpty(audio_0)) {
            try {
                // reset returns the player to the idle state, which setDataSource requires when
                // the player already held an earlier word.
                mp.reset();
                if (session.loaded) {
                    // When session.loaded is set, audio is streamed by file name from the remote
                    // folder and the local cache is not checked.
                    mp.setDataSource("http://audio.example/upload/word/mp3/" + audio_0);
                } else {
                    // The cached file name is cacheDir + curBook + "_" + name, so audio_0 "a.mp3"
                    // is looked up as cacheDir + curBook + "_a.mp3".
                    String word_filename = MyApplication.cacheDir + session.curBook+ "_" +audio_0;
                    // A missing cache file falls back to a proxy URL built from the word's
                    // audio0url plus "&filename=" and the name, for example audio0url +
                    // "&filename=a.mp3".
                    if (!new File(word_filename).exists()) {
                    word_filename = MyApplication.getProxyServer().getProxyUrl(((Word)playingWords.get(currentIndex)).audio0url + "&filename=" + audio_0);
                    }
                    mp.setDataSource(word_filename);
                }

                mp.prepareAsync();
                mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() { // 音频播放前准备
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Preparation is asynchronous; if dictation was stopped before it
                        // finished, the word is loaded but not started.
                        if (isPlaying) {
                            mp.start();
                        }
                    }
                });

                // Redraws the rows so the highlighted row follows currentIndex.
                wordAdapter.notifyDataSetChanged();
                return;
            } catch (IOException e) {
                Log.e("LWordListActivity", "mp prepareAsync", e);
                return;
            }
        }
        // Reached only when audio_0 is empty; it uses the same remote, cache and proxy rules with
        // audio_1 and audio1url.
        if (!TextUtils.isEmpty(audio_1)) {
            try {
                mp.reset();

                if (session.loaded) {
                    mp.setDataSource("http://audio.example/upload/word/mp3/" + audio_1);
                } else {
                    String word_filename = MyApplication.cacheDir +session.curBook + "_" + audio_1;
                    if (!new File(word_filename).exists()) {
                    word_filename = MyApplication.getProxyServer().getProxyUrl(((Word)playingWords.get(currentIndex)).audio1url + "&filename=" + audio_1);
                    }
                    mp.setDataSource(word_filename);    
                }
                    mp.prepareAsync();
                    mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            if (isPlaying) {
                                mp.start();
                            }
                        }
                    });

                    wordAdapter.notifyDataSetChanged();
            } catch (IOException e) {
                Log.e("LWordListActivity", "mp setDataSource", e);
            }
        }
    }

    // MARK: - Word selection and playback
    public void playWordAt(ArrayList playingWords, int position) {
        // 用第二个播放器播放指定位置的单词

        String audio_0 = ((Word)playingWords.get(position)).getAudio_0();
        // Sounds one tapped word from the adapter's list on the second player, so it never changes
        // currentIndex or the dictation sequence. Running dictation is paused first. The source
        // rules match playAudio: audio_0 before audio_1, remote when session.loaded, else the
        // cache file with a proxy fallback.
        String audio_1 = ((Word)playingWords.get(position)).getAudio_1();

        if (isPlaying) {
            if (getMediaPlayer() != null) {
                getMediaPlayer().pause();
                binding.firstButton.setText("纸质听写");
                isPlaying = false;
            }
        }

        // First use builds the player; later taps reset the existing one so a new source can be
        // set on it.
        if (secondaryMediaPlayer == null) {

            secondaryMediaPlayer = new MediaPlayer();  // 负责 单词 播放
            secondaryMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            try { // 第一次点击播放单词
                if (!TextUtils.isEmpty(audio_0)) {
                    if (session.loaded) {
                        secondaryMediaPlayer.setDataSource("http://audio.example/upload/word/mp3/" + audio_0);
                    } else {
                        String word_filename = MyApplication.cacheDir  + session.curBook + "_" +audio_0;
                        if (!new File(word_filename).exists()) {
                        word_filename = MyApplication.getProxyServer().getProxyUrl(((Word)playingWords.get(position)).audio0url + "&filename=" + audio_0);
                        }
                        secondaryMediaPlayer.setDataSource(word_filename);
                    }
                } else if (!TextUtils.isEmpty(audio_1)) {
                    if (session.loaded) {
                        secondaryMediaPlayer.setDataSource("http://audio.example/upload/word/mp3/" + audio_1);
                    } else {
                        String word_filename = MyApplication.cacheDir  + session.curBook + "_" +audio_1;
                        if (!new File(word_filename).exists()) {
                        word_filename = MyApplication.getProxyServer().getProxyUrl(((Word)playingWords.get(position)).audio1url + "&filename=" + audio_1);
                        }
                        secondaryMediaPlayer.setDataSource(word_filename);
                    }
                }
                secondaryMediaPlayer.prepareAsync();
                secondaryMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Starts as soon as preparation ends, with no isPlaying check, because
                        // single-word playback is independent of dictation.
                        mp.start();
                    }
                });

                // Set listeners for secondaryMediaPlayer
                secondaryMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {

                    }
                });

            } catch (IOException | IllegalStateException e) {
                Log.e("LWordListActivity", "mediaPlayer2 prepareAsync", e);
            }

        } else {

            // reset also stops a word that is still sounding, so a quick second tap cuts off the
            // first.
            secondaryMediaPlayer.reset();

            try {
                if (!TextUtils.isEmpty(audio_0)) {
                    if (session.loaded) {
                        secondaryMediaPlayer.setDataSource("http://audio.example/upload/word/mp3/" + audio_0);
                    } else {
                        String word_filename = MyApplication.cacheDir + session.curBook + "_" +audio_0;
                        if (!new File(word_filename).exists()) {
                        word_filename = MyApplication.getProxyServer().getProxyUrl(((Word)playingWords.get(position)).audio0url + "&filename=" + audio_0);
                        }
                        secondaryMediaPlayer.setDataSource(word_filename);
                    }
                } else if (!TextUtils.isEmpty(audio_1)) {
                    if (session.loaded) {
                        secondaryMediaPlayer.setDataSource("http://audio.example/upload/word/mp3/" + audio_1);
                    } else {
                        String word_filename = MyApplication.cacheDir  + session.curBook + "_" +audio_1;
                        if (!new File(word_filename).exists()) {
                        word_filename = MyApplication.getProxyServer().getProxyUrl(((Word)playingWords.get(position)).audio1url + "&filename=" + audio_1);
                        }
                        secondaryMediaPlayer.setDataSource(word_filename);
                    }
                }
                secondaryMediaPlayer.prepareAsync();
            } catch (IOException | IllegalStateException e) {
                // A word with no sound, or one that fails to load, leaves the player idle, and
                // an idle player refuses prepareAsync.
                Log.e("LWordListActivity", "mediaPlayer2 setDataSource", e);
            }

            secondaryMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });

            // Set listeners for secondaryMediaPlayer
            secondaryMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                }
            });
        }

    }

    /**
     * Static so other code can reach the dictation player without an instance; it returns null
     * until an onCreate has run.
     */
    public static MediaPlayer getMediaPlayer() {
        return mediaPlayer4;
    }

 
    /**
     * Normalises every Word in place and then builds the playback list. Each word is marked done
     * and finished, "#" is stripped from the meaning, and a bare phonetic is wrapped, so "ab"
     * becomes "/ab/" while "[ab]" or "/ab/" stay unchanged.
     */
    public final void setupWordList(ArrayList wordList) {
        
        // 所有单词标记为已做、已完成
        for (int i=0; i<wordList.size(); i++) {
            ((Word)wordList.get(i)).setIf_do(true);
            ((Word)wordList.get(i)).setIf_finish(true);

            // 去除特定标识
            if (((Word)wordList.get(i)).getZh() != null) {
                ((Word)wordList.get(i)).setZh(((Word)wordList.get(i)).getZh().replaceAll("#","")) ;
            }

            // 音标没有括号时加上 /.../
            if (!TextUtils.isEmpty(((Word)wordList.get(i)).getPhonetic())
            && !((Word)wordList.get(i)).getPhonetic().contains("[")
            && !((Word)wordList.get(i)).getPhonetic().contains("/")) {
                ((Word)wordList.get(i)).setPhonetic("/"+((Word)wordList.get(i)).getPhonetic()+"/");
            }
        }

        // 创建打乱顺序的单词列表
        shuffledWords = new ArrayList(wordList);  // 创建副本
        // Only mode 1 keeps server order; every other value, including 2, shuffles the copy and
        // leaves wordList itself in server order.
        int wordOrderMode = AppPrefs.getOrderMode(this);
        // 顺序播放 = 1，不是 1 时都乱序
        if (wordOrderMode != 1) {
            Collections.shuffle(shuffledWords);  // 乱序
        }

        // 创建适配器时使用打乱后的列表
        wordAdapter = new WordListAdapter(getBaseContext(), shuffledWords);
        // The adapter is bound to the shuffled copy, so row positions match shuffledWords and the
        // highlight follows currentIndex there.
        binding.listView.setAdapter(wordAdapter);
    }

    /**
     * Inflates the binding and sets it as the content view; onCreate and bindListeners rely on
     * binding being set before they run.
     */
    @Override
    public void initLayout() {
        super.initLayout();
        binding = ListPanelBinding4.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
    }

    // 嵌套类 WordViewHolder
    public static class WordViewHolder {
        /**
         * Stored in the row's tag by getView, so a recycled row reuses its views without looking
         * them up again.
         */
        public TextView wordText;
        public TextView phoneticText;
        public TextView meaningText;
        public ImageView selectIcon;
        public String wordId;
        
        public WordViewHolder(TextView wordText, 
                      TextView phoneticText,
                      TextView meaningText,
                      ImageView selectIcon) {
            this.wordText = wordText;
            this.phoneticText = phoneticText;
            this.meaningText = meaningText;
            this.selectIcon = selectIcon;
        }

        public void setWordId(String wordId) {
            this.wordId = wordId;
        }

    }

    /**
     * Inner, not static, so its rows read the activity's selectMode, currentIndex and isPlaying
     * each time they draw, and taps reach playWordAt.
     */
    public class WordListAdapter extends BaseListAdapter {
        
        public WordListAdapter(Context context, ArrayList wordList) {
            super(context, wordList);
        }
        
        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a row, or reuses a recycled one, and fills in word, phonetic and meaning. It
         * shows the select icon only in select mode and paints the word red when it is the current
         * one during dictation. The tap listener is replaced on every bind so it holds this row's
         * current word and position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            WordViewHolder holder;
            
            // Recycled rows already carry their holder in the tag, so views are only looked up
            // when a row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.wordItemLayout, parent, false);
                TextView wordText = convertView.findViewById(IdRes.wordTextId);
                TextView phoneticText = convertView.findViewById(IdRes.phoneticTextId);
                TextView meaningText = convertView.findViewById(IdRes.meaningTextId);
                ImageView selectIcon = convertView.findViewById(IdRes.selectIconId);
                
                holder = new WordViewHolder(wordText, phoneticText, meaningText,
                                          selectIcon);
                convertView.setTag(holder);
            } else {
                holder = (WordViewHolder) convertView.getTag();
            }
            
            // items is the list passed to the constructor, so position indexes whichever of
            // shuffledWords, selectedWords or checkedWords the adapter was built on.
            final Word word = (Word) items.get(position);
            
            // 设置数据
            holder.setWordId(word.getWord_id());
            holder.wordText.setText(word.getEn());
            // 显示音标
            if (word.getPhonetic() != null) {
                holder.phoneticText.setText(word.getPhonetic());
            }
            // 显示中文含义
            if (word.getZh() != null) {
                // 统一分隔符并去除 HTML 标签
                String raw = word.getZh();
                // All separators become "；" and italic tags are removed. For example "a\r\n|b"
                // first turns into "a；；b", and the final replace collapses it to "a；b".
                String cleaned = raw.replace("\r\n", "；").replace("|", "；").replace("<br>", "；").replace("<i>", "").replace("</i>", "").replace("；；", "；");
                holder.meaningText.setText(cleaned);
            }
            
            // 显示选择图标
            if (selectMode != null && selectMode) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                if (word.getIf_selelct() != null && word.getIf_selelct()) {
                    holder.selectIcon.setImageResource(LayoutIds2.layoutLarge);
                } else {
                    holder.selectIcon.setImageResource(LayoutIds2.layoutRowItem);
                }
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }

                // 设置文本颜色
                if (position == currentIndex && isPlaying) {
                    holder.wordText.setTextColor(Color.parseColor("#F44336"));
                } else {
                    holder.wordText.setTextColor(Color.parseColor("#000000"));
                }
            
            // 单词点击事件 - 发音
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In select mode a tap flips the word's mark, with null counting as
                    // unselected, and redraws so the icon changes. Outside select mode the tap
                    // plays the word at this position.
                    if (selectMode) { // “选词模式”被激活
                        // 在选词模式下，点击选择/取消选择单词
                        if (word.getIf_selelct() != null && word.getIf_selelct()) {
                            word.setIf_selelct(false);
                        } else {
                            word.setIf_selelct(true);
                        }
                        notifyDataSetChanged();
                    } else {
                        // 发音
                        getOuterActivity().playWordAt(WordListAdapter.this.getWordList(), position);
                    }
                }
            });
            
            return convertView;
        }
        
        /**
         * The cast is unchecked because the base adapter holds a raw list; every list given to
         * this adapter is filled with Word objects.
         */
        @SuppressWarnings("unchecked")
        private ArrayList<Word> getWordList() {
            return (ArrayList<Word>) items;
        }
        
        // 获取外部类实例的辅助方法
        private LWordListActivity getOuterActivity() {
            // Returns the enclosing activity so the row listener can call playWordAt on it.
            return LWordListActivity.this;
        }
        
    }

}
