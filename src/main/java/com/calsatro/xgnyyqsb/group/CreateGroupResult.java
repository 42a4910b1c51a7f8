/*
 * Holds the server's reply to creating a group: the new group's numeric id and a head image URL,
 * with plain accessors.
 */
package com.calsatro.xgnyyqsb.group;

public class CreateGroupResult {
    private int group_id;
    private String headimgurl;

    public int getGroup_id() {
        return group_id;
    }

    public void setGroup_id(int group_id) {
        this.group_id = group_id;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }
}
