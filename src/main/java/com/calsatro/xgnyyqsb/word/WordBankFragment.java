/*
 * Runs one word-bank fill-in-the-blank exercise. The exercise's caret-separated options become
 * draggable chips in a flow layout, and its answer text becomes one sentence row per option in a
 * list. setExerciseData must be called before loadExercise, which builds the FillBlankItem list,
 * the chips and the WordBankAdapter from the chosen Word. Long-pressing a chip starts a plain-text
 * drag, and dropping it on a row stores the chip text as that item's answer; tapping a filled
 * sentence returns its chip. The check button grades all answers and sets answerLocked, which
 * switches the adapter to graded rendering until reset clears it.
 */
package com.calsatro.xgnyyqsb.word;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.game.GameUnitListActivity;
import com.calsatro.xgnyyqsb.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adapter.BaseListAdapter;
import app.base.BaseFragment;
import app.ui.binding.ListFlowBinding;
import app.toast.ToastHelper;
import app.util.DensityUtils;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

/**
 * Fragment state is shared between the button listeners and the inner adapter: items, flowLayout,
 * dragHintView and answerLocked are all read and written from click and drag callbacks.
 */
public class WordBankFragment extends BaseFragment {

    public ListFlowBinding binding;
    public ListViewForScrollView listView;
    public FlowLayout flowLayout;
    public RelativeLayout resultLayout;
    public Button checkButton;
    public Button resetButton;
    public ImageOptions imageOptions;
    /**
     * True once a complete answer set has been checked. It blocks further checks and makes getView
     * show graded colours, and only reset or loadExercise set it back to false.
     */
    public boolean answerLocked = false;

    public Button unitListButton;

    /**
     * Position of this exercise in the run and the run's length; when index equals totalCount
     * minus one, loadExercise shows resultLayout.
     */
    public int index;
    public int totalCount;

    public List wordList;
    public int exerciseIndex;

    /**
     * One FillBlankItem per sentence row, in content order; the reset listener, the check listener
     * and the adapter all index into it.
     */
    public ArrayList items;
    public WordBankAdapter adapter;
    /**
     * Chip most recently long-pressed; a drop on any row hides this view, so a drag start must set
     * it before any drop.
     */
    public TextView dragHintView;
    public Word word;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 释放 binding
        binding = null;
    }

    @Override
    public void initListeners() {

        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlocks grading so getView goes back to plain sentences.
                answerLocked = false;

                // Chip i and item i are paired by index, so this loop relies on the flow layout
                // holding one chip per item, which loadExercise produces when the option and
                // sentence counts match; every chip is shown again and every answer emptied.
                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                    flowLayout.getChildAt(i).setVisibility(View.VISIBLE);
                    ((FillBlankItem) items.get(i)).setAnswer("");
                    adapter.notifyDataSetChanged();
                }

            }
        });

        checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // After a check, further taps do nothing until reset.
                if (answerLocked) {
                    return;
                }

                boolean completed = true;
                // An answer equal to the empty string counts as unfilled; with no items at all the
                // exercise counts as complete.
                for (int i = 0; i < items.size(); i++) {
                    FillBlankItem item = (FillBlankItem) items.get(i);
                    if (item.getAnswer().equals("")) {
                        completed = false;
                    }
                }

                if (completed == false) {
                    ToastHelper.showShort("未作答完毕！");
                    return;
                }

                // Locking happens only after every blank has a chip, so an incomplete attempt
                // stays editable.
                answerLocked = true;

                boolean correct = true;
                // Exact string comparison, stopping at the first mismatch; answers eat and ran
                // against expected eat and run fail at the second item.
                for (int i = 0; i < items.size(); i++) {
                    FillBlankItem item = (FillBlankItem) items.get(i);
                    if (!item.getAnswer().equals(item.getExpected())) {
                        correct = false;
                        break;
                    }
                }

                if (correct) {
                    onAnswersCorrect();
                } else {
                    onAnswersWrong();
                }

                // Redraws rows now that answerLocked is true, so getView applies graded colours
                // and shows the expected text for wrong rows.
                adapter.notifyDataSetChanged();
            }
        });


        unitListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getHostContext(), GameUnitListActivity.class);
                launchActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {

        // The named views are kept in fields because initListeners and loadExercise use them
        // directly rather than through binding.
        binding = ListFlowBinding.inflate(inflater,container,false);

        resultLayout = binding.bottomLayout;
        unitListButton = binding.thirdButton;
        listView = binding.listView;
        resetButton = binding.firstButton;
        checkButton = binding.secondButton;
        flowLayout = binding.flowLayout;

        return binding.getRoot();
    }

    /**
     * wordIndex picks the Word from list and exerciseIndex later picks one of its exercises in
     * loadExercise, so this must run before loadExercise. The element is cast to Word, and an
     * index outside the list throws.
     */
    public void setExerciseData(List list, int wordIndex, int exerciseIndex, int index, int count) {
        this.wordList = list;
        this.exerciseIndex = exerciseIndex;
        word = (Word) list.get(wordIndex);
        this.index = index;
        this.totalCount = count;
    }

    @Override
    public void loadExercise() {

        // Every load starts ungraded.
        answerLocked = false;

        // Image settings: a 120dp square with a 5dp corner radius, showing layout_header while
        // loading or on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(R.mipmap.layout_header)
                .setFailureDrawableId(R.mipmap.layout_header)
                .build();

        WordBankFragment.FillBlankItem item;

        Word.Exercise exercise = word.getExercises().get(exerciseIndex);
        // Both arrays come from the same caret-separated string, but only options gets sorted, so
        // expectedAnswers[i] is the correct option for sentence i. For 'run^eat' the chips read
        // eat, run while sentence 0 expects run.
        String options[] = exercise.getOptions().split("\\^");
        String expectedAnswers[] = exercise.getOptions().split("\\^");

        // options are shown sorted, expected answers keep their original order
        Arrays.sort(options);

        List optionList = Arrays.asList(options);

        String content[];
        // Sentence lines are split on a bare newline or on CRLF, depending on
        // MyApplication.settings.loaded.
        if(MyApplication.settings.loaded){
            content = exercise.getAnswer().split("\n");
        }else{
            content = exercise.getAnswer().split("\r\n");
        }

        // Each sentence needs exactly one option. On a count mismatch nothing is built, items and
        // adapter keep their earlier values, and only an error toast appears.
        if (options.length == content.length) {

            //initialize list
            items = new ArrayList<FillBlankItem>();

            for (int i = 0; i < options.length; i++) {
                item = new WordBankFragment.FillBlankItem();

                // A line of the form 'sentence^blank text' keeps the part before the caret as the
                // sentence and the part after it as blankText. Splitting with limit -1 keeps a
                // trailing empty part, so 'I ___ it^' gives an empty blankText.
                if (content[i].contains("^")) {

                    item.setSentence(content[i].split("\\^")[0]);

                    // A sentence without the ___ marker gets one appended, so every sentence has a
                    // blank for answers to replace; 'I like' becomes 'I like ___'.
                    if (content[i].split("\\^")[0].contains("___") == false) {
                        item.setSentence(content[i].split("\\^")[0] + " ___");
                    }

                    if (content[i].split("\\^", -1)[1] != null) {
                        item.setBlankText(content[i].split("\\^", -1)[1]);
                    }

                } else {

                    item.setSentence(content[i]);

                    if (content[i].contains("___") == false) {
                        item.setSentence(content[i].split("\\^")[0] + " ___");
                    }

                    item.setBlankText("");
                }

                // Every item starts with the empty string, which the check, tap and drop handlers
                // treat as unfilled.
                item.setAnswer("");
                item.setExpected(expectedAnswers[i]);
                items.add(item);
            }

            // One chip per sorted option. Its tag carries the option text, which both the drag
            // payload and the chip-return loops match on, so duplicate options yield chips with
            // equal tags.
            for (int i = 0; i < optionList.size(); i++) {
                TextView button = new TextView(getHostContext());
                button.setTag(optionList.get(i));
                button.setTextColor(Color.parseColor("#ffffff"));
                button.setHeight(DensityUtils.dp2px(getHostContext(), 46));
                // The text size is dp2px of 6 or 8, chosen by needsSmallText on the option text.
                if(needsSmallText(((String) optionList.get(i)))){
                    button.setTextSize(DensityUtils.dp2px(getHostContext(), 6));
                }else{
                    button.setTextSize(DensityUtils.dp2px(getHostContext(), 8));
                }


                button.setText(((String) optionList.get(i)));

                ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtils.dp2px(getHostContext(), 5), DensityUtils.dp2px(getHostContext(), 5), DensityUtils.dp2px(getHostContext(), 5), DensityUtils.dp2px(getHostContext(), 5));
                button.setLayoutParams(params);
                button.setBackgroundResource(R.mipmap.layout_group);
                button.setGravity(Gravity.CENTER);

                button.setMinWidth(DensityUtils.dp2px(getHostContext(), 46));
                button.setMinHeight(DensityUtils.dp2px(getHostContext(), 46));

                button.setPadding(DensityUtils.dp2px(getHostContext(), 5), 0, DensityUtils.dp2px(getHostContext(), 5), 0);
                // A long press records the chip in dragHintView and starts a drag whose single
                // ClipData item is the chip's tag text, with the plain-text MIME type that the row
                // drag listeners require.
                button.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {

                        dragHintView = (TextView) view;
                        ClipData.Item item = new ClipData.Item((String) view.getTag());
                        ClipData dragData = new ClipData("", new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                        View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);
                        view.startDrag(dragData, myShadow, null, 0);
                        return true;
                    }
                });
                flowLayout.addView(button);
            }

            // The adapter reads items directly, so answers set by the drop and tap handlers appear
            // on the next redraw.
            adapter = new WordBankAdapter(getHostContext(), items);
            listView.setAdapter(adapter);

            // Only the last exercise of the run (index equal to totalCount minus one) makes
            // resultLayout visible.
            if (index == totalCount - 1) {
                resultLayout.setVisibility(View.VISIBLE);
            }
        } else {
            ToastHelper.showShort("数据初始化失败!");
        }
    }

    public class WordBankAdapter extends BaseListAdapter {

        public WordBankAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final WordBankFragment.ViewHolder viewHolder;
            // A new row inflates the layout and stores a ViewHolder in its tag, and a recycled row
            // reuses it, so every row view is set again below for the current item.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_word_bank, parent, false);
                TextView sentenceView = convertView.findViewById(R.id.text_sentence);
                TextView answerView = convertView.findViewById(R.id.text_answer);
                TextView expectedView = convertView.findViewById(R.id.text_expected);
                viewHolder = new ViewHolder(sentenceView, answerView, expectedView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            final WordBankFragment.FillBlankItem item = (WordBankFragment.FillBlankItem) dataList.get(position);

            viewHolder.sentenceView.setText(item.getSentence());
            viewHolder.answerView.setText(item.getAnswer());
            viewHolder.expectedView.setText(item.getExpected());

            // Unlocked rows show the raw sentence with its ___ marker; locked rows show the answer
            // in place of every ___.
            if (answerLocked == false) {
                viewHolder.sentenceView.setText(String.format("%s", item.getSentence()));
            } else {
                viewHolder.sentenceView.setText(String.format("%s", item.getSentence().replace("___", item.getAnswer())));
            }

            viewHolder.expectedView.setText(String.format("答案：%s", item.getExpected().trim()));

            // Graded colouring spans the first occurrence of the answer in the shown sentence. For
            // 'I ___ apples' with answer eat the text is 'I eat apples', so the span runs from 2
            // to 5. A wrong answer uses miscPulse and shows the expected line; a right one uses
            // miscSpin and hides it.
            if (answerLocked) {
                SpannableString spannableString = new SpannableString(viewHolder.sentenceView.getText().toString());
                int startIndex = viewHolder.sentenceView.getText().toString().indexOf(item.getAnswer());
                int endIndex = startIndex + item.getAnswer().length();
                if (!item.getAnswer().equals("") && !item.getAnswer().equals(item.getExpected())) {
                    spannableString.setSpan(new ForegroundColorSpan(getHostResources().getColor(R.color.miscPulse)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);
                    viewHolder.expectedView.setVisibility(View.VISIBLE);
                } else {
                    spannableString.setSpan(new ForegroundColorSpan(getHostResources().getColor(R.color.miscSpin)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);
                    viewHolder.expectedView.setVisibility(View.GONE);
                }
                viewHolder.sentenceView.setText(spannableString);
            } else {
                viewHolder.expectedView.setVisibility(View.GONE);
            }

            // Tapping a filled sentence makes visible every chip whose tag equals the answer,
            // empties the answer and restores the sentence with its ___. An empty answer does
            // nothing, and answerLocked is not checked here.
            viewHolder.sentenceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!item.getAnswer().equals("")) {
                        for (int i = 0; i < flowLayout.getChildCount(); i++) {
                            if (flowLayout.getChildAt(i).getTag().equals(item.getAnswer())) {
                                flowLayout.getChildAt(i).setVisibility(View.VISIBLE);
                                item.setAnswer("");
                                viewHolder.sentenceView.setText(item.getSentence());
                            }
                        }
                    }
                }
            });

            // Each row is a drop target: a drag is accepted at start only if it carries plain
            // text, and the row tints light grey while a drag hovers over it.
            convertView.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    switch (event.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            // Determine if this View can accept the dragged data.
                            if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                                return true;
                            } else {
                                return false;
                            }
                        case DragEvent.ACTION_DRAG_ENTERED:
                            v.setBackgroundColor(Color.LTGRAY);
                            return true;
                        case DragEvent.ACTION_DRAG_LOCATION:
                            return true;
                        case DragEvent.ACTION_DRAG_EXITED:
                            v.setBackgroundColor(Color.WHITE);
                            return true;
                        case DragEvent.ACTION_DROP:
                            String text = event.getClipData().getItemAt(0).getText().toString();
                            // Dropping onto an already filled blank first shows its previous chip
                            // again. Only the first hidden chip with that text becomes
                            // visible.
                            if (!item.getAnswer().equals("")) {
                                for (int i = 0; i < flowLayout.getChildCount(); i++) {
                                    if (flowLayout.getChildAt(i).getTag().equals(item.getAnswer())
                                            && flowLayout.getChildAt(i).getVisibility() != View.VISIBLE) {
                                        flowLayout.getChildAt(i).setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                            }
                            // The dropped text replaces every ___ in the shown sentence and is
                            // highlighted in blue at its first occurrence. That matches the filled
                            // blank unless the same text appears earlier in the sentence. The chip
                            // in dragHintView is then hidden; answerLocked does not block drops.
                            item.setAnswer(text);
                            viewHolder.sentenceView.setText(item.getSentence().replace("___", text));
                            v.setBackgroundColor(Color.WHITE);
                            SpannableString spannableString = new SpannableString(viewHolder.sentenceView.getText().toString());
                            int startIndex = viewHolder.sentenceView.getText().toString().indexOf(item.getAnswer());
                            int endIndex = startIndex + item.getAnswer().length();
                            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new UnderlineSpan(), startIndex, endIndex, 0);
                            viewHolder.sentenceView.setText(spannableString);
                            dragHintView.setVisibility(View.GONE);
                            return true;
                        // No cleanup is done here, because the row background is already reset on
                        // exit or drop.
                        case DragEvent.ACTION_DRAG_ENDED:
                            return true;
                        default:
                            break;
                    }
                    return false;
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's three text views so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView sentenceView;
        public TextView answerView;
        public TextView expectedView;

        public ViewHolder(TextView sentenceView, TextView answerView, TextView expectedView) {
            this.sentenceView = sentenceView;
            this.answerView = answerView;
            this.expectedView = expectedView;
        }
    }

    /**
     * Holds one sentence's state: sentence is the text with its ___ blank, expected the correct
     * option, answer the chip text placed so far or the empty string, and blankText the text after
     * the caret in the source line.
     */
    public static class FillBlankItem {
        public String answer;
        public String sentence;
        public String expected;
        public String blankText;

        public String getAnswer() {
            return answer;
        }

        public String getSentence() {
            return sentence;
        }

        public String getExpected() {
            return expected;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setBlankText(String blankText) {
            this.blankText = blankText;
        }

        public void setExpected(String expected) {
            this.expected = expected;
        }

        public void setSentence(String sentence) {
            this.sentence = sentence;
        }
    }
}
