package com.calsatro.xgnyyqsb.diandu;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import app.base.BaseFragment;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.anchorimageview.widget.AnchorImageView;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.word.PeriodicTask;

import app.ui.binding.ProductDetailBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import player.Anchor;
import player.ClickMode;
import player.Paragraph;
import player.Player;

import res.DrawableIds;

import app.toast.ToastHelper;

import app.util.AppPrefs;
import app.util.AudioRecorder;
import app.util.ActivityUtils;
import app.util.HttpDownloadFetcher;

/**
 * Registers itself on anchorImage for both anchor taps and per-anchor drawing, so the same
 * instance handles playback on tap and paints the marks kept in markedAnchors.
 */
public class DianduMainFragment extends BaseFragment implements AnchorImageView.OnAnchorClickListener, AnchorImageView.OnDrawAnchorListener {

    /**
     * View binding for the page layout. It is null between onDestroyView and the next
     * onCreateView, which is why every asynchronous callback in this class checks it before
     * touching views.
     */
    public ProductDetailBinding binding;

    public Context context;
    /**
     * Position of this page in the list handed to setPageData; used to pick the page and shown in
     * the visibility toasts.
     */
    public int pageIndex = 0;

    /**
     * File name of the track most recently loaded into the Player. The multi-track branch of
     * primaryButton reuses it, so it has to be kept in step with every prepare call that switches
     * tracks.
     */
    public String trackFile;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onUserVisibilityChanged(boolean isUserVisible) {
        super.onUserVisibilityChanged(isUserVisible);
        if (!isUserVisible) {
            ToastHelper.showShort(pageIndex+"-----");
            return;
        }
        ToastHelper.showShort(pageIndex+"+++++");
    }

    /**
     * The page model taken from the list in setPageData; its tracks supply audio URLs, file names,
     * text, ratios and times.
     */
    public PageMain page;
    /**
     * Keyed by track position (0, 1, 2, …) with an Anchor as the value. Code throughout uses
     * currentIndex and anchor.index as keys into this map, and its size bounds the index check in
     * startRecording.
     */
    public final TreeMap anchors = new TreeMap();

    /**
     * Stops the countdown, releases the recorder and drops both references, so the next
     * startRecording begins from a fresh recorder. The clock text goes back to 00:00 and starImage
     * gets its idle image back.
     */
    private void resetRecording() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        binding.titleText.setText("00:00");
        binding.starImage.setImageResource(DrawableIds.layout_header_bar);
    }

    /**
     * Plays back the user's own recording. This is separate from player, which plays the book
     * audio.
     */
    public MediaPlayer mediaPlayer;
    /**
     * Path of the last WAV produced from a recording. It is set in onMergeComplete and replayed by
     * tapping logoImage.
     */
    public String recordedPath;

    /**
     * Replaces any earlier playback of a recording: the old MediaPlayer is released first so that
     * only one holds the audio resources.
     */
    private void playAudio(String filePath) {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(filePath);
            // prepare() is synchronous, so start() below can run right after it. Any failure in
            // the setup (missing file, bad path) lands in the catch block and is only logged.
            mediaPlayer.prepare();
            mediaPlayer.setOnPreparedListener(mediaPlayer -> {
                binding.logoImage.setVisibility(View.VISIBLE);
                binding.logoImage.setImageResource(DrawableIds.layout_row);
            });
            mediaPlayer.start();
            // When playback finishes, logoImage shows the same image that the paused state uses,
            // so the next tap falls through to the resume or replay logic in its click listener.
            mediaPlayer.setOnCompletionListener(mediaPlayer -> {
                if (binding == null) return;
                binding.logoImage.setVisibility(View.VISIBLE);
                binding.logoImage.setImageResource(DrawableIds.layout_body);
            });
        }
        catch (Exception ex) {
            Log.e("DianduMainFragment", "Play MediaPlayer Error", ex);
        }
    }

    /**
     * Chooses what a tap on an anchor does: CLICK plays the sentence, and MARK toggles the anchor
     * in markedAnchors.
     */
    public ClickMode clickMode = ClickMode.CLICK;

    /**
     * Maps track position to a Paragraph holding start and end times in milliseconds. The Player
     * gets the same object at construction, so endTime values patched in the prepared callbacks
     * are the ones the position checks read.
     */
    public final SparseArray trackTimes = new SparseArray<>();
    /**
     * Plays the book audio by paragraph. It is null until loadPageImage succeeds with at least one
     * track that has a local file or a URL, and it is set back to null in onDestroy.
     */
    public Player player;

    /**
     * True when at least two neighbouring tracks have different audio URLs. Playback then has to
     * prepare another file whenever it moves to a sentence from a different track.
     */
    public boolean multiTrack = false;
    /**
     * True while single-sentence repeat is on. It is checked by the anchor tap, by primaryButton
     * and by secondaryButton.
     */
    public Boolean singleRepeat = false;
    /**
     * True while continuous play is running. An anchor tap, primaryButton and the practice button
     * all clear it and reset the secondary button label.
     */
    public Boolean continuousRunning = false;
    /**
     * Index of the selected sentence, shared by playback, the position listeners, recording and
     * scoring. Continuous play resets it to 0 and the position listeners advance it.
     */
    public int currentIndex = 0;

    @Override
    public void onAnchorClick(final Anchor anchor, int btnType, float x, float y) {
        if (clickMode.equals(ClickMode.CLICK)) {
            // Playback is paused first so that the old sentence does not keep sounding while the
            // new one is being prepared or sought.
            if (player.mediaPlayer.isPlaying()) {
                player.pause();
            }
            // A tap ends continuous play because the tap takes over currentIndex; the button label
            // is put back at the same time so the UI matches the flag.
            if (continuousRunning) {
                continuousRunning = false;
                binding.secondaryButton.setText("连续播放");
            }
            binding.anchorImage.setCurrentClickAnchor(anchor);
            // currentIndex now follows the tapped anchor, so repeat, recording and scoring all act
            // on this sentence.
            currentIndex=anchor.index;
            binding.priceText.setText(anchor.text);
            final Anchor ref = (Anchor)anchors.get(currentIndex);
            if (ref != null) {
                // The toast duration value grows with the text length: over 90 characters gives
                // 9000, over 70 gives 7500, over 50 gives 6000, over 30 gives 4500, and anything
                // else gives 3500. For example, 64 characters fails the first two tests and passes
                // "> 50", so 6000 is used. The same ladder is repeated wherever a sentence is
                // shown.
                int length = ref.text.length();
                if (length > 90) {
                    ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 9000);
                }
                else if (length > 70) {
                    ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 7500);
                }
                else if (length > 50) {
                    ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 6000);
                }
                else if (length > 30) {
                    ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 4500);
                }
                else {
                    ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 3500);
                }
            }

            if (multiTrack) { // 如果有多音轨，之前音频已经停止播放，重新设定新音轨
                final String audio = page.getTracks().get(anchor.index).audioUrl;
                // Remembered so that primaryButton later reloads this same track file.
                trackFile = page.getTracks().get(anchor.index).getFileName();
                File file=new File(context.getFilesDir()+"/book_"+ appConfig.curBook+"/mp3/"+trackFile);
                // A local copy under the book's mp3 folder is preferred. If none exists, the
                // remote URL is streamed; with neither, nothing is prepared and the old listener
                // setup still follows.
                if (file.exists()) {
                    player.prepare(file.getPath());
                }
                else if (audio != null) {
                    player.prepare(audio);
                }

                // Seeking has to wait until the new source is prepared, so the jump or repeat
                // setup is done inside this callback rather than straight after prepare.
                player.setPreparedListener(new Player.PreparedListener() {
                    @Override
                    public void onPrepared2(MediaPlayer mp) {
                        // An endTime under 100 ms is treated as unset and filled with the track
                        // length minus 50. For example, a 12000 ms file gets an endTime of 11950,
                        // so the last sentence of a track stops just before the end.
                        if (((Paragraph)trackTimes.get(currentIndex)).endTime < 100) {
                            ((Paragraph)trackTimes.get(currentIndex)).endTime = mp.getDuration() - 50;
                        }
                        // Without repeat, the Player is told to jump to the tapped paragraph; with
                        // repeat, it seeks there and a position listener keeps it inside that
                        // sentence.
                        if (!singleRepeat) {
                            if (player != null) {
                                player.jumpToParagraph(anchor.index);
                            }
                        }
                        else {
                            if (player.mediaPlayer.isPlaying()) {
                                player.pause();
                            }
                            if (player != null) {
                                player.seekToParagraph(currentIndex);
                                // Replaces whatever position listener the Player had, so a running
                                // continuous-play listener no longer advances sentences.
                                player.setPositionListener(new Player.PositionListener() {
                                    @Override
                                    public void onPosition(int playerPosition) {
                                        if (binding == null) {
                                            return;
                                        }
                                        // Fires once playback passes the sentence's endTime. The
                                        // endTime > 100 test skips paragraphs whose end is still
                                        // unset; for example, an endTime of 4200 triggers at the
                                        // first reported position above 4200.
                                        if (trackTimes.get(currentIndex)!=null && ((Paragraph)trackTimes.get(currentIndex)).endTime > 100 && ((Paragraph)trackTimes.get(currentIndex)).endTime < playerPosition) {
                                            player.pause();
                                            if (player != null) {
                                                // Returns to the start of the same sentence and
                                                // highlights and shows it again.
                                                player.seekToParagraph(currentIndex);
                                            }
                                            final Anchor ref = (Anchor)anchors.get(currentIndex);
                                            if (ref != null) {
                                                binding.anchorImage.setCurrentClickAnchor(ref);
                                                int length = ref.text.length();
                                                if (length > 90) {
                                                    ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 9000);
                                                }
                                                else if (length > 70) {
                                                    ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 7500);
                                                }
                                                else if (length > 50) {
                                                    ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 6000);
                                                }
                                                else if (length > 30) {
                                                    ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 4500);
                                                }
                                                else {
                                                    ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 3500);
                                                }
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
            }
            else {
                // Single-track case: the Player already holds the right file, so it can jump or
                // seek at once without preparing anything.
                if (!singleRepeat) {
                    if (player != null) {
                        player.jumpToParagraph(anchor.index);
                    }
                }
                else {
                    if (player != null) {
                        player.seekToParagraph(currentIndex);
                        // Same repeat listener as in the multi-track branch, but it reads
                        // trackTimes.get(currentIndex) without a null check, so it relies on every
                        // index having a Paragraph.
                        player.setPositionListener(new Player.PositionListener() {
                            @Override
                            public void onPosition(int playerPosition) {
                                if (binding == null) {
                                    return;
                                }
                                if (((Paragraph)trackTimes.get(currentIndex)).endTime > 100 && ((Paragraph)trackTimes.get(currentIndex)).endTime < playerPosition) {
                                    player.pause();
                                    player.seekToParagraph(currentIndex);
                                    final Anchor ref = (Anchor)anchors.get(currentIndex);
                                    if (ref != null) {
                                        binding.anchorImage.setCurrentClickAnchor(ref);
                                        int length = ref.text.length();
                                        if (length > 90) {
                                            ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 9000);
                                        }
                                        else if (length > 70) {
                                            ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 7500);
                                        }
                                        else if (length > 50) {
                                            ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 6000);
                                        }
                                        else if (length > 30) {
                                            ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 4500);
                                        }
                                        else {
                                            ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 3500);
                                        }
                                    }
                                }
                            }
                        });
                    }
                }
            }
        }
        else if (clickMode.equals(ClickMode.MARK)) {
            // Tapping a marked anchor unmarks it, and tapping an unmarked one marks it. The map is
            // keyed by anchor.index, so a given anchor can appear at most once.
            if (markedAnchors.containsKey(anchor.index)) {
                markedAnchors.remove(anchor.index);
            }
            else {
                markedAnchors.put(anchor.index, anchor);
            }
            // Asks for a redraw, during which onDrawAnchor paints or drops the mark for each
            // anchor.
            binding.anchorImage.postInvalidate();
        }
    }

    /**
     * Downloads one audio track into the given local path in the background. Nothing here waits
     * for the result; later code just checks whether the file exists.
     */
    public final void downloadTrackFile(String trackUrl, String localPath) {
        // splitPath supplies the directory as element 0 and the file name as element 1, which is
        // the form the fetcher's download call takes.
        String [] parts = ActivityUtils.splitPath(localPath);
        String dirPath = parts[0];
        String fileName = parts[1];
        HttpDownloadFetcher fetcher = HttpDownloadFetcher.getInstance();
        // Called before every download so the fetcher has somewhere to run the request.
        fetcher.ensureExecutor();
        fetcher.download(trackUrl, dirPath, fileName, new HttpDownloadFetcher.DownloadCallback() {
            @Override
            public void onResult(File file, int success) {
                if (binding == null) {
                    return;
                }
                // A result code of 0 takes the first branch; any other code logs a failure. The
                // binding check above skips both if the view is already gone.
                if (success == 0 ) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }

                        });
                    }
                }
                else {
                    Log.e("HttpDownloadFetcher", "Download failed: ");
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    public void prefetchTrackAudio() {
        super.prefetchTrackAudio();
        // Pages with no tracks have nothing to fetch.
        if (page.getTracks() == null || page.getTracks().isEmpty()) {
            return;
        }
        List<PageMain.Track> tracks = page.getTracks();
        if (tracks == null || tracks.isEmpty()) {
            return;
        }

        List<String> urlPool = new ArrayList<>();

        for (PageMain.Track t : tracks) {
            String url = t.audioUrl;
            if (url == null) continue;
            // Several tracks can share one URL, so each URL is checked once. Its file path comes
            // from the first track that uses it.
            if (urlPool.contains(url)) continue;    // 已经检查过了

            urlPool.add(url);
            // Same layout that playback reads from: the app's files directory, then book_ plus the
            // current book, then mp3, then the track's file name.
            String path = context.getFilesDir()+"/book_"+ appConfig.curBook+"/mp3/"+t.getFileName();
            File f = new File(path);

            if (!f.exists()) {
                downloadTrackFile(url, path);
            }
        }
    }

    @Override
    public void setListeners() {
        // Tapping the footer area closes the hosting activity.
        binding.footerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }

        });

        // Toggles single-sentence repeat on the current sentence. Turning it on ends continuous
        // play and sets up a position listener that holds playback inside the sentence; turning it
        // off pauses and clears the highlight.
        binding.primaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The loaded check comes before any state change, so an early tap leaves the flags
                // and labels untouched.
                if (!loaded) return;

                if (continuousRunning) {
                    continuousRunning = false;
                    binding.secondaryButton.setText("连续播放");
                }
                if (player==null) {
                    return;
                }
                // singleRepeat false means this tap turns repeat on; the else branch at the bottom
                // turns it off.
                if (!singleRepeat) {
                    if (player.mediaPlayer.isPlaying()) {
                        player.pause();
                    }
                    if (multiTrack) {
                        // Reloads the file named by trackFile, which is the track of the last
                        // tapped or first loaded sentence. The URL fallback instead reads the
                        // track at currentIndex.
                        File file=new File(context.getFilesDir()+"/book_"+ appConfig.curBook+"/mp3/"+trackFile);
                        if (file.exists()) {
                            player.prepare(file.getPath());
                        }
                        else if (page.getTracks().get(currentIndex).audioUrl != null) {
                            player.prepare(page.getTracks().get(currentIndex).audioUrl);
                        }

                        // In this branch the repeat flag and label change only after preparation
                        // completes. Until then singleRepeat stays false, and a second tap goes
                        // down the turn-on path again.
                        player.setPreparedListener(new Player.PreparedListener() {
                            @Override
                            public void onPrepared2(MediaPlayer mp) {
                                // Fills an unset end time from the track length, using the same
                                // rule as the tap handler (length minus 50 ms).
                                if (((Paragraph)trackTimes.get(currentIndex)).endTime < 100) {
                                    ((Paragraph) trackTimes.get(currentIndex)).endTime = mp.getDuration() - 50;
                                }
                                if (player != null) {
                                    player.seekToParagraph(currentIndex);
                                    // This listener pauses at the sentence end and seeks back to
                                    // its start, keeping repeat inside one sentence.
                                    player.setPositionListener(new Player.PositionListener() {
                                        @Override
                                        public void onPosition(int playerPosition) {
                                            if (binding == null) {
                                                return;
                                            }
                                            if (trackTimes.get(currentIndex)!=null && ((Paragraph)trackTimes.get(currentIndex)).endTime > 100 && ((Paragraph)trackTimes.get(currentIndex)).endTime < playerPosition) {
                                                player.pause();
                                                if (player != null) {
                                                    player.seekToParagraph(currentIndex);
                                                }
                                                final Anchor ref = (Anchor)anchors.get(currentIndex);
                                                if (ref != null) {
                                                    binding.anchorImage.setCurrentClickAnchor(ref);
                                                    int length = ref.text.length();
                                                    if (length > 90) {
                                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 9000);
                                                    }
                                                    else if (length > 70) {
                                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 7500);
                                                    }
                                                    else if (length > 50) {
                                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 6000);
                                                    }
                                                    else if (length > 30) {
                                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 4500);
                                                    }
                                                    else {
                                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 3500);
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                                // Repeat is only marked active once the listener is installed, and
                                // the current sentence is highlighted and shown as confirmation.
                                singleRepeat = true;
                                binding.primaryButton.setText("停止复读");
                                final Anchor ref = (Anchor)anchors.get(currentIndex);
                                if (ref != null) {
                                    binding.anchorImage.setCurrentClickAnchor(ref);
                                    int length = ref.text.length();
                                    if (length > 90) {
                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 9000);
                                    }
                                    else if (length > 70) {
                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 7500);
                                    }
                                    else if (length > 50) {
                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 6000);
                                    }
                                    else if (length > 30) {
                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 4500);
                                    }
                                    else {
                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 3500);
                                    }
                                }
                            }
                        });
                    }
                    else {
                        // Single-track case: seeking and switching the listener happen at once,
                        // with no prepare step.
                        if (player != null) {
                            player.seekToParagraph(currentIndex);
                            player.setPositionListener(new Player.PositionListener() {
                                @Override
                                public void onPosition(int playerPosition) {
                                    if (binding == null) {
                                        return;
                                    }
                                    if (((Paragraph)trackTimes.get(currentIndex)).endTime > 100 && ((Paragraph)trackTimes.get(currentIndex)).endTime < playerPosition) {
                                        player.pause();
                                        player.seekToParagraph(currentIndex);
                                        final Anchor ref = (Anchor)anchors.get(currentIndex);
                                        if (ref != null) {
                                            binding.anchorImage.setCurrentClickAnchor(ref);
                                            int length = ref.text.length();
                                            if (length > 90) {
                                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 9000);
                                            }
                                            else if (length > 70) {
                                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 7500);
                                            }
                                            else if (length > 50) {
                                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 6000);
                                            }
                                            else if (length > 30) {
                                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 4500);
                                            }
                                            else {
                                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 3500);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                        // Here the flag changes as soon as the button is tapped, since nothing has
                        // to be prepared first.
                        singleRepeat = true;
                        binding.primaryButton.setText("停止复读");
                        final Anchor ref = (Anchor)anchors.get(currentIndex);
                        if (ref != null) {
                            binding.anchorImage.setCurrentClickAnchor(ref);
                            int length = ref.text.length();
                            if (length > 90) {
                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 9000);
                            }
                            else if (length > 70) {
                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 7500);
                            }
                            else if (length > 50) {
                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 6000);
                            }
                            else if (length > 30) {
                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 4500);
                            }
                            else {
                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 3500);
                            }
                        }
                    }
                }
                else {
                    // Turning repeat off pauses and clears the highlight, but the position
                    // listener stays attached to the Player.
                    if (player.mediaPlayer.isPlaying()) {
                        player.pause();
                    }
                    singleRepeat = false;
                    binding.anchorImage.setCurrentClickAnchor(null);
                    binding.primaryButton.setText("单句复读");
                }
            }

        });

        // Toggles continuous play. Turning it on starts from sentence 0 and installs a listener
        // that moves to the next sentence when the current one ends, wrapping round after the
        // last.
        binding.secondaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!loaded) return;

                // Continuous play replaces repeat, so repeat is turned off first and its label is
                // reset.
                if (singleRepeat) {
                    singleRepeat = false;
                    binding.primaryButton.setText("单句复读");
                }

                if (player==null) {
                    return;
                }
                if (player.mediaPlayer.isPlaying()) {
                    player.pause();
                }
                // continuousRunning false means this tap starts continuous play; the else branch
                // stops it.
                if (!continuousRunning) {
                    // Continuous play always starts from the first sentence, whichever one was
                    // selected before.
                    currentIndex = 0;
                    // With several tracks, the first sentence's track may not be the one loaded,
                    // so it is prepared before seeking.
                    if (multiTrack) {
                        final String audio = page.getTracks().get(currentIndex).audioUrl;
                        trackFile = page.getTracks().get(currentIndex).getFileName();
                        File file=new File(context.getFilesDir()+"/book_"+ appConfig.curBook+"/mp3/"+trackFile);
                        if (file.exists()) {
                            player.prepare(file.getPath());
                        }
                        else if (audio != null) {
                            player.prepare(audio);
                        }
                        // Seeking to sentence 0, the listener install, the flag change and the
                        // label change all wait for this callback.
                        player.setPreparedListener(new Player.PreparedListener() {
                            @Override
                            public void onPrepared2(MediaPlayer mp) {
                                if (((Paragraph)trackTimes.get(currentIndex)).endTime < 100) {
                                    ((Paragraph) trackTimes.get(currentIndex)).endTime = mp.getDuration() - 50;
                                }
                                if (player != null) {
                                    player.seekToParagraph(currentIndex);
                                    player.setPositionListener(new Player.PositionListener() {
                                        @Override
                                        public void onPosition(int playerPosition) {
                                            if (binding == null) {
                                                return;
                                            }
                                            // Triggers when playback passes the current sentence's
                                            // end. Sentences whose endTime is still 100 or less
                                            // never trigger.
                                            if (trackTimes.get(currentIndex)!=null && ((Paragraph)trackTimes.get(currentIndex)).endTime > 100 && ((Paragraph)trackTimes.get(currentIndex)).endTime < playerPosition) {
                                                // trackTimes.size() - 1 is the last index; with 5
                                                // sentences, indexes 0 to 3 advance and index 4
                                                // takes the wrap-round branch.
                                                if (currentIndex < trackTimes.size() - 1) {
                                                    // the next sentence may belong to another audio track
                                                    boolean sameTrack = TextUtils.equals(page.getTracks().get(currentIndex).audioUrl, page.getTracks().get(currentIndex + 1).audioUrl);
                                                    // currentIndex moves before any track switch, so the
                                                    // prepared callback below seeks to the new sentence.
                                                    currentIndex = currentIndex + 1;
                                                    // A different URL means the next sentence is in
                                                    // another file. The Player is paused, reloaded, and
                                                    // positioned once it is prepared.
                                                    if (!sameTrack) {
                                                        player.pause();
                                                        final String nextAudio = page.getTracks().get(currentIndex).audioUrl;
                                                        trackFile = page.getTracks().get(currentIndex).getFileName();
                                                        File nextFile = new File(context.getFilesDir()+"/book_"+ appConfig.curBook+"/mp3/"+trackFile);
                                                        if (nextFile.exists()) {
                                                            player.prepare(nextFile.getPath());
                                                        }
                                                        else if (nextAudio != null) {
                                                            player.prepare(nextAudio);
                                                        }
                                                        // Patches the new sentence's endTime if unset, seeks
                                                        // to it and shows it. Continued playback from there
                                                        // depends on the Player.
                                                        player.setPreparedListener(new Player.PreparedListener() {
                                                            @Override
                                                            public void onPrepared2(MediaPlayer nextPlayer) {
                                                                if (((Paragraph)trackTimes.get(currentIndex)).endTime < 100) {
                                                                    ((Paragraph) trackTimes.get(currentIndex)).endTime = nextPlayer.getDuration() - 50;
                                                                }
                                                                if (player != null) {
                                                                    player.seekToParagraph(currentIndex);
                                                                }
                                                                final Anchor ref = (Anchor)anchors.get(currentIndex);
                                                                if (ref != null) {
                                                                    binding.anchorImage.setCurrentClickAnchor(ref);
                                                                    int length = ref.text.length();
                                                                    if (length > 90) {
                                                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 9000);
                                                                    }
                                                                    else if (length > 70) {
                                                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 7500);
                                                                    }
                                                                    else if (length > 50) {
                                                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 6000);
                                                                    }
                                                                    else if (length > 30) {
                                                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 4500);
                                                                    }
                                                                    else {
                                                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 3500);
                                                                    }
                                                                }
                                                            }
                                                        });
                                                        // Returning here skips the same-track step below,
                                                        // which would play from a paragraph in the old file.
                                                        return;
                                                    }
                                                    // Same file: playback just continues from the next
                                                    // paragraph.
                                                    if (player != null) {
                                                        player.playFromParagraph(currentIndex);
                                                    }
                                                    final Anchor ref = (Anchor)anchors.get(currentIndex);
                                                    if (ref != null) {
                                                        binding.anchorImage.setCurrentClickAnchor(ref);
                                                        int length = ref.text.length();
                                                        if (length > 90) {
                                                            ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 9000);
                                                        }
                                                        else if (length > 70) {
                                                            ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 7500);
                                                        }
                                                        else if (length > 50) {
                                                            ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 6000);
                                                        }
                                                        else if (length > 30) {
                                                            ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 4500);
                                                        }
                                                        else {
                                                            ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 3500);
                                                        }
                                                    }
                                                }
                                                else {
                                                    // after the last sentence start over from the first one
                                                    boolean sameTrack = page.getTracks().get(page.getTracks().size() - 1) != null && TextUtils.equals(page.getTracks().get(currentIndex).audioUrl, page.getTracks().get(0).audioUrl);
                                                    // Playback wraps to the first sentence. sameTrack
                                                    // compares the last sentence's URL with the first
                                                    // one's, which decides between playing on in the
                                                    // loaded file and loading the first track again.
                                                    currentIndex = 0;
                                                    if (sameTrack) {
                                                        if (player != null) {
                                                            player.playFromParagraph(currentIndex);
                                                        }
                                                        final Anchor ref = (Anchor)anchors.get(currentIndex);
                                                        if (ref != null) {
                                                            binding.anchorImage.setCurrentClickAnchor(ref);
                                                            int length = ref.text.length();
                                                            if (length > 90) {
                                                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 9000);
                                                            }
                                                            else if (length > 70) {
                                                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 7500);
                                                            }
                                                            else if (length > 50) {
                                                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 6000);
                                                            }
                                                            else if (length > 30) {
                                                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 4500);
                                                            }
                                                            else {
                                                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 3500);
                                                            }
                                                        }
                                                    }
                                                    else {
                                                        // The first sentence is in another file, so the
                                                        // first track is reloaded and the seek waits for
                                                        // preparation, as in the forward case.
                                                        player.pause();
                                                        final String firstAudio = page.getTracks().get(currentIndex).audioUrl;
                                                        trackFile = page.getTracks().get(currentIndex).getFileName();
                                                        File firstFile = new File(context.getFilesDir()+"/book_"+ appConfig.curBook+"/mp3/"+trackFile);
                                                        if (firstFile.exists()) {
                                                            player.prepare(firstFile.getPath());
                                                        }
                                                        else if (firstAudio != null) {
                                                            player.prepare(firstAudio);
                                                        }
                                                        player.setPreparedListener(new Player.PreparedListener() {
                                                            @Override
                                                            public void onPrepared2(MediaPlayer nextPlayer) {
                                                                if (((Paragraph)trackTimes.get(currentIndex)).endTime < 100) {
                                                                    ((Paragraph) trackTimes.get(currentIndex)).endTime = nextPlayer.getDuration() - 50;
                                                                }
                                                                if (player != null) {
                                                                    player.seekToParagraph(currentIndex);
                                                                }
                                                                final Anchor ref = (Anchor)anchors.get(currentIndex);
                                                                if (ref != null) {
                                                                    binding.anchorImage.setCurrentClickAnchor(ref);
                                                                    int length = ref.text.length();
                                                                    if (length > 90) {
                                                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 9000);
                                                                    }
                                                                    else if (length > 70) {
                                                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 7500);
                                                                    }
                                                                    else if (length > 50) {
                                                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 6000);
                                                                    }
                                                                    else if (length > 30) {
                                                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 4500);
                                                                    }
                                                                    else {
                                                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 3500);
                                                                    }
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }
                                        }
                                    });
                                }
                                // Marks continuous play as running and highlights sentence 0 once
                                // the first track is ready.
                                continuousRunning = true;
                                binding.secondaryButton.setText("停止播放");
                                final Anchor ref = (Anchor)anchors.get(currentIndex);
                                if (ref != null) {
                                    binding.anchorImage.setCurrentClickAnchor(ref);
                                    int length = ref.text.length();
                                    if (length > 90) {
                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 9000);
                                    }
                                    else if (length > 70) {
                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 7500);
                                    }
                                    else if (length > 50) {
                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 6000);
                                    }
                                    else if (length > 30) {
                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 4500);
                                    }
                                    else {
                                        ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 3500);
                                    }
                                }
                            }
                        });
                    }
                    else {
                        // Single-track case: every sentence is in the loaded file, so moving on is
                        // just the next paragraph.
                        if (player != null) {
                            player.seekToParagraph(currentIndex);
                            player.setPositionListener(new Player.PositionListener() {
                                @Override
                                public void onPosition(int playerPosition) {
                                    if (binding == null) {
                                        return;
                                    }
                                    // This check reads trackTimes.get(currentIndex) without a null
                                    // check, so it relies on every index having a Paragraph.
                                    if (((Paragraph)trackTimes.get(currentIndex)).endTime > 100 && ((Paragraph)trackTimes.get(currentIndex)).endTime < playerPosition) {
                                        // Example with 3 sentences: the end of index 0 moves to 1,
                                        // the end of 1 moves to 2, and the end of 2 wraps to 0.
                                        if (currentIndex < trackTimes.size() - 1) {
                                            currentIndex = currentIndex + 1;
                                        }
                                        else {
                                            currentIndex = 0;
                                        }
                                        if (player != null) {
                                            player.playFromParagraph(currentIndex);
                                        }
                                        final Anchor ref = (Anchor)anchors.get(currentIndex);
                                        if (ref != null) {
                                            binding.anchorImage.setCurrentClickAnchor(ref);
                                            int length = ref.text.length();
                                            if (length > 90) {
                                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 9000);
                                            }
                                            else if (length > 70) {
                                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 7500);
                                            }
                                            else if (length > 50) {
                                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 6000);
                                            }
                                            else if (length > 30) {
                                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 4500);
                                            }
                                            else {
                                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 3500);
                                            }
                                        }
                                    }
                                }
                            });
                        }
                        continuousRunning = true;
                        binding.secondaryButton.setText("停止播放");
                        final Anchor ref = (Anchor)anchors.get(currentIndex);
                        if (ref != null) {
                            binding.anchorImage.setCurrentClickAnchor(ref);
                            int length = ref.text.length();
                            if (length > 90) {
                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 9000);
                            }
                            else if (length > 70) {
                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 7500);
                            }
                            else if (length > 50) {
                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 6000);
                            }
                            else if (length > 30) {
                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 4500);
                            }
                            else {
                                ToastHelper.showTimedToast(getContext(), ref.text, ref.translation, 3500);
                            }
                        }
                    }
                }
                else {
                    // Stopping pauses and clears the highlight; the position listener stays
                    // attached to the Player.
                    continuousRunning = false;
                    if (player.mediaPlayer.isPlaying()) {
                        player.pause();
                    }
                    binding.anchorImage.setCurrentClickAnchor(null);
                    binding.secondaryButton.setText("连续播放");
                }
            }

        });

        // Opens the practice panel for the current sentence. It swaps the visible layouts and
        // stops both playback modes, so recording is not mixed with book audio.
        binding.tertiaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The empty check runs before the loaded check, so a loaded page with no tracks
                // shows a message instead of doing nothing.
                if (anchors.isEmpty()) {
                    ToastHelper.showShort("没有可练习的内容！");
                    return;
                }
                if (!loaded) return;
                // topLayout is hidden and bodyLayout shown. Old score images (infoLayout) and the
                // playback control (logoImage) are hidden until a new recording is made.
                binding.topLayout.setVisibility(View.GONE);
                binding.bodyLayout.setVisibility(View.VISIBLE);
                binding.infoLayout.setVisibility(View.GONE);
                binding.logoImage.setVisibility(View.GONE);
                if (player!=null && player.mediaPlayer.isPlaying()) {
                    player.pause();
                }
                if (continuousRunning) {
                    continuousRunning = false;
                    binding.secondaryButton.setText("连续播放");
                }
                if (singleRepeat) {
                    singleRepeat = false;
                    binding.primaryButton.setText("单句复读");
                }
                // The panel shows the selected sentence's text, or leaves the previous text if
                // currentIndex has no anchor.
                final Anchor ref = (Anchor)anchors.get(currentIndex);
                if (ref != null) {
                    binding.priceText.setText(ref.text);
                }
            }

        });

        // Closes the practice panel and resets the recorder and countdown, so an unfinished
        // recording is dropped.
        binding.quaternaryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!loaded) return;
                binding.topLayout.setVisibility(View.VISIBLE);
                binding.bodyLayout.setVisibility(View.GONE);
                resetRecording();
            }

        });

        // Tapping the record image asks for microphone access each time; startRecording runs only
        // when access is granted.
        binding.starImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //请求录音权限
                final BaseActivity activity = (BaseActivity) getActivity();
                if (activity != null) {
                    // Request code 1 is matched in the callback below, so the two must stay equal.
                    activity.requestPermissions(1, new BaseActivity.PermissionCallback() {
                        @Override
                        public void onResult(int requestCode, int[] grantResults) {
                            //判断请求录音权限回调
                            if (requestCode == 1) {
                                // An empty result array counts as a refusal and shows the
                                // no-permission toast.
                                if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
                                    //调用录音授权的代码
                                    binding.titleText.setVisibility(View.VISIBLE);
                                    startRecording();
                                } else {
                                    Toast.makeText(activity, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }, Manifest.permission.RECORD_AUDIO);
                }
            }

        });

        // Controls playback of the user's recording. The first tap pauses it if it is playing,
        // resumes it if it was stopped part way, and otherwise plays it from the start.
        binding.logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // mediaPlayer is only created by playAudio, so this relies on a recording having
                // been played at least once before the image is tapped.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    binding.logoImage.setImageResource(DrawableIds.layout_body);
                }
                else if (mediaPlayer.getCurrentPosition()>0) {
                    // A position above 0 while not playing means paused part way, so playback
                    // resumes instead of restarting.
                    mediaPlayer.start();
                    binding.logoImage.setImageResource(DrawableIds.layout_row);
                }
                else {
                    // Reaching this branch means the position is 0, so the recording is played
                    // again from the start.
                    playAudio(recordedPath);
                }
            }

        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // The book player is paused before release and then dropped, so the null checks elsewhere
        // treat it as gone.
        if (player != null) {
            if (player.mediaPlayer.isPlaying()) {
                player.pause();
            }
            player.mediaPlayer.release();
            player = null;
        }
    }

    @Override
    public void onStopAll() {
        super.onStopAll();
        // A non-null timer means a recording is in progress or a countdown is still running.
        // resetRecording below releases the recorder without calling stopRecord.
        if (timer != null) {
            //停止录音
            binding.subtitleText.setText("Stop");
            binding.subtitleText.setVisibility(View.GONE);
            binding.titleText.setVisibility(View.GONE);
            binding.starImage.setImageResource(DrawableIds.layout_header_bar);
            timer.stop();
            resetRecording();
        }
        // Book playback is paused but the Player is kept, so the page can resume once it is shown
        // again.
        if (player != null && player.mediaPlayer.isPlaying()) {
            player.pause();
        }
    }

    /**
     * The recorder from AudioRecorder.getInstance. It is held only while recording and released by
     * resetRecording.
     */
    public AudioRecorder recorder;
    /**
     * One-second countdown driving the clock text. It stops the recording when the count runs out.
     */
    public PeriodicTask timer;
    /**
     * Seconds left on the countdown. It is set from the sentence length in startRecording and
     * decremented on each tick.
     */
    public int recordSeconds;

    /**
     * Downloads the page picture into the book's page folder in the background. Later loads find
     * the local file and do not need the URL.
     */
    public final void downloadPageFile(String pageUrl, String localPath) {
        String [] parts = ActivityUtils.splitPath(localPath);
        String dirPath = parts[0];
        String fileName = parts[1];
        HttpDownloadFetcher fetcher = HttpDownloadFetcher.getInstance();
        // Called before each download so the fetcher has somewhere to run the request.
        fetcher.ensureExecutor();
        fetcher.download(pageUrl, dirPath, fileName, new HttpDownloadFetcher.DownloadCallback() {
            @Override
            public void onResult(File file, int success) {
                if (binding == null) {
                    return;
                }
                // A result code of 0 takes the first branch; any other code logs a failure.
                if (success == 0 ) {
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }

                        });
                    }
                }
                else {
                    Log.e("HttpDownloadFetcher", "Download failed: ");
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Toggles recording of the current sentence. If the recorder is running it is stopped early;
     * otherwise a new recording starts with a countdown sized to the sentence. Finishing converts
     * the recording to WAV, plays it back and scores it.
     */
    public final void startRecording() {
        // currentIndex must be a key inside anchors (0 to size-1); otherwise the user is asked to
        // pick a sentence first.
        if (currentIndex<=-1 || currentIndex>=anchors.size()) {
            ToastHelper.showShort("请选择要发音评测的句子！");
            return;
        }
        // The sentence is highlighted while it is recorded.
        if ((Anchor)anchors.get(currentIndex) != null) {
            binding.anchorImage.setCurrentClickAnchor((Anchor)anchors.get(currentIndex));
            // Playback of an earlier recording is paused so that it is not picked up by the
            // microphone.
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                binding.logoImage.setImageResource(DrawableIds.layout_body);
            }
            if (getContext() == null) return;

            // A second tap while recording stops it early. Stopping leads to onMergeComplete,
            // which runs the conversion and scoring steps.
            if (recorder != null && recorder.getStatus() == AudioRecorder.Status.STATUS_START) {
                //停止录音
                binding.subtitleText.setText("Stop");
                binding.subtitleText.setVisibility(View.GONE);
                binding.titleText.setVisibility(View.GONE);
                timer.stop();
                recorder.stopRecord();
            }
            else {
                // Drops any previous recorder and timer, then hides the earlier score images and
                // the playback control before a new recording.
                resetRecording();
                binding.logoImage.setVisibility(View.GONE);
                binding.subtitleText.setVisibility(View.VISIBLE);
                binding.subtitleText.setText("Recording");
                binding.titleText.setVisibility(View.VISIBLE);
                binding.infoLayout.setVisibility(View.GONE);
                binding.coverImage.setVisibility(View.GONE);
                binding.thumbImage.setVisibility(View.GONE);
                binding.badgeImage.setVisibility(View.GONE);
                binding.iconImage.setVisibility(View.GONE);
                binding.arrowImage.setVisibility(View.GONE);
                binding.closeImage.setVisibility(View.GONE);
                // The countdown covers the sentence's length plus two seconds, using whole-second
                // integer division. For example, start 3000 and end 7500 ms give 4500/1000 = 4,
                // plus 2, so 6 seconds.
                recordSeconds = ((((Paragraph)trackTimes.get(currentIndex)).endTime-((Paragraph)trackTimes.get(currentIndex)).startTime)/1000) + 2;
                recorder = AudioRecorder.getInstance();
                // The current time in milliseconds is used as the file base name, so each
                // recording gets a new file.
                String name = String.valueOf(new Date().getTime());

                String recordDir = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/diandu_stt/";
                File fileRecordDir = new File(recordDir);
                // If the recordings folder does not exist and cannot be created, recording is
                // abandoned after the UI has already been switched to the recording state.
                if (!fileRecordDir.exists()&&!fileRecordDir.mkdirs()) {
                    System.out.println("Failed to create directory.");
                    return;
                }
                // The base path has no extension. The recorder is given this path, and the PCM and
                // WAV names below are built from it.
                String filePath = fileRecordDir.getAbsolutePath()+"/" + name;

                // The merge listener runs once the recorder has finished writing. It returns early
                // if the view is gone.
                recorder.init(getContext(), filePath, new AudioRecorder.MergeListener() {
                    @Override
                    public void onMergeComplete() {
                        if (binding == null) {
                            return;
                        }
                        // The recorder's PCM output is read from the base path plus "_out.pcm" and
                        // written out as base path plus ".wav".
                        String pcmFile = filePath + "_out.pcm";
                        final String wavFile = filePath + ".wav";
                        recordedPath = wavFile;
                        // The WAV is written before switching to the UI thread, so
                        // recordedFile.exists() below sees the result of the conversion.
                        ActivityUtils.pcmToWav(pcmFile, wavFile, true);
                        // Playback, scoring and view updates must run on the main thread.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                File recordedFile = new File(wavFile);
                                if (recordedFile.exists()) {
                                    playAudio(recordedPath);
                                    final Anchor ref = (Anchor)anchors.get(currentIndex);
                                    if (ref != null) {
                                        // Only anchors flagged for scoring (track scoreFlag > 0
                                        // when built) are sent off. Others show a message that the
                                        // sentence is not scored.
                                        if (ref.scorable) {
                                            scoreAudio(recordedFile, ref.refText);
                                        }
                                        else {
                                            binding.subtitleText.setVisibility(View.VISIBLE);
                                            binding.subtitleText.setText("本句不评分。");
                                        }
                                    }
                                }
                                // The recorder and timer are released whether or not the WAV was
                                // produced.
                                resetRecording();
                            }
                        });
                    }
                });
                // Recording starts before the timer is created, so the first tick comes after
                // recording is already under way.
                recorder.startRecord(null);
                binding.starImage.setImageResource(DrawableIds.layout_row);
                // Fires every 1000 ms. Each tick shows the seconds left as mm:ss and then counts
                // down.
                timer = new PeriodicTask(1000, new PeriodicTask.TickListener() {
                    @Override
                    public void onTick() {
                        if (binding == null) {
                            return;
                        }
                        // The value shown is read before the decrement. For example, with 65 left
                        // the clock reads 01:05 and recordSeconds becomes 64.
                        int secondsLeft = recordSeconds;
                        int minutes = secondsLeft / 60;
                        int seconds = secondsLeft % 60;
                        String minutes_txt = minutes < 10 ? "0" + minutes : "" + minutes;
                        String seconds_txt = seconds < 10 ? "0" + seconds : "" + seconds;
                        binding.titleText.setText(minutes_txt + ":" + seconds_txt);
                        // The counter goes below zero one tick after the clock shows 00:00.
                        recordSeconds--;
                        // Recording stops on the tick where the value read was -1. With
                        // recordSeconds 6, ticks show 6 down to 0 and the eighth tick stops it. An
                        // IllegalStateException from the recorder is only logged.
                        if (secondsLeft == -1 && getContext() != null && recorder != null) {
                            try {
                                if (recorder.getStatus() == AudioRecorder.Status.STATUS_START) {
                                    //停止录音
                                    binding.subtitleText.setText("Stop");
                                    binding.subtitleText.setVisibility(View.GONE);
                                    binding.titleText.setVisibility(View.GONE);
                                    timer.stop();
                                    recorder.stopRecord();
                                }
                            } catch (IllegalStateException e) {
                                Log.e("DianduMainFragment", "StopRecord Error", e);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives the scoring reply on the main thread. It closes the loading dialog, then shows a
     * set of result images picked by score band and reveals infoLayout.
     */
    public Handler scoreHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The dialog is dismissed before the binding check, so it closes even when the view is
            // gone.
            if(scoreDialog!=null&&scoreDialog.isShowing()){
                scoreDialog.dismiss();
            }
            if (binding == null) {
                return;
            }
            // 0x81 is the message type that carries a JSONArray of results. Any other what value
            // is handled like the lowest band.
            if (msg.what == 0x81) {
                JSONArray jsonArray = (JSONArray) msg.obj;
                // The first array element is parsed as a float and rounded down; a missing element
                // falls back to "-1". For example, "72.6" becomes 72, and an empty array gives -1.
                int score_int = (int) Math.floor(Float.parseFloat(jsonArray.optString(0, "-1")));
                // Three bands: 80 and up shows icon, arrow and close images; 60 to 79 shows icon,
                // arrow and cover; below 60 (including -1) shows icon, cover and thumb.
                if (score_int >= 80) {
                    binding.iconImage.setVisibility(View.VISIBLE);
                    binding.arrowImage.setVisibility(View.VISIBLE);
                    binding.closeImage.setVisibility(View.VISIBLE);
                }
                else if (score_int >= 60) {
                    binding.iconImage.setVisibility(View.VISIBLE);
                    binding.arrowImage.setVisibility(View.VISIBLE);
                    binding.coverImage.setVisibility(View.VISIBLE);
                }
                else {
                    binding.iconImage.setVisibility(View.VISIBLE);
                    binding.coverImage.setVisibility(View.VISIBLE);
                    binding.thumbImage.setVisibility(View.VISIBLE);
                }
                binding.infoLayout.setVisibility(View.VISIBLE);
            }
            else {
                binding.iconImage.setVisibility(View.VISIBLE);
                binding.coverImage.setVisibility(View.VISIBLE);
                binding.thumbImage.setVisibility(View.VISIBLE);
                binding.infoLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Sends the recorded file and the sentence's reference text for scoring; the reply comes back
     * to scoreHandler.
     */
    public void scoreAudio(File localFile, String refText) {
        if (getActivity()==null) return;

        // When page.if_free is set and none of the pay flag ("1"), pay type (1) or VIP flag ("1")
        // checks passes, the payment screen opens and no score is requested.
        if(page.if_free && !AppPrefs.getPayFlag(getActivity()).equals("1") && AppPrefs.getPayType(getActivity())!=1 && !AppPrefs.getVipFlag(getActivity()).equals("1")){
            startActivity(new Intent(getActivity(), PayDemoActivity.class));
            return;
        }
        // The dialog is kept in scoreDialog so that scoreHandler can dismiss it when the reply
        // arrives.
        scoreDialog = showLoadingDialog(getActivity(), "评分中...", true, null);
        AsyncHttpPost.getInstance(scoreHandler).audioscore(localFile, refText, "pcm");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ProductDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Must be called before loadPageImage and prefetchTrackAudio, which read context and page. The
     * list element at pageIndex has to be a PageMain or the cast fails.
     */
    public void setPageData(Context context, List pages, int pageIndex, ViewPager viewPager) {
        this.context = context;
        this.pageIndex = pageIndex;
        this.page = (PageMain)pages.get(pageIndex);
    }

    /**
     * Set only in loadPageImage's success callback. Until then playback buttons and the practice
     * panel ignore taps.
     */
    public Boolean loaded = false;
    /**
     * Radius in pixels of the badge drawn above a marked anchor. It is set on first use as 7 dp.
     */
    public int radius;
    public Paint fillPaint;
    public Paint strokePaint;
    public Paint textPaint;
    /**
     * Offset from the text's vertical centre to its baseline, used to centre the index number
     * inside the badge circle.
     */
    public float textBaseline;
    /**
     * Marked anchors keyed by anchor.index; read by onDrawAnchor and changed by taps in MARK mode.
     */
    public TreeMap markedAnchors = new TreeMap();

    /**
     * Creates the radius and the three paints on first use, so each anchor draw does not allocate
     * new objects. The null and zero checks make later calls do nothing.
     */
    public void initPaints() {
        // The radius is computed through anchorImage.dpToPx, so the binding must exist when this
        // runs.
        if (radius <= 0) {
            radius = binding.anchorImage.dpToPx(7);
        }
        if (fillPaint == null) {
            fillPaint = new Paint();
            fillPaint.setColor(Color.RED);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
        }
        if (textPaint == null) {
            textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(binding.anchorImage.dpToPx(11));
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setTextAlign(Paint.Align.CENTER);

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // The midpoint of the font's top (negative) and bottom lies this far from the
            // baseline. For example, top -12 and bottom 3 give -4.5; subtracting it puts the
            // baseline 4.5 px below the circle centre, so the glyphs sit centred.
            textBaseline=fontMetrics.top / 2f +fontMetrics.bottom / 2f;
        }
        if (strokePaint == null) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStrokeWidth(3);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeCap(Paint.Cap.ROUND);
            strokePaint.setColor(Color.RED);
        }
    }

    @Override
    public void onDrawAnchor(Anchor anchor, RectF rect, Canvas canvas) {
        // Unmarked pages return before initPaints, so paints are only created once something is
        // marked.
        if (markedAnchors == null || markedAnchors.isEmpty()) {
            return;
        }
        initPaints();
        Iterator entries = markedAnchors.keySet().iterator();
        while(entries.hasNext()) {
            int a = (int)entries.next();
            Anchor ref = (Anchor)markedAnchors.get(a);
            // Only the entry that equals the anchor being drawn is painted; the rest of the loop
            // passes over other marks.
            if (ref == null || !ref.equals(anchor)) continue;

            canvas.drawRoundRect(rect, binding.anchorImage.cornerRadius, binding.anchorImage.cornerRadius, strokePaint);
            // rect.centerY() - height/2 is the rectangle's top, so the circle centre sits one
            // radius above it and the badge rests on the top edge. For example, top 200 and radius
            // 21 put the centre at y = 179.
            canvas.drawCircle(rect.centerX(), rect.centerY()-rect.height()/2-radius, radius, fillPaint);
            // Draws the anchor's index centred in the badge, using the baseline offset from
            // initPaints.
            canvas.drawText(String.valueOf(anchor.index), rect.centerX(), rect.centerY()-rect.height()/2-radius-textBaseline, textPaint);//收藏锚点上显示index到屏幕
        }
    }

    /**
     * Options for the page picture: stretched to fill the view, with the same placeholder drawable
     * while loading and on failure.
     */
    public ImageOptions imageOptions;

    @Override
    public void loadPageImage() {
        imageOptions = new ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.FIT_XY)
            .setLoadingDrawableId(DrawableIds.layout_header)
            .setFailureDrawableId(DrawableIds.layout_header)
            .build();
        // Both the page and mp3 folders under the current book are created up front; if either
        // cannot be made, the whole load stops and loaded stays false.
        String picDir = context.getFilesDir()+"/book_"+ appConfig.curBook+"/page/";
        File filePicDir = new File(picDir);
        if (!filePicDir.exists() && !filePicDir.mkdirs()) {
            System.out.println("Failed to create picdirectory.");
            return;
        }
        String mp3Dir = context.getFilesDir()+"/book_"+ appConfig.curBook+"/mp3/";
        File fileMp3Dir = new File(mp3Dir);
        if (!fileMp3Dir.exists() && !fileMp3Dir.mkdirs()) {
            System.out.println("Failed to create picdirectory.");
            return;
        }

        // Listeners are attached before the anchors exist, so taps and draws are routed here as
        // soon as anchors are set.
        binding.anchorImage.setOnDrawAnchorListener(this);
        binding.anchorImage.setOnAnchorClickListener(this);

        // The view size is read in a posted runnable instead of directly, so that it runs after
        // the view has had a chance to be laid out. The anchor pixel positions below are scaled
        // from this size.
        binding.anchorImage.post(new Runnable() {
            @Override
            public void run() {
                final int viewHeight = binding.anchorImage.getHeight();
                final int viewWidth = binding.anchorImage.getWidth();
                binding.anchorImage.setViewSize(viewWidth, viewHeight);

                // The local copy is preferred. Otherwise the picture is loaded from its URL and
                // also downloaded to the page folder for later loads.
                File localFile=new File(context.getFilesDir()+"/book_"+ appConfig.curBook+"/page/"+page.photo);
                final String path;
                if (localFile.exists()) {
                    path = localFile.getAbsolutePath();
                }
                else {
                    path = page.photourl;
                    if (!TextUtils.isEmpty(page.photourl)) {
                        downloadPageFile(page.photourl, picDir+page.photo); // background download
                    }
                }
                x.image().bind(binding.anchorImage, path, imageOptions, new Callback.CommonCallback<Drawable>() {
                    @Override
                    public void onSuccess(Drawable result) {
                        // A page with no tracks still counts as loaded, but without anchors or a
                        // Player, so playback taps return at their player check.
                        List<PageMain.Track> tracks = page!=null?page.getTracks():null;
                        if (tracks == null || tracks.isEmpty()) {
                            loaded=true;
                            return;
                        }

                        // Stops at the first pair of neighbouring tracks whose audio URLs differ.
                        // For URLs A, A, B the pair (1, 2) sets multiTrack. All-equal URLs,
                        // including two nulls, leave it false.
                        for (int i=0;i<tracks.size();i++) {
                            if (i<tracks.size()-1 && !TextUtils.equals(tracks.get(i).audioUrl, tracks.get(i+1).audioUrl)) {
                                multiTrack=true;
                                break;
                            }
                        }

                        for (int i=0;i<tracks.size();i++) {
                            PageMain.Track track = tracks.get(i);
                            // Anchor geometry comes from the ratios scaled by the view size. For
                            // example, width 1080 and x ratio "0.25" give x 270, while y and
                            // height use the view height. The key i ties the anchor to the same
                            // index in trackTimes.
                            anchors.put(i, new Anchor(Integer.parseInt(track.getSeq()), Double.valueOf(viewWidth*Double.parseDouble(track.getXRatio())).intValue(), Double.valueOf(viewWidth*Double.parseDouble(track.getWidthRatio())).intValue(), Double.valueOf(viewHeight*Double.parseDouble(track.getYRatio())).intValue(), Double.valueOf(viewHeight*Double.parseDouble(track.getHeightRatio())).intValue(), i, track.getText(), track.getRefText(), track.translation, track.scoreFlag>0));
                            // Start and end seconds become whole milliseconds, so "1.5" gives
                            // 1500. An end of under 0.1 seconds stays below 100 and is filled from
                            // the track length once that track is prepared.
                            trackTimes.put(i, new Paragraph(Double.valueOf(Double.parseDouble(track.getStartSeconds())*1000).intValue(), Double.valueOf(Double.parseDouble(track.getEndSeconds())*1000).intValue()));
                        }
                        // The anchors are handed to the view and clickable anchors are set to be
                        // shown, so taps on them reach onAnchorClick.
                        binding.anchorImage.setAnchors(anchors);
                        binding.anchorImage.setIShowClickableAnchor(true);
                        final String audio = tracks.get(0).audioUrl;
                        trackFile = tracks.get(0).getFileName();
                        File file=new File(context.getFilesDir()+"/book_"+ appConfig.curBook+"/mp3/"+trackFile);
                        // Any earlier Player's MediaPlayer is released before the new one is
                        // built, so a reload does not leave two holding audio.
                        if (player != null) {
                            player.mediaPlayer.release();
                            player = null;
                        }
                        // The Player starts on the first track, a local copy if present, else its
                        // URL, and shares trackTimes for paragraph lookups. With neither, player
                        // stays null.
                        if (file.exists()) {
                            player = new Player(file.getPath(), trackTimes);
                        }
                        else if (audio != null) {
                            player = new Player(audio, trackTimes);
                        }

                        // Set last, after anchors, trackTimes and player are in place.
                        loaded=true;
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
            }
        });
    }

}
