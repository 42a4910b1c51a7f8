/*
 * Runs a fill-in-the-blank spelling exercise. renderQuestion splits the current item's caption
 * into word tokens in historyFlow, turns each underscore token into an empty blank, and fills
 * answerFlow with single-character tiles made from the header's characters plus random letters.
 * While the item is not enabled, tapping a tile appends its character to the first blank not yet
 * as long as its answer word, and tapping a blank empties it. The clear button checks all blanks,
 * stores the joined entry with setIcon and locks the item with setEnabled(true), after which
 * renderQuestion replays that entry read-only. setData must come before loadCurrentQuestion, and
 * onCreateView must have created binding before rendering or any listener runs, since they all
 * share answers, blankIndices and the historyFlow children.
 */
package app.exercise;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.base.BaseFragment;
import app.res2.DimenIds;
import app.res2.LayoutIds2;
import app.res2.MiscIds;
import app.toast.ToastHelper;
import app.ui.binding.FlowLayoutBinding2;
import app.util.DensityUtils;

/**
 * 填空题
 */
public class FillBlankFragment extends BaseFragment {
    /**
     * One String[] per "^"-separated part of answerLine, holding that part's space-separated
     * words; rebuilt on every renderQuestion call.
     */
    public ArrayList wordGroups;
    /**
     * All words of wordGroups flattened in order; answers[k] is the expected text of the k-th
     * blank, so a blank is full once its text is as long as that word.
     */
    public String[] answers;
    public ExerciseItem question;
    /**
     * Header text before its first "/", trimmed, or empty when the header is empty; for example a
     * header "to go^cat/x" gives "to go^cat".
     */
    public String answerLine;
    public FlowLayoutBinding2 binding;
    /**
     * Set by setData and read by loadCurrentQuestion, together with position, to pick the item to
     * show.
     */
    public ArrayList questions;
    public int position;
    /**
     * Raw list of Integer, cast back on each read; its size never exceeds answers.length, so an
     * index k into this list is also valid for answers.
     */
    public ArrayList blankIndices;

    /**
     * Clears binding once the view is gone; anything that runs after this and touches binding has
     * to check it for null, as the delayed submit callback does.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    public final void renderQuestion() {
        // Clearing both flows makes a repeated call replace the previous rendering instead of
        // appending to it.
        binding.historyFlow.removeAllViews();
        binding.answerFlow.removeAllViews();

        // A non-empty region is used as the hint; otherwise a caption holding "<br>" has its first
        // two parts passed to setTitle and setLabel, and the region is read again for the hint.
        if (!TextUtils.isEmpty(question.getRegion())) {
            binding.hintText.setText(question.getRegion());
        } else {
            if (question.getCaption().contains("<br>")) {
                question.setTitle(question.getCaption().split("<br>")[0]);
                question.setLabel(question.getCaption().split("<br>")[1]);

                binding.hintText.setText(question.getRegion());
            }
        }
        String header = question.getHeader();
        if (TextUtils.isEmpty(header)) {
            answerLine = "";
        } else {
            answerLine = header.split("/")[0].trim();
        }

        // An empty header gives answerLine "", which splits into one group holding one empty word,
        // so answers becomes {""}.
        wordGroups = new ArrayList();

        // Example: answerLine "to go^cat" gives the groups {"to","go"} and {"cat"}.
        for (int i = 0; i < answerLine.split("\\^").length; i++) {
            String[] array = answerLine.split("\\^")[i].split(" ");
            wordGroups.add(array);
        }

        // setLabel receives the caption with nine-underscore runs shortened to eight, the marker
        // that the next loop searches for in getCaption().
        question.setLabel(question.getCaption().replaceAll("_________", "________"));
        // For each word group, the first eight-underscore run in the caption is replaced by one
        // four-underscore placeholder per word, joined by single spaces, so that each word later
        // becomes its own blank token. Example: group {"to","go"} gives "____ ____" and group
        // {"cat"} gives "____".
        for (int i = 0; i < wordGroups.size(); i++) {
            if (question.getCaption().contains("________")) {
                String temp = "";
                for (int j = 0; j < ((String[]) wordGroups.get(i)).length; j++) {
                    if (((String[]) wordGroups.get(i)).length > 1) {
                        if (j < ((String[]) wordGroups.get(i)).length - 1) {
                            temp = temp + "____ ";
                        } else {
                            temp = temp + "____";
                        }
                    } else {
                        temp = temp + "____";
                    }
                }
                question.setLabel(question.getCaption().replaceFirst("________", temp));
            }
        }
        // A space is put between a placeholder and a following comma, period, question mark or
        // exclamation mark, so that splitting on spaces keeps the mark as its own plain token;
        // "____," would otherwise be a single token containing "____", and the mark would vanish
        // into an empty blank.
        question.setLabel(question.getCaption().replace("____,", "____ ,").replace("____.", "____ .").replace("____?", "____ ?").replace("____!", "____ !"));
        List<String> words = new ArrayList<>();
        // Tokens are taken from getCaption() after the setLabel calls above; a token is a blank
        // candidate when it contains "____".
        String[] allWords = question.getCaption().split(" ");
        int answerLength = 0;
        for (int i = 0; i < wordGroups.size(); i++) {
            answerLength += ((String[]) wordGroups.get(i)).length;
        }

        // One slot per word across all groups; the "to go^cat" example gives three slots: "to",
        // "go" and "cat".
        answers = new String[answerLength];

        int index = 0;

        for (int i = 0; i < wordGroups.size(); i++) {
            for (int j = 0; j < ((String[]) wordGroups.get(i)).length; j++) {
                answers[index] = ((String[]) wordGroups.get(i))[j];

                index++;
            }
        }
        // blankIndices holds the caption token positions of the blanks. They also serve as
        // historyFlow child indexes, because one view is added per token, in order, after the flow
        // was cleared at the top.
        // A blank beyond the answer's words has no word to fill it, so it is shown as text.
        blankIndices = new ArrayList();
        // Not yet checked: blanks get tap-to-empty listeners and tiles get tap-to-fill listeners.
        if (!question.getEnabled()) {
            if (allWords.length > 0) {
                for (int i = 0; i < allWords.length; i++) {
                    if (!allWords[i].contains("____") || blankIndices.size() >= answers.length) {
                        TextView textView = new TextView(getContext());
                        // Plain tokens are 38 dp high with a 20 dp minimum width, while blanks are
                        // 40 dp high and at least 38 dp wide on a panel background.
                        textView.setHeight(DensityUtils.toPixels(getContext(), 38f));
                        textView.setTextSize(DensityUtils.toPixels(getContext(), 7f));
                        textView.setGravity(Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL);
                        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10, 0, 10, 0);
                        textView.setLayoutParams(layoutParams);
                        textView.setPadding(0, 0, 0, 5);
                        textView.setMinWidth(DensityUtils.toPixels(getContext(), 20f));
                        textView.setTag(i);
                        textView.setText(allWords[i]);

                        textView.setTypeface(Typeface.MONOSPACE);
                        binding.historyFlow.addView(textView);
                    } else {
                        // Adding i here, before addView, keeps blankIndices in caption order, so
                        // its k-th entry pairs with answers[k].
                        blankIndices.add(i);
                        TextView textView = new TextView(getContext());
                        textView.setTextColor(getResources().getColor(MiscIds.miscFlip));
                        textView.setHeight(DensityUtils.toPixels(getContext(), 40f));
                        textView.setTextSize(DensityUtils.toPixels(getContext(), 8f));

                        textView.setMinWidth(DensityUtils.toPixels(getContext(), 38f));
                        textView.setGravity(Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL);
                        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10, 0, 10, 0);
                        textView.setLayoutParams(layoutParams);
                        textView.setBackgroundResource(LayoutIds2.layoutPanel);
                        textView.setPadding(0, 0, 0, 5);
                        textView.setMinHeight(DensityUtils.toPixels(getContext(), 40f));
                        textView.setTag(i);
                        textView.setText("");
                        textView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The listener reads getEnabled at tap time, so once the item is
                                // checked a tap does nothing; otherwise a filled blank is emptied
                                // whole, not by one letter, and gets the unfilled color back.
                                if (!question.getEnabled()) {
                                    if (textView.getText().length() > 0) {
                                        textView.setText("");
                                        textView.setTextColor(getResources().getColor(MiscIds.miscFlip));
                                    }
                                }
                            }
                        });

                        textView.setTypeface(Typeface.MONOSPACE);
                        binding.historyFlow.addView(textView);
                    }
                }
            }
            // The tile pool is every distinct single character of the whole header, including any
            // text after "/", except spaces and "^", kept in order of first appearance until the
            // sort below. Example: header "to go^cat" gives t, o, g, c, a.
            for (int i = 0; i < question.getHeader().length(); i++) {
                if (!(words.contains(question.getHeader().substring(i, i + 1))) && question.getHeader().charAt(i) != ' ' && question.getHeader().charAt(i) != '^') {
                    words.add(question.getHeader().substring(i, i + 1));
                }
            }
            //随机添加几个英文字符
            List<Character> addChar = new ArrayList<Character>();

            char[] chars = "abcdefghijklmnopqrstuvwxyz".toCharArray();
            for (char c : chars) {
                addChar.add(c);
            }
            // The a–z list is reshuffled on each call, so the added letters differ between
            // renderings.
            Collections.shuffle(addChar);
            List<String> wordsShuffle = new ArrayList<>(words);
            // A pool of at most 10 characters is topped up to exactly 10 with letters it does not
            // already hold, a pool of 11 to 15 is topped up to exactly 15, and a larger pool gets
            // none. Example: t, o, g, c, a gain five random letters, giving 10 tiles.
            if (words.size() <= 10) {
                for (int k = 0; k < addChar.size(); k++) {
                    if (!(wordsShuffle.contains(String.valueOf(addChar.get(k))))) {
                        if (wordsShuffle.size() >= 10) {
                            break;
                        }
                        wordsShuffle.add(String.valueOf(addChar.get(k)));
                    }
                }
            } else if (words.size() <= 15) {
                for (int k = 0; k < addChar.size(); k++) {
                    if (!(wordsShuffle.contains(String.valueOf(addChar.get(k))))) {
                        if (wordsShuffle.size() >= 15) {
                            break;
                        }
                        wordsShuffle.add(String.valueOf(addChar.get(k)));
                    }
                }
            }

            String[] wordsFinish = wordsShuffle.toArray(new String[0]);

            // Sorting by String natural order mixes the added letters in among the real ones;
            // digits and uppercase sort before lowercase.
            Arrays.sort(wordsFinish);

            for (int j = 0; j < wordsFinish.length; j++) {
                int tag = j;
                TextView letterView = new TextView(getContext());
                letterView.setTag(tag);
                letterView.setTextColor(Color.parseColor("#ffffff"));
                letterView.setHeight(DensityUtils.toPixels(getContext(), 40f));
                letterView.setTextSize(DensityUtils.toPixels(getContext(), 8f));
                letterView.setText(wordsFinish[j]);
                ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DensityUtils.toPixels(getContext(), 5f), DensityUtils.toPixels(getContext(), 5f), DensityUtils.toPixels(getContext(), 5f), DensityUtils.toPixels(getContext(), 5f));
                letterView.setLayoutParams(layoutParams);
                letterView.setBackgroundResource(DimenIds.dimenElevation);
                letterView.setGravity(Gravity.CENTER);
                letterView.setMinWidth(DensityUtils.toPixels(getContext(), 44f));
                letterView.setMinHeight(DensityUtils.toPixels(getContext(), 40f));
                letterView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!question.getEnabled()) {
                            // Scans blanks in caption order and appends the tile's character to
                            // the first blank still shorter than its answer word, then stops; when
                            // every blank is full, the tap changes nothing. Example: with answers
                            // {"to","go"}, blanks "to" and "g" and a tap on "x", the second blank
                            // becomes "gx".
                            for (int k = 0; k < blankIndices.size(); k++) {
                                TextView selectedTextView = (TextView) binding.historyFlow.getChildAt((Integer) blankIndices.get(k));
                                if (selectedTextView.getText().length() < answers[k].length()) {
                                    // The case of the last blank with one letter left appends
                                    // exactly as the general case below does, and stops the same
                                    // way.
                                    if (k == blankIndices.size() - 1 && answers[k].length() - selectedTextView.getText().length() == 1) {
                                        if (selectedTextView.getText() != null && selectedTextView.getText().length() > 0) {
                                            selectedTextView.setText("" + selectedTextView.getText() + letterView.getText());
                                        } else {
                                            selectedTextView.setText(letterView.getText());
                                        }
                                        break;
                                    }
                                    if (selectedTextView.getText() != null && selectedTextView.getText().length() > 0) {
                                        selectedTextView.setText("" + selectedTextView.getText() + letterView.getText());
                                    } else {
                                        selectedTextView.setText(letterView.getText());
                                    }

                                    break;
                                }
                            }
                        }
                    }
                });

                letterView.setTypeface(Typeface.MONOSPACE);
                binding.answerFlow.addView(letterView);
            }
        } else {
            // Already checked: the view is rebuilt read-only, and the banner wraps each group in
            // 【】; for example "to go^cat" shows 【to go】【cat】.
            String completedAnswer = "【" + answerLine.replace("^", "】【") + "】";
            binding.emptyText.setText(completedAnswer);
            binding.emptyText.setVisibility(View.VISIBLE);
            // getIcon holds the entry that the clear button stored, one "^"-separated piece per
            // blank, so answerChars[i] refills blank i.
            String[] answerChars = question.getIcon().split("\\^");
            if (allWords.length > 0) {
                for (int i = 0; i < allWords.length; i++) {
                    // Same token split as in the editable branch, but blanks get no click listener
                    // here.
                    if (!allWords[i].contains("____") || blankIndices.size() >= answers.length) {
                        TextView textView = new TextView(getContext());
                        textView.setHeight(DensityUtils.toPixels(getContext(), 40f));
                        textView.setTextSize(DensityUtils.toPixels(getContext(), 8f));
                        textView.setGravity(Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL);
                        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10, 0, 10, 0);
                        textView.setLayoutParams(layoutParams);
                        textView.setPadding(0, 0, 0, 5);
                        textView.setMinWidth(DensityUtils.toPixels(getContext(), 20f));
                        textView.setTag(i);
                        textView.setText(allWords[i]);
                        textView.setTypeface(Typeface.MONOSPACE);
                        binding.historyFlow.addView(textView);
                    } else {
                        blankIndices.add(i);
                        TextView textView = new TextView(getContext());
                        textView.setTextColor(getResources().getColor(MiscIds.miscFlip));
                        textView.setHeight(DensityUtils.toPixels(getContext(), 40f));
                        textView.setTextSize(DensityUtils.toPixels(getContext(), 8f));
                        textView.setMinWidth(DensityUtils.toPixels(getContext(), 40f));
                        textView.setGravity(Gravity.BOTTOM + Gravity.CENTER_HORIZONTAL);
                        ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10, 0, 10, 0);
                        textView.setLayoutParams(layoutParams);
                        textView.setBackgroundResource(LayoutIds2.layoutPanel);
                        textView.setPadding(0, 0, 0, 5);
                        textView.setMinHeight(DensityUtils.toPixels(getContext(), 40f));
                        textView.setTag(i);
                        textView.setText("");

                        textView.setTypeface(Typeface.MONOSPACE);
                        binding.historyFlow.addView(textView);
                    }
                }
                // Each replayed blank is colored miscSpin when its text equals its answer word and
                // miscPulse otherwise, the same colors the clear button gives when checking.
                for (int i = 0; i < blankIndices.size(); i++) {
                    TextView textView = (TextView) binding.historyFlow.getChildAt((Integer) blankIndices.get(i));
                    textView.setText(answerChars[i]);
                    if (textView.getText().equals(answers[i])) {
                        textView.setTextColor(getResources().getColor(MiscIds.miscSpin));
                    } else {
                        textView.setTextColor(getResources().getColor(MiscIds.miscPulse));
                    }
                }
            }
            // The tile pool is rebuilt as in the editable branch; since the shuffle runs again,
            // the random letters may differ from those shown before checking.
            for (int i = 0; i < question.getHeader().length(); i++) {
                if (!(words.contains(question.getHeader().substring(i, i + 1))) && !(question.getHeader().substring(i, i + 1).equals(" ")) && question.getHeader().charAt(i) != '^') {
                    words.add(question.getHeader().substring(i, i + 1));
                }
            }
            //随机添加几个英文字符
            List<Character> addChar = new ArrayList<Character>();

            char[] chars = "abcdefghijklmnopqrstuvwxyz".toCharArray();
            for (char c : chars) {
                addChar.add(c);
            }
            Collections.shuffle(addChar);
            List<String> wordsShuffle = new ArrayList<>(words);
            if (words.size() <= 10) {
                for (int k = 0; k < addChar.size(); k++) {
                    if (!(wordsShuffle.contains(String.valueOf(addChar.get(k))))) {
                        if (wordsShuffle.size() >= 10) {
                            break;
                        }
                        wordsShuffle.add(String.valueOf(addChar.get(k)));
                    }
                }
            } else if (words.size() <= 15) {
                for (int k = 0; k < addChar.size(); k++) {
                    if (!(wordsShuffle.contains(String.valueOf(addChar.get(k))))) {
                        if (wordsShuffle.size() >= 15) {
                            break;
                        }
                        wordsShuffle.add(String.valueOf(addChar.get(k)));
                    }
                }
            }

            String[] wordsFinish = wordsShuffle.toArray(new String[0]);

            Arrays.sort(wordsFinish);

            // These tiles get no click listener, so after checking they are display only.
            for (int j = 0; j < wordsFinish.length; j++) {
                int tag = j;
                TextView letterView = new TextView(getContext());
                letterView.setTag(tag);
                letterView.setTextColor(Color.parseColor("#ffffff"));
                letterView.setHeight(DensityUtils.toPixels(getContext(), 40f));
                letterView.setTextSize(DensityUtils.toPixels(getContext(), 8f));
                letterView.setText(wordsFinish[j]);
                ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DensityUtils.toPixels(getContext(), 5f), DensityUtils.toPixels(getContext(), 5f), DensityUtils.toPixels(getContext(), 5f), DensityUtils.toPixels(getContext(), 5f));
                letterView.setLayoutParams(layoutParams);
                letterView.setBackgroundResource(DimenIds.dimenElevation);
                letterView.setGravity(Gravity.CENTER);
                letterView.setMinWidth(DensityUtils.toPixels(getContext(), 44f));
                letterView.setMinHeight(DensityUtils.toPixels(getContext(), 40f));
                letterView.setTypeface(Typeface.MONOSPACE);
                binding.answerFlow.addView(letterView);
            }
        }
    }

    @Override
    public void setupListeners() {
        // Resets every blank to empty with the unfilled color, and only while the item is not yet
        // checked.
        binding.searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!question.getEnabled()) {
                    for (int i = 0; i < blankIndices.size(); i++) {
                        if (binding.historyFlow.getChildAt(i) != null) {
                            TextView selectedTextView = (TextView) binding.historyFlow.getChildAt((Integer) blankIndices.get(i));
                            selectedTextView.setText("");
                            selectedTextView.setTextColor(getResources().getColor(MiscIds.miscFlip));
                        }
                    }
                }

            }
        });
        binding.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the answer banner even before checking; unlike the clear button, this
                // leaves the item editable.
                binding.emptyText.setVisibility(View.VISIBLE);
                String completedAnswer = "【" + answerLine.replace("^", "】【") + "】";
                binding.emptyText.setText(completedAnswer);
                // Shows the full answer for 3000 ms, unless the question has been checked. The
                // null check is needed because onDestroyView can clear binding before the delay
                // ends.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (binding == null || question.getEnabled()) {
                            return;
                        }
                        binding.emptyText.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
        binding.clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!question.getEnabled()) {
                    // Every blank must be as long as its answer word. The first blank that is too
                    // short shows a not-finished toast and returns before any state changes, so
                    // the item stays editable. Example: blanks "to" and "g" against {"to","go"}
                    // stop at the second blank.
                    for (int i = 0; i < blankIndices.size(); i++) {
                        TextView selectedTextView = (TextView) binding.historyFlow.getChildAt((Integer) blankIndices.get(i));
                        if (selectedTextView.getText().length() < answers[i].length()) {
                            ToastHelper.showShort("还未完成！");
                            return;
                        }
                    }
                    // Enabling first makes tile, blank and reset taps do nothing from here on, and
                    // sends the next renderQuestion call down the read-only branch.
                    question.setEnabled(true);
                    String answer = "";
                    boolean correcting = true;
                    // The stored entry is the blanks' texts joined with "^", one piece per blank;
                    // "to", "gx" and "cat" give "to^gx^cat", which renderQuestion splits back
                    // through getIcon.
                    for (int i = 0; i < blankIndices.size(); i++) {
                        TextView selectedTextView = (TextView) binding.historyFlow.getChildAt((Integer) blankIndices.get(i));
                        if (i < blankIndices.size() - 1) {
                            answer = answer + selectedTextView.getText().toString() + "^";
                        } else {
                            answer = answer + selectedTextView.getText().toString();
                        }
                        // A single mismatching blank makes correcting false, while the loop still
                        // colors all remaining blanks.
                        if (selectedTextView.getText().equals(answers[i])) {
                            selectedTextView.setTextColor(getResources().getColor(MiscIds.miscSpin));
                        } else {
                            selectedTextView.setTextColor(getResources().getColor(MiscIds.miscPulse));
                            correcting = false;
                        }
                    }
                    question.setIcon(answer);
                    // setVisible records the overall result and one of the two result hooks runs;
                    // the banner then stays visible, because the delayed hide in the submit
                    // listener returns early for checked items.
                    if (correcting) {
                        question.setVisible(true);
                        onAnswerCorrect();
                    } else {
                        question.setVisible(false);
                        onAnswerWrong();
                    }
                    binding.emptyText.setVisibility(View.VISIBLE);
                    String completedAnswer = "【" + answerLine.replace("^", "】【") + "】";
                    binding.emptyText.setText(completedAnswer);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // refresh runs on every visibility change, whether the page becomes shown or hidden.
        refresh();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Creates the binding that all rendering and listeners use; it lives until onDestroyView
        // clears it.
        binding = FlowLayoutBinding2.inflate(inflater, container, false);
        return binding.getRoot();
    }

    public void setData(ArrayList questions, int position, int currentCount) {
        // Only stores the list and index; nothing is drawn until loadCurrentQuestion runs.
        this.questions = questions;
        this.position = position;
    }

    @Override
    public void loadCurrentQuestion() {
        // A null list or an index outside the list shows a data-index-error toast, a null item at
        // a valid index shows a data-error toast, and only a non-null item is rendered.
        if (questions != null && position >= 0 && position < questions.size()) {
            question = (ExerciseItem) questions.get(position);
            if (question != null) {
                renderQuestion();
            } else {
                ToastHelper.showLong("数据错误！");
            }
        } else {
            ToastHelper.showLong("数据下标错误！");
        }
    }
}
