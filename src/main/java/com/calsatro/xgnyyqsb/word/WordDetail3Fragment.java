/*
 * Shows one word from a list as a detail page: spelling, phonetic, meaning, notes, forms, an image
 * or video, two pronunciation clips and a list of example sentences parsed from line-separated
 * fields. load has to run first, because initView, initData and setUserVisibleHint all read
 * nowword and pos. Tapping a sentence's practice icon calls doSentence, which swaps the word page
 * for a word-ordering exercise: sorted chips fill blank slots left to right, and once every slot
 * is filled each slot is compared with the sentence's words in order. Three MediaPlayer fields
 * play the two pronunciations and the example sentences; the first two are static, so every
 * instance of this fragment shares them.
 */
package com.calsatro.xgnyyqsb.word;

import android.content.Context;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.ViewPager;

import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.DataSave;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.adpter.SimpleBaseAdapter;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.fragment.BaseFragment;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import app.util.DensityUtils;
import app.util.AppPrefs;
import com.calsatro.xgnyyqsb.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_word_detail3)
public class WordDetail3Fragment extends BaseFragment {
    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.tv3)
    TextView tv3;

    @ViewInject(R.id.audio_iv_1)
    private ImageView audio_iv_1;
    @ViewInject(R.id.audio_iv_2)
    private ImageView audio_iv_2;

    @ViewInject(R.id.listview)
    private ListViewForScrollView listview;
    @ViewInject(R.id.ps_iv)
    private ImageView ps_iv;
    @ViewInject(R.id.zh_tv)
    private TextView zh_tv;
    @ViewInject(R.id.sentence_sv)
    ScrollView sentence_sv;
    @ViewInject(R.id.forms_ll)
    LinearLayout forms_ll;
    @ViewInject(R.id.zhuji_ll)
    LinearLayout zhuji_ll;
    @ViewInject(R.id.video_ll)
    LinearLayout video_ll;
    @ViewInject(R.id.iv_ll)
    LinearLayout iv_ll;

    /**
     * Static, so this pronunciation player is shared by every instance of this fragment, such as
     * several pages in a ViewPager; play0 creates it on first use and resets it on later calls,
     * and onDestroy does not release it.
     */
    private static MediaPlayer mediaPlayer;
    private static MediaPlayer mediaPlayer2;
    /**
     * Per-instance player for example sentences, used both by the list rows and by the exercise
     * screen; onDestroy releases it and sets it back to null.
     */
    private MediaPlayer mediaPlayer3;
    ImageOptions imageOptions;

    /**
     * Page position given to load; it is an Integer, so the checks pos == 0 and pos > 0 unbox it.
     * Position 0 plays pronunciation in initData, while other positions wait until
     * setUserVisibleHint reports them visible.
     */
    private Integer pos;
    /**
     * Index into wordArrayList that load uses to pick nowword.
     */
    private int _index;//当前 index
    private Word nowword;

    @ViewInject(R.id.sentence_fh_bt)
    private TextView sentence_fh_bt;

    @ViewInject(R.id.main_sv)
    private ScrollView main_scroll;

    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;

    @ViewInject(R.id.iflowlayout)
    private FlowLayout iflowlayout;

    @ViewInject(R.id.clear_bt)
    private Button clear_bt;

    @ViewInject(R.id.word_ts_bt)
    private Button word_ts_bt;

    @ViewInject(R.id.tish_tv)
    private TextView tish_tv;

    /**
     * Filled by doSentence: keys holds the sentence words in correct order, options a shuffled
     * copy, and ifWriteList one flag per blank slot whose index matches the slot's child index in
     * iflowlayout.
     */
    private String[] keys;//正确值
    private String[] options;//选择值
    private List<Boolean> ifWriteList;//判断本空位是否已经填写

    /**
     * Whole sentence with its tags stripped; the hint button shows it for three seconds.
     */
    private String tishi;

    @ViewInject(R.id.video_view)
    VideoView videoView;
    @ViewInject(R.id.iv)
    ImageView iv;
    @ViewInject(R.id.forms_tv)
    TextView forms_tv;
    @ViewInject(R.id.zhuji_tv)
    TextView zhuji_tv;

    List<Word> wordArrayList;
    private ArrayList<WordSentence> wordSentenceList;
    MediaController controller;
    /**
     * Every icon that playSentence has been given so far; all of them are set back to the idle
     * image before a new sentence starts, so at most one shows as playing.
     */
    List<ImageView> imageViews =new ArrayList<ImageView>();


    /**
     * Fills the word page from nowword. Sections for optional data are shown only when that data
     * is present, and the example-sentence list is built from the word's example fields at the
     * end.
     */
    @Override
    protected void initData() {
        /** 创建ImageOptions */
        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                //设置加载过程中的图片
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                //设置加载失败后的图片
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        //负责接收返回句子
        wordSentenceList = new ArrayList<>();

        tv1.setText(nowword.getEn());

        // Phonetic and meaning are written only when non-empty, so otherwise those views keep
        // whatever text the layout gives them; notes go through DataSave.fromHtml, and the notes
        // and forms sections are made visible only when their text is non-empty.
        if (nowword.getPhonetic() != null && !nowword.getPhonetic().equals("")) {
            tv2.setText(nowword.getPhonetic());
        }
        if (nowword.getZh() != null && !nowword.getZh().equals("")) {
            tv3.setText(nowword.getZh());
        }
        if (nowword.notes != null && nowword.notes.length() > 0) {
            zhuji_tv.setText(DataSave.fromHtml(nowword.notes));
            zhuji_ll.setVisibility(View.VISIBLE);
        }
        if (nowword.forms != null && nowword.forms.length() > 0) {
            forms_tv.setText(nowword.forms);
            forms_ll.setVisibility(View.VISIBLE);
        }

        // With neither an animation nor a video name the page shows the still image and hides the
        // video area; otherwise the image area is hidden and the VideoView gets a MediaController
        // anchored to it.
        if (TextUtils.isEmpty(nowword.getAnimate()) && TextUtils.isEmpty(nowword.getVideo())) {
            video_ll.setVisibility(View.GONE);
            // m_olduser chooses between a fixed media path followed by the photo name, and the
            // word's own photourl plus "&filename=" and the name, passed through the application
            // proxy's getProxyUrl.
            if (myuser.m_olduser) {
                x.image().bind(iv, "http://media.example/upload/word/img/" + nowword.getPhoto(), imageOptions, null);
            } else {
                String strurl = MyApplication.getProxy().getProxyUrl(nowword.photourl + "&filename=" +nowword.getPhoto());
                x.image().bind(iv, strurl, imageOptions, null);
            }
        } else {
            iv_ll.setVisibility(View.GONE);
            video_ll.setVisibility(View.VISIBLE);

            controller = new MediaController(getActivity());
            controller.setAnchorView(videoView);
            videoView.setMediaController(controller);

            videoView.setOnCompletionListener(new MyPlayerOnCompletionListener());

            // For m_olduser the video name wins and the animation is used only when the video name
            // is empty; in the other branch only the video is used, and only when both its name
            // and videourl are non-empty, so a word with just an animation gets no path there.
            if (myuser.m_olduser) {
                if (!nowword.getVideo().equals("")) {
                    videoView.setVideoPath("http://media.example/upload/word/mp4/" + nowword.getVideo());
                } else if (!nowword.getAnimate().equals("")) {
                    videoView.setVideoPath("http://media.example/upload/word/mp4/" + nowword.getAnimate());
                }
            } else {
                if (!"".equals(nowword.getVideo()) && !"".equals(nowword.videourl)) {
                    String strurl = MyApplication.getProxy().getProxyUrl(nowword.videourl + "&filename=" +nowword.getVideo());
                    videoView.setVideoPath(strurl);
                }
            }
            // When prepared, the video is started, focused and paused right away, leaving it ready
            // at the start without running. Only the first page shows the controller here; later
            // pages show it from setUserVisibleHint once they become visible.
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    videoView.start();
                    videoView.requestFocus();
                    videoView.pause();
                    if (pos != null && pos == 0) {
                        controller.show();
                    }
                }
            });
            // After playback ends the controller is shown again so the user can play it once more.
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                //监听视频播放是否结束
                @Override
                public void onCompletion(MediaPlayer mp) {
                    controller.show();
                }
            });
        }

        // Only the first page plays pronunciation here. If the first clip exists it plays;
        // otherwise its icon is hidden and the second clip plays instead, and when neither exists
        // both icons are hidden. The second icon is also hidden whenever its clip is empty, even
        // after the first one played.
        if (pos == 0 && wordArrayList != null) {
            //处理一下发音
            if (nowword.getAudio_0() != null && !nowword.getAudio_0().equals("")) {
                play0();
            } else {
                audio_iv_1.setVisibility(View.GONE);
                if (nowword.getAudio_1() != null && !nowword.getAudio_1().equals("")) {
                    play1();
                } else {
                    audio_iv_2.setVisibility(View.GONE);
                }
            }
            if (nowword.getAudio_1() == null || nowword.getAudio_1().equals("")) {
                audio_iv_2.setVisibility(View.GONE);
            }
        }
        if (nowword.getExample() != null && !nowword.getExample().equals("") &&
                nowword.getExample_audio() != null && !nowword.getExample_audio().equals("")) {
            String[] sym = nowword.getExample().split("\r\n");
            String[] sar;
            if (nowword.getExample_audio().contains(" ")) {
                sar = nowword.getExample_audio().split(" ");
            } else {
                sar = nowword.getExample_audio().split("\r\n");
            }

            // A null base list becomes empty so split can run; an empty string splits into one
            // empty element, so then only sentence 0 can pass the index check further down.
            if (nowword.example_audiourl == null) {
                nowword.example_audiourl = "";
            }
            String[] example_audiourl = nowword.example_audiourl.split("\r\n");

            if (sym.length == sar.length && sym.length > 0) {
                wordSentenceList = new ArrayList<>();
                for (int j = 0; j < sym.length; j++) {
                    if (sym[j].length() > 3) {
                        WordSentence wordsentence = new WordSentence();

                        // The part before "##" is the English text; the Chinese text is set only
                        // when a second, non-empty part exists.
                        if (sym[j].split("##")[0] != null && !sym[j].split("##")[0].equals("")) {
                            wordsentence.setEn(sym[j].split("##")[0]);
                        }

                        if (sym[j].split("##").length > 1 && !sym[j].split("##")[1].equals("")) {
                            wordsentence.setZh(sym[j].split("##")[1]);
                        }
                        if (sar[j] != null && !sar[j].equals("")) {
                            if (myuser.m_olduser) {
                                wordsentence.setUrl("http://media.example/upload/word/example/" + sar[j]);
                            } else {
                                // A sentence with no matching base entry gets no URL, and the
                                // adapter then hides its play icon.
                                if(j<example_audiourl.length){
                                    String strurl = MyApplication.getProxy().getProxyUrl(example_audiourl[j] + "&filename=" +sar[j]);
                                    wordsentence.setUrl(strurl);
                                }
                            }
                        }
                        wordSentenceList.add(wordsentence);
                    }
                }
            }
        }


        // At least one sentence shows the list. With none, a task1 still at 0 is set locally to 3,
        // both as int and string, and sent to the server through one of two AsyncHttpPost calls
        // chosen by m_olduser.
        if (wordSentenceList.size() > 0) {
            listview.setAdapter(new ListViewAdapter(getContext(), wordSentenceList));
            listview.setVisibility(View.VISIBLE);
        } else {
            if (nowword.getItask1() == 0) {
                nowword.setItask1(3);
                nowword.setTask1( "3");
                if (myuser.m_olduser) {
                    AsyncHttpPost.getInstance(null).user_completed_task1(AppPrefs.getUserId(MyApplication.getInstance()),
                            nowword.getBook_id(), nowword.getUnit_id(), nowword.getWord_id(), nowword.getTask1());
                } else {
                    AsyncHttpPost.getInstance(null).completed_task1(nowword.getUnit_id(),
                            nowword.getWord_id(), String.valueOf(nowword.exercount), nowword.getTask1());
                }
            }
        }

    }

    /**
     * Builds the word-ordering exercise for one sentence and switches from the word page to the
     * exercise screen. Old slots and chips are removed first, so calling it again for another
     * sentence starts afresh.
     */
    public void doSentence(WordSentence wordsentence, int position) {
        String strtemp2 = wordsentence.getEn().replaceAll("<u>", "").replaceAll("</u>", "").replace("<i>", "").replace("</i>", "");
        iflowlayout.removeAllViews();
        flowlayout.removeAllViews();

        zh_tv.setText(wordsentence.getZh());

        ////////开始处理

        tishi = strtemp2;
        keys = strtemp2.split(" ");

        // 打乱副本，keys 保持正确顺序
        List<String> list = Arrays.asList(keys.clone());
        // options takes the shuffled order, but slots are numbered by position and checked against
        // keys, so only the length of options matters to the check.
        Collections.shuffle(list);
        options = list.toArray(new String[]{});

        ifWriteList = new ArrayList<>();

        // Collects each distinct word once, so a sentence with a repeated word gets one chip for
        // it, which can be tapped as often as needed.
        List<String> mall = new ArrayList<>();//去除重复用


        for (int i = 0; i < options.length; i++) {
            // Slot i gets flag i, tag i and child index i in iflowlayout, because slots are added
            // in order after removeAllViews; both click handlers depend on this match.
            ifWriteList.add(i, false);

            //支持0个空位或者多个空位，在这一部加上空位
            final TextView xxText = new TextView(getActivity());

            xxText.setTextColor(Color.parseColor("#4c8e2b"));
            xxText.setHeight(DensityUtils.dip2px(getContext(), 40));
            xxText.setTextSize(DensityUtils.dip2px(getContext(), 10));
            xxText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(5, 0, 5, 0); // 横向间隔
            xxText.setLayoutParams(linearParams);
            xxText.setBackgroundResource(R.mipmap.word_line_bg_03);
            xxText.setPadding(0, 0, 0, 5);
            xxText.setMinHeight(DensityUtils.dip2px(getContext(), 38));

            xxText.setTag(i);
            // Two spaces mark an empty slot; their length is above zero, so tapping an empty slot
            // passes the check below and simply writes it empty again.
            xxText.setText("  ");

            // Tapping a slot empties it and clears its flag, so the next chip goes there if it is
            // now the lowest free slot.
            xxText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (xxText.getText().length() > 0) {
                        xxText.setText("  ");
                        xxText.setTextColor(Color.parseColor("#4c8e2b"));
                        ifWriteList.set((int) xxText.getTag(), false);
                    }
                }
            });
            iflowlayout.addView(xxText);

            if (!mall.contains(options[i])) {
                mall.add(options[i]);
            }
        }

        //此处mall中是所需要的正确值，但如果含有重复的选项要进行去除处理，不做不影响选项个数。
        String[] svt = mall.toArray(new String[]{});
        // Chips are sorted by String natural order, which is case-sensitive: "Zoo" sorts before
        // "apple". The sort hides the answer order, since options holds the same words.
        Arrays.sort(svt);

        for (int j = 0; j < svt.length; j++) {
            final TextView btText = new TextView(getContext());

            btText.setTag(j);
            btText.setTextColor(Color.parseColor("#ffffff"));
            btText.setHeight(DensityUtils.dip2px(getContext(), 38));
            btText.setTextSize(DensityUtils.dip2px(getContext(), 8));
            btText.setText(svt[j]);
            LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            linearParams.setMargins(DensityUtils.dip2px(getContext(), 4), DensityUtils.dip2px(getContext(), 4), DensityUtils.dip2px(getContext(), 4), DensityUtils.dip2px(getContext(), 4));
            // 横向间隔
            btText.setLayoutParams(linearParams);
            btText.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
            btText.setGravity(Gravity.CENTER);
            btText.setMinWidth(DensityUtils.dip2px(getContext(), 50));
            btText.setMinHeight(DensityUtils.dip2px(getContext(), 38));
            btText.setPadding(DensityUtils.dip2px(getContext(), 4), 0, DensityUtils.dip2px(getContext(), 4), 0);

            // A chip tap writes its word into the lowest-index empty slot; chips are never used
            // up. When all flags are true, slot m is compared with keys[m], turning green on a
            // match and red otherwise. For keys [I, see], tapping "see" then "I" fills [see, I],
            // both red, and the error sound plays.
            btText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean ifFilled = false;
                    for (int k = 0; k < ifWriteList.size(); k++) {
                        if (ifWriteList.get(k) == false) {
                            TextView tempt221 = (TextView) iflowlayout.getChildAt(k);
                            tempt221.setText(btText.getText());
                            ifWriteList.set(k, true);
                            ifFilled = true;
                            break;
                        }
                    }
                    //没有空位可填时不做处理
                    if (!ifFilled) {
                        return;
                    }
                    //开始比较前，先判断是否已经填满
                    boolean ifAllFull = true;
                    for (int kk = 0; kk < ifWriteList.size(); kk++) {
                        if (ifWriteList.get(kk) == false) {
                            ifAllFull = false;
                            break;
                        }
                    }
                    if (ifAllFull) {
                        boolean ifallgoog = true;
                        //出现所有字母选择完毕的时候可以开始检查了
                        for (int m = 0; m < options.length; m++) {
                            TextView tempt231 = (TextView) iflowlayout.getChildAt(m);
                            if (tempt231.getText().equals(keys[m])) {
                                tempt231.setTextColor(Color.parseColor("#4c8e2b"));
                            } else {
                                tempt231.setTextColor(Color.RED);
                                ifallgoog = false;
                            }
                        }
                        if (ifallgoog) {
                            //正确的时候
                            playRightAudio();
                        } else {
                            //有误的
                            playErrorAudio();
                        }
                    }
                }
            });
            flowlayout.addView(btText);
        }
        ////////以上为创建答题选项
        ps_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wordsentence.getUrl() != null) {
                    playSentence(ps_iv, wordsentence.getUrl());
                }
            }
        });
        // The back button on the exercise screen and BackKeydown both reverse this swap.
        main_scroll.setVisibility(View.GONE);
        sentence_sv.setVisibility(View.VISIBLE);
    }

    /**
     * Copies each task result string into its int field when that field is still 0;
     * Integer.parseInt throws NumberFormatException on a string that is not a number. initData
     * checks getItask1() == 0, so a stored task1 is only seen there if this has run first.
     */
    @Override
    protected void initView() {
        //把练习任务结果转换为整数
        if (nowword.getTask1() != null) {
            if (nowword.getItask1() == 0) {
                nowword.setItask1(Integer.parseInt(nowword.getTask1()));
            }
        }
        if (nowword.getTask2() != null) {
            if (nowword.getItask2() == 0) {
                nowword.setItask2(Integer.parseInt(nowword.getTask2()));
            }
        }
        if (nowword.getTask3() != null) {
            if (nowword.getItask3() == 0) {
                nowword.setItask3(Integer.parseInt(nowword.getTask3()));
            }
        }
    }

    /**
     * Wires the fixed buttons: the two pronunciation icons, the back button of the exercise
     * screen, clear and hint.
     */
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
        sentence_fh_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                main_scroll.setVisibility(View.VISIBLE);
                sentence_sv.setVisibility(View.GONE);
            }
        });
        // Uses options and ifWriteList, which exist only after doSentence has run; it empties
        // every slot and frees every flag so the answer can be built again.
        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int o = 0; o < options.length; o++) {
                    ifWriteList.set(o, false);
                }
                for (int o = 0; o < options.length; o++) {
                    TextView tempt231 = (TextView) iflowlayout.getChildAt(o);
                    tempt231.setText("  ");
                    tempt231.setTextColor(Color.parseColor("#4c8e2b"));
                }
            }
        });
        // Shows the whole sentence and hides it 3000 ms later through a Handler made on the main
        // thread; each tap posts its own hide.
        word_ts_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tish_tv.setVisibility(View.VISIBLE);
                tish_tv.setText(tishi);
                //开始计时3秒
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        tish_tv.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
    }

    /**
     * Plays the first pronunciation on the shared static player. The first call creates it; later
     * calls reset it to idle, which MediaPlayer needs before a new data source. prepareAsync
     * returns at once; the prepared listener starts playback and shows the animated icon, and
     * completion restores the still icon.
     */
    public void play0() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                // The source is the fixed media path plus the name for m_olduser, otherwise
                // audio0url plus "&filename=" and the name through the proxy. An IOException skips
                // preparing: on first creation it is only logged, in the reset branch it also
                // returns.
                if (myuser.m_olduser) {
                    mediaPlayer.setDataSource("http://media.example/upload/word/mp3/" + nowword.getAudio_0());
                } else {
                    String strurl = MyApplication.getProxy().getProxyUrl(nowword.audio0url + "&filename=" +nowword.getAudio_0());
                    mediaPlayer.setDataSource(strurl);
                }
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer playerone) {
                        playerone.start();
                        audio_iv_1.setImageResource(R.mipmap.nan_gif);
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer amediaPlayer) {
                        audio_iv_1.setImageResource(R.mipmap.nan);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            mediaPlayer.reset();
            try {
                if (myuser.m_olduser) {
                    mediaPlayer.setDataSource("http://media.example/upload/word/mp3/" + nowword.getAudio_0());
                } else {
                    String strurl = MyApplication.getProxy().getProxyUrl(nowword.audio0url + "&filename=" +nowword.getAudio_0());
                    mediaPlayer.setDataSource(strurl);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer playerone) {
                    playerone.start();
                    audio_iv_1.setImageResource(R.mipmap.nan_gif);
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer amediaPlayer) {
                    audio_iv_1.setImageResource(R.mipmap.nan);
                }
            });
        }
    }

    /**
     * Same flow as play0 for the second pronunciation on the second static player and icon.
     */
    public void play1() {
        if (mediaPlayer2 == null) {
            mediaPlayer2 = new MediaPlayer();
            mediaPlayer2.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                if (myuser.m_olduser) {
                    mediaPlayer2.setDataSource("http://media.example/upload/word/mp3/" + nowword.getAudio_1());
                } else {
                    String strurl = MyApplication.getProxy().getProxyUrl(nowword.audio1url + "&filename=" +nowword.getAudio_1());
                    mediaPlayer2.setDataSource(strurl);
                }

                mediaPlayer2.prepareAsync();
                mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer playerone) {
                        playerone.start();
                        audio_iv_2.setImageResource(R.mipmap.nv_gif);
                    }
                });

                mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer amediaPlayer) {
                        audio_iv_2.setImageResource(R.mipmap.nv);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            mediaPlayer2.reset();
            try {
                if (myuser.m_olduser) {
                    mediaPlayer2.setDataSource("http://media.example/upload/word/mp3/" + nowword.getAudio_1());
                } else {
                    String strurl = MyApplication.getProxy().getProxyUrl(nowword.audio1url + "&filename=" +nowword.getAudio_1());
                    mediaPlayer2.setDataSource(strurl);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            mediaPlayer2.prepareAsync();
            // In the reset branch the animated icon is shown at once, before preparing finishes,
            // and set again once it starts.
            audio_iv_2.setImageResource(R.mipmap.nv_gif);
            mediaPlayer2.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer playerone) {
                    playerone.start();
                    audio_iv_2.setImageResource(R.mipmap.nv_gif);
                }
            });
            mediaPlayer2.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer amediaPlayer) {
                    audio_iv_2.setImageResource(R.mipmap.nv);
                }
            });

        }
    }

    /**
     * Registers iv, sets every registered icon to idle, then plays url on mediaPlayer3 with the
     * same create-or-reset flow as play0. The listeners capture iv, so the icon passed in is the
     * one that turns to playing and back to idle.
     */
    public void playSentence(ImageView iv, String url) {
        if(!imageViews.contains(iv)){
            imageViews.add(iv);
        }

        for(ImageView ivv:imageViews){
            ivv.setImageResource(R.mipmap.role_play0);
        }
        if (mediaPlayer3 == null) {
            mediaPlayer3 = new MediaPlayer();
            mediaPlayer3.setAudioStreamType(AudioManager.STREAM_MUSIC);
            try {
                mediaPlayer3.setDataSource(url);

                mediaPlayer3.prepareAsync();
                mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer playerone) {
                        playerone.start();
                        iv.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer amediaPlayer) {
                        iv.setImageResource(R.mipmap.role_play0);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            mediaPlayer3.reset();
            try {
                mediaPlayer3.setDataSource(url);

            } catch (IOException e) {
                e.printStackTrace();
                return;
            }

            mediaPlayer3.prepareAsync();
            mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer playerone) {
                    playerone.start();
                    iv.setImageResource(R.mipmap.icon_play);
                }
            });
            mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer amediaPlayer) {
                    iv.setImageResource(R.mipmap.role_play0);
                }
            });
        }
    }


    /**
     * Binds each WordSentence to a row of the example list; new rows are inflated once and their
     * views kept in a TextViewTag set as the row's tag, so recycled rows skip findViewById.
     */
    private class ListViewAdapter extends SimpleBaseAdapter<WordSentence> {
        public ListViewAdapter(Context context, ArrayList<WordSentence> wfollList) {
            super(context, wfollList);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TextViewTag viewTag;

            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.word_sentence_item, parent, false);
                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                TextView textView2 = (TextView) convertView.findViewById(R.id.tv2);
                ImageView image = (ImageView) convertView.findViewById(R.id.iv);
                ImageView image2 = (ImageView) convertView.findViewById(R.id.lianxi_iv);

                viewTag = new TextViewTag(image, image2, textView, textView2);
                convertView.setTag(viewTag);
            } else {
                viewTag = (TextViewTag) convertView.getTag();
            }

            // Listeners below are set again on every bind so a recycled row always acts on the
            // sentence it now shows.
            final WordSentence wordsentence = datas.get(position);
            viewTag.textView.setText(DataSave.fromHtml(wordsentence.getEn()));

            // Chinese text is rendered as HTML only when it contains '<'; an empty value writes ""
            // so a recycled row doesn't keep the previous sentence's text.
            if (!TextUtils.isEmpty(wordsentence.getZh())) {
                if (wordsentence.getZh().contains("<")) {
                    viewTag.textView2.setText(DataSave.fromHtml(wordsentence.getZh()));
                } else {
                    viewTag.textView2.setText(wordsentence.getZh());
                }
            } else {
                viewTag.textView2.setText("");
            }


            // The play icon shows only for sentences with a URL, which is why its own click
            // listener below does not check for null.
            if (wordsentence.getUrl() != null) {
                viewTag.image.setVisibility(View.VISIBLE);
            } else {
                viewTag.image.setVisibility(View.GONE);
            }
            viewTag.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (wordsentence.getUrl() != null) {
                        playSentence(viewTag.image, wordsentence.getUrl());
                    }
                }
            });
            viewTag.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    playSentence(viewTag.image, wordsentence.getUrl());
                }
            });

            // The practice icon opens the exercise for this row's sentence.
            viewTag.image2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doSentence(wordsentence, position);
                }
            });

            return convertView;
        }
    }

    /**
     * Holder for one row's four views, stored in the row view's tag by the adapter.
     */
    public static class TextViewTag {
        public TextView textView;
        public TextView textView2;
        public ImageView image;
        public ImageView image2;

        public TextViewTag(ImageView iv, ImageView iv2, TextView tv, TextView tv2) {
            this.textView = tv;
            this.textView2 = tv2;
            this.image = iv;
            this.image2 = iv2;
        }
    }


    static class MyPlayerOnCompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer arg0) {
        }
    }


    /**
     * Sets up the immersive status bar with the toolbar as its title bar, letting the layout
     * adjust to the soft keyboard.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar)
                // 键盘与输入框之间的适配模式
                .keyboardEnable(true)
                .init();
    }

    /**
     * Stores the word list, index and page position and picks nowword with List.get, which throws
     * IndexOutOfBoundsException for an index outside the list.
     */
    public void load(List<Word> wordlistdata, int index, int position, ViewPager vp) {
        wordArrayList = wordlistdata;
        _index = index;
        pos = position;
        nowword = wordArrayList.get(_index);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Releases only the sentence player; the two static pronunciation players stay alive and are
     * reset and reused by the next instance.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer3 != null) {
            mediaPlayer3.release();
            mediaPlayer3 = null;
        }
    }

    /**
     * When a page other than the first becomes visible, after 500 ms it plays pronunciation by the
     * same rules as initData and shows the video controller if the word has a video or animation
     * name. When the page is hidden it hides the controller, pauses playing video, and turns a
     * null task1 into "0" so initView can parse it later.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint() && pos > 0) {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (wordArrayList != null) {
                        //处理一下发音
                        if (nowword.getAudio_0() != null && !nowword.getAudio_0().equals("")) {
                            play0();
                        } else {
                            audio_iv_1.setVisibility(View.GONE);
                            if (nowword.getAudio_1() != null && !nowword.getAudio_1().equals("")) {
                                play1();
                            } else {
                                audio_iv_2.setVisibility(View.GONE);
                            }
                        }
                        if (nowword.getAudio_1() == null || nowword.getAudio_1().equals("")) {
                            audio_iv_2.setVisibility(View.GONE);
                        }

                        if (!nowword.getVideo().equals("") || !nowword.getAnimate().equals("")) {
                            if (controller != null) {
                                controller.show();
                            }
                        }
                    }
                }
            }, 500);
        } else {
            if (controller != null) {
                controller.hide();
            }
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
            if(nowword.getTask1()==null){
                nowword.setTask1("0");
            }
        }
    }

    /**
     * On the exercise screen, back returns to the word page; otherwise it finishes the host
     * activity if the fragment is still attached.
     */
    public void BackKeydown() {
        if (sentence_sv.getVisibility() == View.VISIBLE) {
            main_scroll.setVisibility(View.VISIBLE);
            sentence_sv.setVisibility(View.GONE);
        } else {
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

}
