/*
 * Runs one spelling fill-in exercise page: it takes one ExerciseItem from the list passed to
 * setData, turns its caption into plain words and blank slots in blankFlow, and lays out letter
 * keys in optionFlow that the learner taps to spell each missing word. The item's enabled flag
 * picks the mode: while it is false the blanks and keys respond to taps, and submit checks the
 * spelling, stores the ^-joined input with setIcon, records overall correctness with setVisible
 * and sets the flag true; once it is true, populateViews builds a read-only view coloured from
 * that stored input. Every listener shares blankIndexes and answers, and both are matched up by
 * blank order. setData must run before loadData, and onCreateView must run before loadData and
 * bindListeners because both use the views it stores. Audio for the item plays through
 * startPlayback and is released in onDestroyView.
 */
package app.exercise;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.application.MyApplication;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.base.BaseFragment;
import app.ui.binding.FlowPanelBinding2;
import app.res2.DimenIds;
import app.res2.LayoutIds2;
import app.res2.MiscIds;
import app.toast.ToastHelper;
import app.util.DensityUtils;

public class FillBlankFragment3 extends BaseFragment {
    /**
     * Nulled in onDestroyView; the delayed Handler callbacks and the completion listener check it
     * so they do nothing once the view is gone.
     */
    public FlowPanelBinding2 binding;
    /**
     * Item shown on this page; its enabled flag becomes true after a successful submit, which
     * turns every listener here into a no-op and switches populateViews to review mode.
     */
    public ExerciseItem exercise;
    /**
     * items is the whole list from setData; blankIndexes holds, for each blank in order, the index
     * of its caption part, which is also its child index in blankFlow because each part adds
     * exactly one child.
     */
    public ArrayList items, blankIndexes;
    /**
     * Index into items; loadData rejects values outside 0..size-1, and onVisibilityChanged only
     * auto-plays when it is above -1.
     */
    public int position;
    public ImageView playButton;
    /**
     * Created on the first playback, reused through reset on later ones, and released in
     * onDestroyView.
     */
    public MediaPlayer mediaPlayer;
    public Button submitButton, hintButton, resetButton;
    public TextView tipText;
    /**
     * Expected words, one per space-separated word of the header; answers[k] is compared with the
     * k-th blank.
     */
    public String[] answers;
    /**
     * Text after "##" in the caption, or empty when there is none; the hint button shows it.
     */
    public String hint;
    /**
     * Trimmed header; it supplies the answers and, with each ^ segment bracketed, the tip shown
     * after answering.
     */
    public String sentence;
    /**
     * Either the local cache file or a proxy URL; it stays unset when the item has no description,
     * and then startPlayback does nothing.
     */
    public String audioPath;
    public FlowLayout blankFlow, optionFlow;

    /**
     * Releasing the player stops audio and frees it; nulling binding is the signal the pending
     * callbacks check before they touch views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        binding = null;
    }

    @Override
    public void bindListeners() {
        playButton.setOnClickListener(v -> startPlayback());
        // While the item is unanswered, reset empties every blank and restores the default colour;
        // an answered item keeps its coloured result.
        resetButton.setOnClickListener(v -> {
            if (!exercise.getEnabled()) {
                if (blankFlow == null)
                    return;
                for (int i = 0; i < blankIndexes.size(); i++) {
                    //每个空格位置
                    TextView tv = null;
                    if (blankFlow.getChildAt(i) != null) {
                        tv = (TextView) blankFlow.getChildAt((Integer) blankIndexes.get(i));
                        tv.setText("");
                        tv.setTextColor(getResources().getColor(MiscIds.miscFlip));
                    }
                }
            }
        });

        // Shows the hint for three seconds; the binding check keeps the hide step from running
        // after the view has been destroyed.
        hintButton.setOnClickListener(v -> {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(hint);
            new Handler().postDelayed(() -> {
                if (binding == null)
                    return;
                tipText.setVisibility(View.GONE);
            }, 3000);
        });

        // Submit first requires each blank to hold at least as many letters as its answer; if any
        // blank is short it shows the "not finished" toast and returns with nothing changed.
        submitButton.setOnClickListener(v -> {
            if (!exercise.getEnabled()) {
                boolean flag = true;
                for (int i = 0; i < blankIndexes.size(); i++) {
                    //每个空格位置
                    TextView tv = (TextView) blankFlow.getChildAt((Integer) blankIndexes.get(i));
                    String ans = answers[i];
                    if (tv.getText().length() < ans.length()) {
                        ToastHelper.showShort("还未完成！");
                        return;
                    }
                }

                // The item is locked before grading, so later taps on keys, blanks, reset and
                // submit are ignored even when some words are wrong.
                exercise.setEnabled(true);
                StringBuilder sb = new StringBuilder();
                // The typed blanks are joined with ^ in blank order, for example "red^car", and
                // stored as the user's answer (icon), which submit and review read.
                for (int i = 0; i < blankIndexes.size(); i++) {
                    //每个空格位置
                    TextView tv = (TextView) blankFlow.getChildAt((Integer) blankIndexes.get(i));
                    if (i < blankIndexes.size() - 1) {
                        sb.append(tv.getText().toString()).append("^");
                    } else {
                        sb.append(tv.getText().toString());
                    }

                    // A blank that matches its answer gets the miscSpin colour; a mismatch gets
                    // miscPulse and clears flag, so one wrong blank marks the whole item wrong.
                    if (tv.getText().equals(answers[i])) {
                        tv.setTextColor(getResources().getColor(MiscIds.miscSpin));
                    } else {
                        tv.setTextColor(getResources().getColor(MiscIds.miscPulse));
                        flag = false;
                    }
                }
                exercise.setIcon(sb.toString());
                // setVisible stores whether every blank matched, and the matching hook runs for
                // right or wrong.
                if (flag) {
                    exercise.setVisible(true);
                    onAllCorrect();
                } else {
                    exercise.setVisible(false);
                    onSomeWrong();
                }
                tipText.setVisibility(View.VISIBLE);
                // Each ^-separated segment of the sentence is wrapped in 【】, so "red^car" is shown
                // as "【red】【car】".
                String tip = "【" + sentence.replace("^", "】【") + "】";
                tipText.setText(tip);
            }
        });
    }

    /**
     * When the page becomes visible it waits 500 ms and replays the audio from the start, since
     * startPlayback resets the player; the callback checks binding and audioPath again because the
     * view may be gone by then. When the page is hidden, audio that is playing is only paused and
     * the player is kept.
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isVisibleToUser() && position > -1) {
            new Handler().postDelayed(() -> {
                if (binding != null && audioPath != null && !audioPath.isEmpty())
                    startPlayback();
            }, 500);
        } else {
            if (mediaPlayer != null)
                if (mediaPlayer.isPlaying())
                    mediaPlayer.pause();
        }
    }

    /**
     * Only stores the list and index that loadData reads; pageCount is not kept.
     */
    public void setData(ArrayList items, int position, int pageCount) {
        this.items = items;
        this.position = position;
    }

    /**
     * Stores the binding's views in fields. This mapping sets the button roles: actionButton
     * resets, confirmButton shows the hint and cancelButton submits.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        binding = FlowPanelBinding2.inflate(inflater, container, false);
        playButton = binding.iconView;
        blankFlow = binding.selectedFlowLayout;
        optionFlow = binding.optionFlow;
        resetButton = binding.actionButton;
        hintButton = binding.confirmButton;
        submitButton = binding.cancelButton;
        tipText = binding.messageView;
        return binding.getRoot();
    }

    /**
     * Picks the item at position and builds the views; a bad index or a null item only shows an
     * error toast and leaves the flows as they were.
     */
    @Override
    public void loadData() {
        if (items != null && position >= 0 && position < items.size()) {
            exercise = (ExerciseItem) items.get(position);
            if (exercise != null)
                populateViews();
            else {
                ToastHelper.showLong("数据错误！");
            }
        } else {
            ToastHelper.showLong("数据下标错误！");
        }
    }

    /**
     * Clears both flows first, so calling it again rebuilds the page instead of adding more views.
     */
    private void populateViews() {
        blankFlow.removeAllViews();
        optionFlow.removeAllViews();

        // A cached file named from the current book and the description is used when it exists;
        // otherwise the proxy server URL built from the title and the description is used. With no
        // description the play button is hidden and audioPath is left as it was.
        if (exercise.getDescription() != null && !exercise.getDescription().isEmpty()) {
            String cache = MyApplication.cachePath + exerciseInfo.curBook + "_" + exercise.getDescription();
            if (!new File(cache).exists())
                cache = MyApplication.getProxyServer().getProxyUrl(exercise.title + "&filename=" + exercise.getDescription());
            audioPath = cache;
        } else
            playButton.setVisibility(View.GONE);
        sentence = exercise.getHeader().trim();
        // Each space-separated word of the trimmed header is one answer, so the caption should end
        // up with the same number of blanks.
        String[] wordsHint = sentence.split(" ");
        String caption = exercise.getCaption();
        String[] segs = caption.split("##");
        if (segs.length > 1) {
            caption = segs[0];
            hint = segs[1];
        } else
            hint = "";

        // Each "___" is widened to one blank per answer word. With a two-word header and caption
        // "a ___ .", the replace gives "a ___ ___  .", and collapsing the double space gives "a
        // ___ ___ .". That expanded text is also saved with setLabel.
        if (caption.contains("___")) {
            StringBuilder blanks = new StringBuilder();
            for (int i = 0; i < wordsHint.length; i++) {
                blanks.append("___ ");
            }
            String localCaption = caption.replace("___", blanks.toString());
            localCaption = localCaption.replace("  ", " ");
            exercise.setLabel(localCaption);
            caption = localCaption;
        }

        // Splitting on single spaces gives the parts; a part that contains "___" becomes a blank,
        // and any other part becomes a plain word view.
        String[] parts = caption.split(" ");
        answers = new String[wordsHint.length];
        int s = 0;
        for (String word : wordsHint) {
            answers[s++] = word;
        }

        blankIndexes = new ArrayList<>();
        if (!exercise.getEnabled()) {
            if (parts.length > 0)
                //初始化填空区域
                for (int i = 0; i < parts.length; i++) {
                    if (!parts[i].contains("___")) {
                        TextView tv = new TextView(getContext());
                        tv.setHeight(DensityUtils.dpToPx(MyApplication.getContext(), 38));
                        tv.setTextSize(DensityUtils.dpToPx(MyApplication.getContext(), 7));
                        tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        // setMargins takes pixels, so these 10s are raw pixels and are not
                        // converted from dp like the sizes.
                        params.setMargins(10, 0, 10, 0);
                        tv.setLayoutParams(params);
                        tv.setPadding(0, 0, 0, 5);
                        tv.setMinWidth(DensityUtils.dpToPx(MyApplication.getContext(), 20));
                        // The tag is the part's index in the caption.
                        tv.setTag(i);
                        tv.setText(parts[i]);
                        tv.setTypeface(Typeface.MONOSPACE);
                        blankFlow.addView(tv);
                    } else {
                        // The index is recorded before the view is added, so blankIndexes.get(k)
                        // is the child position of the k-th blank.
                        blankIndexes.add(i);
                        TextView tv = new TextView(getContext());
                        tv.setTextColor(getResources().getColor(MiscIds.miscFlip));
                        tv.setHeight(DensityUtils.dpToPx(MyApplication.getContext(), 40));
                        tv.setTextSize(DensityUtils.dpToPx(MyApplication.getContext(), 8));
                        tv.setMinWidth(DensityUtils.dpToPx(MyApplication.getContext(), 38));
                        tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(10, 0, 10, 0);
                        tv.setLayoutParams(params);
                        tv.setBackgroundResource(LayoutIds2.layoutPanel);
                        tv.setPadding(0, 0, 0, 5);
                        tv.setMinHeight(DensityUtils.dpToPx(MyApplication.getContext(), 40));
                        tv.setTag(i);
                        tv.setText("");
                        // Tapping a filled blank while unanswered empties the whole blank rather
                        // than removing one letter.
                        tv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (!exercise.getEnabled()) {
                                    if (tv.getText().length() > 0) {
                                        tv.setText("");
                                        tv.setTextColor(getResources().getColor(MiscIds.miscFlip));
                                    }
                                }
                            }
                        });
                        tv.setTypeface(Typeface.MONOSPACE);
                        blankFlow.addView(tv);
                    }
                }

            //初始化字母区域
            List<String> headerLetters = new ArrayList<>();
            // The distinct characters of the header, skipping spaces and ^, are the keys the
            // learner needs; a letter that appears several times gets one key.
            for (int j = 0; j < exercise.getHeader().length(); j++) {
                if (!headerLetters.contains(exercise.getHeader().substring(j, j + 1)) && exercise.getHeader().charAt(j) != ' ' &&
                        exercise.getHeader().charAt(j) != '^') {
                    headerLetters.add(exercise.getHeader().substring(j, j + 1));
                }
            }
            final String alphanum = "abcdefghijklmnopqrstuvwxyz";
            List<Character> alphabet = new ArrayList<>();
            for (char c : alphanum.toCharArray()) {
                alphabet.add(c);
            }

            // Shuffling makes the filler letters random on each build.
            Collections.shuffle(alphabet);

            List<String> keys = new ArrayList<>(headerLetters);
            // Keys are padded with random lowercase letters not already present: up to 10 keys
            // when the header needs 10 or fewer, up to 15 when it needs 11 to 15, and none when it
            // needs more. For "red car" the five letters r, e, d, c, a get five random extras. The
            // duplicate check is case-sensitive.
            if (headerLetters.size() <= 10) {
                for (int j = 0; j < alphabet.size(); j++) {
                    String letter = String.valueOf(alphabet.get(j));
                    if (!keys.contains(letter)) {
                        if (keys.size() >= 10)
                            break;
                        keys.add(String.valueOf(alphabet.get(j)));
                    }
                }
            } else if (headerLetters.size() <= 15) {
                for (int j = 0; j < alphabet.size(); j++) {
                    String letter = String.valueOf(alphabet.get(j));
                    if (!keys.contains(letter)) {
                        if (keys.size() >= 15)
                            break;
                        keys.add(String.valueOf(alphabet.get(j)));
                    }
                }
            }

            String[] letters = keys.toArray(new String[0]);

            // Sorting puts the needed letters and the fillers together in plain character order,
            // with uppercase before lowercase.
            Arrays.sort(letters);
            for (int i = 0; i < letters.length; i++) {
                TextView tv = new TextView(getContext());
                tv.setTag(i);
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setHeight(DensityUtils.dpToPx(MyApplication.getContext(), 40));
                tv.setTextSize(DensityUtils.dpToPx(MyApplication.getContext(), 8));
                tv.setText(letters[i]);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtils.dpToPx(MyApplication.getContext(), 5),
                        DensityUtils.dpToPx(MyApplication.getContext(), 5),
                        DensityUtils.dpToPx(MyApplication.getContext(), 5),
                        DensityUtils.dpToPx(MyApplication.getContext(), 5));
                tv.setLayoutParams(params);
                tv.setBackgroundResource(DimenIds.dimenElevation);
                tv.setGravity(Gravity.CENTER);
                tv.setMinWidth(DensityUtils.dpToPx(MyApplication.getContext(), 44));
                tv.setMinHeight(DensityUtils.dpToPx(MyApplication.getContext(), 40));

                // A key tap appends its letter to the first blank still shorter than its answer
                // and then returns, so the blanks fill left to right and full ones are skipped;
                // once every blank is full, a tap does nothing.
                tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!exercise.getEnabled()) {
                            for (int i = 0; i < blankIndexes.size(); i++) {
                                //每个空格位置
                                TextView blank = (TextView) blankFlow.getChildAt((Integer) blankIndexes.get(i));
                                String filled = blank.getText().toString();
                                String ans = answers[i];
                                if (filled.length() < ans.length()) {
                                    if (i == blankIndexes.size() - 1 && ans.length() - blank.getText().length() == 1) {
                                        if (blank.getText() != null && blank.getText().length() > 0) {
                                            String appended = String.format(Locale.getDefault(), "%s%s", blank.getText(), tv.getText());
                                            blank.setText(appended);
                                        } else
                                            blank.setText(tv.getText().toString());
                                        return;
                                    }
                                    if (blank.getText() != null && blank.getText().length() > 0) {
                                        String appended = String.format(Locale.getDefault(), "%s%s", blank.getText(), tv.getText());
                                        blank.setText(appended);
                                    } else
                                        blank.setText(tv.getText().toString());
                                    return;
                                }
                            }
                        }
                    }
                });
                tv.setTypeface(Typeface.MONOSPACE);
                optionFlow.addView(tv);
            }
        } else {
            // Answered items are shown read-only: the bracketed sentence is displayed, the blanks
            // get no click listener, and the stored input is filled back in.
            String tip = "【" + sentence.replace("^", "】【") + "】";
            tipText.setText(tip);
            tipText.setVisibility(View.VISIBLE);

            // split takes a regex, so ^ must be escaped; "red^car" gives ["red", "car"], one entry
            // per blank in the order submit joined them.
            String[] exerciseAnswers = exercise.getIcon().split("\\^");
            if (parts.length > 0) {
                for (int i = 0; i < parts.length; i++) {
                    //初始化填空区域
                    if (!parts[i].contains("___")) {
                        TextView tv = new TextView(getContext());
                        tv.setHeight(DensityUtils.dpToPx(MyApplication.getContext(), 40));
                        tv.setTextSize(DensityUtils.dpToPx(MyApplication.getContext(), 8));
                        tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(10, 0, 10, 0);
                        tv.setLayoutParams(params);
                        tv.setPadding(0, 0, 0, 5);
                        tv.setMinWidth(DensityUtils.dpToPx(MyApplication.getContext(), 20));
                        tv.setTag(i);
                        tv.setText(parts[i]);
                        tv.setTypeface(Typeface.MONOSPACE);
                        blankFlow.addView(tv);
                    } else {
                        blankIndexes.add(i);
                        TextView tv = new TextView(getContext());
                        tv.setTextColor(getResources().getColor(MiscIds.miscFlip));
                        tv.setHeight(DensityUtils.dpToPx(MyApplication.getContext(), 40));
                        tv.setTextSize(DensityUtils.dpToPx(MyApplication.getContext(), 8));
                        tv.setMinWidth(DensityUtils.dpToPx(MyApplication.getContext(), 40));
                        tv.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.setMargins(10, 0, 10, 0);
                        tv.setLayoutParams(params);
                        tv.setBackgroundResource(LayoutIds2.layoutPanel);
                        tv.setPadding(0, 0, 0, 5);
                        tv.setMinHeight(DensityUtils.dpToPx(MyApplication.getContext(), 40));
                        tv.setTag(i);
                        tv.setText("");
                        tv.setTypeface(Typeface.MONOSPACE);
                        blankFlow.addView(tv);
                    }
                }
                // Each blank is filled with the stored input and coloured again against its
                // answer, the same way submit did.
                for (int i = 0; i < blankIndexes.size(); i++) {
                    //每个空格位置
                    TextView tv = (TextView) blankFlow.getChildAt((Integer) blankIndexes.get(i));
                    tv.setText(exerciseAnswers[i]);
                    if (tv.getText().equals(answers[i])) {
                        tv.setTextColor(getResources().getColor(MiscIds.miscSpin));
                    } else {
                        tv.setTextColor(getResources().getColor(MiscIds.miscPulse));
                    }
                }

            }

            //初始化字母区域
            List<String> headerLetters = new ArrayList<>();
            // The keys are built the same way but without listeners, so they are display only; the
            // fillers are shuffled again and can differ from those shown before submit.
            for (int j = 0; j < exercise.getHeader().length(); j++) {
                if (!headerLetters.contains(exercise.getHeader().substring(j, j + 1)) && exercise.getHeader().charAt(j) != ' ' &&
                        exercise.getHeader().charAt(j) != '^') {
                    headerLetters.add(exercise.getHeader().substring(j, j + 1));
                }
            }
            final String alphanum = "abcdefghijklmnopqrstuvwxyz";
            List<Character> alphabet = new ArrayList<>();
            for (char c : alphanum.toCharArray()) {
                alphabet.add(c);
            }

            Collections.shuffle(alphabet);

            List<String> keys = new ArrayList<>(headerLetters);
            if (headerLetters.size() <= 10) {
                for (int j = 0; j < alphabet.size(); j++) {
                    String letter = String.valueOf(alphabet.get(j));
                    if (!keys.contains(letter)) {
                        if (keys.size() >= 10)
                            break;
                        keys.add(String.valueOf(alphabet.get(j)));
                    }
                }
            } else if (headerLetters.size() <= 15) {
                for (int j = 0; j < alphabet.size(); j++) {
                    String letter = String.valueOf(alphabet.get(j));
                    if (!keys.contains(letter)) {
                        if (keys.size() >= 15)
                            break;
                        keys.add(String.valueOf(alphabet.get(j)));
                    }
                }
            }

            String[] letters = keys.toArray(new String[0]);

            Arrays.sort(letters);
            for (int i = 0; i < letters.length; i++) {
                TextView tv = new TextView(getContext());
                tv.setTag(i);
                tv.setTextColor(Color.parseColor("#ffffff"));
                tv.setHeight(DensityUtils.dpToPx(MyApplication.getContext(), 40));
                tv.setTextSize(DensityUtils.dpToPx(MyApplication.getContext(), 8));
                tv.setText(letters[i]);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtils.dpToPx(MyApplication.getContext(), 5),
                        DensityUtils.dpToPx(MyApplication.getContext(), 5),
                        DensityUtils.dpToPx(MyApplication.getContext(), 5),
                        DensityUtils.dpToPx(MyApplication.getContext(), 5));
                tv.setLayoutParams(params);
                tv.setBackgroundResource(DimenIds.dimenElevation);
                tv.setGravity(Gravity.CENTER);
                tv.setMinWidth(DensityUtils.dpToPx(MyApplication.getContext(), 44));
                tv.setMinHeight(DensityUtils.dpToPx(MyApplication.getContext(), 40));
                tv.setTypeface(Typeface.MONOSPACE);
                optionFlow.addView(tv);
            }
        }
    }

    /**
     * Plays audioPath from the beginning; does nothing when it is null.
     */
    private void startPlayback() {
        if (audioPath != null) {
            // The first call creates the player; later calls reuse it.
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                try {
                    //设置要播放的文件
                    mediaPlayer.setDataSource(audioPath);
                    // prepareAsync returns at once; playback starts in onPrepared, which also
                    // switches the button to the playing image, and onCompletion switches it back.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            player.start();
                            playButton.setImageResource(LayoutIds2.layoutRow);
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//播放结束监听事件
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            // Guards against a completion that arrives after onDestroyView.
                            if (binding == null)
                                return;
                            playButton.setImageResource(LayoutIds2.layoutBody);
                        }
                    });
                } catch (IOException e) {
                    // If setDataSource throws, the error is only logged and nothing plays.
                    Log.e("FragmentExerciseType7", "mediaPlayer IOException", e);
                }
            } else {
                try {
                    // reset returns the existing player to its idle state, which setDataSource
                    // needs, and stops any sound already playing, so a replay starts over.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(audioPath);
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer player) {
                            player.start();
                            playButton.setImageResource(LayoutIds2.layoutRow);
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {//播放结束监听事件
                        @Override
                        public void onCompletion(MediaPlayer player) {
                            if (binding == null)
                                return;
                            playButton.setImageResource(LayoutIds2.layoutBody);

                        }
                    });
                } catch (IOException e) {
                    Log.e("FragmentExerciseType7", "mediaPlayer IOException", e);
                }
            }
        }
    }
}
