/*
 * Runs a spelling drill over a word list parsed from JSON held in HtmlUtils. For each word it
 * shows the meaning, builds one answer slot per character and a sorted row of letter buttons, and
 * plays the word's audio. Tapping letters fills the slots left to right, and the tap that fills
 * the last slot grades the answer and updates the word's counters. The next button walks through
 * the list; after the last word, or through the mode button, a results list shows each word's
 * hint, error and right counts, and tapping a row returns to that word. Shared state includes
 * index, currentWord, english, filledFlags, audioUrl and the static audioPlayer, and the view
 * fields set in initLayout must be bound before showWord runs.
 */
package com.calsatro.xgnyyqsb.word;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import adapter.BaseListAdapter;
import app.ui.binding.ListPanelBinding;
import json.JsonUtil;
import res.Backgrounds;
import res.Colors;
import res.Drawables;
import app.res2.HtmlUtils;
import res.Ids;
import res.Layouts;
import ui.ActivityNavigator;
import app.toast.ToastHelper;
import app.util.ActivityUtils;
import app.util.DensityUtils;

public class WordLRActivity extends BaseActivity {
    public String english;
    public String audioUrl;
    public String category;
    /**
     * Position in wordList of the word on screen. It is advanced by the next button and set by
     * tapping a results row.
     */
    public int index = 0;
    public TextView modeButton;
    public TextView captionView;
    public TextView hintView;
    public TextView progressView;
    public TextView hintCountView;
    public TextView errorCountView;
    public TextView rightCountView;
    /**
     * Word objects parsed in loadData. It stays null if the JSON was missing, and the next button
     * checks for that.
     */
    public List wordList;
    // One entry per answer slot: true when the slot holds a letter or is a space
    public List filledFlags;
    /**
     * Static, so one player is shared by every instance of this activity. playAudio reuses it and
     * onDestroy releases it.
     */
    public static MediaPlayer audioPlayer;
    public ImageView audioIcon;
    public Word currentWord;
    public FlowLayout answerLayout;
    public FlowLayout optionsLayout;
    public Button nextButton;
    public ScrollView scrollView;
    public ListView resultList;
    public RelativeLayout resultLayout;
    /**
     * True while the results list is open; the next button and the mode button keep it in step
     * with the mode label.
     */
    public boolean resultShown = false;
    public Button hintButton;
    public Button exerciseButton;
    public ListPanelBinding binding;
    public TextView titleView;
    public Button clearButton;
    public LinearLayout backButton;
    /**
     * Created lazily the first time results are opened. Later openings only call
     * notifyDataSetChanged on the same wordList.
     */
    public WordListAdapter adapter;

    /**
     * Rebuilds the board for wordList entry i, so i must be a valid index. It clears both flow
     * layouts, refreshes the progress and counter labels, resolves audioUrl, renders the meaning,
     * builds the slots and letter options, and starts the audio.
     */
    private void showWord(int i) {
        answerLayout.removeAllViews();
        optionsLayout.removeAllViews();
        currentWord = (Word) wordList.get(i);
        progressView.setText((i + 1) + "/" + wordList.size());
        hintCountView.setText("提示" + currentWord.getTishinum() + "次");
        errorCountView.setText("错误" + currentWord.getErrnum() + "次");
        rightCountView.setText("正确" + currentWord.getRightnum() + "次");
        english = currentWord.getEn();
        // When settings are loaded, audio comes from a fixed remote folder plus the word's file
        // name. Otherwise the local cache is used.
        if (MyApplication.settings.loaded) {
            audioUrl = "http://cdn.example/upload/word/mp3/" + currentWord.getAudio_0();
        } else {
            // Prefer the cached file, else stream through the caching proxy
            String audioPath = MyApplication.cacheDir + MyApplication.settings.curBook + "_" + currentWord.getAudio_0();
            // The cache file name is curBook and the audio file name joined by an underscore. For
            // example, cacheDir "/c/", curBook "b1" and audio "x.mp3" give "/c/b1_x.mp3".
            File file = new File(audioPath);
            if (!file.exists()) {
                audioPath = MyApplication.getProxy().getProxyUrl(currentWord.audio0url + "&filename=" + currentWord.getAudio_0());
            }
            audioUrl = audioPath;
        }
        if (currentWord.getZh() != null) {
            // Both "|" and CRLF separators become <br>, so each sense shows on its own line after
            // fromHtml. If getZh is null, the caption keeps the previous word's text.
            String meaning = currentWord.getZh().replace("|", "<br>");
            meaning = meaning.replace("\r\n", "<br>");
            captionView.setText(HtmlUtils.fromHtml(meaning));
        }
        // Kept in step with answerLayout's children: index j in both refers to character j of
        // english. The option and clear listeners rely on this to reach the slot through
        // getChildAt(j).
        filledFlags = new ArrayList();
        List uniqueLetters = new ArrayList();
        for (int j = 0; j < english.length(); j++) {
            // A space gets a blank, non-clickable placeholder that starts out flagged as filled.
            // Both the empty-slot search and grading therefore pass over it.
            if (english.substring(j, j + 1).contains(" ")) {
                filledFlags.add(j, true);
                TextView textView = new TextView(this);
                textView.setHeight(DensityUtils.dp(this, 50));
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                textView.setPadding(0, 0, 0, 5);
                textView.setMinWidth(DensityUtils.dp(this, 30));
                textView.setTag(Integer.valueOf(j));
                textView.setText("    ");
                answerLayout.addView(textView);
            } else {
                // A letter slot starts blank and flagged false. Its tag holds j so the slot's own
                // click handler can reset the matching flag.
                filledFlags.add(j, false);
                TextView textView = new TextView(this);
                textView.setTextColor(getResources().getColor(Colors.miscFlip));
                textView.setHeight(DensityUtils.dp(this, 50));
                textView.setTextSize(DensityUtils.dp(this, 14));
                textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(5, 0, 5, 0);
                textView.setLayoutParams(layoutParams);
                textView.setBackgroundResource(Drawables.layoutPanel);
                textView.setPadding(0, 0, 0, 5);
                textView.setMinHeight(DensityUtils.dp(this, 50));
                textView.setTag(Integer.valueOf(j));
                textView.setText("  ");
                // Tapping a slot blanks it, restores the neutral colour and marks it empty, so the
                // next letter tapped lands there if it is the leftmost empty slot.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (textView.getText().length() > 0) {
                            textView.setText("  ");
                            textView.setTextColor(getResources().getColor(Colors.miscFlip));
                            filledFlags.set((Integer) textView.getTag(), false);
                            return;
                        }
                    }
                });
                answerLayout.addView(textView);
            }
            // Collects each distinct non-space character once. For example, "apple" gives a, p, l,
            // e.
            if (!uniqueLetters.contains(english.substring(j, j + 1)) && !english.substring(j, j + 1).equals(" ")) {
                uniqueLetters.add(english.substring(j, j + 1));
            }
        }
        List letters = new ArrayList();
        // The shuffled alphabet supplies decoy letters, stored as Characters and compared as
        // Strings.
        char[] alphabet = "abcdefghijklmnopqrstuvwxyz".toCharArray();
        for (char ch : alphabet) {
            letters.add(ch);
        }
        Collections.shuffle(letters);
        // Pad the choices with random letters up to 10 (or 15 for longer words)
        List additionalLetters = new ArrayList(uniqueLetters);
        // With 4 distinct letters ("apple"), 6 shuffled letters not already present are added to
        // reach 10. With 12 distinct letters the list is padded to 15. With more than 15, no
        // decoys are added and only the word's own letters are offered.
        if (uniqueLetters.size() <= 10) {
            for (int letterIndex = 0; letterIndex < letters.size(); letterIndex++) {
                if (!additionalLetters.contains(String.valueOf(letters.get(letterIndex)))) {
                    if (additionalLetters.size() < 10) {
                        additionalLetters.add(String.valueOf(letters.get(letterIndex)));
                    } else {
                        break;
                    }
                }
            }
        } else if (uniqueLetters.size() <= 15) {
            for (int letterIndex = 0; letterIndex < letters.size(); letterIndex++) {
                if (!additionalLetters.contains(String.valueOf(letters.get(letterIndex)))) {
                    if (additionalLetters.size() < 15) {
                        additionalLetters.add(String.valueOf(letters.get(letterIndex)));
                    } else {
                        break;
                    }
                }
            }
        }
        String[] optionsArray = (String[]) additionalLetters.toArray(new String[0]);
        // Alphabetical order mixes the word's letters with the decoys. For "apple", the ten
        // options appear a to z rather than in spelling order.
        Arrays.sort(optionsArray);
        for (int k = 0; k < optionsArray.length; k++) {
            final TextView optionView = new TextView(this);
            optionView.setTag(Integer.valueOf(k));
            optionView.setTextColor(Color.parseColor("#ffffff"));
            optionView.setHeight(DensityUtils.dp(this, 40));
            optionView.setTextSize(DensityUtils.dp(this, 8));
            optionView.setText(optionsArray[k]);
            LinearLayout.LayoutParams optionParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            optionParams.setMargins(DensityUtils.dp(this, 5), DensityUtils.dp(this, 5), DensityUtils.dp(this, 5), DensityUtils.dp(this, 5));
            optionView.setLayoutParams(optionParams);
            optionView.setBackgroundResource(Backgrounds.dimenElevation);
            optionView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            optionView.setMinWidth(DensityUtils.dp(this, 44));
            optionView.setMinHeight(DensityUtils.dp(this, 40));
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Put the letter into the first empty slot, then grade once all slots are filled
                    for (int a = 0; a < filledFlags.size(); a++) {
                        // Spaces are already true, so the scan stops at the first unfilled letter
                        // slot. If every slot is filled, the loop finds nothing and the tap does
                        // nothing.
                        if (!(boolean) filledFlags.get(a)) {
                            TextView tv = (TextView) answerLayout.getChildAt(a);
                            tv.setText(optionView.getText());
                            filledFlags.set(a, true);
                            // Any slot still empty ends the handler here, so grading runs only on
                            // the tap that fills the last empty slot.
                            for (int b = 0; b < filledFlags.size(); b++) {
                                if (!(boolean) filledFlags.get(b)) {
                                    return;
                                }
                            }
                            boolean correct = true;
                            // Each non-space slot is compared with its character and coloured
                            // individually, miscPulse when wrong and miscSpin when right. A single
                            // mismatch makes the whole attempt wrong.
                            for (int b = 0; b < english.length(); b++) {
                                if (!english.substring(b, b + 1).contains(" ")) {
                                    TextView slot = (TextView) answerLayout.getChildAt(b);
                                    if (!slot.getText().equals(english.substring(b, b + 1))) {
                                        slot.setTextColor(getResources().getColor(Colors.miscPulse));
                                        correct = false;
                                    } else {
                                        slot.setTextColor(getResources().getColor(Colors.miscSpin));
                                    }
                                }
                            }
                            // A correct spelling replays the word and the success sound and adds
                            // one to rightnum. A wrong one adds one to errnum and plays
                            // playBgMusic instead. The slots stay filled either way, so a retry
                            // needs slot taps or the clear button.
                            if (correct) {
                                playAudio();
                                playSuccessSound();
                                currentWord.setRightnum(currentWord.getRightnum() + 1);
                                rightCountView.setText("正确" + currentWord.getRightnum() + "次");
                                return;
                            } else {
                                currentWord.setErrnum(currentWord.getErrnum() + 1);
                                errorCountView.setText("错误" + currentWord.getErrnum() + "次");
                                playBgMusic();
                                return;
                            }
                        }
                    }
                }
            });
            optionsLayout.addView(optionView);
        }
        // Each newly shown word plays automatically.
        playAudio();
    }

    /**
     * On first use this creates the shared player; afterwards reset() returns it to the idle state
     * so setDataSource is accepted again. Because preparation is asynchronous, playback starts in
     * onPrepared. The icon switches to layoutRow while sound plays and back to layoutBody on
     * completion. An IOException from setDataSource is only printed, and no sound plays.
     */
    private void playAudio() {
        if (audioPlayer == null) {
            audioPlayer = new MediaPlayer();
            try {
                audioPlayer.setDataSource(audioUrl);
                audioPlayer.prepareAsync();
                audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audioIcon.setImageResource(Drawables.layoutRow);
                    }
                });
                audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Completion can arrive after the activity has gone, so the icon is
                        // touched only while it is alive.
                        if (!ActivityUtils.isActivityAlive(WordLRActivity.this)) {
                            return;
                        }
                        audioIcon.setImageResource(Drawables.layoutBody);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                audioPlayer.reset();
                audioPlayer.setDataSource(audioUrl);
                audioPlayer.prepareAsync();
                audioPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        audioIcon.setImageResource(Drawables.layoutRow);
                    }
                });
                audioPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!ActivityUtils.isActivityAlive(WordLRActivity.this)) {
                            return;
                        }
                        audioIcon.setImageResource(Drawables.layoutBody);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void loadData() {
        // Both the words JSON and the category come from static fields on HtmlUtils. An empty
        // category keeps the results layout hidden whenever results are opened.
        String data = HtmlUtils.wordsJson;
        category = HtmlUtils.lrData;
        // Null or empty data shows an error toast and leaves wordList null, so the next and mode
        // buttons have no list to show.
        if (data != null && !data.equals("")) {
            wordList = JsonUtil.fromJson(data, Word.class);
            showWord(index);
        } else {
            ToastHelper.showLong("数据错误！");
        }
    }

    /**
     * Lists every word with its hint, error and right counts. These are read from the same Word
     * objects that showWord's listeners update, so notifyDataSetChanged shows the latest counts.
     */
    public class WordListAdapter extends BaseListAdapter {
        public WordListAdapter(Context context, List dataList) {
            super(context, dataList);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when there is no recycled view; its views are cached in a
            // ViewHolder stored as the tag and reused on later calls.
            if (convertView == null) {
                convertView = inflater.inflate(Layouts.itemWord, parent, false);
                TextView englishView = (TextView) convertView.findViewById(Ids.idEnglish);
                TextView tryCountView = (TextView) convertView.findViewById(Ids.idTryCount);
                TextView errorCountView = (TextView) convertView.findViewById(Ids.idErrorCount);
                TextView rightCountView = (TextView) convertView.findViewById(Ids.idRightCount);
                holder = new ViewHolder(englishView, tryCountView, errorCountView, rightCountView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Word word = (Word) dataList.get(position);
            holder.englishView.setText(word.getEn());
            holder.tryCountView.setText(String.valueOf(word.getTishinum()));
            holder.errorCountView.setText(String.valueOf(word.getErrnum()));
            holder.rightCountView.setText(String.valueOf(word.getRightnum()));
            // Tapping a row closes the results, restores the mode label and sets index to the row,
            // so the next button continues from that word. It then redisplays the word with fresh
            // slots.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    resultShown = false;
                    modeButton.setText("拼写结果");
                    scrollView.setVisibility(View.INVISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    index = position;
                    showWord(position);
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int i) {
            // Uses the row position as the id.
            return i;
        }
    }

    /**
     * Holds the four text views of one results row so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView englishView;
        public TextView tryCountView;
        public TextView errorCountView;
        public TextView rightCountView;

        public ViewHolder(TextView englishView, TextView tryCountView, TextView errorCountView, TextView rightCountView) {
            this.englishView = englishView;
            this.tryCountView = tryCountView;
            this.errorCountView = errorCountView;
            this.rightCountView = rightCountView;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAuthorized();
    }

    @Override
    public void onDestroy() {
        // Releasing and then nulling the static player makes the next playAudio, in this or a
        // later instance, create a fresh player instead of touching a released one.
        if (audioPlayer != null) {
            audioPlayer.release();
            audioPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    public void initLayout() {
        // Binding names differ from their roles here: filterFlowLayout holds the answer slots,
        // tagFlowLayout the letter options, titleText the hint and subtitleText the progress.
        super.initLayout();
        binding = ListPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        titleView = binding.headerInclude.subtitleView;
        modeButton = binding.headerInclude.modeView;
        audioIcon = binding.logoImage;
        answerLayout = binding.filterFlowLayout;
        optionsLayout = binding.tagFlowLayout;
        captionView = binding.captionText;
        hintView = binding.titleText;
        nextButton = binding.primaryButton;
        progressView = binding.subtitleText;
        hintCountView = binding.descriptionText;
        errorCountView = binding.footerText;
        rightCountView = binding.countText;
        scrollView = binding.scrollView;
        resultList = binding.listView;
        backButton = binding.headerInclude.containerLayout;
        resultLayout = binding.contentLayout;
        exerciseButton = binding.exerciseButton;
        clearButton = binding.tertiaryButton;
        hintButton = binding.actionButton;
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ActivityNavigator.applyStatusBarStyle(this, binding.headerInclude.toolbar);
    }

    @Override
    public void initTitle() {
        titleView.setText("单词拼写");
        // This label marks the drill state; the open-results state shows "关闭结果" instead.
        modeButton.setText("拼写结果");
    }

    @Override
    public void bindListeners() {
        audioIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // audioUrl is set only by showWord, so taps before a word is shown are ignored.
                if (audioUrl == null) {
                    return;
                }
                playAudio();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (wordList == null) {
                    return;
                }
                // Before the last word this advances. On the last word it opens the results in the
                // same way as the mode button, so repeated taps there keep reopening the results
                // rather than wrapping to the first word.
                if (index < wordList.size() - 1) {
                    index++;
                    showWord(index);
                } else {
                    modeButton.setText("关闭结果");
                    scrollView.setVisibility(View.VISIBLE);
                    // With an empty category the scroll view still appears but resultLayout stays
                    // hidden.
                    if (!category.equals("")) {
                        resultLayout.setVisibility(View.VISIBLE);
                    }
                    resultShown = true;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new WordListAdapter(getBaseContext(), wordList);
                        resultList.setAdapter(adapter);
                    }
                }
            }
        });
        modeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between results and drill, using resultShown to choose the branch and
                // keeping the label in step.
                if (!resultShown) {
                    modeButton.setText("关闭结果");
                    scrollView.setVisibility(View.VISIBLE);
                    if (!category.equals("")) {
                        resultLayout.setVisibility(View.VISIBLE);
                    }
                    resultShown = true;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new WordListAdapter(getBaseContext(), wordList);
                        resultList.setAdapter(adapter);
                    }
                } else {
                    modeButton.setText("拼写结果");
                    scrollView.setVisibility(View.INVISIBLE);
                    resultLayout.setVisibility(View.GONE);
                    resultShown = false;
                }
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exerciseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WordActivity2 without finishing, so this activity stays on the back stack
                // with its current progress.
                Intent intent = new Intent(WordLRActivity.this, WordActivity2.class);
                startActivity(intent);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (english == null) {
                    return;
                }
                // Every non-space slot is blanked, recoloured and flagged empty, while spaces keep
                // their true flag. Letters then fill again from the leftmost slot.
                for (int i = 0; i < english.length(); i++) {
                    if (!english.substring(i, i + 1).contains(" ")) {
                        filledFlags.set(i, false);
                        TextView tv = (TextView) answerLayout.getChildAt(i);
                        tv.setText("  ");
                        tv.setTextColor(getResources().getColor(Colors.miscFlip));
                    }
                }
            }
        });
        hintButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reveals the whole word and counts one hint for the current word, which then
                // shows in the results list.
                hintView.setVisibility(View.VISIBLE);
                hintView.setText(english);
                currentWord.setTishinum(currentWord.getTishinum() + 1);
                hintCountView.setText("提示" + currentWord.getTishinum() + "次");
                // Hide the spelled-out word again after three seconds
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ActivityUtils.isActivityAlive(WordLRActivity.this)) {
                            return;
                        }
                        hintView.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
    }
}
