/*
 * Shows one multiple-choice question with optional audio: load stores the exercise list and index,
 * initData fills the question texts and option list from that entry, and the list adapter marks
 * answers once the user taps an option. The answer state lives on the exercise bean, so it
 * survives a rebuilt view. Audio goes through a single MediaPlayer shared by every instance of
 * this fragment. The player is started by the audio button or, half a second after the fragment
 * becomes visible, automatically. It is released only by the instance that last started it.
 */
package com.calsatro.xgnyyqsb.exs;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.adpter.SimpleBaseAdapter;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.fragment.BaseFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_exercise4)
public class FragmentExerciseType4 extends BaseFragment {
    @Override
    protected void initView() {

    }

    @ViewInject(R.id.left_ll)
    private ExercisesBean.SectionsBean.DatalistBean exercise;
    private ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises;
    private ArrayList<DataObj> dataObjs;
    private int ex_index;


    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.listview)
    private ListView listview;

    private ListViewSimpleBaseAdapter listViewAdpater;

    @ViewInject(R.id.iv_ll)
    LinearLayout iv_ll;

    @ViewInject(R.id.play_iv)
    ImageView play_iv;
    /**
     * Static, so starting audio in one page reuses (resets) the same player and stops whatever
     * another page was playing.
     */
    private static MediaPlayer mediaPlayer;
    /**
     * Records which instance last called playAudio, so onDestroy of some other page does not
     * release a player still in use.
     */
    private static FragmentExerciseType4 playerOwner;

    /**
     * Requires load to have run first, since it indexes exercises with ex_index.
     */
    @Override
    protected void initData() {
        this.if_submitted = false;
        exercise = this.exercises.get(ex_index);

        // A question like "Hello^Hi" splits into two parts: "Hello" becomes the English text and
        // "Hi" the translation. Without a caret there is one part, and the translation view is
        // hidden. A question made only of carets yields zero parts and sets neither text.
        String[] questions = exercise.getQuestion().split("\\^");
        if (questions.length == 2) {
            exercise.setQuestion_en(questions[0]);
            exercise.setQuestion_zh(questions[1]);
            tv1.setText(exercise.getQuestion_en());
            tv2.setText(exercise.getQuestion_zh());
        } else if (questions.length > 0) {
            exercise.setQuestion_en(questions[0]);
            exercise.setQuestion_zh("");
            tv1.setText(exercise.getQuestion_en());
            tv2.setVisibility(View.GONE);

        }

        // Options are one per line, split on a bare newline for old users and on CRLF otherwise.
        String[] items_ = new String[]{};
        if(myuser.m_olduser){
            items_ = this.exercise.getItems().split("\n");
        }else {
            items_ = this.exercise.getItems().split("\r\n");
        }
        // The stored answer is a zero-based option index; "2" marks the third line as correct. A
        // non-numeric answer throws here.
        int a = Integer.parseInt(exercise.getAnswer());
        if (items_.length > 0) {
            dataObjs = new ArrayList<>();
            for (int i = 0; i < items_.length; ++i) {
                DataObj temp = new DataObj();
                temp.setItem_(items_[i]);
                temp.setIf_select(false);
                temp.setIf_answer(i == a);
                dataObjs.add(temp);
            }
            listViewAdpater = new ListViewSimpleBaseAdapter(getContext(), dataObjs);
            listview.setAdapter(listViewAdpater);
        }

        // The audio button is shown only when a media filename is present; otherwise it keeps its
        // layout visibility.
        if(this.exercise.getMedia()!=null&&!this.exercise.getMedia().equals("")){
            iv_ll.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void setListener() {
        iv_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(FragmentExerciseType4.this.myuser.m_olduser){
                    playAudio("http://media.example/upload/exercise/mp3/" + FragmentExerciseType4.this.exercise.getMedia());
                }else {
                    // Non-old users stream through the application's proxy, which is given the
                    // exercise's media URL with the filename appended as a query parameter.
                    String proxyUrl = MyApplication.getProxy().getProxyUrl(exercise.mediaurl+"&filename="+exercise.getMedia());
                    playAudio(proxyUrl);
                }

            }
        });
    }

    /**
     * Builds the player on first use; later calls reset it, so any current clip stops before the
     * new source is prepared. Playback starts in the prepared callback, not here.
     */
    private void playAudio(String url) {
        playerOwner = this;
        if(mediaPlayer==null){
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        // The play icon is shown while audio runs and swapped back on completion.
                        play_iv.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        play_iv.setImageResource(R.mipmap.role_hf0);
                    }
                });
                // Returning false lets MediaPlayer call the completion listener after an error, so
                // the icon is restored then too.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });

            } catch (IOException e) {
                // A bad data source is only logged; the player stays allocated but unprepared.
                e.printStackTrace();
            }
        }else {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        play_iv.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        play_iv.setImageResource(R.mipmap.role_hf0);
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
        // Only the owning instance frees the shared player and clears both statics, so the next
        // playAudio creates a fresh one.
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
     * Only stores the list and index; items_rows is not used. Views are not touched, so this can
     * run before the fragment is created.
     */
    public void load(ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises,
                     int ex_index, int items_rows) {
        this.exercises = exercises;
        this.ex_index = ex_index;
    }


    /**
     * Renders options and handles the single answering tap, reading and writing the enclosing
     * fragment's exercise.
     */
    private class ListViewSimpleBaseAdapter extends SimpleBaseAdapter<DataObj> {
        public ListViewSimpleBaseAdapter(Context context, List<DataObj> datas) {
            super(context, datas);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the tagged holder when a row view is recycled.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag holder;
            if (null == convertView) {
                convertView = layoutInflater.inflate(R.layout.word_option_item, parent, false);
                TextView tv = (TextView) convertView.findViewById(R.id.tv);
                ImageView img = (ImageView) convertView.findViewById(R.id.img);
                holder = new TextViewTag(tv, img);
                convertView.setTag(holder);
            } else {
                holder = (TextViewTag) convertView.getTag();
            }
            final DataObj dataObj = this.datas.get(position);
            holder.textView.setText(dataObj.getItem_());
            // After submission, the selection is rebuilt from the saved user_answer rather than
            // trusted from the row object. A chosen correct option gets a tick and a chosen wrong
            // one a cross. The unchosen correct option also gets a tick, and every other icon is
            // hidden. Before submission the icon is left as the layout or recycled view has it.
            if (exercise.isIf_submitted()) {
                if (position == Integer.parseInt(exercise.getUser_answer())) {
                    dataObj.setIf_select(true);
                } else {
                    dataObj.setIf_select(false);
                }
                if (dataObj.getIf_select()) {
                    if (dataObj.getIf_answer()) {
                        holder.imageView.setImageResource(R.mipmap.correct);
                    } else {
                        holder.imageView.setImageResource(R.mipmap.error);
                    }
                    holder.imageView.setVisibility(View.VISIBLE);
                } else if (dataObj.getIf_answer()) {
                    holder.imageView.setImageResource(R.mipmap.correct);
                    holder.imageView.setVisibility(View.VISIBLE);
                } else {
                    holder.imageView.setVisibility(View.INVISIBLE);
                }
            }
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first tap counts; once submitted, further taps do nothing.
                    if (!exercise.isIf_submitted()) {
                        dataObj.setIf_select(true);
                        exercise.setIf_submitted(true);
                        // Stored as a string so getView can parse it back into the selected
                        // position.
                        exercise.setUser_answer(position + "");
                        // Redraws every row so the submitted branch in getView shows the result
                        // icons.
                        listViewAdpater.notifyDataSetChanged();
                        // The translation is revealed after answering even if initData hid it for
                        // a single-part question.
                        tv2.setVisibility(View.VISIBLE);
                        //在此播放正确或错误的音频
                        if (dataObj.getIf_answer()) {
                            exercise.setIf_right(true);
                            playRightAudio();
                        } else {
                            exercise.setIf_right(false);
                            playErrorAudio();
                        }
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Row holder kept in the view tag so recycled rows skip the findViewById lookups.
     */
    private static class TextViewTag {
        public TextView textView;
        public ImageView imageView;

        public TextViewTag(TextView tv, ImageView img) {
            textView = tv;
            imageView = img;
        }
    }


    /**
     * Per-option state: the text, whether the user picked it, and whether it is the correct index.
     */
    private static class DataObj {

        private String item_;
        private Boolean if_select;

        public String getItem_() {
            return item_;
        }

        public void setItem_(String item_) {
            this.item_ = item_;
        }

        public Boolean getIf_select() {
            return if_select;
        }

        public void setIf_select(Boolean if_select) {
            this.if_select = if_select;
        }

        public Boolean getIf_answer() {
            return if_answer;
        }

        public void setIf_answer(Boolean if_answer) {
            this.if_answer = if_answer;
        }

        private Boolean if_answer;
    }

    private boolean if_submitted;

    /**
     * The paging host can call this before initData has run, so the delayed task rechecks that
     * exercise is set.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            //播放题干音频
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Same source choice as the audio button. The 500 ms delay is posted on the
                    // calling thread's Handler, and a later visible page's call resets the shared
                    // player to its own clip.
                    if(exercise!=null&&exercise.getMedia()!=null&&!exercise.getMedia().equals("")){
                        if(FragmentExerciseType4.this.myuser.m_olduser){
                            playAudio("http://media.example/upload/exercise/mp3/" + FragmentExerciseType4.this.exercise.getMedia());
                        }else {
                            String proxyUrl = MyApplication.getProxy().getProxyUrl(exercise.mediaurl+"&filename="+exercise.getMedia());
                            playAudio(proxyUrl);
                        }
                    }
                }
            }, 500);
        }

    }

}
