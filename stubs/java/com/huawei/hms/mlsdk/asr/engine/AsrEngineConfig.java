package com.huawei.hms.mlsdk.asr.engine;

import android.os.Bundle;

/**
 * Stand-in for com.huawei.hms.mlsdk.asr.engine.AsrEngineConfig (HMS ML Kit; not served by any
 * registry): keeps the "FEATURE" extra of the capture intent.
 */
public class AsrEngineConfig {
    private int feature;

    public AsrEngineConfig load(Bundle extras) {
        if (extras != null) {
            feature = extras.getInt("FEATURE");
        }
        return this;
    }

    public int getFeature() {
        return feature;
    }
}
