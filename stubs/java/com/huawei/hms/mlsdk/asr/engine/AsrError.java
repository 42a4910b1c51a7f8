package com.huawei.hms.mlsdk.asr.engine;

/**
 * Stand-in for com.huawei.hms.mlsdk.asr.engine.AsrError (HMS ML Kit; not served by any registry).
 * The stand-in AsrEngine never makes one.
 */
public class AsrError {
    private int errorCode;
    private Integer subErrorCode;
    private String message;

    public int getErrorCode() {
        return errorCode;
    }

    public Integer getSubErrorCode() {
        return subErrorCode;
    }

    public String getMessage() {
        return message;
    }
}
