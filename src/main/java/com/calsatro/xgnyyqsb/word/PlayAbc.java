package com.calsatro.xgnyyqsb.word;

import android.net.Uri;

/**
 * One clip of the letter-by-letter playback: the letter, the clip's resource path and its Uri.
 */
public class PlayAbc {
    public String zimu; // 字母
    public String path;
    public Uri uri;

    public void setZimu(String zimu) {
        this.zimu = zimu;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
    }
}
