package res;

import com.calsatro.xgnyyqsb.R;

/** View ids of the app, under the names this code reads. */
public final class IdRes {
    public static final int authorText = R.id.authorText;
    public static final int bookIdText = R.id.bookIdText;
    public static final int buyDateId = R.id.buyDateId;
    public static final int cancelButton = R.id.cancelButton;
    public static final int dateText = R.id.dateText;
    public static final int loginButton = R.id.loginButton;
    public static final int messageText = R.id.messageText;
    public static final int orderNoId = R.id.orderNoId;
    public static final int payTypeId = R.id.payTypeId;
    // The login form's two options (FormBinding): WeChat first, then Alipay.
    public static final int radioAlipay = R.id.optionTwoId;
    public static final int radioWechat = R.id.optionOneId;
    public static final int recordList = R.id.recordList;
    public static final int recordRadio = R.id.recordRadio;
    public static final int titleId = R.id.titleId;
    public static final int titleText = R.id.titleText;
    public static final int validityId = R.id.validityId;
}
