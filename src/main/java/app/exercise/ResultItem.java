package app.exercise;

/**
 * The result of a submitted test: score, time used in seconds and when it was completed. A
 * submittest row is [id, score, time used, correct count, completion time].
 */
public class ResultItem {
    private String id;
    private String bookId;
    private String userId;
    private String score;
    private String duration;
    private String correctCount;
    private String completedAt;

    public void setId(String id) {
        this.id = id;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    /** The result screen names the time-used column the total count. */
    public void setTotalCount(String totalCount) {
        this.duration = totalCount;
    }

    public void setCorrectCount(String correctCount) {
        this.correctCount = correctCount;
    }

    public String getCompletedAt() {
        return completedAt;
    }

    public void setCompletedAt(String completedAt) {
        this.completedAt = completedAt;
    }
}
