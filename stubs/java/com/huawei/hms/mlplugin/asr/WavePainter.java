package com.huawei.hms.mlplugin.asr;

/**
 * Stand-in for the HMS ASR plugin's own com.huawei.hms.mlplugin.asr.WavePainter (not served by any
 * registry): what draws the voice energy the engine reports.
 */
public interface WavePainter {
    void onEnergy(double energy);
}
