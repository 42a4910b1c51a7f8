/*
 * Shows one word's study page: its English text, phonetic, meaning, notes, forms, collocation and
 * spelling, plus either a video or an image, and a list of example sentences, with audio playback
 * through three MediaPlayers. setWordData has to have been called first, because bindWordData,
 * bindClickListeners and restoreTaskState all return early while currentWord is null. Each media
 * source is a remote path when appConfig.loaded is true; otherwise it is a cached file named by
 * book and file name, or a proxy-cache URL when that file is missing. Tapping an example's
 * exercise button opens a word-ordering exercise. A correct order raises the word's task-1 star
 * count, reports it through AsyncHttpPost and hands wordList back to the hosting activity's
 * ExerciseListener.
 */
package com.calsatro.xgnyyqsb.word;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;

import adapter.BaseListAdapter;
import app.base.BaseFragment;
import app.ui.binding.PlayerLayoutBinding;
import app.res2.DimenIds;
import app.res2.HtmlUtils;
import app.res2.IdRes;
import app.res2.LayoutIds;
import app.res2.LayoutIds2;
import app.res2.MiscIds;
import app.toast.ToastHelper;
import app.util.AppPrefs;
import app.util.DensityUtils;

import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Holds the page state shared by the fragment's callbacks. The binding is set in onCreateView and
 * cleared in onDestroyView, and every delayed or media callback that touches views checks it
 * against null first.
 */
public class WordDetailFragment extends BaseFragment {

    /**
     * Every ImageView ever passed to playExampleAudio. Starting a new example resets all of them
     * to the idle icon, so only the row now playing can show the active one. Entries are only
     * added, never removed, in this class.
     */
    public List imageViews = new ArrayList<>();
    /**
     * The hosting activity, cast in bindWordData. An activity that does not implement
     * ExerciseListener makes that cast throw ClassCastException.
     */
    public WordDetailFragment.ExerciseListener exerciseListener;
    /**
     * The whole list given to setWordData. It is handed back unchanged to onExerciseFinished.
     * While it is null, the autoplay paths in bindWordData and onVisibleChanged do nothing.
     */
    public List wordList;
    /**
     * Set by setWordData. onVisibleChanged and bindWordData unbox it, so it must be set before
     * they run. At 0, audio starts in bindWordData and the video controller appears on prepare;
     * above 0, audio starts only once the page becomes visible.
     */
    public Integer stage;
    public PlayerLayoutBinding binding;
    /**
     * The current exercise sentence with its underline and italic tags removed. followButton shows
     * it as the answer.
     */
    public String wordText;
    /**
     * The exercise sentence split on single spaces, in the correct order. Slot j must hold
     * answerWords[j] for the answer to count as correct.
     */
    public String[] answerWords;
    /**
     * The same words in random order. Its length fixes how many slots categoryFlow holds and how
     * many entries selectedFlags has.
     */
    public String[] shuffledWords;
    /**
     * The WordSentence rows built by bindWordData. Its size and each row's position decide how
     * many stars a correct exercise earns.
     */
    public ArrayList exampleItems;
    /**
     * One Boolean per slot in categoryFlow, matched by index. An entry is true once a word tile
     * has filled that slot.
     */
    public List selectedFlags;
    public ImageOptions imageOptions;
    /**
     * Created only when bindWordData takes the video branch; otherwise it stays null, which is why
     * onVisibleChanged checks it first.
     */
    public MediaController videoController;
    /**
     * Static, so every instance of this fragment shares one sentence player and one word player.
     * Starting audio on one page resets the player another page may be using.
     */
    public static MediaPlayer sentenceAudioPlayer;
    public static MediaPlayer wordAudioPlayer;
    /**
     * One per fragment instance, created lazily by playExampleAudio and released in onDestroyView.
     */
    public MediaPlayer exampleAudioPlayer;
    /**
     * The word this page shows, taken from wordList at the index given to setWordData. It is null
     * until a valid index arrives.
     */
    public Word currentWord;

    /**
     * Implemented by the hosting activity. It receives wordList once the word's example stage is
     * finished, either after a rewarded correct answer or at once when the word has no usable
     * examples.
     */
    public interface ExerciseListener {
        void onExerciseFinished(List<Word> words);
    }

    /**
     * Plays the word audio named by currentWord.getAudio_0(). The first call creates the shared
     * static player; later calls reset it so it can accept a new source. The cover image switches
     * to one picture when playback starts and back to another when it ends.
     */
    public void playWordAudio() {
        if (wordAudioPlayer == null) {
            wordAudioPlayer = new MediaPlayer();
            wordAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                // A loaded config streams from the remote word-audio folder. Otherwise the cache
                // is tried first.
                if (appConfig.loaded) {
                    wordAudioPlayer.setDataSource("http://cdn.vocab.example/upload/word/mp3/" + currentWord.getAudio_0());
                } else {
                    // Cache file names are cacheDir, then the book, an underscore and the file
                    // name. For example, book "b1" and audio "cat.mp3" give cacheDir +
                    // "b1_cat.mp3".
                    String localFilePath = MyApplication.cacheDir + appConfig.curBook + "_" + currentWord.getAudio_0();
                    File file = new File(localFilePath);
                    if (!file.exists()) {
                        // When the cached file is missing, the proxy cache is given the stored
                        // audio URL with "&filename=" and the file name appended.
                        localFilePath = MyApplication.getProxyCache().getProxyUrl(currentWord.audio0url + "&filename=" + currentWord.getAudio_0());
                    }
                    wordAudioPlayer.setDataSource(localFilePath);
                }
                // prepareAsync returns at once, and playback starts only in onPrepared, on the
                // main thread.
                wordAudioPlayer.prepareAsync();
                wordAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        // The prepared callback can arrive after onDestroyView has cleared
                        // binding, so the icon change is skipped in that case.
                        if (binding != null) {
                            binding.coverImage.setImageResource(LayoutIds2.layoutSmall);
                        }
                    }
                });
                wordAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (binding != null) {
                            binding.coverImage.setImageResource(LayoutIds2.layoutCompact);
                        }
                    }
                });
            } catch (IOException e) {
                // When setting the source fails, the new player is kept without a source. The next
                // call then takes the reset branch and tries again.
                Log.e("WordDetailFragment", "mediaPlayer prepareAsync Error", e);
            }
        } else {
            // MediaPlayer accepts setDataSource only in the idle state, so a player that has
            // already been used has to be reset first.
            wordAudioPlayer.reset();
            try {
                if (appConfig.loaded) {
                    wordAudioPlayer.setDataSource("http://cdn.vocab.example/upload/word/mp3/" + currentWord.getAudio_0());
                } else {
                    String localFilePath = MyApplication.cacheDir + appConfig.curBook + "_" + currentWord.getAudio_0();
                    File file = new File(localFilePath);
                    if (!file.exists()) {
                        localFilePath = MyApplication.getProxyCache().getProxyUrl(currentWord.audio0url + "&filename=" + currentWord.getAudio_0());
                    }
                    wordAudioPlayer.setDataSource(localFilePath);
                }
            } catch (IOException e) {
                Log.e("WordDetailFragment", "mediaPlayer setDataSource Error", e);
                // Stops here because prepareAsync on a player that has no source would throw
                // IllegalStateException.
                return;
            }
            wordAudioPlayer.prepareAsync();
            wordAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (binding != null) {
                        binding.coverImage.setImageResource(LayoutIds2.layoutSmall);
                    }
                }
            });
            wordAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding != null) {
                        binding.coverImage.setImageResource(LayoutIds2.layoutCompact);
                    }
                }
            });
        }
    }

    /**
     * Same pattern as playWordAudio, but for the sentence audio from getAudio_1() and its URL
     * field. It shares one static player across pages and toggles the sentence button's icon.
     */
    public void playSentenceAudio() {
        if (sentenceAudioPlayer == null) {
            sentenceAudioPlayer = new MediaPlayer();
            sentenceAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                if (appConfig.loaded) {
                    sentenceAudioPlayer.setDataSource("http://cdn.vocab.example/upload/word/mp3/" + currentWord.getAudio_1());
                } else {
                    String localFilePath = MyApplication.cacheDir + appConfig.curBook + "_" + currentWord.getAudio_1();
                    File file = new File(localFilePath);
                    if (!file.exists()) {
                        localFilePath = MyApplication.getProxyCache().getProxyUrl(currentWord.audio1url + "&filename=" + currentWord.getAudio_1());
                    }
                    sentenceAudioPlayer.setDataSource(localFilePath);
                }
                sentenceAudioPlayer.prepareAsync();
                sentenceAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        if (binding != null) {
                            binding.sentenceAudioButton.setImageResource(LayoutIds2.layoutButton);
                        }
                    }
                });
                sentenceAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (binding != null) {
                            binding.sentenceAudioButton.setImageResource(LayoutIds2.layoutSearch);
                        }
                    }
                });
            } catch (IOException e) {
                Log.e("WordDetailFragment", "mediaPlayer2 prepareAsync Error", e);
            }
        } else {
            sentenceAudioPlayer.reset();
            try {
                if (appConfig.loaded) {
                    sentenceAudioPlayer.setDataSource("http://cdn.vocab.example/upload/word/mp3/" + currentWord.getAudio_1());
                } else {
                    String localFilePath = MyApplication.cacheDir + appConfig.curBook + "_" + currentWord.getAudio_1();
                    File file = new File(localFilePath);
                    if (!file.exists()) {
                        localFilePath = MyApplication.getProxyCache().getProxyUrl(currentWord.audio1url + "&filename=" + currentWord.getAudio_1());
                    }
                    sentenceAudioPlayer.setDataSource(localFilePath);
                }
            } catch (IOException e) {
                Log.e("WordDetailFragment", "mediaPlayer2 setDataSource Error", e);
                return;
            }
            sentenceAudioPlayer.prepareAsync();
            // On replay, the playing icon is set right away, before preparing finishes. The
            // prepared callback then sets it again.
            binding.sentenceAudioButton.setImageResource(LayoutIds2.layoutButton);
            sentenceAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    if (binding != null) {
                        binding.sentenceAudioButton.setImageResource(LayoutIds2.layoutButton);
                    }
                }
            });
            sentenceAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding != null) {
                        binding.sentenceAudioButton.setImageResource(LayoutIds2.layoutSearch);
                    }
                }
            });
        }
    }

    /**
     * Maps getItask1() to a number of lit stars: 1 lights closeIcon, 2 adds fullscreenIcon, and 3
     * adds progressIcon. Any other value, 0 included, changes nothing, so this method only adds
     * stars and never clears them.
     */
    public void updateTaskIcons() {
        if (currentWord != null) {
            int taskProgress = currentWord.getItask1();
            if (taskProgress == 1) {
                binding.closeIcon.setImageResource(LayoutIds2.layoutStar);
            } else if (taskProgress == 2) {
                binding.closeIcon.setImageResource(LayoutIds2.layoutStar);
                binding.fullscreenIcon.setImageResource(LayoutIds2.layoutStar);
            } else if (taskProgress == 3) {
                binding.closeIcon.setImageResource(LayoutIds2.layoutStar);
                binding.fullscreenIcon.setImageResource(LayoutIds2.layoutStar);
                binding.progressIcon.setImageResource(LayoutIds2.layoutStar);
            }
        }
    }

    /**
     * Wires the page's buttons. It needs currentWord, and both setupExercise's fields and the slot
     * views for the reset button.
     */
    @Override
    public void bindClickListeners() {
        if (currentWord == null) {
            return;
        }
        binding.coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playWordAudio();
            }
        });
        binding.sentenceAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playSentenceAudio();
            }
        });
        // Leaves the exercise panel and returns to the word content, the same switch handleBack
        // makes.
        binding.likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.contentScroll.setVisibility(View.VISIBLE);
                binding.descScroll.setVisibility(View.GONE);
            }
        });
        // Clears every slot: each flag goes back to false, each slot shows blank spaces in the
        // default colour. The word-bank tiles stay. It relies on shuffledWords, selectedFlags and
        // the categoryFlow children built by setupExercise, all matched by index.
        binding.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < shuffledWords.length; i++) {
                    selectedFlags.set(i, false);
                    TextView child = (TextView) binding.categoryFlow.getChildAt(i);
                    child.setText("  ");
                    child.setTextColor(getResources().getColor(MiscIds.miscFlip));
                }
            }
        });
        // Shows the correct sentence for 3000 ms and then hides it. The binding check covers a
        // view destroyed during the wait.
        binding.followButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.viewCountText.setVisibility(View.VISIBLE);
                binding.viewCountText.setText(wordText);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (binding == null) {
                            return;
                        }
                        binding.viewCountText.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
    }

    /**
     * When the page becomes visible with stage above 0, it waits 500 ms and then plays word audio,
     * or, failing that, sentence audio, and shows the video controller for video words. When
     * hidden, it hides the controller, pauses the video and makes sure task1 holds a string.
     */
    @Override
    public void onVisibleChanged(boolean isVisible) {
        super.onVisibleChanged(isVisible);
        if (isFragmentVisible() && stage > 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding == null) {
                        return;
                    }
                    if(wordList == null)return;
                    // Word audio is preferred. Without it the cover is hidden and sentence audio
                    // plays instead. When both are missing, both controls are hidden.
                    if (!TextUtils.isEmpty(currentWord.getAudio_0())) {
                        playWordAudio();
                    } else {
                        binding.coverImage.setVisibility(View.GONE);
                        if (!TextUtils.isEmpty(currentWord.getAudio_1())) {
                            playSentenceAudio();
                        } else {
                            binding.sentenceAudioButton.setVisibility(View.GONE);
                        }
                    }
                    // Checked separately so that the sentence button is also hidden when word
                    // audio played but no sentence audio exists.
                    if (TextUtils.isEmpty(currentWord.getAudio_1())) {
                        binding.sentenceAudioButton.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(currentWord.getVideo())||!TextUtils.isEmpty(currentWord.getAnimate())) {
                        if(videoController!=null) {
                            videoController.show();
                        }
                    }
                }
            }, 500L);
        } else {
            if(videoController!=null) {
                videoController.hide();
            }
            if (binding.videoView.isPlaying()) {
                binding.videoView.pause();
            }
            // Gives task1 the string "0" when it is null, so later code reading task1 as text
            // finds a number.
            if (currentWord.getTask1() == null) {
                currentWord.setTask1("0");
            }
        }
    }

    /**
     * Copies each string task field into its int counterpart, but only while the int is still 0.
     * That way a star count already raised in memory is not overwritten by the stored string. Each
     * non-null string must be a decimal integer, or Integer.parseInt throws NumberFormatException.
     * The star icons are refreshed afterwards.
     */
    @Override
    public void restoreTaskState() {
        if (currentWord == null) {
            return;
        }
        if (currentWord.getTask1() != null && currentWord.getItask1() == 0) {
            currentWord.setItask1(Integer.parseInt(currentWord.getTask1()));
        }
        if (currentWord.getTask2() != null && currentWord.getItask2() == 0) {
            currentWord.setItask2(Integer.parseInt(currentWord.getTask2()));
        }
        if (currentWord.getTask3() != null && currentWord.getItask3() == 0) {
            currentWord.setItask3(Integer.parseInt(currentWord.getTask3()));
        }
        updateTaskIcons();
    }

    /**
     * Stores the list and stage, and picks the word at index. With a null list or an index at or
     * past the end, currentWord is left as it was, which is null on a new fragment, and the
     * binding hooks then do nothing.
     */
    public void setWordData(List wordList, int index, int stage) {
        this.wordList = wordList;
        this.stage = stage;
        if (wordList != null && index < wordList.size()) {
            this.currentWord = (Word) wordList.get(index);
        }
    }

    /**
     * A back press while the exercise panel is open returns to the word content. Otherwise it
     * finishes the activity.
     */
    public void handleBack() {
        if (binding.descScroll.getVisibility() == View.VISIBLE) {
            binding.contentScroll.setVisibility(View.VISIBLE);
            binding.descScroll.setVisibility(View.GONE);
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        this.binding = PlayerLayoutBinding.inflate(layoutInflater, viewGroup, false);
        return this.binding.getRootView();
    }

    /**
     * The two size changes are posted so that they run after the views are attached and have
     * layout params.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        binding.videoView.post(new Runnable() {
            @Override
            public void run() {
                float scale = getResources().getDisplayMetrics().density;
                int w = MyApplication.getInstance().screenWidth;
                // The height is a quarter of the screen width; a 1080-pixel-wide screen gives 270
                // pixels. The same rule is applied to the avatar image below.
                int h = w/4;
                ViewGroup.LayoutParams params = binding.videoView.getLayoutParams();
                params.height = h;
                binding.videoView.setLayoutParams(params);
            }
        });
        binding.avatarImage.post(new Runnable() {
            @Override
            public void run() {
                float scale = getResources().getDisplayMetrics().density;
                int w = MyApplication.getInstance().screenWidth;
                int h = w/4;
                ViewGroup.LayoutParams params = binding.avatarImage.getLayoutParams();
                params.height = h;
                binding.avatarImage.setLayoutParams(params);
            }
        });

        // The static flag is cleared on first use, so the swipe hint toast appears once, and later
        // pages created in the same process skip it.
        if (HtmlUtils.swipeTipShown) {
            HtmlUtils.swipeTipShown = false;
            ToastHelper.showShort("左右滑动屏幕翻页。");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared first so that pending handlers and media callbacks see null and leave the
        // destroyed views alone.
        binding = null;
        if (exampleAudioPlayer != null) {
            exampleAudioPlayer.release();
            exampleAudioPlayer = null;
        }
    }

    /**
     * Fills every text view from currentWord and shows each optional section only when its field
     * is non-empty. It sets up either the video or the image, autoplays on stage 0, parses the
     * example sentences into exampleItems, and awards full task-1 stars at once when no usable
     * example exists.
     */
    @Override
    public void bindWordData() {
        if (currentWord == null) {
            return;
        }
        this.exerciseListener = (WordDetailFragment.ExerciseListener) getActivity();
        // Images get 5 dp rounded corners and FIT_CENTER scaling, with the same drawable shown
        // while loading and on failure.
        this.imageOptions = new ImageOptions.Builder().setRadius(DensityUtil.dip2px(5.0f)).setImageScaleType(ImageView.ScaleType.FIT_CENTER).setLoadingDrawableId(LayoutIds2.layoutHeader).setFailureDrawableId(LayoutIds2.layoutHeader).build();
        this.exampleItems = new ArrayList();
        binding.enText.setText(currentWord.getEn());
        if (!TextUtils.isEmpty(currentWord.getPhonetic())) {
            binding.likeCountText.setText(currentWord.getPhonetic());
        }

        if (!TextUtils.isEmpty(currentWord.getZh())) {
            String list = currentWord.getZh();
            // The meaning text uses "|" and CRLF as line breaks, so both become <br> before HTML
            // parsing. For example, "a|b" shows as two lines.
            list = list.replace("|", "<br>");
            list = list.replace("\r\n", "<br>");
            binding.commentCountText.setText(HtmlUtils.fromHtml(list));
        }
        if (!TextUtils.isEmpty(currentWord.notes)) {
            String list = currentWord.notes;
            binding.timeText.setText(HtmlUtils.fromHtml(list));

            // Each optional panel below is explicitly shown or hidden, so its visibility always
            // matches whether the field has text.
            binding.listPanel.setVisibility(View.VISIBLE);
        }else{
            binding.listPanel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(currentWord.forms)) {
            String list = currentWord.forms;
            binding.durationText.setText(list);

            binding.infoPanel.setVisibility(View.VISIBLE);
        }else{
            binding.infoPanel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(currentWord.getCollocation())) {
            String list = currentWord.getCollocation();
            binding.titleText.setText(list);
            binding.controlBar.setVisibility(View.VISIBLE);
        }else{
            binding.controlBar.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(currentWord.getSpelling())) {
            String list = currentWord.getSpelling();
            binding.subtitleText.setText(HtmlUtils.fromHtml(list));
            binding.shareRow.setVisibility(View.VISIBLE);
        }else{
            binding.shareRow.setVisibility(View.GONE);
        }

        // Takes the video branch only when appConfig.videoEnabled is false and the word has a
        // video or an animation. That branch hides bottomBar and shows footerPanel; the other
        // branch loads the photo into avatarImage.
        if (!appConfig.videoEnabled&&(!TextUtils.isEmpty(currentWord.getAnimate()) || !TextUtils.isEmpty(currentWord.getVideo()))) {
            binding.bottomBar.setVisibility(View.GONE);
            binding.footerPanel.setVisibility(View.VISIBLE);
            videoController = new MediaController(getActivity());
            videoController.setAnchorView(binding.videoView);
            binding.videoView.setMediaController(videoController);
            binding.videoView.setOnCompletionListener(new EmptyCompletionListener());

            // With a loaded config, the video file is preferred and the animation is used only
            // when there is no video. The cache branch below looks only at the video field.
            if (appConfig.loaded) {
                if (!TextUtils.isEmpty(currentWord.getVideo())) {
                    binding.videoView.setVideoPath("http://cdn.vocab.example/upload/word/mp4/" + currentWord.getVideo());
                } else if (!TextUtils.isEmpty(currentWord.getAnimate())) {
                    binding.videoView.setVideoPath("http://cdn.vocab.example/upload/word/mp4/" + currentWord.getAnimate());
                }
            } else {
                if (!TextUtils.isEmpty(currentWord.getVideo())) {
                    String localFilePath = MyApplication.cacheDir + appConfig.curBook + "_" + currentWord.getVideo();
                    File file = new File(localFilePath);
                    if (!file.exists()) {
                        localFilePath = MyApplication.getProxyCache().getProxyUrl(currentWord.videourl + "&filename=" + currentWord.getVideo());
                    }
                    binding.videoView.setVideoPath(localFilePath);
                }
            }

            binding.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // Starting and then pausing at once leaves the video ready but still, so
                    // playback waits for the controller. On stage 0 the controller shows
                    // immediately; for other stages onVisibleChanged shows it.
                    binding.videoView.start();
                    binding.videoView.requestFocus();
                    binding.videoView.pause();
                    if (stage != null && stage == 0) {
                        videoController.show();
                    }
                }
            });

            // VideoView keeps a single completion listener, so this one replaces the
            // EmptyCompletionListener set above. Each completion brings the controller back.
            binding.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding != null) {
                        videoController.show();
                    }
                }
            });
        } else {
            binding.footerPanel.setVisibility(View.GONE);

            if (appConfig.loaded) {
                x.image().bind(binding.avatarImage, "http://cdn.vocab.example/upload/word/img/" + currentWord.getPhoto(), imageOptions, null);
            } else {
                String localFilePath = MyApplication.cacheDir + appConfig.curBook + "_" + currentWord.getPhoto();
                File file = new File(localFilePath);
                if (!file.exists()) {
                    localFilePath = MyApplication.getProxyCache().getProxyUrl(currentWord.photourl + "&filename=" + currentWord.getPhoto());
                }
                x.image().bind(binding.avatarImage, localFilePath, imageOptions, null);
            }
        }
        // Stage 0 autoplays as soon as data is bound, in the same order onVisibleChanged uses:
        // word audio, then sentence audio, hiding controls that have no audio.
        if (stage == 0 && wordList != null) {
            if (!TextUtils.isEmpty(currentWord.getAudio_0())) {
                playWordAudio();
            } else {
                binding.coverImage.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(currentWord.getAudio_1())) {
                    playSentenceAudio();
                } else {
                    binding.sentenceAudioButton.setVisibility(View.GONE);
                }
            }
            if (TextUtils.isEmpty(currentWord.getAudio_1())) {
                binding.sentenceAudioButton.setVisibility(View.GONE);
            }
        }

        if (!TextUtils.isEmpty(currentWord.getExample()) && !TextUtils.isEmpty(currentWord.getExample_audio())) {
            String[] sentences = currentWord.getExample().split("\r\n");
            String[] audios;
            if (currentWord.getExample_audio().contains(" ")) {
                audios = currentWord.getExample_audio().split(" ");
            } else {
                audios = currentWord.getExample_audio().split("\r\n");
            }
            String[] audiourls;
            // A null URL string becomes empty, so the split yields one empty element instead of
            // throwing.
            if(currentWord.example_audiourl==null)currentWord.example_audiourl = "";
            audiourls = currentWord.example_audiourl.split("\r\n");

            // When the number of sentences differs from the number of audio names, no example
            // items are made at all.
            if (sentences.length == audios.length && sentences.length > 0) {
                for (int i = 0; i < sentences.length; i++) {
                    if (sentences[i].length() > 3) {
                        WordSentence exampleItem = new WordSentence();
                        // "##" separates the sentence from its translation. Either part is set
                        // only when non-empty, so it can stay null.
                        String[] parts = sentences[i].split("##");
                        if (parts.length > 0 && !TextUtils.isEmpty(parts[0])) {
                            exampleItem.setSentence(parts[0]);
                        }
                        if (parts.length > 1 && !TextUtils.isEmpty(parts[1])) {
                            exampleItem.setTranslation(parts[1]);
                        }
                        // An item gets an audio URL only when its audio name is non-empty. In
                        // cache mode the index must also be within the URL list; otherwise the URL
                        // stays null and the adapter hides that row's audio button.
                        if (!TextUtils.isEmpty(audios[i])) {
                            if (appConfig.loaded) {
                                exampleItem.setAudioUrl("http://cdn.vocab.example/upload/word/example/" + audios[i]);
                            } else {
                                String localFilePath = "";
                                if(i<audiourls.length) {
                                    localFilePath = MyApplication.cacheDir + appConfig.curBook + "_" + audios[i];
                                    File file = new File(localFilePath);
                                    if (!file.exists()) {
                                        localFilePath = MyApplication.getProxyCache().getProxyUrl(audiourls[i] + "&filename=" + audios[i]);
                                    }
                                    exampleItem.setAudioUrl(localFilePath);
                                }
                            }
                        }
                        exampleItems.add(exampleItem);
                    }
                }
            }
        }
        updateTaskIcons();
        // With at least one example, the list is shown. Without any, task 1 cannot be practised,
        // so a word still at 0 gets 3 stars at once, the result is reported and the activity is
        // told the word is done.
        if (!exampleItems.isEmpty()) {
            binding.dateText.setVisibility(View.VISIBLE);
            binding.episodeList.setAdapter(new ExampleAdapter(getContext(), exampleItems));
            binding.episodeList.setVisibility(View.VISIBLE);
        } else {
            binding.dateText.setVisibility(View.GONE);
            if (currentWord.getItask1() == 0) {
                currentWord.setItask1(3);
                currentWord.setTask1("3");
                if (appConfig.loaded) {
                    // With a loaded config, the result is reported with the user id plus book,
                    // unit and word ids. Otherwise it goes with unit id, word id and exercount.
                    // Both send the new task1 string.
                    AsyncHttpPost.getInstance(null).user_completed_task1(AppPrefs.getUserId(MyApplication.getInstance()), currentWord.getBook_id(), currentWord.getUnit_id(), currentWord.getWord_id(), currentWord.getTask1());
                } else {
                    AsyncHttpPost.getInstance(null).completed_task1(currentWord.getUnit_id(), currentWord.getWord_id(), String.valueOf(currentWord.exercount), currentWord.getTask1());
                }
                exerciseListener.onExerciseFinished(wordList);
            }
        }
    }

    /**
     * Renders exampleItems rows and reuses each row view through its ViewHolder tag. Tapping the
     * sentence or its audio button plays that example's audio. The exercise button opens
     * setupExercise with the row position, which decides the stars the row can earn.
     */
    public class ExampleAdapter extends BaseListAdapter {
        public ExampleAdapter(Context context, ArrayList itemList) {
            super(context, itemList);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = this.inflater.inflate(LayoutIds.exampleItem, viewGroup, false);

                TextView sentenceText = (TextView) view.findViewById(IdRes.sentenceText);
                TextView translationText = (TextView) view.findViewById(IdRes.translationText);
                ImageView audioButton = (ImageView) view.findViewById(IdRes.audioButton);
                ImageView exerciseButton = (ImageView) view.findViewById(IdRes.exerciseButton);
                holder = new ViewHolder(audioButton, exerciseButton, sentenceText, translationText);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            final WordSentence exampleItem = (WordSentence) items.get(position);
            holder.sentenceText.setText(HtmlUtils.fromHtml(exampleItem.getSentence()));

            if (!TextUtils.isEmpty(exampleItem.getTranslation())) {
                // A translation is parsed as HTML only when it contains "<"; plain text is set as
                // it is.
                if (exampleItem.getTranslation().contains("<")) {
                    holder.translationText.setText(HtmlUtils.fromHtml(exampleItem.getTranslation()));
                } else {
                    holder.translationText.setText(exampleItem.getTranslation());
                }
            } else {
                // Cleared explicitly because a recycled row view may still show the previous row's
                // translation.
                holder.translationText.setText("");
            }

            // Set in both directions because a recycled row may carry the previous row's
            // visibility. A null URL hides the button.
            if (exampleItem.getAudioUrl()!= null) {
                holder.audioButton.setVisibility(View.VISIBLE);
            }else{
                holder.audioButton.setVisibility(View.GONE);
            }

            final ViewHolder holderRef = holder;
            holder.sentenceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sentence text stays visible for every row, so it needs this null check.
                    // The audio button is hidden whenever the URL is null.
                    if (exampleItem.getAudioUrl() != null) {
                        playExampleAudio(holderRef.audioButton, exampleItem.getAudioUrl());
                    }
                }
            });
            holder.audioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playExampleAudio(holderRef.audioButton, exampleItem.getAudioUrl());
                }
            });
            holder.exerciseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row position is passed on as index. Positions 0 and 1 earn stars; later
                    // rows earn none.
                    setupExercise(exampleItem, position);
                }
            });
            return view;
        }

        @Override
        public long getItemId(int position) {
            return (long) position;
        }
    }

    /**
     * Caches one example row's four views so that getView can avoid findViewById on recycled rows.
     */
    public static class ViewHolder {
        public ImageView audioButton;
        public ImageView exerciseButton;
        public TextView sentenceText;
        public TextView translationText;

        public ViewHolder(ImageView audioButton, ImageView exerciseButton, TextView sentenceText, TextView translationText) {
            this.sentenceText = sentenceText;
            this.translationText = translationText;
            this.audioButton = audioButton;
            this.exerciseButton = exerciseButton;
        }
    }

    /**
     * A no-op completion listener. bindWordData sets one and then replaces it.
     */
    public static class EmptyCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
        }
    }

    /**
     * Plays one example's audio and marks imageView as the active button. Every button seen so far
     * is first reset to the idle icon, so only one row shows as playing. The player follows the
     * same create-or-reset pattern as playWordAudio, reading url directly.
     */
    public void playExampleAudio(final ImageView imageView, final String url) {
        // The contains check keeps each button in the list only once, however often it is tapped.
        if(!imageViews.contains(imageView))imageViews.add(imageView);
        for(ImageView view: (List<ImageView>) imageViews){
            view.setImageResource(LayoutIds2.layoutPage);
        }
        if (exampleAudioPlayer == null) {
            exampleAudioPlayer = new MediaPlayer();
            exampleAudioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                exampleAudioPlayer.setDataSource(url);
                exampleAudioPlayer.prepareAsync();
                exampleAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        imageView.setImageResource(LayoutIds2.layoutRow);
                    }
                });
                exampleAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The check guards a callback that arrives after the view is destroyed,
                        // even though imageView itself is held by this callback.
                        if (binding != null) {
                            imageView.setImageResource(LayoutIds2.layoutPage);
                        }
                    }
                });
            } catch (IOException e) {
                Log.e("WordDetailFragment", "mediaPlayer3 prepareAsync Error", e);
            }
        } else {
            exampleAudioPlayer.reset();
            try {
                exampleAudioPlayer.setDataSource(url);
            } catch (IOException e) {
                Log.e("WordDetailFragment", "mediaPlayer3 setDataSource Error", e);
                // Returns so that prepareAsync is not called on a reset player that has no source.
                return;
            }
            exampleAudioPlayer.prepareAsync();
            exampleAudioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    imageView.setImageResource(LayoutIds2.layoutRow);
                }
            });
            exampleAudioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding != null) {
                        imageView.setImageResource(LayoutIds2.layoutPage);
                    }
                }
            });
        }
    }

    /**
     * Builds the ordering exercise for one example. It strips tags, splits the sentence into
     * answerWords, shuffles a copy, creates one blank slot per word in categoryFlow and one tile
     * per distinct word in tagFlow, then switches to the exercise panel. A null sentence leaves
     * the current panel untouched.
     */
    public void setupExercise(final WordSentence exampleItem, final int index) {
        if(exampleItem.getSentence()==null){
            return;
        }
        wordText = exampleItem.getSentence().replaceAll("<u>", "").replaceAll("</u>", "").replace("<i>", "").replace("</i>", "").trim();
        binding.categoryFlow.removeAllViews();
        binding.tagFlow.removeAllViews();
        binding.descText.setText(exampleItem.getTranslation());
        // Splitting on a single space means a double space produces an empty word that still needs
        // its own slot.
        answerWords = wordText.split(" ");
        String[] words = answerWords.clone();
        // Arrays.asList wraps the clone, so shuffling reorders words without touching answerWords.
        List shuffledList = Arrays.asList(words);
        Collections.shuffle(shuffledList);
        this.shuffledWords = (String[]) shuffledList.toArray(new String[0]);
        selectedFlags = new ArrayList();
        // Collects each word once, so repeated words share a tile that can be tapped again. For
        // example, "the cat saw the dog" gives 5 slots but 4 tiles.
        List distinctList = new ArrayList();
        for (int i = 0; i < shuffledWords.length; i++) {
            selectedFlags.add(i, false);
            final TextView tile = new TextView(getActivity());
            tile.setTextColor(getResources().getColor(MiscIds.miscFlip));
            tile.setHeight(DensityUtils.dpToPx(getContext(), 40.0f));
            tile.setTextSize(DensityUtils.dpToPx(getContext(), 10.0f));
            tile.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = 5;
            params.setMargins(margin, 0, margin, 0);
            tile.setLayoutParams(params);
            tile.setBackgroundResource(LayoutIds2.layoutPanel);
            tile.setPadding(0, 0, 0, margin);
            tile.setMinHeight(DensityUtils.dpToPx(getContext(), 38.0f));
            // The tag holds the slot index, so clearing this slot resets the matching entry in
            // selectedFlags.
            tile.setTag(i);
            tile.setText("  ");
            tile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a filled slot empties it again, so that slot is the next one filled.
                    if (tile.getText().length() > 0) {
                        tile.setText("  ");
                        tile.setTextColor(getResources().getColor(MiscIds.miscFlip));
                        selectedFlags.set((Integer) tile.getTag(), false);
                    }
                }
            });
            binding.categoryFlow.addView(tile);

            if (!distinctList.contains(shuffledWords[i])) {
                distinctList.add(shuffledWords[i]);
            }
        }
        String[] finalUnique;
        finalUnique = (String[]) distinctList.toArray(new String[0]);
        // The sorted order is natural String order, with uppercase before lowercase, so the tile
        // order does not reveal the answer order.
        Arrays.sort(finalUnique);
        for (int i = 0; i < finalUnique.length; i++) {
            final TextView textView = new TextView(getContext());
            textView.setTag(Integer.valueOf(i));
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setHeight(DensityUtils.dpToPx(getContext(), 38.0f));
            textView.setTextSize(DensityUtils.dpToPx(getContext(), 8.0f));
            textView.setText(finalUnique[i]);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int margin = DensityUtils.dpToPx(getContext(),  4.0f);;

            params.setMargins(margin, margin, margin, margin);
            textView.setLayoutParams(params);
            textView.setBackgroundResource(DimenIds.dimenElevation);
            textView.setGravity(Gravity.CENTER);
            textView.setMinWidth(DensityUtils.dpToPx(getContext(), 50.0f));
            textView.setMinHeight(DensityUtils.dpToPx(getContext(), 38.0f));
            textView.setPadding(DensityUtils.dpToPx(getContext(), 4.0f), 0, DensityUtils.dpToPx(getContext(), 4.0f), 0);
            // Puts this tile's word into the lowest-indexed empty slot and marks it filled. It
            // then scans the flags; when none is empty, it checks the answer. When every slot is
            // already full, the tap does nothing.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isComplete = false;
                    for (int i = 0; i < selectedFlags.size(); i++) {
                        if (!(Boolean) selectedFlags.get(i)) {
                            TextView slot = (TextView) binding.categoryFlow.getChildAt(i);
                            slot.setText(textView.getText());
                            selectedFlags.set(i, true);
                            int count = 0;
                            while (true) {
                                if (count >= selectedFlags.size()) {
                                    isComplete = true;
                                    break;
                                } else if (!(Boolean) selectedFlags.get(count)) {
                                    break;
                                } else {
                                    count++;
                                }
                            }
                            if (isComplete) {
                                boolean isCorrect = true;
                                // Slot j is compared with answerWords[j]. Each slot is coloured as
                                // correct or wrong, and a single mismatch makes the whole answer
                                // wrong.
                                for (int j = 0; j < shuffledWords.length; j++) {
                                    TextView child = (TextView) binding.categoryFlow.getChildAt(j);
                                    if (!child.getText().equals(answerWords[j])) {
                                        child.setTextColor(getResources().getColor(MiscIds.miscPulse));
                                        isCorrect = false;
                                    } else {
                                        child.setTextColor(getResources().getColor(MiscIds.miscSpin));
                                    }
                                }
                                if (!isCorrect) {
                                    onExerciseWrong();
                                } else {
                                    onExerciseCorrect();
                                    // The example's position decides how many stars a correct answer earns.
                                    if (index == 0) {
                                        if (exampleItems.size() == 1) {
                                            currentWord.setItask1(3);
                                            currentWord.setTask1(currentWord.getItask1() + "");
                                            updateTaskIcons();
                                            if (appConfig.loaded) {
                                                AsyncHttpPost.getInstance(null).user_completed_task1(AppPrefs.getUserId(MyApplication.getInstance()), currentWord.getBook_id(), currentWord.getUnit_id(), currentWord.getWord_id(), currentWord.getTask1());
                                            } else {
                                                AsyncHttpPost.getInstance(null).completed_task1(currentWord.getUnit_id(), currentWord.getWord_id(), String.valueOf(currentWord.exercount), currentWord.getTask1());
                                            }
                                            ToastHelper.showShort("恭喜您在此环节获得三颗星");
                                            // With all three tasks at 3 and no full reward shown
                                            // yet, the full reward panels appear for 3000 ms, its
                                            // flag is set and the activity is told the word is
                                            // done. The same three-way choice follows each star
                                            // award below.
                                            if (currentWord.getItask1() == 3 && currentWord.getItask2() == 3 && currentWord.getItask3() == 3 && currentWord.getIf_show_jiangbei2() == null) {
                                                binding.commentPanel.setVisibility(View.VISIBLE);
                                                binding.actionRow.setVisibility(View.VISIBLE);
                                                binding.headerLayout.setVisibility(View.VISIBLE);
                                                showStarReward();
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (binding == null) {
                                                            return;
                                                        }
                                                        binding.commentPanel.setVisibility(View.GONE);
                                                        binding.actionRow.setVisibility(View.GONE);
                                                        binding.headerLayout.setVisibility(View.GONE);
                                                        currentWord.setIf_show_jiangbei2(true);
                                                        exerciseListener.onExerciseFinished(wordList);
                                                    }
                                                }, 3000L);
                                            } else if (currentWord.getItask2() <= 0 || currentWord.getItask3() <= 0 || currentWord.getIf_show_jiangbei1() != null) {
                                                exerciseListener.onExerciseFinished(wordList);
                                            } else {
                                                // Otherwise the partial reward appears for 3000 ms,
                                                // with actionRow kept hidden; then its flag is set
                                                // and the activity is told.
                                                binding.commentPanel.setVisibility(View.VISIBLE);
                                                binding.actionRow.setVisibility(View.GONE);
                                                binding.headerLayout.setVisibility(View.VISIBLE);
                                                showPartialReward();
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (binding == null) {
                                                            return;
                                                        }
                                                        binding.commentPanel.setVisibility(View.GONE);
                                                        binding.actionRow.setVisibility(View.GONE);
                                                        binding.headerLayout.setVisibility(View.GONE);
                                                        currentWord.setIf_show_jiangbei1(true);
                                                        exerciseListener.onExerciseFinished(wordList);
                                                    }
                                                }, 3000L);
                                            }
                                        } else if (currentWord.getItask1() == 0 || currentWord.getItask1() == 2) {
                                            currentWord.setItask1(currentWord.getItask1() + 1);
                                            currentWord.setTask1(currentWord.getItask1() + "");
                                            updateTaskIcons();
                                            if (appConfig.loaded) {
                                                AsyncHttpPost.getInstance(null).user_completed_task1(AppPrefs.getUserId(MyApplication.getInstance()), currentWord.getBook_id(), currentWord.getUnit_id(), currentWord.getWord_id(), currentWord.getTask1());
                                            } else {
                                                AsyncHttpPost.getInstance(null).completed_task1(currentWord.getUnit_id(), currentWord.getWord_id(), String.valueOf(currentWord.exercount), currentWord.getTask1());
                                            }
                                            ToastHelper.showShort("恭喜您在此环节又获得一颗星！");
                                            if (currentWord.getItask1() == 3 && currentWord.getItask2() == 3 && currentWord.getItask3() == 3 && currentWord.getIf_show_jiangbei2() == null) {
                                                binding.commentPanel.setVisibility(View.VISIBLE);
                                                binding.actionRow.setVisibility(View.VISIBLE);
                                                binding.headerLayout.setVisibility(View.VISIBLE);
                                                showStarReward();
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (binding == null) {
                                                            return;
                                                        }
                                                        binding.commentPanel.setVisibility(View.GONE);
                                                        binding.actionRow.setVisibility(View.GONE);
                                                        binding.headerLayout.setVisibility(View.GONE);
                                                        currentWord.setIf_show_jiangbei2(true);
                                                        exerciseListener.onExerciseFinished(wordList);
                                                    }
                                                }, 3000L);
                                            } else if (currentWord.getItask2() <= 0 || currentWord.getItask3() <= 0 || currentWord.getIf_show_jiangbei1() != null) {
                                                exerciseListener.onExerciseFinished(wordList);
                                            } else {
                                                binding.commentPanel.setVisibility(View.VISIBLE);
                                                binding.actionRow.setVisibility(View.GONE);
                                                binding.headerLayout.setVisibility(View.VISIBLE);
                                                showPartialReward();

                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (binding == null){
                                                            return;
                                                        }
                                                        binding.commentPanel.setVisibility(View.GONE);
                                                        binding.actionRow.setVisibility(View.GONE);
                                                        binding.headerLayout.setVisibility(View.GONE);
                                                        currentWord.setIf_show_jiangbei1(true);
                                                        exerciseListener.onExerciseFinished(wordList);
                                                    }
                                                }, 3000L);
                                            }
                                        } else {
                                            // Returns without any star, report or callback when
                                            // this example's star is already counted.
                                            return;
                                        }
                                    } else if (index == 1) {
                                        if (currentWord.getItask1() == 0 || currentWord.getItask1() == 1) {
                                            currentWord.setItask1(currentWord.getItask1() + 2);
                                            currentWord.setTask1(currentWord.getItask1() + "");
                                            updateTaskIcons();
                                            if (appConfig.loaded) {
                                                AsyncHttpPost.getInstance(null).user_completed_task1(AppPrefs.getUserId(MyApplication.getInstance()), currentWord.getBook_id(), currentWord.getUnit_id(), currentWord.getWord_id(), currentWord.getTask1());
                                            } else {
                                                AsyncHttpPost.getInstance(null).completed_task1(currentWord.getUnit_id(), currentWord.getWord_id(), String.valueOf(currentWord.exercount), currentWord.getTask1());
                                            }
                                            ToastHelper.showShort("恭喜您在此环节又获得两颗星！");
                                            if (currentWord.getItask1() == 3 && currentWord.getItask2() == 3 && currentWord.getItask3() == 3 && currentWord.getIf_show_jiangbei2() == null) {
                                                binding.commentPanel.setVisibility(View.VISIBLE);
                                                binding.actionRow.setVisibility(View.VISIBLE);
                                                showStarReward();
                                                binding.headerLayout.setVisibility(View.VISIBLE);
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (binding == null) {
                                                            return;
                                                        }
                                                        binding.commentPanel.setVisibility(View.GONE);
                                                        binding.actionRow.setVisibility(View.GONE);
                                                        binding.headerLayout.setVisibility(View.GONE);
                                                        currentWord.setIf_show_jiangbei2(true);
                                                        exerciseListener.onExerciseFinished(wordList);
                                                    }
                                                }, 3000L);
                                            } else if (currentWord.getItask2() <= 0 || currentWord.getItask3() <= 0 || currentWord.getIf_show_jiangbei1() != null) {
                                                exerciseListener.onExerciseFinished(wordList);
                                            } else {
                                                binding.commentPanel.setVisibility(View.VISIBLE);
                                                binding.actionRow.setVisibility(View.GONE);
                                                binding.headerLayout.setVisibility(View.VISIBLE);
                                                showPartialReward();
                                                new Handler().postDelayed(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        if (binding == null) {
                                                            return;
                                                        }
                                                        binding.commentPanel.setVisibility(View.GONE);
                                                        binding.actionRow.setVisibility(View.GONE);
                                                        binding.headerLayout.setVisibility(View.GONE);
                                                        currentWord.setIf_show_jiangbei1(true);
                                                        exerciseListener.onExerciseFinished(wordList);
                                                    }
                                                }, 3000L);
                                            }
                                        } else {
                                            return;
                                        }
                                    } else {
                                        // Rows from position 2 onward can be solved but earn
                                        // nothing.
                                        return;
                                    }
                                }
                                return;
                            }
                            // Leaves the loop so that one tap fills only one slot.
                            return;
                        }
                    }
                }
            });
            binding.tagFlow.addView(textView);
        }
        // Plays this example's audio through the shared example player, with the exercise audio
        // button as the active icon.
        binding.exerciseAudioButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (exampleItem.getAudioUrl() != null) {
                    playExampleAudio(WordDetailFragment.this.binding.exerciseAudioButton, exampleItem.getAudioUrl());
                }
            }
        });
        // Switches to the exercise panel; likeButton and handleBack switch back to the word
        // content.
        binding.contentScroll.setVisibility(View.GONE);
        binding.descScroll.setVisibility(View.VISIBLE);
    }
}
