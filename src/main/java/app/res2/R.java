package app.res2;

/** The app's resource ids (com.calsatro.xgnyyqsb.R) under the names this code reads. */
public final class R {
    public static final class color {
        public static final int flip = com.calsatro.xgnyyqsb.R.color.flip;
        public static final int pulse = com.calsatro.xgnyyqsb.R.color.pulse;
        public static final int spin = com.calsatro.xgnyyqsb.R.color.spin;
    }
    public static final class drawable {
        public static final int item_panel = com.calsatro.xgnyyqsb.R.drawable.item_panel;
    }
    public static final class id {
        public static final int action_button = com.calsatro.xgnyyqsb.R.id.action_button;
        public static final int arrow_image = com.calsatro.xgnyyqsb.R.id.arrow_image;
        public static final int bottom_layout = com.calsatro.xgnyyqsb.R.id.bottom_layout;
        public static final int close_image = com.calsatro.xgnyyqsb.R.id.close_image;
        public static final int confirm_button = com.calsatro.xgnyyqsb.R.id.confirm_button;
        public static final int empty_text = com.calsatro.xgnyyqsb.R.id.empty_text;
        public static final int flow_layout = com.calsatro.xgnyyqsb.R.id.flow_layout;
        public static final int footer_layout = com.calsatro.xgnyyqsb.R.id.footer_layout;
        public static final int footer_text = com.calsatro.xgnyyqsb.R.id.footer_text;
        public static final int grid_view = com.calsatro.xgnyyqsb.R.id.grid_view;
        public static final int header = com.calsatro.xgnyyqsb.R.id.header;
        public static final int hint_text = com.calsatro.xgnyyqsb.R.id.hint_text;
        public static final int history_flow_layout = com.calsatro.xgnyyqsb.R.id.history_flow_layout;
        public static final int list_view = com.calsatro.xgnyyqsb.R.id.list_view;
        public static final int reset_button = com.calsatro.xgnyyqsb.R.id.reset_button;
        public static final int submit_button = com.calsatro.xgnyyqsb.R.id.submit_button;
        public static final int subtitle_text = com.calsatro.xgnyyqsb.R.id.subtitle_text;
        public static final int title_text = com.calsatro.xgnyyqsb.R.id.title_text;
        public static final int toolbar_layout = com.calsatro.xgnyyqsb.R.id.toolbar_layout;
        public static final int top_layout = com.calsatro.xgnyyqsb.R.id.top_layout;
    }
    public static final class layout {
        public static final int flow_layout = com.calsatro.xgnyyqsb.R.layout.flow_layout;
        public static final int grid_layout = com.calsatro.xgnyyqsb.R.layout.grid_layout;
        public static final int scroll_content = com.calsatro.xgnyyqsb.R.layout.scroll_content;
    }
    public static final class mipmap {
        public static final int silver_dp4 = com.calsatro.xgnyyqsb.R.mipmap.silver_dp4;
    }
}
