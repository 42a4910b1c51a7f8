package com.huawei.hms.mlplugin.asr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The speech capture dialog runs on the stand-in engine, which hears nothing. */
@RunWith(RobolectricTestRunner.class)
public class MLAsrCaptureActivityTest {
    @Test
    public void backingOutReturnsAnEmptyResult() {
        MLAsrCaptureActivity capture = Robolectric.buildActivity(MLAsrCaptureActivity.class).setup().get();
        capture.onBackPressed();

        assertTrue(capture.isFinishing());
        assertEquals(0, shadowOf(capture).getResultCode());
        assertEquals("", shadowOf(capture).getResultIntent().getStringExtra("result"));
    }
}
