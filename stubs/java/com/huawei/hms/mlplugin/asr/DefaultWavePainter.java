package com.huawei.hms.mlplugin.asr;

import com.huawei.hms.mlplugin.asr.view.VoiceWaveView;

/**
 * Stand-in for the HMS ASR plugin's own com.huawei.hms.mlplugin.asr.DefaultWavePainter (not served
 * by any registry): the reported energy becomes the wave view's volume.
 */
public class DefaultWavePainter implements WavePainter {
    private final VoiceWaveView waveView;

    public DefaultWavePainter(VoiceWaveView waveView) {
        this.waveView = waveView;
    }

    @Override
    public void onEnergy(double energy) {
        if (waveView != null) {
            waveView.setVolume((int) energy);
        }
    }
}
