/*
 * Shows one multiple-choice exercise for a word and plays its audio. setExerciseData picks the
 * word and exercise index, and must run before refreshExercise. createContentView binds the views,
 * and refreshExercise fills them: it splits the expression into word and meaning, turns each
 * option line into an ExerciseItem flagged correct or not, and shows the play and completion
 * panels. The first tap on an option locks the exercise, redraws the list to reveal right and
 * wrong icons, and reports the result to onAnswerRight or onAnswerWrong. Audio goes through one
 * static MediaPlayer shared by every instance, and audioOwner records which fragment may release
 * it.
 */
package com.calsatro.xgnyyqsb.word;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import adapter.BaseListAdapter;
import app.base.BaseFragment;
import app.ui.binding.ListPanelBinding2;
import app.res2.HtmlUtils;
import app.res2.IdRes;
import app.res2.LayoutIds;
import app.res2.LayoutIds2;

import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.game.GameUnitListActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WordExerciseFragment2 extends BaseFragment {
    public int position;
    public ExerciseAdapter adapter;
    public TextView wordText;
    public TextView meaningText;
    public ListView listView;
    public Button gameButton;
    public LinearLayout playLayout;
    public ImageView playIcon;

    public RelativeLayout completeLayout;

    /**
     * Set false by refreshExercise and true by the first option tap; while true, further taps are
     * ignored and getView draws the result icons.
     */
    public boolean answerLocked;

    public ListPanelBinding2 binding;
    /**
     * Static, so one player serves every instance and survives any single fragment's view;
     * playAudio reuses it rather than creating one per fragment.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * The fragment that last called playAudio; only it releases the shared player in releaseView.
     */
    private static WordExerciseFragment2 audioOwner;

    public Word word;
    /**
     * Elements are cast to Word in setExerciseData, so the list is expected to hold Word objects
     * at the indexes passed in.
     */
    public List exerciseList;
    /**
     * Compared with position in refreshExercise: the page whose position equals count - 1 is
     * treated as the last and shows the completion footer.
     */
    public int count;
    public int exerciseIndex;

    public Word.Exercise currentExercise;

    /**
     * Only stores state; nothing is drawn until refreshExercise reads word and exerciseIndex, so
     * this must be called first.
     */
    public void setExerciseData(List exerciseList, int wordIndex, int exerciseIndex, int position, int count) {
        this.exerciseList = exerciseList;
        this.exerciseIndex = exerciseIndex;
        this.word = (Word) exerciseList.get(wordIndex);
        this.position = position;
        this.count = count;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated unattached; the caller attaches the returned root view.
        ListPanelBinding2 inflated = ListPanelBinding2.inflate(inflater, container, false);
        binding = inflated;

        this.wordText = inflated.titleText;
        this.meaningText = binding.subtitleText;
        this.playLayout = binding.headerLayout;
        this.playIcon = binding.itemIcon;
        this.listView = binding.listView;
        this.completeLayout = binding.footerLayout;
        this.gameButton = binding.actionButton;
        return binding.getRootView();
    }

    @Override
    public void releaseView() {
        super.releaseView();
        // A fragment that does not own the player leaves it alone, so audio started by another
        // instance keeps playing.
        if (mediaPlayer != null && audioOwner == this) {
            mediaPlayer.release();
            mediaPlayer = null;
            audioOwner = null;
        }
        // Clearing binding marks the view as gone, and the completion listener and the delayed
        // autoplay check it before touching views.
        binding = null;
    }

    @Override
    public void refreshExercise() {
        this.answerLocked = false;
        // A new exercise starts unlocked, so reusing the fragment with another exerciseIndex lets
        // the user answer again.
        currentExercise = this.word.getExercises().get(this.exerciseIndex);
        // The expression holds "word^meaning"
        String[] wordAndMeaning = currentExercise.getExpression().split("\\^");
        // For example, "apple^a fruit" gives word "apple" and meaning "a fruit". A caret-free
        // expression such as "apple" gives length 1, so the else branch sets an empty meaning.
        // Three parts, as in "a^b^c", also take the else branch and drop everything after the
        // first caret.
        if (wordAndMeaning.length == 2) {
            currentExercise.setWord(wordAndMeaning[0]);
            currentExercise.setMeaning(wordAndMeaning[1]);
            this.wordText.setText(HtmlUtils.fromHtml(currentExercise.getWord()));
            this.meaningText.setText(HtmlUtils.fromHtml(currentExercise.getMeaning()));
        } else if (wordAndMeaning.length > 0) {
            currentExercise.setWord(wordAndMeaning[0]);
            currentExercise.setMeaning("");
            this.wordText.setText(HtmlUtils.fromHtml(currentExercise.getWord()));
            this.meaningText.setText(HtmlUtils.fromHtml(currentExercise.getMeaning()));
        }
        String[] optionLines;
        // Option lines are split on "\n" when config.loaded is true and on "\r\n" otherwise, so
        // text using the other separator stays as a single option.
        if (this.config.loaded) {
            optionLines = currentExercise.getOptions().split("\n");
        } else {
            optionLines = currentExercise.getOptions().split("\r\n");
        }
        // The answer index is zero-based, so "2" marks the third line correct. A value outside the
        // line range marks no option correct, and non-numeric text makes parseInt throw
        // NumberFormatException.
        int answerIndex = Integer.parseInt(currentExercise.getAnswerIndex());
        if (optionLines.length > 0) {
            ArrayList options = new ArrayList();
            for (int i = 0; i < optionLines.length; i++) {
                ExerciseItem item = new ExerciseItem();
                item.setText(optionLines[i]);
                item.setAnswered(false);
                item.setCorrect(i == answerIndex);
                options.add(item);
            }
            this.adapter = new ExerciseAdapter(this.getHostContext(), options);
            this.listView.setAdapter(this.adapter);
        }
        // The play panel is only ever shown here, never hidden, so its visibility depends on the
        // layout's default for exercises without audio.
        if (currentExercise.getAudioName() != null && !currentExercise.getAudioName().equals("")) {
            playLayout.setVisibility(View.VISIBLE);
        }
        // Only the last page reveals the footer holding the game button.
        if (this.position == this.count - 1) {
            completeLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void initListeners() {
        playLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                String audioUrl;
                // Online mode streams from the server; offline prefers the local file over the proxied URL
                if (WordExerciseFragment2.this.config.loaded) {
                    audioUrl = "http://media.example/upload/exercise/mp3/" + currentExercise.getAudioName();
                } else {
                    // The local file name is audioDir, then curBook, an underscore and the audio
                    // name; for example, curBook "b1" and name "x.mp3" give audioDir + "b1_x.mp3".
                    String name = MyApplication.audioDir + WordExerciseFragment2.this.config.curBook + "_" + currentExercise.getAudioName();
                    if (!new File(name).exists()) {
                        // If that file is missing, playback falls back to the proxy URL for the
                        // exercise's audioUrl, with the file name appended as a query parameter.
                        name = MyApplication.getProxy().getProxyUrl(currentExercise.audioUrl + "&filename=" + currentExercise.getAudioName());
                    }
                    audioUrl = name;
                }
                WordExerciseFragment2.playSound(WordExerciseFragment2.this, audioUrl);
            }
        });
        gameButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                Intent intent = new Intent(WordExerciseFragment2.this.getHostContext(), GameUnitListActivity.class);
                WordExerciseFragment2.this.openActivity(intent);
            }
        });
    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        // Autoplay waits 500 ms after the page becomes visible, so quick swipes past a page do not
        // start its audio.
        if (isShownToUser()) {
            new Handler().postDelayed(new Runnable() {
                @Override // java.lang.Runnable
                public void run() {
                    String audioUrl;
                    // All of this is checked again after the delay because the view may have been
                    // released, the page hidden, or no exercise or audio loaded in the meantime.
                    if (binding == null || !isShownToUser() || currentExercise == null || currentExercise.getAudioName() == null || currentExercise.getAudioName().equals("")) {
                        return;
                    }
                    if (WordExerciseFragment2.this.config.loaded) {
                        audioUrl = "http://media.example/upload/exercise/mp3/" + currentExercise.getAudioName();
                    } else {
                        String name = MyApplication.audioDir + WordExerciseFragment2.this.config.curBook + "_" + currentExercise.getAudioName();
                        if (!new File(name).exists()) {
                            name = MyApplication.getProxy().getProxyUrl(currentExercise.audioUrl + "&filename=" + currentExercise.getAudioName());
                        }
                        audioUrl = name;
                    }
                    WordExerciseFragment2.playSound(WordExerciseFragment2.this, audioUrl);
                }
            }, 500L);
        }
    }

    public class ExerciseAdapter extends BaseListAdapter {
        public ExerciseAdapter(Context context, List list) {
            super(context, list);
        }

        @Override // android.widget.Adapter
        public long getItemId(int position) {
            return position;
        }

        @Override // android.widget.Adapter
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycled rows reuse the ViewHolder stored in their tag instead of searching for the
            // child views again.
            if (convertView == null) {
                convertView = this.inflater.inflate(LayoutIds.exerciseOptionItem, parent, false);
                viewHolder = new ViewHolder((TextView) convertView.findViewById(IdRes.optionText), (ImageView) convertView.findViewById(IdRes.optionIcon));
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final ExerciseItem exerciseItem = (ExerciseItem) this.items.get(position);
            viewHolder.textView.setText(HtmlUtils.fromHtml(exerciseItem.getText()));
            // Once locked, the tapped option shows the layoutTitle image if correct or layoutWide
            // if wrong. The untapped correct option also gets layoutTitle, so the right answer is
            // always revealed. Other options are made INVISIBLE, which keeps their space in the
            // row.
            if (WordExerciseFragment2.isAnswerLocked(WordExerciseFragment2.this)) {
                if (exerciseItem.getAnswered().booleanValue()) {
                    if (exerciseItem.isCorrect().booleanValue()) {
                        viewHolder.iconView.setImageResource(LayoutIds2.layoutTitle);
                    } else {
                        viewHolder.iconView.setImageResource(LayoutIds2.layoutWide);
                    }
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                } else if (exerciseItem.isCorrect().booleanValue()) {
                    viewHolder.iconView.setImageResource(LayoutIds2.layoutTitle);
                    viewHolder.iconView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.iconView.setVisibility(View.INVISIBLE);
                }
            }
            // A new listener is set on every bind so that it captures the item for this row, even
            // when the view is recycled for another position.
            viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override // android.view.View.OnClickListener
                public void onClick(View v) {
                    // Only the first tap per exercise counts; the lock stays set until
                    // refreshExercise runs again.
                    if (WordExerciseFragment2.isAnswerLocked(WordExerciseFragment2.this)) {
                        return;
                    }
                    exerciseItem.setAnswered(true);
                    WordExerciseFragment2.setAnswerLocked(WordExerciseFragment2.this, true);
                    // Redrawing the rows makes getView take the locked branch and show the result
                    // icons.
                    WordExerciseFragment2.this.adapter.notifyDataSetChanged();
                    WordExerciseFragment2.this.meaningText.setVisibility(View.VISIBLE);
                    if (exerciseItem.isCorrect().booleanValue()) {
                        WordExerciseFragment2.this.onAnswerRight();
                    } else {
                        WordExerciseFragment2.this.onAnswerWrong();
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * refreshExercise always sets answered and correct, so the booleanValue calls in getView do
     * not meet null for items built there.
     */
    public static class ExerciseItem {
        public String text;
        public Boolean answered;
        public Boolean correct;

        public ExerciseItem() {
        }

        public Boolean getAnswered() {
            return this.answered;
        }

        public Boolean isCorrect() {
            return this.correct;
        }

        public String getText() {
            return this.text;
        }

        public void setAnswered(Boolean answered) {
            this.answered = answered;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setCorrect(Boolean correct) {
            this.correct = correct;
        }
    }

    /**
     * Caches one option row's text and icon views.
     */
    public static class ViewHolder {
        public TextView textView;
        public ImageView iconView;

        public ViewHolder(TextView textView, ImageView iconView) {
            this.textView = textView;
            this.iconView = iconView;
        }
    }

    public static Word.Exercise getCurrentExercise(WordExerciseFragment2 instance) {
        return instance.currentExercise;
    }

    public static ExerciseAdapter getAdapter(WordExerciseFragment2 instance) {
        return instance.adapter;
    }

    public static boolean isAnswerLocked(WordExerciseFragment2 instance) {
        return instance.answerLocked;
    }

    /**
     * Static entry point that the anonymous listeners use to start playback on a given fragment.
     */
    public static void playSound(WordExerciseFragment2 instance, String url) {
        instance.playAudio(url);
    }


    /**
     * The first call creates the shared player; later calls reset and reuse it. Either way, this
     * fragment becomes the owner that releases it.
     */
    private void playAudio(String url) {
        audioOwner = this;
        if (mediaPlayer == null) {
            MediaPlayer newPlayer = new MediaPlayer();
            mediaPlayer = newPlayer;
            try {
                // setDataSource can throw IOException for an unreadable source; the exception is
                // printed and playback is skipped.
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override // android.media.MediaPlayer.OnPreparedListener
                    public void onPrepared(MediaPlayer player) {
                        // Playback starts only once asynchronous preparation finishes; the play
                        // icon then switches to layoutRow.
                        player.start();
                        playIcon.setImageResource(LayoutIds2.layoutRow);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override // android.media.MediaPlayer.OnCompletionListener
                    public void onCompletion(MediaPlayer player) {
                        if (binding == null) {
                            return;
                        }
                        // The icon returns to layoutBody after playback, unless the view has
                        // already been released.
                        playIcon.setImageResource(LayoutIds2.layoutBody);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override // android.media.MediaPlayer.OnErrorListener
                    public boolean onError(MediaPlayer player, int what, int extra) {
                        // Returning false means the error is not handled here, so MediaPlayer goes
                        // on to call the completion listener, which resets the icon.
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                // reset returns a playing or prepared player to the idle state, which
                // setDataSource requires before it accepts a new source.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override // android.media.MediaPlayer.OnPreparedListener
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        playIcon.setImageResource(LayoutIds2.layoutRow);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override // android.media.MediaPlayer.OnCompletionListener
                    public void onCompletion(MediaPlayer player) {
                        if (binding == null) {
                            return;
                        }
                        playIcon.setImageResource(LayoutIds2.layoutBody);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override // android.media.MediaPlayer.OnErrorListener
                    public boolean onError(MediaPlayer player, int what, int extra) {
                        return false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static setter that the adapter's click listener uses to lock the enclosing fragment.
     */
    public static void setAnswerLocked(WordExerciseFragment2 instance, boolean locked) {
        instance.answerLocked = locked;
    }


    public static ListPanelBinding2 getBinding(WordExerciseFragment2 instance) {
        return instance.binding;
    }


}
