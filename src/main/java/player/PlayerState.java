/*
 * Enumerates player states, covering error, preparation, playback, seeking and pause.
 */
package player;

public enum PlayerState {
    INVALID,
    ERROR,
    PREPARING,
    PREPARED,
    PLAYING,
    SEEK_TO_ING,
    PAUSE,
}
