package com.huawei.hms.mlsdk.asr.engine;

import android.os.Bundle;

/**
 * Stand-in for com.huawei.hms.mlsdk.asr.engine.AsrEngine (HMS ML Kit speech recognition, a device
 * service not served by any registry). There is no speech service here: create() starts nothing, the
 * Callback is never called, and getAsrResult() reports no result.
 */
public class AsrEngine {
    public AsrEngine(AsrEngineConfig config, Callback callback) {
    }

    public void create() {
    }

    public String getAsrResult() {
        return "";
    }

    public void destroy() {
    }

    public interface Callback {
        void onEnergy(double energy, byte[] data, Bundle bundle);

        void onState(int state);

        void onResult(AsrResult result);

        void onError(AsrError error, String message);
    }
}
