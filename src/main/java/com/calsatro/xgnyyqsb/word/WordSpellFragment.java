/*
 * Runs one spelling exercise for a single Word: its English form becomes a row of letter slots,
 * and a row of sorted, de-duplicated letter buttons drops a letter into the first empty slot on
 * each tap. setWordData must run before initView, which reads word, builds both rows and resolves
 * the audio source; bindListeners wires the play, exit, clear and reveal buttons. The flags list,
 * the slot views in secondaryFlow and the characters of answer share one index, so slot i, flags
 * entry i and answer character i describe the same position. When the last empty slot fills, the
 * slots are graded; a pass turns the accumulated wrongCount into a star level, reports it over
 * HTTP, may show a timed reward overlay and hands the word list back to the SpellListener host.
 * Pronunciation plays through one static MediaPlayer shared by all instances.
 */
package com.calsatro.xgnyyqsb.word;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.base.BaseFragment;
import app.ui.binding.MainScreenBinding;
import res.Backgrounds;
import res.Colors;
import res.HtmlHelper;
import res.Images;
import app.toast.ToastHelper;
import app.util.AppPrefs;
import app.util.DensityUtils;

import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.game.GameUnitListActivity;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WordSpellFragment extends BaseFragment {
    /**
     * Null between onDestroyView and the next onCreateView; delayed runnables and player callbacks
     * test it before touching views.
     */
    public MainScreenBinding binding;
    /**
     * The word's English form, set in initView; every character gets one slot, and a space gets a
     * pre-filled gap that never takes a letter.
     */
    public String answer;
    /**
     * Counts wrong letters over every graded attempt since initView, not only the latest one. On a
     * pass, 0 earns three stars, 1 earns two, and 2 or more earn one; two bad letters on a first
     * try followed by a correct second try leave 2, so one star.
     */
    public int wrongCount;
    /**
     * position is compared with total - 1 to decide whether the last-item layout is shown; setWordData
     * fills both.
     */
    public int position, total;
    /**
     * The full list given to setWordData; it is handed back unchanged to the host through
     * onWordsRefreshed.
     */
    public List words;
    public Word word;
    /**
     * One Boolean per slot, true when the slot holds a letter or is a space gap; grading starts
     * only once no entry is false.
     */
    public List flags;
    public SpellListener listener;
    /**
     * Either a local file path or a URL, set in initView and read by playAudio, so initView must
     * have run before the logo is tapped.
     */
    public String audioUrl;
    /**
     * Static, so one player is shared by every instance of this fragment. It is released with the
     * view of the instance that played last.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * The instance that last called playAudio; destroying the view of a fragment that played
     * earlier leaves the player alive for the one that played last.
     */
    private static WordSpellFragment playerOwner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = MainScreenBinding.inflate(inflater, container, false);
        return binding.getRootView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing binding here turns any delayed runnable or player callback that fires after the
        // view is gone into a no-op.
        binding = null;
        if (mediaPlayer != null && playerOwner == this) {
            mediaPlayer.release();
            mediaPlayer = null;
            playerOwner = null;
        }
    }

    @Override
    public void initView() {
        wrongCount = 0;

        // The cast throws ClassCastException if the host activity does not implement
        // SpellListener.
        listener = (SpellListener) getActivity();
        answer = word.getEn();
        // When settings.loaded is set, the pronunciation is streamed from the remote media host by
        // file name; otherwise a local copy is preferred.
        if (MyApplication.settings.loaded)
        {
            audioUrl = "http://media.wordbook.example/upload/word/mp3/" + word.getAudio_0();
        }
        else
        {
            // The local name joins audioRoot, the current book and the audio file name; with
            // curBook "b1" and audio "x.mp3" it is audioRoot + "b1_x.mp3".
            String audioFile = MyApplication.audioRoot + MyApplication.settings.curBook + "_" + word.getAudio_0();
            if (!new File(audioFile).exists()) {
                String source = word.audio0url + "&filename=" + word.getAudio_0();
                // With no local copy, the source URL with the file name appended is routed through
                // the application's proxy, and the proxy's URL is what the player opens.
                audioUrl = MyApplication.getProxy().getProxyUrl(source);
            } else {
                audioUrl = audioFile;
            }
        }
        if (word.getZh() != null) {
            // The getZh text is rendered as HTML, so '|' separators and CRLF pairs become <br>
            // breaks; "a|b" shows as two lines.
            binding.subtitleText.setText(HtmlHelper.fromHtml(word.getZh().replace("|", "<br>").replace("\r\n", "<br>")));
        }

        // Rebuilt on every initView call, with one entry added per character in the loop below, in
        // the same order as the slot views.
        flags = new ArrayList<>();
        List<String> strings = new ArrayList<>();

        // one slot per character of the answer; spaces are pre-filled gaps
        for (int i = 0; i < answer.length(); i++) {
            String s = answer.substring(i, i + 1);
            // A space becomes a gap: its flag starts true so letter taps skip it, and it has no
            // click listener, so it cannot be cleared.
            if (s.contains(" ")) {
                flags.add(i, true);
                TextView textView = new TextView(getActivity());
                textView.setHeight(DensityUtils.dpToPx(getContext(), 50));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
                textView.setPadding(0, 0, 0, 5);
                textView.setMinWidth(DensityUtils.dpToPx(getContext(), 30));
                // The tag holds the character index, which the click handler uses to reset the
                // matching flags entry.
                textView.setTag(i);
                textView.setText("    ");

                binding.secondaryFlow.addView(textView);
            } else {
                flags.add(i, false);
                TextView textView = new TextView(getActivity());
                textView.setTextColor(getResources().getColor(Colors.miscFlip));
                textView.setHeight(DensityUtils.dpToPx(getContext(), 50));
                textView.setTextSize(DensityUtils.dpToPx(getContext(), 14));
                textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 5, 0);
                textView.setLayoutParams(params);
                textView.setBackgroundResource(Images.layoutPanel);
                textView.setPadding(0, 0, 0, 5);
                textView.setMinHeight(DensityUtils.dpToPx(getContext(), 50));
                textView.setTag(i);
                textView.setText("  ");
                // The blank text "  " has length 2, so the check passes for empty slots too and
                // the reset runs on every tap: the text is blanked, the neutral colour restored
                // and the flag freed, which also removes the grading colour after a failed
                // attempt.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // tapping a filled slot clears it again
                        if (textView.getText().length() > 0) {
                            textView.setText("  ");
                            textView.setTextColor(getResources().getColor(Colors.miscFlip));
                            flags.set((int) textView.getTag(), false);
                        }
                    }
                });
                binding.secondaryFlow.addView(textView);
            }

            // Choices are de-duplicated, so a repeated letter has one button that is tapped once
            // per occurrence; "apple" gives slots a,p,p,l,e and buttons a,e,l,p.
            if (!strings.contains(answer.substring(i, i + 1))) {
                if (answer.charAt(i) != ' ') {
                    strings.add(answer.substring(i, i + 1));
                }
            }
        }

        String[] choicesOriginal = strings.toArray(new String[0]);
        // Natural String order puts uppercase before lowercase, so "Ice cream" gives buttons
        // I,a,c,e,m,r.
        Arrays.sort(choicesOriginal);

        for (int j = 0; j < choicesOriginal.length; j++) {
            TextView textView = new TextView(getContext());
            textView.setTag(j);
            textView.setTextColor(Color.parseColor("#ffffff"));
            textView.setHeight(DensityUtils.dpToPx(getContext(), 38));
            textView.setTextSize(DensityUtils.dpToPx(getContext(), 8));
            textView.setText(choicesOriginal[j]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(DensityUtils.dpToPx(getContext(), 4), DensityUtils.dpToPx(getContext(), 4), DensityUtils.dpToPx(getContext(), 4), DensityUtils.dpToPx(getContext(), 4));
            textView.setLayoutParams(params);
            textView.setBackgroundResource(Backgrounds.layoutGroup);
            textView.setGravity(Gravity.CENTER);
            textView.setMinWidth(DensityUtils.dpToPx(getContext(), 50));
            textView.setMinHeight(DensityUtils.dpToPx(getContext(), 38));
            textView.setPadding(DensityUtils.dpToPx(getContext(), 4),
                    0,
                    DensityUtils.dpToPx(getContext(), 4),
                    0);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // put the tapped letter into the first empty slot
                    boolean filled = false;
                    // Scans from the left for the first free slot; with "cat" and only slot 1
                    // freed by a tap, the next letter lands in slot 1.
                    for (int a = 0; a < flags.size(); a++) {
                        if ((boolean) flags.get(a) == false) {
                            TextView slot = (TextView) binding.secondaryFlow.getChildAt(a);
                            slot.setText(textView.getText());
                            flags.set(a, true);
                            filled = true;
                            break;
                        }
                    }

                    // Every slot is already taken, so the tap changes nothing and no grading runs;
                    // grading happens only on the tap that fills the last free slot.
                    if (!filled) {
                        return;
                    }

                    boolean full = true;

                    for (int i = 0; i < flags.size(); i++) {
                        if ((boolean) flags.get(i) == false) {
                            full = false;
                            break;
                        }
                    }

                    if (full) {
                        boolean pass = true;
                        // The comparison is case-sensitive and skips space positions; each wrong
                        // slot is coloured and adds one to wrongCount, and each right slot gets
                        // the success colour.
                        for (int i = 0; i < answer.length(); i++) {
                            if (!answer.substring(i, i + 1).contains(" ")) {
                                TextView slot = (TextView) binding.secondaryFlow.getChildAt(i);
                                if (!slot.getText().equals(answer.substring(i, i + 1))) {
                                    slot.setTextColor(getResources().getColor(Colors.miscPulse));
                                    wrongCount++;
                                    pass = false;
                                } else {
                                    slot.setTextColor(getResources().getColor(Colors.miscSpin));
                                }
                            }
                        }
                        if (pass) {
                            onWordCompleted();

                            // stars depend on how many wrong letters were placed before
                            if (word.getItask3() != 3) {
                                // This branch sets three stars whenever it runs, because the guard
                                // above excludes a word already at three.
                                if (wrongCount == 0) {
                                    word.setItask3(3);
                                    word.setTask3("3");
                                    ToastHelper.showShort("恭喜您在此环节已获得三颗星!");
                                    if (MyApplication.settings.loaded)
                                    {
                                        // With settings.loaded, the user-keyed endpoint gets book,
                                        // unit, word and the star count; otherwise the other
                                        // endpoint gets unit, word, exercount and the task3
                                        // string. The same pair repeats in the two- and one-star
                                        // branches.
                                        AsyncHttpPost.getInstance(null).user_completed_task3(AppPrefs.getUserKey(MyApplication.getCurrentUser()), word.getBook_id(), word.getUnit_id(), word.getWord_id(), word.getItask3() + "");
                                    }
                                    else
                                    {
                                        AsyncHttpPost.getInstance(null).completed_task3(word.getUnit_id(), word.getWord_id(), String.valueOf(word.exercount), word.getTask3());
                                    }

                                    // The full overlay needs all three tasks at three stars and
                                    // shows once, since getIf_show_jiangbei2 is set when it hides;
                                    // the footer is visible only in this overlay.
                                    if (word.getItask1() == 3 && word.getItask2() == 3 && word.getItask3() == 3
                                            && word.getIf_show_jiangbei2() == null) {
                                        binding.contentLayout.setVisibility(View.VISIBLE);
                                        binding.footerLayout.setVisibility(View.VISIBLE);
                                        binding.headerLayout.setVisibility(View.VISIBLE);
                                        showRewardFull();
                                        // After 3000 ms the overlay hides, its flag is set and the
                                        // host is notified; if the view was destroyed meanwhile,
                                        // the runnable returns early and none of that happens.
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                if (binding == null) {
                                                    return;
                                                }
                                                binding.contentLayout.setVisibility(View.GONE);
                                                binding.footerLayout.setVisibility(View.GONE);
                                                binding.headerLayout.setVisibility(View.GONE);
                                                word.setIf_show_jiangbei2(true);
                                                listener.onWordsRefreshed(words);
                                            }
                                        }, 3000);
                                    } else if (word.getItask1() > 0 && word.getItask2() > 0
                                            && word.getIf_show_jiangbei1() == null) {
                                        binding.contentLayout.setVisibility(View.VISIBLE);
                                        binding.footerLayout.setVisibility(View.GONE);
                                        binding.headerLayout.setVisibility(View.VISIBLE);
                                        showRewardPartial();
                                        new Handler().postDelayed(new Runnable() {
                                            public void run() {
                                                if (binding == null) {
                                                    return;
                                                }
                                                binding.contentLayout.setVisibility(View.GONE);
                                                binding.footerLayout.setVisibility(View.GONE);
                                                binding.headerLayout.setVisibility(View.GONE);
                                                word.setIf_show_jiangbei1(true);
                                                listener.onWordsRefreshed(words);
                                            }
                                        }, 3000);
                                    } else {
                                        // No overlay is due, so the host gets the list right away.
                                        listener.onWordsRefreshed(words);
                                    }
                                } else if (wrongCount == 1) {
                                    if (word.getItask3() < 2) {
                                        word.setItask3(2);
                                        word.setTask3("2");
                                        ToastHelper.showShort("恭喜您在此环节已获得两颗星!");
                                        if (MyApplication.settings.loaded)
                                        {
                                            AsyncHttpPost.getInstance(null).user_completed_task3(AppPrefs.getUserKey(MyApplication.getCurrentUser()), word.getBook_id(), word.getUnit_id(), word.getWord_id(), word.getItask3() + "");
                                        }
                                        else
                                        {
                                            AsyncHttpPost.getInstance(null).completed_task3(word.getUnit_id(), word.getWord_id(), String.valueOf(word.exercount), word.getTask3());
                                        }

                                        if (word.getItask1() > 0 && word.getItask2() > 0) {
                                            if (word.getIf_show_jiangbei1() == null) {
                                                binding.contentLayout.setVisibility(View.VISIBLE);
                                                binding.footerLayout.setVisibility(View.GONE);
                                                binding.headerLayout.setVisibility(View.VISIBLE);
                                                showRewardPartial();
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        if (binding == null) {
                                                            return;
                                                        }
                                                        binding.contentLayout.setVisibility(View.GONE);
                                                        binding.footerLayout.setVisibility(View.GONE);
                                                        binding.headerLayout.setVisibility(View.GONE);
                                                        word.setIf_show_jiangbei1(true);
                                                        listener.onWordsRefreshed(words);
                                                    }
                                                }, 3000);
                                            }
                                        }
                                    }
                                } else if (wrongCount > 1) {
                                    if (word.getItask3() < 1) {
                                        word.setItask3(1);
                                        word.setTask3("1");
                                        ToastHelper.showShort("恭喜您在此环节已获得一颗星!");
                                        if (MyApplication.settings.loaded)
                                        {
                                            AsyncHttpPost.getInstance(null).user_completed_task3(AppPrefs.getUserKey(MyApplication.getCurrentUser()), word.getBook_id(), word.getUnit_id(), word.getWord_id(), word.getItask3() + "");
                                        }
                                        else
                                        {
                                            AsyncHttpPost.getInstance(null).completed_task3(word.getUnit_id(), word.getWord_id(), String.valueOf(word.exercount), word.getTask3());
                                        }

                                        if (word.getItask1() > 0 && word.getItask2() > 0) {
                                            if (word.getIf_show_jiangbei1() == null) {
                                                binding.contentLayout.setVisibility(View.VISIBLE);
                                                binding.footerLayout.setVisibility(View.GONE);
                                                binding.headerLayout.setVisibility(View.VISIBLE);
                                                showRewardPartial();
                                                new Handler().postDelayed(new Runnable() {
                                                    public void run() {
                                                        if (binding == null) {
                                                            return;
                                                        }
                                                        binding.contentLayout.setVisibility(View.GONE);
                                                        binding.footerLayout.setVisibility(View.GONE);
                                                        binding.headerLayout.setVisibility(View.GONE);
                                                        word.setIf_show_jiangbei1(true);
                                                        listener.onWordsRefreshed(words);
                                                    }
                                                }, 3000);
                                            }
                                        }
                                    }
                                }
                            }

                            // Runs after every pass, whether or not the star level changed.
                            updateTaskIcons();

                        } else {
                            // Failed slots keep their text and colours, and wrongCount keeps its
                            // increase; slots are cleared by tapping them or with primaryButton
                            // before the next grading.
                            showWrongAnswer();
                        }
                    }
                }
            });
            binding.choicesFlow.addView(textView);
        }

        // position holds the start value from setWordData, not the index of the displayed word.
        if(position == total - 1)
        {
            binding.emptyStateLayout.setVisibility(View.VISIBLE);
        }


    }

    @Override
    public void bindListeners() {
        binding.logoImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Each tap resets the shared player and prepares the source again, so playback
                // restarts from the beginning.
                playAudio();
            }
        });

        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Starts GameUnitListActivity; the current activity is not finished here.
                Intent intent = new Intent(getContext(), GameUnitListActivity. class);
                startActivity(intent);
            }
        });

        binding.primaryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears every letter slot and frees its flag while space gaps stay filled;
                // wrongCount is not reset, so stars still reflect earlier mistakes.
                for (int i = 0; i < answer.length(); i++) {
                    if (!answer.substring(i, i + 1).contains(" ")) {
                        flags.set(i, false);
                        TextView slot = (TextView) binding.secondaryFlow.getChildAt(i);
                        slot.setText("  ");
                        slot.setTextColor(getResources().getColor(Colors.miscFlip));
                    }
                }
            }
        });

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Reveals the answer in titleText and hides it again after 3000 ms, unless the
                // view has been destroyed by then.
                binding.titleText.setVisibility(View.VISIBLE);
                binding.titleText.setText(answer);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        if(binding == null)
                        {
                            return;
                        }
                        binding.titleText.setVisibility(View.GONE);
                    }
                }, 3000);
            }
        });

    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes the star icons whenever the fragment resumes, so word must already be set.
        updateTaskIcons();
    }

    /**
     * Maps the task3 star count to icons: 1 sets avatarImage, 2 adds thumbnailImage and 3 adds
     * bannerImage. Any other value, such as 0, changes nothing, and icons are never unset here.
     */
    public void updateTaskIcons()
    {
        int stars = word.getItask3();
        if(stars == 1)
        {
            binding.avatarImage.setImageResource(Images.iconStar);
        }
        else if(stars == 2)
        {
            binding.avatarImage.setImageResource(Images.iconStar);
            binding.thumbnailImage.setImageResource(Images.iconStar);
        }
        else if(stars == 3)
        {
            binding.avatarImage.setImageResource(Images.iconStar);
            binding.thumbnailImage.setImageResource(Images.iconStar);
            binding.bannerImage.setImageResource(Images.iconStar);
        }
    }

    /**
     * The word is taken from words at index position, but the position field stores start, which
     * initView compares with total - 1; with position 4, start 0 and total 5 the word is item 4
     * yet the last-item layout stays hidden.
     */
    public void setWordData(List words, int position, int start, int total) {
        this.words = words;
        word = (Word) words.get(position);
        this.position = start;
        this.total = total;
    }

    private void playAudio() {
        // Claims ownership before playback so that only this instance's onDestroyView releases the
        // player.
        playerOwner = this;
        // The first call creates the player; later calls reuse it after reset, which returns it to
        // the idle state so a new data source can be set.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(audioUrl);
                mediaPlayer.prepareAsync();
                // The listeners capture this fragment's binding, so they are set on every call; a
                // player last used by another instance would otherwise update that instance's
                // icon. The icon switches to layoutRow when playback starts and to layoutBody when
                // it ends.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        if (binding != null)
                            binding.logoImage.setImageResource(Images.layoutRow);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        if (binding != null)
                            binding.logoImage.setImageResource(Images.layoutBody);
                    }
                });
            } catch (IOException e) {
                // The error is only logged; the player stays non-null without a source, so the
                // next call takes the reset path.
                Log.e("FragmentExerciseType4", "mediaPlayer prepareAsync Error", e);
            }

        } else {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(audioUrl);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        if (binding != null)
                            binding.logoImage.setImageResource(Images.layoutRow);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        if (binding != null)
                            binding.logoImage.setImageResource(Images.layoutBody);
                    }
                });

            } catch (IOException e) {
                Log.e("FragmentExerciseType4", "mediaPlayer prepareAsync Error", e);
            }
        }
    }

    /**
     * The host activity must implement this; initView casts getActivity() to it. onNextWords
     * receives the same list passed to setWordData.
     */
    public interface SpellListener {
        /**
         * Called with the list given to setWordData after a pass: at once in the three-star case
         * when no overlay is due, otherwise 3000 ms after a reward overlay, and not at all when a
         * two- or one-star pass shows no overlay or when no star level changes.
         */
        void onWordsRefreshed(List<Word> words);
    }
}
