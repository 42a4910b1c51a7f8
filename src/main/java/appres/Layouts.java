package appres;

import com.calsatro.xgnyyqsb.R;

/** Layouts of the app, under the names this code reads. */
public final class Layouts {
    public static final int wordItem = R.layout.word_item;
}
