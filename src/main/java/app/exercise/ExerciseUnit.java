package app.exercise;

import com.calsatro.xgnyyqsb.exs.ExercisesBean;

import java.util.ArrayList;

/**
 * One test unit (get_quiz_units reply, or a testunits row). The unit lists and the test screens
 * read it under their own names; each accessor names the field it reaches.
 */
public class ExerciseUnit {
    public int unit_index;
    public String name;
    public int book_id;
    public String unit_id;
    public int xx_book_id;
    public String xx_unit_id;
    public ArrayList<ExercisesBean.SectionsBean> sections;

    public void setUnit_index(int unit_index) {
        this.unit_index = unit_index;
    }

    public void setIndex(int index) {
        this.unit_index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getLabel() {
        return name;
    }

    public void setBook_id(int book_id) {
        this.book_id = book_id;
    }

    public void setBookId(int bookId) {
        this.book_id = bookId;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getId() {
        return unit_id;
    }

    public String getSessionId() {
        return unit_id;
    }

    /** A unit's tests and their history are keyed by the unit id. */
    public String getQuizId() {
        return unit_id;
    }

    public void setType(String type) {
        this.unit_id = type;
    }

    public void setXx_book_id(int xx_book_id) {
        this.xx_book_id = xx_book_id;
    }

    public void setCourseId(int courseId) {
        this.xx_book_id = courseId;
    }

    public void setXx_unit_id(String xx_unit_id) {
        this.xx_unit_id = xx_unit_id;
    }

    public void setKind(String kind) {
        this.xx_unit_id = kind;
    }

    public ArrayList<ExercisesBean.SectionsBean> getSections() {
        return sections;
    }

    public ArrayList<ExercisesBean.SectionsBean> getItems() {
        return sections;
    }
}
