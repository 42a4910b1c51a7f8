/*
 * Shows one picture-choice listening exercise from a shared list: load stores the list and index,
 * initData parses that item's question and answer strings, initView fills the texts and builds a
 * grid of option images, and setListener wires the audio button. The question splits on "^" into
 * an English part, where "___" becomes "_?_", and an optional Chinese part. The answer splits into
 * the correct option index and the word for the blank. Tapping an image records the choice once in
 * the exercise bean, recolours the grid and plays a right or wrong sound. All audio goes through
 * one static MediaPlayer shared by every instance of this class.
 */
package com.calsatro.xgnyyqsb.exs;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.adpter.SimpleBaseAdapter;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.fragment.BaseFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 题型2
 */
@ContentView(R.layout.fragment_exercise2)
public class FragmentExerciseType2 extends BaseFragment {

    @ViewInject(R.id.gridView)
    GridView gridView;
    @ViewInject(R.id.play_iv)
    ImageView iv;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.tv3)
    TextView tv3;
    @ViewInject(R.id.iv_ll)
    LinearLayout iv_ll;

    /**
     * Built in initData and used by the adapter for every cell: 120dp square images with 5dp
     * rounded corners.
     */
    ImageOptions imageOptions;

    /**
     * Static, so a single player is shared by all instances of this fragment and only one clip
     * plays at a time.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * The instance that last called playAudio; onDestroy releases the shared player only when it
     * is this instance.
     */
    private static FragmentExerciseType2 playerOwner;

    private ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises;
    private int ex_index;
    /**
     * Correct option position parsed from the answer; stays -1 when the answer is null or empty,
     * so no cell matches it.
     */
    private int answer_index = -1;
    private String answer_word = "";
    /**
     * Position the user tapped in this view; -1 until a tap.
     */
    private int user_answer = -1;
    private ExercisesBean.SectionsBean.DatalistBean exercise;

    @Override
    protected void initData() {
        // Reset before parsing so values from an earlier initData call on this instance do not
        // carry over.
        answer_index = -1;
        answer_word = "";
        user_answer = -1;
        imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120), DensityUtil.dip2px
                (120)).setRadius(DensityUtil.dip2px(5)) // 图片大小
                .setImageScaleType(ImageView.ScaleType.FIT_XY) // 图片剧中方式
                .setLoadingDrawableId(R.mipmap.ic_launcher) // 加载中的图片
                .setFailureDrawableId(R.mipmap.ic_launcher).build(); // 加载失败的图片;
        // Requires load to have been called first, since exercises and ex_index come only from
        // there.
        exercise = exercises.get(ex_index);
        // Example: "I ___ apples^X" gives question_en "I _?_ apples" and question_zh "X".
        String[] ss = exercise.getQuestion().split("\\^");
        exercise.setQuestion_en(ss[0]);
        if(exercise.getQuestion_en().contains("___")){
            // The "_?_" marker is what the grid click handler later replaces with answer_word.
            exercise.setQuestion_en(exercise.getQuestion_en().replace("___","_?_"));
        }
        // With no "^" in the question, question_zh is not set here and keeps whatever the bean
        // held.
        if (ss.length >= 2) {
            exercise.setQuestion_zh(ss[1]);
        }
        // Answer format is "index^word": "2^like" gives answer_index 2 and answer_word "like".
        if (exercise.getAnswer() != null && !exercise.getAnswer().equals("")) {
            answer_index = Integer.parseInt(exercise.getAnswer().split("\\^")[0]);
            answer_word = exercise.getAnswer().split("\\^")[1];
        }
    }

    @Override
    protected void initView() {
        tv2.setText(exercise.getQuestion_en());
        if (exercise.getQuestion_zh() != null) {
            tv3.setText(exercise.getQuestion_zh());
        }
        // The audio button is only made visible when a media file name exists; otherwise it keeps
        // its layout visibility.
        if (exercise.getMedia() != null && !exercise.getMedia().equals("")) {
            iv_ll.setVisibility(View.VISIBLE);
        }
        ArrayList<String> item = new ArrayList<>();
        ArrayList<String> itemurl = new ArrayList<>();
        // URL lines pair by position with item lines, because the adapter reads
        // dataurls.get(position) for the item at the same index.
        if (!TextUtils.isEmpty(exercise.itemsurl)) {
            Collections.addAll(itemurl, exercise.itemsurl.split("\r\n"));
        }
        if (!TextUtils.isEmpty(exercise.getItems())) {
            // Items from old users are split on "\n", all others on "\r\n".
            Collections.addAll(item, myuser.m_olduser?exercise.getItems().split("\n"):exercise.getItems().split("\r\n"));
        }
        gridView.setAdapter(new GridImgSimpleBaseAdapter(getContext(), item, itemurl));
    }

    @Override
    protected void setListener() {
        iv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old users load the mp3 by file name from a fixed path; others go through the
                // app's proxy using mediaurl plus the file name.
                if (myuser.m_olduser){
                    playAudio("http://files.example/upload/exercise/mp3/"+exercise.getMedia());
                } else {
                    String url = MyApplication.getProxy().getProxyUrl(exercise.mediaurl + "&filename=" + exercise.getMedia());
                    playAudio(url);
                }
            }
        });
    }

    /**
     * Starts the clip asynchronously: the first call creates the player and later calls reset it
     * so it accepts a new source. onPrepared starts playback and shows the playing icon, and
     * completion restores the idle icon. If setDataSource throws, the stack trace is printed and
     * nothing plays.
     */
    private void playAudio(String url) {
        playerOwner = this;
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        iv.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        iv.setImageResource(R.mipmap.role_hf0);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false makes MediaPlayer also call the completion listener, so
                        // the icon goes back to idle after an error.
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // reset returns the player to its idle state, which setDataSource requires before
                // it will accept a second source.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        iv.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        iv.setImageResource(R.mipmap.role_hf0);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Both statics are cleared so the next playAudio call, from any instance, builds a new
        // player.
        if (mediaPlayer != null && playerOwner == this) {
            mediaPlayer.release();
            mediaPlayer = null;
            playerOwner = null;
        }
        super.onDestroy();
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }

    /**
     * Stores the list and this page's index; it must run before initData, which reads both.
     */
    public void load(ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises, int ex_index, int
            examCount) {
        this.exercises = exercises;
        this.ex_index = ex_index;
    }

    /**
     * Grid adapter: data holds image file names and dataurls holds base URLs at the same
     * positions.
     */
    private class GridImgSimpleBaseAdapter extends SimpleBaseAdapter<String> {

        private final ArrayList<String> dataurls;

        public GridImgSimpleBaseAdapter(Context context, ArrayList<String> data, ArrayList<String> dataurls) {
            super(context, data);
            this.dataurls = dataurls;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImgViewTag imgViewTag;
            // Inflates only when no recycled view exists; the tag caches the image view so
            // findViewById runs once per cell view.
            if (convertView == null) {
                convertView = (View) layoutInflater.inflate(
                        R.layout.word_ex2_grid_item, parent, false);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv);
                imgViewTag = new ImgViewTag(imageView);
                convertView.setTag(imgViewTag);
            } else {
                imgViewTag = (ImgViewTag) convertView.getTag();
            }
            if (myuser.m_olduser){
                x.image().bind(imgViewTag.imageView, "http://files.example/upload/exercise/img/" + datas.get(position), imageOptions, null);
            } else {
                String url = MyApplication.getProxy().getProxyUrl(dataurls.get(position) + "&filename=" + datas.get(position));
                x.image().bind(imgViewTag.imageView, url, imageOptions, null);
            }

            // Recycled cells can still carry an old colour, so the background is cleared before
            // being recoloured.
            convertView.setBackgroundColor(Color.TRANSPARENT);
            if (exercise.isIf_submitted()) {
                // The bean stores the chosen position as a string, and -1 means none. With
                // answer_index 2 and a tap on 0, cell 0 turns red and cell 2 green. With a tap on
                // 2, only cell 2 turns green.
                if (Integer.parseInt(exercise.getUser_answer()) != -1) {
                    if (position == Integer.parseInt(exercise.getUser_answer()) &&
                            position == answer_index) {
                        convertView.setBackgroundColor(Color.parseColor("#008000"));
                    }
                    if (position == Integer.parseInt(exercise.getUser_answer()) &&
                            Integer.parseInt(exercise.getUser_answer()) != answer_index) {
                        convertView.setBackgroundColor(Color.parseColor("#d83b36"));
                    }
                    // Checked last, so the correct cell is always green after submission, whatever
                    // was chosen.
                    if (position == answer_index) {
                        convertView.setBackgroundColor(Color.parseColor("#008000"));
                    }
                }
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first tap counts, because the bean's submitted flag then blocks
                    // further taps.
                    if (!exercise.isIf_submitted()) {
                        user_answer = position;
                        exercise.setUser_answer(user_answer + "");
                        exercise.setIf_submitted(true);
                        // Redraws every cell so getView applies the right and wrong colours.
                        notifyDataSetChanged();
                        tv3.setVisibility(View.VISIBLE);
                        // Fills the blank in the shown English text only; the bean's question_en
                        // keeps the "_?_" marker.
                        tv2.setText(tv2.getText().toString().replace("_?_", answer_word));
                        if (user_answer == answer_index) {
                            playRightAudio();
                        } else {
                            playErrorAudio();
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holder kept as the cell view's tag so a recycled cell reuses its ImageView.
     */
    private static class ImgViewTag {
        protected ImageView imageView;

        public ImgViewTag(ImageView imageView) {
            this.imageView = imageView;
        }
    }

    /**
     * Each time the page becomes visible, the clip plays automatically after 500 ms. The null
     * check on exercise covers a hint that arrives before initData has set it.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (exercise != null && exercise.getMedia() != null && !exercise.getMedia().equals("")) {
                        // 播放录音
                        if (myuser.m_olduser){
                            playAudio("http://files.example/upload/exercise/mp3/" + exercise.getMedia());
                        } else {
                            String url = MyApplication.getProxy().getProxyUrl(exercise.mediaurl + "&filename=" + exercise.getMedia());
                            playAudio(url);
                        }
                    }
                }
            }, 500);
        }
    }
}
