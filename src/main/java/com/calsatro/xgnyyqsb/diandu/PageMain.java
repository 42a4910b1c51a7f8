package com.calsatro.xgnyyqsb.diandu;

import java.util.List;

/**
 * One page of a point-reading book: its image and the tracks (tap regions with their sentence
 * audio) on it. Pages reach the reader as JSON (fastjson).
 */
public class PageMain {
    public String page_id;
    public String page_name;
    public int pageindex;
    public String photo;
    public String photourl;
    public boolean if_free;
    public List<Track> tracks;

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public void setPage_name(String page_name) {
        this.page_name = page_name;
    }

    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    /**
     * One tap region of a page: its box as ratios of the page image, its text, and the slice
     * [startSeconds, endSeconds] of the audio file (fileName, download URL audioUrl) it plays.
     */
    public static class Track {
        public String bookId;
        public String id;
        public String seq;
        public String startSeconds;
        public String endSeconds;
        public String translation;
        public String xRatio;
        public String widthRatio;
        public String yRatio;
        public String heightRatio;
        public String text;
        public String fileName;
        public int scoreFlag;
        public String refText;
        public String audioUrl;

        public String getSeq() {
            return seq;
        }

        public String getStartSeconds() {
            return startSeconds;
        }

        public String getEndSeconds() {
            return endSeconds;
        }

        public String getXRatio() {
            return xRatio;
        }

        public String getWidthRatio() {
            return widthRatio;
        }

        public String getYRatio() {
            return yRatio;
        }

        public String getHeightRatio() {
            return heightRatio;
        }

        public String getText() {
            return text;
        }

        public String getFileName() {
            return fileName;
        }

        public String getRefText() {
            return refText;
        }

        // The catalogue screen fills a track from a new_dddatas row [id, start, end, translation,
        // x, width, y, height, text, seq, file name, score flag, reference text, audio URL] with
        // the setters below, named after its own column names, and sets the last three columns
        // on scoreFlag, refText and audioUrl.

        public void setBookId(String bookId) {
            this.bookId = bookId;
        }

        public void setTrackId(String trackId) {
            this.id = trackId;
        }

        public void setTrackName(String start) {
            this.startSeconds = start;
        }

        public void setAudioUrl(String end) {
            this.endSeconds = end;
        }

        public void setDuration(String translation) {
            this.translation = translation;
        }

        public void setSize(String x) {
            this.xRatio = x;
        }

        public void setFormat(String width) {
            this.widthRatio = width;
        }

        public void setPath(String y) {
            this.yRatio = y;
        }

        public void setCover(String height) {
            this.heightRatio = height;
        }

        public void setNote(String text) {
            this.text = text;
        }

        public void setStatus(String seq) {
            this.seq = seq;
        }

        public void setExtra(String fileName) {
            this.fileName = fileName;
        }
    }
}
