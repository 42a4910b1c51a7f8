package com.huawei.hms.mlsdk.asr.engine;

/**
 * Stand-in for com.huawei.hms.mlsdk.asr.engine.AsrResult (HMS ML Kit; not served by any registry).
 * The stand-in AsrEngine never makes one.
 */
public class AsrResult {
    private String text;
    private int retCode;

    public String getText() {
        return text;
    }

    public int getRetCode() {
        return retCode;
    }
}
