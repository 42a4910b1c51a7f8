package player;

/**
 * One tap region of a reader page: its box in view pixels and the sentence it plays.
 */
public class Anchor {
    public int seq;
    public int x;
    public int w;
    public int y;
    public int h;
    public int index;
    public String text;
    public String refText;
    public String translation;
    public boolean scorable;

    public Anchor(int seq, int x, int w, int y, int h, int index, String text, String refText, String translation, boolean scorable) {
        this.seq = seq;
        this.x = x;
        this.w = w;
        this.y = y;
        this.h = h;
        this.index = index;
        this.text = text;
        this.refText = refText;
        this.translation = translation;
        this.scorable = scorable;
    }
}
