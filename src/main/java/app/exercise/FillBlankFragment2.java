/*
 * Shows one fill-in-the-blank exercise from a list. setData stores the list and index, and
 * refreshView builds one BlankItem per content line. While the item is not yet submitted,
 * refreshView also builds a row of draggable option tags. Long-pressing a tag starts a plain-text
 * drag, and dropping it on a list row writes that text into the row's BlankItem and hides the tag;
 * clicking a filled row gives its tag back. The primary button clears every answer. The secondary
 * button requires all blanks filled, joins the answers with "^" into the item's icon field, marks
 * the item enabled and reports whether all matched.
 */
package app.exercise;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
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

import adapter.BaseListAdapter;
import app.base.BaseFragment;
import app.ui.binding.SearchPanelBinding;
import app.res2.DimenIds;
import app.res2.IdRes;
import app.res2.LayoutIds;
import app.res2.LayoutIds2;
import app.res2.MiscIds;
import app.toast.ToastHelper;
import app.util.DensityUtils;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

/**
 * The button, row and drag handlers all read currentItem, blanks, adapter and binding at event
 * time, so they depend on refreshView having run for a valid position.
 */
public class FillBlankFragment2 extends BaseFragment {

    public BlankAdapter adapter;
    /**
     * One entry per content line, in the same order as the list rows and as the unsorted header
     * pieces that give each expected answer.
     */
    public ArrayList<BlankItem> blanks;
    /**
     * Raw list of exercises; refreshView casts the element at position to ExerciseItem.
     */
    public ArrayList questions;
    public SearchPanelBinding binding;
    public ExerciseItem currentItem;
    public int position;
    /**
     * Tag view from the most recent long press; a drop hides this view, whichever row receives it.
     */
    public TextView selectedView;
    /**
     * Header pieces in sorted order, one tag per piece, backed by the sorted icons array.
     */
    public List options;
    public ImageOptions imageOptions;

    /**
     * Caches a row's three text views in the row's tag so a recycled row skips findViewById.
     */
    public static class BlankViewHolder {
        public TextView questionView;
        public TextView answerView;
        public TextView resultView;

        public BlankViewHolder(TextView question, TextView answer, TextView result) {
            this.questionView = question;
            this.answerView = answer;
            this.resultView = result;
        }
    }

    /**
     * text is the question with a "___" slot, answer is the expected header piece and userAnswer
     * is the placed tag text, where an empty string means the blank is still unfilled.
     */
    public static class BlankItem {
        public String userAnswer;
        public String text;
        public String answer;

        public String getUserAnswer() {
            return this.userAnswer;
        }

        public String getText() {
            return this.text;
        }

        public String getAnswer() {
            return this.answer;
        }

        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setText(String text) {
            this.text = text;
        }

        public BlankItem() {}
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed view hierarchy; onCreateView inflates a new
        // binding.
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned root itself.
        binding = SearchPanelBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void refreshView() {
        // A null list or an out-of-range index shows a long toast and builds nothing.
        if (questions == null || position < 0 || position >= questions.size()) {
            ToastHelper.showLong("数据下标错误！");
        } else {
            imageOptions = new ImageOptions.Builder()
                    .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                    .setRadius(DensityUtil.dip2px(5))
                    .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                    .setLoadingDrawableId(LayoutIds2.layoutHeader)
                    .setFailureDrawableId(LayoutIds2.layoutHeader)
                    .build();
            currentItem = (ExerciseItem) questions.get(position);
            // The header is split on "^" twice: icons is sorted for tag order, while answers keeps
            // the original order so answers[i] is the expected text for line i. For example,
            // header "b^a^c" gives tags a, b, c and answers b, a, c.
            String[] icons = currentItem.getHeader().split("\\^");
            String[] answers = currentItem.getHeader().split("\\^");
            Arrays.sort(icons);
            options = Arrays.asList(icons);
            String[] questions;
            // The content is split into one question per line. exerciseInfo.loaded
            // decides whether lines end in "\n" or "\r\n".
            if (exerciseInfo.loaded) {
                questions = currentItem.getContent().split("\n");
            } else {
                questions = currentItem.getContent().split("\r\n");
            }
            int numOfQuestions = questions.length;
            // A false enabled flag means not yet submitted: blanks start empty and option tags are
            // built; the else branch restores a submitted item without tags.
            if (!currentItem.getEnabled()) {
                // Each line needs its own answer piece; with fewer pieces than lines only a short
                // toast is shown and no list or tags are built.
                if (answers.length >= numOfQuestions) {
                    blanks = new ArrayList<>();
                    for (int i = 0; i < numOfQuestions; i++) {
                        BlankItem item = new BlankItem();
                        // Text before the first "^" is the question, and " ___" is appended when
                        // it has no slot. For example, "He ___ home^x" stays "He ___ home", while
                        // "Sky is^blue" becomes "Sky is ___".
                        if (questions[i].contains("^")) {
                            item.setText(questions[i].split("\\^")[0]);
                            if (!questions[i].split("\\^")[0].contains("___")) {
                                item.setText(questions[i].split("\\^")[0] + " ___");
                            }
                        } else {
                            item.setText(questions[i]);
                            if (!questions[i].contains("___")) {
                                item.setText(questions[i].split("\\^")[0] + " ___");
                            }
                        }
                        // An empty answer marks the blank as unfilled for the submit check and the
                        // row click handler.
                        item.setUserAnswer("");
                        item.setAnswer(answers[i]);
                        blanks.add(item);
                    }
                    // Because options has as many entries as answers, and answers has at least one
                    // per line, there are never fewer tags than blanks.
                    for (int i = 0; i < options.size(); i++) {
                        final TextView tagView = new TextView(getContext());
                        // The option string is kept as the view tag, so drop and click handlers
                        // can find a tag again by comparing it with a blank's userAnswer.
                        tagView.setTag(options.get(i));
                        tagView.setTextColor(Color.parseColor("#ffffff"));
                        tagView.setHeight(DensityUtils.dpToPx(getContext(), 38));
                        // The text size is smaller when isLongText returns true for the option.
                        if (isLongText((String) options.get(i))) {
                            tagView.setTextSize(DensityUtils.dpToPx(getContext(), 6));
                        } else {
                            tagView.setTextSize(DensityUtils.dpToPx(getContext(), 7));
                        }
                        tagView.setText((CharSequence) options.get(i));
                        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                        );
                        params.setMargins(
                                DensityUtils.dpToPx(getContext(), 5),
                                DensityUtils.dpToPx(getContext(), 5),
                                DensityUtils.dpToPx(getContext(), 5),
                                DensityUtils.dpToPx(getContext(), 5)
                        );
                        tagView.setLayoutParams(params);
                        tagView.setBackgroundResource(DimenIds.dimenElevation);
                        tagView.setGravity(Gravity.CENTER);
                        tagView.setMinWidth(DensityUtils.dpToPx(getContext(), 38));
                        tagView.setMinHeight(DensityUtils.dpToPx(getContext(), 38));
                        tagView.setPadding(DensityUtils.dpToPx(getContext(), 5),
                                0,
                                DensityUtils.dpToPx(getContext(), 5),
                                0
                        );
                        // Records the pressed tag and starts a drag whose ClipData holds the tag
                        // text as plain text, the only MIME type the row listeners accept;
                        // returning true consumes the long click.
                        tagView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                selectedView = (TextView) v;
                                ClipData.Item item = new ClipData.Item((String) v.getTag());
                                ClipData dragData = new ClipData(
                                        "",
                                        new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},
                                        item
                                );
                                v.startDrag(
                                        dragData,
                                        new View.DragShadowBuilder(v),
                                        null,
                                        0
                                );
                                return true;
                            }
                        });
                        binding.tagFlow.addView(tagView);
                    }
                    adapter = new BlankAdapter(getContext(), blanks);
                    binding.optionList.setAdapter(adapter);
                } else {
                    ToastHelper.showShort("数据初始化失败!");
                }
            } else {
                // The item was submitted earlier, so the user answers come back from the icon
                // field written by the secondary button, one "^" piece per line.
                blanks = new ArrayList<>();
                String[] userAnswers = currentItem.getIcon().split("\\^");
                for (int i = 0; i < numOfQuestions; i++) {
                    BlankItem item = new BlankItem();
                    if (questions[i].contains("^")) {
                        item.setText(questions[i].split("\\^")[0]);
                        if (!questions[i].split("\\^")[0].contains("___")) {
                            item.setText(questions[i].split("\\^")[0] + " ___");
                        }
                    } else {
                        item.setText(questions[i]);
                        if (!questions[i].contains("___")) {
                            item.setText(questions[i].split("\\^")[0] + " ___");
                        }
                    }
                    // userAnswers[i] pairs with line i in the same order the answers were joined.
                    item.setUserAnswer(userAnswers[i]);
                    item.setAnswer(answers[i]);
                    blanks.add(item);
                }
                adapter = new BlankAdapter(getContext(), blanks);
                binding.optionList.setAdapter(adapter);
            }
        }
    }

    /**
     * Only stores the list and index; refreshView reads them later, and totalCount is not kept.
     */
    public void setData(ArrayList data, int position, int totalCount) {
        this.questions = data;
        this.position = position;
    }

    @Override
    public void setupListeners() {
        // Before submission this shows every tag again and clears the blank with the same index.
        // Since there are at least as many tags as blanks, every blank gets cleared.
        binding.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!currentItem.getEnabled()) {
                    for (int i = 0; i < binding.tagFlow.getChildCount(); i++) {
                        binding.tagFlow.getChildAt(i).setVisibility(View.VISIBLE);
                        if (i < blanks.size()) blanks.get(i).setUserAnswer("");
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        binding.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!currentItem.getEnabled()) {
                    // Any blank with an empty answer blocks submission and shows a short toast
                    // instead.
                    boolean isInputDone = true;
                    for (int i = 0; i < blanks.size(); i++) {
                        if (blanks.get(i).getUserAnswer().isEmpty()) {
                            isInputDone = false;
                        }
                    }
                    if (!isInputDone) {
                        ToastHelper.showShort("未作答完毕！");
                    } else {
                        // The item is enabled before the adapter refresh at the end, so getView
                        // switches to the filled-in, coloured view.
                        currentItem.setEnabled(true);
                        // user answers joined with "^"
                        String userAnswers = "";
                        boolean allAnswersCorrect = true;
                        // Answers are joined in blank order, with "^" between them but none at the
                        // end. For example, a, b and c become "a^b^c", which is the form
                        // refreshView splits back apart.
                        for (int i = 0; i < blanks.size(); i++) {
                            if (i < blanks.size() - 1) {
                                userAnswers += blanks.get(i).getUserAnswer() + "^";
                            } else {
                                userAnswers += blanks.get(i).getUserAnswer();
                            }
                            // Exact, case-sensitive string comparison with the expected piece; a
                            // single mismatch marks the whole item wrong.
                            if (!blanks.get(i).getUserAnswer().equals(blanks.get(i).getAnswer())) {
                                allAnswersCorrect = false;
                            }
                        }
                        currentItem.setIcon(userAnswers);
                        if (allAnswersCorrect) {
                            // visible records overall correctness and is set true only when every
                            // blank matched.
                            currentItem.setVisible(true);
                            onAnswerCorrect();
                        } else {
                            onAnswerWrong();
                            currentItem.setVisible(false);
                        }
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Inner class so rows can read the fragment's currentItem and binding; its items are the
     * blanks list.
     */
    public class BlankAdapter extends BaseListAdapter {

        public BlankAdapter(Context context, List items) {
            super(context, items);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            BlankViewHolder holder;
            // Inflates and caches a holder only for a new row; recycled rows reuse the holder
            // stored in their tag.
            if (view == null) {
                view = inflater.inflate(LayoutIds.layoutBlankItem, viewGroup, false);
                TextView question = (TextView) view.findViewById(IdRes.idQuestion);
                TextView answer = (TextView) view.findViewById(IdRes.idAnswer);
                TextView result = (TextView) view.findViewById(IdRes.idResult);
                holder = new BlankViewHolder(question, answer, result);
                view.setTag(holder);
            } else {
                holder = (BlankViewHolder) view.getTag();
            }
            final BlankItem blank = (BlankItem) items.get(position);
            holder.questionView.setText(blank.getText());
            holder.answerView.setText(blank.getUserAnswer());
            holder.resultView.setText(blank.getAnswer());
            // Before submission the row shows the "___" slot; afterwards the slot is replaced by
            // the user's answer.
            if (!currentItem.getEnabled()) {
                holder.questionView.setText(blank.getText());
            } else {
                holder.questionView.setText(blank.getText().replace("___", blank.getUserAnswer()));
            }
            // The expected answer is shown trimmed under a fixed label.
            holder.resultView.setText("答案：" + blank.getAnswer().trim());
            if (currentItem.getEnabled()) {
                SpannableString spannable = new SpannableString(holder.questionView.getText().toString());
                // Highlights the first occurrence of the answer text in the shown question. An
                // empty answer gives start 0 and end 0, an empty span handled by the else branch.
                int start = holder.questionView.getText().toString().indexOf(blank.getUserAnswer());
                int end = start + blank.getUserAnswer().length();
                // A filled but wrong answer is tinted with miscPulse, underlined, and the expected
                // answer row is shown; otherwise it is tinted with miscSpin and the result row
                // stays hidden.
                if (!blank.getUserAnswer().isEmpty() && !blank.getUserAnswer().equals(blank.getAnswer())) {
                    spannable.setSpan(
                            new ForegroundColorSpan(FillBlankFragment2.this.getResources().getColor(MiscIds.miscPulse, null)),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    spannable.setSpan(new UnderlineSpan(), start, end, 0);
                    holder.resultView.setVisibility(View.VISIBLE);
                } else {
                    spannable.setSpan(
                            new ForegroundColorSpan(FillBlankFragment2.this.getResources().getColor(MiscIds.miscSpin, null)),
                            start,
                            end,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    );
                    spannable.setSpan(new UnderlineSpan(), start, end, 0);
                    holder.resultView.setVisibility(View.GONE);
                }
                holder.questionView.setText(spannable);
            } else {
                // Before submission the expected answer is never shown.
                holder.resultView.setVisibility(View.GONE);
            }
            final BlankItem finalBlank = blank;
            final BlankViewHolder finalHolder = holder;
            // Before submission, clicking a filled row shows the tag whose text equals its answer
            // and empties the blank. After the first match the answer is "", so any later tag with
            // the same text stays hidden.
            holder.questionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!currentItem.getEnabled() && !finalBlank.getUserAnswer().isEmpty()) {
                        for (int i = 0; i < binding.tagFlow.getChildCount(); i++) {
                            if (binding.tagFlow.getChildAt(i).getTag().equals(finalBlank.getUserAnswer())) {
                                binding.tagFlow.getChildAt(i).setVisibility(View.VISIBLE);
                                finalBlank.setUserAnswer("");
                                finalHolder.questionView.setText(finalBlank.getText());
                            }
                        }
                    }
                }
            });
            // The whole row is a drop target; the listener closes over this row's blank and
            // holder.
            view.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    switch (event.getAction()) {
                        case DragEvent.ACTION_DRAG_STARTED:
                            // Returning false for non-plain-text drags means this row gets no
                            // further events for that drag.
                            if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                                return true;
                            } else {
                                return false;
                            }
                        case DragEvent.ACTION_DRAG_ENTERED:
                            // Grey while a drag hovers over the row, white again when it leaves or
                            // drops.
                            v.setBackgroundColor(Color.LTGRAY);
                            return true;
                        case DragEvent.ACTION_DRAG_LOCATION:
                            return true;
                        case DragEvent.ACTION_DRAG_EXITED:
                            v.setBackgroundColor(Color.WHITE);
                            return true;
                        case DragEvent.ACTION_DROP:
                            // The dropped value is the text of the first clip item, which is the
                            // tag string set at long press.
                            String dropData = event.getClipData().getItemAt(0).getText().toString();

                            // 若已有项目, 则先将旧项目显示
                            if (!finalBlank.getUserAnswer().isEmpty()) {
                                // Shows each tag matching the old answer, so it returns to the
                                // option row before the new answer replaces it.
                                for (int i = 0; i < binding.tagFlow.getChildCount(); i++) {
                                    if (binding.tagFlow.getChildAt(i).getTag().equals(finalBlank.getUserAnswer())) {
                                        binding.tagFlow.getChildAt(i).setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                            finalBlank.setUserAnswer(dropData);
                            // Sets the row text directly instead of notifying the adapter, so only
                            // this row changes.
                            finalHolder.questionView.setText(finalBlank.getText().replace("___", dropData));
                            v.setBackgroundColor(Color.WHITE);

                            SpannableString spannable = new SpannableString(finalHolder.questionView.getText().toString());
                            // As in getView, the blue underline covers the first occurrence of the
                            // answer text in the question.
                            int start = finalHolder.questionView.getText().toString().indexOf(finalBlank.getUserAnswer());
                            int end = start + finalBlank.getUserAnswer().length();
                            spannable.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannable.setSpan(new UnderlineSpan(), start, end, 0);
                            finalHolder.questionView.setText(spannable);

                            // 隐藏拖动的View
                            FillBlankFragment2.this.selectedView.setVisibility(View.GONE);
                            // Reports the drop as handled; the hidden tag reappears only through a
                            // row click, the primary button or a later replacement drop.
                            return true;
                        case DragEvent.ACTION_DRAG_ENDED:
                            // Accepting the end event lets the drag finish on every listening row.
                            return true;
                        default:
                            return false;
                    }
                }
            });
            return view;
        }
    }
}
