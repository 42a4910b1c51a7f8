/*
 * Records raw PCM audio from the microphone into one or more segment files and joins them into a
 * single output file. A caller uses the shared instance and calls init or configure to build the
 * AudioRecord and set the base path. It then calls startRecord, which starts a writer thread that
 * streams buffers into a segment file named from that base path. stopRecord changes the status,
 * waits for the writer and calls release, which hands the segment list to a background thread that
 * concatenates it into basePath plus "_out.pcm" and notifies the MergeListener. The status field
 * is the shared flag between the calling thread and the writer loop.
 */
package app.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AudioRecorder {
    /**
     * Paths of the segment files written so far, in recording order; each writer run appends one,
     * and release empties it after copying it for the merge.
     */
    public final List segmentPaths = new ArrayList<>();//录音文件段列表
    public int bufferSize;// 读取缓冲区大小
    public String basePath;
    public AudioRecord audioRecord;
    public Status status = Status.STATUS_NO_READY;
    public long startTime;
    public MergeListener mergeListener;
    public Thread writer;


    /**
     * Holds the single shared instance, which is created when this holder class is first loaded
     * through getInstance or get.
     */
    public abstract static class InstanceHolder {
        public static final AudioRecorder INSTANCE = new AudioRecorder();

        public static AudioRecorder get() {
            return INSTANCE;
        }
    }

    public AudioRecorder() {
        this.bufferSize = 0;
    }

    public static AudioRecorder getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Default setup: default audio source, 16000 Hz, mono, 16-bit PCM.
     */
    public void init(Context context, String base, MergeListener mergeListener) {
        configure(context, base, MediaRecorder.AudioSource.DEFAULT, 16000, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, mergeListener);
    }

    public void configure(Context context, String base, int source, int sampleRate, int channel, int encoding, MergeListener mergeListener) {
        this.mergeListener = mergeListener;
        this.basePath = base;
        try {
            // The platform minimum is rounded up to the next power of two from 256 to 16384, so a
            // minimum of 1280 becomes 2048; values above 16384 and negative error codes pass
            // through unchanged.
            int r = AudioRecord.getMinBufferSize(sampleRate, channel, encoding);
            if (r > 0 && r <= 256) {
                r = 256;
            } else if (r > 256 && r <= 512) {
                r = 512;
            } else if (r > 512 && r <= 1024) {
                r = 1024;
            } else if (r > 1024 && r <= 2048) {
                r = 2048;
            } else if (r > 2048 && r <= 4096) {
                r = 4096;
            } else if (r > 4096 && r <= 8192) {
                r = 8192;
            } else if (r > 8192 && r <= 16384) {
                r = 16384;
            }


            // Status becomes STATUS_READY only when the size is valid, RECORD_AUDIO is granted and
            // the AudioRecord reports it is initialised; otherwise status and audioRecord keep
            // their previous values.
            if (r != AudioRecord.ERROR_BAD_VALUE) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                    AudioRecord recorder = new AudioRecord(source, sampleRate, channel, encoding, r);
                    if (recorder.getState() == AudioRecord.STATE_INITIALIZED) {
                        this.bufferSize = r;
                        this.audioRecord = recorder;
                        status = Status.STATUS_READY;
                    }
                }
            }
        } catch (Exception e) {
            // An exception during setup is only logged, so audioRecord and status stay as they
            // were, while basePath and the listener are already replaced.
            Log.d("audioSetup", "16000Exception, keep trying.", e);
            e.printStackTrace();
        }
    }


    public Status getStatus() {
        return status;
    }


    /**
     * Requires a successful configure and a non-empty base path.
     */
    public void startRecord(ProgressListener listener) {
        if (status == Status.STATUS_NO_READY || TextUtils.isEmpty(basePath))
            throw new IllegalStateException("录音尚未初始化,请检查是否禁止了录音权限~");
        if (status == Status.STATUS_START) throw new IllegalStateException("正在录音");
        Log.d("uyuAudioRecorder", "===startRecord===" + audioRecord.getState());
        // Elapsed times passed to the listener are measured from this moment.
        startTime = System.currentTimeMillis();
        try {
            // A failure to start is only logged; the status still becomes STATUS_START below.
            audioRecord.startRecording();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Status becomes STATUS_START before the writer runs, so a stop that comes first still
        // ends it.
        status = Status.STATUS_START;
        writer = new Thread(new CallbackRunnable(this, listener));
        writer.start();
    }

    /**
     * 停止录音
     */
    public void stopRecord() {
        Log.d("uyuAudioRecorder", "===stopRecord===");
        // Stopping is allowed from STATUS_START, STATUS_PAUSE or STATUS_STOP; setting STATUS_STOP
        // is what ends the writer loop.
        if (status == Status.STATUS_NO_READY || status == Status.STATUS_READY) {
            throw new IllegalStateException("录音尚未开始");
        } else {
            status = Status.STATUS_STOP;
            try {
                audioRecord.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            // The writer adds and closes its segment before release merges it.
            try {
                writer.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            release();
        }
    }

    /**
     * 释放资源
     */
    public void release() {
        //假如有暂停录音
        Log.d("uyuAudioRecorder", "===release===");
        try {
            // The list is copied and cleared before the merge thread starts, so segmentPaths is
            // empty for the next recording while the copy is being merged.
            if (segmentPaths.size() > 0) {

                List list = new ArrayList<>(segmentPaths);
                segmentPaths.clear();
                mergeSegmentsAsync(list);

            }
        } catch (IllegalStateException e) {
            throw new IllegalStateException(e.getMessage());
        }
        // The AudioRecord is released whether or not anything was merged; only configure builds a
        // new one.
        if (audioRecord != null) {
            audioRecord.release();//释放资源
            audioRecord = null;
        }
        status = Status.STATUS_NO_READY;
    }

    public final void mergeSegmentsAsync(List segments) {
        new Thread(() -> {
            // This runs on its own thread, where a throw would end the app, so a failure is only
            // logged and the listener is not called. The listener is also called on this thread.
            if (!mergePcmFiles(segments, basePath + "_out.pcm")) {
                String error = "mergePCMFiles fail";
                Log.e("uyuAudioRecorder", error);
            } else {
                // Clearing basePath on success makes startRecord reject further calls until the
                // recorder is configured again.
                basePath = null;
                if (mergeListener != null) mergeListener.onMergeComplete();
            }
        }).start();
    }

    /**
     * 合并多段录音文件
     */
    public static boolean mergePcmFiles(List filePaths, String pathMerged) {
        // Concatenates the files byte for byte in list order into pathMerged, adding no header. An
        // existing output file is deleted first, and the method returns false if that fails. An
        // empty list yields an empty output file and true.
        int l = filePaths.size();
        File[] files = new File[l];
        for (int i = 0; i < l; i++) files[i] = new File((String) filePaths.get(i));
        File saveFile = new File(pathMerged);
        if (saveFile.exists()) {
            if (!saveFile.delete()) return false;
        }

        try {
            byte[] buf = new byte[4096];
            // On an IOException the method returns false and the segment files are kept; they are
            // deleted only after every file has been copied.
            OutputStream os = new BufferedOutputStream(new FileOutputStream(pathMerged));
            for (int i = 0; i < l; i++) {
                InputStream is = new BufferedInputStream(new FileInputStream(files[i]));
                int len = is.read(buf);
                while (len != -1) {
                    os.write(buf, 0, len);
                    len = is.read(buf);
                }
                is.close();
            }
            os.close();
        } catch (IOException e) {
            String msg = e.getMessage();
            if (msg != null) {
                Log.e("PcmToWav", msg);
            } else {
                Log.e("PcmToWav", "NULL MESSAGE");
            }
            return false;
        }

        deleteFiles(filePaths);
        Log.i("PcmToWav", "mergePCMFiles success!" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));

        return true;
    }

    /**
     * Deletes each listed path that exists; a failed delete is ignored.
     */
    public static void deleteFiles(List filePaths) {
        for (int i = 0; i < filePaths.size(); i++) {
            File file = new File((String) filePaths.get(i));
            if (file.exists()) file.delete();
        }
    }

    /**
     * 将录音数据写入文件
     */
    public final void writeAudioData(ProgressListener listener) {
        // Runs on the writer thread started by startRecord; the buffer has the size chosen in
        // configure, so configure must have succeeded.
        byte[] audioData = new byte[bufferSize];
        FileOutputStream fileOutputStream = null;
        try {
            String path = basePath;
            // When entered in STATUS_PAUSE the segment index is appended, so with two segments
            // already listed the file is basePath plus "2.pcm"; otherwise it is basePath plus
            // ".pcm".
            if (status == Status.STATUS_PAUSE) path += segmentPaths.size();
            path += ".pcm";
            // The path is listed before the file is opened, so release tries to merge it even if
            // opening fails.
            segmentPaths.add(path);
            File file = new File(path);
            // An existing file at this path is deleted, so a new recording overwrites the earlier
            // segment of the same name.
            if (file.exists()) file.delete();
            fileOutputStream = new FileOutputStream(file);//建立一个可存取字节的文件
        } catch (IllegalStateException e) {
            String msg = e.getMessage();
            if (msg != null) {
                Log.e("uyuAudioRecorder", msg);
            } else {
                Log.e("uyuAudioRecorder", "NULL MESSAGE");
            }
            throw new IllegalStateException(e.getMessage());
        } catch (FileNotFoundException e) {
            // If the file cannot be opened the stream stays null; the loop still reads, but
            // nothing is written and the listener is not called.
            String msg = e.getMessage();
            if (msg != null) {
                Log.e("uyuAudioRecorder", msg);
            } else {
                Log.e("uyuAudioRecorder", "NULL MESSAGE");
            }
        }
        // while循环里面加一个变暂停的Status条件
        while (status == Status.STATUS_START) {
            // The field is copied into a local each pass, so a release that sets audioRecord to
            // null ends the loop instead of the read running on null.
            AudioRecord recorder = audioRecord;
            if (recorder == null) {
                break;
            }
            // This form of read blocks until data is available; a result equal to
            // ERROR_INVALID_OPERATION is skipped.
            int readsize = recorder.read(audioData, 0, bufferSize);
            if (AudioRecord.ERROR_INVALID_OPERATION != readsize) {
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.write(audioData);
                        if (listener != null) {
                            long elapsed = System.currentTimeMillis() - startTime;
                            // The listener is called on the writer thread once per buffer, with
                            // the milliseconds since startRecord.
                            listener.onElapsed(elapsed);
                        }
                    }
                } catch (IOException e) {
                    String msg = e.getMessage();
                    if (msg != null) {
                        Log.e("uyuAudioRecorder", msg);
                    } else {
                        Log.e("uyuAudioRecorder", "NULL MESSAGE");
                    }
                }
            }
        }
        try {
            // The segment file is closed before the thread ends, which stopRecord waits for
            // through join.
            if (fileOutputStream != null) fileOutputStream.close();

        } catch (IOException e) {
            String msg = e.getMessage();
            if (msg != null) {
                Log.e("uyuAudioRecorder", msg);
            } else {
                Log.e("uyuAudioRecorder", "NULL MESSAGE");
            }
        }
    }

    /**
     * Body of the writer thread; it forwards to writeAudioData with the listener given to
     * startRecord.
     */
    private static class CallbackRunnable implements Runnable {

        private final AudioRecorder recorder;
        private final ProgressListener listener;

        public CallbackRunnable(AudioRecorder recorder, ProgressListener listener) {
            this.recorder = recorder;
            this.listener = listener;
        }

        @Override
        public void run() {
            recorder.writeAudioData(listener);
        }
    }

    /**
     * STATUS_PAUSE changes the segment file name in writeAudioData, and stopRecord accepts it like
     * a started recording.
     */
    public enum Status {
        STATUS_NO_READY, STATUS_READY, STATUS_START, STATUS_PAUSE, STATUS_STOP
    }

    public interface ProgressListener {
        void onElapsed(long elapsed);
    }

    public interface MergeListener {
        void onMergeComplete();
    }
}
