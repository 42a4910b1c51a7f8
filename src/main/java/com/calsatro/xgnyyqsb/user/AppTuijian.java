package com.calsatro.xgnyyqsb.user;

/**
 * The app() reply: the app's recommendation text.
 */
public class AppTuijian {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
