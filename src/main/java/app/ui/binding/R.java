package app.ui.binding;

/** Layout and view ids the bindings of this package read as R.layout / R.id. */
public final class R {

    private R() {
    }

    public static final class layout {
        public static final int listView = com.calsatro.xgnyyqsb.R.layout.list_view;
        public static final int pageView = com.calsatro.xgnyyqsb.R.layout.page_view;
    }

    public static final class id {
        public static final int layout = com.calsatro.xgnyyqsb.R.id.layout;
        public static final int listView = com.calsatro.xgnyyqsb.R.id.listView;
        public static final int imageView = com.calsatro.xgnyyqsb.R.id.imageView;
        public static final int fourthTextView = com.calsatro.xgnyyqsb.R.id.fourthTextView;
        public static final int fifthTextView = com.calsatro.xgnyyqsb.R.id.fifthTextView;
        public static final int firstButton = com.calsatro.xgnyyqsb.R.id.firstButton;
        public static final int secondButton = com.calsatro.xgnyyqsb.R.id.secondButton;
        public static final int thirdButton = com.calsatro.xgnyyqsb.R.id.thirdButton;
        public static final int firstTextView = com.calsatro.xgnyyqsb.R.id.firstTextView;
        public static final int innerPage = com.calsatro.xgnyyqsb.R.id.innerPage;
        public static final int secondTextView = com.calsatro.xgnyyqsb.R.id.secondTextView;
        public static final int firstLayout = com.calsatro.xgnyyqsb.R.id.firstLayout;
        public static final int secondLayout = com.calsatro.xgnyyqsb.R.id.secondLayout;
        public static final int thirdLayout = com.calsatro.xgnyyqsb.R.id.thirdLayout;
        public static final int fourthLayout = com.calsatro.xgnyyqsb.R.id.fourthLayout;
        public static final int fifthLayout = com.calsatro.xgnyyqsb.R.id.fifthLayout;
        public static final int sixthLayout = com.calsatro.xgnyyqsb.R.id.sixthLayout;
        public static final int thirdTextView = com.calsatro.xgnyyqsb.R.id.thirdTextView;
        public static final int scrollView = com.calsatro.xgnyyqsb.R.id.scrollView;
        public static final int sixthTextView = com.calsatro.xgnyyqsb.R.id.sixthTextView;
        public static final int seventhTextView = com.calsatro.xgnyyqsb.R.id.seventhTextView;
        public static final int eighthTextView = com.calsatro.xgnyyqsb.R.id.eighthTextView;
        public static final int ninthTextView = com.calsatro.xgnyyqsb.R.id.ninthTextView;
        public static final int tenthTextView = com.calsatro.xgnyyqsb.R.id.tenthTextView;
        public static final int eleventhTextView = com.calsatro.xgnyyqsb.R.id.eleventhTextView;
        public static final int twelfthTextView = com.calsatro.xgnyyqsb.R.id.twelfthTextView;
        public static final int thirteenthTextView = com.calsatro.xgnyyqsb.R.id.thirteenthTextView;
        public static final int fourteenthTextView = com.calsatro.xgnyyqsb.R.id.fourteenthTextView;
        public static final int headerStatusBar = com.calsatro.xgnyyqsb.R.id.headerStatusBar;
        public static final int headerTitleBar = com.calsatro.xgnyyqsb.R.id.headerTitleBar;
        public static final int headerBackLayout = com.calsatro.xgnyyqsb.R.id.headerBackLayout;
        public static final int headerBackIcon = com.calsatro.xgnyyqsb.R.id.headerBackIcon;
        public static final int headerTitleText = com.calsatro.xgnyyqsb.R.id.headerTitleText;
        public static final int headerSettingsLayout = com.calsatro.xgnyyqsb.R.id.headerSettingsLayout;
        public static final int headerSettingsLabel = com.calsatro.xgnyyqsb.R.id.headerSettingsLabel;
        public static final int headerRightText = com.calsatro.xgnyyqsb.R.id.headerRightText;
    }
}
