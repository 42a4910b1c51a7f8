package com.calsatro.xgnyyqsb.word;

/**
 * One example sentence of a word: English text, translation and audio file. The detail pages
 * name the same three values sentence, translation and audioUrl.
 */
public class WordSentence {
    public String en;
    public String zh;
    public String url;

    public String getEn() {
        return en;
    }

    public String getZh() {
        return zh;
    }

    public String getUrl() {
        return url;
    }

    public String getSentence() {
        return en;
    }

    public void setSentence(String sentence) {
        this.en = sentence;
    }

    public String getTranslation() {
        return zh;
    }

    public void setTranslation(String translation) {
        this.zh = translation;
    }

    public String getAudioUrl() {
        return url;
    }

    public void setAudioUrl(String audioUrl) {
        this.url = audioUrl;
    }
}
