/*
 * Click handler that asks the activity for the record-audio permission with request code 1,
 * handing the answer to a RecordPermissionCallback that checks that code.
 */
package com.calsatro.xgnyyqsb.kewen;

import android.view.View;

public class KewenList4Activity$5 implements View.OnClickListener {
    public final KewenList4Activity activity;

    public KewenList4Activity$5(KewenList4Activity kewenList4Activity) {
        this.activity = kewenList4Activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.requestPermissions(1, new RecordPermissionCallback(this), "android.permission.RECORD_AUDIO");
    }
}
