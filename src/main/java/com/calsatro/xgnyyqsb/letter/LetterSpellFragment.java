/*
 * Runs one spelling exercise: the current word is laid out as a row of blank slots, one per
 * character, and its distinct letters are offered below as sorted buttons. load must run before
 * the fragment's init callbacks, since initData and initView read the word and list it stores.
 * Tapping a letter fills the leftmost empty slot. Once every slot is filled, the answer is
 * checked, wrong letters turn red and are counted, and a correct answer raises the word's Itask3
 * star score and tells the host activity. When the fragment is hidden, an improved score is copied
 * into task3 and posted to the server.
 */
package com.calsatro.xgnyyqsb.letter;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.fragment.BaseFragment;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import app.util.DensityUtils;
import app.util.AppPrefs;
import com.calsatro.xgnyyqsb.word.Word;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 单词拼写任务模块3
 */
@ContentView(R.layout.fragment_letter_spell)
public class LetterSpellFragment extends BaseFragment {
    @ViewInject(R.id.toolbar)
    Toolbar toolbar;
    @ViewInject(R.id.title_tv)
    TextView title_tv;

    @ViewInject(R.id.play_iv)
    private ImageView play_iv;

    @ViewInject(R.id.iflowlayout)
    private FlowLayout iflowlayout;

    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;

    @ViewInject(R.id.tish_tv)
    private TextView tish_tv;//提示

    @ViewInject(R.id.clear_bt)
    private Button clear_bt;

    @ViewInject(R.id.word_ts_bt)
    private Button word_ts_bt;

    /**
     * Static, so one player is shared by every instance of this fragment; playAudio creates it
     * lazily and onDestroy releases it and sets it back to null.
     */
    private static MediaPlayer mediaPlayer;
    private String word_audio;

    @ViewInject(R.id.stiv1)
    ImageView stiv1;
    @ViewInject(R.id.stiv2)
    ImageView stiv2;
    @ViewInject(R.id.stiv3)
    ImageView stiv3;

    private Word nowword;

    @ViewInject(R.id.zh_tv)
    private TextView zh_tv;


    List<Word> wordArrayList;
    /**
     * Zero-based position of nowword in wordArrayList; initView shows it one-based.
     */
    private int _index;

    /**
     * Must be called before the fragment's views are initialised, because initData, initView and
     * setUserVisibleHint all dereference nowword or wordArrayList; the list reference is kept as
     * is, so score changes made here are visible to whoever holds the same list.
     */
    public void load(List<Word> wordArray, int index) {
        wordArrayList = wordArray;
        _index = index;
        nowword = wordArray.get(index);
    }

    /**
     * One flag per character of word, in the same order as the children of iflowlayout: true means
     * the slot holds a letter or is a space, false means it is still empty. The button and clear
     * handlers rely on index i here matching child i there.
     */
    private List<Boolean> ifWriteList;
    private String word;

    /**
     * Implemented by the host activity, which initData casts to this type; a host that does not
     * implement it makes initData throw ClassCastException.
     */
    public interface OnSpellBundleDataChangeListener {
        void OnSpellDataChanged(List<Word> wordlist);
    }

    public OnSpellBundleDataChangeListener mOnSpellBundleDataChangeListener;

    @Override
    protected void initData() {
        // Reset only here, so the count of wrong letters builds up over every checked attempt
        // until the view is rebuilt.
        wrong_time = 0;
        mOnSpellBundleDataChangeListener = (OnSpellBundleDataChangeListener) getActivity();
        word = nowword.getEn();
        // Built from a fixed base plus the word's audio file name; playAudio reads it each time it
        // is called.
        word_audio = "http://media.example/upload/word/mp3/" + nowword.getAudio_0();

        zh_tv.setText(nowword.getZh());


        ifWriteList = new ArrayList<>();
        //选文
        List<String> list = new ArrayList<String>();
        // Builds one child of iflowlayout per character. For "ice cream" this yields nine
        // children: eight letter slots and one space placeholder at index 3.
        for (int i = 0; i < word.length(); i++) {
            if (word.substring(i, i + 1).contains(" ")) {
                // Spaces are marked filled up front, so the letter buttons never drop a letter
                // into them and the completion check can still succeed.
                ifWriteList.add(i, true);

                final TextView xxText = new TextView(getActivity());
                xxText.setHeight(DensityUtils.dip2px(getContext(), 50));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                xxText.setLayoutParams(layoutParams);

                xxText.setPadding(0, 0, 0, 5);


                xxText.setMinWidth(DensityUtils.dip2px(getContext(), 30));
                xxText.setTag(i);
                xxText.setText("    ");

                iflowlayout.addView(xxText);

            } else {
                ifWriteList.add(i, false);

                final TextView xxText = new TextView(getActivity());
                xxText.setTextColor(Color.parseColor("#4c8e2b"));

                xxText.setHeight(DensityUtils.dip2px(getContext(), 50));
                xxText.setTextSize(DensityUtils.dip2px(getContext(), 14));
                xxText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(5, 0, 5, 0);//4个参数按顺序分别是左上右下
                xxText.setLayoutParams(layoutParams);

                xxText.setBackgroundResource(R.mipmap.word_line_bg_03);

                xxText.setPadding(0, 0, 0, 5);

                xxText.setMinHeight(DensityUtils.dip2px(getContext(), 50));
                xxText.setTag(i);

                xxText.setText("  ");

                xxText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The blank text is two spaces, so this test also holds for empty slots;
                        // tapping one just rewrites the blank and leaves its flag false.
                        if (xxText.getText().length() > 0) {
                            xxText.setText("  ");
                            xxText.setTextColor(Color.parseColor("#4c8e2b"));
                            ifWriteList.set((int) xxText.getTag(), false);
                        }

                    }
                });
                iflowlayout.addView(xxText);


                // Collects each distinct letter once, so "apple" yields a, p, l, e; a single
                // button can then be pressed several times for repeated letters.
                if (!list.contains(word.substring(i, i + 1)) && !word.substring(i, i + 1).equals(" ")) {
                    list.add(word.substring(i, i + 1));
                }

            }
        }
        String[] stringlist = list.toArray(new String[list.size()]);

        // Sorts in String natural order, so "apple" shows a, e, l, p, and uppercase letters sort
        // before lowercase ones.
        Arrays.sort(stringlist);

        for (int i = 0; i < stringlist.length; i++) {
            final TextView btText = new TextView(getContext());
            btText.setTag(i);
            btText.setTextColor(Color.parseColor("#ffffff"));

            btText.setHeight(DensityUtils.dip2px(getContext(), 50));
            btText.setTextSize(DensityUtils.dip2px(getContext(), 10));

            btText.setText("" + stringlist[i]);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                    (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(DensityUtils.dip2px(getContext(), 5), DensityUtils.dip2px(getContext(), 5), DensityUtils.dip2px(getContext(), 5), DensityUtils.dip2px(getContext(), 5));
            btText.setLayoutParams(layoutParams);

            btText.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
            btText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);

            btText.setMinWidth(DensityUtils.dip2px(getContext(), 50));
            btText.setMinHeight(DensityUtils.dip2px(getContext(), 50));
            btText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the first slot whose flag is false and puts this button's letter
                    // there. The break below stops after one slot, so each tap fills exactly one
                    // slot, left to right. When no slot is empty, the tap does nothing.
                    for (int i = 0; i < ifWriteList.size(); i++) {
                        if (!ifWriteList.get(i)) {
                            TextView textView = (TextView) iflowlayout.getChildAt(i);
                            textView.setText(btText.getText());

                            ifWriteList.set(i, true);

                            // The answer check runs only on the tap that fills the last empty
                            // slot.
                            Boolean bfinish = true;
                            for (int j = 0; j < ifWriteList.size(); j++) {
                                if (!ifWriteList.get(j)) {
                                    bfinish = false;
                                    break;
                                }
                            }
                            //完成了
                            if (bfinish) {
                                Boolean bright = true;
                                // Compares each letter slot with the matching character of word
                                // and skips spaces. wrong_time grows by one per mismatched letter,
                                // so two wrong letters in one attempt count as two.
                                for (int j = 0; j < word.length(); j++) {
                                    if (!word.substring(j, j + 1).contains(" ")) {
                                        TextView xxTV = (TextView) iflowlayout.getChildAt(j);
                                        if (!xxTV.getText().equals(word.substring(j, j + 1))) {
                                            xxTV.setTextColor(Color.RED);
                                            bright = false;
                                            wrong_time++;
                                        } else {
                                            xxTV.setTextColor(Color.parseColor("#4c8e2b"));
                                        }
                                    }
                                }

                                if (bright) {
                                    playRightAudio();
                                    // Maps mistakes to stars. None gives 3 outright, one raises
                                    // the score to at least 2, and more raise it to at least 1, so
                                    // a weaker retry never lowers an earlier score. Example: a
                                    // word at 2 stars finished with three mistakes stays at 2.
                                    if (wrong_time == 0) {
                                        nowword.setItask3(3);
                                    } else if (wrong_time == 1) {
                                        if (nowword.getItask3() < 2)
                                            nowword.setItask3(2);
                                    } else if (wrong_time > 1) {
                                        if (nowword.getItask3() < 1)
                                            nowword.setItask3(1);
                                    }
                                    // Passes the whole list, so the host sees the updated score
                                    // before the stars are redrawn.
                                    mOnSpellBundleDataChangeListener.OnSpellDataChanged(wordArrayList);
                                    refreshStar();
                                } else {
                                    playErrorAudio();
                                }
                            }


                            break;
                        }

                    }

                }
            });
            flowlayout.addView(btText);
        }

    }

    @Event(R.id.clear_bt)
    private void viewOnClick(View v) {
        // Empties every letter slot and clears its flag; space placeholders keep their true flag,
        // so they stay skipped.
        for (int i = 0; i < word.length(); i++) {
            if (!word.substring(i, i + 1).contains(" ")) {
                ifWriteList.set(i, false);
                TextView textView = (TextView) iflowlayout.getChildAt(i);
                textView.setText("  ");
                textView.setTextColor(Color.parseColor("#4c8e2b"));
            }
        }
    }


    @Event(R.id.word_ts_bt)
    private void tsViewOnClick(View v) {
        tish_tv.setVisibility(View.VISIBLE);
        tish_tv.setText(word);

        // The Handler is bound to the looper of the calling thread, here the UI thread handling
        // the click, so the hide runs there 3000 ms later.
        Handler mainHandler = new Handler();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tish_tv.setVisibility(View.GONE);
            }
        }, 3000L);
    }

    @Override
    protected void initView() {
        // For _index 0 in a list of 10 words this shows 1/10.
        title_tv.setText("单词拼写" + (_index + 1) + "/" + wordArrayList.size());
        refreshStar();
    }

    /**
     * Lights stars 1 to score. It only ever sets lit images, so a score outside 1–3 changes
     * nothing and stars already lit stay lit.
     */
    public void refreshStar() {
        int score = nowword.getItask3();
        if (score == 1) {
            stiv1.setImageResource(R.mipmap.star_1);
        } else if (score == 2) {
            stiv1.setImageResource(R.mipmap.star_1);
            stiv2.setImageResource(R.mipmap.star_1);
        } else if (score == 3) {
            stiv1.setImageResource(R.mipmap.star_1);
            stiv2.setImageResource(R.mipmap.star_1);
            stiv3.setImageResource(R.mipmap.star_1);
        }
    }

    @Override
    protected void setListener() {
        play_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudio();
            }
        });
    }

    /**
     * First use creates the player; later uses reset it, since setDataSource needs the idle state
     * that reset returns to. Preparation is asynchronous: the prepared listener starts playback
     * and switches the icon, and the completion listener switches it back.
     */
    private void playAudio() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(word_audio);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        play_iv.setImageResource(R.mipmap.icon_play);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        play_iv.setImageResource(R.mipmap.role_hf0);
                    }
                });
            } catch (IOException e) {
                // A failed setDataSource is only logged; preparation never completes, so the icon
                // keeps its current image.
                e.printStackTrace();
            }
        } else {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(word_audio);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        play_iv.setImageResource(R.mipmap.icon_play);
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        play_iv.setImageResource(R.mipmap.role_hf0);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mediaPlayer != null) {
            // Nulling the field makes the next playAudio build a fresh player instead of touching
            // a released one.
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .keyboardEnable(true)
                .init();
    }

    private int wrong_time;

    private float x1 = 0;
    private float x2 = 0;
    private float y1 = 0;
    private float y2 = 0;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Acts only as the fragment becomes hidden.
        if (!getUserVisibleHint()) {
            // task3 holds the score as a string; a null is treated as "0" so the parseInt calls
            // below have a number to read.
            if (nowword.getTask3() == null) {
                nowword.setTask3("0");
            }
            //看是否提交服务
            if (nowword.getItask3() != Integer.parseInt(nowword.getTask3())) {
                // Only an improvement is stored and posted. With task3 "1" and Itask3 3, task3
                // becomes "3" and 3 is sent; a lower or equal local score is never sent.
                if (nowword.getItask3() > Integer.parseInt(nowword.getTask3())) {
                    nowword.setTask3(nowword.getItask3() + "");
                    AsyncHttpPost.getInstance(null).user_completed_task3(AppPrefs.getUserId(getActivity()), nowword.getBook_id(), nowword.getUnit_id(),
                            nowword.getWord_id(), nowword.getItask3() + "");
                }
            }
        }
    }
}
