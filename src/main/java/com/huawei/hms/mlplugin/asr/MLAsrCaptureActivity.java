/*
 * Runs a speech-capture screen around a speech recognition engine. It turns the engine's state and
 * error callbacks into randomly chosen hint texts, feeds its energy readings to a wave painter,
 * and returns the recognized text to the caller through the activity result under the "result"
 * extra. onCreate builds the painter and the engine config from the launching intent's extras,
 * then creates the engine; the engine's callback drives the rest of the screen. A final result, an
 * error after a one-second delay, a back press and a return after a pause all end the screen.
 * finish() releases the engine and the wave view once, behind the isFinishing guard.
 */
package com.huawei.hms.mlplugin.asr;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.calsatro.xgnyyqsb.R;
import com.huawei.hms.mlplugin.asr.view.EllipsizeTextView;
import com.huawei.hms.mlsdk.asr.engine.AsrEngine;
import com.huawei.hms.mlsdk.asr.engine.AsrEngineConfig;
import com.huawei.hms.mlsdk.asr.engine.AsrError;
import com.huawei.hms.mlsdk.asr.engine.AsrResult;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public class MLAsrCaptureActivity extends BaseActivity {
    private EllipsizeTextView detailsView;

    private AsrEngine asrEngine = null;

    private WavePainter wavePainter;

    /**
     * Set by the first finish() call, so later calls (for example from onResume after a result
     * already finished the screen) neither release resources again nor finish twice.
     */
    private boolean isFinishing = false;

    /**
     * Becomes true in onPause and is never reset; once it is set, the next onResume closes the
     * screen with whatever the engine has recognized so far, because onPause already destroyed the
     * engine.
     */
    private boolean mIsAlreadyPause = false;
    /**
     * 是否已在窗口外触摸
     */
    private boolean isTouchOutSide = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        AsrLogger.debug("AsrProcessor", " onCreate()  -- mIsAlreadyPause:--- " + mIsAlreadyPause);

        // If reading the extras throws, extras stays null, so createWavePainter falls back to the
        // default painter and the config is loaded from null.
        Bundle extras = null;
        try {
            extras = getIntent().getExtras();
        } catch (RuntimeException e) {
            AsrLogger.error("MLAsrCaptureActivity", "RuntimeException e = " + e.getMessage());
        }
        wavePainter = createWavePainter(extras);

        AsrEngineConfig config = new AsrEngineConfig().load(extras);

        overridePendingTransition(R.anim.mlkit_asr_popup_slide_show, R.anim.mlkit_asr_popup_slide_dismiss);

        // The callback's methods write to detailsView, which initView fills, so each UI write
        // checks it for null first.
        asrEngine = new AsrEngine(config, new AsrEngine.Callback() {
            @Override
            public final void onEnergy(double energy, byte[] data, Bundle bundle) {
                // Energy values go straight to the painter chosen in createWavePainter; the audio
                // bytes and the bundle are ignored.
                wavePainter.onEnergy(energy);
            }

            @Override
            public final void onState(int state) {
                // 只对这些状态显示提示语
                if (state == 7 || state == 40 || state == 6 || state == 2 || state == 9 || state == 1) {
                    // getStateText maps each of these codes to a string array; 40 has no case of
                    // its own and falls to the service-unavailable array.
                    final String text = MLAsrCaptureActivity.this.getStateText(state);
                    if (detailsView != null) {
                        detailsView.setEllipsizeText(text);
                    }
                }
            }

            @Override
            public final void onResult(final AsrResult result) {
                // Return code 5 never ends the session: its text is only shown, and only when the
                // config's feature is 11. Any other code is treated as final and closes the
                // screen.
                if (result.getRetCode() == 5) {
                    if (config.getFeature() == 11) {
                        if (detailsView != null) {
                            detailsView.setEllipsizeText(result.getText());
                        }
                    }
                    return;
                }
                if (detailsView != null)
                    detailsView.setEllipsizeText(result.getText());

                final Intent intent = new Intent();
                AsrLogger.info("AsrProcessor", "onResult in capture activity====>" + result.getText());
                // A null text becomes an empty string, so the caller always finds a String under
                // "result".
                intent.putExtra("result", result.getText() == null ? "" : result.getText());
                // Recognition is reported with result code 0, while the error path uses -1, so
                // callers tell the two apart by this code.
                setResult(0, intent);
                finish();
            }

            @Override
            public final void onError(final AsrError error, final String message) {
                final String errorText;
                // Error 11202 shows the no-network text (state 7), 11204 the not-understood text
                // (state 6), and any other code the service-unavailable text through 40.
                if (error.getErrorCode() == 11202) {
                    errorText = getStateText(7);
                } else if (error.getErrorCode() == 11204) {
                    errorText = getStateText(6);
                } else {
                    errorText = getStateText(40);
                }
                if (detailsView != null) {
                    detailsView.setEllipsizeText(errorText);
                }
                final View decorView = MLAsrCaptureActivity.this.getWindow().getDecorView();
                // Finishing waits 1000 ms on the decor view's queue, so the error hint stays
                // visible before the screen closes.
                decorView.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        Intent intent = new Intent();
                        intent.putExtra("result", message == null ? "" : message);
                        AsrLogger.info("AsrProcessor", "onError in capture activity====>" + message);
                        intent.putExtra("errorCode", error.getErrorCode());
                        intent.putExtra("errorMessage", error.getMessage() != null ? error.getMessage() : "");

                        // subErrorCode is added only when present, so callers must check for the
                        // extra before reading it.
                        Integer subErrorCode = error.getSubErrorCode();
                        if (subErrorCode != null) {
                            intent.putExtra("subErrorCode", subErrorCode);
                        }
                        setResult(-1, intent);
                        MLAsrCaptureActivity.this.finish();
                    }
                }, 1000);
            }
        });
        // create() is called only after the callback object is fully built.
        asrEngine.create();
    }

    @Override
    public final int getLayoutId() {
        return R.layout.mlkit_asr_layout_capture_activity;
    }

    @Override
    protected final void initView() {
        super.initView();
        this.detailsView = (EllipsizeTextView) findViewById(R.id.details);
        // The wave view starts rendering as soon as the views are bound.
        waveView.resume();
    }

    private WavePainter createWavePainter(Bundle bundle) {
        // WAVE_PAINTER_CLASS must name a class with a public no-argument constructor; it is loaded
        // by reflection and cast to WavePainter.
        if (bundle != null && bundle.containsKey("WAVE_PAINTER_CLASS")) {
            try {
                try {
                    WavePainter wavePainter1 =
                            (WavePainter) Class.forName(bundle.getString("WAVE_PAINTER_CLASS")).newInstance();
                    if (wavePainter1 != null) {
                        return wavePainter1;
                    }
                } catch (RuntimeException e) {
                    AsrLogger.error("MLAsrCaptureActivity", "RuntimeException e = " + e.getMessage());
                } catch (Exception e) {
                    AsrLogger.error("MLAsrCaptureActivity", "Exception e = " + e.getMessage());
                }
            } catch (Throwable e) {
                new DefaultWavePainter(waveView);
                throw e;
            }
        }
        return new DefaultWavePainter(waveView);
    }

    /**
     * Picks a random entry from the string array for a state code, so a repeated state can show
     * varied wording. Codes without a case, such as 40, use the service-unavailable array.
     */
    private String getStateText(int i) {
        String[] stateTexts;
        switch (i) {
            case 2:
                stateTexts = getResources().getStringArray(R.array.state_nosound);
                break;
            case 1:
                stateTexts = getResources().getStringArray(R.array.state_listening);
                break;
            case 6:
                stateTexts = getResources().getStringArray(R.array.state_nounderstand);
                break;
            case 9:
                stateTexts = getResources().getStringArray(R.array.state_waiting);
                break;
            case 7:
                stateTexts = getResources().getStringArray(R.array.state_nonetwork);
                break;
            default:
                stateTexts = getResources().getStringArray(R.array.state_service_unavailable);
                break;
        }
        int nextInt = 0;
        // A missing or empty array yields null, which callers then pass to setEllipsizeText.
        if (stateTexts == null) {
            return null;
        }
        if (stateTexts.length == 0) {
            return null;
        }
        try {
            SecureRandom secureRandom;

            // From API 26 (O) the strong SecureRandom is used, otherwise SHA1PRNG. If the
            // algorithm is missing, nextInt stays 0 and the first entry is returned; an array of 3
            // entries otherwise gives an index from 0 to 2.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                secureRandom = SecureRandom.getInstanceStrong();
            } else {
                secureRandom = SecureRandom.getInstance("SHA1PRNG");
            }
            nextInt = secureRandom.nextInt(stateTexts.length);
        } catch (NoSuchAlgorithmException e) {
            Log.i("AsrProcessor", "e : " + e.getMessage());
        }
        return stateTexts[nextInt];
    }

    @Override
    protected void onStart() {
        super.onStart();
        Log.i("AsrProcessor", "plugin ui start");
    }

    @Override
    protected void onResume() {
        super.onResume();
        AsrLogger.debug("AsrProcessor", " onResume()  -- mIsAlreadyPause:--- " + mIsAlreadyPause);
        // Coming back after any pause ends the screen, because onPause destroyed the engine; the
        // text recognized so far is returned with code 0.
        if (mIsAlreadyPause) {
            Intent intent = new Intent();
            intent.putExtra("result", asrEngine.getAsrResult());
            setResult(0, intent);
            AsrLogger.debug("AsrProcessor", " onResume()");
            finish();
        } else {
            Log.i("AsrProcessor", "plugin ui resume");
        }
    }

    @Override
    protected void onPause() {
        // The flag is set before the engine is destroyed, so the next onResume knows recognition
        // cannot continue.
        mIsAlreadyPause = true;
        AsrLogger.info("AsrProcessor", "plugin ui onPause()");
        if (asrEngine != null) {
            asrEngine.destroy();
        }
        super.onPause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        AsrLogger.debug("AsrProcessor", "event type is" + event.getAction());

        // 超出判定范围
        final int x = (int) event.getX();
        final int y = (int) event.getY();

        // A touch counts as outside only when it lies more than the window touch slop beyond the
        // decor view; with a slop of 16 px, x = -10 is still inside while x = -20 is outside.
        final int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
        View decorView = getWindow().getDecorView();
        boolean mIsOutOfBounds = (x < -slop) || (y < -slop)
                || (x > (decorView.getWidth() + slop))
                || (y > (decorView.getHeight() + slop));

        // isTouchOutSide lets only the first outside touch store the engine's current text as the
        // result. This method does not finish the activity itself and passes every event to the
        // superclass.
        if (mIsOutOfBounds && !isTouchOutSide) {
            isTouchOutSide = true;

            // 0, 1 and 2 are MotionEvent's down, up and move actions; these branches only log.
            switch (event.getAction()) {
                case 0:
                    AsrLogger.debug("AsrProcessor", "按住");
                    break;
                case 1:
                    AsrLogger.debug("AsrProcessor", "抬起");
                    break;
                case 2:
                    AsrLogger.debug("AsrProcessor", "移动");
                    break;
            }

            String log = "===================================================================isOutOfBounds";
            AsrLogger.info("MLAsrCaptureActivity", log);

            AsrLogger.info("AsrProcessor", "onTouchOutside,result===" + asrEngine.getAsrResult());
            Intent intent = new Intent();
            intent.putExtra("result", asrEngine.getAsrResult());
            setResult(0, intent);
        }
        AsrLogger.info("MLAsrCaptureActivity", "==================================================================isInsideBounds");
        return super.onTouchEvent(event);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        AsrLogger.debug("AsrProcessor", "onBackPressed");
        Intent intent = new Intent();
        // The partial text is set as the result before super.onBackPressed closes the activity.
        intent.putExtra("result", asrEngine.getAsrResult());
        setResult(0, intent);
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        Log.i("AsrProcessor", "plugin ui onDestroy");
        super.onDestroy();
        // Releasing here also covers a destroy that did not go through finish().
        releaseResources();
    }

    /**
     * Shared by finish() and onDestroy, so it can run more than once in a lifecycle, including
     * after onPause has already destroyed the engine.
     */
    private void releaseResources() {
        // 销毁asr资源，释放录音等设备
        if (asrEngine != null) {
            asrEngine.destroy();
        }
        if (waveView != null) {
            waveView.pause();
        }
    }

    @Override
    public void finish() {
        Log.i("AsrProcessor", "plugin ui finish() ");
        // The guard makes finish idempotent; the result callback, onResume and the delayed error
        // runnable can each call it.
        if (!isFinishing) {
            isFinishing = true;
            releaseResources();
            super.finish();
            // The same slide animations as in onCreate are applied on exit.
            overridePendingTransition(R.anim.mlkit_asr_popup_slide_show, R.anim.mlkit_asr_popup_slide_dismiss);
        }
    }
}
