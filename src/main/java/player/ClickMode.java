package player;

/**
 * What a tap on an anchor does: play it (CLICK) or mark it (MARK).
 */
public enum ClickMode {
    CLICK, MARK
}
