/*
 * Runs a word-ordering exercise: the answer is split on "^" into parts, each part gets an empty
 * slot in one flow layout, and its distinct parts, sorted, become tappable options in another.
 * setExercise must run before loadExercise, since loadExercise reads the stored word and indices,
 * and onCreateView must have bound the views first. Slot state is shared across the option, slot
 * and clear handlers through selectedFlags, whose index i always matches child i of answerFlow and
 * answerParts[i]. Once every slot holds a part, each slot is compared with its position in the
 * answer and the base class's onAnswerCorrect or onAnswerIncorrect is called.
 */
package com.calsatro.xgnyyqsb.word;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.game.GameUnitListActivity;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.BaseFragment;
import app.ui.binding.FlowLayoutBinding;
import app.res2.DimenIds;
import app.res2.LayoutIds2;
import app.res2.MiscIds;
import app.util.DensityUtils;

public class WordExerciseFragment extends BaseFragment {
    /**
     * Words of the current unit; currentWord is the entry chosen from it by setExercise.
     */
    public List wordList;
    public Word currentWord;
    /**
     * exerciseIndex picks the exercise within currentWord, while pageIndex and totalCount only
     * decide whether nextLayout is shown.
     */
    public int exerciseIndex;
    public int pageIndex;
    public int totalCount;

    public Button clearButton;
    public Button hintButton;
    public Button unitListButton;
    public FlowLayout optionFlow;
    public TextView hintText;
    public FlowLayout answerFlow;
    public FlowLayoutBinding binding;
    /**
     * Whole answer with "^" replaced by spaces, shown by the hint button.
     */
    public String answerText;
    /**
     * Answer split on "^", one entry per slot, in the required order.
     */
    public String[] answerParts;
    /**
     * Boolean per slot, true once an option has filled it; rebuilt by loadExercise.
     */
    public List selectedFlags;
    public TextView titleText;
    public RelativeLayout nextLayout;

    /**
     * Static accessors through which the anonymous listeners in bindListeners read the fragment's
     * fields.
     */
    public static FlowLayout getAnswerFlow(WordExerciseFragment fragment) {
        return fragment.answerFlow;
    }

    public static FlowLayoutBinding getBinding(WordExerciseFragment fragment) {
        return fragment.binding;
    }

    public static List getSelectedFlags(WordExerciseFragment fragment) {
        return fragment.selectedFlags;
    }

    public static String[] getAnswerParts(WordExerciseFragment fragment) {
        return fragment.answerParts;
    }

    public static TextView getHintText(WordExerciseFragment fragment) {
        return fragment.hintText;
    }

    public static String getAnswerText(WordExerciseFragment fragment) {
        return fragment.answerText;
    }

    /**
     * Clearing binding lets the delayed hint task see that the view is gone and skip touching
     * hintText.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Stores the exercise position; it does not touch views, so loadExercise must follow to
     * display it.
     */
    public void setExercise(List unitWords, int wordIndex, int exerciseIdx, int pageIdx, int total) {
        wordList = unitWords;
        exerciseIndex = exerciseIdx;
        currentWord = (Word) unitWords.get(wordIndex);
        pageIndex = pageIdx;
        totalCount = total;
    }

    @Override
    public void bindListeners() {

        unitListButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), GameUnitListActivity.class);
                startActivity(intent);
            }
        });

        // Blanks every slot and marks it free, so the next option tap fills from slot 0 again; it
        // assumes answerFlow holds one child per answer part.
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                for (int i = 0; i < getAnswerParts(WordExerciseFragment.this).length; i++) {
                    getSelectedFlags(WordExerciseFragment.this).set(i, false);
                    TextView textView = (TextView) getAnswerFlow(WordExerciseFragment.this).getChildAt(i);
                    textView.setText("  ");
                    textView.setTextColor(getResources().getColor(MiscIds.miscFlip));
                }
            }
        });
        // Shows the full answer text for three seconds.
        hintButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                getHintText(WordExerciseFragment.this).setVisibility(View.VISIBLE);
                getHintText(WordExerciseFragment.this).setText(getAnswerText(WordExerciseFragment.this));
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // The fragment's view may be destroyed within the delay; onDestroyView
                        // nulls binding, so this check stops the hide call.
                        if (getBinding(WordExerciseFragment.this) == null) {
                            return;
                        }
                        getHintText(WordExerciseFragment.this).setVisibility(View.GONE);
                    }
                }, 3000L);
            }
        });
    }

    /**
     * Caches the binding's views in fields; note unitListButton, clearButton and hintButton come
     * from the submit, confirm and reset buttons respectively.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FlowLayoutBinding.inflate(inflater, container, false);
        answerFlow = binding.historyFlowLayout;
        optionFlow = binding.optionFlowLayout;
        hintText = binding.hintText;
        titleText = binding.emptyText;
        nextLayout = binding.toolbarLayout;
        unitListButton = binding.submitButton;
        clearButton = binding.confirmButton;
        hintButton = binding.resetButton;


        return binding.getRootFrame();
    }

    @Override
    public void loadExercise() {
        // 获取任务信息
        Word.Exercise exercise = currentWord.getExercises().get(exerciseIndex);
        titleText.setText(exercise.getTitle());
        answerText = exercise.getAnswer().replace("^", " ");
        answerParts = exercise.getAnswer().split("\\^");

        // 初始化动态创建的flow布局
        selectedFlags = new ArrayList();

        // Collects each part once, so a repeated part yields a single option that can be tapped
        // several times.
        List token = new ArrayList();

        for (int i = 0; i < answerParts.length; i++) {
            // Each slot starts free; the flag at i tracks the slot at child i.
            selectedFlags.add(i, false);
            TextView textView = new TextView(requireContext());
            textView.setTextColor(getResources().getColor(MiscIds.miscFlip));
            textView.setHeight(DensityUtils.toPx(getContext(), 40.0f));
            textView.setTextSize((float) DensityUtils.toPx(getContext(), 10.0f));
            textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(5, 0, 5, 0);
            textView.setLayoutParams(layoutParams);
            textView.setBackgroundResource(LayoutIds2.layoutPanel);
            textView.setPadding(0, 0, 0, 5);
            textView.setMinHeight(DensityUtils.toPx(getContext(), 50.0f));
            // The tag holds the slot's index so its click handler can clear the matching flag.
            textView.setTag(Integer.valueOf(i));
            textView.setText("  ");
            // Tapping a slot empties it and frees its flag, letting the next option tap fill it
            // before any later free slot.
            textView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (textView.getText().length() > 0) {
                        textView.setText("  ");
                        textView.setTextColor(getResources().getColor(MiscIds.miscFlip));
                        selectedFlags.set((Integer) textView.getTag(), false);
                    }
                }
            });

            answerFlow.addView(textView);
            if (!token.contains(answerParts[i])) {
                token.add(answerParts[i]);
            }
        }

        String[] strArray = (String[]) token.toArray(new String[0]);
        // Options appear in natural String order rather than answer order; ["I", "am", "a", "boy"]
        // becomes ["I", "a", "am", "boy"], since uppercase sorts before lowercase.
        Arrays.sort(strArray);
        for (int i = 0; i < strArray.length; i++) {
            TextView optionText = new TextView(getContext());
            optionText.setTag(Integer.valueOf(i));
            optionText.setTextColor(Color.parseColor("#ffffff"));
            optionText.setHeight(DensityUtils.toPx(getContext(), 38.0f));
            optionText.setTextSize((float) DensityUtils.toPx(getContext(), 8.0f));
            optionText.setText(strArray[i]);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtils.toPx(getContext(), 4.0f), DensityUtils.toPx(getContext(), 4.0f), DensityUtils.toPx(getContext(), 4.0f), DensityUtils.toPx(getContext(), 4.0f));
            optionText.setLayoutParams(layoutParams);
            optionText.setBackgroundResource(DimenIds.dimenElevation);
            optionText.setGravity(Gravity.CENTER);
            optionText.setMinWidth(DensityUtils.toPx(getContext(), 50.0f));
            optionText.setMinHeight(DensityUtils.toPx(getContext(), 38.0f));
            optionText.setPadding(DensityUtils.toPx(getContext(), 4.0f), 0, DensityUtils.toPx(getContext(), 4.0f), 0);

            // Fills the first empty slot; once every slot is filled, the answer is checked
            optionText.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Walks the slots in order and fills only the first free one, then returns
                    // from every branch, so one tap fills at most one slot.
                    for (int i = 0; i < selectedFlags.size(); i++) {
                        if (!((Boolean) selectedFlags.get(i)).booleanValue()) {
                            ((TextView) answerFlow.getChildAt(i)).setText(optionText.getText());
                            selectedFlags.set(i, true);
                            // Any remaining free slot ends the tap here; the check below runs only
                            // when all slots are filled.
                            for (int j = 0; j < selectedFlags.size(); j++) {
                                if (!((Boolean) selectedFlags.get(j)).booleanValue()) {
                                    return;
                                }
                            }
                            // Each slot is compared with the part at its own position, coloured by
                            // result, and correct stays true only if every slot matches.
                            boolean correct = true;
                            for (int k = 0; k < answerParts.length; k++) {
                                TextView tv = (TextView) answerFlow.getChildAt(k);
                                if (!tv.getText().equals(answerParts[k])) {
                                    tv.setTextColor(getResources().getColor(MiscIds.miscPulse));
                                    correct = false;
                                } else {
                                    tv.setTextColor(getResources().getColor(MiscIds.miscSpin));
                                }
                            }
                            if (correct) {
                                onAnswerCorrect();
                                return;
                            } else {
                                onAnswerIncorrect();
                                return;
                            }
                        }
                    }
                }
            });
            optionFlow.addView(optionText);
        }

        // Shows nextLayout only on the last page, when pageIndex equals totalCount minus one.
        if (pageIndex == totalCount - 1) {
            nextLayout.setVisibility(View.VISIBLE);
        }
    }
}
