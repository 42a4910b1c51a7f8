/*
 * Shows a list of words, passed in as a JSON extra, as a swipeable pager with two pages per word:
 * a detail page with spelling audio and a photo or video, then a read page where the user records
 * the word and gets a score. LetterActivity parses the words into static fields, builds
 * positionlist and one WordMainFragment per key, and keeps the title counter and the static
 * spelling playlists in step with the selected page. WordMainFragment reads those static fields
 * when it builds its view, so initFragemntData has to run before any page is created. On read
 * pages a take is uploaded for scoring, and MyHander writes the resulting level back onto the
 * shared Word object.
 */
package com.calsatro.xgnyyqsb.letter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.water.amraudiorecorder.AMRAudioRecorder;
import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import app.toast.ToastHelper;
import com.calsatro.xgnyyqsb.word.PeriodicTask;
import com.calsatro.xgnyyqsb.word.PlayAbc;
import com.calsatro.xgnyyqsb.word.Stt;
import com.calsatro.xgnyyqsb.word.Word;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_letter_main)
public class LetterActivity extends BaseActivity {

    @ViewInject(R.id.viewPager)
    ViewPager viewPager;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    /**
     * Two keys per word in page order, "i_detail" then "i_read". A page's index in this list
     * equals its ViewPager position and its pos_num argument, and WordMainFragment splits the key
     * on '_' to get the word index and the page kind. It is static so the static nested fragment
     * can read it.
     */
    private static List<String> positionlist;
    /**
     * Shared by reference with every WordMainFragment, so score levels set by MyHander land on
     * these same Word objects.
     */
    private static List<Word> wordArrayList;//单词数据
    /**
     * Static so the static nested fragment can use the options built in onCreate when it loads a
     * word's photo.
     */
    private static ImageOptions imageOptions;
    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    /**
     * Index of the word to open first, from the "_position" extra; it is 0 when the extra is
     * absent.
     */
    private int _position;
    /**
     * Spelling playlist for audio_0: one raw resource per letter followed by the full-word mp3.
     * onPageSelected and every detail page's onCreateView both rebuild it, so it holds whatever
     * the last of those built; playPre walks it.
     */
    private static ArrayList<PlayAbc> playAbcs;
    /**
     * Laid out like playAbcs but built from the nan_ letter resources and audio_1; playPre_ walks
     * it.
     */
    private static ArrayList<PlayAbc> playAbcs2;
    private static String type;
    private static int now_num;
    Bundle bundle;
    private List<VideoView> videoViews = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rounded 5 dp corners and fit-center scaling, with the launcher icon shown while loading
        // and on failure. The options are built once per activity creation and reused for every
        // detail page photo.
        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        return super.onCreateView(name, context, attrs);
    }
    @Override
    protected void initImmersionBar() {
        // Applies the immersive status bar, registers R.id.toolbar as the title bar and switches
        // keyboard adjustment on.
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void initData() {
        // The activity has to be started with extras, because the bundle is read here without a
        // null check.
        bundle = getIntent().getExtras();
        _position = bundle.getInt("_position", 0);
        String wordsString=bundle.getString("words");
        // A missing or empty "words" extra shows a toast and returns before the adapter is
        // attached, so the pager stays empty and title_tv keeps its layout text.
        if (wordsString==null || wordsString.equals("")){
            ToastHelper.showLongToast("数据错误！");
            return;
        }
        // fastjson maps the JSON array onto Word objects. The title starts at "1/N" here because
        // onPageSelected is the only other place that sets it, and that callback may not fire for
        // the page that is already current.
        wordArrayList=JSON.parseArray(wordsString,Word.class);
        title_tv.setText("1/" + wordArrayList.size());

            myFragmentAdapter = null;
            // mFragments is handed to the adapter by reference, so initFragemntData can fill this
            // same list and then just call notifyDataSetChanged.
            mFragments = new ArrayList<>();
            myFragmentAdapter = new MyFragmentAdapter(getSupportFragmentManager(), mFragments);
            viewPager.setAdapter(myFragmentAdapter);

            // The listener is attached before initFragemntData moves to the start page, so that
            // setCurrentItem call can reach onPageSelected, which then sets the title and
            // playlists for the opening word.
            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    if (position == positionlist.size() - 1)
                        if (positionOffset > 0) {
                        }
                }

                @Override
                public void onPageSelected(int position) {
                    // Halving the page index gives the word: page 5 is the read page of word 2 and
                    // sets the title to "3/N". now_num and type are static and record which page
                    // the user is on.
                    now_num = position;
                    if (now_num % 2 == 0) {
                        // This literal is not the "detail" suffix used in positionlist. It is only
                        // compared with the same literal later in this method, so both places
                        // must change together.
                        type = "detial";
                    } else {
                        type = "read";
                    }
                    // The last page, the last word's read page, is excluded, so selecting it
                    // changes neither the title nor the playlists. With 3 words positionlist has 6
                    // entries, and page 5 keeps the title "3/3" that was set when page 4 was
                    // selected.
                    if (now_num < positionlist.size() - 1) {
                        if (type.equals("detial")) {
                            //准备字母音频播放列表
                            Word nowword = wordArrayList.get(now_num / 2);
                            // now_num is even on this branch, so now_num / 2 is the word index:
                            // page 4 gives word 2. The playlists are rebuilt for the selected word
                            // because ViewPager builds neighbouring pages ahead of time, and each
                            // detail page's onCreateView overwrites the static lists.
                            String enstr = nowword.getEn();
                            Pattern pattern = Pattern.compile("^[A-Za-z]+$");
                            Matcher isNum = pattern.matcher(enstr);
                            // zimu is true only for words made entirely of ASCII letters. A word
                            // with a space, hyphen, digit or non-Latin letter gets no per-letter
                            // entries, and its playlist holds just the full-word audio.
                            boolean zimu = isNum.matches();

                            //英文字母
                            enstr = enstr.toLowerCase();
                            if (wordArrayList != null) {
                                // A fresh playAbcs is made only when the word has a non-empty
                                // audio_0; otherwise the list is left as it was.
                                if (nowword.getAudio_0() != null && !nowword.getAudio_0().equals("")) {
                                    playAbcs=new ArrayList<>();
                                    //分解字母
                                    if (zimu) {
                                        // Each letter becomes one entry looked up by name in
                                        // res/raw: every letter except the last uses the nv_sheng_
                                        // prefix, and the last uses nv_jiang_. For "Cat", the
                                        // lowercased "cat" yields nv_sheng_c, nv_sheng_a and
                                        // nv_jiang_t, then the full-word entry, four entries in
                                        // all.
                                        for (int i = 0; i < enstr.length(); i++) {
                                            PlayAbc abc = new PlayAbc();
                                            if (i < enstr.length() - 1) {
                                                abc.setZimu(enstr.charAt(i) + "");
                                                // getIdentifier returns 0 when no raw resource has
                                                // that name, which would give a URI ending in /0.
                                                int resId = getBaseContext().getResources().getIdentifier("nv_sheng_" + enstr.charAt(i), "raw", getBaseContext().getPackageName());
                                                abc.setPath("android.resource://" + getBaseContext().getPackageName() + "/" + resId);
                                                abc.setUri(Uri.parse(abc.getPath()));
                                                playAbcs.add(abc);
                                            } else {
                                                abc.setZimu(enstr.charAt(i) + "");
                                                int resId = getBaseContext().getResources().getIdentifier("nv_jiang_" + enstr.charAt(i), "raw", getBaseContext().getPackageName());
                                                abc.setPath("android.resource://" + getBaseContext().getPackageName() + "/" + resId);
                                                abc.setUri(Uri.parse(abc.getPath()));
                                                playAbcs.add(abc);
                                            }
                                        }
                                    }
                                    //全语音
                                    PlayAbc all = new PlayAbc();
                                    // The full-word entry is appended after the letters, so
                                    // playPre's chain ends on the whole word. This entry carries
                                    // no letter or path, only the URI of audio_0 under the fixed
                                    // remote mp3 folder.
                                    all.setUri(Uri.parse("http://words.example/upload/word/mp3/" + nowword.getAudio_0()));
                                    playAbcs.add(all);
                                }
                                // Built the same way as above, from audio_1 with the nan_sheng_
                                // and nan_jiang_ resources, into playAbcs2 for playPre_.
                                if (nowword.getAudio_1() != null && !nowword.getAudio_1().equals("")) {
                                    playAbcs2=new ArrayList<>();
                                    if (zimu) {
                                        for (int i = 0; i < enstr.length(); i++) {
                                            PlayAbc abc = new PlayAbc();
                                            if (i < enstr.length() - 1) {
                                                abc.setZimu(enstr.charAt(i) + "");
                                                int resId = getBaseContext().getResources().getIdentifier("nan_sheng_" + enstr.charAt(i), "raw", getBaseContext().getPackageName());
                                                abc.setPath("android.resource://" + getBaseContext().getPackageName() + "/" + resId);
                                                abc.setUri(Uri.parse(abc.getPath()));
                                                playAbcs2.add(abc);
                                            } else {
                                                abc.setZimu(enstr.charAt(i) + "");
                                                int resId = getBaseContext().getResources().getIdentifier("nan_jiang_" + enstr.charAt(i), "raw", getBaseContext().getPackageName());
                                                abc.setPath("android.resource://" + getBaseContext().getPackageName() + "/" + resId);
                                                abc.setUri(Uri.parse(abc.getPath()));
                                                playAbcs2.add(abc);
                                            }
                                        }
                                    }
                                    PlayAbc all = new PlayAbc();
                                    all.setUri(Uri.parse("http://words.example/upload/word/mp3/" + nowword.getAudio_1()));
                                    playAbcs2.add(all);
                                }
                            }

                        }
                        // Integer division is applied before the + 1, so pages 2 and 3 both give 2
                        // / 2 + 1 = 3 / 2 + 1 = 2, and both pages of a word show the same counter
                        // "2/N".
                        title_tv.setText(now_num / 2 + 1 + "/" + wordArrayList.size());
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Called last so that the adapter and the page listener already exist when pages are
            // added and the start page is selected.
            initFragemntData(_position, wordArrayList);

    }

    /*
    每个单词建立详情页和跟读页，并跳到指定单词
     */
    public void initFragemntData(int position, List<Word> wordArrayList) {

        // For words A and B this yields 0_detail, 0_read, 1_detail, 1_read. The even/odd split
        // that onPageSelected and setUserVisibleHint rely on comes from this order.
        positionlist = new ArrayList<>();
        for (int i = 0; i < wordArrayList.size(); i++) {
            positionlist.add(i + "_detail");
            positionlist.add(i + "_read");
        }
        // One WordMainFragment per key, each given only its page index; it finds its word and page
        // kind from positionlist when its view is made.
        for (int i = 0; i < positionlist.size(); i++) {
            WordMainFragment frag = WordMainFragment.newInstance(i);
            mFragments.add(frag);
        }
        // Because getItemPosition returns POSITION_NONE, this makes the pager drop any existing
        // pages and ask getItem again for every position.
        myFragmentAdapter.notifyDataSetChanged();
        // Opens the detail page of the chosen word: a _position of 3 selects page 6, whose key is
        // 3_detail.
        viewPager.setCurrentItem(position * 2);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {
        // The left header area simply closes the activity.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private ArrayList<Fragment> mFragments;
    private MyFragmentAdapter myFragmentAdapter;


    /**
     * Serves fragments straight from the shared list. FragmentStatePagerAdapter keeps only nearby
     * pages alive and saves the state of the rest, which is why each fragment gets its page index
     * through its arguments.
     */
    public class MyFragmentAdapter extends FragmentStatePagerAdapter {

        FragmentManager fm;
        private List<Fragment> mFragments;

        public MyFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fm = fm;
            this.mFragments = fragments;
            fm.beginTransaction();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }


        @Override
        public int getItemPosition(Object object) {

            // Reporting every item as gone forces a full rebuild on each notifyDataSetChanged,
            // instead of reusing pages whose position moved.
            return POSITION_NONE;

        }
    }

    static class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mp) {

        }


    }

    //单词详情页或跟读页
    public static class WordMainFragment extends Fragment {

        /**
         * Word index parsed from this page's positionlist key in onCreateView.
         */
        private int now_word_num;
        /**
         * Created only for detail pages that have a video; kept so setUserVisibleHint can hide it
         * when the page goes off screen.
         */
        private MediaController controller;
        /**
         * mediaPlayer serves playPre on detail pages and play0 on read pages; mediaPlayer2 serves
         * play1, and mediaPlayer4 serves playPre_. Each one is created on first use, reset for
         * every new clip and released in onDestroy.
         */
        private MediaPlayer mediaPlayer;
        private MediaPlayer mediaPlayer2;
        private MediaPlayer mediaPlayer4;
        /**
         * Main-thread handler for the delayed autoplay; setUserVisibleHint clears it whenever the
         * page stops being visible.
         */
        private final Handler visibleHandler = new Handler();

        /**
         * The page index is stored in the arguments bundle, which the fragment framework restores
         * when it re-creates the fragment.
         */
        public static WordMainFragment newInstance(int position) {
            WordMainFragment frag = new WordMainFragment();
            Bundle args = new Bundle();
            args.putInt("pos_num", position);
            frag.setArguments(args);
            return frag;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
            // positionlist must already be filled by initFragemntData. The key for this index, for
            // example "2_read", splits into word index 2 and the kind "read".
            final int position = getArguments().getInt("pos_num");
            now_word_num = Integer.parseInt(positionlist.get(position).split("_")[0]);
            View returnview = null;
            // Detail page: shows the word, its phonetic and meaning, the spelling audio buttons,
            // and either a photo or a video.
            if (positionlist.get(position).split("_")[1].equals("detail")) {
                final Word nowword = wordArrayList.get(now_word_num);
                returnview = inflater
                        .inflate(R.layout.fragment_letter_detail2, container, false);
                TextView tv1 = (TextView) returnview.findViewById(R.id.tv1);
                TextView tv2 = (TextView) returnview.findViewById(R.id.tv2);
                TextView tv3 = (TextView) returnview.findViewById(R.id.tv3);
                ImageView iv = (ImageView) returnview.findViewById(R.id.iv);
                RelativeLayout video_ll = (RelativeLayout) returnview.findViewById(R.id.video_ll);
                final ImageView bf_iv = (ImageView) returnview.findViewById(R.id.bf_iv);
                LinearLayout iv_ll = (LinearLayout) returnview.findViewById(R.id.iv_ll);
                final VideoView video_view = (VideoView) returnview.findViewById(R.id.video_view);
                final ImageView audio_iv_1 = (ImageView) returnview.findViewById(R.id.audio_iv_1);
                final ImageView audio_iv_2 = (ImageView) returnview.findViewById(R.id.audio_iv_2);
                //隐藏评测输出结果
                ImageView stiv1 = (ImageView) returnview.findViewById(R.id.stiv1);
                ImageView stiv2 = (ImageView) returnview.findViewById(R.id.stiv2);
                ImageView stiv3 = (ImageView) returnview.findViewById(R.id.stiv3);
                stiv1.setVisibility(View.GONE);
                stiv2.setVisibility(View.GONE);
                stiv3.setVisibility(View.GONE);

                // Each tap starts again from entry 0, so a second tap restarts the whole spelling
                // sequence; playPre resets the shared player before each clip.
                audio_iv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playPre(0, audio_iv_1);
                    }
                });
                audio_iv_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        playPre_(0, audio_iv_2);
                    }
                });
                // The play overlay starts the prepared video and hides itself; the completion
                // listener below shows it again.
                bf_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        video_view.start();
                        bf_iv.setVisibility(View.GONE);
                    }
                });

                tv1.setText(nowword.getEn());
                String enstr = nowword.getEn();
                Pattern pattern = Pattern.compile("^[A-Za-z]+$");
                Matcher isNum = pattern.matcher(enstr);
                // This repeats the letter test and list building from onPageSelected, so that the
                // lists exist as the page is first built, including page 0, where onPageSelected
                // may not fire.
                boolean zimu = isNum.matches();
                //英文字母
                enstr = enstr.toLowerCase();
                if (wordArrayList != null) {
                    if (nowword.getAudio_0() != null && !nowword.getAudio_0().equals("")) {
                        playAbcs=new ArrayList<>();
                        //分解字母
                        if (zimu) {
                            for (int i = 0; i < enstr.length(); i++) {
                                PlayAbc abc = new PlayAbc();
                                if (i < enstr.length() - 1) {
                                    abc.setZimu(enstr.charAt(i) + "");
                                    int resId = getContext().getResources().getIdentifier("nv_sheng_" + enstr.charAt(i), "raw", getContext().getPackageName());
                                    abc.setPath("android.resource://" + getContext().getPackageName() + "/" + resId);
                                    abc.setUri(Uri.parse(abc.getPath()));
                                    playAbcs.add(abc);
                                } else {
                                    abc.setZimu(enstr.charAt(i) + "");
                                    int resId = getContext().getResources().getIdentifier("nv_jiang_" + enstr.charAt(i), "raw", getContext().getPackageName());
                                    abc.setPath("android.resource://" + getContext().getPackageName() + "/" + resId);
                                    abc.setUri(Uri.parse(abc.getPath()));
                                    playAbcs.add(abc);
                                }
                            }
                        }
                        //全语音
                        PlayAbc all = new PlayAbc();
                        all.setUri(Uri.parse("http://words.example/upload/word/mp3/" + nowword.getAudio_0()));
                        playAbcs.add(all);
                        // setUserVisibleHint skips autoplay for page 0, so the letters of
                        // the first word are started here instead.
                        if (position == 0) {
                            playPre(0, audio_iv_1);
                        }
                    } else {
                        // Without audio_0 this word has no playAbcs, so its button is hidden
                        // rather than left pointing at another word's list.
                        audio_iv_1.setVisibility(View.GONE);
                    }
                    if (nowword.getAudio_1() != null && !nowword.getAudio_1().equals("")) {
                        playAbcs2=new ArrayList<>();
                        if (zimu) {
                            for (int i = 0; i < enstr.length(); i++) {
                                PlayAbc abc = new PlayAbc();
                                if (i < enstr.length() - 1) {
                                    abc.setZimu(enstr.charAt(i) + "");
                                    int resId = getContext().getResources().getIdentifier("nan_sheng_" + enstr.charAt(i), "raw", getContext().getPackageName());
                                    abc.setPath("android.resource://" + getContext().getPackageName() + "/" + resId);
                                    abc.setUri(Uri.parse(abc.getPath()));
                                    playAbcs2.add(abc);
                                } else {
                                    abc.setZimu(enstr.charAt(i) + "");
                                    int resId = getContext().getResources().getIdentifier("nan_jiang_" + enstr.charAt(i), "raw", getContext().getPackageName());
                                    abc.setPath("android.resource://" + getContext().getPackageName() + "/" + resId);
                                    abc.setUri(Uri.parse(abc.getPath()));
                                    playAbcs2.add(abc);
                                }
                            }
                        }
                        PlayAbc all = new PlayAbc();
                        all.setUri(Uri.parse("http://words.example/upload/word/mp3/" + nowword.getAudio_1()));
                        playAbcs2.add(all);
                    } else {
                        audio_iv_2.setVisibility(View.GONE);
                    }
                }
                // tv1 to tv3 show the word, the phonetic text and the Chinese meaning, in that
                // order.
                tv2.setText(nowword.getPhonetic());
                tv3.setText(nowword.getZh());
                // The photo is used only when both animate and video are empty. The test compares
                // against "", so these getters are expected to return an empty string, not null,
                // for missing media.
                if (nowword.getAnimate().equals("") && nowword.getVideo().equals("")) {
                    video_ll.setVisibility(View.GONE);
                    x.image().bind(iv, "http://words.example/upload/word/img/" + nowword.getPhoto(), imageOptions, null);
                }
                //视频
                if (!nowword.getVideo().equals("") || (!nowword.getAnimate().equals("") )) {
                    // Video takes precedence over animate when both are set; either one replaces
                    // the photo block with the video block and a media controller anchored to the
                    // video.
                    iv_ll.setVisibility(View.GONE);
                    video_ll.setVisibility(View.VISIBLE);
                    //创建MediaController对象
                    controller = new MediaController(getActivity());

                    //设置MediaController的锚点
                    controller.setAnchorView(video_view);

                    //让VideoView与MediaController建立关联
                    video_view.setMediaController(controller);

                    video_view.setOnCompletionListener(new MyPlayerOnCompletionListener());
                    if (!nowword.getVideo().equals(""))
                        video_view.setVideoPath("http://words.example/upload/word/mp4/" + nowword.getVideo());
                    else if (!nowword.getAnimate().equals(""))
                        video_view.setVideoPath("http://words.example/upload/word/mp4/" + nowword.getAnimate());

                    // Starting and then immediately pausing leaves the video loaded and paused, so
                    // playback waits for a tap on bf_iv or on the controller.
                    video_view.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            video_view.start();
                            video_view.requestFocus();
                            video_view.pause();
                        }
                    });
                    // When the clip ends, the play overlay is shown again so the user can replay
                    // it.
                    video_view.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            bf_iv.setVisibility(View.VISIBLE);
                        }
                    });
                }

            } else if (positionlist.get(position).split("_")[1].equals("read")) {
                // Read page: shows the word and lets the user hear it, record a take of up to
                // about five seconds, hear the take back and get a score.
                returnview = inflater
                        .inflate(R.layout.fragment_letter_read2, container, false);
                final Word nowword = wordArrayList.get(now_word_num);
                TextView tv1 = (TextView) returnview.findViewById(R.id.tv1);
                TextView tv2 = (TextView) returnview.findViewById(R.id.tv2);
                TextView tv3 = (TextView) returnview.findViewById(R.id.tv3);
                final ImageView audio_iv_1 = (ImageView) returnview.findViewById(R.id.audio_iv_1);
                final ImageView audio_iv_2 = (ImageView) returnview.findViewById(R.id.audio_iv_2);

                final TextView recordingTime = (TextView) returnview.findViewById(R.id.recordingTime);
                final ImageView record_ib = (ImageView) returnview.findViewById(R.id.record_ib);
                final ImageView play_ib = (ImageView) returnview.findViewById(R.id.play_ib);
                final TextView textView = (TextView) returnview.findViewById(R.id.textView);
                final TextView score_tv = (TextView) returnview.findViewById(R.id.score_tv);

                tv1.setText(nowword.getEn());
                tv2.setText(nowword.getPhonetic());
                tv3.setText(nowword.getZh());

                //隐藏评测输出结果
                ImageView stiv1 = (ImageView) returnview.findViewById(R.id.stiv1);
                ImageView stiv2 = (ImageView) returnview.findViewById(R.id.stiv2);
                ImageView stiv3 = (ImageView) returnview.findViewById(R.id.stiv3);
                stiv1.setVisibility(View.GONE);
                stiv2.setVisibility(View.GONE);
                stiv3.setVisibility(View.GONE);

                // Read pages play audio_0 and audio_1 whole, through play0 and play1; the spelling
                // lists are not used here.
                if (nowword.getAudio_0() == null || nowword.getAudio_0().equals("")) {
                    audio_iv_1.setVisibility(View.GONE);
                }
                if (nowword.getAudio_1() == null || nowword.getAudio_1().equals("")) {
                    audio_iv_2.setVisibility(View.GONE);
                }
                audio_iv_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        play0(nowword, audio_iv_1);
                    }
                });
                audio_iv_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        play1(nowword, audio_iv_2);
                    }
                });
                // A single button toggles: with no recorder it starts a new take; otherwise it
                // stops the current take and submits it. resetRecording nulls mRecorder after
                // every stop, which is what turns the next press back into a start.
                record_ib.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        verifyAudioPermissions(getActivity());
                        if (mRecorder == null) {
                            play_ib.setVisibility(View.GONE);
                            textView.setText("Recording");
                            score_tv.setText("得分？");

                            // The file name is the current epoch milliseconds plus .amr, so each
                            // take gets its own file under wtrecorder in the app's files
                            // directory.
                            record_path = new Date().getTime() + ".amr";
                            // Clears any leftover timer and recorder and resets the label to 00:00
                            // before the new take begins.
                            resetRecording(recordingTime, record_ib);
                            String filePath = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/wtrecorder/";
                            File f = new File(filePath);
                            // mkdirs creates the wtrecorder folder on first use so the recorder
                            // has somewhere to write.
                            if (!f.exists()) {
                                f.mkdirs();
                            }
                            mRecorder = new AMRAudioRecorder(filePath, record_path);
                            mRecorder.start();
                            record_ib.setImageResource(R.mipmap.icon_play);

                            // Ticks once a second to update the mm:ss label. mRecordTimeInterval
                            // is read before it is incremented, so the label shows the number of
                            // ticks already counted.
                            mAudioTimeLabelUpdater = new PeriodicTask(1000, new PeriodicTask.TickListener() {
                                @Override
                                public void onTick() {
                                    int seconds = mRecordTimeInterval;
                                    // Zero-padded minutes and seconds: 75 shows as "01:15" and 7
                                    // as "00:07".
                                    int minutes = seconds / 60;
                                    int sec = seconds % 60;
                                    String minutesStr = minutes < 10 ? "0" + minutes : "" + minutes;
                                    String secStr = sec < 10 ? "0" + sec : "" + sec;
                                    recordingTime.setText(minutesStr + ":" + secStr);
                                    mRecordTimeInterval++;
                                    //录满5秒自动停止并评分
                                    if (seconds == 5) {
                                        // Auto-stop runs the same steps as a manual stop. On the
                                        // tick whose count reads 5 it stops the timer and
                                        // recorder, plays the take back, uploads it for scoring,
                                        // then resets, and it acts only while the recorder is
                                        // still recording.
                                        if (mRecorder.isRecording()) {
                                            textView.setText("Stop");
                                            record_ib.setImageResource(R.mipmap.role_record0);
                                            mAudioTimeLabelUpdater.stop();
                                            mRecorder.stop();
                                            // The path is read before resetRecording nulls
                                            // mRecorder. audio_path then stays set, so play_ib can
                                            // replay the take later.
                                            audio_path = mRecorder.getAudioFilePath();
                                            play(audio_path, play_ib);
                                            File audio = new File(audio_path);
                                            // The take is sent with the expected English word; the
                                            // reply updates score_tv and this Word's level.
                                            stt(audio, nowword.getEn(), play_ib, score_tv, nowword);
                                            resetRecording(recordingTime, record_ib);
                                        }
                                    }
                                }
                            });

                        } else {
                            // A manual stop mirrors the five-second auto-stop above.
                            if (mRecorder.isRecording()) {
                                textView.setText("Stop");
                                record_ib.setImageResource(R.mipmap.role_record0);
                                mAudioTimeLabelUpdater.stop();
                                mRecorder.stop();
                                audio_path = mRecorder.getAudioFilePath();
                                play(audio_path, play_ib);
                                File audio = new File(audio_path);
                                stt(audio, nowword.getEn(), play_ib, score_tv, nowword);
                                resetRecording(recordingTime, record_ib);
                            }
                        }
                    }
                });
                // Replays the most recent finished take from audio_path.
                play_ib.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        play(audio_path, play_ib);
                    }
                });
                verifyAudioPermissions(getActivity());
            }
            return returnview;
        }

        /**
         * Plays back the user's take; it is replaced on every play call and released in onDestroy.
         */
        private MediaPlayer mPlayer;
        /**
         * Non-null only while a take is in progress; the record button uses this to choose between
         * start and stop.
         */
        private AMRAudioRecorder mRecorder;
        /**
         * Tick counter behind the recording label; resetRecording sets it back to 0.
         */
        private int mRecordTimeInterval;
        /**
         * Runs only during a take; resetRecording, the five-second check and onDestroy stop it.
         */
        private PeriodicTask mAudioTimeLabelUpdater;
        /**
         * Absolute path of the last finished take, used for replay.
         */
        private String audio_path;
        /**
         * File name of the current take, passed to AMRAudioRecorder together with the folder.
         */
        public String record_path;

        /**
         * Receives the scoring reply for one word and writes the score into the given TextView and
         * the word's itask2 level. A new one is created for each upload, so each reply updates the
         * page and the Word that sent it.
         */
        class MyHander extends Handler {
            TextView score_tv;
            Word nowword;
            public MyHander(TextView score_tv,Word nowword) {
                this.score_tv=score_tv;
                this.nowword=nowword;
            }

            @Override
            public void handleMessage(Message msg) {

                // When what is 48, the payload is an Stt result, and its rate is floored to a
                // whole score: 72.9 becomes 72.
                if (msg.what == 48) {
                    Stt stt = (Stt) msg.obj;
                    int d = (int) Math.floor(stt.getRate());
                    score_tv.setText("得分"+d);
                    // Score bands: 80 and up set itask2 to 3; 60 to 79 raise it to 2 and 30 to 59
                    // raise it to 1, never lowering a higher level; below 30 leaves it unchanged.
                    // A score of 72 moves a word at level 1 to 2 and leaves a word at 3 at 3.
                    if (d >= 80) {
                        nowword.setItask2(3);
                    } else if (d < 80 && d >= 60) {
                        if (nowword.getItask2() < 2)
                            nowword.setItask2(2);
                    } else if ((d < 60 && d >= 30)) {
                        if (nowword.getItask2() < 1)
                            nowword.setItask2(1);
                    }
                } else if (msg.what == -49) {
                    // When what is -49, the score text is set to the fixed string shown, and
                    // itask2 is left unchanged.
                    score_tv.setText("得分19");
                }
            }
        }

        @Override
        public void setUserVisibleHint(boolean isVisibleToUser) {
            super.setUserVisibleHint(isVisibleToUser);
            // Autoplay follows this fragment's own position, and
            // waits 500 ms. It plays playAbcs when the word has audio_0, otherwise playAbcs2, with
            // no icon to animate. Any other visibility change pauses the single-word and spelling
            // players and hides the video controls.
            final int pos_num = getArguments().getInt("pos_num");
            // Page 0 is excluded because onCreateView starts its spelling itself. Only even
            // pos_num values qualify, so read pages never autoplay.
            if (getUserVisibleHint() && pos_num > 0 && pos_num % 2 == 0) {
                // The runnable reads the static lists when it fires, not when it is posted, so it
                // plays whatever playAbcs or playAbcs2 hold 500 ms later.
                visibleHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (wordArrayList.get(pos_num / 2).getAudio_0() != null && !wordArrayList.get(pos_num / 2).getAudio_0().equals("")) {
                            playPre(0, null);
                        } else if (wordArrayList.get(pos_num / 2).getAudio_1() != null && !wordArrayList.get(pos_num / 2).getAudio_1().equals("")) {
                            playPre_(0, null);
                        }
                    }
                }, 500);
            } else {
                // Swiping away within the 500 ms cancels the pending autoplay before it starts.
                visibleHandler.removeCallbacksAndMessages(null);
                // The players are paused, not released, so they stay bound to this fragment and
                // are reused by the next tap or released in onDestroy.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                }
                if (mediaPlayer2 != null && mediaPlayer2.isPlaying()) {
                    mediaPlayer2.pause();
                }
                if (mediaPlayer4 != null && mediaPlayer4.isPlaying()) {
                    mediaPlayer4.pause();
                }

                if (controller != null) {
                    controller.hide();
                }
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The timer is stopped before the recorder so that no tick can run against a recorder
            // that has been nulled; every player is then released and nulled.
            if (mAudioTimeLabelUpdater != null) {
                mAudioTimeLabelUpdater.stop();
                mAudioTimeLabelUpdater = null;
            }
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder = null;
            }
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            if (mediaPlayer2 != null) {
                mediaPlayer2.release();
                mediaPlayer2 = null;
            }
            if (mediaPlayer4 != null) {
                mediaPlayer4.release();
                mediaPlayer4 = null;
            }
            if (mPlayer != null) {
                mPlayer.release();
                mPlayer = null;
            }
        }

        /**
         * Plays the whole audio_0 file on mediaPlayer, showing the animated icon while it plays
         * and the still icon when it ends. The first call creates the player; later calls reset it
         * so that a new data source can be set.
         */
        public void play0(Word nowword, final ImageView audio_iv) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayer.setDataSource("http://words.example/upload/word/mp3/" + nowword.getAudio_0());
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();
                            audio_iv.setImageResource(R.mipmap.nan_gif);
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            audio_iv.setImageResource(R.mipmap.nan);
                        }
                    });
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // reset returns the player to its idle state, which setDataSource requires;
                // without it, a second tap would fail on a player that was already prepared.
                mediaPlayer.reset();
                try {
                    mediaPlayer.setDataSource("http://words.example/upload/word/mp3/" + nowword.getAudio_0());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // Asynchronous preparation keeps the network fetch off the main thread; start
                // happens in onPrepared.
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audio_iv.setImageResource(R.mipmap.nan_gif);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        audio_iv.setImageResource(R.mipmap.nan);
                    }
                });
            }
        }

        /**
         * 播放短音频
         */
        private void play(String url, final ImageView play_ib) {
            // Each call discards the previous playback player and makes a new one.
            if (mPlayer != null) {
                mPlayer.release();
            }
            mPlayer = new MediaPlayer();
            // 设置音频文件到MediaPlayer对象中
            try {
                // The file is local, so prepare runs synchronously and start follows directly; any
                // exception is printed and playback is skipped.
                mPlayer.setDataSource(url);
                // 让MediaPlayer对象准备
                mPlayer.prepare();
                // 准备完毕时更新播放按钮图标
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        play_ib.setImageResource(R.mipmap.icon_play);
                    }
                });
                mPlayer.start();

                // When the take finishes, play_ib switches to the role_hf0 image.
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
         * Uploads the take as a multipart POST carrying the audio file, the expected text and the
         * format "amr". It hands AsyncHttpPost a MyHander bound to this page's score view and
         * word. finish_iv, which is play_ib, is shown at once, without waiting for the reply.
         */
        public void stt(File file, String en, ImageView finish_iv, TextView score_tv, Word word) {

            RequestParams params = new RequestParams();
            params.setUri("http://words.example/index.php/api/stt");
            params.addBodyParameter("audio", file);
            params.addBodyParameter("text", en);
            params.addBodyParameter("format", "amr");
            AsyncHttpPost.getInstance(new MyHander(score_tv,word)).stt2(this.getActivity(), params);
            finish_iv.setVisibility(View.VISIBLE);
        }

        /**
         * 重置
         */
        private void resetRecording(TextView recordingTime, ImageView record_ib) {
            // The timer is stopped first so that no tick reaches the recorder after the recorder
            // is nulled below.
            if (mAudioTimeLabelUpdater != null) {
                mAudioTimeLabelUpdater.stop();
                mAudioTimeLabelUpdater = null;
            }
            if (mRecorder != null) {
                mRecorder.stop();
                mRecorder = null;
            }
            // Zeroing the counter makes the next take's label start again from 00:00.
            mRecordTimeInterval = 0;
            recordingTime.setText("00:00");
            record_ib.setImageResource(R.mipmap.role_record0);
        }

        /**
         * Works like play0, for audio_1 on mediaPlayer2, with the nv_gif and nv icons.
         */
        public void play1(Word nowword, final ImageView audio_iv_2) {
            if (mediaPlayer2 == null) {
                mediaPlayer2 = new MediaPlayer();
                mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    mediaPlayer2.setDataSource("http://words.example/upload/word/mp3/" + nowword.getAudio_1());
                    mediaPlayer2.prepareAsync();//进行缓冲
                    mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mp) {
                            mp.start();// 开始播放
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
                    mediaPlayer2.setDataSource("http://words.example/upload/word/mp3/" + nowword.getAudio_1());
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

        /*
        依次播放playAbcs中的字母音频和单词音频
         */
        public void playPre(final int index, final ImageView audio_iv) {
            // Plays one playlist entry and chains the next from onCompletion, so the sequence
            // advances one clip at a time on a single player. For a four-entry list the calls run
            // index 0 to 3, and the chain stops when index 3 is no longer below size - 1.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    // A detached fragment has no context, so the step is skipped and the chain
                    // ends there.
                    if (getContext() != null) {
                        // setDataSource with a Context handles both the android.resource URIs for
                        // letters and the remote mp3 URI for the full word.
                        mediaPlayer.setDataSource(getContext(), playAbcs.get(index).getUri());
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                if (audio_iv != null)
                                    audio_iv.setImageResource(R.mipmap.nv_gif);
                            }
                        });
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // With a null audio_iv, as passed by autoplay, the clips play
                                // without touching any icon.
                                if (audio_iv != null)
                                    audio_iv.setImageResource(R.mipmap.nv);
                                if (index < playAbcs.size() - 1) {
                                    playPre(index + 1, audio_iv);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // The player is reused, so it is reset before each new clip, as in play0.
                mediaPlayer.reset();
                try {
                    if (getContext() != null) {
                        mediaPlayer.setDataSource(getContext(), playAbcs.get(index).getUri());
                        mediaPlayer.prepareAsync();
                        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                if (audio_iv != null)
                                    audio_iv.setImageResource(R.mipmap.nv_gif);
                            }
                        });
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (audio_iv != null)
                                    audio_iv.setImageResource(R.mipmap.nv);
                                if (index < playAbcs.size() - 1) {
                                    playPre(index + 1, audio_iv);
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
         * Mirror of playPre for playAbcs2 on mediaPlayer4, with the nan_gif and nan icons. Taps on
         * audio_iv_2 on detail pages, and the audio_1 autoplay fallback, start it at index 0.
         */
        public void playPre_(final int index, final ImageView audio_iv_2) {
            if (mediaPlayer4 == null) {
                mediaPlayer4 = new MediaPlayer();
                mediaPlayer4.setAudioStreamType(AudioManager.STREAM_MUSIC);
                try {
                    if (getContext() != null) {
                        mediaPlayer4.setDataSource(getContext(), playAbcs2.get(index).getUri());
                        mediaPlayer4.prepareAsync();
                        mediaPlayer4.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                if (audio_iv_2 != null)
                                    audio_iv_2.setImageResource(R.mipmap.nan_gif);
                            }
                        });
                        mediaPlayer4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (audio_iv_2 != null)
                                    audio_iv_2.setImageResource(R.mipmap.nan);
                                if (index < playAbcs2.size() - 1) {
                                    playPre_(index + 1, audio_iv_2);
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
                        mediaPlayer4.setDataSource(getContext(), playAbcs2.get(index).getUri());
                        mediaPlayer4.prepareAsync();
                        mediaPlayer4.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                mp.start();
                                if (audio_iv_2 != null)
                                    audio_iv_2.setImageResource(R.mipmap.nan_gif);
                            }
                        });
                        mediaPlayer4.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                if (audio_iv_2 != null)
                                    audio_iv_2.setImageResource(R.mipmap.nan);
                                if (index < playAbcs2.size() - 1) {
                                    playPre_(index + 1, audio_iv_2);
                                }
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
