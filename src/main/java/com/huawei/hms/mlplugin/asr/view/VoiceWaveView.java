/*
 * Draws an animated voice wave: 150 stacked sine curves across the view, whose height follows a
 * volume level and whose phase moves with time. The base class's render thread calls
 * drawBackground and drawFrame. drawFrame sizes its sample arrays from the canvas in initSamples
 * when needed, eases the shown volume toward the target set by setVolume, and strokes every path
 * with a horizontal gradient. resume resets the sizing so the next frame re-measures, and pause
 * stops drawFrame and paints one cleared frame.
 */
package com.huawei.hms.mlplugin.asr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.calsatro.xgnyyqsb.R;
import com.huawei.hms.mlplugin.asr.AsrLogger;

import java.util.ArrayList;
import java.util.List;

public class VoiceWaveView extends RenderView {
    /**
     * -1 is opaque white as an ARGB int; 0 makes the background cleared rather than filled.
     */
    private int backgroundColor = -1;
    /**
     * Keyed by the normalized x times 1000 as an int. normalizedX depends only on samplingSize, so
     * entries stay valid after a width change.
     */
    private SparseArray<Double> attenuationCache = new SparseArray<>();
    private boolean transparentBackground = false;
    /**
     * Pixel x of each of the samplingSize + 1 sample points, from 0 to the view width.
     */
    private float[] sampleX;
    /**
     * The same points mapped to [-2, 2], used as the wave's input and for attenuation.
     */
    private float[] normalizedX;
    /**
     * Per-frame volume step and change threshold, equal to sensibility * 0.35. It is 0 until the
     * first initSamples, so setVolume accepts any change before then.
     */
    private float volumeTolerance;
    /**
     * The volume actually drawn, eased toward volume each frame.
     */
    private float currentVolume = 0.0f;
    private float amplitudeScale;
    private int centerY;

    private boolean transitionDone = false;

    private int transitionProgress = 0;

    private boolean transitionActive = false;

    private int colorStart = Color.parseColor("#FB832E");

    private int colorMiddle = Color.parseColor("#AC73FB");

    private int colorEnd = Color.parseColor("#43DAEE");

    private final Paint paint = new Paint();
    private float moveSpeed;
    private int sensibility;

    /**
     * initPaths fills this with 150 paths, and drawFrame draws each of them every frame.
     */
    private List<Path> paths = new ArrayList<>();

    /**
     * Target level, capped at 35 by clampVolume; setVolume lifts it to at least 1.
     */
    private int volume = 12;

    private int samplingSize;
    private int viewHeight;
    private int viewWidth;
    private int lineWidth;

    public VoiceWaveView(Context context) {
        this(context, null);
    }

    public VoiceWaveView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public VoiceWaveView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initPaths();
        TypedArray attributes = getContext().obtainStyledAttributes(attributeSet, R.styleable.mlkitAsrWaveView);
        // Defaults when attributes are absent: white background, 64 samples, move speed 500 and
        // sensibility 5.
        this.backgroundColor = attributes.getColor(R.styleable.mlkitAsrWaveView_wlvBackgroundColor, -1);
        this.samplingSize = attributes.getInt(R.styleable.mlkitAsrWaveView_wlvSamplingSize, 64);
        this.lineWidth =
                (int) getResources().getDimension(R.dimen.mlkit_asr_wave_line_width);
        this.moveSpeed = attributes.getFloat(R.styleable.mlkitAsrWaveView_wlvMoveSpeed, 500.0f);
        this.sensibility = attributes.getInt(R.styleable.mlkitAsrWaveView_wlvSensibility, 5);
        this.transparentBackground = this.backgroundColor == 0;
        attributes.recycle();
        clampVolume();
        clampSensibility();
        setZOrderOnTop(true);
        SurfaceHolder holder = getHolder();
        if (holder != null) {
            // -3 is PixelFormat.TRANSLUCENT; together with setZOrderOnTop it lets what lies behind
            // the surface show through where the background is cleared.
            holder.setFormat(-3);
        }
    }

    private void initPaths() {
        this.paint.setDither(true);
        this.paint.setAntiAlias(true);
        for (int i = 0; i < 150; i++) {
            this.paths.add(new Path());
        }
    }

    @Override
    protected final void drawBackground(Canvas canvas) {
        if (canvas == null) {
            AsrLogger.error("VoiceWaveView", "doDrawBackground(); canvas is null");
        } else if (this.transparentBackground) {
            // CLEAR mode erases the previous frame to fully transparent pixels instead of painting
            // a color.
            canvas.drawColor(this.backgroundColor, PorterDuff.Mode.CLEAR);
        } else {
            canvas.drawColor(this.backgroundColor);
        }
    }

    private boolean isDataMissing() {
        return this.sampleX == null || this.normalizedX == null;
    }

    @Override
    protected final void drawFrame(Canvas canvas, long elapsedMillis) {
        // The phase below is (halfCycles % 2) times π, so one full cycle takes 2 * moveSpeed ms;
        // with the default 500 that is 1000 ms.
        float halfCycles = ((float) elapsedMillis) / this.moveSpeed;
        // Re-measuring on a width change keeps the samples spanning the canvas after a resize.
        if (isDataMissing() || this.viewWidth != getWidth()) {
            initSamples(canvas);
        }
        boolean drawWaves = true;
        if (!this.transitionDone && this.transitionActive) {
            this.paths.get(0).moveTo(0.0f, (float) this.centerY);
            this.paths.get(1).moveTo((float) this.viewWidth, (float) this.centerY);
            for (int i = 1; i <= this.samplingSize; i++) {
                float reach = ((((float) i) * 1.0f) * ((float) this.transitionProgress)) / ((float) this.samplingSize);
                this.paths.get(0).lineTo(reach, (float) this.centerY);
                this.paths.get(1).lineTo(((float) this.viewWidth) - reach, (float) this.centerY);
            }
            this.paths.get(0).moveTo(((float) this.viewWidth) / 2.0f, (float) this.centerY);
            this.paths.get(1).moveTo(((float) this.viewWidth) / 2.0f, (float) this.centerY);
            this.transitionProgress += this.viewWidth / 60;
            canvas.drawPath(this.paths.get(0), this.paint);
            canvas.drawPath(this.paths.get(1), this.paint);
            if (this.transitionProgress > this.viewWidth / 2) {
                this.transitionDone = true;
            } else {
                drawWaves = false;
            }
        }
        if (drawWaves) {
            resetPaths();
            // Eases by one volumeTolerance per frame and snaps when within it. With tolerance
            // 1.75, target 12 and a start of 0, the values are 1.75, 3.5 ... 10.5, then it snaps
            // to 12 on the seventh frame.
            if (this.currentVolume < ((float) this.volume) - this.volumeTolerance) {
                this.currentVolume += this.volumeTolerance;
            } else if (this.currentVolume > ((float) this.volume) + this.volumeTolerance) {
                // When falling, a value below twice the tolerance is set to twice the tolerance
                // instead of being stepped down by it.
                if (this.currentVolume < this.volumeTolerance * 2.0f) {
                    this.currentVolume = this.volumeTolerance * 2.0f;
                } else {
                    this.currentVolume -= this.volumeTolerance;
                }
            } else {
                this.currentVolume = (float) this.volume;
            }
            for (int sample = 0; sample <= this.samplingSize; sample++) {
                float[] xs = this.sampleX;
                float[] nxs = this.normalizedX;
                // initSamples leaves the arrays null when the width, height or samplingSize is 0,
                // so the frame is dropped after the background.
                if (xs == null || nxs == null) {
                    initSamples(canvas);
                    xs = this.sampleX;
                    nxs = this.normalizedX;
                    if (xs == null || nxs == null) {
                        return;
                    }
                }
                float sampleXPos = xs[sample];
                for (int pathIndex = 0; pathIndex < this.paths.size(); pathIndex++) {
                    double scale = this.amplitudeScale;
                    float x = nxs[sample];
                    int cacheKey = (int) (1000.0f * x);
                    float phase = halfCycles % 2.0f;
                    double wave;
                    // Paths 0–30 use amplitude 0.04*d with d = pathIndex. The rest use 0.03*d with
                    // d = pathIndex - 90, so d runs from -59 to 59 and the curves on either side
                    // of path 90 have opposite sign. Each path is also shifted by -0.01*d*π, which
                    // spreads the lines vertically.
                    if (pathIndex <= 30) {
                        double d = pathIndex;
                        wave = 0.04d * d * Math.sin(x * 3.7699111843077517d + phase * 3.141592653589793d
                                + 0.005d * d * 3.141592653589793d + 3.7699111843077517d) - d * 0.01d * 3.141592653589793d;
                    } else {
                        double d = pathIndex - 90;
                        wave = 0.03d * d * Math.sin(x * 3.141592653589793d + phase * 3.141592653589793d
                                + 0.005d * d * 3.141592653589793d) - d * 0.01d * 3.141592653589793d;
                    }
                    // 衰减系数按采样位置缓存
                    double attenuation;
                    if (this.attenuationCache.indexOfKey(cacheKey) >= 0) {
                        attenuation = this.attenuationCache.get(cacheKey).doubleValue();
                    } else {
                        // 4 / (x² + 4) is 1 at the center (x = 0) and 0.5 at both edges (x = ±2),
                        // which narrows the wave toward the sides; x = -1 gives 0.8.
                        attenuation = 4.0d / (Math.pow(x, 2.0d) + 4.0d);
                        this.attenuationCache.put(cacheKey, attenuation);
                    }
                    // Scaled by a third of the view height, the eased volume and 0.02; at volume
                    // 12, wave * attenuation is multiplied by height/3 * 0.24.
                    float yOffset = (float) (scale * (wave * attenuation)) * this.currentVolume * 0.02f;
                    this.paths.get(pathIndex).lineTo(sampleXPos, ((float) this.centerY) + yOffset);
                }
            }
            for (int i = 0; i < this.paths.size(); i++) {
                // Moving each path to the right edge ends its subpath there.
                this.paths.get(i).moveTo((float) this.viewWidth, (float) this.centerY);
            }
            // Built each frame from getWidth(). The ends fade from white at 0.5% and 99.5% into
            // the start, middle and end colors at 10%, 50% and 90%.
            LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, (float) getWidth(), 0.0f, 
                                                               new int[]{-1, this.colorStart, this.colorMiddle, this.colorEnd, -1}, 
                                                               new float[]{0.005f, 0.1f, 0.5f, 0.9f, 0.995f}, 
                                                               Shader.TileMode.CLAMP);
            this.paint.setStrokeWidth((float) this.lineWidth);
            this.paint.setShader(linearGradient);
            for (int i = 0; i < this.paths.size(); i++) {
                // Alpha rises with path index as (int)(i * 0.2): paths 0–4 get 0 and are
                // invisible, and path 149 gets 29 out of 255.
                this.paint.setAlpha((int) (((double) i) * 0.2d));
                canvas.drawPath(this.paths.get(i), this.paint);
            }
        }
    }

    private void clampVolume() {
        // 35 matches getMaxVolume.
        if (this.volume > 35) {
            this.volume = 35;
        }
    }

    private void clampSensibility() {
        // Keeps sensibility within 1 to 10, so volumeTolerance ranges from 0.35 to 3.5.
        if (this.sensibility > 10) {
            this.sensibility = 10;
        }
        if (this.sensibility <= 0) {
            this.sensibility = 1;
        }
    }

    private void resetPaths() {
        for (int i = 0; i < this.paths.size(); i++) {
            // rewind clears the geometry but keeps the path's internal storage for reuse on the
            // next frame.
            this.paths.get(i).rewind();
            this.paths.get(i).moveTo(0.0f, (float) this.centerY);
        }
    }

    @Override
    public final void resume() {
        this.transitionProgress = 0;
        this.transitionDone = false;
        // Nulling sampleX forces initSamples on the next frame, which picks up a new size or
        // sensibility.
        this.sampleX = null;
        super.resume();
    }

    @Override
    public final void pause() {
        // After disabling drawFrame, this draws one frame of plain background and rewound paths
        // from the calling thread, which wipes the wave.
        super.pause();
        Canvas canvas = null;
        try {
            canvas = getHolder().lockCanvas(null);
            if (canvas != null) {
                canvas.drawColor(this.backgroundColor);
                resetPaths();
                for (int i = 0; i < this.paths.size(); i++) {
                    canvas.drawPath(this.paths.get(i), this.paint);
                }
            } else {
                AsrLogger.error("VoiceWaveView", "clearDraw(), canvas is null");
            }
        } catch (RuntimeException e) {
            AsrLogger.error("VoiceWaveView", "RuntimeException e = " + e.getMessage());
        } catch (Exception e) {
            AsrLogger.error("VoiceWaveView", "Exception e = " + e.getMessage());
        } finally {
            if (canvas != null) {
                // The canvas is posted in finally, so the surface is not left locked after an
                // exception.
                getHolder().unlockCanvasAndPost(canvas);
            }
        }
    }

    private void initSamples(Canvas canvas) {
        this.viewWidth = canvas.getWidth();
        this.viewHeight = canvas.getHeight();
        if (!(this.viewWidth == 0 || this.viewHeight == 0 || this.samplingSize == 0)) {
            // For 640 x 300 with 64 samples: centerY is 150, amplitudeScale is 100 and step is 10,
            // so sampleX is 0, 10 ... 640 (65 points) and normalizedX is 4i/64 - 2, from -2 to 2.
            this.centerY = this.viewHeight >> 1;
            this.amplitudeScale = ((float) this.viewHeight) / 3.0f;
            this.volumeTolerance = ((float) this.sensibility) * 0.35f;
            this.sampleX = new float[(this.samplingSize + 1)];
            this.normalizedX = new float[(this.samplingSize + 1)];
            float step = ((float) this.viewWidth) / ((float) this.samplingSize);
            for (int i = 0; i <= this.samplingSize; i++) {
                float x = ((float) i) * step;
                this.sampleX[i] = x;
                this.normalizedX[i] = ((x / ((float) this.viewWidth)) * 4.0f) - 2.0f;
            }
            this.paint.setStyle(Paint.Style.STROKE);
        }
    }

    public void setMoveSpeed(float moveSpeed) {
        // Larger values slow the wave; the new speed applies from the next frame.
        this.moveSpeed = moveSpeed;
    }

    public int getMaxVolume() {
        return 35;
    }

    public void setVolume(int volume) {
        // Non-positive input becomes 1. A new level is taken only when it differs from the current
        // target by more than volumeTolerance; with tolerance 1.75 and target 12, 13 is ignored
        // and 14 is accepted.
        if (volume <= 0) {
            volume = 1;
        }
        if (((float) Math.abs(this.volume - volume)) > this.volumeTolerance) {
            this.volume = volume;
            clampVolume();
        }
    }

    public void setBackGroundColor(int color) {
        this.backgroundColor = color;
        // 0 switches drawBackground to clearing the surface.
        this.transparentBackground = color == 0;
    }

    public void setSensibility(int sensibility) {
        // volumeTolerance is derived from sensibility only in initSamples, so the change takes
        // effect after the next re-measure, such as a resume or a width change.
        this.sensibility = sensibility;
        clampSensibility();
    }
}
