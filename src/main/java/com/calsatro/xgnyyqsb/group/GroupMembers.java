/*
 * Holds the parsed get_members reply. fastjson fills the list and each member through the setters,
 * and screens read the values back through the getters. Every count and time stays a String
 * exactly as the reply gives it, so a reader must parse it before doing arithmetic or comparing.
 */
package com.calsatro.xgnyyqsb.group;

import java.util.ArrayList;

/**
 * The get_members reply: the members of a group with their learning progress.
 */
public class GroupMembers {
    /**
     * Null until a reply is parsed or setMembers runs, and still null when the parsed reply has no
     * members key, so check it before iterating.
     */
    private ArrayList<MembersBean> members;

    public ArrayList<MembersBean> getMembers() {
        return members;
    }

    public void setMembers(ArrayList<MembersBean> members) {
        this.members = members;
    }

    /**
     * Static, so fastjson can build each row without an enclosing GroupMembers instance.
     */
    public static class MembersBean {
        private String unionid;
        private String headimgurl;
        private String summary;
        /**
         * Both totals are text. For example, "12" must go through Integer.parseInt before it can
         * be added to or compared with another count.
         */
        private String unit_completed_total;
        private String word_completed_total;
        private String create_time;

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

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getUnit_completed_total() {
            return unit_completed_total;
        }

        public void setUnit_completed_total(String unit_completed_total) {
            this.unit_completed_total = unit_completed_total;
        }

        public String getWord_completed_total() {
            return word_completed_total;
        }

        public void setWord_completed_total(String word_completed_total) {
            this.word_completed_total = word_completed_total;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
