/*
 * One group entry that fastjson fills through the setters. AsyncHttpPost.get_groups delivers these
 * as an ArrayList when the reply is a JSON array, or as a single SGroup when the reply is an
 * object.
 */
package com.calsatro.xgnyyqsb.group;

/**
 * One study group of the get_groups reply; also kept as JSON while its screens are open.
 */
public class SGroup {
    private String id;
    private String name;
    private String unionid;
    private String headimgurl;
    /**
     * Kept as the text the server sends, so parse it before any numeric comparison.
     */
    private String member_total;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getMember_total() {
        return member_total;
    }

    public void setMember_total(String member_total) {
        this.member_total = member_total;
    }
}
