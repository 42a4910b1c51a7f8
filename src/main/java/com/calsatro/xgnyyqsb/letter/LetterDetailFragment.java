/*
 * Shows one vocabulary word as a ViewPager page: its text, phonetic and translation, either an
 * image or a video, a list of example sentences, and a fill-in-the-blank exercise built from one
 * sentence. Each of the two pronunciation buttons plays its own queue of PlayAbc clips: one clip
 * per letter from raw resources, then the whole-word clip from the server. Completion callbacks
 * chain the clips in order. The first queue runs on a static MediaPlayer shared by every page, and
 * the last page to use it is recorded as its owner. Each pronunciation tap raises the word's star
 * count, up to three. When the page is hidden, that count is posted to the server if it exceeds
 * the stored value. load() sets the list, index and position that every other method reads, so it
 * has to run before them.
 */
package com.calsatro.xgnyyqsb.letter;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.adpter.SimpleBaseAdapter;
import com.calsatro.xgnyyqsb.fragment.BaseFragment;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.util.KeyBoardUtils;
import app.util.AppPrefs;
import com.calsatro.xgnyyqsb.view.ListViewForScrollView;
import app.toast.ToastHelper;
import com.calsatro.xgnyyqsb.word.PlayAbc;
import com.calsatro.xgnyyqsb.word.Word;
import com.calsatro.xgnyyqsb.word.WordSentence;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 自定义viewpagerFragment
 */
@ContentView(R.layout.fragment_letter_detail)
public class LetterDetailFragment extends BaseFragment {
    /**
     * Title such as "单词趣背3/10", built in initView from the 1-based index and the list size;
     * onHiddenChanged also toasts this text.
     */
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    /**
     * Position of nowword inside wordArrayList, set by load().
     */
    private int _index;
    /**
     * Pager this page lives in; bt1 moves it to pos + 1.
     */
    private ViewPager pviewPager;
    /**
     * The host activity, cast in initData, so the activity must implement the interface or the
     * cast throws ClassCastException.
     */
    private OnDetailBundleDataChangeListener onDetailBundleDataChangeListener;
    /**
     * The list element itself, not a copy made here, so star and task changes written to it are
     * visible through wordArrayList.
     */
    private Word nowword;
    /**
     * Page position from load(). Page 0 starts its audio in initData, while later pages start it
     * from setUserVisibleHint. It is boxed so the video prepared callback can test it for null.
     */
    private Integer pos;
    /**
     * Static, so one player serves the first audio queue of every page; a page that starts playPre
     * resets it and replaces the listeners with its own.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Last page that called playPre; only that page releases the shared player in onDestroy, so
     * destroying another page leaves it in use.
     */
    private static LetterDetailFragment mediaPlayerOwner;
    /**
     * Queue for audio_iv_1: one nv_ raw clip per letter, then the clip named by getAudio_0; null
     * until the word has such audio.
     */
    private ArrayList<PlayAbc> playAbcs;
    private static MediaPlayer mediaPlayer2;
    /**
     * Queue for audio_iv_2, built like playAbcs but from nan_ resources and getAudio_1; it is only
     * played on tap.
     */
    private ArrayList<PlayAbc> playAbcs2;
    /**
     * Per-page player for example sentence clips, released in onDestroy.
     */
    private MediaPlayer mediaPlayer3;
    /**
     * Per-page player for the second pronunciation queue, released in onDestroy.
     */
    private MediaPlayer mediaPlayer4;
    /**
     * Image options built in initData: 5dp rounded corners, with the launcher icon shown while
     * loading and on failure.
     */
    ImageOptions imageOptions;
    /**
     * Whole word list shared with the activity and handed back to it after every star change.
     */
    List<Word> wordArrayList;
    @ViewInject(R.id.iv)
    ImageView iv;
    @ViewInject(R.id.iv_ll)
    LinearLayout iv_ll;
    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.audio_iv_1)
    private ImageView audio_iv_1;
    @ViewInject(R.id.audio_iv_2)
    private ImageView audio_iv_2;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.tv3)
    TextView tv3;
    @ViewInject(R.id.listview)
    private ListViewForScrollView listview;
    @ViewInject(R.id.video_ll)
    LinearLayout video_ll;
    @ViewInject(R.id.sentence_iv)
    private ImageView sentence_iv;
    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    @ViewInject(R.id.sentence_tv)
    private TextView sentence_tv;
    @ViewInject(R.id.tishi_bt)
    private Button tishi_bt;
    @ViewInject(R.id.main_scroll)
    private ScrollView main_scroll;
    @ViewInject(R.id.sentence_lx_ll)
    private LinearLayout sentence_lx_ll;
    @ViewInject(R.id.bt1)
    private Button bt1;
    @ViewInject(R.id.sentence_en_tv)
    private TextView sentence_en_tv;
    @ViewInject(R.id.video_view)
    VideoView videoView;
    @ViewInject(R.id.close_bt)
    private Button close_bt;
    @ViewInject(R.id.state_iv)
    private ImageView state_iv;
    @ViewInject(R.id.stiv1)
    ImageView stiv1;
    @ViewInject(R.id.stiv2)
    ImageView stiv2;
    @ViewInject(R.id.stiv3)
    ImageView stiv3;
    /**
     * Audio URL of the sentence currently open in the exercise panel; set when a row's lianxi_iv
     * is tapped and played by sentence_iv.
     */
    private String sentence_url;
    /**
     * Created only when the word has a video or animation, which is why the hide path checks it
     * for null.
     */
    MediaController controller;
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Index of the word turned into a blank in the current exercise sentence.
     */
    private int xx = 1;
    /**
     * Every sentence play icon tapped so far; playSentence resets them all to idle before a new
     * clip starts, so only the tapped one shows as playing.
     */
    List<ImageView> imageViews = new ArrayList<ImageView>();
/**
 * Set at the end of initData; the exercise panel uses it to inflate the sentence word views.
 */
private LayoutInflater layoutInflater2;
    /**
     * Kept as a field so the delayed autoplay posted on becoming visible can be cancelled when the
     * page is hidden again.
     */
    private final Handler visibleHandler = new Handler();
    /**
     * Fills the views from nowword. On the first page it also builds both pronunciation queues and
     * starts the first one. It then chooses between the image and the video, and parses the
     * example sentences into the list adapter.
     */
    @Override
    protected void initData() {
        // Any activity hosting this page has to implement OnDetailBundleDataChangeListener.
        onDetailBundleDataChangeListener = (OnDetailBundleDataChangeListener) getActivity();
        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        tv1.setText(nowword.getEn());
        String s = nowword.getEn();
        // Letter clips are only added when the word is letters alone. "Apple" qualifies, while
        // "ice cream" or "T-shirt" get just the whole-word clip.
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        boolean enword = pattern.matcher(s).matches();
        // Lower-cased so resource names match, for example "nv_sheng_a" rather than "nv_sheng_A".
        String s1 = s.toLowerCase();
        // Only page 0 autoplays here, because setUserVisibleHint starts audio only for pages with
        // pos > 0.
        if (pos == 0) {
            if (wordArrayList != null) {
                // 逐个字母读音（末字母用降调），最后接整词读音
                if (nowword.getAudio_0() != null && !nowword.getAudio_0().equals("")) {
                    playAbcs = new ArrayList<>();
                    if (enword) {
                        // For "cat" this gives nv_sheng_c, nv_sheng_a, then nv_jiang_t for the
                        // last letter, followed by the word clip, so the queue has four entries.
                        for (int l = 0; l < s1.length(); l++) {
                            PlayAbc playAbc = new PlayAbc();
                            if (l < s1.length() - 1) {
                                playAbc.setZimu(s1.charAt(l) + "");
                                // The raw resource is resolved by name at runtime and turned into
                                // an android.resource URI carrying its numeric id.
                                int resId = getContext().getResources().getIdentifier("nv_sheng_" + s1.charAt(l), "raw", getContext().getPackageName());
                                playAbc.setPath("android.resource://" + getContext().getPackageName() + "/" + resId);
                                playAbc.setUri(Uri.parse(playAbc.getPath()));
                                playAbcs.add(playAbc);
                            } else {
                                playAbc.setZimu(s1.charAt(l) + "");
                                int resId = getContext().getResources().getIdentifier("nv_jiang_" + s1.charAt(l), "raw", getContext().getPackageName());
                                playAbc.setPath("android.resource://" + getContext().getPackageName() + "/" + resId);
                                playAbc.setUri(Uri.parse(playAbc.getPath()));
                                playAbcs.add(playAbc);
                            }

                        }
                    }

                    // Final entry: only a URI is set, pointing at the server mp3 named by
                    // getAudio_0.
                    PlayAbc playAbc = new PlayAbc();
                    playAbc.setUri(Uri.parse("http://xx.wordapp.example/upload/word/mp3/" + nowword.getAudio_0()));
                    playAbcs.add(playAbc);
                    // Starts the chain at index 0; each completion moves on to the next entry.
                    playPre(0);
                }


                // Second queue, built the same way from nan_ resources and getAudio_1, but not
                // started; audio_iv_2 plays it.
                if (nowword.getAudio_1() != null && !nowword.getAudio_1().equals("")) {

                    playAbcs2 = new ArrayList<>();
                    if (enword) {
                        for (int l = 0; l < s1.length(); l++) {
                            PlayAbc playAbc = new PlayAbc();
                            if (l < s1.length() - 1) {
                                playAbc.setZimu(s1.charAt(l) + "");
                                int resId = getContext().getResources().getIdentifier("nan_sheng_" + s1.charAt(l), "raw", getContext().getPackageName());
                                playAbc.setPath("android.resource://" + getContext().getPackageName() + "/" + resId);
                                playAbc.setUri(Uri.parse(playAbc.getPath()));
                                playAbcs2.add(playAbc);
                            } else {
                                playAbc.setZimu(s1.charAt(l) + "");
                                int resId = getContext().getResources().getIdentifier("nan_jiang_" + s1.charAt(l), "raw", getContext().getPackageName());
                                playAbc.setPath("android.resource://" + getContext().getPackageName() + "/" + resId);
                                playAbc.setUri(Uri.parse(playAbc.getPath()));
                                playAbcs2.add(playAbc);
                            }
                        }
                    }

                    PlayAbc playAbc = new PlayAbc();
                    playAbc.setUri(Uri.parse("http://xx.wordapp.example/upload/word/mp3/" + nowword.getAudio_1()));
                    playAbcs2.add(playAbc);

                }
            }

        }


        tv2.setText(nowword.getPhonetic());
        tv3.setText(nowword.getZh());

        // With neither a video nor an animation the video area is hidden and the photo is loaded
        // from the server into iv.
        if (nowword.getAnimate().equals("") && nowword.getVideo().equals("")) {
            video_ll.setVisibility(View.GONE);
            x.image().bind(iv, "http://xx.wordapp.example/upload/word/img/" + nowword.getPhoto(), imageOptions, null);
        }

        // With either one, the image area is hidden and a MediaController is attached. A video
        // name is used in preference to an animation name when both are set.
        if (!nowword.getVideo().equals("") || !nowword.getAnimate().equals("")) {
            iv_ll.setVisibility(View.GONE);
            video_ll.setVisibility(View.VISIBLE);

            controller = new MediaController(getActivity());
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);
            videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());

            String address = null;

            if (!nowword.getVideo().equals("")) {
                address = "http://xx.wordapp.example/upload/word/mp4/" + nowword.getVideo();
                videoView.setVideoPath(address);
            } else if (!nowword.getAnimate().equals("")) {
                address = "http://xx.wordapp.example/upload/word/mp4/" + nowword.getAnimate();
                videoView.setVideoPath(address);
            }

            // Starts and immediately pauses once prepared, so the clip is loaded and waits on its
            // first position for the user to press play.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    videoView.start();
                    videoView.requestFocus();
                    videoView.pause();

                    // On the first page the controller pops up at once so the play control is
                    // visible.
                    if (pos != null) {
                        if (pos == 0) {
                            controller.show();//一开始就弹
                        }
                    }
                }
            });

            // After the clip ends the controller is shown again so it can be replayed.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //播放完成选择
                    controller.show();
                }
            });
        }

        // Builds example rows only when both the sentence text and the audio names are present.
        if (nowword.getExample() != null && !nowword.getExample().equals("")) {
            if (nowword.getExample_audio() != null && !nowword.getExample_audio().equals("")) {

                // Sentences are separated by CRLF; each has the form "English##Chinese".
                String[] split = nowword.getExample().split("\r\n");
                String[] split1;
                // Audio names are split on spaces if the string contains a space, otherwise on
                // CRLF. For example, "a.mp3 b.mp3" gives two names.
                if (nowword.getExample_audio().contains(" ")) {
                    split1 = nowword.getExample_audio().split(" ");
                } else {
                    split1 = nowword.getExample_audio().split("\r\n");
                }

               // Rows are built only when the sentence and audio counts match. For example, two
               // sentences with two names give two rows; otherwise the list is not made visible
               // here.
               if (split.length == split1.length && split.length > 0) {
                   ArrayList<WordSentence> tvDataList = new ArrayList<WordSentence>();
                   for (int i = 0; i < split.length; i++) {
                       WordSentence wordSentence = new WordSentence();
                       // The part before "##" becomes the English text and the part after it the
                       // Chinese; an empty part leaves that field unset.
                       if (split[i].split("##")[0] != null && !split[i].split("##")[0].equals("")) {
                           wordSentence.setEn(split[i].split("##")[0]);
                       }
                       if (split[i].split("##")[1] != null && !split[i].split("##")[1].equals("")) {
                           wordSentence.setZh(split[i].split("##")[1]);
                       }

                       // An empty audio name leaves the row's URL unset.
                       if (split1[i] != null && !split1[i].equals("")) {
                           wordSentence.setUrl("http://xx.wordapp.example/upload/word/example/" + split1[i]);
                       }
                       tvDataList.add(wordSentence);
                   }
                   ListViewAdapter listViewAdapter = new ListViewAdapter(getContext(),tvDataList);

                   listview.setAdapter(listViewAdapter);
                   listview.setVisibility(View.VISIBLE);
               }


            }


        }
        layoutInflater2 = LayoutInflater.from(getContext());
    }

    /**
     * Completion callback with an empty body.
     */
    class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {

        }
    }

    /**
     * Sets the title, for example index 2 of a 10-word list gives "单词趣背3/10". It then copies
     * stored task strings into the integer counters and draws the stars.
     */
    @Override
    protected void initView() {
        title_tv.setText("单词趣背" + (_index + 1) + "/" + wordArrayList.size());


        // Only copied while the counter is still 0, so a star count raised earlier in this session
        // is kept when the view is rebuilt. Integer.parseInt throws if the stored string is not a
        // number.
        if (nowword.getTask1() != null && nowword.getItask1() == 0) {
            nowword.setItask1(Integer.parseInt(nowword.getTask1()));
        }

        if (nowword.getTask2() != null && nowword.getItask2() == 0) {
            nowword.setItask2(Integer.parseInt(nowword.getTask2()));
        }

        if (nowword.getTask3() != null && nowword.getItask3() == 0) {
            nowword.setItask3(Integer.parseInt(nowword.getTask3()));
        }

        refreshStar();
    }

    /**
     * Turns on the first itask1 stars: 2 lights stiv1 and stiv2. Values other than 1 to 3 leave
     * the icons unchanged, and it only ever sets the filled image.
     */
    public void refreshStar() {
        int itask1 = nowword.getItask1();
        if (itask1 == 1) {
            stiv1.setImageResource(R.mipmap.star_1);
        } else if (itask1 == 2) {
            stiv1.setImageResource(R.mipmap.star_1);
            stiv2.setImageResource(R.mipmap.star_1);
        } else if (itask1 == 3) {
            stiv1.setImageResource(R.mipmap.star_1);
            stiv2.setImageResource(R.mipmap.star_1);
            stiv3.setImageResource(R.mipmap.star_1);
        }
    }


    @Override
    protected void setListener() {
        audio_iv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replays the first queue from its start, then raises the star count by one with 3
                // as the cap: 2 becomes 3, and 3 stays 3.
                playPre(0);

                int itask1 = nowword.getItask1();
                if (itask1 < 3) {
                    itask1++;
                    nowword.setItask1(itask1);
                }
                refreshStar();

                // Hands the whole list to the activity, which sees the new count because nowword
                // is an element of it.
                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);

            }
        });


        audio_iv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the second queue but raises the same itask1 counter, so taps on either
                // button share three stars.
                playPre_(0);
                int itask1 = nowword.getItask1();
                if (itask1 < 3) {
                    itask1++;
                    nowword.setItask1(itask1);
                }
                refreshStar();

                onDetailBundleDataChangeListener.OnDetailDataChanged(wordArrayList);
            }
        });

        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Advances the pager assuming pos is this page's index in it.
                pviewPager.setCurrentItem(pos + 1);
            }
        });

        tishi_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the English sentence for 3000 ms; every tap posts its own hide, so rapid
                // taps hide it 3 s after the first tap.
                sentence_en_tv.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sentence_en_tv.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });

        sentence_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the clip of the sentence currently open in the exercise panel, using
                // sentence_iv as its icon.
                playSentence(sentence_iv, sentence_url);
            }
        });

        close_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaves the exercise panel and shows the main content again.
                main_scroll.setVisibility(View.VISIBLE);
                sentence_lx_ll.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Plays entry t of playAbcs on the shared static player and marks this page as its owner. A
     * new player is created on first use; otherwise it is reset, which a used MediaPlayer needs
     * before it accepts a new data source. Nothing plays while the fragment has no context. An
     * IOException is printed and ends the chain at that entry.
     */
    public void playPre(int t) {
        mediaPlayerOwner = this;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                if (getContext() != null) {
                    mediaPlayer.setDataSource(getContext(), playAbcs.get(t).getUri());
                    mediaPlayer.prepareAsync();

                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            audio_iv_1.setImageResource(R.mipmap.nv_gif);

                        }
                    });

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            audio_iv_1.setImageResource(R.mipmap.nv);
                            // Continues with the next entry until the last. For a queue of 4 this
                            // plays 0, 1, 2, 3 and stops; the icon goes back to nv after each
                            // clip.
                            if (t < playAbcs.size() - 1) {
                                playPre(t + 1);
                            }
                        }
                    });
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Both branches register fresh listeners, so the callbacks always refer to the page
            // that started the current clip.
            mediaPlayer.reset();
            try {
                if (getContext() != null) {
                    mediaPlayer.setDataSource(getContext(), playAbcs.get(t).getUri());
                    mediaPlayer.prepareAsync();

                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            audio_iv_1.setImageResource(R.mipmap.nv_gif);

                        }
                    });

                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            audio_iv_1.setImageResource(R.mipmap.nv);
                            if (t < playAbcs.size() - 1) {
                                playPre(t + 1);
                            }
                        }
                    });
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Same chaining as playPre, but on this page's own mediaPlayer4 with the second queue and the
     * nan icons; no owner is tracked because the player belongs to this page.
     */
    public void playPre_(int t) {
        if (mediaPlayer4 == null) {
            mediaPlayer4 = new MediaPlayer();
            mediaPlayer4.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                if (getContext() != null) {
                    mediaPlayer4.setDataSource(getContext(), playAbcs2.get(t).getUri());
                    mediaPlayer4.prepareAsync();

                    mediaPlayer4.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            audio_iv_2.setImageResource(R.mipmap.nan_gif);
                        }
                    });

                    mediaPlayer4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            audio_iv_2.setImageResource(R.mipmap.nan);

                            // Moves on to the next clip of the second queue; after the last one
                            // the chain stops with the icon at nan.
                            if (t < playAbcs2.size() - 1) {
                                playPre_(t + 1);
                            }

                        }
                    });
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mediaPlayer4.reset();
            try {
                if (getContext() != null) {
                    mediaPlayer4.setDataSource(getContext(), playAbcs2.get(t).getUri());
                    mediaPlayer4.prepareAsync();

                    mediaPlayer4.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            audio_iv_2.setImageResource(R.mipmap.nan_gif);

                        }
                    });

                    mediaPlayer4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            audio_iv_2.setImageResource(R.mipmap.nan);
                            if (t < playAbcs2.size() - 1) {
                                playPre_(t + 1);
                            }
                        }
                    });
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Plays the sentence clip at URL s with iv as its icon. If row 1 is playing and row 2 is
     * tapped, row 1's icon is reset to role_play0 by the loop and the reset player switches to row
     * 2's clip.
     */
    public void playSentence(ImageView iv, String s) {
        if (!imageViews.contains(iv)) {
            imageViews.add(iv);
        }

        for (final ImageView imageView : imageViews) {
            imageView.setImageResource(R.mipmap.role_play0);
        }

        if (mediaPlayer3 == null) {
            mediaPlayer3 = new MediaPlayer();
            mediaPlayer3.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer3.setDataSource(s);
                mediaPlayer3.prepareAsync();

                mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        // The icon shows icon_play while the clip runs and returns to role_play0
                        // on completion.
                        iv.setImageResource(R.mipmap.icon_play);

                    }
                });

                mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        iv.setImageResource(R.mipmap.role_play0);
                    }
                });

            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // Reuses the player after reset; an IOException from setDataSource is printed and
            // preparation is still started.
            mediaPlayer3.reset();
            try {
                mediaPlayer3.setDataSource(s);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer3.prepareAsync();

            mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    iv.setImageResource(R.mipmap.icon_play);

                }
            });

            mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    iv.setImageResource(R.mipmap.role_play0);
                }
            });
        }
    }

    @Override
    public void initImmersionBar() {
        // Treats the toolbar as the title bar under the status bar; keyboardEnable(true) has the
        // library adjust the layout for the soft keyboard used by the exercise blank.
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    /**
     * 加载数据
     *
     * @param wordArrayList 单词列表
     * @param index         当前单词在列表中的下标
     * @param pos           页面位置
     * @param pviewPager    所在的ViewPager
     */
    public void load(List<Word> wordArrayList, int index, int pos, ViewPager pviewPager) {
        // Stores the page inputs. nowword is taken straight from the list, and get throws if index
        // is outside the list.
        this.wordArrayList = wordArrayList;
        this._index = index;
        this.pos = pos;
        nowword = this.wordArrayList.get(_index);
        this.pviewPager = pviewPager;

    }

    /**
     * 数据改变接口
     */
    public interface OnDetailBundleDataChangeListener {
        /**
         * Receives the full word list after each star change on a page.
         */
        public void OnDetailDataChanged(List<Word> arrayList);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // When the page is shown again its title, for example "单词趣背3/10", is toasted.
            ToastHelper.showLongToast(title_tv.getText() + "");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Per-page players are always released and cleared here.
        if (mediaPlayer3 != null) {
            mediaPlayer3.release();
            mediaPlayer3 = null;
        }
        if (mediaPlayer4 != null) {
            mediaPlayer4.release();
            mediaPlayer4 = null;
        }
        // The shared player is released only by the page that last used it. Clearing the owner
        // makes the next playPre create a new player.
        if (mediaPlayerOwner == this) {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            mediaPlayerOwner = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 页面可见时延迟准备发音列表并自动播放，不可见时暂停播放并上报进度
        if (getUserVisibleHint() && pos > 0) {
            Handler handler = visibleHandler;
            // After 500 ms the queues are rebuilt with the same rules as in initData, and the
            // first queue is played from its start.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    String s = nowword.getEn();
                    Pattern pattern = Pattern.compile("^[A-Za-z]+$");
                    boolean enword = pattern.matcher(s).matches();
                    String s1 = s.toLowerCase();
                    if (nowword.getAudio_0() != null && !nowword.getAudio_0().equals("")) {
                        playAbcs = new ArrayList<>();
                        if (enword) {
                            for (int l = 0; l < s1.length(); l++) {
                                PlayAbc playAbc = new PlayAbc();
                                if (l < s1.length() - 1) {
                                    playAbc.setZimu(s1.charAt(l) + "");
                                    int resId = getContext().getResources().getIdentifier("nv_sheng_" + s1.charAt(l), "raw", getContext().getPackageName());
                                    playAbc.setPath("android.resource://" + getContext().getPackageName() + "/" + resId);
                                    playAbc.setUri(Uri.parse(playAbc.getPath()));
                                    playAbcs.add(playAbc);
                                } else {
                                    playAbc.setZimu(s1.charAt(l) + "");
                                    int resId = getContext().getResources().getIdentifier("nv_jiang_" + s1.charAt(l), "raw", getContext().getPackageName());
                                    playAbc.setPath("android.resource://" + getContext().getPackageName() + "/" + resId);
                                    playAbc.setUri(Uri.parse(playAbc.getPath()));
                                    playAbcs.add(playAbc);
                                }

                            }
                        }

                        PlayAbc playAbc = new PlayAbc();
                        playAbc.setUri(Uri.parse("http://xx.wordapp.example/upload/word/mp3/" + nowword.getAudio_0()));
                        playAbcs.add(playAbc);
                        playPre(0);
                    }


                    if (nowword.getAudio_1() != null && !nowword.getAudio_1().equals("")) {

                        playAbcs2 = new ArrayList<>();
                        if (enword) {
                            for (int l = 0; l < s1.length(); l++) {
                                PlayAbc playAbc = new PlayAbc();
                                if (l < s1.length() - 1) {
                                    playAbc.setZimu(s1.charAt(l) + "");
                                    int resId = getContext().getResources().getIdentifier("nan_sheng_" + s1.charAt(l), "raw", getContext().getPackageName());
                                    playAbc.setPath("android.resource://" + getContext().getPackageName() + "/" + resId);
                                    playAbc.setUri(Uri.parse(playAbc.getPath()));
                                    playAbcs2.add(playAbc);
                                } else {
                                    playAbc.setZimu(s1.charAt(l) + "");
                                    int resId = getContext().getResources().getIdentifier("nan_jiang_" + s1.charAt(l), "raw", getContext().getPackageName());
                                    playAbc.setPath("android.resource://" + getContext().getPackageName() + "/" + resId);
                                    playAbc.setUri(Uri.parse(playAbc.getPath()));
                                    playAbcs2.add(playAbc);
                                }
                            }
                        }

                        PlayAbc playAbc = new PlayAbc();
                        playAbc.setUri(Uri.parse("http://xx.wordapp.example/upload/word/mp3/" + nowword.getAudio_1()));
                        playAbcs2.add(playAbc);

                    }
                }
            }, 500);
        } else {
            // Cancels a pending autoplay, so a page swiped away within 500 ms does not start
            // sounding. It then pauses any audio, hides the controller and pauses the video.
            visibleHandler.removeCallbacksAndMessages(null);
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            if (mediaPlayer4 != null && mediaPlayer4.isPlaying()) {
                mediaPlayer4.pause();
            }
            if (mediaPlayer3 != null && mediaPlayer3.isPlaying()) {
                mediaPlayer3.pause();
            }
            if (controller != null) {
                controller.hide();
            }
            if (videoView != null) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                }
            }

            // A missing stored count is treated as "0".
            if (nowword.getTask1() == null) {
                nowword.setTask1("0");
            }
            // The count is reported only when it rose above the stored value. For example, stored
            // "1" with itask1 3 stores "3" and posts "3". Storing it first means a later hide with
            // the same count posts nothing.
            if (nowword.getItask1() != Integer.parseInt(nowword.getTask1())) {
                if (nowword.getItask1() > Integer.parseInt(nowword.getTask1())) {
                    nowword.setTask1(nowword.getItask1() + "");

                    // Sends the user id, book, unit and word ids with the new count as a string.
                    AsyncHttpPost.getInstance(null).user_completed_task1(AppPrefs.getUserId(getActivity()), nowword.getBook_id(), nowword.getUnit_id(), nowword.getWord_id(), nowword.getItask1() + "");
                }
            }
        }

    }

    /**
     * Row adapter for the example sentences, using the layoutInflater and datas inherited from
     * SimpleBaseAdapter. Row views are recycled through TextViewTag, and the click listeners are
     * set again on every call so a recycled row acts on its current sentence.
     */
    private class ListViewAdapter extends SimpleBaseAdapter {
        public ListViewAdapter(Context context, ArrayList<WordSentence> tvDataList) {
            super(context, tvDataList);
        }
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag textViewTag;
            if (convertView == null) {
                // First use of a row view: looks up its children once and stores them as the tag.
                convertView = layoutInflater.inflate(R.layout.word_sentence_item, null);
                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                TextView textView2 = (TextView) convertView.findViewById(R.id.tv2);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv);
                ImageView lianxi_iv = (ImageView) convertView.findViewById(R.id.lianxi_iv);
                textViewTag = new TextViewTag(imageView, lianxi_iv, textView, textView2);
                convertView.setTag(textViewTag);
            } else {
                textViewTag = (LetterDetailFragment.TextViewTag) convertView.getTag();
            }
            final WordSentence wordsentence = (WordSentence) datas.get(position);
            textViewTag.textView.setText(wordsentence.getEn());
            textViewTag.textView2.setText(wordsentence.getZh());

            final LetterDetailFragment.TextViewTag viewTag = textViewTag;

            // Tapping anywhere on the row plays that sentence, with the row's icon showing the
            // state.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    playSentence(viewTag.image, wordsentence.getUrl());
                }
            });

            // Opens the exercise for this sentence. It remembers the clip URL, swaps the main
            // content for the panel, fills in the Chinese and English texts and clears the
            // previous exercise's words.
            textViewTag.lianxi_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sentence_url = wordsentence.getUrl();
                    main_scroll.setVisibility(View.GONE);
                    sentence_lx_ll.setVisibility(View.VISIBLE);

                    sentence_tv.setText(wordsentence.getZh());
                    sentence_en_tv.setText(wordsentence.getEn());
                    flowlayout.removeAllViews();
                    String[] split = wordsentence.getEn().split(" ");
                    // 随机挑一个非首尾的单词作为填空，最多尝试三次选中纯字母单词
                    Random random = new Random();
                     // Picks the blank from the inner words only. With 5 words, nextInt gives
                     // 0..4, 4 becomes 3 and 0 becomes 1, so the blank is word 1, 2 or 3. With 2
                     // words, 1 becomes 0 and then 0 becomes 1, so the last word is used. With a
                     // single word, 0 first becomes -1 and then 0 again, so that word is used.
                     xx = random.nextInt(split.length);
                    if (xx == split.length - 1) {
                        xx = split.length - 2;
                    }
                    if (xx <= 0) {
                        xx = Math.min(1, split.length - 1);
                    }
                    Pattern pattern = Pattern.compile("^[A-Za-z]+$");
                    boolean enword = pattern.matcher(split[xx]).matches();
                    if (!enword) {
                        xx = random.nextInt(split.length);
                        if (xx == split.length - 1) {
                            xx = split.length - 2;
                        }
                        if (xx <= 0) {
                            xx = Math.min(1, split.length - 1);
                        }
                        enword = pattern.matcher(split[xx]).matches();
                        if (!enword) {
                            xx = random.nextInt(split.length);
                            if (xx == split.length - 1) {
                                xx = split.length - 2;
                            }
                            if (xx <= 0) {
                                xx = Math.min(1, split.length - 1);
                            }
                            enword = pattern.matcher(split[xx]).matches();

                        }
                    }
                    // Rebuilds the sentence in order, with an EditText at index xx and a TextView
                    // for every other word.
                    for (int i = 0; i < split.length; i++) {

                        if (i == xx) {
                            final EditText et = (EditText) layoutInflater2.inflate(R.layout.eidt_tv, flowlayout, false);
                            et.setSelection(0);
                            // Input is capped at the hidden word's length, so the check below
                            // fires exactly when the blank is full.
                            et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(split[i].length())});
                            final int finalI = i;
                            final String[] finalSplit = split;
                            final String[] finalSplit1 = split;
                            et.addTextChangedListener(new TextWatcher() {
                                @Override
                                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                                }

                                @Override
                                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    // Any edit returns the text to the neutral color before the
                                    // next check.
                                    et.setTextColor(Color.parseColor("#4E4E50"));
                                }

                                @Override
                                public void afterTextChanged(Editable editable) {
                                    Editable text = et.getText();
                                    // The word is checked once the blank is full, ignoring case:
                                    // "Red" for "red" turns green with the correct icon, anything
                                    // else turns red with the error icon. The icon hides after
                                    // 3000 ms and the keyboard closes.
                                    if (text.length() == finalSplit[finalI].length()) {

                                        String s1 = text.toString();
                                        if (s1.toLowerCase().equals(finalSplit1[finalI].toLowerCase())) {
                                            et.setTextColor(Color.parseColor("#0FC1A1"));
                                            state_iv.setImageResource(R.mipmap.correct);
                                        } else {
                                            et.setTextColor(Color.parseColor("#E77B7D"));
                                            state_iv.setImageResource(R.mipmap.error);
                                        }
                                        state_iv.setVisibility(View.VISIBLE);
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                state_iv.setVisibility(View.GONE);
                                            }
                                        }, 3000);

                                        KeyBoardUtils.closeKeybord(et, getActivity());
                                    }
                                }
                            });
                            // Focuses the blank so typing goes straight into it.
                            et.requestFocus();
                            flowlayout.addView(et);

                        } else {
                            TextView textView = (TextView) layoutInflater2.inflate(R.layout.tv, flowlayout, false);
                            textView.setText(split[i]);
                            flowlayout.addView(textView);
                        }
                    }
                }
            });

            return convertView;
        }


        @Override
        public long getItemId(int position) {
            // Uses the row position as the id.
            return position;
        }
    }
    /**
     * Row holder that stores the two texts, the play icon and the lianxi_iv button of one sentence
     * row, so getView does not look them up again.
     */
    public class TextViewTag {

        public TextView textView;
        public TextView textView2;
        public ImageView image;
        public ImageView lianxi_iv;

        public TextViewTag( ImageView image,ImageView lianxi_iv, TextView textView, TextView textView2) {
            this.textView = textView;
            this.textView2 = textView2;
            this.image = image;
            this.lianxi_iv = lianxi_iv;
        }

    }


}
