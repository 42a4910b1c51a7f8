package com.calsatro.help.user;

import com.calsatro.xgnyyqsb.R;

/** The user agreement: the privacy screen's layout with the agreement text. */
public class UserXieyiActivity extends UserYinsiActivity {

    @Override
    public CharSequence text() {
        return getString(R.string.userXieyi);
    }
}
