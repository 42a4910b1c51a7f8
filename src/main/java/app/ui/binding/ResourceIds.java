/*
 * Collects layout and view ids as static ints in two nested holder classes, Layout and ViewIds.
 * Each field copies the value of the field of the same role in the generated R class of the
 * com.calsatro.xgnyyqsb package. The class holds no other state and runs no code beyond these
 * field initialisers, so the values always match the generated R class.
 */
package app.ui.binding;

/** Layout and view ids the bindings of this package read as ResourceIds.Layout / ResourceIds.ViewIds. */
public final class ResourceIds {

    /**
     * Private and empty, so nothing can create an instance and the class serves only as a
     * namespace for its nested holders.
     */
    private ResourceIds() {
    }

    public static final class Layout {
        // Layouts named after their binding: each of these bindings reads a layout field whose
        // name (detail.xml, list_panel.xml, ...) already holds another binding's views, with
        // another root type or other views.
        public static final int detail = com.calsatro.xgnyyqsb.R.layout.detail_binding;
        public static final int listPanelBinding3 = com.calsatro.xgnyyqsb.R.layout.list_panel_binding3;
        public static final int listPanelBinding4 = com.calsatro.xgnyyqsb.R.layout.list_panel_binding4;
        public static final int scrollContentBinding2 = com.calsatro.xgnyyqsb.R.layout.scroll_content_binding2;
        public static final int flowLayoutBinding2 = com.calsatro.xgnyyqsb.R.layout.flow_layout_binding2;
        public static final int listLayoutBinding2 = com.calsatro.xgnyyqsb.R.layout.list_layout_binding2;
        /**
         * From here on, the field names follow their resource names with no binding suffix, unlike
         * the entries above, where a field such as listPanelBinding3 points at
         * list_panel_binding3.
         */
        public static final int flowGrid = com.calsatro.xgnyyqsb.R.layout.flow_grid;
        public static final int listFlow = com.calsatro.xgnyyqsb.R.layout.list_flow;
        public static final int pagerScreen = com.calsatro.xgnyyqsb.R.layout.pager_screen;
    }

    /**
     * Fields are sorted by name with uppercase before lowercase, which is why secondFlowLayout
     * comes before secondaryButton; keep that order when adding ids so each one is easy to find.
     */
    public static final class ViewIds {
        public static final int bottomLayout = com.calsatro.xgnyyqsb.R.id.bottomLayout;
        public static final int detailContentLayout = com.calsatro.xgnyyqsb.R.id.detailContentLayout;
        public static final int detailDescriptionText = com.calsatro.xgnyyqsb.R.id.detailDescriptionText;
        public static final int detailFirstButton = com.calsatro.xgnyyqsb.R.id.detailFirstButton;
        public static final int detailImageView = com.calsatro.xgnyyqsb.R.id.detailImageView;
        public static final int detailPriceText = com.calsatro.xgnyyqsb.R.id.detailPriceText;
        public static final int detailSecondButton = com.calsatro.xgnyyqsb.R.id.detailSecondButton;
        public static final int detailStatusText = com.calsatro.xgnyyqsb.R.id.detailStatusText;
        public static final int detailThirdButton = com.calsatro.xgnyyqsb.R.id.detailThirdButton;
        public static final int detailTitleText = com.calsatro.xgnyyqsb.R.id.detailTitleText;
        public static final int flowGridFirstButton = com.calsatro.xgnyyqsb.R.id.flowGridFirstButton;
        public static final int flowGridImageView = com.calsatro.xgnyyqsb.R.id.flowGridImageView;
        public static final int flowGridSecondButton = com.calsatro.xgnyyqsb.R.id.flowGridSecondButton;
        public static final int flowGridThirdButton = com.calsatro.xgnyyqsb.R.id.flowGridThirdButton;
        public static final int flowGridTitleText = com.calsatro.xgnyyqsb.R.id.flowGridTitleText;
        public static final int flowLayout = com.calsatro.xgnyyqsb.R.id.flowLayout;
        public static final int footerLayout = com.calsatro.xgnyyqsb.R.id.footerLayout;
        public static final int headerLayout = com.calsatro.xgnyyqsb.R.id.headerLayout;
        public static final int includedLayout = com.calsatro.xgnyyqsb.R.id.includedLayout;
        public static final int listFlowBottomLayout = com.calsatro.xgnyyqsb.R.id.listFlowBottomLayout;
        public static final int listFlowFirstButton = com.calsatro.xgnyyqsb.R.id.listFlowFirstButton;
        public static final int listFlowSecondButton = com.calsatro.xgnyyqsb.R.id.listFlowSecondButton;
        public static final int listFlowThirdButton = com.calsatro.xgnyyqsb.R.id.listFlowThirdButton;
        /**
         * Both this field and R.id.listView in this package read
         * com.calsatro.xgnyyqsb.R.id.listView, so they hold the same value and either one names
         * the same view.
         */
        public static final int listView = com.calsatro.xgnyyqsb.R.id.listView;
        public static final int logoImage = com.calsatro.xgnyyqsb.R.id.logoImage;
        public static final int primaryButton = com.calsatro.xgnyyqsb.R.id.primaryButton;
        public static final int secondFlowLayout = com.calsatro.xgnyyqsb.R.id.secondFlowLayout;
        public static final int secondaryButton = com.calsatro.xgnyyqsb.R.id.secondaryButton;
        public static final int subtitleText = com.calsatro.xgnyyqsb.R.id.subtitleText;
        public static final int tertiaryButton = com.calsatro.xgnyyqsb.R.id.tertiaryButton;
        public static final int titleText = com.calsatro.xgnyyqsb.R.id.titleText;
        public static final int viewPager = com.calsatro.xgnyyqsb.R.id.viewPager;
    }
}
