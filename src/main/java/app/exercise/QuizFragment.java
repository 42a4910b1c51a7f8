/*
 * Shows one fill-in-the-blank exercise as a list of sub-questions, each with its own row of option
 * chips, and grades the picks when the user submits. onActivityCreated takes the entry at position
 * in the list passed to setData. It splits that entry's caret-joined fields into QuestionItem
 * objects and binds them to QuestionAdapter. Chip clicks store the picked index on the item, and
 * the reset button clears every pick. Submitting sets the entry's enabled flag, which locks the
 * chips, saves the picks, flags the result and redraws the rows with correct and wrong answers
 * marked.
 */
package app.exercise;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adapter.BaseListAdapter;
import app.base.BaseFragment;
import app.res2.DimenIds;
import app.res2.HtmlUtils;
import app.res2.IdRes;
import app.res2.LayoutIds;
import app.res2.LayoutIds2;
import app.toast.ToastHelper;
import app.ui.binding.FrameListBinding;
import app.util.DensityUtils;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

public class QuizFragment extends BaseFragment {
    public FrameListBinding binding;
    public TextView questionText;
    public ListViewForScrollView listView;
    public Button resetButton, submitButton;
    public QuestionAdapter adapter;
    /**
     * Index into items of the exercise this fragment shows; setData must set it before
     * onActivityCreated reads it.
     */
    public int position;
    /**
     * Holds QuestionItem objects, one per sub-question, built in onActivityCreated and shared with
     * the adapter as its data list.
     */
    public List questions;
    /**
     * Its enabled flag means submitted: when true, chip clicks, reset and submit all do nothing,
     * and getView draws graded colours.
     */
    public ExerciseItem currentQuestion;
    public ArrayList items;
    public String[] tips;
    public String[] answerKeys;
    public ImageOptions imageOptions;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the fragment does not keep the view tree after it is destroyed.
        binding = null;
    }

    @Override
    public void initView() {
    }

    @Override
    public void setListeners() {
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only acts before submission; afterwards the stored picks stay as graded.
                if (currentQuestion != null && !currentQuestion.getEnabled()) {
                    for (int i = 0; i < questions.size(); i++) {
                        ((QuestionItem) questions.get(i)).setSelectedIndex(null);
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentQuestion != null && !currentQuestion.getEnabled()) {
                    for (int i = 0; i < questions.size(); i++) {
                        // Any sub-question without a pick stops the submit with a toast, before
                        // the entry is marked enabled, so the user can still finish.
                        if (((QuestionItem) questions.get(i)).getSelectedIndex() == null) {
                            ToastHelper.showShort("未作答完毕！");
                            return;
                        }
                    }

                    // Enabled is set before grading, so the notifyDataSetChanged below already
                    // draws the graded colours and locks the chips.
                    currentQuestion.setEnabled(true);
                    boolean isRight = true;
                    // Selected indexes are stored joined by "^"
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < questions.size(); i++) {
                        // The answer key is a decimal option index, compared with the picked index
                        // after unboxing; for example answer "1" with pick 1 matches.
                        if (((QuestionItem) questions.get(i)).getSelectedIndex() != Integer.parseInt(((QuestionItem) questions.get(i)).getAnswer())) {
                            isRight = false;
                        }
                        // The caret goes between entries but not after the last, so picks 2, 0, 1
                        // are saved as "2^0^1" in the icon field, the format onActivityCreated
                        // parses back.
                        if (i != (questions.size() - 1)) {
                            sb.append(((QuestionItem) questions.get(i)).getSelectedIndex()).append("^");
                        } else {
                            sb.append(((QuestionItem) questions.get(i)).getSelectedIndex());
                        }
                    }
                    currentQuestion.setIcon(sb.toString());
                    // The visible flag records whether every sub-question was right; one miss
                    // makes it false.
                    if (isRight) {
                        currentQuestion.setVisible(true);
                        onAnswerCorrect();
                    } else {
                        currentQuestion.setVisible(false);
                        onAnswerWrong();
                    }

                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FrameListBinding.inflate(inflater, container, false);
        questionText = binding.questionText;
        listView = binding.listView;
        resetButton = binding.leftButton;
        submitButton = binding.rightButton;
        return binding.getRootView();
    }

    /**
     * Only stores the list and index; the views are filled later in onActivityCreated.
     */
    public void setData(ArrayList data, int position, int pageCount) {
        items = data;
        this.position = position;
    }

    @Override
    public void onActivityCreated() {
        // Guards the index before it is used, so a bad position shows a toast instead of throwing.
        if (items == null || position < 0 || position >= items.size()) {
            ToastHelper.showLong("数据下标错误！");
            return;
        }

        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(LayoutIds2.layoutHeader)
                .setFailureDrawableId(LayoutIds2.layoutHeader).build();
        currentQuestion = (ExerciseItem) items.get(position);
        if (currentQuestion == null)
            return;

        if (currentQuestion.getPath() != null && currentQuestion.getPath().length() > 0) {
            // Each run of eight underscores in the stem becomes four underscores in a coloured
            // font tag before the HTML is rendered.
            String html = currentQuestion.getPath().replaceAll("________", "<font color=\"#4681F4\">____</font>");
            questionText.setText(HtmlUtils.fromHtml(html));
        }

        if (currentQuestion.getCategory() != null && currentQuestion.getCategory().length() > 0) {
            // The -1 limit keeps trailing empty strings, so "a^^" gives three tips and every
            // sub-question keeps its slot even when its tip is empty.
            tips = currentQuestion.getCategory().split("\\^", -1);
        }

        if (currentQuestion.getHeader() != null && currentQuestion.getHeader().length() > 0) {
            // Without a limit, trailing empty keys are dropped, so the key count sets how many
            // sub-questions are built.
            answerKeys = currentQuestion.getHeader().split("\\^");
        }

        // An entry not yet submitted is built with no picks. A submitted entry with saved picks in
        // icon is rebuilt with those picks. Any other entry only shows a toast.
        if (!currentQuestion.getEnabled()) {
            if (currentQuestion.getOptions() != null && currentQuestion.getOptions().length() > 0) {
                String[] optionsStr = currentQuestion.getOptions().split("\\^");
                // Sub-questions are built only when the option groups and answer keys pair up one
                // to one.
                if (optionsStr.length == answerKeys.length) {
                    questions = new ArrayList<>();
                    for (int i = 0; i < answerKeys.length; i++) {
                        QuestionItem item = new QuestionItem();
                        item.setAnswer(answerKeys[i]);
                        // Option groups are split on "^" and each group's options on CRLF, so
                        // "A\r\nB^C\r\nD" gives two sub-questions with options [A, B] and [C, D].
                        item.setOptions(optionsStr[i].split("\r\n"));
                        item.setSelectedIndex(null);
                        if (tips != null) {
                            String tipStr = tips[i];
                            if (tipStr != null) {
                                item.setTip(tipStr);
                            }
                        }
                        questions.add(item);
                    }
                }
            }
            adapter = new QuestionAdapter(getContext(), questions);
            listView.setAdapter(adapter);
        } else if (currentQuestion.getEnabled() && currentQuestion.getIcon() != null && currentQuestion.getIcon().length() > 0) {
            if (currentQuestion.getOptions() != null && currentQuestion.getOptions().length() > 0) {
                String[] optionsStr = currentQuestion.getOptions().split("\\^");
                // The saved picks come from the "^"-joined string written by the submit handler,
                // one index per sub-question in the same order.
                String[] selectedIndexStr = currentQuestion.getIcon().split("\\^");
                if (optionsStr.length == answerKeys.length) {
                    questions = new ArrayList<>();
                    for (int i = 0; i < answerKeys.length; i++) {
                        QuestionItem item = new QuestionItem();
                        item.setAnswer(answerKeys[i]);
                        item.setOptions(optionsStr[i].split("\r\n"));
                        String selectedStr = selectedIndexStr[i];
                        if (selectedStr != null) {
                            item.setSelectedIndex(Integer.parseInt(selectedStr));
                        }
                        if (tips != null) {
                            String tipStr = tips[i];
                            if (tipStr != null) {
                                item.setTip(tipStr);
                            }
                        }
                        questions.add(item);
                    }
                }
            }
            adapter = new QuestionAdapter(getContext(), questions);
            listView.setAdapter(adapter);
        } else {
            ToastHelper.showShort("数据初始化失败!");
        }
    }

    /**
     * Adapts the QuestionItem list to list rows; getView rebuilds each row's chips from the item
     * on every call.
     */
    public class QuestionAdapter extends BaseListAdapter {
        public QuestionAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the id, since items carry no id of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            QuestionHolder holder;
            // Rows are reused through the holder stored as the view tag, so the child lookups run
            // only when a row is first inflated.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.layoutItem, parent, false);
                TextView indexText = (TextView) convertView.findViewById(IdRes.indexText);
                TextView tipText = (TextView) convertView.findViewById(IdRes.tipText);
                FlowLayout optionsLayout = (FlowLayout) convertView.findViewById(IdRes.optionsLayout);
                holder = new QuestionHolder(indexText, optionsLayout, tipText);
                convertView.setTag(holder);
            } else {
                holder = (QuestionHolder) convertView.getTag();
            }

            final QuestionItem item = (QuestionItem) dataList.get(position);
            // Sub-questions are numbered from one, so position 0 shows "(1)".
            holder.indexText.setText(String.format(Locale.getDefault(), "(%d)", position + 1));
            // A recycled row may still hold another item's chips, so they are cleared before the
            // current options are added.
            holder.optionsLayout.removeAllViews();
            for (int j = 0; j < item.getOptions().length; j++) {
                TextView childView = new TextView(QuizFragment.this.getContext());
                // The tag stores the option's index, which the click listener reads back as the
                // pick.
                childView.setTag(j);
                childView.setTextColor(Color.parseColor("#ffffff"));
                childView.setHeight(DensityUtils.dp2px(QuizFragment.this.getContext(), 32));
                childView.setTextSize(DensityUtils.dp2px(QuizFragment.this.getContext(), 5));
                childView.setText(item.getOptions()[j]);

                ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DensityUtils.dp2px(QuizFragment.this.getContext(), 3),
                        DensityUtils.dp2px(QuizFragment.this.getContext(), 2),
                        DensityUtils.dp2px(QuizFragment.this.getContext(), 3),
                        DensityUtils.dp2px(QuizFragment.this.getContext(), 2));
                childView.setLayoutParams(layoutParams);

                // After submitting, mark the chosen option and the correct one
                if (currentQuestion.getEnabled()) {
                    // A submitted item with no pick draws its chips with the default background.
                    if (item.getSelectedIndex() != null) {
                        // The picked chip gets the correct-answer background if it matches the
                        // key, otherwise the wrong-answer one. With key 1 and pick 2, chip 2 is
                        // marked wrong, chip 1 is marked correct, and chip 0 gets the plain
                        // background.
                        if (item.getSelectedIndex() == j) {
                            if (Integer.parseInt(item.getAnswer()) == item.getSelectedIndex()) {
                                childView.setBackgroundResource(DimenIds.dimenMargin);
                            } else {
                                childView.setBackgroundResource(DimenIds.dimenTextSize);
                            }
                        } else {
                            if (Integer.parseInt(item.getAnswer()) == j) {
                                childView.setBackgroundResource(DimenIds.dimenMargin);
                            } else {
                                childView.setBackgroundResource(DimenIds.dimenElevation);
                            }
                        }
                    }
                } else {
                    // Before submission only the current pick is highlighted, using the same
                    // background as a correct answer.
                    if (item.getSelectedIndex() != null && item.getSelectedIndex() == j) {
                        childView.setBackgroundResource(DimenIds.dimenMargin);
                    } else {
                        childView.setBackgroundResource(DimenIds.dimenElevation);
                    }
                }
                childView.setGravity(Gravity.CENTER);
                childView.setMinWidth(DensityUtils.dp2px(QuizFragment.this.getContext(), 40));
                childView.setMinHeight(DensityUtils.dp2px(QuizFragment.this.getContext(), 32));
                childView.setPadding(DensityUtils.dp2px(QuizFragment.this.getContext(), 4), 0, DensityUtils.dp2px(QuizFragment.this.getContext(), 4), 0);
                childView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After submission the picks are frozen, so clicks are ignored.
                        if (currentQuestion.getEnabled()) {
                            return;
                        }
                        item.setSelectedIndex((Integer) v.getTag());
                        // The whole list is redrawn so the previous pick in this row loses its
                        // highlight.
                        adapter.notifyDataSetChanged();
                    }
                });
                holder.optionsLayout.addView(childView);
            }
            // Tips appear only after submission and only for items with a tip set.
            if (currentQuestion.getEnabled() && item.getTip() != null) {
                holder.tipText.setText(item.getTip());
                holder.tipText.setVisibility(View.VISIBLE);
            } else {
                holder.tipText.setVisibility(View.GONE);
            }
            return convertView;
        }
    }

    /**
     * Caches a row's child views so getView does not look them up again on recycled rows.
     */
    public static class QuestionHolder {
        public TextView indexText, tipText;
        public FlowLayout optionsLayout;

        public QuestionHolder(TextView indexText, FlowLayout optionsLayout, TextView tipText) {
            this.indexText = indexText;
            this.optionsLayout = optionsLayout;
            this.tipText = tipText;
        }
    }

    /**
     * One sub-question: the answer key as a decimal index string, the option texts, an optional
     * tip, and the picked index, which stays null until the user picks.
     */
    public static class QuestionItem {
        public String answer, tip;
        public String[] options;
        public Integer selectedIndex;

        public String getTip() {
            return tip;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getAnswer() {
            return answer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setSelectedIndex(Integer selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public String[] getOptions() {
            return options;
        }

        public void setOptions(String[] options) {
            this.options = options;
        }

        public Integer getSelectedIndex() {
            return selectedIndex;
        }
    }
}
