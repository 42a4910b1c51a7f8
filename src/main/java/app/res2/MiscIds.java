/*
 * Resource ids as mutable statics: fourteen distinct 0x7f05 literals with motion-style names, then
 * six values read from R.color.
 */
package app.res2;

import com.calsatro.xgnyyqsb.R;

public abstract class MiscIds {
    public static int miscAlpha = 0x7f0500f1;
    public static int miscFade = 0x7f050039;
    public static int miscSlide = 0x7f050023;
    public static int miscScale = 0x7f050072;
    public static int miscRotate = 0x7f050077;
    public static int miscSpin = 0x7f05003a;
    public static int miscPulse = 0x7f0500ef;
    public static int miscShake = 0x7f0500f0;
    public static int miscWobble = 0x7f05007a;
    public static int miscFlip = 0x7f05003f;
    public static int miscZoom = 0x7f05006e;
    public static int miscBlink = 0x7f050078;
    public static int miscEase = 0x7f050041;
    public static int miscGlow = 0x7f05003d;
    /**
     * Each color field copies the R.color entry of the same name at class initialization, so it
     * follows the generated id, unlike the hard-coded literals above.
     */
    public static int darkcyan = R.color.darkcyan;
    public static int darkgray = R.color.darkgray;
    public static int deepskyblue = R.color.deepskyblue;
    public static int dodgerblue = R.color.dodgerblue;
    public static int gray = R.color.gray;
    public static int white = R.color.white;
}
