/*
 * Re-exports mipmap image resource ids from the app's generated R class under the constant names
 * that other code reads.
 */
package app.res2;

import com.calsatro.xgnyyqsb.R;

/** Images of the app, under the names this code reads. */
public final class LayoutBackgrounds {
    /**
     * Each value is the generated id itself, so renaming or removing a mipmap breaks the build
     * here rather than at run time.
     */
    public static final int layoutAlt = R.mipmap.layout_alt;
    public static final int layoutCaption = R.mipmap.layout_caption;
    public static final int layoutDefault = R.mipmap.layout_default;
    public static final int layoutEmpty = R.mipmap.layout_empty;
    public static final int layoutFooter = R.mipmap.layout_footer;
    public static final int layoutFooterBar = R.mipmap.layout_footer_bar;
    public static final int layoutGrid = R.mipmap.layout_grid;
    public static final int layoutIcon = R.mipmap.layout_icon;
    public static final int layoutRoot = R.mipmap.layout_root;
    public static final int layoutTip = R.mipmap.layout_tip;
}
