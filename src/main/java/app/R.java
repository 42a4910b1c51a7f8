package app;

/** The app's resource ids (com.calsatro.xgnyyqsb.R) under the names this code reads. */
public final class R {
    public static final class color {
        public static final int pulse = com.calsatro.xgnyyqsb.R.color.pulse;
        public static final int spin = com.calsatro.xgnyyqsb.R.color.spin;
    }
    public static final class dimen {
        public static final int basic_elevation = com.calsatro.xgnyyqsb.R.drawable.basic_elevation;
    }
    public static final class drawable {
        public static final int layout_header = com.calsatro.xgnyyqsb.R.mipmap.layout_header;
    }
    public static final class id {
        public static final int avatarImage = com.calsatro.xgnyyqsb.R.id.avatarImage;
        public static final int bannerImage = com.calsatro.xgnyyqsb.R.id.bannerImage;
        public static final int cancelButton = com.calsatro.xgnyyqsb.R.id.cancelButton;
        public static final int confirmButton = com.calsatro.xgnyyqsb.R.id.confirmButton;
        public static final int contentLayout = com.calsatro.xgnyyqsb.R.id.contentLayout;
        public static final int emptyStateLayout = com.calsatro.xgnyyqsb.R.id.emptyStateLayout;
        public static final int firstButton = com.calsatro.xgnyyqsb.R.id.firstButton;
        public static final int firstImage = com.calsatro.xgnyyqsb.R.id.firstImage;
        public static final int footerLayout = com.calsatro.xgnyyqsb.R.id.footerLayout;
        public static final int headerLayout = com.calsatro.xgnyyqsb.R.id.headerLayout;
        public static final int idAnswer = com.calsatro.xgnyyqsb.R.id.idAnswer;
        public static final int idInput = com.calsatro.xgnyyqsb.R.id.idInput;
        public static final int idSentence = com.calsatro.xgnyyqsb.R.id.idSentence;
        public static final int innerLayout = com.calsatro.xgnyyqsb.R.id.innerLayout;
        public static final int logoImage = com.calsatro.xgnyyqsb.R.id.logoImage;
        public static final int primaryButton = com.calsatro.xgnyyqsb.R.id.primaryButton;
        public static final int primaryFlow = com.calsatro.xgnyyqsb.R.id.primaryFlow;
        public static final int secondButton = com.calsatro.xgnyyqsb.R.id.secondButton;
        public static final int secondImage = com.calsatro.xgnyyqsb.R.id.secondImage;
        public static final int secondaryFlow = com.calsatro.xgnyyqsb.R.id.secondaryFlow;
        public static final int subtitleText = com.calsatro.xgnyyqsb.R.id.subtitleText;
        public static final int thumbnailImage = com.calsatro.xgnyyqsb.R.id.thumbnailImage;
        public static final int titleText = com.calsatro.xgnyyqsb.R.id.titleText;
        public static final int toolbarSubtitle = com.calsatro.xgnyyqsb.R.id.toolbarSubtitle;
        public static final int toolbarTitle = com.calsatro.xgnyyqsb.R.id.toolbarTitle;
    }
    public static final class layout {
        public static final int layout_sentence_row = com.calsatro.xgnyyqsb.R.layout.layout_sentence_row;
        public static final int main_screen_layout = com.calsatro.xgnyyqsb.R.layout.main_screen_layout;
        public static final int panel = com.calsatro.xgnyyqsb.R.layout.panel;
    }
}
