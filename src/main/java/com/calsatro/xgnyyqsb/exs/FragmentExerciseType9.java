/*
 * Runs a drag-the-word fill-in-the-blank exercise. The question is split on ^ into list rows that
 * each hold one or two "____" blanks, and the ^-separated answers become draggable word chips in a
 * flow layout. initData needs load to have supplied the exercise list and index first. It turns
 * the current exercise into Dragobj rows plus the anspos character offsets, and the adapter draws
 * each row and takes drops that fill its blanks and hide the chip. Tapping a row returns its words
 * to the pool, the reset button clears every row, and the submit button grades a fully filled
 * sheet, stores the ^-joined user answer and result on the exercise and redraws rows in green or
 * red. The exercise's submitted flag is shared state that switches off all editing, and an already
 * submitted exercise is rebuilt from its stored user answer without chips.
 */
package com.calsatro.xgnyyqsb.exs;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.adpter.SimpleBaseAdapter;
import com.calsatro.xgnyyqsb.fragment.BaseFragment;
import app.util.DensityUtils;
import com.calsatro.xgnyyqsb.view.ListViewForScrollView;
import app.toast.ToastHelper;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 *  拖动文字到填空
 */
@ContentView(R.layout.fragment_exercise9)
public class FragmentExerciseType9 extends BaseFragment {

    public FragmentExerciseType9() {
        super();
    }

    /**
     * The exercise list and position given by load; initData calls exercises.get(ex_index), so
     * both must be set before it runs.
     */
    private ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises;

    private int ex_index;

    @Override
    protected void initView() {

    }

    ImageOptions imageOptions;

    /**
     * One entry per ^-separated part of the question, in the same order as the list positions and
     * anspos. It stays null when initialisation fails, which is what the button handlers check.
     */
    private ArrayList<Dragobj> dragobjs;

    @Override
    protected void initData() {
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        exercise = exercises.get(ex_index);
        // Blanks are normalised to four underscores, the width that every replace and offset below
        // assumes: a nine-underscore run first drops to eight, then any eight-underscore run
        // becomes four, so both spellings end up as "____".
        exercise.setQuestion(exercise.getQuestion().replace("_________","________"));
        exercise.setQuestion(exercise.getQuestion().replace("________","____"));

        // The rows below read the answer string as one word per blank, in row order, joined by ^.
        String[] answers = exercise.getAnswer().split("\\^");

        // answers is sorted in place, so the chips appear in sorted order rather than blank order.
        // answers_src keeps the original order that the rows are matched against.
        String[] answers_src = exercise.getAnswer().split("\\^");
        Arrays.sort(answers);
        List<String> strings = Arrays.asList(answers);

        String[] splits = exercise.getQuestion().split("\\^");//作为填空项,重叠填空

        anspos = new ArrayList<>();

        // anspos gets one string per row: the offset of its single blank, or "first_last" for two
        // blanks. For example, "I ____ to school ____ day" gives "2_17", and a row with no blank
        // gives "-1". Whether an entry contains "_" decides one- or two-blank handling for that
        // row everywhere after this.
        for (String s : splits) {
            if(s.indexOf("____") == s.lastIndexOf("____")){
                anspos.add(s.indexOf("____")+"");
            }else {
                anspos.add(s.indexOf("____")+"_"+s.lastIndexOf("____"));
            }
        }

        // An unanswered exercise gets editable rows and a chip pool. An answered one skips the
        // chips and refills rows from the stored user answer.
        if(!exercise.isIf_submitted()){
            // This only checks for one answer per row, but a two-blank row consumes two entries,
            // so the answer string must hold one entry per blank overall.
            if(answers_src.length >= splits.length){
                // app counts the two-blank rows seen so far, which shifts each later row's index
                // into the flat answer list. Example: rows single, double, single with answers
                // a^b^c^d give row 0 a, row 1 b and c (app becomes 1), and row 2 answers[2+1] = d.
                // The app == 0 branches compute the same index as i+app.
                int app=0;
                dragobjs = new ArrayList<>();
                for(int i=0; i < splits.length; i++){
                        // A single-blank row leaves secondAnswer null; every later check uses that
                        // null to tell one-blank rows from two-blank rows.
                        if(!anspos.get(i).contains("_")){
                            Dragobj dragobj = new Dragobj();
                            dragobj.setQuestion(splits[i]);
                            dragobj.setPlaceholder("");
                            // The empty string, not null, marks an unfilled blank, because the
                            // submit, drop and display code call equals on these fields.
                            dragobj.setFilledWord("");
                            dragobj.setSecondFilledWord("");
                            if(app == 0){
                                dragobj.setAnswer(answers_src[i]);
                            }else {
                                dragobj.setAnswer(answers_src[i+app]);
                            }

                            dragobjs.add(dragobj);
                        }else{
                            Dragobj dragobj = new Dragobj();
                            dragobj.setQuestion(splits[i]);
                            dragobj.setFilledWord("");
                            dragobj.setSecondFilledWord("");
                            dragobj.setPlaceholder("");
                            if(app == 0) {
                                dragobj.setAnswer(answers_src[i]);
                                dragobj.setSecondAnswer(answers_src[i+1]);
                            }else {
                                dragobj.setAnswer(answers_src[i+app]);
                                dragobj.setSecondAnswer(answers_src[i+1+app]);
                            }

                            app++;
                            dragobjs.add(dragobj);
                        }
                }
                // One chip per answer in sorted order, so repeated words in the answer string give
                // repeated chips.
                for(int i=0;i<strings.size();i++) {

                    TextView textView = new TextView(getContext());
                    // The tag holds the chip's word, and the blank-clearing code finds the chip to
                    // show again by comparing tags. When two chips carry the same word, a hidden
                    // one is shown again.
                    textView.setTag(strings.get(i));
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    textView.setHeight(DensityUtils.dip2px(getContext(), 38));
                    // Words isChinese accepts get size 6 and all others size 7, both passed
                    // through dip2px.
                    if(isChinese(strings.get(i))){
                        textView.setTextSize(DensityUtils.dip2px(getContext(), 6));
                    }else {
                        textView.setTextSize(DensityUtils.dip2px(getContext(), 7));
                    }
                    textView.setText(strings.get(i));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(DensityUtils.dip2px(getContext(),5), DensityUtils.dip2px(getContext(),5),
                            DensityUtils.dip2px(getContext(),5), DensityUtils.dip2px(getContext(),5));
                    textView.setLayoutParams(params);
                    textView.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
                    textView.setGravity(Gravity.CENTER);
                    textView.setMinWidth(DensityUtils.dip2px(getContext(),40));
                    textView.setMinHeight(DensityUtils.dip2px(getContext(),38));
                    textView.setPadding(DensityUtils.dip2px(getContext(),5),0,DensityUtils.dip2px(getContext(),5),0);

                    // Long-press starts a system drag whose clip carries the chip's word as
                    // text/plain, the type the row drop listener accepts. The chip is kept in
                    // nowDragTextView so that a successful drop can hide it.
                    textView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // After submission the press returns false and no drag begins.
                            if(!exercise.isIf_submitted()) {
                                nowDragTextView = (TextView) v;
                                ClipData.Item item = new ClipData.Item((String) v.getTag());
                                ClipData dragData = new ClipData("", new String[]{"text/plain"}, item);
                                v.startDrag(dragData, new View.DragShadowBuilder(v), null, 0);
                                return true;
                            }
                            return false;
                        }
                    });
                    // flowlayout holds only these chips, so the reset and clear handlers can scan
                    // its children for hidden ones.
                    flowlayout.addView(textView);
                }
                listViewAdapter = new ListViewSimpleBaseAdapter(getContext(),dragobjs);
                listview.setAdapter(listViewAdapter);
            } else {
                // With too few answers a short toast reports that initialisation failed; dragobjs
                // and the adapter stay null and the list gets no adapter.
                ToastHelper.showShortToast("数据初始化失败!");
            }
        }else {
            // user_answer was written by the submit handler in the same flat ^ order, so it is
            // split and indexed exactly like the answers and needs one entry per blank. No chips
            // are added, so nothing can be dragged.
            String[] answers_user = exercise.getUser_answer().split("\\^");
            if(answers_src.length >= splits.length){
                int app=0;
                dragobjs = new ArrayList<>();
                for(int i=0; i < splits.length; i++){
                    if(!anspos.get(i).contains("_")){
                        Dragobj dragobj = new Dragobj();
                        dragobj.setQuestion(splits[i]);
                        dragobj.setPlaceholder("");
                        // Uses the same i+app index as the answer, so each blank gets back the
                        // word that was dropped into it.
                        dragobj.setFilledWord(answers_user[i+app]);
                        dragobj.setSecondFilledWord("");
                        if(app == 0){
                            dragobj.setAnswer(answers_src[i]);
                        }else {
                            dragobj.setAnswer(answers_src[i+app]);
                        }
                        dragobjs.add(dragobj);
                    }else{
                        Dragobj dragobj = new Dragobj();
                        dragobj.setQuestion(splits[i]);
                        dragobj.setPlaceholder("");

                        if(app == 0){
                            dragobj.setFilledWord(answers_user[i]);
                            dragobj.setSecondFilledWord(answers_user[i+1]);
                            dragobj.setAnswer(answers_src[i]);
                            dragobj.setSecondAnswer(answers_src[i+1]);
                        }else {
                            dragobj.setFilledWord(answers_user[i+app]);
                            dragobj.setSecondFilledWord(answers_user[i+1+app]);
                            dragobj.setAnswer(answers_src[i+app]);
                            dragobj.setSecondAnswer(answers_src[i+1+app]);
                        }
                        app++;
                        dragobjs.add(dragobj);
                    }
                }
                listViewAdapter = new ListViewSimpleBaseAdapter(getContext(),dragobjs);
                listview.setAdapter(listViewAdapter);

            } else {
                ToastHelper.showShortToast("数据初始化失败!");
            }

        }

    }

    /**
     * The chip most recently long-pressed. The drop handler hides this view, because the drag
     * carries only the word text and null local state.
     */
    private TextView nowDragTextView;

    /**
     * Blank offsets per row, built in initData and indexed by list position; getView and the drop
     * handler read them to place colour and underline spans.
     */
    private ArrayList<String> anspos;

    @Override
    protected void setListener() {



        // Reset shows every chip again, empties every blank and redraws rows from their plain
        // questions. It does nothing after submission or when initialisation failed.
        rt_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!exercise.isIf_submitted() && dragobjs != null) {
                    for(int i=0;i<flowlayout.getChildCount();i++){
                        flowlayout.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    for(int i=0;i< dragobjs.size();i++){
                        dragobjs.get(i).setFilledWord("");
                        // Single-blank rows keep the empty secondFilledWord set in initData, so
                        // only two-blank rows need it cleared.
                        if(dragobjs.get(i).getSecondAnswer() != null)
                            dragobjs.get(i).setSecondFilledWord("");
                    }
                    listViewAdapter.notifyDataSetChanged();
                }
            }
        });
        // Submit first requires every blank to be filled; otherwise a short toast says the answer
        // is unfinished and no state changes.
        sb_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exercise.isIf_submitted() && dragobjs != null) {
                    boolean issubmitable=true;
                    for(int i=0;i< dragobjs.size();i++){
                        if(dragobjs.get(i).getSecondAnswer() == null){
                            if(dragobjs.get(i).getFilledWord().equals("")){
                                issubmitable = false;}
                        }else {
                            if(dragobjs.get(i).getFilledWord().equals("") ||
                            dragobjs.get(i).getSecondFilledWord().equals("")){
                                issubmitable = false;
                            }
                        }
                    }
                    if(!issubmitable){
                        ToastHelper.showShortToast("未作答完毕！");
                        return;
                    }
                    // The flag is set before grading. From here on long-press, row taps, reset and
                    // submit all do nothing, and getView draws graded rows.
                    exercise.setIf_submitted(true);
                    boolean isright = true;
                    // Rebuilds the flat ^-joined string in the answer string's order with no
                    // trailing ^. For example, rows "go" and ("a", "b") give "go^a^b", which
                    // initData's submitted branch splits back by the same indices.
                    String answers="";
                    for(int i=0;i< dragobjs.size();i++){
                        if (dragobjs.get(i).getSecondAnswer() == null){
                            if(i<dragobjs.size()-1){
                                answers += dragobjs.get(i).getFilledWord() + "^";
                            }else {
                                answers += dragobjs.get(i).getFilledWord();
                            }
                            // Comparison is exact String.equals with no trimming or case folding,
                            // and one mismatch in any blank marks the whole exercise wrong.
                            if(!dragobjs.get(i).getFilledWord().equals(dragobjs.get(i).getAnswer())){
                                isright = false;
                            } }else {
                                if(i<dragobjs.size()-1){
                                    answers += dragobjs.get(i).getFilledWord() + "^" +
                                            dragobjs.get(i).getSecondFilledWord() + "^";
                                }else {
                                    answers += dragobjs.get(i).getFilledWord() + "^" +
                                            dragobjs.get(i).getSecondFilledWord();
                                }
                                if(!dragobjs.get(i).getFilledWord().equals(dragobjs.get(i).getAnswer()) ||
                                        !dragobjs.get(i).getSecondFilledWord().equals(dragobjs.get(i).getSecondAnswer())){
                                    isright = false;
                                }
                            }
                    }
                    exercise.setUser_answer(answers);
                    if(isright){
                        exercise.setIf_right(true);
                        playRightAudio();
                    }else {
                        exercise.setIf_right(false);
                        playErrorAudio();
                    }
                    // Redraws so every row shows its words with correctness colours.
                    listViewAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    private ListViewSimpleBaseAdapter listViewAdapter;

    @Override
    public void initImmersionBar() {

        // Sets up the status bar through ImmersionBar with colour transform and keyboard handling
        // both turned off.
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }


    /**
     * State of one list row: the question part with its blanks, the expected word or words, and
     * the words dropped in. secondAnswer is null for one-blank rows, and the filled fields hold ""
     * while empty.
     */
    private static class Dragobj{
        private String question;
        private String filledWord;
        private String answer;

        private String placeholder;
        private String secondAnswer;
        private String secondFilledWord;

        public String getQuestion() {
            return question;
        }

        public void setQuestion(String question) {
            this.question = question;
        }

        public String getFilledWord() {
            return filledWord;
        }

        public void setFilledWord(String filledWord) {
            this.filledWord = filledWord;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
        }

        public String getSecondFilledWord() {
            return secondFilledWord;
        }

        public void setSecondFilledWord(String secondFilledWord) {
            this.secondFilledWord = secondFilledWord;
        }

        public String getSecondAnswer() {
            return secondAnswer;
        }

        public void setSecondAnswer(String secondAnswer) {
            this.secondAnswer = secondAnswer;
        }
    }

    /**
     * The item being shown. Its if_submitted flag gates all editing and chooses how rows are
     * drawn, and submit writes user_answer and if_right back onto it.
     */
    private ExercisesBean.SectionsBean.DatalistBean exercise;

    /**
     * Row view holder: textView shows the question with blanks or words, textView2 receives the
     * first filled word, and textView3 shows the correct answer line.
     */
    private static class TextViewTag{
        public TextView textView;
        public TextView textView2;
        public TextView textView3;

        public TextViewTag(TextView textView, TextView textView2,TextView textView3) {
            this.textView = textView;
            this.textView2 = textView2;
            this.textView3 = textView3;
        }
    }

    /**
     * Draws each Dragobj row and attaches its tap-to-clear and drop-to-fill listeners. The
     * listeners are re-attached on every getView, so they capture the dragobj and position
     * currently bound to the row.
     */
    private class ListViewSimpleBaseAdapter extends SimpleBaseAdapter<Dragobj> {

        public ListViewSimpleBaseAdapter(Context context, List<Dragobj> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View contentview, ViewGroup viewGroup) {
            View view;
            final TextViewTag textViewTag;
            // A recycled row reuses the holder stored in its tag instead of looking its TextViews
            // up again.
            if (contentview == null) {
                view = layoutInflater.inflate(R.layout.word_ex5_list_item, viewGroup, false);
                TextView textView = (TextView) view.findViewById(R.id.tv);
                TextView textView2 = (TextView) view.findViewById(R.id.tv2);
                TextView textView3 = (TextView) view.findViewById(R.id.tv3);
                textViewTag = new TextViewTag(textView, textView2,textView3);
                view.setTag(textViewTag);
            } else {
                view = contentview;
                textViewTag = (TextViewTag) view.getTag();
            }

            final Dragobj dragobj = datas.get(position);
            textViewTag.textView.setText(dragobj.getQuestion());

            textViewTag.textView2.setText(dragobj.getFilledWord());
            if(dragobj.getSecondAnswer() != null){
                textViewTag.textView3.setText(dragobj.getAnswer() +"  "+ dragobj.getSecondAnswer());
            }else {
                textViewTag.textView3.setText(dragobj.getAnswer());
            }


            // Before submission the row text is the raw question; filled words are painted into
            // the TextView by the drop handler, not here.
            if(!exercise.isIf_submitted()) {
                textViewTag.textView.setText(dragobj.getQuestion());
            }else {
                // For two-blank rows replaceFirst fills the first blank and replace puts the
                // second word into what remains.
                if (!dragobj.getSecondFilledWord().equals("")) {
                    textViewTag.textView.setText(dragobj.getQuestion().replaceFirst("____", dragobj.getFilledWord()).replace("____", dragobj.getSecondFilledWord()));
                } else{
                    textViewTag.textView.setText(dragobj.getQuestion().replace("____", dragobj.getFilledWord()));
                }
            }

            if(dragobj.getSecondAnswer() == null){
            // textView3 ends up as the "答案：" label with the trimmed answer, plus the second answer
            // after two spaces; this replaces the text set a few lines above.
            textViewTag.textView3.setText("答案：" + dragobj.getAnswer().trim());
            }else{
                textViewTag.textView3.setText("答案：" + dragobj.getAnswer().trim() + "  " + dragobj.getSecondAnswer());
            }

            if(exercise.isIf_submitted()) {
                if (dragobj.getSecondAnswer() == null) {
                    SpannableString spannableString = new SpannableString(textViewTag.textView.getText().toString());
                    // The anspos offset is where the filled word begins once the blank is
                    // replaced, and the span covers the word's length. Empty or correct words are
                    // green and hide the answer line; wrong ones are red and show it.
                    int start = Integer.parseInt(anspos.get(position));
                    int end = start + dragobj.getFilledWord().length();
                    if (dragobj.getFilledWord().equals("") || dragobj.getFilledWord().equals(dragobj.getAnswer())) {
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new UnderlineSpan(), start, end, 0);
                        textViewTag.textView3.setVisibility(View.GONE);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new UnderlineSpan(), start, end, 0);
                        textViewTag.textView3.setVisibility(View.VISIBLE);
                    }
                    textViewTag.textView.setText(spannableString);
                } else {
                    SpannableString spannableString = new SpannableString(textViewTag.textView.getText().toString());
                    int start = Integer.parseInt(anspos.get(position).split("_")[0]);
                    int end = start + dragobj.getFilledWord().length();
                    // The second offset shifts by the first word's length minus the four
                    // underscores it replaced. Example: "I ____ to school ____ day" has anspos
                    // "2_17"; with "go" filled in first, start = 2, end = 4 and start2 = 17 - 4 +
                    // 2 = 15, where the second word now begins.
                    int start2 = Integer.parseInt(anspos.get(position).split("_")[1]) - 4 + (end - start);
                    int end2 = start2 + dragobj.getSecondFilledWord().length();

                    if (dragobj.getFilledWord().equals("") || dragobj.getFilledWord().equals(dragobj.getAnswer())) {
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new UnderlineSpan(), start, end, 0);
                        textViewTag.textView3.setVisibility(View.GONE);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new UnderlineSpan(), start, end, 0);
                        textViewTag.textView3.setVisibility(View.VISIBLE);
                    }
                    // The answer line ends up shown when either blank is wrong, and hidden only
                    // when both are right or empty.
                    if (dragobj.getSecondFilledWord().equals("") || dragobj.getSecondFilledWord().equals(dragobj.getSecondAnswer())) {
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new UnderlineSpan(), start2, end2, 0);
                        if (!dragobj.getFilledWord().equals(dragobj.getAnswer())) {
                            textViewTag.textView3.setVisibility(View.VISIBLE);
                        } else {
                            textViewTag.textView3.setVisibility(View.GONE);
                        }
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(Color.RED), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new UnderlineSpan(), start2, end2, 0);
                        textViewTag.textView3.setVisibility(View.VISIBLE);
                    }
                    textViewTag.textView.setText(spannableString);

                }
            }else {
                // Before submission the answer line is always hidden.
                textViewTag.textView3.setVisibility(View.GONE);
            }
            // Before submission, tapping the row text clears its blanks. Each filled word is
            // matched by tag against hidden chips, the chip is shown again and the blank is
            // emptied. A word that matches no hidden chip stays filled, and a two-blank row clears
            // both blanks at once.
            textViewTag.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!exercise.isIf_submitted()) {
                        if(dragobj.getSecondAnswer() == null) {
                            if (dragobj.getFilledWord() != null && !dragobj.getFilledWord().equals("")) {
                                for (int i = 0; i < flowlayout.getChildCount(); i++) {
                                    if (flowlayout.getChildAt(i).getVisibility() != View.VISIBLE && flowlayout.getChildAt(i).getTag().equals(dragobj.getFilledWord())) {
                                        flowlayout.getChildAt(i).setVisibility(View.VISIBLE);
                                        dragobj.setFilledWord("");
                                        textViewTag.textView.setText(dragobj.getQuestion());
                                    }
                                }
                            }
                        }else{
                            if(!dragobj.getFilledWord().equals("")){
                                for (int i = 0; i < flowlayout.getChildCount(); i++) {
                                    if (flowlayout.getChildAt(i).getVisibility() != View.VISIBLE && flowlayout.getChildAt(i).getTag().equals(dragobj.getFilledWord())) {
                                        flowlayout.getChildAt(i).setVisibility(View.VISIBLE);
                                        dragobj.setFilledWord("");
                                        textViewTag.textView.setText(dragobj.getQuestion());
                                    }
                                }
                            }
                            if(!dragobj.getSecondFilledWord().equals("")){
                                for (int i = 0; i < flowlayout.getChildCount(); i++) {
                                    if (flowlayout.getChildAt(i).getVisibility() != View.VISIBLE && flowlayout.getChildAt(i).getTag().equals(dragobj.getSecondFilledWord())) {
                                        flowlayout.getChildAt(i).setVisibility(View.VISIBLE);
                                        dragobj.setSecondFilledWord("");
                                        textViewTag.textView.setText(dragobj.getQuestion());
                                    }
                                }
                            }
                        }
                    }

                }
            });

            // The whole row is the drop target, and its drag listener is replaced each time the
            // row is bound.
            view.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    switch (event.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            // 判断若不是文本则忽略这个事件

                            if (!event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                                return false;
                            }
                            // Accepting here lets the row receive ENTERED, EXITED and DROP for
                            // this drag; chips always qualify because their clip is declared
                            // text/plain.
                            return true;

                        case DragEvent.ACTION_DRAG_ENTERED:
                            // Light gray marks the row under the dragged chip; EXITED and a
                            // handled drop set it back to white.
                            v.setBackgroundColor(Color.LTGRAY);
                            return true;
                        case DragEvent.ACTION_DRAG_LOCATION:
                            break;
                        case DragEvent.ACTION_DRAG_EXITED:
                            v.setBackgroundColor(Color.WHITE);
                            return true;
                        case DragEvent.ACTION_DROP:
                            // 获取到字符数据
                            if(dragobj.getSecondFilledWord().equals("") || dragobj.getFilledWord().equals("")){
                                // A drop acts only while the row has an empty blank. Single-blank
                                // rows keep secondFilledWord empty, so they always accept and swap
                                // words. The dropped text is the chip's word from the clip.
                                String s = event.getClipData().getItemAt(0).getText().toString();
                            if(dragobj.getSecondAnswer() == null) {
                                // A filled single-blank row first returns its old word's chip to
                                // the pool, showing only the first hidden match, and then takes
                                // the new word.
                                if(!dragobj.getFilledWord().equals("")){
                                    for (int i = 0; i < flowlayout.getChildCount(); i++) {
                                        if (flowlayout.getChildAt(i).getVisibility() != View.VISIBLE && flowlayout.getChildAt(i).getTag().equals(dragobj.getFilledWord())) {
                                            flowlayout.getChildAt(i).setVisibility(View.VISIBLE);
                                            break;
                                        }
                                    }
                                }
                                dragobj.setFilledWord(s);
                                textViewTag.textView.setText(dragobj.getQuestion().replace("____", s));
                                v.setBackgroundColor(Color.WHITE);
                                // The new word gets a blue underline at the blank's offset, and
                                // then the dragged chip is hidden.
                                int start = Integer.parseInt(anspos.get(position));
                                int end = start + dragobj.getFilledWord().length();
                                SpannableString spannableString1 = new SpannableString(textViewTag.textView.getText().toString());
                                spannableString1.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                spannableString1.setSpan(new UnderlineSpan(), start, end, 0);
                                textViewTag.textView.setText(spannableString1);
                                nowDragTextView.setVisibility(View.GONE);
                            }else{
                                // On a two-blank row the first blank fills first; the outer check
                                // ensures the second is still empty when the first is already
                                // filled.
                                if(dragobj.getFilledWord().equals("")) {
                                    dragobj.setFilledWord(s);
                                    textViewTag.textView.setText(dragobj.getQuestion().replaceFirst("____", s));
                                    v.setBackgroundColor(Color.WHITE);

                                    int start = Integer.parseInt(anspos.get(position).split("_")[0]);
                                    int end = start + dragobj.getFilledWord().length();
                                    SpannableString spannableString1 = new SpannableString(textViewTag.textView.getText().toString());
                                    spannableString1.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableString1.setSpan(new UnderlineSpan(), start, end, 0);
                                    textViewTag.textView.setText(spannableString1);
                                    nowDragTextView.setVisibility(View.GONE);

                                }else{
                                    dragobj.setSecondFilledWord(s);
                                    // The second word replaces the remaining "____" in the text
                                    // that already shows the first word. Both words then get blue
                                    // spans, using the same offset shift as the graded view.
                                    textViewTag.textView.setText(textViewTag.textView.getText().toString().replace("____",s));
                                    v.setBackgroundColor(Color.WHITE);
                                    int start = Integer.parseInt(anspos.get(position).split("_")[0]);
                                    int end = start + dragobj.getFilledWord().length();
                                    int start2 = Integer.parseInt(anspos.get(position).split("_")[1])-4+(end-start);
                                    int end2 = start2 + dragobj.getSecondFilledWord().length();
                                    SpannableString spannableString1 = new SpannableString(textViewTag.textView.getText().toString());
                                    spannableString1.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableString1.setSpan(new UnderlineSpan(), start, end, 0);
                                    spannableString1.setSpan(new ForegroundColorSpan(Color.BLUE), start2, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                    spannableString1.setSpan(new UnderlineSpan(), start2, end2, 0);
                                    textViewTag.textView.setText(spannableString1);
                                    nowDragTextView.setVisibility(View.GONE);
                                }
                            }
                        }
                            break;
                        case DragEvent.ACTION_DRAG_ENDED:
                            break;
                        // Unknown actions return false. Every case that breaks returns true below,
                        // so a drop on a full two-blank row still counts as handled, though it
                        // changes nothing.
                        default:
                            return false;
                    }

                    return true;
                }
            });

            return view;
        }
    }

    /**
     * Stores the list and the index of the item to show; initData reads both fields, so this has
     * to come first.
     */
    public void load(ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises, int ex_index, int section_index) {
        this.exercises = exercises;
        this.ex_index = ex_index;
    }

    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;

    @ViewInject(R.id.listview)
    ListViewForScrollView listview;

    @ViewInject(R.id.sb_bt)
    private Button sb_bt;

    @ViewInject(R.id.rt_bt)
    private Button rt_bt;

}
