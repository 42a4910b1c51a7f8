package res;

import com.calsatro.xgnyyqsb.R;

/** Layouts of the app, under the names this code reads. */
public final class Layouts {
    public static final int alert_qrcode = R.layout.alert_qrcode;
    public static final int appmarket = R.layout.appmarket;
    public static final int appmarket_item = R.layout.appmarket_item;
    public static final int itemWord = R.layout.item_word;
}
