/*
 * Shows one spelling exercise from a list, in which the learner fills blanks in a sentence by
 * tapping letter keys. renderQuestion turns the item's header into expected words and its caption
 * into a row of word views and empty blank views, then builds a keyboard whose taps fill the
 * blanks in order. The check button grades each blank, stores the typed words joined by '^'
 * through setIcon and sets the item's enabled flag; a later render of that item replays the stored
 * words read-only. Audio named by the item's description plays through one reused MediaPlayer, on
 * tap or 500 ms after the page becomes visible. setData must run before onResume, and
 * onDestroyView releases the player and nulls binding, which the delayed callbacks test before
 * touching views.
 */
package app.exercise;

import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseFragment;
import app.res2.DimenIds;
import app.res2.LayoutIds2;
import app.res2.MiscIds;
import app.toast.ToastHelper;
import app.ui.binding.FlowGridBinding;
import app.util.DensityUtils;

import com.calsatro.xgnyyqsb.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ClozeExerciseFragment extends BaseFragment {

    /**
     * Created by the first startPlayback call and reused for every replay after that;
     * onDestroyView releases it and sets it back to null.
     */
    public MediaPlayer mediaPlayer;

    /**
     * The list and index come from setData. onResume reads them and resolves question from the
     * item at that index.
     */
    public ArrayList items;
    public int position;
    /**
     * The item on screen. Its getEnabled flag means the answer has already been checked, and every
     * click handler tests it first.
     */
    public ExerciseItem question;

    public FlowGridBinding binding;

    /**
     * Set by renderQuestion only when the item has a description. It holds a remote path, a local
     * cache file or a proxy URL, and it keeps any earlier value when the description is empty.
     */
    public String audioUrl;
    /**
     * The header text before its first '/', trimmed. Each '^' in it separates one answer group
     * from the next.
     */
    public String sentence;
    /**
     * Every word of every answer group, flattened in order. answers[i] is the expected text of the
     * i-th blank, so the check, the key taps and the replay all index it by blank number.
     */
    public String[] answers;
    /**
     * Child positions in secondFlowLayout of the blank views, in order. One view is added per
     * caption piece, so a child position equals that piece's index in the split caption.
     */
    public ArrayList blankIndexes;
    /**
     * One String[] per '^'-separated group of the sentence, with the words split on single spaces.
     */
    public ArrayList answerGroups;

    @Override
    public void onDestroyView() {
        // Clearing binding here lets the Handler callbacks and the player listeners see null and
        // stop, since they may fire after the view is gone.
        super.onDestroyView();
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        binding = null;
    }

    @Override
    public void bindListeners() {
        binding.imageView.setOnClickListener(v -> startPlayback());

        // The clear button empties every blank and restores its unfilled colour, but only while
        // the question is unanswered.
        binding.firstButton.setOnClickListener(v -> {
            if (!question.getEnabled()) {
                for (int i = 0; i < blankIndexes.size(); i++) {
                    if (binding.secondFlowLayout.getChildAt(i)!=null){
                        TextView firstBinding = (TextView) binding.secondFlowLayout.getChildAt((Integer) blankIndexes.get(i));
                        firstBinding.setText("");
                        firstBinding.setTextColor(getResources().getColor(
                                MiscIds.miscFlip,
                                null));
                    }

                }
            }
        });
        // The hint button shows the whole sentence with each answer group in 【】 brackets; for
        // example "red car^blue" becomes "【red car】【blue】".
        binding.thirdButton.setOnClickListener(v -> {
            binding.titleText.setVisibility(View.VISIBLE);
            String string = 
                    "\u3010" + sentence.replace("^", "\u3011\u3010") + "\u3011";
            binding.titleText.setText(string);
            // The full sentence is hidden again after 3 s unless the question has been answered.
            // The view may be gone by then, so binding is checked first.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (binding == null || question.getEnabled()) {
                        return;
                    }
                    binding.titleText.setVisibility(View.GONE);
                }
            }, 3000L);
        });

        // The check button. Only length is tested first, so a blank filled to full length with the
        // wrong letters still reaches grading, while a short blank shows a "not finished" toast
        // and stops before anything is marked.
        binding.secondButton.setOnClickListener(v -> {
            if (!question.getEnabled()) {
                for (int i = 0; i < blankIndexes.size(); i++) {
                    TextView textView = (TextView) binding.secondFlowLayout.getChildAt((Integer) blankIndexes.get(i));
                    if (textView.getText().length() < answers[i].length()) {
                        ToastHelper.showShort("还未完成！");
                        return;
                    }
                }
                // The question is marked answered before grading, so from now on the key taps, the
                // blank taps and the clear button do nothing.
                question.setEnabled(true);
                boolean result = true;
                String output = "";
                // The blank texts are joined with '^', for example "red", "car" and "blu" give
                // "red^car^blu". setIcon stores this, and renderQuestion splits it again when the
                // item is shown as answered.
                for (int count = 0; count < blankIndexes.size(); count++) {
                    TextView textView2 = (TextView) binding.secondFlowLayout.getChildAt((Integer) blankIndexes.get(count));
                    if (count < blankIndexes.size() - 1) {
                        output = output + textView2.getText()+"^";
                    } else {
                        output = output + textView2.getText();
                    }
                    // Only an exact, case-sensitive match gets the miscSpin colour. Any other text
                    // gets miscPulse and makes the whole result false.
                    if (textView2.getText().equals(answers[count])) {
                        textView2.setTextColor(getResources().getColor(
                                MiscIds.miscSpin));
                    } else {
                        textView2.setTextColor(getResources().getColor(
                                MiscIds.miscPulse));
                        result = false;
                    }
                }
                question.setIcon(output);
                // setVisible records whether every blank was right, and then the matching
                // inherited handler runs.
                if (result){
                    question.setVisible(true);
                    onAnswerCorrect();
                }else{
                    question.setVisible(false);
                    onAnswerWrong();
                }
                // The sentence now stays visible for good, because the hint's 3-second hide
                // returns early once the question is enabled.
                binding.titleText.setVisibility(View.VISIBLE);
                String string = "\u3010" + sentence.replace("^", "\u3011\u3010") + "\u3011";
                binding.titleText.setText(string);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is created here and kept until onDestroyView sets it back to null.
        binding = FlowGridBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Stores the list and index that onResume reads. It has to be called before the fragment
     * resumes, or onResume shows the index error toast.
     */
    public void setData(ArrayList items, int position, int type) {
        this.items = items;
        this.position = position;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null list or an index outside 0..size-1 shows an error toast and renders nothing.
        if (this.items == null || this.position < 0 || this.position >= this.items.size()) {
            ToastHelper.showLong("数据下标错误！");
            return;
        }
        // Each resume renders the item again from scratch.
        this.question = (ExerciseItem) this.items.get(this.position);
        if (this.question != null) {
            renderQuestion();
        } else {
            ToastHelper.showLong("数据错误！");
        }
    }

    /**
     * Rebuilds both flow layouts from the current question: it picks the audio source, works out
     * the expected words and the display label, then builds either the editable blanks with a live
     * keyboard or the graded read-only view, depending on getEnabled.
     */
    private void renderQuestion() {
        // Both layouts are emptied first, because onResume can call this method many times and the
        // views would otherwise be added twice.
        binding.secondFlowLayout.removeAllViews();
        binding.firstFlowLayout.removeAllViews();

        // When exerciseInfo.loaded is set, audio comes from the remote upload path. Otherwise the
        // code looks for the cached file cacheDirectory + curBook + "_" + description and falls
        // back to a proxy URL built from the title and the file name when that file is missing.
        if (!TextUtils.isEmpty(question.getDescription())) {
            if (exerciseInfo.loaded) {
                audioUrl = "http://files.example/upload/" + question.getDescription();
            } else {
                String audioPath = MyApplication.cacheDirectory + exerciseInfo.curBook + "_" + question.getDescription();
                if (!new File(audioPath).exists()) {
                    audioPath = MyApplication.getProxy().getProxyUrl(question.title + "&filename=" + question.getDescription());
                }
                audioUrl = audioPath;
            }
        } else {
            // With no description, the play icon is hidden.
            binding.imageView.setVisibility(View.GONE);
        }

        String header = question.getHeader();
        if (TextUtils.isEmpty(header)) {
            sentence = "";
        } else {
            // Only the part before the first '/' holds the answers; for example "red car^blue /
            // note" gives "red car^blue".
            sentence = header.split("/")[0].trim();
        }

        answerGroups = new ArrayList();
        // An empty sentence still yields one group holding one empty word, because "".split
        // returns [""]. answers then has a single "" entry.
        for (int i = 0; i < sentence.split("\\^").length; i++) {
            String[] words = sentence.split("\\^")[i].split(" ");
            answerGroups.add(words);
        }
        String optionStr = question.getCaption();
        // Nine-underscore runs are cut to eight. Each pass then builds one "____" per word of
        // group i, joined by spaces, so a two-word group gives "____ ____", and puts it in place
        // of the first eight-underscore run of the caption.
        question.setLabel(optionStr.replaceAll("_________", "________"));
        for (int i = 0; i < answerGroups.size(); i++) {
            if (question.getCaption().contains("________")) {
                String newString = "";
                for (int j = 0; j < ((String[]) answerGroups.get(i)).length; j++) {
                    if (((String[]) answerGroups.get(i)).length > 1) {
                        if (j < ((String[]) answerGroups.get(i)).length - 1) {
                            newString += "____ ";
                        } else {
                            newString += "____";
                        }
                    } else {
                        newString += "____";
                    }
                }
                question.setLabel(question.getCaption().replaceFirst("________", newString));
            }
        }
        // A space goes in before trailing punctuation, so "____," becomes "____ ,". The split on
        // spaces then keeps the blank and the punctuation as separate pieces.
        question.setLabel(question.getCaption().replace("____,", "____ ,")
                .replace("____.", "____ .")
                .replace("____?", "____ ?")
                .replace("____!", "____ !"));
        List list = new ArrayList<>();
        // Each space-separated piece becomes one view. Any piece containing "____" is a blank.
        String[] answerArr = question.getCaption().split(" ");

        // The total word count across all groups, which is the length of answers.
        int cliceCount = 0;
        for (int i = 0; i < answerGroups.size(); i++) {
            cliceCount += ((String[]) answerGroups.get(i)).length;
        }
        answers = new String[cliceCount];
        int index = 0;
        for (int i = 0; i < answerGroups.size(); i++) {
            for (int j = 0; j < ((String[]) answerGroups.get(i)).length; j++) {
                answers[index] = ((String[]) answerGroups.get(i))[j];
                index++;
            }
        }
        blankIndexes = new ArrayList();

        // An unanswered question gets editable blanks and a live keyboard.
        if (!question.getEnabled()){
            if (answerArr.length > 0) {
                for (int i = 0; i < answerArr.length; i++) {
                    // A plain word is shown as fixed text, tagged with its piece index.
                    if (!answerArr[i].contains("____")) {
                        TextView textView = new TextView(getContext());
                        textView.setHeight(DensityUtils.dpToPx(getContext(), 38.0f));
                        textView.setTextSize(DensityUtils.dpToPx(getContext(), 7.0f));
                        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10, 0, 10, 0);
                        textView.setLayoutParams(layoutParams);
                        textView.setPadding(0, 0, 0, 5);
                        textView.setMinWidth(DensityUtils.dpToPx(getContext(), 20.0f));
                        textView.setTag(i);
                        textView.setText(answerArr[i]);
                        textView.setTypeface(Typeface.MONOSPACE);
                        binding.secondFlowLayout.addView(textView);
                    } else {
                        // A blank starts empty with the miscFlip colour, and its child position is
                        // recorded for later lookup.
                        blankIndexes.add(i);
                        final TextView textView2 = new TextView(getContext());
                        textView2.setTextColor(getResources().getColor(MiscIds.miscFlip));
                        textView2.setHeight(DensityUtils.dpToPx(getContext(), 40.0f));
                        textView2.setTextSize(DensityUtils.dpToPx(getContext(), 8.0f));
                        textView2.setMinWidth(DensityUtils.dpToPx(getContext(), 38.0f));
                        textView2.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams2.setMargins(10, 0, 10, 0);
                        textView2.setLayoutParams(layoutParams2);
                        textView2.setBackgroundResource(LayoutIds2.layoutPanel);
                        textView2.setPadding(0, 0, 0, 5);
                        textView2.setMinHeight(DensityUtils.dpToPx(getContext(), 40.0f));
                        textView2.setTag(i);
                        textView2.setText("");
                        // Tapping a filled blank clears all of it, not just the last letter, and
                        // only while unanswered.
                        textView2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!question.getEnabled()) {
                                    if (textView2.getText().length() > 0) {
                                        textView2.setText("");
                                        textView2.setTextColor(getResources().getColor(
                                                MiscIds.miscFlip));
                                    }
                                }
                            }
                        });
                        textView2.setTypeface(Typeface.MONOSPACE);
                        binding.secondFlowLayout.addView(textView2);
                    }
                }
            }
            // Collects each distinct character of the whole header, skipping spaces and '^'. The
            // text after '/' counts too, because getHeader is used here, not sentence.
            int charIndex = 0;
            while (charIndex < question.getHeader().length()) {
                if (!list.contains(question.getHeader().substring(charIndex, charIndex + 1)) && !question.getHeader().substring(charIndex, charIndex + 1).equals(" ") && question.getHeader().charAt(charIndex) != '^') {
                    list.add(question.getHeader().substring(charIndex, charIndex + 1));
                }
                charIndex++;
            }
            // A shuffled a–z list supplies random extra keys.
            List letters = new ArrayList();
            for (char letter : "abcdefghijklmnopqrstuvwxyz".toCharArray()) {
                letters.add(Character.valueOf(letter));
            }
            Collections.shuffle(letters);
            list = new ArrayList(list);
            // With 10 or fewer distinct characters, unused random letters are added until there
            // are 10 keys. With 11 to 15, letters are added up to 15, and more than 15 are left as
            // they are. For example "cat^dog" gives c,a,t,d,o,g, which is 6, so 4 random letters
            // are added.
            if (list.size() <= 10) {
                for (int i = 0; i < letters.size(); i++) {
                    if (!list.contains(String.valueOf(letters.get(i)))) {
                        if (list.size() >= 10) {
                            break;
                        }
                        list.add(String.valueOf(letters.get(i)));
                    }
                }
            } else if (list.size() <= 15) {
                for (int i = 0; i < letters.size(); i++) {
                    if (!list.contains(String.valueOf(letters.get(i)))) {
                        if (list.size() >= 15) {
                            break;
                        }
                        list.add(String.valueOf(letters.get(i)));
                    }
                }
            }
            String[] options = (String[]) list.toArray(new String[0]);
            // The keys are sorted, so they appear in alphabetical order rather than the order the
            // letters occur in the header.
            Arrays.sort(options);
            for (int keyIndex = 0; keyIndex < options.length; keyIndex++) {
                TextView textView3 = new TextView(getContext());
                textView3.setTag(keyIndex);
                textView3.setTextColor(Color.parseColor("#ffffff"));
                textView3.setHeight(DensityUtils.dpToPx(getContext(), 40.0f));
                textView3.setTextSize(DensityUtils.dpToPx(getContext(), 8.0f));
                textView3.setText(options[keyIndex]);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.setMargins(DensityUtils.dpToPx(getContext(), 5.0f), DensityUtils.dpToPx(getContext(), 5.0f), DensityUtils.dpToPx(getContext(), 5.0f), DensityUtils.dpToPx(getContext(), 5.0f));
                textView3.setLayoutParams(layoutParams3);
                textView3.setBackgroundResource(DimenIds.dimenElevation);
                textView3.setGravity(Gravity.CENTER);
                textView3.setMinWidth(DensityUtils.dpToPx(getContext(), 44.0f));
                textView3.setMinHeight(DensityUtils.dpToPx(getContext(), 40.0f));
                // A key tap appends its letter to the first blank still shorter than its expected
                // word. When every blank is full, the tap changes nothing.
                textView3.setOnClickListener(v -> {
                    if (question.getEnabled()) {
                        return;
                    }
                    // Append the tapped letter to the first blank that is not yet full
                    for (int i = 0; i < blankIndexes.size(); i++) {
                        TextView textView = (TextView) binding.secondFlowLayout.getChildAt((Integer) blankIndexes.get(i));
                        if (textView.getText().length() < answers[i].length()) {
                            if (i != blankIndexes.size() - 1 || answers[i].length() - textView.getText().length() != 1) {
                                if (textView.getText() != null && textView.getText().length() > 0) {
                                    textView.setText("" + textView.getText() + textView3.getText());
                                }else{
                                    textView.setText(textView3.getText());
                                }
                            } else {
                                if (textView.getText() != null && textView.getText().length() > 0) {
                                    textView.setText("" + textView.getText() + textView3.getText());
                                }else{
                                    textView.setText(textView3.getText());
                                }
                            }
                            return;
                        }
                    }
                });
                textView3.setTypeface(Typeface.MONOSPACE);
                binding.firstFlowLayout.addView(textView3);
            }

        }else{
            // An answered question is shown read-only: the sentence in brackets, blanks with no
            // click handlers and the stored answers filled back in.
            String string = "【" + sentence.replace("^", "】【") + "】";
            binding.titleText.setText(string);
            binding.titleText.setVisibility(View.VISIBLE);
            // split drops trailing empty pieces, so there must be at least as many saved pieces as
            // blanks for the loop below to index savedAnswers.
            String[] savedAnswers = question.getIcon().split("\\^");
            if (answerArr.length > 0) {
                for (int i = 0; i < answerArr.length; i++) {
                    if (!answerArr[i].contains("____")) {
                        TextView textView = new TextView(getContext());
                        textView.setHeight(DensityUtils.dpToPx(getContext(), 40.0f));
                        textView.setTextSize(DensityUtils.dpToPx(getContext(), 8.0f));
                        textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams.setMargins(10, 0, 10, 0);
                        textView.setLayoutParams(layoutParams);
                        textView.setPadding(0, 0, 0, 5);
                        textView.setMinWidth(DensityUtils.dpToPx(getContext(), 20.0f));
                        textView.setTag(i);
                        textView.setText(answerArr[i]);
                        textView.setTypeface(Typeface.MONOSPACE);
                        binding.secondFlowLayout.addView(textView);
                    } else {
                        blankIndexes.add(i);
                        final TextView textView2 = new TextView(getContext());
                        textView2.setTextColor(getResources().getColor(MiscIds.miscFlip));
                        textView2.setHeight(DensityUtils.dpToPx(getContext(), 40.0f));
                        textView2.setTextSize(DensityUtils.dpToPx(getContext(), 8.0f));
                        textView2.setMinWidth(DensityUtils.dpToPx(getContext(), 40.0f));
                        textView2.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        layoutParams2.setMargins(10, 0, 10, 0);
                        textView2.setLayoutParams(layoutParams2);
                        textView2.setBackgroundResource(LayoutIds2.layoutPanel);
                        textView2.setPadding(0, 0, 0, 5);
                        textView2.setMinHeight(DensityUtils.dpToPx(getContext(), 40.0f));
                        textView2.setTag(i);
                        textView2.setText("");
                        textView2.setTypeface(Typeface.MONOSPACE);
                        binding.secondFlowLayout.addView(textView2);
                    }
                }
                // Each blank gets the stored piece for its position and is coloured by the same
                // exact-match rule as the check button.
                for (int i = 0; i < blankIndexes.size(); i++) {
                    TextView textView2 = (TextView) binding.secondFlowLayout.getChildAt((Integer) blankIndexes.get(i));
                    textView2.setText(savedAnswers[i]);
                    if (textView2.getText().equals(answers[i])) {
                        textView2.setTextColor(getResources().getColor(MiscIds.miscSpin, null));
                    } else {
                        textView2.setTextColor(getResources().getColor(MiscIds.miscPulse, null));
                    }
                }
            }
            // The keyboard is rebuilt the same way but without click listeners, so it is display
            // only. Its random extra letters can differ on each render.
            int charIndex = 0;
            while (charIndex < question.getHeader().length()) {
                if (!list.contains(question.getHeader().substring(charIndex, charIndex + 1)) && question.getHeader().charAt(charIndex) != ' ' && question.getHeader().charAt(charIndex) != '^') {
                    list.add(question.getHeader().substring(charIndex, charIndex + 1));
                }
                charIndex++;
            }
            List letters = new ArrayList();
            for (char letter : "abcdefghijklmnopqrstuvwxyz".toCharArray()) {
                letters.add(Character.valueOf(letter));
            }
            Collections.shuffle(letters);
            list = new ArrayList(list);
            if (list.size() <= 10) {
                for (int i = 0; i < letters.size(); i++) {
                    if (!list.contains(String.valueOf(letters.get(i)))) {
                        if (list.size() >= 10) {
                            break;
                        }
                        list.add(String.valueOf(letters.get(i)));
                    }
                }
            } else if (list.size() <= 15) {
                for (int i = 0; i < letters.size(); i++) {
                    if (!list.contains(String.valueOf(letters.get(i)))) {
                        if (list.size() >= 15) {
                            break;
                        }
                        list.add(String.valueOf(letters.get(i)));
                    }
                }
            }
            String[] options = (String[]) list.toArray(new String[0]);
            Arrays.sort(options);
            for (int keyIndex = 0; keyIndex < options.length; keyIndex++) {
                TextView textView3 = new TextView(getContext());
                textView3.setTag(keyIndex);
                textView3.setTextColor(Color.parseColor("#ffffff"));
                textView3.setHeight(DensityUtils.dpToPx(getContext(), 40.0f));
                textView3.setTextSize(DensityUtils.dpToPx(getContext(), 8.0f));
                textView3.setText(options[keyIndex]);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams3.setMargins(DensityUtils.dpToPx(getContext(), 5.0f), DensityUtils.dpToPx(getContext(), 5.0f), DensityUtils.dpToPx(getContext(), 5.0f), DensityUtils.dpToPx(getContext(), 5.0f));
                textView3.setLayoutParams(layoutParams3);
                textView3.setBackgroundResource(DimenIds.dimenElevation);
                textView3.setGravity(Gravity.CENTER);
                textView3.setMinWidth(DensityUtils.dpToPx(getContext(), 44.0f));
                textView3.setMinHeight(DensityUtils.dpToPx(getContext(), 40.0f));
                textView3.setTypeface(Typeface.MONOSPACE);
                binding.firstFlowLayout.addView(textView3);
            }
            
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the page is hidden, not resumed or has no position, playback is only paused.
        // Otherwise the audio starts after 500 ms.
        if (!isVisibleToUser || !isResumed() || this.position <= -1) {
            if (this.mediaPlayer != null && this.mediaPlayer.isPlaying()) {
                this.mediaPlayer.pause();
                return;
            }
            return;
        }
        // The delayed run tests binding and audioUrl again, because the view may be destroyed or
        // have no audio by the time 500 ms have passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (binding == null || TextUtils.isEmpty(audioUrl)) {
                    return;
                }
                startPlayback();
            }
        }, 500);
    }

    /**
     * Does nothing when audioUrl is null. The first call creates the player, and later calls reset
     * that same player first, because MediaPlayer accepts setDataSource only from the idle state.
     */
    private void startPlayback() {
        if (audioUrl != null) {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.setDataSource(audioUrl);
                    // Preparation is asynchronous: the prepared listener starts playback and
                    // switches the icon to layoutRow, and the completion listener switches it back
                    // to layoutBody.
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // MediaPlayer 已经准备完毕，可以开始播放
                            mediaPlayer.start();
                            if (binding != null) {
                                binding.imageView.setImageResource(LayoutIds2.layoutRow);
                            }
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // 播放结束后重置按钮
                            if (binding != null) {
                                binding.imageView.setImageResource(LayoutIds2.layoutBody);
                            }
                        }
                    });
                } catch (IOException e) {
                    // A failure to set the source is only logged, so no audio plays and the icon
                    // stays as it was.
                    Log.e("FragmentExerciseType11", "MediaPlayer Prepare Error", e);
                }
            } else {
                try {
                    // reset drops the earlier source and listeners, so both listeners are attached
                    // again below for each replay.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(audioUrl);
                    mediaPlayer.prepareAsync();
                    mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                        @Override
                        public void onPrepared(MediaPlayer mediaPlayer) {
                            // MediaPlayer 已经准备完毕，可以开始播放
                            mediaPlayer.start();
                            if (binding != null) {
                                binding.imageView.setImageResource(LayoutIds2.layoutRow);
                            }
                        }
                    });
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mediaPlayer) {
                            // 播放结束后重置按钮
                            if (binding != null) {
                                binding.imageView.setImageResource(LayoutIds2.layoutBody);
                            }
                        }
                    });
                } catch (IOException e) {
                    Log.e("FragmentExerciseType11", "MediaPlayer Prepare Error", e);
                }
            }
        }
    }


}
