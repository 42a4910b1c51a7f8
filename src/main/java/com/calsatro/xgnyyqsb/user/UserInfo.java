/*
 * Plain bean that fastjson fills from the user_register and order-query replies, and that can be
 * written back as JSON for the preferences. Ids and the book id stay Strings as sent, and only
 * tried is numeric.
 */
package com.calsatro.xgnyyqsb.user;

/**
 * The signed-in user as the server registers it (reply bean, also kept in the prefs as JSON).
 */
public class UserInfo {
    private String id;
    private String book_id;
    private String unionid;
    private String nickname;
    private String headimgurl;
    /**
     * Stays 0 when the reply or stored JSON has no tried key.
     */
    private int tried;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBook_id() {
        return book_id;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getTried() {
        return tried;
    }

    public void setTried(int tried) {
        this.tried = tried;
    }
}
