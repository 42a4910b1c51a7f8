package common;

import com.calsatro.xgnyyqsb.R;

/** Layouts of the app, under the names this code reads. */
public final class Layouts {
    public static final int item_kewen_detail = R.layout.item_kewen_detail;
    public static final int item_kewen_group = R.layout.item_kewen_group;
    public static final int item_kewen_sentence = R.layout.item_kewen_sentence;
}
