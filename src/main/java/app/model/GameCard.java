package app.model;

/**
 * One card of the word-pair game: the text shown (front), the text of its partner card (back),
 * whether it is still on the board, whether it is tapped, and the match result (null = none).
 */
public class GameCard {
    private String front;
    private String back;
    private boolean faceUp;
    private boolean selected;
    private Boolean correct;

    public String getText() {
        return front;
    }

    public void setFront(String front) {
        this.front = front;
    }

    public String getKey() {
        return back;
    }

    public void setBack(String back) {
        this.back = back;
    }

    public boolean isVisible() {
        return faceUp;
    }

    public void setFaceUp(boolean faceUp) {
        this.faceUp = faceUp;
    }

    public boolean isMatched() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public Boolean getCorrect() {
        return correct;
    }

    public void setCorrect(Boolean correct) {
        this.correct = correct;
    }
}
