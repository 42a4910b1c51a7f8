package com.calsatro.xgnyyqsb.user;

import com.calsatro.help.user.UserYinsiActivity;
import com.calsatro.xgnyyqsb.R;

/** "关于我们" of the contact screen: the privacy screen's layout with the about text. */
public class AboutUsActivity extends UserYinsiActivity {

    @Override
    public CharSequence text() {
        return getString(R.string.aboutUs);
    }
}
