package app.util;

public final class ResetTask implements Runnable {

  /**
   * The parent {@code AudioRecorder} to reset.
   */
  public final AudioRecorder recorder;

  /**
   * @param parent the {@link AudioRecorder} to reset when run.
   * @param progressListener not kept.
   */
  public ResetTask(
          AudioRecorder parent,
          AudioRecorder.ProgressListener progressListener) {
    recorder = parent;
  }

  /**
   * Resets the parent recorder.
   */
  @Override public final void run() {
    recorder.release();
  }

}
