/*
 * Gives the app's view ids a second set of names. Each constant copies the int from the generated
 * R.id entry on its right, so findViewById with either name returns the same view. The values are
 * read once, when this class is initialised, and do not change afterwards.
 */
package app;

import com.calsatro.xgnyyqsb.R;

/** View ids of the app, under the names this code reads. */
public final class ViewIds {
    /**
     * Renaming an id in the layout XML stops this file compiling until the right-hand side is
     * updated, which keeps the two names in step.
     */
    public static final int bodyLayoutId = R.id.bodyLayoutId;
    public static final int bottomLayoutId = R.id.bottomLayoutId;
    public static final int cancelButtonId = R.id.cancelButtonId;
    public static final int confirmButtonId = R.id.confirmButtonId;
    public static final int contentLayoutId = R.id.contentLayoutId;
    public static final int footerLayoutId = R.id.footerLayoutId;
    public static final int headerLayoutId = R.id.headerLayoutId;
    public static final int iconOneId = R.id.iconOneId;
    public static final int iconTwoId = R.id.iconTwoId;
    public static final int imageEightId = R.id.imageEightId;
    public static final int imageFiveId = R.id.imageFiveId;
    public static final int imageFourId = R.id.imageFourId;
    public static final int imageNineId = R.id.imageNineId;
    public static final int imageOneId = R.id.imageOneId;
    public static final int imageSevenId = R.id.imageSevenId;
    public static final int imageSixId = R.id.imageSixId;
    public static final int imageThreeId = R.id.imageThreeId;
    public static final int imageTwoId = R.id.imageTwoId;
    public static final int labelFiveId = R.id.labelFiveId;
    public static final int labelFourId = R.id.labelFourId;
    public static final int labelOneId = R.id.labelOneId;
    public static final int labelThreeId = R.id.labelThreeId;
    public static final int labelTwoId = R.id.labelTwoId;
    public static final int leftLayoutId = R.id.leftLayoutId;
    public static final int listLayoutId = R.id.listLayoutId;
    public static final int optionGroupId = R.id.optionGroupId;
    public static final int optionOneId = R.id.optionOneId;
    public static final int optionTwoId = R.id.optionTwoId;
    public static final int rightLayoutId = R.id.rightLayoutId;
    public static final int sideLayoutId = R.id.sideLayoutId;
    public static final int titleBarId = R.id.titleBarId;
    public static final int toolbarLayoutId = R.id.toolbarLayoutId;
    public static final int trailingLayoutId = R.id.trailingLayoutId;
    /**
     * webViewId is the id of a view inside a layout, unlike Layout.webView, which names a whole
     * layout resource.
     */
    public static final int webViewId = R.id.webViewId;
}
