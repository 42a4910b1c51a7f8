/*
 * Wraps one MediaPlayer that loads a file asynchronously and plays it, either freely or one
 * paragraph at a time, using a SparseArray of Paragraph start and end times in milliseconds. Each
 * call that starts, pauses or seeks records a PlayerState, and isReady holds back the paragraph
 * calls until preparation has finished. A seek resumes playback by itself through onSeekComplete.
 * While paragraphPending is set, play and pause drive the position timer, which reports
 * getPosition to positionListener; otherwise they drive the progress timer, whose ParagraphTask
 * tracks paragraphIndex and pauses at the end of currentParagraph. ParagraphTask takes the same
 * Player monitor as the public methods.
 */
package player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.SparseArray;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays one audio source and follows paragraph boundaries in it. Two timers fire every 33 ms
 * (about 30 ticks a second) on background threads. The progress timer detects paragraph starts and
 * ends, and the position timer reports the current position to positionListener on the main
 * thread, where the listeners touch views and show toasts.
 */
public class Player implements
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {

    public interface PreparedListener {
        void onPrepared2(MediaPlayer player);
    }

    public interface PositionListener {
        void onPosition(int position);
    }

    public PreparedListener preparedListener;
    public PositionListener positionListener;

    public MediaPlayer mediaPlayer;

    /**
     * True between the tick that sees paragraphIndex start and the tick that sees it end.
     */
    public boolean paragraphActive;
    /**
     * Number of the last paragraph whose start was detected; 0 means none yet, so the first tick
     * checks key 1.
     */
    public int paragraphIndex;
    /**
     * Paragraph objects keyed by number; a missing key gives null, which every lookup in
     * ParagraphTask checks.
     */
    public SparseArray paragraphs;
    public Paragraph currentParagraph;
    /**
     * Set while a paragraph was requested through playFromParagraph or seekToParagraph;
     * stopPositionTimer clears it.
     */
    public Boolean paragraphPending = false;

    public TimerTask positionTask;
    public TimerTask progressTask;

    public Timer positionTimer;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public Timer progressTimer;

    public boolean progressRunning = false;
    public boolean positionRunning = false;
    public PlayerState state;

    /**
     * paragraphs is assigned after prepare has been called, so onPrepared must not rely on it
     * being set.
     */
    public Player(String fullPath, SparseArray paragraphs) {
        paragraphIndex = 0;

        try {
            initPlayer();
            prepare(fullPath);
            this.paragraphs = paragraphs;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final int getPosition() {
        int result = 0;
        if (mediaPlayer != null) {
            result = mediaPlayer.getCurrentPosition();
        }
        return result;
    }

    public synchronized void play() {
        if (mediaPlayer == null || state == PlayerState.PLAYING)
            return;

        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            state = PlayerState.PLAYING;

            // The flag picks which of the two timers runs, and pause checks the same flag to stop
            // that timer.
            if (paragraphPending)
                startPositionTimer();
            else
                startProgressTimer();
        }
    }

    public synchronized void pause() {
        if (mediaPlayer == null || state == PlayerState.PAUSE)
            return;

        // This has to mirror play, because each stop method only clears its own running flag.
        if (paragraphPending) {
            stopPositionTimer();
        } else {
            stopProgressTimer();
        }

        mediaPlayer.pause();
        state = PlayerState.PAUSE;
    }

    /**
     * reset lets the same MediaPlayer take a new source; preparation finishes later in onPrepared,
     * and until then isReady is false.
     */
    public void prepare(String fullPath){
        try{
            mediaPlayer.reset();
            mediaPlayer.setDataSource(fullPath);
            mediaPlayer.prepareAsync();
            state = PlayerState.PREPARING;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * After the seek, onSeekComplete calls play. SEEK_TO_ING is not PLAYING, so that call is not
     * skipped and playback resumes.
     */
    public synchronized void seekTo(int position) {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                pause();
            }

            mediaPlayer.seekTo(position);
            state = PlayerState.SEEK_TO_ING;
        }
    }

    /**
     * PREPARED, PLAYING, PAUSE and SEEK_TO_ING all count as ready.
     */
    public boolean isReady() {
        return state != null
                && state != PlayerState.INVALID
                && state != PlayerState.ERROR
                && state != PlayerState.PREPARING;
    }

    public void setPreparedListener(PreparedListener l) {
        preparedListener = l;
    }

    public void setPositionListener(PositionListener l) {
        positionListener = l;
    }

    /**
     * Returning false makes MediaPlayer call the completion listener too, which stops both timers.
     */
    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        state = PlayerState.ERROR;
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        state = PlayerState.PREPARED;
        if (preparedListener != null) {
            preparedListener.onPrepared2(player);
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer player) {
        play();
    }

    public void initPlayer(){
        if(mediaPlayer != null)
            return;

        mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setVolume(10.0f, 10.0f);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer player) {
                // A position of 0 at completion would send the listener back to the start, so
                // while the position timer runs it gets the full duration instead.
                if (player.getCurrentPosition() == 0 &&
                        positionListener != null && positionTask != null) {
                    positionListener.onPosition(player.getDuration());
                }
                // Timer threads read these fields under the Player monitor, so they are changed
                // under it here.
                synchronized (Player.this) {
                    stopPositionTimer();
                    stopProgressTimer();
                    if (state == PlayerState.PLAYING)
                        state = PlayerState.PAUSE;
                }
            }
        });
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        state = PlayerState.INVALID;
    }

    /**
     * Example: startTime 5000 with the position at 5400 differs by 400, so playback just goes on
     * from 5400. At 7000 it differs by 2000, so the player seeks to 5000 and resumes in
     * onSeekComplete.
     */
    public synchronized void playFromParagraph(int num) {

        int position = getPosition();
        if (Math.abs(((Paragraph)paragraphs.get(num)).startTime - position) > 600) {
            pause();
            seekToParagraph(num);
        } else {
            try {
                if (isReady()) {
                    // stopPositionTimer clears paragraphPending, so the flag has to be set again
                    // after this call, not before it.
                    stopPositionTimer();
                    currentParagraph = (Paragraph)paragraphs.get(num);
                    paragraphPending = true;

                    if (mediaPlayer != null && state != PlayerState.PLAYING)
                        if (!mediaPlayer.isPlaying()) {
                            mediaPlayer.start();
                        }
                    state = PlayerState.PLAYING;
                    startPositionTimer();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void seekToParagraph(int num) {
        try {
            if (isReady()) {
                Paragraph p = (Paragraph)paragraphs.get(num);
                currentParagraph = p;
                paragraphPending = true;
                seekTo(p.startTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike seekToParagraph, this leaves paragraphPending alone, so after the seek play starts
     * the progress timer. Example: num 3 sets paragraphIndex to 2, so the next tick checks
     * paragraph 3 and marks it active once the position reaches its startTime.
     */
    public synchronized void jumpToParagraph(int num) {
        try {
            if (isReady()) {
                Paragraph p = (Paragraph)paragraphs.get(num);
                currentParagraph = p;
                paragraphIndex = num - 1;
                paragraphActive = false;
                seekTo(p.startTime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A second call while running does nothing, so the timer is never scheduled twice. The Timer
     * is made here if a stop has thrown it away.
     */
    public synchronized void startPositionTimer() {
        if (positionRunning)
            return;
        if (positionTimer == null) {
            positionTimer = new Timer();
        }
        positionTask = new PositionTask();
        positionTimer.schedule(positionTask, 33L, 33L);
        positionRunning = true;
    }

    public synchronized void stopPositionTimer() {
        if (positionRunning) {
            positionRunning = false;
            paragraphPending = false;
            if (positionTask != null) {
                positionTask.cancel();
                positionTask = null;
                // A cancelled java.util.Timer accepts no new tasks, so it is dropped and the next
                // start makes a new one.
                positionTimer.cancel();
                positionTimer = null;
            }
        }
    }

    public class PositionTask extends TimerTask {
        @Override
        public synchronized void run() {
            // The position is read when the posted Runnable runs on the main thread, where the
            // listener can touch views.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (positionListener != null) {
                        positionListener.onPosition(getPosition());
                    }
                }
            });
        }
    }

    public synchronized void startProgressTimer() {
        if (progressRunning)
            return;
        if (progressTimer == null) {
            progressTimer = new Timer();
        }
        progressTask = new ParagraphTask();
        progressTimer.schedule(progressTask, 33L, 33L);
        progressRunning = true;
    }

    public synchronized void stopProgressTimer() {
        if (progressRunning) {
            progressRunning = false;
            if (progressTask != null) {
                progressTask.cancel();
                progressTask = null;
                progressTimer.cancel();
                progressTimer = null;
            }
        }
    }

    /**
     * Each tick first checks whether the active paragraph has ended, then whether the next one has
     * started.
     */
    public class ParagraphTask extends TimerTask {
        @Override
        public void run() {
          synchronized (Player.this) {
            // A cancelled task can still be mid-run or firing late; this makes a replaced task do
            // nothing.
            if (progressTask != this)
                return;
            if (paragraphs == null || paragraphs.size() <= 0)
                return;

            int position = getPosition();
            boolean isActive = false;

            // End of Paragraph
            if (paragraphActive && paragraphIndex <= paragraphs.size()) {
                // endTime must exceed 100 ms to count. Example: endTime 4200 ends on the first
                // tick at 4200 or later, which is within one 33 ms period.
                Paragraph p = (Paragraph)paragraphs.get(paragraphIndex);
                if (p != null && p.endTime > 100 && p.endTime <= position) {
                    isActive = true;
                    paragraphActive = false;
                    Log.e("Kkkkk", "Para(" + paragraphIndex + ") End ...");

                    // Only the paragraph requested through playFromParagraph or seekToParagraph pauses
                    // at its end, and others just become inactive.
                    if (p.equals(currentParagraph)) {
                        // pause takes the monitor this thread already holds, and it cancels this
                        // task, so no later tick runs.
                        pause();
                        currentParagraph = null;
                    }
                }
            }

            // After an end has been handled, the next paragraph's start is left to the following
            // tick.
            if (isActive)
                return;

            // Handle start paragraph
            int i = paragraphIndex + 1;
            // Keys above paragraphs.size() are never checked, so numbering is expected to run from
            // 1 to size.
            if (i <= paragraphs.size()) {
                Paragraph p = (Paragraph)paragraphs.get(i);
                if (p != null && p.startTime <= position) {
                    paragraphIndex = i;
                    paragraphActive = true;
                    Log.e("Kkkkk", "Para(" + paragraphIndex + ") Start ...");
                }
            }
          }
        }
    }
}
