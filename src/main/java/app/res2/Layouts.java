package app.res2;

import com.calsatro.xgnyyqsb.R;

/** Layouts of the app, under the names this code reads. */
public final class Layouts {
    public static final int ExerciseView = R.layout.exercise_view;
}
