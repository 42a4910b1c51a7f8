/*
 * Shows one multiple-choice exercise as a list of answer rows and plays its audio through one
 * MediaPlayer that all instances share. setExercises stores the list and index, and refreshView
 * then builds the rows from the chosen record. The first tap on a row records the answer on that
 * record and redraws the list. Audio starts 500 ms after the page becomes visible or when the play
 * area is tapped. The player is released only by the instance that last started playback.
 */
package app.exercise;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import adapter.BaseListAdapter;
import app.base.BaseFragment;
import app.res2.HtmlUtils;
import app.res2.IdRes;
import app.res2.LayoutIds;
import app.res2.LayoutIds2;
import app.ui.binding.ListViewBinding;

public class ExerciseType1Fragment extends BaseFragment {

    public ListViewBinding binding;
    /**
     * Static, so one player serves every page. Starting audio on one page replaces whatever
     * another page was playing.
     */
    public static MediaPlayer mediaPlayer;
    /**
     * Last instance to call playAudio. onViewDestroyed compares against it, so destroying an
     * off-screen page does not release audio that the visible page started.
     */
    private static ExerciseType1Fragment playerOwner;
    public ArrayList exercises;
    /**
     * Index into exercises read by refreshView, so setExercises must run before refreshView.
     */
    public int currentIndex;
    public app.exercise.ExerciseItem currentExercise;
    public ExerciseItemAdapter adapter;


    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();

        // Releasing and nulling together lets the next playAudio build a fresh player instead of
        // reusing a released one.
        if (mediaPlayer != null && playerOwner == this) {
            mediaPlayer.release();
            mediaPlayer = null;
            playerOwner = null;
        }

        // Cleared so callbacks that outlive the view (the delayed runnable, player listeners) see
        // null and skip UI updates.
        binding = null;
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so later edits to that list are
     * visible here.
     */
    public void setExercises(ArrayList exercises, int index, int length) {
        this.exercises = exercises;

        currentIndex = index;
    }

    @Override
    public void onVisibleHintChanged(boolean isVisibleToUser) {
        super.onVisibleHintChanged(isVisibleToUser);
        // Reads the fragment's own visibility state rather than the parameter.
        if (isVisibleToUser()) {
            // play the exercise audio shortly after the page becomes visible
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Rechecked inside the runnable because the view may be destroyed during the
                    // 500 ms delay.
                    if (binding != null) {
                        if (currentExercise != null) {
                            if (!TextUtils.isEmpty(currentExercise.getDescription())) {
                                // When config.loaded is set, audio always streams from the fixed
                                // remote folder, named by the description. Otherwise a local
                                // cached file is preferred and the proxy is the fallback.
                                if (config.loaded) {
                                    String url;
                                    url = "http://audio.example/upload/exercise/mp3/" + currentExercise.getDescription();

                                    playAudio(url);
                                }
                                else {
                                    String url;
                                    // For example, curBook "b1" and description "q1.mp3" give
                                    // audioDir + "b1_q1.mp3".
                                    String path = MyApplication.audioDir + config.curBook + "_" + currentExercise.getDescription();
                                    File file = new File(path);
                                    if (file.exists()) {
                                        url = path;
                                    }
                                    else {
                                        // Proxy request key is the title, with the description
                                        // appended as the filename parameter.
                                        url = MyApplication.getProxy().getProxyUrl(currentExercise.title + "&filename=" + currentExercise.getDescription());
                                    }

                                    playAudio(url);
                                }
                            }

                        }
                    }
                }
            }, 500);

        }
    }

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListViewBinding.inflate(inflater, container, false);

        return binding.getRootView();
    }

    @Override
    public void refreshView() {
        // Cast uses the fully qualified type because the nested ExerciseItem below shadows the
        // simple name.
        currentExercise = (app.exercise.ExerciseItem) exercises.get(currentIndex);

        String s = currentExercise.getCaption();
        // Caption "Q^A" splits into footer "Q" and secondary text "A". Only the two-part case
        // parses HTML and shows the second view.
        String elements[] = s.split("\\^");
        if (elements.length == 2) {
            currentExercise.setFooter(elements[0]);
            currentExercise.setSecondaryText(elements[1]);

            binding.firstTextView.setText(HtmlUtils.fromHtml(currentExercise.getFooter()));
            binding.secondTextView.setText(HtmlUtils.fromHtml(currentExercise.getRegion()));
        }
        else if (elements.length > 0){
            currentExercise.setFooter(elements[0]);
            currentExercise.setSecondaryText("");

            binding.firstTextView.setText(currentExercise.getFooter());
            binding.secondTextView.setVisibility(View.GONE);
        }

        String[] items;
        // Choices are one per line, separated by "\n" for loaded content and by "\r\n" otherwise.
        if (config.loaded) {
            items = currentExercise.getContent().split("\n");
        }
        else {
            items = currentExercise.getContent().split("\r\n");
        }
        // Header must be a decimal integer, or parseInt throws NumberFormatException. An index
        // outside the choices marks no row.
        int playingPosition = Integer.parseInt(currentExercise.getHeader());
        if (items.length > 0) {
            ArrayList dataItems = new ArrayList();
            for (int i = 0; i < items.length; i++) {
                ExerciseItem item = new ExerciseItem();
                item.setText(items[i]);
                item.setSelected(false);
                // The playing flag marks the header's row. getView shows that row with the
                // layoutTitle icon once the exercise is answered.
                item.setPlaying(i == playingPosition);
                dataItems.add(item);
            }

            adapter = new ExerciseItemAdapter(getHostContext(), dataItems);
            binding.listView.setAdapter(adapter);
        }

        // The play area is only made visible here, never hidden. An empty description leaves it as
        // the layout set it.
        if (!TextUtils.isEmpty(currentExercise.getDescription())) {
            binding.layout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setupPlayButton() {
        // Uses the same URL rules as the delayed autoplay in onVisibleHintChanged.
        binding.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (config.loaded) {
                    String url;
                    url = "http://audio.example/upload/exercise/mp3/" + currentExercise.getDescription();

                    playAudio(url);
                }
                else {
                    String url;
                    String path = MyApplication.audioDir + config.curBook + "_" + currentExercise.getDescription();
                    File file = new File(path);
                    if (file.exists()) {
                        url = path;
                    }
                    else {
                        url = MyApplication.getProxy().getProxyUrl(currentExercise.title + "&filename=" + currentExercise.getDescription());
                    }

                    playAudio(url);
                }
            }
        });
    }

    private void playAudio(String url) {
        // Ownership is claimed before setup, so even a failed setDataSource leaves this instance
        // as the owner.
        playerOwner = this;
        // First use creates the player. Later calls reset the existing one instead, since
        // setDataSource is only valid in the idle state.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(url);

                // Preparation is asynchronous. Playback and the icon change happen in onPrepared,
                // not on return from this call.
                mediaPlayer.prepareAsync();

                // インスタンス生成、音楽再生を開始
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();

                        if (binding != null) {
                            binding.imageView.setImageResource(LayoutIds2.layoutRow);
                        }
                    }
                });

                // 再生完了時の処理
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (binding != null) {
                            binding.imageView.setImageResource(LayoutIds2.layoutBody);
                        }
                    }
                });

                // Returning false tells MediaPlayer the error was not handled, so it calls the
                // completion listener, which restores the idle icon.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        return false;
                    }
                });
            }
            catch (IOException e1) {
                Log.e("FragmentExerciseType4", "prepareAsync Error", e1);
                return;
            }
        }
        else {
            try {
                // Stops any current playback and returns the player to idle, so a new source can
                // be set.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);

                mediaPlayer.prepareAsync();

                // インスタンス生成、音楽再生を開始
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mediaPlayer.start();

                        if (binding != null) {
                            binding.imageView.setImageResource(LayoutIds2.layoutRow);
                        }
                    }
                });

                // 再生完了時の処理
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        if (binding != null) {
                            binding.imageView.setImageResource(LayoutIds2.layoutBody);
                        }
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                        return false;
                    }
                });
            }
            catch (IOException e1) {
                Log.e("FragmentExerciseType4", "prepareAsync Error", e1);
                return;
            }
        }

    }

    /**
     * Inner class so its rows can read currentExercise, adapter and binding of the enclosing
     * fragment.
     */
    public class ExerciseItemAdapter extends BaseListAdapter {

        public ExerciseItemAdapter(Context context, List items) {
            super(context, items);
        }

        /**
         * Row position doubles as the stable id.
         */
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            View view = convertView;
            // Inflates and caches views only for new rows. Recycled rows reuse the ViewHolder
            // stored in the tag.
            if (convertView == null) {
                view = inflater.inflate(LayoutIds.itemLayout, parent, false);
                TextView textView = view.findViewById(IdRes.itemText);
                ImageView imageView = view.findViewById(IdRes.itemIcon);

                viewHolder = new ViewHolder(textView, imageView);
                view.setTag(viewHolder);
            }
            else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final ExerciseItem item = (ExerciseItem) items.get(position);
            viewHolder.textView.setText(HtmlUtils.fromHtml(item.getText()));
            // once answered, mark the chosen item and the correct one
            if (currentExercise.getEnabled()) {
                // After answering, the icon field holds the chosen position as text. The chosen
                // row gets layoutTitle if it is also the marked row, else layoutWide. An unchosen
                // marked row still shows layoutTitle, and other rows are hidden. Before answering,
                // icons keep whatever state they had.
                item.setSelected(position == Integer.parseInt(currentExercise.getIcon()));
                if (item.getSelected()) {
                    if (item.getPlaying()) {
                        viewHolder.imageView.setImageResource(LayoutIds2.layoutTitle);
                    }
                    else {
                        viewHolder.imageView.setImageResource(LayoutIds2.layoutWide);
                    }
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                }
                else {
                    if (item.getPlaying()) {
                        viewHolder.imageView.setImageResource(LayoutIds2.layoutTitle);
                        viewHolder.imageView.setVisibility(View.VISIBLE);
                    }
                    else {
                        viewHolder.imageView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            viewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the first tap counts. Once enabled is set, the answer is locked until
                    // refreshView rebuilds from a record with enabled false.
                    if (currentExercise.getEnabled()) {
                        return;
                    }
                    item.setSelected(true);
                    currentExercise.setEnabled(true);
                    currentExercise.setIcon(position + "");

                    // Redraws every row so getView applies the answered markings from the stored
                    // icon position.
                    adapter.notifyDataSetChanged();

                    // Shown even when refreshView hid it for a caption without a second part.
                    binding.secondTextView.setVisibility(View.VISIBLE);

                    // Visible records whether the chosen row is the marked one.
                    if (item.getPlaying()) {
                        currentExercise.setVisible(true);
                        playAnswerAudio();
                    }
                    else {
                        currentExercise.setVisible(false);
                        stopAnswerAudio();
                    }
                }
            });

            return view;
        }
    }

    public static class ViewHolder {
        public TextView textView;
        public ImageView imageView;

        public ViewHolder(TextView textView, ImageView imageView) {
            this.textView = textView;
            this.imageView = imageView;
        }
    }

    /**
     * Per-row view state built by refreshView. The fields are boxed Booleans, so they must be set
     * before a getter is unboxed in getView.
     */
    public static class ExerciseItem {
        public Boolean selected;
        public String text;
        public Boolean playing;

        public Boolean getSelected() {
            return selected;
        }

        public Boolean getPlaying() {
            return playing;
        }

        public String getText() {
            return text;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setPlaying(Boolean playing) {
            this.playing = playing;
        }

    }
}
