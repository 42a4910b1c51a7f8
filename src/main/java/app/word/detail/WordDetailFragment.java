/*
 * Shows one vocabulary word as a pager page and lets the user practise its example sentences.
 * setData must run first, because it picks the Word that every other method reads. onCreateView
 * maps the binding's views onto the role-named fields. showWord fills the text, chooses between a
 * photo and a video, builds the example list and autoplays pronunciation when the page's position
 * is 0. Later pages autoplay from onVisibleToUser. Media comes from a fixed remote path when
 * settings.loaded is set; otherwise it comes from a cached file named cacheDir + curBook + "_" +
 * filename, or from a proxy URL built from the word's url field. Setting binding to null in
 * onDestroyView tells delayed callbacks to stop touching views.
 */
package app.word.detail;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import adapter.BaseListAdapter;
import app.base.BaseFragment;
import app.res2.AppResources.HtmlUtils;
import app.ui.binding.DetailScreenBinding;
import app.util.DensityUtils;

import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.view.ListViewForScrollView;
import com.calsatro.xgnyyqsb.word.Word;
import com.calsatro.xgnyyqsb.word.WordSentence;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class WordDetailFragment extends BaseFragment {

    /**
     * Static, so one pronunciation player is shared by every instance of this fragment, and each
     * page that plays reuses it through reset(). onDestroyView does not release these two players.
     */
    public static MediaPlayer audio0Player;
    public static MediaPlayer audio1Player;
    public Button resetButton;// 重置按钮
    public Button hintButton;// 提示按钮
    public TextView wordText;//显示单词
    public TextView phoneticText;//显示音标
    public TextView meaningText;//显示单词含义
    public TextView notesText;//显示单词的笔记信息
    public TextView formsText;//显示单词的变形
    public TextView collocationText;// 显示单词的搭配
    public TextView spellingText;// 显示拼写信息
    public ImageView photoView;// 显示图片
    public VideoView videoView;// 视频播放器
    public LinearLayout notesLayout;// 显示笔记信息
    public LinearLayout formsLayout;// 显示变形信息
    public LinearLayout collocationLayout;// 显示搭配信息
    public LinearLayout spellingLayout;// 显示拼写信息
    public LinearLayout photoLayout;// 显示图片信息
    public LinearLayout videoLayout;// 显示视频信息
    public TextView backButton;
    public ImageView audio1Button;
    public ImageView sentenceAudioButton;
    public ListViewForScrollView examplesList;
    public TextView answerText;
    public TextView hintText;
    /**
     * Owned by this instance: created on the first example playback and released, then set to
     * null, in onDestroyView.
     */
    public MediaPlayer sentencePlayer;
    /**
     * The whole word list handed to setData; showWord and onVisibleToUser only check it for null
     * and read the current Word through the word field.
     */
    public List words;
    public int index;
    /**
     * Page position given to setData; 0 makes showWord autoplay and show the video controller, and
     * values above 0 defer that to onVisibleToUser.
     */
    public Integer position;
    public Word word;
    public ArrayList examples;
    public ScrollView mainScroll;  //主界面的滚动组件
    /**
     * Shuffled copy of the exercise sentence's words; index i matches child i of choicesLayout and
     * entry i of answerFlags.
     */
    public String[] shuffledWords;//被打乱的单词顺序
    public ScrollView sentenceScroll;
    public FlowLayout choicesLayout;
    public FlowLayout answerLayout;
    /**
     * The sentence's words in their correct order; slot i is checked against answerWords[i].
     */
    public String[] answerWords;
    /**
     * One Boolean per slot, true once a choice has filled it; rebuilt for every exercise.
     */
    public List answerFlags;
    /**
     * Sentence with its tags stripped; the hint button shows it.
     */
    public String currentSentence;
    public MediaController mediaController;
    public ImageOptions imageOptions;
    public DetailScreenBinding binding;
    public ImageView audio0Button;
    /**
     * Every ImageView that has ever started example audio; each is switched back to the idle icon
     * before a new clip is loaded.
     */
    public List playingImages = new ArrayList<>();

    @Override
    public void onDestroyView() {
        // Only the per-instance sentence player is released here; the static pronunciation players
        // stay alive for other pages.
        super.onDestroyView();
        if (sentencePlayer != null) {
            sentencePlayer.release();
            sentencePlayer = null;
        }
        // A null binding is the signal that delayed runnables and media callbacks check before
        // they touch views.
        binding = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Posted, so that the layout params read below belong to a view already attached to its
        // parent. The height becomes a quarter of the screen height reported by MyApplication,
        // assigned as pixels, e.g. 1920 / 4 = 480 px.
        videoView.post(new Runnable() {
            @Override
            public void run() {
                float scale = getResources().getDisplayMetrics().density; // 获取设备的像素密度
                // 计算VideoView的高度为屏幕高度的四分之一
                int videoViewHeightInPixels = MyApplication.getScreenInfo().screenHeight;
                int videoViewHeightInDips = videoViewHeightInPixels / 4;

                ViewGroup.LayoutParams videoViewLayoutParams = videoView.getLayoutParams();
                videoViewLayoutParams.height = videoViewHeightInDips;

                videoView.setLayoutParams(videoViewLayoutParams);

            }
        });

        // Same quarter-screen height for the photo, e.g. a screen height of 2400 gives 600 px.
        photoView.post(new Runnable() {
            @Override
            public void run() {
                float scale = getResources().getDisplayMetrics().density; // 获取设备的像素密度
                // 计算图片的高度为屏幕高度的四分之一
                int videoViewHeightInPixels = MyApplication.getScreenInfo().screenHeight;
                int videoViewHeightInDips = videoViewHeightInPixels / 4;

                ViewGroup.LayoutParams imageViewLayoutParams = photoView.getLayoutParams();
                imageViewLayoutParams.height = videoViewHeightInDips;

                photoView.setLayoutParams(imageViewLayoutParams);


            }
        });


    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }


    /**
     * Wires the pronunciation, back, reset and hint buttons. The reset and hint handlers read
     * state that showSentenceGame creates, so they only make sense after an exercise has been
     * opened.
     */
    @Override
    public void bindListeners() {
        audio0Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                playAudio0();

            }
        });


        audio1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio1();
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Leaves the exercise and shows the word details again without rebuilding
                // anything.
                mainScroll.setVisibility(View.VISIBLE);
                sentenceScroll.setVisibility(View.GONE);
            }
        });

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empties every slot (text set to two spaces), marks it unfilled and restores the
                // default colour. The count comes from shuffledWords, so it matches the slots
                // built by showSentenceGame.
                for (int i = 0; i < shuffledWords.length; i++) {
                    answerFlags.set(i, false);
                    TextView tv = (TextView) choicesLayout.getChildAt(i);
                    tv.setText("  ");
                    tv.setTextColor(getResources().getColor(R.color.flip));
                }
            }
        });
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the full correct sentence for 3000 ms. The delayed hide is skipped if the
                // view has been destroyed in the meantime.
                hintText.setVisibility(View.VISIBLE);
                hintText.setText(currentSentence);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (binding == null) {
                            return;
                        }
                        hintText.setVisibility(View.GONE);
                    }
                }, 3000);

            }
        });


    }

    /**
     * Back first closes an open exercise; only from the main content does it finish the hosting
     * activity, and only if the fragment is still attached to one.
     */
    public void onBackPressed() {

        if (sentenceScroll.getVisibility() == View.VISIBLE) {
            mainScroll.setVisibility(View.VISIBLE);
            sentenceScroll.setVisibility(View.GONE);

        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onVisibleToUser(boolean isVisibleToUser) {
        super.onVisibleToUser(isVisibleToUser);

        // Page 0 is autoplayed in showWord, so this path only handles pages above 0. The 500 ms
        // delay lets the pager settle before playing, and the runnable returns early if the view
        // is gone or setData never ran.
        if (isReadyToShow() && position > 0) {

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (binding == null || words == null) {
                        return;
                    }

                    // audio0 is preferred. If it is empty, its button is hidden and audio1 is
                    // played instead. If audio1 is empty as well, its button is hidden too.
                    if (word.getAudio_0() != null && !word.getAudio_0().equals("")) {
                        playAudio0();
                    } else {
                        audio0Button.setVisibility(View.GONE);
                        if (word.getAudio_1() != null && !word.getAudio_1().equals("")) {
                            playAudio1();
                        } else {
                            audio1Button.setVisibility(View.GONE);
                        }
                    }
                    // Hides the second button even when audio0 played, so a word with only audio0
                    // shows a single button.
                    if (word.getAudio_1() == null || word.getAudio_1().equals("")) {
                        audio1Button.setVisibility(View.GONE);
                    }
                    // Either a video or an animation name means showWord built a MediaController,
                    // so show it for the now visible page.
                    if (!word.getVideo().equals("") || !word.getAnimate().equals("")) {
                        if (mediaController != null) {
                            mediaController.show();
                        }
                    }
                }
            }, 500);

        } else {
            //隐藏视频控制器
            if (mediaController != null) {
                // Leaving the page hides the controller and pauses the video, so playback does not
                // continue off screen.
                mediaController.hide();
            }
            //暂停视频播放
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();

            }

            // Gives a Word that has no task1 the value "0", so later parsing in parseTasks has a
            // number to read.
            if (word.getTask1() == null) {
                word.setTask1("0");
            }


        }
    }


    /**
     * Plays the word's second pronunciation through the shared static player. The first call
     * creates the player; later calls reset it and load the current word. Preparation is
     * asynchronous: onPrepared starts playback and shows the playing icon, and onCompletion
     * restores the idle icon if the view still exists.
     */
    public void playAudio1() {

        if (audio1Player == null) {

            audio1Player = new MediaPlayer();

            audio1Player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                if (MyApplication.settings.loaded) {
                    // Remote mode: a fixed server path plus the file name.
                    audio1Player.setDataSource("http://media.example/upload/word/mp3/" + word.getAudio_1());
                } else {
                    String location;
                    // Cache key example: cacheDir "/c/", curBook "b1", file "a.mp3" gives
                    // "/c/b1_a.mp3". When that file is missing, the proxy URL is built from
                    // audio1url + "&filename=" + name.
                    String filename = MyApplication.cacheDir + MyApplication.settings.curBook + "_" + word.getAudio_1();
                    if (new File(filename).exists()) {
                        location = filename;
                    } else {
                        location = MyApplication.getHttpProxy().getProxyUrl(word.audio1url +
                                "&filename=" + word.getAudio_1());
                    }
                    audio1Player.setDataSource(location);
                }


                // prepareAsync keeps the UI thread free; playback starts only in the prepared
                // callback below.
                audio1Player.prepareAsync();

                audio1Player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        audio1Button.setImageResource(R.mipmap.layout_button);
                    }
                });

                audio1Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (binding != null) {
                            audio1Button.setImageResource(R.mipmap.layout_search);
                        }
                    }
                });


            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // reset() returns the reused player to the idle state. setDataSource is only valid
            // there, so skipping this step would make every replay after the first fail.
            audio1Player.reset();
            try {
                if (MyApplication.settings.loaded) {
                    audio1Player.setDataSource("http://media.example/upload/word/mp3/" + word.getAudio_1());
                } else {
                    String location;
                    String filename = MyApplication.cacheDir + MyApplication.settings.curBook + "_" + word.getAudio_1();
                    if (new File(filename).exists()) {
                        location = filename;
                    } else {
                        location = MyApplication.getHttpProxy().getProxyUrl(word.audio1url +
                                "&filename=" + word.getAudio_1());
                    }
                    audio1Player.setDataSource(location);
                }


            } catch (IOException e) {
                e.printStackTrace();
                // Returns before prepareAsync, because preparing a player with no data source is
                // not valid.
                return;
            }


            audio1Player.prepareAsync();
            // In this branch the playing icon appears as soon as preparation begins, before the
            // prepared callback fires.
            audio1Button.setImageResource(R.mipmap.layout_button);

            audio1Player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                    audio1Button.setImageResource(R.mipmap.layout_button);
                }
            });
            audio1Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding != null) {
                        audio1Button.setImageResource(R.mipmap.layout_search);
                    }
                }
            });


        }

    }

    /**
     * Copies each numeric string task into its int counterpart, but only while the int is still 0,
     * so a value that is already set is kept. Example: task1 "3" with itask1 0 sets itask1 to 3. A
     * non-numeric string makes Integer.parseInt throw NumberFormatException.
     */
    @Override
    public void parseTasks() {

        if (word.getTask1() != null) {
            if (word.getItask1() == 0) {
                word.setItask1(Integer.parseInt(word.getTask1()));
            }
        }
        if (word.getTask2() != null) {
            if (word.getItask2() == 0) {
                word.setItask2(Integer.parseInt(word.getTask2()));
            }
        }
        if (word.getTask3() != null) {
            if (word.getItask3() == 0) {
                word.setItask3(Integer.parseInt(word.getTask3()));
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        // The assignments below fix which binding view plays which role; every other method relies
        // on this mapping.
        binding = DetailScreenBinding.inflate(inflater, container, false);
        examplesList = binding.listView;
        mainScroll = binding.scrollContent;
        resetButton = binding.button;
        hintButton = binding.buttonAction;
        wordText = binding.textSubtitle;
        phoneticText = binding.textCount;
        meaningText = binding.textStatus;
        notesLayout = binding.layoutNotes;
        notesText = binding.textFooter;
        formsLayout = binding.layoutFooter;
        formsText = binding.textLabel;
        collocationLayout = binding.layoutTop;
        collocationText = binding.textTitle;
        spellingLayout = binding.layoutActions;
        spellingText = binding.textTime;
        photoLayout = binding.layoutInfo;
        videoLayout = binding.layoutExtra;
        photoView = binding.imageCover;
        videoView = binding.videoPlayer;
        audio0Button = binding.imageTop;
        audio1Button = binding.buttonAudio1;
        sentenceScroll = binding.scrollBody;
        choicesLayout = binding.flowSlots;
        answerLayout = binding.flowTags;
        answerText = binding.textNote;
        hintText = binding.textPrice;
        backButton = binding.buttonSecondary;
        sentenceAudioButton = binding.imageThumb;

        return binding.getRoot();
    }

    /**
     * Same flow as playAudio1, but for the first pronunciation, the audio0 fields and their own
     * playing and idle icons. Unlike playAudio1's replay branch, the icon switches only when
     * preparation finishes.
     */
    public void playAudio0() {

        if (audio0Player == null) {

            audio0Player = new MediaPlayer();
            audio0Player.setAudioStreamType(AudioManager.STREAM_MUSIC);

            try {
                if (MyApplication.settings.loaded) {
                    audio0Player.setDataSource("http://media.example/upload/word/mp3/" + word.getAudio_0());
                } else {
                    String location;
                    // Cache path built the same way: cacheDir + curBook + "_" + audio0 file name;
                    // when it is missing, the proxy URL is built from audio0url.
                    String filename = MyApplication.cacheDir + MyApplication.settings.curBook + "_" + word.getAudio_0();
                    if (new File(filename).exists()) {
                        location = filename;
                    } else {
                        location = MyApplication.getHttpProxy().getProxyUrl(word.audio0url +
                                "&filename=" + word.getAudio_0());
                    }
                    audio0Player.setDataSource(location);
                }


                audio0Player.prepareAsync();
                audio0Player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        audio0Button.setImageResource(R.mipmap.layout_small);
                    }
                });
                audio0Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (binding != null) {
                            audio0Button.setImageResource(R.mipmap.layout_compact);
                        }
                    }
                });


            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Reset is needed before a new data source can be set on the reused static player.
            audio0Player.reset();
            try {
                if (MyApplication.settings.loaded) {
                    audio0Player.setDataSource("http://media.example/upload/word/mp3/" + word.getAudio_0());
                } else {
                    String location;
                    String filename = MyApplication.cacheDir + MyApplication.settings.curBook + "_" + word.getAudio_0();
                    if (new File(filename).exists()) {
                        location = filename;
                    } else {
                        location = MyApplication.getHttpProxy().getProxyUrl(word.audio0url +
                                "&filename=" + word.getAudio_0());
                    }
                    audio0Player.setDataSource(location);
                }


            } catch (IOException e) {
                e.printStackTrace();
                // Stops without preparing when the data source could not be set.
                return;
            }


            audio0Player.prepareAsync();
            audio0Player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                    audio0Button.setImageResource(R.mipmap.layout_small);
                }
            });
            audio0Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding != null) {
                        audio0Button.setImageResource(R.mipmap.layout_compact);
                    }

                }
            });

        }
    }

    /**
     * Must be called before showWord, parseTasks or onVisibleToUser, all of which read word. An
     * index outside the list makes get throw IndexOutOfBoundsException.
     */
    public void setData(List words, int index, int position, ViewPager viewPager) {
        this.words = words;
        this.index = index;
        this.position = position;

        this.word = (Word) this.words.get(this.index);


    }

    /**
     * One player serves every example row and the exercise's audio button. The given icon is
     * recorded once, then every recorded icon is set to idle, so after preparation only the clip
     * just requested shows the playing icon.
     */
    public void playSentenceAudio(ImageView imageView, String voiceUrl) {

        if (!playingImages.contains(imageView)) {
            playingImages.add(imageView);
        }
        Iterator iterator = playingImages.iterator();

        while (iterator.hasNext()) {
            ImageView image = (ImageView) iterator.next();
            image.setImageResource(R.mipmap.layout_page);
        }
        if (sentencePlayer == null) {
            sentencePlayer = new MediaPlayer();
            sentencePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);


            try {

                sentencePlayer.setDataSource(voiceUrl);
                sentencePlayer.prepareAsync();

                sentencePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        imageView.setImageResource(R.mipmap.layout_row);
                    }
                });

                sentencePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (binding != null) {
                            imageView.setImageResource(R.mipmap.layout_page);
                        }
                    }
                });


            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Resetting drops whatever sentence was loaded or playing, so a new tap always
            // replaces the previous clip.
            sentencePlayer.reset();
            try {
                sentencePlayer.setDataSource(voiceUrl);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }


            sentencePlayer.prepareAsync();

            sentencePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    player.start();
                    imageView.setImageResource(R.mipmap.layout_row);
                }
            });
            sentencePlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding != null) {
                        imageView.setImageResource(R.mipmap.layout_page);
                    }
                }
            });


        }
    }

    /**
     * Fills every section of the word page from word. Each optional section is shown only when its
     * text is non-empty, and a missing media name or empty example data leaves that part out.
     */
    @Override
    public void showWord() {
        // Rounded 5 dp corners, fit-center scaling, and one placeholder drawable for both loading
        // and failure.
        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(5))//ImageView圆角半径
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setFailureDrawableId(R.mipmap.layout_header)//加载失败后默认显示图片
                .setLoadingDrawableId(R.mipmap.layout_header)//加载中默认显示图片
                .build();
        examples = new ArrayList();
        wordText.setText(word.getEn());

        // With no phonetic, the TextView keeps whatever text the layout gave it.
        if (word.getPhonetic() != null && !word.getPhonetic().equals("")) {
            phoneticText.setText(word.getPhonetic());
        }

        if (!TextUtils.isEmpty(word.getZh())) {
            // Both "|" and CRLF become line breaks before HTML parsing, e.g. "n. book|v. reserve"
            // renders as two lines.
            String meaning = word.getZh().replace("|", "<br>");
            meaning = meaning.replace("\r\n", "<br>");
            meaningText.setText(HtmlUtils.fromHtml(meaning));
        }

        if (word.notes != null && word.notes.length() > 0) {

            notesText.setText(HtmlUtils.fromHtml(word.notes));
            notesLayout.setVisibility(View.VISIBLE);
        } else {
            notesLayout.setVisibility(View.GONE);
        }
        if (word.forms != null && word.forms.length() > 0) {

            formsText.setText(word.forms);
            formsLayout.setVisibility(View.VISIBLE);
        } else {
            formsLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(word.getCollocation())) {
            collocationText.setText(word.getCollocation());
            collocationLayout.setVisibility(View.VISIBLE);
        } else {
            collocationLayout.setVisibility(View.GONE);
        }

        // The spelling section is only ever made visible here; without spelling text its
        // visibility stays as the layout set it.
        if (!TextUtils.isEmpty(word.getSpelling())) {
            spellingText.setText(HtmlUtils.fromHtml(word.getSpelling()));
            spellingLayout.setVisibility(View.VISIBLE);
        }
        // && binds tighter than ||, so the photo path runs when videoEnabled is true, or when both
        // animate and video are empty; otherwise the video path runs.
        if (MyApplication.settings.videoEnabled || 
                (TextUtils.isEmpty(word.getAnimate()))
                        &&
                TextUtils.isEmpty(word.getVideo())) {
            videoLayout.setVisibility(View.GONE);
            if (MyApplication.settings.loaded) {
                // xUtils loads the photo asynchronously into photoView with the options built
                // above; the source is the remote path, the cached file or a proxy URL.
                x.image().bind(photoView, "http://media.example/upload/word/img/" + word.getPhoto(), imageOptions, null);
            } else {
                String location;
                String filename = MyApplication.cacheDir + MyApplication.settings.curBook + "_" + word.getPhoto();
                if (new File(filename).exists()) {
                    location = filename;
                } else {
                    location = MyApplication.getHttpProxy().getProxyUrl(word.photourl +
                            "&filename=" + word.getPhoto());
                }
                x.image().bind(photoView, location, imageOptions, null);
            }

        } else {
            // Video path: the photo section is hidden and a controller anchored to the video view
            // is created. onVisibleToUser later shows or hides that controller.
            photoLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            mediaController = new MediaController(getActivity());
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
            videoView.setOnCompletionListener(new EmptyCompletionListener());
            if (MyApplication.settings.loaded) {
                // Remote mode prefers the video file and falls back to the animation file.
                if (!word.getVideo().equals("")) {

                    videoView.setVideoPath("http://media.example/upload/word/mp4/" + word.getVideo());
                } else if (!word.getAnimate().equals("")) {
                    videoView.setVideoPath("http://media.example/upload/word/mp4/" + word.getAnimate());
                }
            } else {
                // In cache or proxy mode only the video name is used, and only when both it and
                // videourl are non-empty; otherwise no path is set.
                if (!"".equals(word.getVideo()) && !"".equals(word.videourl)) {
                    String filename = MyApplication.cacheDir + MyApplication.settings.curBook + "_" + word.getVideo();
                    String location;
                    if (new File(filename).exists()) {
                        location = filename;
                    } else {
                        location = MyApplication.getHttpProxy().getProxyUrl(word.videourl +
                                "&filename=" + word.getVideo());
                    }
                    videoView.setVideoPath(location);
                }
            }

            // Starting and then pausing right away leaves the video loaded but paused, waiting for
            // the user. Page 0 shows the controller immediately; other pages show it in
            // onVisibleToUser.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    videoView.start();
                    videoView.requestFocus();
                    videoView.pause();

                    if (position != null && position == 0) {
                        mediaController.show();
                    }
                }
            });
            // Replaces the completion listener set above, so the controller reappears after
            // playback ends while the view still exists.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (binding != null) {
                        mediaController.show();
                    }


                }
            });
        }
        // Autoplay for the first page, with the same fallback as onVisibleToUser: audio0, else
        // audio1, hiding the buttons that have no file.
        if (position.intValue() == 0 && words != null) {
            if (word.getAudio_0() != null && !word.getAudio_0().equals("")) {
                playAudio0();
            } else {
                audio0Button.setVisibility(View.GONE);
                if (word.getAudio_1() != null && !word.getAudio_1().equals("")) {
                    playAudio1();
                } else {
                    audio1Button.setVisibility(View.GONE);
                }
            }
            if (word.getAudio_1() == null || word.getAudio_1().equals("")) {
                audio1Button.setVisibility(View.GONE);
            }
        }

        // Examples are built only when both the sentence text and the audio names are present.
        if (word.getExample() != null && (!word.getExample().equals(""))) {
            if (word.getExample_audio() != null && (!word.getExample_audio().equals(""))) {
                // Sentences are separated by CRLF. Audio names are split on spaces if any space
                // occurs, otherwise on CRLF, and the audio URLs are split on CRLF.
                String[] textSentences = word.getExample().split("\r\n");
                String[] audioSentences = null;
                if (word.getExample_audio().contains(" ")) {
                    audioSentences = word.getExample_audio().split(" ");
                } else {
                    audioSentences = word.getExample_audio().split("\r\n");
                }
                String[] audioSources = null;
                // A missing URL list is treated as empty; split then yields a single empty entry.
                if (word.example_audiourl == null) {
                    word.example_audiourl = "";
                }
                audioSources = word.example_audiourl.split("\r\n");
                // Examples are built only when the number of sentence lines equals the number of
                // audio names, so index i pairs a sentence with its audio.
                if (textSentences.length == audioSentences.length && textSentences.length > 0) {
                    examples = new ArrayList();
                    for (int i = 0; i < textSentences.length; i++) {
                        // Lines of three characters or fewer are skipped without shifting i, so
                        // the remaining lines keep their own audio. Example: lines "A long
                        // one.##T" and "Hi" with audio "a1.mp3 a2.mp3" give one example, using
                        // a1.mp3.
                        if (textSentences[i].length() > 3) {
                            WordSentence example = new WordSentence();
                            // A line has the form sentence##translation; a missing or empty part
                            // is left unset on the WordSentence.
                            String[] strs = textSentences[i].split("##");

                            if (strs.length > 0) {
                                if (strs[0] != null && !strs[0].equals("")) {

                                    example.setSentence(strs[0]);
                                }

                            }
                            if (strs.length > 1) {
                                if (strs[1] != null && !strs[1].equals("")) {
                                    example.setTranslation(strs[1]);
                                }
                            }

                            if (audioSentences.length > i) {
                                if (audioSentences[i] != null && !audioSentences[i].equals("")) {

                                    if (MyApplication.settings.loaded) {
                                        example.setAudioUrl("http://media.example/upload/word/example/" + audioSentences[i]);
                                    } else {

                                        // Outside remote mode, audio is set only when a URL entry
                                        // exists at index i; otherwise the example has no audio
                                        // and its row hides the play button.
                                        if (i < audioSources.length) {
                                            String localPath = MyApplication.cacheDir + MyApplication.settings.curBook + "_" + audioSentences[i];
                                            if (!new File(localPath).exists()) {

                                                localPath = MyApplication.getHttpProxy().getProxyUrl(audioSources[i] + "&filename=" + audioSentences[i]);

                                            }
                                            example.setAudioUrl(localPath);
                                        }
                                    }
                                }
                            }
                            examples.add(example);
                        }
                    }
                }
            }
        }

        // The adapter is attached only when at least one example was built; otherwise the list
        // keeps the visibility the layout gave it.
        if (examples.size() > 0) {
            ExampleAdapter mAdapter = new ExampleAdapter(getContext(), examples);
            examplesList.setAdapter(mAdapter);
            examplesList.setVisibility(View.VISIBLE);
        }


    }
    /**
     * 显示例句的拼词练习
     */
    public void showSentenceGame(WordSentence example, int index) {

        // Strips the underline and italic tags so that only plain words become exercise tokens.
        String sentence = example.getSentence();
        sentence = sentence.replaceAll("<u>", "");
        sentence = sentence.replaceAll("</u>", "");
        //去除所有的<i></i>标签
        sentence = sentence.replace("<i>", "");
        sentence = sentence.replace("</i>", "");
        choicesLayout.removeAllViews();
        answerLayout.removeAllViews();
        answerText.setText(example.getTranslation());
        currentSentence = sentence;
        // Words are split on single spaces, and punctuation stays attached, e.g. "it." is a
        // separate token from "it". Arrays.asList gives a fixed-size list backed by the array,
        // which Collections.shuffle can reorder in place.
        answerWords = sentence.split(" ").clone();
        List fixedSize = Arrays.asList(sentence.split(" ").clone());
        Collections.shuffle(fixedSize);
        shuffledWords = (String[]) fixedSize.toArray(new String[0]);

        answerFlags = new ArrayList<>();
        List wordList = new ArrayList<>();
        // Builds one empty slot per word, in shuffled order, and records each distinct word once
        // in wordList.
        for (int i = 0; i < shuffledWords.length; i++) {
            answerFlags.add(i, false);
            final TextView choice = new TextView(getActivity());
            choice.setTextColor(getResources().getColor(R.color.flip));
            choice.setHeight(DensityUtils.dpToPx(getContext(), 40));
            choice.setTextSize(DensityUtils.dpToPx(getContext(), 10));
            choice.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 0, 5, 0);
            choice.setLayoutParams(layoutParams);
            choice.setBackgroundResource(R.mipmap.layout_panel);
            choice.setPadding(0, 0, 0, 5);
            choice.setMinHeight(DensityUtils.dpToPx(getContext(), 38));
            // The tag holds the slot's index, so the click handler can clear the matching
            // answerFlags entry.
            choice.setTag(i);
            choice.setText("  ");
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a slot clears it back to two spaces and marks it unfilled, so that
                    // word can be placed again.
                    if (choice.getText().length() > 0) {
                        choice.setText("  ");
                        choice.setTextColor(getResources().getColor(R.color.flip));
                        answerFlags.set((int) choice.getTag(), false);

                    }
                }
            });

            choicesLayout.addView(choice);
            if (!wordList.contains(shuffledWords[i])) {
                wordList.add(shuffledWords[i]);

            }

        }
        // The choice buttons are the distinct words sorted in natural String order, so uppercase
        // words come before lowercase ones. A word that occurs twice gets a single button that can
        // be tapped twice.
        String[] array = (String[]) wordList.toArray(new String[0]);
        Arrays.sort(array);

        for (int i = 0; i < array.length; i++) {
            final TextView textView = new TextView(getContext());
            textView.setTag(i);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setHeight(DensityUtils.dpToPx(getContext(), 38));
            textView.setTextSize(DensityUtils.dpToPx(getContext(), 8));
            textView.setText(array[i]);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtils.dpToPx(getContext(), 4), DensityUtils.dpToPx(getContext(), 4), DensityUtils.dpToPx(getContext(), 4), DensityUtils.dpToPx(getContext(), 4));
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(R.drawable.dimen_elevation);
            textView.setGravity(Gravity.CENTER);
            textView.setMinWidth(DensityUtils.dpToPx(getContext(), 50));
            textView.setMinHeight(DensityUtils.dpToPx(getContext(), 38));
            textView.setPadding(DensityUtils.dpToPx(getContext(), 4), 0, DensityUtils.dpToPx(getContext(), 4), 0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int i = 0; i < answerFlags.size(); i++) {

                        if (!(boolean) answerFlags.get(i)) {
                            ((TextView) choicesLayout.getChildAt(i)).setText(textView.getText());
                            answerFlags.set(i, true);
                            boolean isAllAnswer = true;
                            for (int j = 0; j < answerFlags.size(); j++) {
                                if (!(boolean) answerFlags.get(j)) {
                                    isAllAnswer = false;
                                    break;
                                }
                            }
                            if (isAllAnswer) {
                                boolean isCorrect = true;
                                for (int j = 0; j < shuffledWords.length; j++) {
                                    TextView answerWord = (TextView) choicesLayout.getChildAt(j);
                                    if (!answerWord.getText().equals(answerWords[j])) {
                                        answerWord.setTextColor(getResources().getColor(R.color.pulse));
                                        isCorrect = false;
                                    } else {
                                        answerWord.setTextColor(getResources().getColor(R.color.spin));
                                    }
                                }
                                if (isCorrect) {

                                    onAllCorrect();
                                } else {

                                    onSomeWrong();
                                }
                            }
                            // Stops after filling one slot, so each tap places exactly one word.
                            break;
                        }

                    }
                }
            });


            answerLayout.addView(textView);
        }
        // The exercise's audio button plays this example through the shared sentence player, but
        // only if the example has audio.
        sentenceAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (example.getAudioUrl() != null) {
                    playSentenceAudio(sentenceAudioButton, example.getAudioUrl());
                }
            }
        });
        // Swaps the word details for the exercise; the back button and onBackPressed reverse this.
        mainScroll.setVisibility(View.GONE);
        sentenceScroll.setVisibility(View.VISIBLE);
    }

    /**
     * Holds the views of one example row, so recycled rows skip the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView sentenceText;
        public TextView translationText;
        public ImageView audioButton;
        public ImageView gameButton;

        public ViewHolder(ImageView audioButton, ImageView gameButton, TextView sentenceText, TextView translationText) {
            this.sentenceText = sentenceText;
            this.translationText = translationText;
            this.audioButton = audioButton;
            this.gameButton = gameButton;
        }
    }

    /**
     * Binds WordSentence items from the inherited items list into example rows, using the
     * inherited inflater.
     */
    public class ExampleAdapter extends BaseListAdapter {
        public ExampleAdapter(Context context, ArrayList data) {
            super(context, data);
        }


        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // A new row is inflated only when no recycled view is supplied; a recycled view
            // already carries its holder in its tag.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_example, viewGroup, false);

                TextView sentenceText = (TextView) convertView.findViewById(R.id.idSentence);
                TextView translationText = (TextView) convertView.findViewById(R.id.idTranslation);
                ImageView audioButton = (ImageView) convertView.findViewById(R.id.idAudio);
                ImageView gameButton = (ImageView) convertView.findViewById(R.id.idGame);
                holder = new ViewHolder(audioButton, gameButton, sentenceText, translationText);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            WordSentence example = (WordSentence) items.get(position);
            holder.sentenceText.setText(HtmlUtils.fromHtml(example.getSentence()));
            if (!TextUtils.isEmpty(example.getTranslation())) {
                // A translation is parsed as HTML only when it contains "<"; otherwise it is shown
                // as plain text, and a missing translation clears any text left from a recycled
                // row.
                if (example.getTranslation().contains("<")) {
                    holder.translationText.setText(HtmlUtils.fromHtml(example.getTranslation()));
                } else {
                    holder.translationText.setText(example.getTranslation());
                }
            } else {
                holder.translationText.setText("");
            }


            // The play button is shown only for examples that have an audio URL.
            if (example.getAudioUrl() != null) {
                holder.audioButton.setVisibility(View.VISIBLE);
            } else {
                holder.audioButton.setVisibility(View.GONE);
            }
            // holder is reassigned above, so it is not effectively final; the anonymous listeners
            // need this final copy.
            ViewHolder finalHolder = holder;

            // Listeners are set again on every bind, so a recycled row always acts on its current
            // example; tapping the sentence text also plays its audio.
            holder.sentenceText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (example.getAudioUrl() != null) {
                        playSentenceAudio(finalHolder.audioButton, example.getAudioUrl());
                    }
                }
            });
            holder.audioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    playSentenceAudio(finalHolder.audioButton, example.getAudioUrl());
                }
            });

            // Opens the ordering exercise for this row's example.
            holder.gameButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showSentenceGame(example, position);
                }
            });


            return convertView;
        }

    }

    /**
     * Completion listener with an empty body, used as the video view's first completion listener
     * in showWord.
     */
    public static class EmptyCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
        }
    }


}
