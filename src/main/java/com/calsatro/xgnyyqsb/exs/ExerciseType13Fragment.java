/*
 * Runs one spell-the-words fill-in exercise inside a fragment: load stores the exercise list and
 * index, and initData, which needs load to have run first, picks the exercise and calls loadData.
 * loadData rewrites the question so each answer word gets its own blank. It then lays the question
 * out token by token in iflowlayout, with empty slots for the blanks, and fills flowlayout with
 * letter tiles drawn from the answer plus padding letters. Tapping a tile appends its letter to
 * the first slot that is still shorter than its answer word, tapping a slot empties it, and the
 * clear button empties all slots. Submit joins the slot texts, stores them and the result on the
 * exercise bean and colours each slot; after that the input handlers do nothing, and loadData
 * builds a read-only view from the stored answer.
 */
package com.calsatro.xgnyyqsb.exs;

import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.fragment.BaseFragment;
import app.util.DensityUtils;
import app.toast.ToastHelper;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the xUtils ContentView annotation, and the annotated view fields are
 * filled by xUtils view injection, so they are null until that injection has run; every method
 * below reads them.
 */
@ContentView(R.layout.fragment_exercise13)
public class ExerciseType13Fragment extends BaseFragment {


    @ViewInject(R.id.word_ts_bt)
    private Button word_ts_bt;
    @ViewInject(R.id.zh_tv)
    private TextView zh_tv;
    /**
     * Holds the letter tiles; in the unsubmitted view each tile appends its letter to a slot in
     * iflowlayout.
     */
    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    @ViewInject(R.id.tish_tv)
    private TextView tish_tv;
    @ViewInject(R.id.clear_bt)
    private Button clear_bt;
    @ViewInject(R.id.submit_bt)
    private Button submit_bt;
    /**
     * Holds one child per question token, in token order. loadData clears it before filling it, so
     * child index equals token index, and that index is what answer_index records for each slot.
     */
    @ViewInject(R.id.iflowlayout)
    private FlowLayout iflowlayout;
    /**
     * The trimmed answer, with "^" between blanks and spaces between the words of one blank; it is
     * shown unchanged in tish_tv as the hint and as the correct answer.
     */
    private String word;
    /**
     * One entry per "^"-separated blank, each holding that blank's space-split words; for example
     * "red apple^tree" gives [[red, apple], [tree]].
     */
    private ArrayList<String[]> wordss;
    /**
     * wordss flattened in order, so the expected text of the k-th slot is both[k]; for the example
     * above this is [red, apple, tree].
     */
    private String[] both;
    /**
     * Child index in iflowlayout of each slot, in slot order; its size is capped at both.length,
     * so every both[k] read in the handlers is in range.
     */
    private ArrayList<Integer> answer_index;
    /**
     * The current bean; loadData and the submit handler write into it (question text, user answer,
     * submitted and right flags), so anyone holding the same list sees those changes.
     */
    private ExercisesBean.SectionsBean.DatalistBean exercise;
    private ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises;
    private int ex_index;

    @Override
    protected void initData() {
        // exercises and ex_index are set only by load, so load must run before this.
        exercise = exercises.get(ex_index);
        if (exercise != null) {
            loadData();
        } else {
            ToastHelper.showLongToast("数据错误！");
        }
    }

    private void loadData() {
        // Both layouts are emptied first, so the child indices recorded below start at zero and a
        // reload does not stack a second set of views.
        iflowlayout.removeAllViews();
        flowlayout.removeAllViews();
        if (exercise.getQuestion_zh() != null && !exercise.getQuestion_zh().equals("")) {
            zh_tv.setText(exercise.getQuestion_zh());
        } else {
            // With no Chinese text given, a question of the form "zh<br>en" is split and both
            // parts are stored back, so the next load takes the first branch; without "<br>",
            // zh_tv is left as it was.
            if (exercise.getQuestion().contains("<br>")) {
                exercise.setQuestion_zh(exercise.getQuestion().split("<br>")[0]);
                exercise.setQuestion(exercise.getQuestion().split("<br>")[1]);
                zh_tv.setText(exercise.getQuestion_zh());
            }

        }
        word = exercise.getAnswer().trim();
        wordss = new ArrayList<>();
        // Each "^" part is split on single spaces, so the answer "red apple^tree" yields two
        // groups of two words and one word.
        for (int i = 0; i < word.split("\\^").length; i++) {
            String[] a = word.split("\\^")[i].split(" ");
            wordss.add(a); //填空项答案
        }
        // Nine-underscore runs are cut to eight so that the expansion below, which only looks for
        // eight, finds them too.
        exercise.setQuestion(exercise.getQuestion().replaceAll("_________", "________"));
        //按答案单词数拆分填空
        for (int i = 0; i < wordss.size(); i++) {
            // Only as many blanks are expanded as there are "^" parts. Any blank beyond that stays
            // as one eight-underscore token and is shown as text, not as a slot. After expansion no
            // run of eight underscores is left, so reloading leaves the question unchanged.
            if (exercise.getQuestion().contains("________")) {
                // For a blank of n words this builds n four-underscore tokens joined by spaces:
                // "red apple" gives "____ ____" and "tree" gives "____". replaceFirst matches
                // blanks to answer groups from left to right.
                String ex_question = "";
                for (int j = 0; j < wordss.get(i).length; j++) {
                    if (wordss.get(i).length > 1) {
                        if (j < wordss.get(i).length - 1) {
                            ex_question += "____ ";
                        } else {
                            ex_question += "____";
                        }
                    } else {
                        ex_question += "____";
                    }
                }
                exercise.setQuestion(exercise.getQuestion().replaceFirst("________", ex_question));
            }
        }
        // A space is put between a blank and a following , . ? or !, so the punctuation becomes
        // its own token. Otherwise it would belong to a slot token, whose text starts empty, and
        // would vanish from the display.
        exercise.setQuestion(exercise.getQuestion().replace("____,", "____ ,").replace("____.", "____ .").replace("____?", "____ ?").replace("____!", "____ !"));

        List<String> letterlist1 = new ArrayList<>();
        // Tokens of the rewritten question; every token, word or blank, becomes one child of
        // iflowlayout below.
        String[] qus = exercise.getQuestion().split(" "); //题目文本
        int both_length = 0;
        for (int i = 0; i < wordss.size(); i++) {
            both_length += wordss.get(i).length;
        }
        // Flattens wordss so both[k] lines up with the k-th slot created in the loop below.
        both = new String[both_length];
        int k = 0;
        for (int i = 0; i < wordss.size(); i++) {
            for (int j = 0; j < wordss.get(i).length; j++) {
                both[k] = wordss.get(i)[j];
                k++;
            }
        }
        answer_index = new ArrayList<>();

        // Unsubmitted exercises get editable slots and clickable tiles; submitted ones get the
        // same layout filled from the stored user answer.
        if (!exercise.isIf_submitted()) {
            if (qus != null && qus.length > 0) {
                for (int i = 0; i < qus.length; i++) {
                    // A token becomes a slot only if it holds a blank and fewer than both.length
                    // slots exist yet. With both = [red, apple, tree] and four blank tokens, the
                    // fourth is shown as plain text. Each token adds exactly one child, so child i
                    // is token i.
                    if (!qus[i].contains("____") || answer_index.size() >= both.length)
                    {
                        TextView xxText = new TextView(getContext());
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(10, 0, 10, 0);
                        xxText.setLayoutParams(lp);
                        xxText.setHeight(DensityUtils.dip2px(getContext(), 38));
                        xxText.setTextSize(DensityUtils.dip2px(getContext(), 7));
                        xxText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        xxText.setPadding(0, 0, 0, 5);
                        xxText.setMinWidth(DensityUtils.dip2px(getContext(), 20));
                        xxText.setTag(i);
                        xxText.setText(qus[i]);
                        iflowlayout.addView(xxText);
                    }
                    else {
                        // The slot's token index is recorded so the handlers can find this view
                        // again with getChildAt.
                        answer_index.add(i);
                        final TextView xxText = new TextView(getContext());  //现有答案
                        xxText.setTextColor(Color.parseColor("#4c8e2b"));
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(10, 0, 10, 0);
                        xxText.setLayoutParams(new LinearLayout.LayoutParams(lp));
                        xxText.setHeight(DensityUtils.dip2px(getContext(), 40));
                        xxText.setTextSize(DensityUtils.dip2px(getContext(), 8));
                        xxText.setMinWidth(DensityUtils.dip2px(getContext(), 38));
                        xxText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        xxText.setBackgroundResource(R.mipmap.word_line_bg_03);
                        xxText.setPadding(0, 0, 0, 5);
                        xxText.setMinHeight(DensityUtils.dip2px(getContext(), 40));
                        xxText.setTag(i);
                        xxText.setText("");
                        // Tapping a filled slot empties it completely; the next tile tap then
                        // fills it, provided no earlier slot is still short.
                        xxText.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!exercise.isIf_submitted()) {
                                    if (xxText.getText().length() > 0) {
                                        xxText.setText("");
                                        xxText.setTextColor(Color.parseColor("#4c8e2b"));
                                    }
                                }
                            }
                        });
                        iflowlayout.addView(xxText);
                    }
                }
            }

            // Collects each distinct character of the answer except space and "^", in order of
            // first appearance; case is kept, so "A" and "a" count as two.
            for (int i = 0; i < exercise.getAnswer().length(); i++) {
                if (!letterlist1.contains(exercise.getAnswer().substring(i, i + 1)) && !exercise.getAnswer().substring(i, i + 1).equals(" ") && !exercise.getAnswer().substring(i, i + 1).equals("^")) {
                    letterlist1.add(exercise.getAnswer().substring(i, i + 1));
                }
            }
            List<String> letterlist = new ArrayList<>(letterlist1);
            // Pads with unused letters a–z up to 10 tiles, or up to 15 when the answer has 11 to
            // 15 distinct characters; above 15 nothing is added. For "cat^dog" the six letters c a
            // t d o g gain b, e, f and h, and sorting gives a b c d e f g h o t.
            if (letterlist1.size() <= 10) {
                for (int i = 0; i < "abcdefghijklmnopqrstuvwxyz".length(); i++) {
                    if (!letterlist.contains("abcdefghijklmnopqrstuvwxyz".substring(i, i + 1))) {
                        if (letterlist.size() >= 10) {
                            break;
                        }
                        letterlist.add("abcdefghijklmnopqrstuvwxyz".substring(i, i + 1));
                    }
                }
            } else if (letterlist1.size() <= 15) {
                for (int i = 0; i < "abcdefghijklmnopqrstuvwxyz".length(); i++) {
                    if (!letterlist.contains("abcdefghijklmnopqrstuvwxyz".substring(i, i + 1))) {
                        if (letterlist.size() >= 15) {
                            break;
                        }
                        letterlist.add("abcdefghijklmnopqrstuvwxyz".substring(i, i + 1));
                    }
                }
            }
            String[] letters = letterlist.toArray(new String[0]);
            // Natural String order, so uppercase letters and other characters from the answer sort
            // before lowercase ones.
            Arrays.sort(letters);

            for (int i = 0; i < letters.length; i++) {
                final TextView btText = new TextView(getContext());
                btText.setTag(i);
                btText.setTextColor(Color.parseColor("#ffffff"));
                btText.setHeight(DensityUtils.dip2px(getContext(), 40));
                btText.setTextSize(DensityUtils.dip2px(getContext(), 8));
                btText.setText(letters[i]);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(DensityUtils.dip2px(getContext(), 5f), DensityUtils.dip2px(getContext(), 5f),
                        DensityUtils.dip2px(getContext(), 5f), DensityUtils.dip2px(getContext(), 5f));
                btText.setLayoutParams(lp);
                btText.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
                btText.setGravity(Gravity.CENTER);
                btText.setMinWidth(DensityUtils.dip2px(getContext(), 44));
                btText.setMinHeight(DensityUtils.dip2px(getContext(), 40));
                btText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!exercise.isIf_submitted()) {
                            // Walks the slots in order, appends the tile's letter to the first
                            // slot shorter than its expected word and stops. A slot never grows
                            // past that length, and the letter itself is not checked here. With
                            // both = [red, apple], three taps fill slot 0 to length 3 and the
                            // fourth goes to slot 1.
                            for (int i = 0; i < answer_index.size(); i++) {
                                TextView xxText1 = (TextView) iflowlayout.getChildAt(answer_index.get(i));
                                if (xxText1.getText().length() < both[i].length()) {
                                    if (i == answer_index.size() - 1 && both[i].length() - xxText1.getText().length() == 1) {
                                        if (xxText1.getText() != null && xxText1.getText().length() > 0) {
                                            xxText1.setText(xxText1.getText() + "" + btText.getText());
                                        } else {
                                            xxText1.setText("" + btText.getText());
                                        }
                                    } else {
                                        if (xxText1.getText() != null && xxText1.getText().length() > 0) {
                                            xxText1.setText(xxText1.getText() + btText.getText().toString());
                                        } else {
                                            xxText1.setText("" + btText.getText());
                                        }
                                        break;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                });
                flowlayout.addView(btText);
            }
        } else {
            // The full answer stays visible in read-only mode.
            tish_tv.setText(word);
            tish_tv.setVisibility(View.VISIBLE);
            // The submit handler stores one "^"-separated entry per slot, so userAnswers[k]
            // belongs to slot k.
            String[] userAnswers = exercise.getUser_answer().split("\\^");
            if (qus != null && qus.length > 0) {
                for (int i = 0; i < qus.length; i++) {
                    if (!qus[i].contains("____") || answer_index.size() >= both.length)
                    {
                        TextView xxText = new TextView(getContext());
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(10, 0, 10, 0);
                        xxText.setHeight(DensityUtils.dip2px(getContext(), 40));
                        xxText.setTextSize(DensityUtils.dip2px(getContext(), 8));
                        xxText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        xxText.setLayoutParams(new LinearLayout.LayoutParams(lp));
                        xxText.setPadding(0, 0, 0, 5);
                        xxText.setMinWidth(DensityUtils.dip2px(getContext(), 20));
                        xxText.setTag(i);
                        xxText.setText(qus[i]);
                        iflowlayout.addView(xxText);
                    }
                    else {
                        answer_index.add(i);
                        TextView xxText = new TextView(getContext());  //现有答案
                        xxText.setTextColor(Color.parseColor("#4c8e2b"));
                        xxText.setHeight(DensityUtils.dip2px(getContext(), 40));
                        xxText.setTextSize(DensityUtils.dip2px(getContext(), 8));
                        xxText.setMinWidth(DensityUtils.dip2px(getContext(), 40));
                        xxText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(10, 0, 10, 0);
                        xxText.setLayoutParams(new LinearLayout.LayoutParams(lp));
                        xxText.setBackgroundResource(R.mipmap.word_line_bg_03);
                        xxText.setPadding(0, 0, 0, 5);
                        xxText.setMinHeight(DensityUtils.dip2px(getContext(), 40));
                        xxText.setTag(i);
                        xxText.setText("");
                        iflowlayout.addView(xxText);
                    }
                }
                // Each slot shows the stored text, green when it equals its expected word and red
                // otherwise.
                for (int i = 0; i < answer_index.size(); i++) {
                    TextView xxText1 = (TextView) iflowlayout.getChildAt(answer_index.get(i));
                    xxText1.setText(userAnswers[i]);
                    if (xxText1.getText().equals(both[i]))
                        xxText1.setTextColor(Color.parseColor("#4c8e2b"));
                    else xxText1.setTextColor(Color.parseColor("#FF0000"));
                }
            }

            // The same tile set as in the editable branch; these tiles get no click listener and
            // are only shown.
            for (int i = 0; i < exercise.getAnswer().length(); i++) {
                if (!letterlist1.contains(exercise.getAnswer().substring(i, i + 1)) && !exercise.getAnswer().substring(i, i + 1).equals(" ") && !exercise.getAnswer().substring(i, i + 1).equals("^")) {
                    letterlist1.add(exercise.getAnswer().substring(i, i + 1));
                }
            }
            List<String> letterlist = new ArrayList<>(letterlist1);
            if (letterlist1.size() <= 10) {
                for (int i = 0; i < "abcdefghijklmnopqrstuvwxyz".length(); i++) {
                    if (!letterlist.contains("abcdefghijklmnopqrstuvwxyz".substring(i, i + 1))) {
                        if (letterlist.size() >= 10) {
                            break;
                        }
                        letterlist.add("abcdefghijklmnopqrstuvwxyz".substring(i, i + 1));
                    }
                }
            } else if (letterlist1.size() <= 15) {
                for (int i = 0; i < "abcdefghijklmnopqrstuvwxyz".length(); i++) {
                    if (!letterlist.contains("abcdefghijklmnopqrstuvwxyz".substring(i, i + 1))) {
                        if (letterlist.size() >= 15) {
                            break;
                        }
                        letterlist.add("abcdefghijklmnopqrstuvwxyz".substring(i, i + 1));
                    }
                }
            }
            String[] letters = letterlist.toArray(new String[0]);
            Arrays.sort(letters);

            for (int i = 0; i < letters.length; i++) {
                TextView btText = new TextView(getContext());
                btText.setTag(i);
                btText.setTextColor(Color.parseColor("#ffffff"));
                btText.setHeight(DensityUtils.dip2px(getContext(), 40));
                btText.setTextSize(DensityUtils.dip2px(getContext(), 8));
                btText.setText(letters[i]);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(DensityUtils.dip2px(getContext(), 5f), DensityUtils.dip2px(getContext(), 5f),
                        DensityUtils.dip2px(getContext(), 5f), DensityUtils.dip2px(getContext(), 5f));
                btText.setLayoutParams(lp);
                btText.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
                btText.setGravity(Gravity.CENTER);
                btText.setMinWidth(DensityUtils.dip2px(getContext(), 44));
                btText.setMinHeight(DensityUtils.dip2px(getContext(), 40));
                flowlayout.addView(btText);
            }
        }
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {
        // Empties every slot and resets its colour; it has no effect once the exercise is
        // submitted.
        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!exercise.isIf_submitted()) {
                    if (iflowlayout != null) {
                        for (int i = 0; i < answer_index.size(); i++) {
                            if (iflowlayout.getChildAt(i) != null) {
                                TextView xxText1 = (TextView) iflowlayout.getChildAt(answer_index.get(i));
                                xxText1.setText("");
                                xxText1.setTextColor(Color.parseColor("#4c8e2b"));
                            }
                        }
                    }
                }
            }
        });

        word_ts_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tish_tv.setVisibility(View.VISIBLE);
                tish_tv.setText(word);
                // The hint shows the full answer for 3000 ms, then hides it unless the exercise has
                // been submitted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!exercise.isIf_submitted()) {
                            tish_tv.setVisibility(View.GONE);
                        }
                    }
                }, 3000);
            }
        });

        submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Submission requires every slot to be at least as long as its expected word.
                // Tiles never overfill a slot, so in practice each slot must be exactly full
                // length; otherwise a toast is shown and nothing is stored.
                if (!exercise.isIf_submitted()) {
                    boolean if_finish = true;
                    for (int i = 0; i < answer_index.size(); i++) {
                        TextView xxText = (TextView) iflowlayout.getChildAt(answer_index.get(i));
                        if (xxText.getText().length() < both[i].length()) {
                            if_finish = false;
                            break;
                        }
                    }
                    if (if_finish) {
                        // Setting the flag first locks the slots, tiles and clear button, because
                        // each of their handlers checks it.
                        exercise.setIf_submitted(true);
                        // Slot texts are joined with "^" in slot order, one entry per word rather
                        // than per blank group. So "red apple^tree" answered correctly is stored
                        // as "red^apple^tree", and loadData's read-only branch splits it back slot
                        // by slot.
                        String if_right = "";
                        boolean flag = true;
                        for (int i = 0; i < answer_index.size(); i++) {
                            TextView xxText = (TextView) iflowlayout.getChildAt(answer_index.get(i));
                            if (i < answer_index.size() - 1) {
                                if_right += xxText.getText().toString() + "^";
                            } else {
                                if_right += xxText.getText().toString();
                            }
                            // Any mismatched slot turns red and makes the whole exercise count as
                            // wrong.
                            if (xxText.getText().equals(both[i]))
                                xxText.setTextColor(Color.parseColor("#4c8e2b"));
                            else {
                                xxText.setTextColor(Color.parseColor("#FF0000"));
                                flag = false;
                            }
                        }
                        exercise.setUser_answer(if_right);
                        // A right answer only plays the right-answer sound; a wrong one also shows
                        // the full answer in tish_tv before playing the error sound.
                        if (flag) {
                            exercise.setIf_right(true);
                            playRightAudio();
                        } else {
                            exercise.setIf_right(false);
                            tish_tv.setVisibility(View.VISIBLE);
                            tish_tv.setText(word);
                            playErrorAudio();
                        }

                    } else {
                        ToastHelper.showShortToast("还未完成！");
                    }
                }
            }
        });

    }

    @Override
    public void initImmersionBar() {
        // Sets up the ImmersionBar status bar for this fragment, with status bar colour transform
        // and keyboard handling both turned off.
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        getUserVisibleHint();
    }

    /**
     * Stores the list and index that initData reads; the list is kept by reference, so the writes
     * loadData and submit make to its element reach the caller's list.
     */
    public void load(final ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises, final int ex_index, final int position) {
        this.exercises = exercises;
        this.ex_index = ex_index;
    }
}
