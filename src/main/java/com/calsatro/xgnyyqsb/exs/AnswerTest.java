package com.calsatro.xgnyyqsb.exs;

/**
 * One submitted answer: the question id, the user's answer and whether it was right. A test's
 * answers are sent and stored as a JSON list of these.
 */
public class AnswerTest {
    private String id;
    private String answer;
    private boolean if_right;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public boolean isIf_right() {
        return if_right;
    }

    public void setIf_right(boolean if_right) {
        this.if_right = if_right;
    }
}
