/*
 * Runs a spelling exercise for one word. loadWord builds one answer slot per character of the
 * English word, with spaces pre-filled, and one tappable button per distinct non-space letter.
 * Each letter tap writes into the first empty slot, and once every slot is filled the slots are
 * checked, colored and counted before onAnswerCorrect or onAnswerWrong runs. revealedFlags tracks
 * which slots are filled, by the same index as the answerFlow children. One static MediaPlayer is
 * shared by all instances. selectWord must run before loadWord, and onCreateView before loadWord
 * and setupClickListeners, because they read currentWord and the bound views.
 */
package app.word.detail;

import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseFragment;
import app.res2.DimenIdsHolder;
import app.res2.HtmlUtils;
import app.res2.LayoutIds2;
import app.res2.MiscIds;
import app.ui.binding.FlowPanelBinding;
import app.util.DensityUtils;

import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.word.Word;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WordFillFragment extends BaseFragment {

    /**
     * Shared by every instance. playAudio creates it on first use, and onDestroyView releases it
     * only when called on the fragment recorded in playerOwner.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * The fragment that last called playAudio. Only that fragment releases the shared player, so
     * destroying another instance's view leaves its playback running.
     */
    private static WordFillFragment playerOwner;
    public String audioUrl;
    public Word currentWord;
    /**
     * One Boolean per character of englishWord, where index i matches child i of answerFlow. A
     * slot is true when it holds a letter or is a space, and false while it is empty.
     */
    public List revealedFlags;
    public ImageView playIcon;
    public Button hintButton;
    public TextView hintView;
    public TextView meaningView;
    public Button clearButton;
    public String englishWord;
    public FlowLayout optionFlow;
    /**
     * Counts wrong letters for the current word. loadWord resets it to zero, and it grows by one
     * for each mismatched slot each time all slots fill.
     */
    public int mistakeCount;
    public FlowLayout answerFlow;
    public FlowPanelBinding binding;

    /**
     * The anonymous listeners below read and write the fragment's state through static accessors
     * like this one.
     */
    public static FlowLayout getAnswerFlow(WordFillFragment fragment) {
        return fragment.answerFlow;
    }

    /**
     * Records this fragment as owner, then points the shared player at audioUrl and prepares it
     * asynchronously. Playback starts in the prepared callback, not here.
     */
    private void playAudio() {
        playerOwner = this;
        // The first call creates the player. Later calls take the else branch, which resets it
        // because setDataSource is only allowed in the idle state.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(audioUrl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        // Switches the icon to its playing image once playback actually begins.
                        playIcon.setImageResource(LayoutIds2.layoutRow);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        // binding is null after onDestroyView, so a track that finishes after the
                        // view is gone skips the icon update.
                        if (binding == null) {
                            return;
                        }
                        playIcon.setImageResource(LayoutIds2.layoutBody);
                    }
                });
            } catch (IOException e) {
                // A failure from setDataSource is only logged; the player stays unprepared and the
                // icon keeps its current image.
                e.printStackTrace();
            }
        } else {
            try {
                // reset returns a player in any state, including one still playing, to idle so a
                // new source can be set.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioUrl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        playIcon.setImageResource(LayoutIds2.layoutRow);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        if (binding == null) {
                            return;
                        }
                        playIcon.setImageResource(LayoutIds2.layoutBody);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        // Releases the player only if this fragment started the current audio, then clears both
        // statics so the next playAudio builds a fresh player.
        if (mediaPlayer != null && playerOwner == this) {
            mediaPlayer.release();
            mediaPlayer = null;
            playerOwner = null;
        }
    }

    public static int getMistakeCount(WordFillFragment fragment) {
        return fragment.mistakeCount;
    }

    public static void playAudioFromButton(WordFillFragment fragment) {
        fragment.playAudio();
    }

    public static FlowPanelBinding getBinding(WordFillFragment fragment) {
        return fragment.binding;
    }

    public static List getRevealedFlags(WordFillFragment fragment) {
        return fragment.revealedFlags;
    }

    public static ImageView getPlayIcon(WordFillFragment fragment) {
        return fragment.playIcon;
    }

    public static void setMistakeCount(WordFillFragment fragment, int count) {
        fragment.mistakeCount = count;
    }

    public static TextView getHintView(WordFillFragment fragment) {
        return fragment.hintView;
    }

    public static String getEnglishWord(WordFillFragment fragment) {
        return fragment.englishWord;
    }

    @Override
    public void setupClickListeners() {
        playIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                playAudioFromButton(WordFillFragment.this);
            }

        });
        clearButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Empties every letter slot by setting its flag false, its text to two blanks and
                // its color back to the default. Space indices keep their true flag, so option
                // taps still skip them; for example, in "ice cream" index 3 is untouched.
                for (int i = 0; i < getEnglishWord(WordFillFragment.this).length(); i++) {
                    if (getEnglishWord(WordFillFragment.this).substring(i, i + 1).contains(" ")) {
                        continue;
                    } else {
                        getRevealedFlags(WordFillFragment.this).set(i, false);
                        TextView child = (TextView) getAnswerFlow(WordFillFragment.this).getChildAt(i);
                        child.setText("  ");
                        child.setTextColor(getResources().getColor(MiscIds.miscFlip));
                    }
                }
            }
        });
        hintButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Shows the whole word as a hint, then hides it after 3000 ms.
                getHintView(WordFillFragment.this).setVisibility(View.VISIBLE);
                getHintView(WordFillFragment.this).setText(getEnglishWord(WordFillFragment.this));
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The delayed hide can fire after the view is destroyed, and the null
                        // binding then stops it from touching the view.
                        if (getBinding(WordFillFragment.this) == null) {
                            return;
                        }
                        getHintView(WordFillFragment.this).setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });
    }

    /**
     * Only position is used. The list element must be a Word, or the cast throws
     * ClassCastException.
     */
    public void selectWord(List words, int position, int ignoredFirst, int ignoredSecond) {
        currentWord = (Word) words.get(position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to container and caches the child views in fields, which
        // loadWord and setupClickListeners need.
        binding = FlowPanelBinding.inflate(inflater, container, false);
        playIcon = binding.imageView;
        answerFlow = binding.secondFlow;
        optionFlow = binding.firstFlow;
        meaningView = binding.statusText;
        hintView = binding.textView;
        clearButton = binding.firstButton;
        hintButton = binding.secondButton;
        return binding.getRootFrame();
    }

    @Override
    public void loadWord() {
        // Resets the mistake tally so it counts only the word being loaded.
        mistakeCount = 0;
        englishWord = currentWord.getEn();
        // Picks the audio source. When settings.loaded is true it builds a remote URL from the
        // file name. Otherwise it uses audioDir plus curBook, "_" and the file name if that file
        // exists, else a proxy URL built from audio0url. For example, curBook "b1" and audio
        // "apple.mp3" look for audioDir + "b1_apple.mp3".
        if (MyApplication.settings.loaded) {
            audioUrl = "http://media.example/upload/word/mp3/" + currentWord.getAudio_0();
        } else {
            String mp3file = MyApplication.audioDir + MyApplication.settings.curBook + "_" + currentWord.getAudio_0();
            if (new File(mp3file).exists()) {
                audioUrl = mp3file;
            } else {
                audioUrl = MyApplication.getProxy().getProxyUrl(currentWord.audio0url + "&filename=" + currentWord.getAudio_0());
            }
        }
        if (currentWord.getZh() != null) {
            // Turns "|" and CRLF separators into HTML line breaks before rendering, so "a|b" shows
            // on two lines.
            meaningView.setText(HtmlUtils.fromHtml(currentWord.getZh().replace("|", "<br>").replace("\r\n", "<br>")));
        }
        // Fresh lists on each call; revealedFlags grows in step with the slots added to
        // answerFlow.
        revealedFlags = new ArrayList();
        final List lettersArray = new ArrayList();
        for (int i = 0; i < englishWord.length(); i++) {
            // A space becomes a non-clickable spacer marked already filled, so the fill and check
            // loops skip it.
            if (englishWord.substring(i, i + 1).contains(" ")) {
                revealedFlags.add(i, true);
                TextView spaceView = new TextView(getActivity());
                spaceView.setHeight(DensityUtils.dpToPx(getContext(), 50));
                spaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                spaceView.setPadding(0, 0, 0, 5);
                spaceView.setMinWidth(DensityUtils.dpToPx(getContext(), 30));
                spaceView.setTag(i);
                spaceView.setText("    ");
                answerFlow.addView(spaceView);

            } else {

                // A letter becomes an empty, tappable slot, marked unfilled until an option fills
                // it.
                revealedFlags.add(i, false);
                final TextView letterView = new TextView(getActivity());
                letterView.setTextColor(getResources().getColor(MiscIds.miscFlip));
                letterView.setHeight(DensityUtils.dpToPx(getContext(), 50));
                letterView.setTextSize(DensityUtils.dpToPx(getContext(), 14));
                letterView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.setMargins(5, 0, 5, 0);
                letterView.setLayoutParams(lp);
                letterView.setBackgroundResource(LayoutIds2.layoutPanel);
                letterView.setPadding(0, 0, 0, 5);
                letterView.setMinHeight(DensityUtils.dpToPx(getContext(), 50));
                // The tag stores the character index so the click handler can clear the matching
                // flag.
                letterView.setTag(i);
                letterView.setText("  ");
                letterView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // Empty slots hold two blanks, so the length is always positive. Any tap
                        // on a slot resets it to empty and unfilled, letting the learner redo one
                        // letter.
                        if (letterView.getText().length() > 0) {
                            letterView.setText("  ");
                            letterView.setTextColor(getResources().getColor(MiscIds.miscFlip));
                            getRevealedFlags(WordFillFragment.this).set((Integer) letterView.getTag(), false);
                        }
                    }
                });
                answerFlow.addView(letterView);
            }
            // Collects each distinct non-space character once, so "apple" yields a, p, l, e.
            if (!lettersArray.contains(englishWord.substring(i, i + 1)) && !englishWord.substring(i, i + 1).equals(" ")) {
                lettersArray.add(englishWord.substring(i, i + 1));
            }
        }
        final String[] array = (String[]) lettersArray.toArray(new String[0]);
        // Sorts the options by UTF-16 order, so the learner cannot read the word off the buttons.
        // Uppercase comes before lowercase, so "Apple" gives A, e, l, p.
        Arrays.sort(array);
        for (int i = 0; i < array.length; i++) {
            TextView optionView = new TextView(getContext());
            optionView.setTag(i);
            optionView.setTextColor(Color.parseColor("#ffffff"));
            optionView.setHeight(DensityUtils.dpToPx(getContext(), 38));
            optionView.setTextSize(DensityUtils.dpToPx(getContext(), 8));
            optionView.setText(array[i]);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(DensityUtils.dpToPx(getContext(), 4), DensityUtils.dpToPx(getContext(), 4), DensityUtils.dpToPx(getContext(), 4), DensityUtils.dpToPx(getContext(), 4));
            optionView.setLayoutParams(lp);
            optionView.setBackgroundResource(DimenIdsHolder.dimenElevation);
            optionView.setGravity(Gravity.CENTER);
            optionView.setMinWidth(DensityUtils.dpToPx(getContext(), 50));
            optionView.setMinHeight(DensityUtils.dpToPx(getContext(), 38));
            optionView.setPadding(DensityUtils.dpToPx(getContext(), 4), 0, DensityUtils.dpToPx(getContext(), 4), 0);
            optionView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Finds the first unfilled slot from the left and writes this option's letter
                    // into it. If every slot is already filled, the tap does nothing.
                    for (int i = 0; i < getRevealedFlags(WordFillFragment.this).size(); i++) {
                        if (!(boolean) getRevealedFlags(WordFillFragment.this).get(i)) {
                            TextView child = (TextView) getAnswerFlow(WordFillFragment.this).getChildAt(i);
                            child.setText(optionView.getText());
                            getRevealedFlags(WordFillFragment.this).set(i, true);

                            // Check if all letters are filled
                            boolean allFilled = true;
                            // The answer is checked only once no slot remains false.
                            for (int l = 0; l < getRevealedFlags(WordFillFragment.this).size(); l++) {
                                if (!(boolean) getRevealedFlags(WordFillFragment.this).get(l)) {
                                    allFilled = false;
                                    break;
                                }
                            }

                            if (allFilled) {
                                boolean correct = true;
                                // Compares each letter slot's text with the matching character.
                                // Each mismatch is colored with the error color and adds one to
                                // mistakeCount, so "apple" entered as "appel" adds 2.
                                for (int r = 0; r < getEnglishWord(WordFillFragment.this).length(); r++) {
                                    if (!getEnglishWord(WordFillFragment.this).substring(r, r + 1).contains(" ")) {
                                        TextView letterView = (TextView) getAnswerFlow(WordFillFragment.this).getChildAt(r);
                                        if (!letterView.getText().equals(getEnglishWord(WordFillFragment.this).substring(r, r + 1))) {
                                            correct = false;
                                            letterView.setTextColor(getResources().getColor(MiscIds.miscPulse));
                                            setMistakeCount(WordFillFragment.this, getMistakeCount(WordFillFragment.this) + 1);
                                        } else {
                                            letterView.setTextColor(getResources().getColor(MiscIds.miscSpin));
                                        }
                                    } else {
                                        continue;
                                    }
                                }

                                // Reports correct only if every letter slot matched.
                                if (correct) {
                                    onAnswerCorrect();
                                } else {
                                    onAnswerWrong();
                                }
                            }
                            // Stops after filling one slot, so each tap places exactly one letter.
                            break;
                        }
                    }
                }
            });
            optionFlow.addView(optionView);
        }
    }

}
