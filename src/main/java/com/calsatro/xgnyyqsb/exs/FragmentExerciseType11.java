/*
 * Runs one spelling exercise in which the learner rebuilds the missing words of a sentence letter
 * by letter. load stores the exercise list and position, initData picks the item, and loadData
 * turns its question and ^-separated answer into two rows: words and blanks in iflowlayout, letter
 * tiles in flowlayout. Tapping a tile appends its letter to the first blank that is shorter than
 * its target word, and tapping a blank empties it. Submit checks each blank against the matching
 * entry in both, saves a ^-joined user answer and colours the blanks. For an item already marked
 * submitted, loadData redraws the saved answer read-only, and the clip set up by loadData plays
 * from the play icon or half a second after the page becomes visible.
 */
package com.calsatro.xgnyyqsb.exs;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.fragment.BaseFragment;
import app.util.DensityUtils;
import app.toast.ToastHelper;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_exercise11)
public class FragmentExerciseType11 extends BaseFragment {
    /**
     * Holds the letter tiles the learner taps.
     */
    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    /**
     * Holds the sentence, with exactly one child view per space-separated question token, so a
     * child's index equals its token index; answer_index and every getChildAt lookup depend on
     * this.
     */
    @ViewInject(R.id.iflowlayout)
    private FlowLayout iflowlayout;
    @ViewInject(R.id.submit_bt)
    private Button submit_bt;
    @ViewInject(R.id.clear_bt)
    private Button clear_bt;
    @ViewInject(R.id.word_ts_bt)
    private Button word_ts_bt;
    @ViewInject(R.id.tish_tv)
    private TextView tish_tv;
    /**
     * Created on the first playAudio call, then reset and reused for later plays, and released in
     * onDestroy.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Set only by load; initData reads the entry at ex_index from it.
     */
    private ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises;
    private ExercisesBean.SectionsBean.DatalistBean exercise;
    private int ex_index;
    /**
     * One array per ^-separated answer group, holding that group's space-separated words.
     */
    private ArrayList<String[]> wordss;
    private String[] both;//最后拼成的句子的单词数组
    /**
     * Token positions of the blanks in the order they appear; entry i is both a child index in
     * iflowlayout and the index of the expected word both[i].
     */
    private ArrayList<Integer> answer_index;
    /**
     * Stays null when the item has no media, and playAudio and the visibility handler then skip
     * playback.
     */
    private String word_audiourl;
    /**
     * Trimmed answer text, shown in tish_tv as the hint and as the correct answer after a wrong
     * submit.
     */
    private String word;
    @ViewInject(R.id.play_iv)
    private ImageView play_iv;

    @Override
    protected void initData() {
//初始化显示数据界面
        exercise=exercises.get(ex_index);
        // A null entry shows an error toast and builds no views, so the buttons then act on empty
        // lists.
        if (exercise!=null){
            loadData();
        }else {
            ToastHelper.showLongToast("数据错误！");
        }
    }

    //加载数据
    private void loadData() {
        // Both rows are emptied so a reload does not append duplicate views and child indices
        // restart at zero.
        iflowlayout.removeAllViews();
        flowlayout.removeAllViews();

        //媒体资源
        if (exercise.getMedia()!=null&&exercise.getMedia().length()>0){
            // m_olduser chooses between a fixed media base URL plus the file name and a proxied
            // URL built from mediaurl with the file name added as a query parameter.
            if (myuser.m_olduser){
                word_audiourl="http://media.example/upload/"+exercise.getMedia();
            }else {
                String newUrl=MyApplication.getProxy().getProxyUrl(exercise.mediaurl+"&filename="+exercise.getMedia());
                word_audiourl=newUrl;
            }
        }else {
            // Without media only the icon is hidden; word_audiourl is not assigned in this branch.
            play_iv.setVisibility(View.GONE);
        }

        word=exercise.getAnswer().trim();
        // Example: answer "red apple^cat" gives wordss = [["red","apple"],["cat"]].
        wordss=new ArrayList<>();
        for (int i=0;i<word.split("\\^").length;i++){
            String[] split_word = word.split("\\^")[i].split(" ");
            wordss.add(split_word);
        }

        // Nine-underscore blanks are cut to eight so every blank matches the eight-underscore
        // pattern used in the expansion loop below.
        exercise.setQuestion(exercise.getQuestion().replaceAll("_________","________"));
        for (int i=0;i<wordss.size();i++){
            if (exercise.getQuestion().contains("________")){
                String tempstr="";
                for (int j=0;j< wordss.get(i).length;j++){
                    if (wordss.get(i).length>1){
                        if (j< wordss.get(i).length-1){
                            tempstr=tempstr+"____ ";
                        }else {
                            tempstr=tempstr+"____";
                        }
                    }else {
                        tempstr=tempstr+"____";
                    }
                }
                exercise.setQuestion(exercise.getQuestion().replaceFirst("________",tempstr));
            }
        }

        // Punctuation stuck to a blank is split off into its own token, so "____." becomes "____
        // ." and the blank token stays pure. The example sentence then splits into I, see, a,
        // ____, ____, and, a, ____, and "." as nine tokens.
        exercise.setQuestion(exercise.getQuestion().replace("____,","____ ,").replace("____.","____ .").replace("____?","____ ?").replace("____!","____ !"));

        ArrayList<String> word_list=new ArrayList<>();
        String[] words_temp=exercise.getQuestion().split(" ");
        int length=0;
        for (int i=0;i<wordss.size();i++){
            length=length+wordss.get(i).length;
        }
        // both flattens wordss in order, for example ["red","apple","cat"], so the i-th blank on
        // screen is checked against both[i]. This pairing holds only when the question has one
        // blank per ^ group.
        both =new String[length];
        int index=0;
        for (int i=0;i<wordss.size();i++) {
            for (int j = 0; j < wordss.get(i).length; j++) {
                both [index]=wordss.get(i)[j];
                index++;
            }
        }


        answer_index=new ArrayList<>();

        // An unsubmitted item gets editable blanks and active tiles; a submitted one takes the
        // read-only branch below.
        if (!exercise.isIf_submitted()){
            if (words_temp.length>0){
                for (int i=0;i<words_temp.length;i++){
                    // Any token without four underscores is fixed sentence text shown as a plain
                    // label.
                    if (!words_temp[i].contains("____")){
                        TextView word=new TextView(getContext());
                        word.setHeight(DensityUtils.dip2px(getContext(),38));
                        word.setTextSize(DensityUtils.dip2px(getContext(),7));
                        word.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10,0,10,0);
                        word.setLayoutParams(layoutParams);
                        word.setPadding(0,0,0,5);
                        word.setMinWidth(DensityUtils.dip2px(getContext(),20));
                        word.setTag(i);
                        word.setText(words_temp[i]);
                        iflowlayout.addView(word);
                    }else {//含有空，需要填空
                        // With the example sentence, answer_index ends up as [3,4,7].
                        answer_index.add(i);
                        final TextView xxText=new TextView(getContext());
                        xxText.setTextColor(Color.parseColor("#4c8e2b"));
                        xxText.setHeight(DensityUtils.dip2px(getContext(),40));
                        xxText.setTextSize(DensityUtils.dip2px(getContext(),8));
                        xxText.setMinWidth(DensityUtils.dip2px(getContext(),38));
                        xxText.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10,0,10,0);
                        xxText.setLayoutParams(layoutParams);
                        xxText.setBackgroundResource(R.mipmap.word_line_bg_03);
                        xxText.setPadding(0, 0, 0, 5);
                        xxText.setMinHeight(DensityUtils.dip2px(getContext(),40));
                        xxText.setTag(i);
                        xxText.setText("");
                        // Tapping a filled blank before submission clears it and restores the
                        // normal green text colour.
                        xxText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!exercise.isIf_submitted()){
                                    if (xxText.getText().length()>0){
                                        xxText.setText("");//点击后，空格还原
                                        xxText.setTextColor(Color.parseColor("#4c8e2b"));
                                    }
                                }

                            }
                        });
                        iflowlayout.addView(xxText);
                    }

                }
            }
            // Collects the distinct characters of the answer, skipping spaces and ^, in order of
            // first appearance. Case is kept, so "A" and "a" count as different characters.
            for (int i=0;i<exercise.getAnswer().length();i++){
                if (!word_list.contains(exercise.getAnswer().substring(i,i+1))&&!exercise.getAnswer().substring(i,i+1).equals(" ")
                        &&!exercise.getAnswer().substring(i,i+1).equals("^")){
                    word_list.add(exercise.getAnswer().substring(i,i+1));
                }
            }
            ArrayList<String> word_list_temp=new ArrayList<>(word_list);
            // Pads the tiles with unused lowercase letters, in alphabetical order, up to 10 tiles
            // when the answer has at most 10 distinct characters and up to 15 when it has at most
            // 15; more than 15 adds nothing. Example: "cat^dog" gives c,a,t,d,o,g, then b,e,f,h
            // are added to reach 10.
            if (word_list.size()<=10){
                for (int i=0;i<"abcdefghijklmnopqrstuvwxyz".length();i++){
                    if (!word_list_temp.contains("abcdefghijklmnopqrstuvwxyz".substring(i,i+1))){
                        if (word_list_temp.size()<10){
                            word_list_temp.add("abcdefghijklmnopqrstuvwxyz".substring(i,i+1));
                        }else {
                            break;
                        }
                    }
                }
            }else if (word_list.size()<=15){
                for (int i=0;i<"abcdefghijklmnopqrstuvwxyz".length();i++){
                    if (!word_list_temp.contains("abcdefghijklmnopqrstuvwxyz".substring(i,i+1))){
                        if (word_list_temp.size()<15){
                            word_list_temp.add("abcdefghijklmnopqrstuvwxyz".substring(i,i+1));
                        }else {
                            break;
                        }
                    }
                }
            }
            String[] options = word_list_temp.toArray(new String[]{});
            // Sorting by character code mixes the padding letters in with the real ones, so the
            // tiles give no hint of which letters are used, e.g. a b c d e f g h o t. Uppercase
            // sorts before lowercase.
            Arrays.sort(options);
            for (int i=0;i<options.length;i++) {
                final TextView btText=new TextView(this.getContext());
                btText.setTag(i);
                btText.setTextColor(Color.parseColor("#ffffff"));
                btText.setHeight(DensityUtils.dip2px(getContext(),40));
                btText.setTextSize(DensityUtils.dip2px(getContext(),8));
                btText.setText(options[i]);
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DensityUtils.dip2px(getContext(),5),DensityUtils.dip2px(getContext(),5),DensityUtils.dip2px(getContext(),5),DensityUtils.dip2px(getContext(),5));
                btText.setLayoutParams(layoutParams);
                btText.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
                btText.setGravity(Gravity.CENTER);
                btText.setMinWidth(DensityUtils.dip2px(getContext(),44));
                btText.setMinHeight(DensityUtils.dip2px(getContext(),40));
                // Scans the blanks in order and appends the tapped letter to the first one still
                // shorter than its target word, then returns, so each tap adds exactly one letter.
                // Example: with blank 0 holding "re" for "red", the tap completes it, and the next
                // tap goes to blank 1. When every blank is full, the tap does nothing.
                btText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 把字母追加到第一个未填满的空里
                        if (!exercise.isIf_submitted()){
                            for (int i=0;i<answer_index.size();i++){
                                TextView xxText= (TextView) iflowlayout.getChildAt(answer_index.get(i));
                                if (xxText.getText().length()<both[i].length()){
                                    // Both branches append the same way; the split only separates
                                    // the last letter of the final blank from the other cases.
                                    if (i==answer_index.size()-1&&both[i].length()-xxText.getText().length()==1){
                                        if (xxText.getText()!=null&&xxText.getText().length()>0){
                                            xxText.setText(xxText.getText()+btText.getText().toString());
                                        }else {
                                            xxText.setText(btText.getText().toString());
                                        }
                                        return;
                                    }else {
                                        if (xxText.getText()!=null&&xxText.getText().length()>0){
                                            xxText.setText(xxText.getText()+btText.getText().toString());
                                        }else {
                                            xxText.setText(btText.getText().toString());
                                        }
                                        return;
                                    }
                                }

                            }
                        }
                    }
                });
                flowlayout.addView(btText);
            }

        }else {
            // Submitted item: the correct answer stays visible and the learner's saved answer is
            // laid into the blanks.
            tish_tv.setText(word);
            tish_tv.setVisibility(View.VISIBLE);
            // Split on ^ to match the format submit writes, one part per blank; the colouring loop
            // below reads userAnsers[i] for each blank.
            String[] userAnsers=exercise.getUser_answer().split("\\^");

            if (words_temp.length>0) {
                for (int i = 0; i < words_temp.length; i++) {
                    if (!words_temp[i].contains("____")) {//不含有空，不能填空
                        TextView word = new TextView(getContext());
                        word.setHeight(DensityUtils.dip2px(getContext(),40));
                        word.setTextSize(DensityUtils.dip2px(getContext(),8));
                        word.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10, 0, 10, 0);
                        word.setLayoutParams(layoutParams);
                        word.setPadding(0, 0, 0, 5);
                        word.setMinWidth(DensityUtils.dip2px(getContext(),20));
                        word.setTag(i);
                        word.setText(words_temp[i]);
                        iflowlayout.addView(word);
                    } else {//需要填空
                        // The blank starts empty and has no click listener, so it cannot be edited
                        // once submitted.
                        answer_index.add(i);
                        final TextView textView = new TextView(getContext());
                        textView.setTextColor(Color.parseColor("#4c8e2b"));
                        textView.setHeight(DensityUtils.dip2px(getContext(),40));
                        textView.setTextSize(DensityUtils.dip2px(getContext(),8));
                        textView.setMinWidth(DensityUtils.dip2px(getContext(),40));
                        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10, 0, 10, 0);
                        textView.setLayoutParams(layoutParams);
                        textView.setBackgroundResource(R.mipmap.word_line_bg_03);
                        textView.setPadding(0, 0, 0, 5);
                        textView.setMinHeight(DensityUtils.dip2px(getContext(),40));
                        textView.setTag(i);
                        textView.setText("");
                        iflowlayout.addView(textView);
                    }
                }
                //全部显示,这里需要手动改变颜色
                for (int i=0;i<answer_index.size();i++){
                    TextView xxText= (TextView) iflowlayout.getChildAt(answer_index.get(i));
                    xxText.setText(userAnsers[i]);
                    // Green marks a blank equal to its expected word and red marks any other, the
                    // same rule submit uses.
                    if (((TextView)xxText).getText().equals(both[i])){
                        xxText.setTextColor(Color.parseColor("#4c8e2b"));
                    }else {
                        xxText.setTextColor(Color.RED);
                    }
                }
            }

            // The tiles are rebuilt with the same letter set as in the editable branch but get no
            // click listeners, so the layout looks the same and nothing can be changed.
            for (int i=0;i<exercise.getAnswer().length();i++){
                if (!word_list.contains(exercise.getAnswer().substring(i,i+1))&&!exercise.getAnswer().substring(i,i+1).equals(" ")
                        &&!exercise.getAnswer().substring(i,i+1).equals("^")){
                    word_list.add(exercise.getAnswer().substring(i,i+1));
                }
            }
            ArrayList<String> word_list_temp=new ArrayList<>(word_list);
            if (word_list.size()<=10){
                for (int i=0;i<"abcdefghijklmnopqrstuvwxyz".length();i++){
                    if (!word_list_temp.contains("abcdefghijklmnopqrstuvwxyz".substring(i,i+1))){
                        if (word_list_temp.size()<10){
                            word_list_temp.add("abcdefghijklmnopqrstuvwxyz".substring(i,i+1));
                        }else {
                            break;
                        }
                    }
                }
            }else if (word_list.size()<=15){
                for (int i=0;i<"abcdefghijklmnopqrstuvwxyz".length();i++){
                    if (!word_list_temp.contains("abcdefghijklmnopqrstuvwxyz".substring(i,i+1))){
                        if (word_list_temp.size()<15){
                            word_list_temp.add("abcdefghijklmnopqrstuvwxyz".substring(i,i+1));
                        }else {
                            break;
                        }
                    }
                }
            }
            String[] options = word_list_temp.toArray(new String[]{});
            Arrays.sort(options);
            for (int i=0;i<options.length;i++) {
                TextView btText=new TextView(this.getContext());
                btText.setTag(i);
                btText.setTextColor(Color.parseColor("#ffffff"));
                btText.setHeight(DensityUtils.dip2px(getContext(),40));
                btText.setTextSize(DensityUtils.dip2px(getContext(),8));
                btText.setText(options[i]);
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DensityUtils.dip2px(getContext(),5),DensityUtils.dip2px(getContext(),5),DensityUtils.dip2px(getContext(),5),DensityUtils.dip2px(getContext(),5));
                btText.setLayoutParams(layoutParams);
                btText.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
                btText.setGravity(Gravity.CENTER);
                btText.setMinWidth(DensityUtils.dip2px(getContext(),44));
                btText.setMinHeight(DensityUtils.dip2px(getContext(),40));
                flowlayout.addView(btText);
            }

        }
    }

    @Override
    protected void setListener() {
        // The play icon replays the item's clip on demand.
        play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio();
            }
        });

        // Clear works only before submission and empties every blank while restoring the default
        // colour.
        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exercise.isIf_submitted()){
                    if (iflowlayout!=null){
                        for (int i=0;i<answer_index.size();i++) {
                            // The null test looks up child i, while the blank itself is fetched at
                            // answer_index.get(i).
                            if (iflowlayout.getChildAt(i)!=null){
                                TextView xxText= (TextView) iflowlayout.getChildAt(answer_index.get(i));
                                xxText.setText("");
                                xxText.setTextColor(Color.parseColor("#4c8e2b"));
                            }
                        }
                    }

                }
            }
        });


        word_ts_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the answer for 3 seconds, then hides it again unless the exercise has been submitted.
                tish_tv.setVisibility(View.VISIBLE);
                tish_tv.setText(word);
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!exercise.isIf_submitted()){
                            tish_tv.setVisibility(View.GONE);
                        }
                    }
                },3000);
            }
        });

        // Submit runs in two passes: first every blank must reach its target length, then the
        // answer is recorded and graded.
        submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exercise.isIf_submitted()){
                    boolean if_completed=true;
                    for (int i=0;i<answer_index.size();i++) {
                        TextView xxText= (TextView) iflowlayout.getChildAt(answer_index.get(i));
                        // A blank shorter than its expected word counts as incomplete; the loop
                        // stops at the first one and the toast below is shown instead of grading.
                        if (xxText.getText().length()<both[i].length()){
                            if_completed=false;
                            break;
                        }

                    }
                    if (if_completed){
                        // The item is marked submitted before grading, which locks the tiles, the
                        // blank taps, clear, and the hint auto-hide.
                        exercise.setIf_submitted(true);
                        boolean if_right=true;
                        String user_answer="";
                        for (int i=0;i<answer_index.size();i++){
                            TextView xxText= (TextView) iflowlayout.getChildAt(answer_index.get(i));
                            // Joins the blank texts with ^ and no trailing separator, e.g.
                            // "red^apple^cat", which is the format the read-only branch of
                            // loadData splits again.
                            if (i<answer_index.size()-1){
                                user_answer=user_answer+xxText.getText().toString()+"^";
                            }else {
                                user_answer=user_answer+xxText.getText().toString();
                            }

                            // One wrong blank makes the whole item wrong, but every blank is still
                            // coloured.
                            if (xxText.getText().equals(both[i])){
                                xxText.setTextColor(Color.parseColor("#4c8e2b"));
                            }else {
                                if_right=false;//错误
                                xxText.setTextColor(Color.RED);
                            }
                        }
                        exercise.setUser_answer(user_answer);

                        // A right answer plays the success sound; a wrong one also reveals the
                        // correct answer in tish_tv before the error sound.
                        if (if_right){
                            exercise.setIf_right(true);
                            playRightAudio();
                        }else {
                            exercise.setIf_right(false);
                            tish_tv.setVisibility(View.VISIBLE);
                            tish_tv.setText(word);
                            playErrorAudio();
                        }
                    }else {
                        ToastHelper.showShortToast("还未完成！");
                    }
                }
            }
        });
    }

    @Override
    protected void initView() {

    }


    //播放题目语音
    private void playAudio(){
        // Nothing plays until loadData has found media for the item.
        if (word_audiourl==null){
            return;
        }
        // The first call builds the player; later calls reset it so a new data source can be set
        // on a player that already played.
        if (mediaPlayer==null){
            mediaPlayer=new MediaPlayer();
            try {
                mediaPlayer.setDataSource(word_audiourl);
                // Preparation runs asynchronously; the prepared listener starts playback and
                // switches the icon, and the completion listener switches it back.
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
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            try {
                // reset returns the player to its idle state, which setDataSource requires before
                // it can be called again.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(word_audiourl);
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
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void initImmersionBar() {
        // Sets up the status bar for this page with colour transformation and keyboard handling
        // turned off.
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false).init();
    }

    @Override
    public void onDestroy() {
        // Releases the native player and drops the reference, so a later playAudio call would
        // build a new one.
        if (mediaPlayer!=null){
            mediaPlayer.release();
            mediaPlayer=null;
        }
        super.onDestroy();
    }

    /**
     * Must be called before initData; it only stores the list reference and the index of this
     * page's item.
     */
    public void load(ArrayList<ExercisesBean.SectionsBean.DatalistBean> exs, int exs_ViewPage_cur, int t) {
        this.exercises=exs;
        this.ex_index=exs_ViewPage_cur;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page becomes visible, the clip autoplays after 500 ms if loadData has already
        // set a non-empty URL. When the page is hidden, a playing clip is paused rather than
        // released.
        if (getUserVisibleHint()&&ex_index>-1){
            Handler handler=new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (word_audiourl!=null&&!word_audiourl.equals("")){
                        playAudio();
                    }
                }
            },500);
        }else {
            if (mediaPlayer!=null){
                if(mediaPlayer.isPlaying()){
                    mediaPlayer.pause();
                }
            }
        }
    }
}
