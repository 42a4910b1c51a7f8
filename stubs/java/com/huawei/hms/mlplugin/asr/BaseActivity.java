package com.huawei.hms.mlplugin.asr;

import android.app.Activity;
import android.os.Bundle;

import com.calsatro.xgnyyqsb.R;
import com.huawei.hms.mlplugin.asr.view.VoiceWaveView;

/**
 * Stand-in for the HMS ASR plugin's own com.huawei.hms.mlplugin.asr.BaseActivity (not served by any
 * registry): shows the subclass's layout, then initView() finds the wave view in it.
 */
public abstract class BaseActivity extends Activity {
    protected VoiceWaveView waveView;

    public abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(getLayoutId());
        initView();
    }

    protected void initView() {
        waveView = findViewById(R.id.wave_view);
    }
}
