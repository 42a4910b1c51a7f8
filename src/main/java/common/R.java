package common;

/** The app's resource ids (com.calsatro.xgnyyqsb.R) under the names this code reads. */
public final class R {
    public static final class anim {
        public static final int fadeIn = com.calsatro.xgnyyqsb.R.anim.fade_in;
    }
    public static final class drawable {
        public static final int layoutHeader = com.calsatro.xgnyyqsb.R.mipmap.layout_header;
    }
    public static final class id {
        public static final int adImage = com.calsatro.xgnyyqsb.R.id.adImage;
        public static final int pageIndicator = com.calsatro.xgnyyqsb.R.id.pageIndicator;
        public static final int unitCover = com.calsatro.xgnyyqsb.R.id.unitCover;
        public static final int unitLayout = com.calsatro.xgnyyqsb.R.id.unitLayout;
        public static final int unitLock = com.calsatro.xgnyyqsb.R.id.unitLock;
        public static final int unitName = com.calsatro.xgnyyqsb.R.id.unitName;
        public static final int unitProgress = com.calsatro.xgnyyqsb.R.id.unitProgress;
        public static final int unitStatus = com.calsatro.xgnyyqsb.R.id.unitStatus;
    }
    public static final class layout {
        public static final int adPage = com.calsatro.xgnyyqsb.R.layout.ad_page;
        public static final int unitItem = com.calsatro.xgnyyqsb.R.layout.word_unit_item;
    }
}
