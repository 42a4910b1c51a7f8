/*
 * Runs a spelling drill. For each word in a JSON list it shows the Chinese meaning, plays the
 * pronunciation, and builds one slot per character of the English word, plus a sorted pad of
 * letter buttons. Tapping a letter fills the first empty slot. Once every slot is full, the
 * letters are compared with the word, colored, and the word's right or error count goes up. The
 * fields position, currentWord, currentEn and filledSlots hold the state of the word on screen;
 * showWord rebuilds them, and both the next button and the results list call it to move between
 * words. A results panel lists each word's hint, error and right counts through WordAdapter, and
 * one static MediaPlayer is reused for every play and released in onDestroy.
 */
package com.calsatro.xgnyyqsb.listen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.word.WordActivity2;
import com.calsatro.xgnyyqsb.word.Word;

import adapter.BaseListAdapter;
import app.ui.binding.ListPanelBinding;
import json.JsonUtil;
import ui.ActivityNavigator;
import app.res2.DimenIds;
import app.res2.HtmlUtils;
import common.Global;
import app.res2.IdRes;
import app.res2.LayoutIds;
import app.res2.LayoutIds2;
import app.res2.MiscIds;
import app.toast.ToastHelper;
import app.util.ActivityUtils;
import app.util.DensityUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LWordLRActivity extends BaseActivity {

    /**
     * Inflated in initLayout; every view in this class is reached through it, so it must exist
     * before any other method touches the screen.
     */
    public ListPanelBinding binding;
    /**
     * Index into words of the word now on screen; the next button moves it forward by one until
     * the last word.
     */
    public int position = 0;
    public List<Word> words;
    public Word currentWord;
    public String currentEn;
    /**
     * Static, so it is shared by every instance; playAudio creates it on first use and resets it
     * for later plays, and onDestroy releases it and sets it back to null.
     */
    public static MediaPlayer mediaPlayer3;
    /**
     * Index i matches character i of currentEn and child i of filterFlowLayout; space characters
     * start as TRUE so a letter tap never lands on them.
     */
    public List<Boolean> filledSlots; // 用于跟踪单词的每个文本框是否已填充
    /**
     * True while the results panel is shown; the action text uses it to decide whether to open or
     * close the panel.
     */
    public boolean finished = false;
    /**
     * Built the first time results are shown, then only notified, because it wraps the same words
     * list whose Word objects have their counters changed in place.
     */
    public WordAdapter adapter;
    /**
     * Set by showWord for the current word and read by playAudio; the logo tap and a correct
     * answer replay it.
     */
    public String audioUrl;
    /**
     * When non-empty, opening the results panel also makes contentLayout visible.
     */
    public String hintText;



    @Override
    public void initLayout() {
        super.initLayout();
        // The binding is inflated after the base setup and its root becomes the content view, so
        // every later binding lookup resolves to views on screen.
        binding = ListPanelBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
    }

    @Override
    public void initData() {
        // The word list comes from Global.cachedJson (set by LWordListActivity), the hint from
        // HtmlUtils. When the data is empty, only a toast is shown and no word is displayed.
        String wordData = Global.cachedJson;
        hintText = HtmlUtils.hintData;
        if (!TextUtils.isEmpty(wordData)) {
            // Parsed as a list of Word, and showWord(0) builds the first exercise because position
            // starts at 0.
            words = JsonUtil.fromJson(wordData, Word.class);
            showWord(position);
        } else {
            ToastHelper.showLong("数据错误！");
        }
    }

    // 播放音频
    public final void playAudio() {
        // The first call creates the player; later calls reset it first, because MediaPlayer only
        // accepts a new data source from the idle state.
        if (mediaPlayer3 == null) {
            mediaPlayer3 = new MediaPlayer();
            try {
                mediaPlayer3.setDataSource(audioUrl);
                // Preparation runs in the background; the prepared listener starts playback and
                // swaps the logo image, and the completion listener swaps it back.
                mediaPlayer3.prepareAsync();
                mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // 准备就绪
                        mp.start();
                        binding.logoImage.setImageResource(LayoutIds2.layoutRow);

                    }
                });

                mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 播放完成
                        if (!ActivityUtils.isActivityValid(LWordLRActivity.this)) {
                            return;
                        }
                        binding.logoImage.setImageResource(LayoutIds2.layoutBody);
                    }
                });
            } catch (IOException e) {
                // An unreadable source is only logged; nothing plays and the logo image keeps its
                // current resource.
                Log.e("FragmentExerciseType4", "mediaPlayer prepareAsync Error", e);
            }
        } else {
            try {
                // Reset stops any playback still running and drops the previous source before the
                // new URL is set.
                mediaPlayer3.reset();
                mediaPlayer3.setDataSource(audioUrl);
                mediaPlayer3.prepareAsync();
                mediaPlayer3.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // 准备就绪
                        mp.start();
                        binding.logoImage.setImageResource(LayoutIds2.layoutRow);
                    }
                });

                mediaPlayer3.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // 播放完成
                        if (!ActivityUtils.isActivityValid(LWordLRActivity.this)) {
                            return;
                        }
                        binding.logoImage.setImageResource(LayoutIds2.layoutBody);
                    }
                });
            } catch (IOException e) {
                Log.e("FragmentExerciseType4", "mediaPlayer prepareAsync Error", e);
            }
        }
    }

    public final void showWord(int position) {
        // Both flow layouts are emptied so the slots and the letter pad are rebuilt from scratch
        // for the new word.
        binding.filterFlowLayout.removeAllViews();
        binding.tagFlowLayout.removeAllViews();
        currentWord = words.get(position);
        // Progress is one-based; for example, index 2 in a list of 20 words shows 3/20.
        binding.subtitleText.setText(position + 1 + "/" + words.size());
        binding.descriptionText.setText("提示" + currentWord.getTishinum() + "次");
        binding.footerText.setText("错误" + currentWord.getErrnum() + "次");
        binding.countText.setText("正确" + currentWord.getRightnum() + "次");

        currentEn = currentWord.getEn();

        // The first audio name is preferred, and the second is used only when the first is empty.
        String audio = currentWord.getAudio_0();
        String audio_US = currentWord.getAudio_1();
        if (!TextUtils.isEmpty(audio)) {
            // When session.loaded is set, the file comes from a fixed server path. Otherwise a
            // local file named audioDir + curBook + "_" + name is used if it exists, and failing
            // that a proxy URL built from the word's audio URL with the file name appended as a
            // query parameter.
            if (session.loaded) {
                audioUrl = "http://xx.wordaudio.example/upload/word/mp3/" + audio;
            } else {
                String audioFilePath = MyApplication.audioDir + session.curBook + "_" + audio;
                File file = new File(audioFilePath);
                if (file.exists()) {
                    audioUrl = audioFilePath;
                } else {
                    audioUrl = MyApplication.getInstance().getProxyUrl(currentWord.audio0url + "&filename=" + audio);
                }
            }

        } else {
            if (!TextUtils.isEmpty(audio_US)) {
                if (session.loaded) {
                    audioUrl = "http://xx.wordaudio.example/upload/word/mp3/" + audio_US;
                } else {
                    String audioFilePath = MyApplication.audioDir + session.curBook + "_" + audio_US;
                    File file = new File(audioFilePath);
                    if (file.exists()) {
                        audioUrl = audioFilePath;
                    } else {
                        audioUrl = MyApplication.getInstance().getProxyUrl(currentWord.audio1url + "&filename=" + audio_US);
                    }
                }
            }
        }
        // 中文释义
        if (currentWord.getZh() != null) {
            String zh = currentWord.getZh();
            zh = zh.replace("|", "<br>");
            zh = zh.replace("\r\n", "<br>");
            binding.captionText.setText(HtmlUtils.fromHtml(zh));
        }

        // A fresh list per word; entries are added in character order, so list index, character
        // index and child index stay aligned.
        filledSlots = new ArrayList<>();
        // 动态创建适应英语单词长度的文本框
        List<String> letterAll = new ArrayList<>();
        for (int i = 0; i < currentEn.length(); i++) {
            // A space gets a blank, unclickable, pre-filled view; it still takes a child index, so
            // child i keeps matching character i.
            if (currentEn.substring(i, i + 1).contains(" ")) { // 若是空格
                filledSlots.add(i, Boolean.TRUE);
                final TextView textView = new TextView(this);
                textView.setHeight(DensityUtils.dp2px(this, 50));
                textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textView.setPadding(0, 0, 0, 5);
                textView.setMinWidth(DensityUtils.dp2px(this, 30));
                textView.setTag(i);
                textView.setText("    ");
                binding.filterFlowLayout.addView(textView);
            } else {
                // A letter slot starts with two spaces as placeholder text and is marked unfilled.
                filledSlots.add(i, Boolean.FALSE);
                final TextView textView = new TextView(this);
                textView.setTextColor(getResources().getColor(MiscIds.miscFlip, null));
                textView.setHeight(DensityUtils.dp2px(this, 50));
                textView.setTextSize(DensityUtils.dp2px(this, 14));
                textView.setGravity(Gravity.BOTTOM | Gravity.CENTER);
                LinearLayout.MarginLayoutParams marginLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                marginLayoutParams.setMargins(5, 0, 5, 0);
                textView.setLayoutParams(marginLayoutParams);
                textView.setBackgroundResource(LayoutIds2.layoutPanel);
                textView.setPadding(0, 0, 0, 5);
                textView.setMinHeight(DensityUtils.dp2px(this, 50));
                textView.setTag(i);
                textView.setText("  ");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The text is never shorter than the placeholder, so any tap on a slot
                        // clears its letter and color and marks it unfilled. The next letter tap
                        // then fills it if it is the lowest empty index.
                        if (textView.getText().length() > 0) {
                            textView.setText("  ");
                            textView.setTextColor(getResources().getColor(MiscIds.miscFlip, null));
                            // The tag holds the character index, which is also this slot's index
                            // in filledSlots.
                            int tag = (int) textView.getTag();
                            filledSlots.set(tag, false); // 标记输入框为空
                        }
                    }
                });
                binding.filterFlowLayout.addView(textView);
            }
            // letterAll collects each distinct non-space character once, in first-seen order; for
            // example, "ice cream" gives i, c, e, r, a, m.
            if (!letterAll.contains(currentEn.substring(i, i + 1))) {
                if (!currentEn.startsWith(" ", i)) { // 若不是空格
                    letterAll.add(currentEn.substring(i, i + 1));
                }
            }
        }


        List<Character> wordLetters = new ArrayList<Character>();
        // The shuffled lowercase alphabet supplies distractor letters in random order.
        char[] alpha = "abcdefghijklmnopqrstuvwxyz".toCharArray();
        for (char letter : alpha) {
            wordLetters.add(letter);
        }
        Collections.shuffle(wordLetters); // 打乱字母顺序
        List<String> letterList = new ArrayList<>(letterAll);
        // Up to 10 distinct letters are padded to 10 buttons, up to 15 are padded to 15, and more
        // than 15 get no distractors. For example, "apple" has a, p, l, e, so six random letters
        // not already present are added.
        if (letterAll.size() <= 10) {
            for (int i = 0; i < wordLetters.size(); i++) {
                if (!letterList.contains(String.valueOf(wordLetters.get(i)))) { // 补充干扰字母，最多列10个字母
                    if (letterList.size() < 10) {
                        letterList.add(String.valueOf(wordLetters.get(i)));
                    } else {
                        break;
                    }
                }
            }
        } else if (letterAll.size() <= 15) {
            for (int i = 0; i < wordLetters.size(); i++) {
                if (!letterList.contains(String.valueOf(wordLetters.get(i)))) { // 补充干扰字母，最多列15个字母
                    if (letterList.size() < 15) {
                        letterList.add(String.valueOf(wordLetters.get(i)));
                    } else {
                        break;
                    }
                }

            }
        }
        // Sorting alphabetically mixes the word's letters among the distractors. String order puts
        // uppercase before lowercase.
        String[] letters = letterList.toArray(new String[0]);
        Arrays.sort(letters);

        // 动态创建字母文本框
        for (int i = 0; i < letters.length; i++) {
            final int index = i;
            final TextView optionView = new TextView(this);
            optionView.setTag(index);
            optionView.setTextColor(Color.parseColor("#ffffff"));
            optionView.setHeight(DensityUtils.dp2px(this, 40));
            optionView.setTextSize(DensityUtils.dp2px(this, 8));
            optionView.setText(letters[index]);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtils.dp2px(this, 5), DensityUtils.dp2px(this, 5), DensityUtils.dp2px(this, 5), DensityUtils.dp2px(this, 5));
            optionView.setLayoutParams(layoutParams);
            optionView.setBackgroundResource(DimenIds.dimenElevation);
            optionView.setGravity(Gravity.CENTER);
            optionView.setMinWidth(DensityUtils.dp2px(this, 44));
            optionView.setMinHeight(DensityUtils.dp2px(this, 40));
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the lowest-index slot that is still unfilled, copies this button's
                    // letter into it and marks it filled. Buttons are not used up, so one letter
                    // can be tapped many times.
                    boolean filledNow = false;
                    for (int i = 0; i < filledSlots.size(); i++) {
                        if (!filledSlots.get(i)) { // 找到第一个未填充的文本框
                            TextView textView = (TextView) binding.filterFlowLayout.getChildAt(i);
                            textView.setText(optionView.getText());
                            filledSlots.set(i, true); // 标记文本框为已填充
                            filledNow = true;
                            break;
                        }
                    }
                    // 点击前已全部填充时不做处理
                    if (!filledNow) {
                        return;
                    }

                    // 检查是否所有文本框都已填充
                    boolean allFilled = true;
                    // The answer is checked only when no slot is left unfilled.
                    for (Boolean filled : filledSlots) {
                        if (!filled) {
                            allFilled = false;
                            break;
                        }
                    }
                    // 检查拼写是否正确
                    if (allFilled) {
                        boolean isRight = true;
                        // Each non-space slot is compared with its character, and wrong and right
                        // slots get different colors, so the learner sees which positions are off.
                        for (int i = 0; i < currentEn.length(); i++) {
                            if (!currentEn.substring(i, i + 1).contains(" ")) { // 如果不是空格
                                TextView textView = (TextView) binding.filterFlowLayout.getChildAt(i);
                                if (!textView.getText().equals(currentEn.substring(i, i + 1))) {
                                    isRight = false;
                                    textView.setTextColor(getResources().getColor(MiscIds.miscPulse, null));
                                } else {
                                    textView.setTextColor(getResources().getColor(MiscIds.miscSpin, null));
                                }
                            }
                        }

                        // The check runs each time the last empty slot gets filled, so clearing a
                        // slot and filling it again counts once more. Success replays the word
                        // audio, calls playSuccessSound and raises rightnum; failure raises errnum
                        // and calls playBgMusic.
                        if (isRight) {
                            playAudioFor(LWordLRActivity.this);
                            playSuccessSound();
                            // The counter is changed on the Word held in words, so the results
                            // list shows it without copying.
                            LWordLRActivity.getCurrentWord(LWordLRActivity.this).setRightnum(LWordLRActivity.getCurrentWord(LWordLRActivity.this).getRightnum() + 1);
                            binding.countText.setText("正确" + LWordLRActivity.getCurrentWord(LWordLRActivity.this).getRightnum() + "次");
                        } else {
                            LWordLRActivity.getCurrentWord(LWordLRActivity.this).setErrnum(LWordLRActivity.getCurrentWord(LWordLRActivity.this).getErrnum() + 1);
                            binding.footerText.setText("错误" + LWordLRActivity.getCurrentWord(LWordLRActivity.this).getErrnum() + "次");
                            playBgMusic();
                        }
                    }

                }
            });
            binding.tagFlowLayout.addView(optionView);
        }
        // Audio for the new word starts as soon as its views are built.
        playAudio();
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAuthorized();
    }

    @Override
    public void onDestroy() {
        // The player is static, so it is released and nulled here; the next playAudio call, from
        // this or a later instance, creates a new one.
        if (mediaPlayer3 != null) {
            mediaPlayer3.release();
            mediaPlayer3 = null;
        }
        super.onDestroy();
    }

    @Override
    public void initTitle() {
        binding.headerInclude.titleText.setText("单词拼写");
        binding.headerInclude.actionText.setText("拼写结果");
    }



    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ActivityNavigator.setBackView(this, binding.headerInclude.titleBar);
    }

    @Override
    public void bindListeners() {
        // Tapping the logo replays the current word's audio.
        binding.logoImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                playAudioFor(LWordLRActivity.this);
            }
        });

        binding.primaryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // No data was loaded, so there is nothing to move through.
                if (words == null) {
                    return;
                }
                // Before the last word the button moves to the next one. On the last word it opens
                // the results panel instead, the same way the action text does.
                if (LWordLRActivity.getPosition(LWordLRActivity.this) < (words.size() - 1)) {
                    LWordLRActivity.setPosition(LWordLRActivity.this, LWordLRActivity.getPosition(LWordLRActivity.this) + 1);
                    showWordAt(LWordLRActivity.this, LWordLRActivity.getPosition(LWordLRActivity.this));
                } else {
                    binding.headerInclude.actionText.setText("关闭结果");
                    binding.scrollView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(getHintText(LWordLRActivity.this))) {
                        binding.contentLayout.setVisibility(View.VISIBLE);
                    }
                    finished = true;
                    // The Word objects are shared with the adapter, so a notify is enough to show
                    // updated counts.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new WordAdapter(getBaseContext(), words);
                        binding.listView.setAdapter(adapter);
                    }
                }


            }
        });

        binding.headerInclude.actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the results panel: opening sets finished and fills the list, and closing
                // hides both panels and clears finished.
                if (!finished) {
                    binding.headerInclude.actionText.setText("关闭结果");
                    binding.scrollView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(getHintText(LWordLRActivity.this))) {
                        binding.contentLayout.setVisibility(View.VISIBLE);
                    }
                    finished = true;
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new WordAdapter(getBaseContext(), words);
                        binding.listView.setAdapter(adapter);
                    }
                } else {
                    binding.headerInclude.actionText.setText("拼写结果");
                    // INVISIBLE keeps the scroll view's space in the layout, while GONE removes
                    // contentLayout from it.
                    binding.scrollView.setVisibility(View.INVISIBLE);
                    binding.contentLayout.setVisibility(View.GONE);
                    finished = false;
                }
            }
        });
        binding.headerInclude.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                LWordLRActivity.this.finish();
            }
        });

        binding.exerciseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts WordActivity2 with no extras; this screen stays on the back stack.
                Intent intent = new Intent(LWordLRActivity.this, WordActivity2.class);
                LWordLRActivity.this.startActivity(intent);
            }
        });
        binding.tertiaryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 清空正在输入的单词字母
                for (int i = 0; i < currentEn.length(); i++) {
                    if (!currentEn.substring(i, i + 1).contains(" ")) { // 如果不是空格
                        filledSlots.set(i, false); // 标记输入框为空
                        TextView textView = (TextView) binding.filterFlowLayout.getChildAt(i);
                        textView.setText("  ");
                        textView.setTextColor(getResources().getColor(MiscIds.miscFlip, null));

                    }
                }
            }
        });
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // 输入提示
                binding.titleText.setVisibility(View.VISIBLE);
                // The hint reveals the whole word and counts one more hint for it.
                binding.titleText.setText(currentEn);
                currentWord.setTishinum(currentWord.getTishinum() + 1);
                binding.descriptionText.setText( "提示" + currentWord.getTishinum() + "次");
                // The Handler runs on the thread of the click, so the hint hides after 3000 ms.
                // The validity check skips the view if the activity has gone by then.
                final Handler handler = new Handler();
                final Runnable r = new Runnable() {
                    public void run() {
                        if (!ActivityUtils.isActivityValid(LWordLRActivity.this)) {
                            return;
                        }
                        binding.titleText.setVisibility(View.GONE);
                    }
                };
                handler.postDelayed(r, 3000);
            }
        });
    }


    // 静态内部类，ViewHolder
    public static class WordViewHolder {
        /**
         * Holds the four text views of a row, so getView calls findViewById only when it inflates
         * a new row.
         */
        public TextView wordText, tishiCountText, errorCountText, rightCountText;

        public WordViewHolder(TextView wordText, TextView tishiCountText, TextView errorCountText, TextView rightCountText) {
            this.wordText = wordText;
            this.tishiCountText = tishiCountText;
            this.errorCountText = errorCountText;
            this.rightCountText = rightCountText;
        }
    }


    // 自定义适配器
    public class WordAdapter extends BaseListAdapter {

        public WordAdapter(Context c, List<?> activities) {
            super(c, activities);
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            WordViewHolder wordViewHolder;
            // A recycled row already carries its holder in its tag, so only new rows are inflated
            // and looked up.
            if (v == null) {
                v = layoutInflater.inflate(LayoutIds.wordItem, parent, false);
                TextView textView1 = v.findViewById(IdRes.idWord);
                TextView textView2 = v.findViewById(IdRes.idTishi);
                TextView textView3 = v.findViewById(IdRes.idError);
                TextView textView4 = v.findViewById(IdRes.idRight);
                wordViewHolder = new WordViewHolder(textView1, textView2, textView3, textView4);
                v.setTag(wordViewHolder);
            } else {
                wordViewHolder = (WordViewHolder) v.getTag();
            }


            Word currentWord = (Word) dataList.get(position);
            wordViewHolder.wordText.setText(currentWord.getEn());
            wordViewHolder.tishiCountText.setText(String.valueOf(currentWord.getTishinum()));
            wordViewHolder.errorCountText.setText(String.valueOf(currentWord.getErrnum()));
            wordViewHolder.rightCountText.setText(String.valueOf(currentWord.getRightnum()));
            // Tapping a row closes the results panel and rebuilds the exercise for that row's
            // word.
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finished = false;
                    binding.headerInclude.actionText.setText("拼写结果");
                    binding.scrollView.setVisibility(View.INVISIBLE);
                    binding.contentLayout.setVisibility(View.GONE);
                    LWordLRActivity.showWordAt(LWordLRActivity.this, position);
                }
            });

            return v;
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its id.
            return position;
        }
    }


    // 静态方法，用于获取当前位置
    public static int getPosition(LWordLRActivity activity) {
        // These static helpers read or write the given activity's fields directly; the listeners
        // call them with LWordLRActivity.this.
        return activity.position;
    }

    // 静态方法，用于设置当前位置
    public static void setPosition(LWordLRActivity activity, int newPosition) {
        activity.position = newPosition;
    }



    // 静态方法，用于显示指定位置的单词
    public static void showWordAt(LWordLRActivity activity, int i) {
        // Rebuilds every view for word i, so i must be a valid index into words.
        activity.showWord(i);
    }




    public static Word getCurrentWord(LWordLRActivity activity) {
        return activity.currentWord;
    }

    public static String getCurrentEn(LWordLRActivity activity) {
        return activity.currentEn;
    }



    public static void playAudioFor(LWordLRActivity activity) {
        activity.playAudio();
    }

    public static List<Boolean> getFilledSlots(LWordLRActivity activity) {
        return activity.filledSlots;
    }

    public static boolean isFinished(LWordLRActivity activity) {
        return activity.finished;
    }

    public static void setFinished(LWordLRActivity activity, boolean newFinished) {
        activity.finished = newFinished;
    }

    public static WordAdapter getAdapter(LWordLRActivity activity) {
        return activity.adapter;
    }

    public static void setAdapter2(LWordLRActivity activity, WordAdapter newAdapter) {
        activity.adapter = newAdapter;
    }



    public static ListPanelBinding getBinding(LWordLRActivity activity) {
        return activity.binding;
    }

    public static String getHintText(LWordLRActivity activity) {
        return activity.hintText;
    }

}
