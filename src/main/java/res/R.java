package res;

/** The app's resource ids (com.calsatro.xgnyyqsb.R) under the names this code reads. */
public final class R {
    public static final class color {
        public static final int alert_btn_l = com.calsatro.xgnyyqsb.R.color.alert_btn_l;
        public static final int shake = com.calsatro.xgnyyqsb.R.color.shake;
        public static final int tran = com.calsatro.xgnyyqsb.R.color.tran;
    }
    public static final class string {
        public static final int confirm = com.calsatro.xgnyyqsb.R.string.confirm;
        public static final int pay_failed = com.calsatro.xgnyyqsb.R.string.pay_failed;
        public static final int pay_success = com.calsatro.xgnyyqsb.R.string.pay_success;
    }
}
