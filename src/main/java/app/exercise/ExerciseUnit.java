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

    public void setCourseId(int courseId) {
        this.xx_book_id = courseId;
    }

    public void setKind(String kind) {
        this.xx_unit_id = kind;
    }

    public ArrayList<ExercisesBean.SectionsBean> getItems() {
        return sections;
    }
}
