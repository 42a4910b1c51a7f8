package com.calsatro.xgnyyqsb.exs;

import java.util.ArrayList;
import java.util.List;

/**
 * The get_quiz_items reply: the sections of a unit test, each with its questions.
 */
public class ExercisesBean {
    private ArrayList<SectionsBean> sections;

    public ArrayList<SectionsBean> getSections() {
        return sections;
    }

    public void setSections(ArrayList<SectionsBean> sections) {
        this.sections = sections;
    }

    public static class SectionsBean {
        private String name;
        private List<DatalistBean> datalist;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<DatalistBean> getDatalist() {
            return datalist;
        }

        public void setDatalist(List<DatalistBean> datalist) {
            this.datalist = datalist;
        }

        /**
         * One question and the user's answer to it.
         */
        public static class DatalistBean {
            private String id;
            private String book_id;
            private String unit_id;
            private String photo;
            private String type;
            private String type_name;
            private String instruction;
            private String prompt;
            private String question;
            private String question_en;
            private String question_zh;
            private String items;
            private String answer;
            private String media;
            private String note;
            private String sort_order;
            private String user_answer;
            private boolean if_submitted;
            private boolean if_right;
            public String itemsurl;
            public String mediaurl;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setBook_id(String book_id) {
                this.book_id = book_id;
            }

            public void setUnit_id(String unit_id) {
                this.unit_id = unit_id;
            }

            public void setPhoto(String photo) {
                this.photo = photo;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setType_name(String type_name) {
                this.type_name = type_name;
            }

            public void setInstruction(String instruction) {
                this.instruction = instruction;
            }

            public void setPrompt(String prompt) {
                this.prompt = prompt;
            }

            public String getQuestion() {
                return question;
            }

            public void setQuestion(String question) {
                this.question = question;
            }

            public String getQuestion_en() {
                return question_en;
            }

            public void setQuestion_en(String question_en) {
                this.question_en = question_en;
            }

            public String getQuestion_zh() {
                return question_zh;
            }

            public void setQuestion_zh(String question_zh) {
                this.question_zh = question_zh;
            }

            public String getItems() {
                return items;
            }

            public void setItems(String items) {
                this.items = items;
            }

            public String getAnswer() {
                return answer;
            }

            public void setAnswer(String answer) {
                this.answer = answer;
            }

            public String getMedia() {
                return media;
            }

            public void setMedia(String media) {
                this.media = media;
            }

            public String getNote() {
                return note;
            }

            public void setNote(String note) {
                this.note = note;
            }

            public void setSort_order(String sort_order) {
                this.sort_order = sort_order;
            }

            public String getUser_answer() {
                return user_answer;
            }

            public void setUser_answer(String user_answer) {
                this.user_answer = user_answer;
            }

            public boolean isIf_submitted() {
                return if_submitted;
            }

            public void setIf_submitted(boolean if_submitted) {
                this.if_submitted = if_submitted;
            }

            public boolean isIf_right() {
                return if_right;
            }

            public void setIf_right(boolean if_right) {
                this.if_right = if_right;
            }
        }
    }
}
