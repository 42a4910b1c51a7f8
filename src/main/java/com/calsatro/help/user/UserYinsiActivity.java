/*
 * Shows a policy text in a padded TextView inside a ScrollView built in code; a subclass changes
 * the text by overriding text(), as the agreement screen does.
 */
package com.calsatro.help.user;

import android.widget.ScrollView;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.R;

/** The privacy policy: a plain screen with its text; reachable without login. */
public class UserYinsiActivity extends BaseActivity {

    @Override
    public void initLayout() {
        super.initLayout();
        TextView text = new TextView(this);
        // 16dp of padding in pixels, truncated by the cast: at density 2.75 this gives 44.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        text.setText(text());
        ScrollView scroll = new ScrollView(this);
        scroll.addView(text);
        setContentView(scroll);
    }

    public CharSequence text() {
        return getString(R.string.userYinsi);
    }
}
