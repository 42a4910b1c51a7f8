package res;

import com.calsatro.xgnyyqsb.R;

/** Images of the app, under the names this code reads. */
public final class ImageIds {
    public static final int placeholderImage = R.drawable.placeholder_image;
}
