/*
 * Holds the list of named sections; sections stays null until set, so getSections may return null.
 */
package com.calsatro.xgnyyqsb.exs;

import java.util.ArrayList;

/**
 * The get_quiz_items reply: the named sections of a unit test.
 */
public class ExercisesBean {
    private ArrayList<SectionsBean> sections;

    public ArrayList<SectionsBean> getSections() {
        return sections;
    }

    public void setSections(ArrayList<SectionsBean> sections) {
        this.sections = sections;
    }

    /**
     * Each section keeps only its name.
     */
    public static class SectionsBean {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
