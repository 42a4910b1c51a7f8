package model;

/**
 * One past test of a unit (test history): its name, score, time used in seconds, completion
 * time and the submitted answers (JSON list). The review screen reads quizId (the unit's test)
 * as paperId, the status column as the duration and the date as the finish time.
 */
public class TestRecord {
    private String id;
    private String userId;
    private String quizId;
    private String name;
    private String score;
    private String status;
    private String date;
    private String answers;

    public void setId(String id) {
        this.id = id;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setQuizId(String quizId) {
        this.quizId = quizId;
    }

    public String getPaperId() {
        return quizId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDuration() {
        return status;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getFinishTime() {
        return date;
    }

    public String getAnswers() {
        return answers;
    }

    public void setAnswers(String answers) {
        this.answers = answers;
    }
}
