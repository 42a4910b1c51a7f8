package res;

/** The app's resource ids (com.calsatro.xgnyyqsb.R) under the names this code reads. */
public final class R {
    public static final class color {
        public static final int alert_btn_l = com.calsatro.xgnyyqsb.R.color.alert_btn_l;
        public static final int shake = com.calsatro.xgnyyqsb.R.color.shake;
        public static final int tabSelectedColor = com.calsatro.xgnyyqsb.R.color.tabSelectedColor;
        public static final int tabUnselectedColor = com.calsatro.xgnyyqsb.R.color.tabUnselectedColor;
        public static final int tran = com.calsatro.xgnyyqsb.R.color.tran;
    }
    public static final class drawable {
        public static final int tab_0_selected_icon = com.calsatro.xgnyyqsb.R.drawable.tab_0_selected_icon;
        public static final int tab_0_unselected_icon = com.calsatro.xgnyyqsb.R.drawable.tab_0_unselected_icon;
        public static final int tab_1_selected_icon = com.calsatro.xgnyyqsb.R.drawable.tab_1_selected_icon;
        public static final int tab_1_unselected_icon = com.calsatro.xgnyyqsb.R.drawable.tab_1_unselected_icon;
        public static final int tab_2_selected_icon = com.calsatro.xgnyyqsb.R.drawable.tab_2_selected_icon;
        public static final int tab_2_unselected_icon = com.calsatro.xgnyyqsb.R.drawable.tab_2_unselected_icon;
        public static final int tab_3_selected_icon = com.calsatro.xgnyyqsb.R.drawable.tab_3_selected_icon;
        public static final int tab_3_unselected_icon = com.calsatro.xgnyyqsb.R.drawable.tab_3_unselected_icon;
        public static final int tab_4_selected_icon = com.calsatro.xgnyyqsb.R.drawable.tab_4_selected_icon;
        public static final int tab_4_unselected_icon = com.calsatro.xgnyyqsb.R.drawable.tab_4_unselected_icon;
    }
    public static final class id {
        public static final int fragmentContainer = com.calsatro.xgnyyqsb.R.id.fragmentContainer;
    }
    public static final class string {
        public static final int confirm = com.calsatro.xgnyyqsb.R.string.confirm;
        public static final int exitHint = com.calsatro.xgnyyqsb.R.string.exitHint;
        public static final int pay_failed = com.calsatro.xgnyyqsb.R.string.pay_failed;
        public static final int pay_success = com.calsatro.xgnyyqsb.R.string.pay_success;
    }
}
