package com.calsatro.help.user;

/**
 * One advertisement: image file and its download URL, link, where it is shown (info) and how the
 * link opens (opentype 0 browser, 2 app store). Kept in the prefs as JSON.
 */
public class Ads {
    public String info;
    public String photo;
    public String photourl;
    public String link;
    public int opentype;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
