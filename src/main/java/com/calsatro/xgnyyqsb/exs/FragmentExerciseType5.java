/*
 * Runs a drag-and-drop fill-in-the-blank exercise: initData splits the current exercise's
 * caret-separated answer into words, shows them sorted as draggable chips in the flow layout, and
 * builds one Dragobj row per item line for the list. Long-pressing a chip starts a text/plain
 * drag, and dropping it on a row stores the word in that row's Dragobj, hides the chip and puts
 * back any chip the row held before. The reset button clears every row and shows the chips again;
 * the submit button, once every row is filled, joins the filled words with "^", marks the exercise
 * submitted and right or wrong, and redraws the list with the results. load must run before
 * initData, because initData reads the list and index that load stores.
 */
package com.calsatro.xgnyyqsb.exs;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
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

@ContentView(R.layout.fragment_exercise5)
public class FragmentExerciseType5 extends BaseFragment {

    /**
     * The chip whose long press started the current drag; the drop handler hides it, so it links
     * the chip's listener to the row's drag listener.
     */
    private TextView nowDragTextView;
    ImageOptions imageOptions;

    private int ex_index;
    /**
     * The exercise at ex_index in exercises; its submitted flag decides whether rows accept drags
     * and taps and how rows are drawn.
     */
    private ExercisesBean.SectionsBean.DatalistBean exercise;
    /**
     * The answer words in sorted order, one chip each, so chip order does not give away the row
     * order.
     */
    private List<String> quesions;
    /**
     * One entry per blank row, in item order; the adapter draws from it and the buttons and drag
     * handlers change it in place.
     */
    private ArrayList<Dragobj> dragobjs;

    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    @ViewInject(R.id.listview)
    ListViewForScrollView listview;
    @ViewInject(R.id.rt_bt)
    private Button rt_bt;
    @ViewInject(R.id.sb_bt)
    private Button sb_bt;
    private ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises;


    @Override
    protected void initData() {

        // Image options of 120dp by 120dp with a 5dp corner radius, using the launcher icon while
        // loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        exercise = exercises.get(ex_index);
        // Two splits of the same answer are needed because Arrays.sort below reorders answers in
        // place, while answerWords keeps the row order that gives each row its correct word.
        String[] answers = exercise.getAnswer().split("\\^");
        String[] answerWords = exercise.getAnswer().split("\\^");

        //排序后的答案作为待拖动的单词
        Arrays.sort(answers);
        // Example: an answer of "dog^cat^apple" gives chips "apple", "cat", "dog", while row 0
        // still expects "dog".
        quesions = Arrays.asList(answers);

        final String[] items;
        // Item lines are separated by "\n" for m_olduser users and by "\r\n" otherwise, so each
        // element of items is the text of one row.
        if (myuser.m_olduser) {
            items = exercise.getItems().split("\n");
        } else {
            items = exercise.getItems().split("\r\n");
        }

        if (!exercise.isIf_submitted()) {
            //可以进行新的作答
            if (answerWords.length == items.length) {
                dragobjs = new ArrayList<>();
                for (int j = 0; j < answerWords.length; j++) {
                    Dragobj dragobj = new Dragobj();
                    if (items[j].contains("^")) {
                        dragobj.setSentence(items[j].split("\\^")[0]);
                        // A sentence with no "___" gets " ___" appended, so every row has a blank
                        // to fill and to replace on display.
                        if (!(items[j].split("\\^")[0].contains("___"))) {
                            dragobj.setSentence(items[j].split("\\^")[0] + " ___");
                        }
                        if ((items[j].split("\\^", -1)[1] != null)) {
                            dragobj.setHint(items[j].split("\\^", -1)[1]);
                        }
                    } else {
                        dragobj.setSentence(items[j]);
                        if (!(items[j].contains("___"))) {
                            dragobj.setSentence(items[j].split("\\^")[0] + " ___");
                        }
                        dragobj.setHint("");
                    }
                    // An empty filled word marks the row as unanswered; submit and the reset and
                    // tap handlers all test for "".
                    dragobj.setFilledWord("");
                    dragobj.setCorrectWord(answerWords[j]);
                    dragobjs.add(dragobj);
                }
                //生成可拖动的单词
                for (int i = 0; i < quesions.size(); i++) {
                    TextView tv = new TextView(getContext());
                    // The tag holds the word so drag data and the lookups that restore chips can
                    // match it against a row's filled word.
                    tv.setTag(quesions.get(i));
                    tv.setTextColor(Color.parseColor("#ffffff"));
                    tv.setHeight(DensityUtils.dip2px(getContext(), 38));
                    if (isChinese(quesions.get(i))){
                        // Text size is chosen per word, with 6dp-derived units when isChinese
                        // returns true for it and 7dp-derived units otherwise.
                        tv.setTextSize(DensityUtils.dip2px(getContext(), 6));
                    }else {
                        tv.setTextSize(DensityUtils.dip2px(getContext(), 7));
                    }

                    tv.setText(quesions.get(i));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(DensityUtils.dip2px(getContext(), 5),
                            DensityUtils.dip2px(getContext(), 5),
                            DensityUtils.dip2px(getContext(), 5),
                            DensityUtils.dip2px(getContext(), 5));

                    tv.setLayoutParams(params);
                    tv.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
                    tv.setGravity(Gravity.CENTER);
                    tv.setMinWidth(DensityUtils.dip2px(getContext(), 38));
                    tv.setMinHeight(DensityUtils.dip2px(getContext(), 38));
                    tv.setPadding(DensityUtils.dip2px(getContext(), 5), 0, DensityUtils.dip2px(getContext(), 5), 0);
                    // A long press puts the chip's word into a text/plain clip and starts a system
                    // drag with the chip as its shadow; returning true consumes the press.
                    tv.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            nowDragTextView = (TextView) view;
                            ClipData.Item item = new ClipData.Item((String) view.getTag());
                            view.startDrag(new ClipData("", new String[]{"text/plain"}, item), new View.DragShadowBuilder(view), null, 0);
                            return true;
                        }
                    });
                    flowlayout.addView(tv);
                }

                listViewAdapter = new ListViewSimpleBaseAdapter(getContext(),dragobjs);
                listview.setAdapter(listViewAdapter);
            } else {
                ToastHelper.showShortToast("数据初始化失败!");
            }
        } else {
            //回显作答结果
            dragobjs = new ArrayList<>();
            // Rebuilds the rows to show a submitted answer: the stored user answer is split on "^"
            // in the same order it was joined at submit.
            String[] user_answer = exercise.getUser_answer().split("\\^");
            // The loop stops at the shorter of the answer and item arrays, so a count mismatch
            // shows fewer rows instead of failing.
            for (int j = 0; j < answerWords.length && j < items.length; j++) {
                Dragobj dragobj = new Dragobj();
                if (items[j].contains("^")) {
                    dragobj.setSentence(items[j].split("\\^")[0]);
                    if (!(items[j].split("\\^")[0].contains("___"))) {
                        dragobj.setSentence(items[j].split("\\^")[0] + " ___");
                    }
                    if ((items[j].split("\\^", -1)[1] != null)) {
                        dragobj.setHint(items[j].split("\\^", -1)[1]);
                    }
                } else {
                    dragobj.setSentence(items[j]);
                    if (!(items[j].contains("___"))) {
                        dragobj.setSentence(items[j].split("\\^")[0] + " ___");
                    }
                    dragobj.setHint("");
                }
                // If the stored answer has fewer parts than rows, the remaining rows show as
                // empty.
                dragobj.setFilledWord(j < user_answer.length ? user_answer[j] : "");
                dragobj.setCorrectWord(answerWords[j]);
                dragobjs.add(dragobj);
            }
            listViewAdapter = new ListViewSimpleBaseAdapter(getContext(),dragobjs);
            listview.setAdapter(listViewAdapter);


        }

    }

    private ListViewSimpleBaseAdapter listViewAdapter;

    @Override
    protected void setListener() {
        //重填
        rt_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Reset works only before submission; the chip count equals the row count because
                // both come from the same answer split, so index i is valid in dragobjs.
                if (!exercise.isIf_submitted()) {
                    for (int i = 0; i < flowlayout.getChildCount(); i++) {
                        flowlayout.getChildAt(i).setVisibility(View.VISIBLE);
                        dragobjs.get(i).setFilledWord("");
                        listViewAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
        //提交
        sb_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!exercise.isIf_submitted()) {
                    boolean isSubmit = true;
                    // Every row must hold a word before grading; one empty row blocks submission
                    // and shows a toast instead.
                    for (int i = 0; i < dragobjs.size(); i++) {
                        if (dragobjs.get(i).getFilledWord().equals("")) {
                            isSubmit = false;
                        }
                    }
                    if (isSubmit) {
                        //作答完毕
                        exercise.setIf_submitted(true);
                        String temp = "";
                        boolean isRight = true;
                        // Builds the stored answer by joining filled words with "^" and no
                        // trailing caret, and compares each row exactly against its correct word.
                        // Example: rows filled "dog", "cat", "apple" give "dog^cat^apple"; if row
                        // 0 expects "dog" and holds "cat", isRight becomes false.
                        for (int i = 0; i < dragobjs.size(); i++) {
                            if (i < dragobjs.size() - 1) {
                                temp = temp + dragobjs.get(i).getFilledWord() + "^";
                            } else {
                                temp = temp + dragobjs.get(i).getFilledWord();
                            }
                            //判断对错
                            if (!dragobjs.get(i).getFilledWord().equals(dragobjs.get(i).getCorrectWord())) {
                                isRight = false;
                            }
                        }
                        exercise.setUser_answer(temp);

                        // The audio cue and the right flag follow the result; notifying the
                        // adapter then redraws every row in its graded form.
                        if (isRight) {
                            exercise.setIf_right(true);
                            playRightAudio();
                        } else {
                            playErrorAudio();
                            exercise.setIf_right(false);
                        }
                        //回显
                        listViewAdapter.notifyDataSetChanged();
                    } else {
                        //未完成
                        ToastHelper.showShortToast("未作答完毕！");
                    }

                }
            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    public void initImmersionBar() {
        // Sets up the immersive bar with status bar colour transformation and keyboard handling
        // both turned off.
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }

    /**
     * Stores the exercise list and the index of the exercise to show; mReadbook_type is accepted
     * but not stored.
     */
    public void load(ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises, int ex_index, int mReadbook_type) {
        this.exercises = exercises;
        this.ex_index = ex_index;
    }


    /**
     * Draws one Dragobj per list row and attaches the tap and drop handlers that change that row's
     * Dragobj and the chips in the flow layout.
     */
    private class ListViewSimpleBaseAdapter extends SimpleBaseAdapter<Dragobj> {

        public ListViewSimpleBaseAdapter(Context context, List<Dragobj> datas) {
            super(context, datas);

        }

        @Override
        public long getItemId(int i) {
            // The row position serves as its id.
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup viewGroup) {
            //存储对象
            final TextViewTag textViewTag;
            // Inflates a new row only when there is no recycled view; a recycled view keeps its
            // three TextViews in its tag, which avoids looking them up again.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.word_ex5_list_item, viewGroup, false);
                //获取控件
                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                TextView textView2 = (TextView) convertView.findViewById(R.id.tv2);
                TextView textView3 = (TextView) convertView.findViewById(R.id.tv3);
                //在item内部创建视图存储对象
                textViewTag = new TextViewTag(textView,textView2,textView3);
                //将视图存储在convertView里
                convertView.setTag(textViewTag);
            } else {
                //取出convertView里面的视图存储对象
                textViewTag = (TextViewTag) convertView.getTag();
            }

            //获取Item内容
            final Dragobj dragobj = datas.get(i);

            //设置控件内容
            textViewTag.textView.setText(dragobj.getSentence());
            textViewTag.textView2.setText(dragobj.getFilledWord());
            textViewTag.textView3.setText(dragobj.getCorrectWord());

            if (!exercise.isIf_submitted()) {
                //未评判
                textViewTag.textView.setText(dragobj.getSentence());
            }else {
                // After submission, the blank is replaced by the filled word, so the sentence
                // reads as the user completed it.
                textViewTag.textView.setText(dragobj.getSentence().replaceAll("___",dragobj.getFilledWord()));
            }
            textViewTag.textView3.setText("答案："+dragobj.getCorrectWord().trim());

            //显示结果
            if (exercise.isIf_submitted()) {
                //评判
                SpannableString spannableString = new SpannableString(textViewTag.textView.getText().toString());
                // The coloured span covers the first occurrence of the filled word in the
                // displayed text; for an empty word indexOf returns 0, so the span is empty.
                int start = textViewTag.textView.getText().toString().indexOf(dragobj.getFilledWord());
                int end = start+ dragobj.getFilledWord().length();
                // An empty or correct word is drawn green and the answer line is hidden; a wrong
                // word is drawn red and "答案：" with the trimmed correct word is shown below.
                if (dragobj.getFilledWord().equals("") || dragobj.getFilledWord().equals(dragobj.getCorrectWord())){
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.green)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UnderlineSpan(), start, end, 0);
                    textViewTag.textView3.setVisibility(View.GONE);
                }else {
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UnderlineSpan(), start, end, 0);
                    textViewTag.textView3.setVisibility(View.VISIBLE);
                }
                textViewTag.textView.setText(spannableString);
            } else {
                //未评判
                textViewTag.textView3.setVisibility(View.GONE);
            }

            textViewTag.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a row before submission returns its word to the pool: a hidden chip
                    // whose tag matches is shown again and the row is cleared.
                    if (!exercise.isIf_submitted()){
                        // A chip is restored only when one with the same tag is hidden, so a word
                        // that came from no chip just leaves the row unchanged.
                        if (!dragobj.getFilledWord().equals("")) {
                            for (int j=0;j<flowlayout.getChildCount();j++){
                                if (flowlayout.getChildAt(j).getTag().equals(dragobj.getFilledWord())
                                        && flowlayout.getChildAt(j).getVisibility() != View.VISIBLE){
                                    flowlayout.getChildAt(j).setVisibility(View.VISIBLE);
                                    dragobj.setFilledWord("");
                                    textViewTag.textView.setText(dragobj.getSentence());
                                }
                            }
                        }
                    }
                }
            });

            // The listener is set on the whole row, so the drop target is the row view and not
            // only the sentence text.
            convertView.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View view, DragEvent dragEvent) {
                    switch (dragEvent.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED:  //拖动开始
                            // Returning false for other clip types stops this row from receiving
                            // later events of that drag; the chips' clips declare text/plain, so
                            // they are accepted.
                            return dragEvent.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
                        case DragEvent.ACTION_DRAG_ENTERED: //进入目标区域，改变布局颜色
                            // A light grey background marks the row under the drag; exit and drop
                            // both set it back to white.
                            view.setBackgroundColor(Color.LTGRAY);

                            return true;
                        case DragEvent.ACTION_DRAG_LOCATION://拖动来到目标区域，不需要做任何操作
                            break;
                        case DragEvent.ACTION_DRAG_EXITED: //离开目标区域，恢复布局颜色

                            view.setBackgroundColor(Color.WHITE);

                            return true;
                        case DragEvent.ACTION_DROP://松开手指，处理拖动内容
                            // The dropped word is read from the first item of the clip built in
                            // the chip's long-press listener.
                            String temp = dragEvent.getClipData().getItemAt(0).getText().toString();

                            // If the row already held a word, the first hidden chip with that tag
                            // is shown again before the row is overwritten, so the word returns to
                            // the pool.
                            if (!dragobj.getFilledWord().equals("")){
                                for (int j=0;j<flowlayout.getChildCount();j++){
                                    if (flowlayout.getChildAt(j).getTag().equals(dragobj.getFilledWord())
                                            && flowlayout.getChildAt(j).getVisibility() != View.VISIBLE){
                                        flowlayout.getChildAt(j).setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                            }
                            dragobj.setFilledWord(temp);
                            // The drop shows the sentence with the blank replaced by the new word,
                            // then marks that word in blue with an underline to show it is placed
                            // but not graded.
                            textViewTag.textView.setText(dragobj.getSentence().replaceAll("___", temp));
                            view.setBackgroundColor(Color.WHITE);//恢复布局颜色

                            SpannableString spannableString = new SpannableString(textViewTag.textView.getText().toString());
                            int start = textViewTag.textView.getText().toString().indexOf(dragobj.getFilledWord());
                            int end = start+ dragobj.getFilledWord().length();
                            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new UnderlineSpan(), start, end, 0);
                            textViewTag.textView.setText(spannableString);

                            // Hides the chip that started this drag, taking the word out of the
                            // pool until a reset, a tap on the row or another drop on that row
                            // brings it back.
                            nowDragTextView.setVisibility(View.GONE);
                            break;
                        case DragEvent.ACTION_DRAG_ENDED://拖动结束
                            break;
                        // Any other action is not handled and returns false.
                        default:
                            return false;
                    }
                    return true;
                }
            });

            return convertView;
        }



    }

    /**
     * Row view holder: textView shows the sentence, textView2 the filled word and textView3 the
     * answer line.
     */
    private static class TextViewTag {
        public TextView textView;
        public TextView textView2;
        public TextView textView3;
        public TextViewTag(TextView textView,TextView textView2,TextView textView3) {
            this.textView = textView;
            this.textView2 = textView2;
            this.textView3 = textView3;
        }

    }

    /**
     * Per-row state: the sentence with its "___" blank, the word the user placed, the expected
     * word from the answer, and the hint taken from the item line.
     */
    private static class Dragobj {
        private String sentence;
        private String filledWord;
        private String correctWord;
        private String hint;

        public String getSentence() {
            return sentence;
        }

        public void setSentence(String sentence) {
            this.sentence = sentence;
        }

        public String getFilledWord() {
            return filledWord;
        }

        public void setFilledWord(String filledWord) {
            this.filledWord = filledWord;
        }

        public String getCorrectWord() {
            return correctWord;
        }

        public void setCorrectWord(String correctWord) {
            this.correctWord = correctWord;
        }

        public void setHint(String hint) {
            this.hint = hint;
        }
    }
}
