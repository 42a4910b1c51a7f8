/*
 * Runs one fill-in-the-blank question in which the caption is split on "^" into sentence rows and
 * the header is split on "^" into the answer words. setQuestionData picks the question, and
 * setupContent builds one AnswerItem per row, records where each row's "____" blanks sit, shows
 * the words in a word bank and binds the rows to AnswerAdapter. The user long-presses a bank word
 * and drops it on a row to fill that row's blanks, taps a sentence to send its words back, resets
 * with the primary button and submits with the secondary button. Submitting grades the rows, saves
 * the joined inputs with setIcon and calls setEnabled(true). When setupContent runs on a question
 * that is already enabled, it rebuilds the rows from those saved inputs and colours each word by
 * correctness. The adapter and all listeners share currentQuestion, answerItems, blankPositions
 * and draggedView, so setupContent must run before any of them fires.
 */
package app.exercise;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.R;
import adapter.BaseListAdapter;
import app.base.BaseFragment;
import app.toast.ToastHelper;
import app.ui.binding.SearchPanelBinding;
import app.util.DensityUtils;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

/**
 * Fragment that owns the word bank in binding.tagFlow and the sentence list in binding.answerList,
 * and keeps them in step as words move between the two.
 */
public class AnswerFragment extends BaseFragment {
    private SearchPanelBinding binding;
    /**
     * One entry per caption segment, in caption order, so index i here matches index i of
     * blankPositions and the adapter's row position.
     */
    private ArrayList<AnswerItem> answerItems;
    private AnswerAdapter adapter;
    /**
     * Bank word that was most recently long-pressed; a successful drop hides this view, so it must
     * be set by the long-press before any drop arrives.
     */
    private TextView draggedView;
    /**
     * For each segment, either "n" (offset of its only "____") or "first_last" (offsets of its
     * first and last "____"); the adapter parses these to place colour spans.
     */
    private ArrayList<String> blankPositions;
    /**
     * Question currently shown; getEnabled() true means it has already been submitted, and every
     * listener checks this before changing anything.
     */
    private ExerciseItem currentQuestion;
    private ImageOptions imageOptions;
    ArrayList<ExerciseItem> questionItems;
    private int position;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = SearchPanelBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the binding is null, so code that still touches binding.tagFlow or the
        // buttons would throw.
        binding = null;
    }

    @Override
    public void onViewCreated() {
        // Reset: every bank word becomes visible again and every row's inputs are cleared, but
        // only while the question is unanswered.
        binding.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentQuestion.getEnabled()) {
                    for (int i = 0; i < binding.tagFlow.getChildCount(); i++) {
                        binding.tagFlow.getChildAt(i).setVisibility(View.VISIBLE);
                    }
                    // Only two-blank rows (secondAnswer not null) have their second input cleared;
                    // on single-blank rows the second input stays "" from setupContent.
                    for (int m = 0; m < answerItems.size(); m++) {
                        answerItems.get(m).setUserInput("");
                        if (answerItems.get(m).getSecondAnswer() != null) {
                            answerItems.get(m).setSecondUserInput("");
                        }
                    }
                    // Rebinding makes getView show each row's bare prompt again, because the
                    // inputs are now empty and the question is still unanswered.
                    adapter.notifyDataSetChanged();
                }
            }

        });
        // Submit: refuses while any blank is empty, then locks the question, grades it and saves
        // what the user entered.
        binding.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentQuestion.getEnabled()) {
                    // decide drops to 0 as soon as any required input is empty; a two-blank row
                    // needs both of its inputs.
                    int decide = 1;
                    for (int j = 0; j < answerItems.size(); j++) {
                        if (answerItems.get(j).getSecondAnswer() == null) {
                            if (answerItems.get(j).getUserInput().isEmpty()) {
                                decide = 0;
                            }
                        } else {
                            if (answerItems.get(j).getUserInput().isEmpty()
                                    || answerItems.get(j).getSecondUserInput().isEmpty()) {
                                decide = 0;
                            }
                        }
                    }
                    // Incomplete answers show a toast and leave the question unlocked, so the user
                    // can keep filling blanks.
                    if (decide == 0) {
                        ToastHelper.showShort("未作答完毕！");
                        return;
                    } else {
                        // The question is marked enabled before the adapter is refreshed, so
                        // getView takes its answered branch and colours the words, and the
                        // long-press, click and drop handlers stop accepting input.
                        currentQuestion.setEnabled(true);
                        // The user's words are joined with "^" in caption order, and a two-blank
                        // segment adds both words. For inputs "a", ("b","c"), "d" this gives
                        // "a^b^c^d". setupContent later splits this back when the question is
                        // shown as answered.
                        String userans = "";
                        int number = 1;
                        for (int n = 0; n < answerItems.size(); n++) {
                            if (answerItems.get(n).getSecondAnswer() == null) {
                                if (n < answerItems.size() - 1) {
                                    userans += answerItems.get(n).getUserInput() + "^";
                                } else {
                                    userans += answerItems.get(n).getUserInput();
                                }
                                // Grading uses exact String.equals, so a difference in case or
                                // spacing counts as wrong; number stays 1 only if every blank
                                // matches.
                                if (!answerItems.get(n).getUserInput().equals(answerItems.get(n).getAnswer())) {
                                    number = 0;
                                }
                            } else {
                                if (n < answerItems.size() - 1) {
                                    userans += answerItems.get(n).getUserInput() + "^" + answerItems.get(n).getSecondUserInput() + "^";
                                } else {
                                    userans += answerItems.get(n).getUserInput() + "^" + answerItems.get(n).getSecondUserInput();
                                }
                                if (!answerItems.get(n).getUserInput().equals(answerItems.get(n).getAnswer())
                                        || !answerItems.get(n).getSecondUserInput().equals(answerItems.get(n).getSecondAnswer())) {
                                    number = 0;
                                }
                            }
                        }

                        // The joined string is stored with setIcon, and setupContent's answered
                        // branch splits it back into per-row inputs.
                        currentQuestion.setIcon(userans);
                        // The visible flag records the result of the whole question: true only
                        // when every blank matched.
                        if (number != 0) {
                            currentQuestion.setVisible(true);
                            onAnswerCorrect();
                        } else {
                            currentQuestion.setVisible(false);
                            onAnswerWrong();
                        }
                        adapter.notifyDataSetChanged(); // 刷新适配器
                    }
                }
            }
        });
    }

    /**
     * Must be called before setupContent; lastPosition is not stored.
     */
    public void setQuestionData(ArrayList<ExerciseItem> questionItems, int position, int lastPosition) {
        // Only the list and index are kept; setupContent reads both and rejects an index outside
        // the list.
        this.questionItems = questionItems;
        this.position = position;
    }

    @Override
    public void setupContent() {
        // A missing list or an out-of-range index shows a toast and builds nothing, leaving the
        // previous rows and bank untouched.
        if (questionItems == null) {
            ToastHelper.showLong("数据下标错误！");
            return;
        } else if (position < 0 || position >= questionItems.size()) {
            ToastHelper.showLong("数据下标错误！");
            return;
        }

        // Image options are 120dp square with 5dp rounded corners, and layout_header is used both
        // while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120)) //图片大小
                .setRadius(DensityUtil.dip2px(5)) //ImageView圆角半径
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(R.drawable.layout_header)//加载中默认显示图片
                .setFailureDrawableId(R.drawable.layout_header)//加载失败后默认显示图片
                .build();

        // Every later step reads from this question, and the adapter and listeners use this same
        // reference.
        currentQuestion = questionItems.get(position);
        currentQuestion.setLabel(currentQuestion.getCaption().replace("_________", "________"));
        // Both calls read getCaption(), so the label that ends up stored is the caption with each
        // eight-underscore run cut to four.
        currentQuestion.setLabel(currentQuestion.getCaption().replace("________", "____"));
        // Sorted copy of the answer words, used for the bank so that the bank order does not give
        // away the answer order.
        String[] headerItems = currentQuestion.getHeader().split("\\^");
        // Unsorted copy of the same words; these are the correct answers in caption order.
        String[] userInput = currentQuestion.getHeader().split("\\^");
        Arrays.sort(headerItems);
        List<String> headerItemsList = Arrays.asList(headerItems);
        // Each "^"-separated part of the caption becomes one list row.
        String[] tempItems = currentQuestion.getCaption().split("\\^");
        blankPositions = new ArrayList<>();
        // Example: segment "I ____ to ____ ." has indexOf 2 and lastIndexOf 10, so "2_10" is
        // stored; "He ____ ." has both equal to 3, so "3" is stored.
        for (String tempItem : tempItems) {
            if (tempItem.indexOf("____") == tempItem.lastIndexOf("____")) {
                blankPositions.add("" + tempItem.indexOf("____"));
            } else {
                int firstPosition = tempItem.indexOf("____");
                int secondPosition = tempItem.lastIndexOf("____");
                blankPositions.add(firstPosition + "_" + secondPosition);
            }
        } //获取填空位置
        // Unanswered question: the rows start empty and the word bank is built.
        if (!currentQuestion.getEnabled()) { //答案未获取
            // Only the word count is compared with the segment count before indexing; a two-blank
            // segment uses two words from the answer array.
            if (userInput.length >= tempItems.length) {
                answerItems = new ArrayList<>();
                // k counts the two-blank segments passed so far, so segment i's first answer is
                // userInput[i + k]. For segments single, double, single and header "a^b^c^d", this
                // gives a; b and c; then d.
                int k = 0;
                for (int i = 0; i < tempItems.length; i++) {
                    if (!blankPositions.get(i).contains("_")) {  //一个填空
                        AnswerItem feedQuestion = new AnswerItem();
                        feedQuestion.setPrompt(tempItems[i]);
                        feedQuestion.setSecondInput("");
                        feedQuestion.setUserInput("");
                        feedQuestion.setSecondUserInput("");
                        // With k at 0, i and i + k are the same index, so both branches pick the
                        // same word.
                        if (k == 0) {
                            feedQuestion.setAnswer(userInput[i]);
                        } else {
                            feedQuestion.setAnswer(userInput[i + k]);
                        }

                        answerItems.add(feedQuestion);
                    } else {  //两个填空
                        AnswerItem feedQuestion = new AnswerItem();
                        feedQuestion.setPrompt(tempItems[i]);
                        feedQuestion.setUserInput("");
                        feedQuestion.setSecondUserInput("");
                        feedQuestion.setSecondInput("");
                        if (k == 0) {
                            feedQuestion.setAnswer(userInput[i]);
                            feedQuestion.setSecondAnswer(userInput[i + 1]);
                        } else {
                            feedQuestion.setAnswer(userInput[i + k]);
                            feedQuestion.setSecondAnswer(userInput[i + 1 + k]);
                        }
                        // Every later segment now shifts one further into the answer array.
                        k++;
                        answerItems.add(feedQuestion);
                    }
                }

                // One bank TextView per sorted header word; duplicate words get separate views
                // with the same tag.
                for (int i = 0; i < headerItemsList.size(); i++) {
                    TextView textView = new TextView(getContext());
                    // The tag holds the word itself; the drag payload and the return-to-bank
                    // lookups both match on it.
                    textView.setTag(headerItemsList.get(i));
                    textView.setTextColor(Color.parseColor("#ffffff"));  //部分词语文字颜色设置
                    textView.setHeight(DensityUtils.dpToPx(getContext(), 38.0F));
                    if (isLongText(headerItemsList.get(i))) {
                        textView.setTextSize(DensityUtils.dpToPx(getContext(), 6.0F));
                    } else {
                        textView.setTextSize(DensityUtils.dpToPx(getContext(), 7.0F));
                    }
                    textView.setText(headerItemsList.get(i));
                    // 设置布局参数，使得TextView的大小根据其内容自适应
                    ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    layoutParams.setMargins(
                            DensityUtils.dpToPx(getContext(), 5.0F),
                            DensityUtils.dpToPx(getContext(), 5.0F),
                            DensityUtils.dpToPx(getContext(), 5.0F),
                            DensityUtils.dpToPx(getContext(), 5.0F)
                    );

                    textView.setLayoutParams(layoutParams);

                    // 设置背景、内边距等样式
                    textView.setBackgroundResource(R.dimen.basic_elevation);
                    textView.setGravity(Gravity.CENTER); // 设置文本居中
                    textView.setMinWidth(DensityUtils.dpToPx(getContext(), 40.0F)); // 设置最小宽度以确保足够大
                    textView.setMinHeight(DensityUtils.dpToPx(getContext(), 38.0F));
                    textView.setPadding(
                            DensityUtils.dpToPx(getContext(), 5.0F),
                            0,
                            DensityUtils.dpToPx(getContext(), 5.0F),
                            0
                    ); // 设置内边距

                    // 设置拖动监听器
                    textView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            // Dragging starts only while unanswered. The word travels as
                            // plain-text ClipData, which the row's DRAG_STARTED check requires,
                            // and the view is remembered so that the drop can hide it.
                            if (!currentQuestion.getEnabled()) {
                                TextView textView = (TextView) v;
                                draggedView = textView;
                                ClipData.Item item = new ClipData.Item((String) v.getTag());
                                ClipData dragData = new ClipData("",
                                        new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                                View.DragShadowBuilder shadow = new View.DragShadowBuilder(v);
                                v.startDrag(dragData, shadow, null, 0);
                                return true;
                            } else {
                                return false;
                            }
                        }
                    });

                    // The bank view is added to tagFlow; hiding and showing views here is how
                    // words move out of and back into the bank.
                    binding.tagFlow.addView(textView);
                }
                // The adapter gets the same list object, so changes made to items in the listeners
                // show up after notifyDataSetChanged.
                adapter = new AnswerAdapter(getContext(), answerItems);
                binding.answerList.setAdapter(adapter);
            } else {
                ToastHelper.showShort("数据初始化失败!");
            }
        } else {
            // The saved inputs from submit, split on "^" in caption order, with two entries for
            // each two-blank segment.
            String[] picArrays = currentQuestion.getIcon().split("\\^");
            if (userInput.length >= tempItems.length) {
                answerItems = new ArrayList<>();
                int k = 0;
                for (int i = 0; i < tempItems.length; i++) {
                    if (!blankPositions.get(i).contains("_")) {
                        AnswerItem feedQuestion = new AnswerItem();
                        feedQuestion.setPrompt(tempItems[i]);
                        feedQuestion.setSecondInput("");
                        // The saved inputs use the same i + k indexing as the answers, so each
                        // input lines up with its answer word.
                        feedQuestion.setUserInput(picArrays[i + k]);
                        feedQuestion.setSecondUserInput("");
                        if (k == 0) {
                            feedQuestion.setAnswer(userInput[i]);
                        } else {
                            feedQuestion.setAnswer(userInput[i + k]);
                        }
                        answerItems.add(feedQuestion);
                    } else {
                        AnswerItem feedQuestion = new AnswerItem();
                        feedQuestion.setPrompt(tempItems[i]);

                        feedQuestion.setSecondInput("");

                        if (k == 0) {
                            feedQuestion.setUserInput(picArrays[i]);
                            feedQuestion.setSecondUserInput(picArrays[i + 1]);
                            feedQuestion.setAnswer(userInput[i]);
                            feedQuestion.setSecondAnswer(userInput[i + 1]);
                        } else {
                            feedQuestion.setUserInput(picArrays[i + k]);
                            feedQuestion.setSecondUserInput(picArrays[i + 1 + k]);
                            feedQuestion.setAnswer(userInput[i + k]);
                            feedQuestion.setSecondAnswer(userInput[i + 1 + k]);
                        }
                        k++;
                        answerItems.add(feedQuestion);
                    }
                }
                // No word bank is built for an answered question; the rows only display the
                // result.
                adapter = new AnswerAdapter(getContext(), answerItems);
                binding.answerList.setAdapter(adapter);
            } else {
                ToastHelper.showShort("数据初始化失败!");
            }
        }
    }

    /**
     * Builds one row per AnswerItem. It reads currentQuestion and blankPositions from the
     * fragment, so setupContent must have set them first.
     */
    private class AnswerAdapter extends BaseListAdapter {
        AnswerAdapter(Context context, List<AnswerItem> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is simply its position in answerItems.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view;
            final ViewHolder holder;
            // A new row inflates the layout and caches its three TextViews in a ViewHolder; a
            // recycled row reuses the cached holder.
            if (convertView == null) {
                view = inflater.inflate(R.layout.layout_sentence_row, parent, false);
                TextView sentenceView = view.findViewById(R.id.idSentence);
                TextView inputView = view.findViewById(R.id.idInput);
                TextView answerView = view.findViewById(R.id.idAnswer);

                holder = new ViewHolder(sentenceView, inputView, answerView);

                view.setTag(holder);
            } else {
                view = convertView;
                holder = (ViewHolder) view.getTag();
            }
            // The item is final because the click and drag listeners created below close over it
            // and change it directly.
            final AnswerItem item = (AnswerItem) items.get(position);
            holder.sentenceView.setText(item.getPrompt());
            // inputView shows the first input only; a two-blank row's second input appears only
            // inside the sentence.
            holder.inputView.setText(item.getUserInput());
            if (item.getSecondAnswer() != null) {
                holder.answerView.setText(item.getAnswer() + "  " + item.getSecondAnswer());
            } else {
                holder.answerView.setText(item.getAnswer());
            }
            // Unanswered rows show the raw prompt; answered rows show the prompt with the saved
            // words put into the blanks.
            if (!currentQuestion.getEnabled()) {
                holder.sentenceView.setText(item.getPrompt());
            } else {
                if (!item.getSecondUserInput().isEmpty()) {
                    holder.sentenceView.setText(item.getPrompt().replaceFirst("____", item.getUserInput()).replace("____", item.getSecondUserInput()));
                } else {
                    holder.sentenceView.setText(item.getPrompt().replace("____", item.getUserInput()));
                }
            }

            // The answer line is rebuilt here with the "答案：" prefix, replacing the text set just
            // above.
            if (item.getSecondAnswer() == null) {
                holder.answerView.setText("答案：" + item.getAnswer().trim());
            } else {
                holder.answerView.setText("答案：" + item.getAnswer().trim() + "  " + item.getSecondAnswer());
            }

            // Answered rows colour each filled word: R.color.pulse with the answer line shown if
            // it is wrong, R.color.spin with the answer line hidden otherwise.
            if (currentQuestion.getEnabled() == true) {
                if (item.getSecondAnswer() == null) {
                    SpannableString spannableString = new SpannableString(holder.sentenceView.getText().toString());
                    // The blank's offset is also where the inserted word begins, so the span
                    // covers [offset, offset + word length).
                    int startIndex = Integer.parseInt(blankPositions.get(position));  // 要设置样式的起始位置
                    int endIndex = startIndex + item.getUserInput().length();    // 要设置样式的结束位置

                    // 设置文字颜色
                    if (!item.getUserInput().isEmpty() && !item.getUserInput().equals(item.getAnswer())) {
                        // A wrong word is coloured pulse and underlined, and the correct answer
                        // line is shown.
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pulse, null)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        UnderlineSpan underlineSpan = new UnderlineSpan();
                        spannableString.setSpan(underlineSpan, startIndex, endIndex, 0);
                        holder.answerView.setVisibility(View.VISIBLE);  //回答错误则显示提示信息
                    } else {
                        // An empty input also lands here, giving a zero-length span and a hidden
                        // answer line.
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.spin, null)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        UnderlineSpan underlineSpan = new UnderlineSpan();
                        spannableString.setSpan(underlineSpan, startIndex, endIndex, 0);
                        holder.answerView.setVisibility(View.GONE);  //回答正确则不显示提示信息
                    }


                    holder.sentenceView.setText(spannableString);
                } else {
                    SpannableString spannableString = new SpannableString(holder.sentenceView.getText().toString());
                    int startIndex1 = Integer.parseInt(blankPositions.get(position).split("_")[0]);  // 要设置样式的起始位置
                    int endIndex1 = startIndex1 + item.getUserInput().length();    // 要设置样式的结束位置
                    int startIndex2 = Integer.parseInt(blankPositions.get(position).split("_")[1]) - 4 + (endIndex1 - startIndex1); // 要设置样式的起始位置
                    int endIndex2 = startIndex2 + item.getSecondUserInput().length();    // 要设置样式的结束位置

                    // 设置文字颜色
                    if (!item.getUserInput().isEmpty() && !item.getUserInput().equals(item.getAnswer())) {
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pulse, null)), startIndex1, endIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        UnderlineSpan underlineSpan = new UnderlineSpan();
                        spannableString.setSpan(underlineSpan, startIndex1, endIndex1, 0);
                        holder.answerView.setVisibility(View.VISIBLE);  //回答错误则显示提示信息
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.spin, null)), startIndex1, endIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        UnderlineSpan underlineSpan = new UnderlineSpan();
                        spannableString.setSpan(underlineSpan, startIndex1, endIndex1, 0);
                        holder.answerView.setVisibility(View.GONE);  //回答正确则不显示提示信息
                    }

                    // The second word is coloured separately, so one half of the row can be right
                    // and the other wrong.
                    if (!item.getSecondUserInput().isEmpty() && !item.getSecondUserInput().equals(item.getSecondAnswer())) {
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.pulse, null)), startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        UnderlineSpan underlineSpan = new UnderlineSpan();
                        spannableString.setSpan(underlineSpan, startIndex2, endIndex2, 0);
                        holder.answerView.setVisibility(View.VISIBLE);
                    } else {
                        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.spin, null)), startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        UnderlineSpan underlineSpan = new UnderlineSpan();
                        spannableString.setSpan(underlineSpan, startIndex2, endIndex2, 0);
                        // The answer line stays hidden only when both words match; if the first
                        // word is wrong, it is shown again here.
                        if (item.getUserInput().equals(item.getAnswer())) {
                            holder.answerView.setVisibility(View.GONE);
                        } else {
                            holder.answerView.setVisibility(View.VISIBLE);
                        }
                    }
                    holder.sentenceView.setText(spannableString);
                }
            } else {
                // Rows of an unanswered question never show the correct answer.
                holder.answerView.setVisibility(View.GONE);
            }

            // Tapping an unanswered sentence empties its blanks and makes their words visible in
            // the bank again.
            holder.sentenceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!currentQuestion.getEnabled()) {
                        if (item.getSecondAnswer() == null) {
                            if (!TextUtils.isEmpty(item.getUserInput())) {
                                // After the first matching tag clears the input, the later
                                // comparisons are against "", so only the first bank view holding
                                // that word is restored.
                                for (int i = 0; i < binding.tagFlow.getChildCount(); i++) {
                                    if (binding.tagFlow.getChildAt(i).getTag().equals(item.getUserInput())) {
                                        binding.tagFlow.getChildAt(i).setVisibility(View.VISIBLE);
                                        item.setUserInput("");
                                        holder.sentenceView.setText(item.getPrompt());
                                    }
                                }
                            }
                        } else {
                            if (!item.getUserInput().isEmpty()) {
                                for (int i = 0; i < binding.tagFlow.getChildCount(); i++) {
                                    if (binding.tagFlow.getChildAt(i).getTag().equals(item.getUserInput())) {
                                        binding.tagFlow.getChildAt(i).setVisibility(View.VISIBLE);
                                        item.setUserInput("");
                                        holder.sentenceView.setText(item.getPrompt());
                                    }
                                }
                            }
                            // The second blank is emptied in its own pass, so a two-blank row can
                            // return both of its words in one tap.
                            if (!item.getSecondUserInput().isEmpty()) {
                                for (int i = 0; i < binding.tagFlow.getChildCount(); i++) {
                                    if (binding.tagFlow.getChildAt(i).getTag().equals(item.getSecondUserInput())) {
                                        binding.tagFlow.getChildAt(i).setVisibility(View.VISIBLE);
                                        item.setSecondUserInput("");
                                        holder.sentenceView.setText(item.getPrompt());
                                    }
                                }
                            }
                        }
                    }
                }
            });
            // Each row is a drop target for bank words; the listener is reattached on every bind
            // so that it captures the row's current item.
            view.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    switch (event.getAction()) {
                        // The row accepts a drag only if the clip carries plain text, which is
                        // what the bank's long-press sends.
                        case DragEvent.ACTION_DRAG_STARTED:
                            // 确定视图可以接受拖放
                            return event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);

                        // Gray while a word hovers over the row, set back to opaque white when it
                        // leaves or lands.
                        case DragEvent.ACTION_DRAG_ENTERED:
                            // 视图进入拖放区域
                            v.setBackgroundColor(0xFFCCCCCC); // 改变背景颜色，表示可以接受拖放
                            return true;

                        case DragEvent.ACTION_DRAG_LOCATION:
                            return true;

                        case DragEvent.ACTION_DRAG_EXITED:
                            // 视图离开拖放区域
                            v.setBackgroundColor(0xFFFFFFFF); // 恢复背景颜色
                            return true;

                        case DragEvent.ACTION_DROP:
                            // 视图接收到拖放数据
                            if (item.getSecondUserInput().isEmpty() || item.getUserInput().isEmpty()) {
                                ClipData.Item dropData = event.getClipData().getItemAt(0);
                                String dragData = dropData.getText().toString();
                                if (item.getSecondAnswer() == null) {
                                    // Dropping onto an already filled single blank makes every
                                    // bank view whose tag matches the old word visible again
                                    // before the new word replaces it.
                                    if (!item.getUserInput().isEmpty()) {
                                        for (int i = 0; i < binding.tagFlow.getChildCount(); i++) {
                                            if (binding.tagFlow.getChildAt(i).getTag().equals(item.getUserInput())) {
                                                binding.tagFlow.getChildAt(i).setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }

                                if (item.getSecondAnswer() == null) {
                                    item.setUserInput(dragData);
                                    // The new text is always built from the bare prompt, so an
                                    // earlier word is overwritten rather than added.
                                    holder.sentenceView.setText(item.getPrompt().replace("____", dragData));
                                    v.setBackgroundColor(0xFFFFFFFF); // 恢复背景颜色

                                    // The new word starts where the blank was, so the blue
                                    // underlined span runs from the stored offset for the word's
                                    // length.
                                    int startIndex = Integer.parseInt(blankPositions.get(position));  // 要设置样式的起始位置
                                    int endIndex = startIndex + item.getUserInput().length();    // 要设置样式的结束位置

                                    SpannableString spannableString = new SpannableString(holder.sentenceView.getText().toString());
                                    spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                    UnderlineSpan underlineSpan = new UnderlineSpan();
                                    spannableString.setSpan(underlineSpan, startIndex, endIndex, 0);
                                    holder.sentenceView.setText(spannableString);

                                    // The dragged word leaves the bank until it is returned by a
                                    // tap, a reset or being replaced.
                                    draggedView.setVisibility(View.GONE);

                                } else if (item.getSecondAnswer() != null) {
                                    // Blanks fill left to right: the first drop fills the first
                                    // blank, and a later drop fills the second.
                                    if (item.getUserInput().isEmpty()) {
                                        item.setUserInput(dragData);
                                        holder.sentenceView.setText(item.getPrompt().replaceFirst("____", dragData));
                                        v.setBackgroundColor(0xFFFFFFFF); // 恢复背景颜色

                                        int startIndex = Integer.parseInt(blankPositions.get(position).split("_")[0]);  // 要设置样式的起始位置
                                        int endIndex = startIndex + item.getUserInput().length();    // 要设置样式的结束位置

                                        SpannableString spannableString = new SpannableString(holder.sentenceView.getText().toString());
                                        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        UnderlineSpan underlineSpan = new UnderlineSpan();
                                        spannableString.setSpan(underlineSpan, startIndex, endIndex, 0);
                                        holder.sentenceView.setText(spannableString);

                                        draggedView.setVisibility(View.GONE);
                                    } else {
                                        // Only one "____" is left in the current text at this
                                        // point, so replace fills just the second blank.
                                        item.setSecondUserInput(dragData);
                                        holder.sentenceView.setText(holder.sentenceView.getText().toString().replace("____", dragData));
                                        v.setBackgroundColor(0xFFFFFFFF); // 恢复背景颜色
                                        int startIndex1 = Integer.parseInt(blankPositions.get(position).split("_")[0]);  // 要设置样式的起始位置
                                        int endIndex1 = startIndex1 + item.getUserInput().length();    // 要设置样式的结束位置
                                        // Same shift as in the answered display: the second offset
                                        // moves by the first word's length minus 4.
                                        int startIndex2 = Integer.parseInt(blankPositions.get(position).split("_")[1]) - 4 + (endIndex1 - startIndex1); // 要设置样式的起始位置
                                        int endIndex2 = startIndex2 + item.getSecondUserInput().length();    // 要设置样式的结束位置

                                        SpannableString spannableString = new SpannableString(holder.sentenceView.getText().toString());
                                        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex1, endIndex1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        UnderlineSpan underlineSpan1 = new UnderlineSpan();
                                        spannableString.setSpan(underlineSpan1, startIndex1, endIndex1, 0);

                                        spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex2, endIndex2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                                        UnderlineSpan underlineSpan2 = new UnderlineSpan();
                                        spannableString.setSpan(underlineSpan2, startIndex2, endIndex2, 0);

                                        holder.sentenceView.setText(spannableString);


                                        draggedView.setVisibility(View.GONE);
                                    }
                                }

                            }

                            // A drop is reported as handled even when it was ignored because both
                            // blanks were full.
                            return true;
                        case DragEvent.ACTION_DRAG_ENDED:
                            // 拖放操作结束
                            return true;

                        default:
                            break;
                    }
                    // Other drag actions are not handled and report false.
                    return false;
                }
            });
            return view;
        }
    }

    /**
     * One sentence row: its prompt segment, the correct word or words, and what the user has
     * placed there.
     */
    private static class AnswerItem {
        private String userInput;
        private String prompt;
        private String answer;
        private String secondUserInput;
        /**
         * Stays null for single-blank rows; the code checks for null to tell one-blank rows from
         * two-blank rows.
         */
        private String secondAnswer;
        private String secondInput;

        public String getUserInput() {
            return userInput;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setSecondInput(String secondInput) {
            this.secondInput = secondInput;
        }

        public String getAnswer() {
            return answer;
        }

        public void setSecondAnswer(String secondAnswer) {
            this.secondAnswer = secondAnswer;
        }

        public String getSecondAnswer() {
            return secondAnswer;
        }

        public void setUserInput(String userInput) {
            this.userInput = userInput;
        }

        public void setSecondUserInput(String secondUserInput) {
            this.secondUserInput = secondUserInput;
        }

        public void setPrompt(String prompt) {
            this.prompt = prompt;
        }

        public String getSecondUserInput() {
            return secondUserInput;
        }
    }

    /**
     * Caches a row's three TextViews so that a recycled row skips findViewById.
     */
    private static class ViewHolder {
        public TextView sentenceView;
        /**
         * Shows the row's first user input as plain text.
         */
        public TextView inputView;
        public TextView answerView;

        ViewHolder(TextView sentenceView, TextView inputView, TextView answerView) {
            this.sentenceView = sentenceView;
            this.inputView = inputView;
            this.answerView = answerView;
        }

    }
}
