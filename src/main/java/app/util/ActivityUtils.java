/*
 * Static helpers for an Android app: they split titles into name and number parts, open this app's
 * page in a market chosen by device brand, hash and HMAC-sign request parameters, derive device
 * and install identifiers, draw bitmaps and convert raw PCM audio to WAV. marketCode drives both
 * openAppMarket and gotoAppDetail, and startMarketIntent is their shared launcher whose boolean
 * result lets a caller fall back to the next market. The identifier helpers share two static
 * caches, cachedDeviceId and uuid, filled on first use: getUniqueId hashes getOrCreateUuid (kept
 * through UuidStore) together with getSalt (built from getDeviceFingerprint). buildSignedQuery,
 * getAppSignatureMd5 and getOrCreateUuid read MyApplication, so that application object must exist
 * before they run. The one-line methods at the end forward to earlier methods under other names.
 */
package app.util;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import app.toast.ToastHelper;

import com.calsatro.xgnyyqsb.application.MyApplication;

import androidx.core.content.ContextCompat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Declared abstract and holds only static members, so callers use it through the class name and
 * never through an instance.
 */
public abstract class ActivityUtils {

    // Splits a title into [name, number token, rest] when the 2nd, 3rd or 4th word is a number token.
    public static ArrayList splitTitle(String title) {
        // Two passes of replacing double spaces collapse a run of up to four spaces into one. A
        // run of five becomes three spaces and then two, so splitting still yields an empty word.
        String onceCollapsed = title.replace("  ", " ");
        String collapsed = onceCollapsed.replace("  ", " ");
        ArrayList parts = new ArrayList();
        // Only positions 1, 2 and 3 are tried, in that order, and the first number token found
        // decides the split. "Harry Potter 2 Chamber" gives ["Harry Potter", "2", "Chamber"]. When
        // nothing matches, the one entry is the original, uncollapsed title.
        String[] words = collapsed.split(" ");
        // String.split drops trailing empty strings, so "Title " and "Title" both give one word
        // and the whole title is returned unchanged.
        if (words.length <= 1) {
            parts.add(title);
        } else if (words.length == 2) {
            if (isNumberToken(words[1])) {
                parts.add(words[0]);
                parts.add(words[1]);
            } else {
                parts.add(title);
            }
        } else if (isNumberToken(words[1])) {
            parts.add(words[0]);
            parts.add(words[1]);
            StringBuilder rest = new StringBuilder();
            for (int i = 2; i < words.length; i++) {
                rest.append(words[i]);
                rest.append(" ");
            }
            parts.add(rest.toString().trim());
        } else if (words.length == 3) {
            if (isNumberToken(words[2])) {
                parts.add(words[0] + " " + words[1]);
                parts.add(words[2]);
            } else {
                parts.add(title);
            }
        } else if (isNumberToken(words[2])) {
            parts.add(words[0] + " " + words[1]);
            parts.add(words[2]);
            StringBuilder rest = new StringBuilder();
            for (int i = 3; i < words.length; i++) {
                rest.append(words[i]);
                rest.append(" ");
            }
            parts.add(rest.toString().trim());
        } else if (words.length == 4) {
            if (isNumberToken(words[3])) {
                parts.add(words[0] + " " + words[1] + " " + words[2]);
                parts.add(words[3]);
            } else {
                parts.add(title);
            }
        } else if (isNumberToken(words[3])) {
            parts.add(words[0] + " " + words[1] + " " + words[2]);
            parts.add(words[3]);
            StringBuilder rest = new StringBuilder();
            for (int i = 4; i < words.length; i++) {
                rest.append(words[i]);
                rest.append(" ");
            }
            parts.add(rest.toString().trim());
        } else {
            parts.add(title);
        }
        return parts;
    }

    /**
     * True only for a non-null activity that is neither finishing nor destroyed, which makes it a
     * guard before touching that activity's windows or views.
     */
    public static boolean isActivityAlive(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (activity.isFinishing()) {
            return false;
        }
        return !activity.isDestroyed();
    }

    public static void openAppMarket(Activity activity) {
        String marketCode = marketCode();
        if (marketCode.equals("A")) {
            try {
                // An explicit action on a fixed package; if that package or action is missing,
                // startActivity throws and the catch shows the toast.
                Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                intent.setPackage("com.huawei.appmarket");
                intent.putExtra("APP_PACKAGENAME", "com.calsatro.xgnyyqsb");
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastHelper.showShort("您的手机没有安装华为应用市场");
                e.printStackTrace();
            }
        } else if (marketCode.equals("L")) {
            try {
                // A custom URI scheme with no package set, so any installed app that registers
                // this scheme may handle it.
                Uri uri = Uri.parse("honormarket://details?id=com.calsatro.xgnyyqsb");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastHelper.showShort("您的手机没有安装荣耀应用市场");
                e.printStackTrace();
            }
        } else if (marketCode.equals("B")) {
            // getVersionCode returns -1 for a package that is not installed, so a missing market
            // never reaches the minimum version and the next candidate is tried.
            if (getVersionCode(activity, "com.heytap.market") >= 84000) {
                startMarketIntent(activity, Uri.parse("oaps://mk/developer/comment?pkg=com.calsatro.xgnyyqsb"), "com.heytap.market");
                return;
            }
            if (getVersionCode(activity, "com.oppo.market") >= 84000) {
                startMarketIntent(activity, Uri.parse("oaps://mk/developer/comment?pkg=com.calsatro.xgnyyqsb"), "com.oppo.market");
                return;
            }
            try {
                Uri uri = Uri.parse("market://details?id=com.calsatro.xgnyyqsb");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastHelper.showShort("您的手机没有安装Android应用市场");
                e.printStackTrace();
            }
        } else if (marketCode.equals("C")) {
            try {
                Uri uri = Uri.parse("market://details?id=com.calsatro.xgnyyqsb&th_name=need_comment");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // setPackage limits resolution to one app; if it is absent, startActivity throws
                // ActivityNotFoundException, which the catch below handles.
                intent.setPackage("com.bbk.appstore");
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastHelper.showShort("您的手机没有安装Vivo应用市场");
                e.printStackTrace();
            }
        } else if (marketCode.equals("D")) {
            try {
                Uri uri = Uri.parse("mimarket://comments?id=com.calsatro.xgnyyqsb");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // With BROWSABLE added, only activities whose intent filter declares that category
                // can match.
                intent.addCategory("android.intent.category.BROWSABLE");
                intent.setPackage("com.xiaomi.market");
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastHelper.showShort("您的手机没有安装小米应用市场");
                e.printStackTrace();
            }
        } else {
            try {
                Uri uri = Uri.parse("market://details?id=com.calsatro.xgnyyqsb");
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception e) {
                ToastHelper.showShort("您的手机没有安装Android应用市场");
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a VIEW intent with the DEFAULT category, limited to packageName and carrying uri as
     * data. The toast on failure has the same text whichever package was passed in.
     */
    public static boolean startMarketIntent(Context context, Uri uri, String packageName) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.addCategory("android.intent.category.DEFAULT");
            intent.setPackage(packageName);
            intent.setData(uri);
            // FLAG_ACTIVITY_NEW_TASK is required when the context is not an
            // Activity. On any failure a toast is shown and false is returned, which lets callers
            // try the next market.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            ToastHelper.showShort("您的手机没有安装Oppo应用市场");
            e.printStackTrace();
            return false;
        }
    }

    // Random string of lowercase letters and digits.
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder();
        Random random = new Random();
        for (int i = 0; i < length; i++) {
            // Each character is a coin flip between a letter and a digit. (char)(97 + 0..25)
            // covers 'a' to 'z', and a digit is appended as its decimal text. A length of 0 or
            // less gives an empty string.
            if (random.nextInt(2) % 2 == 0) {
                sb.append((char) (random.nextInt(26) + 97));
            } else {
                sb.append(random.nextInt(10));
            }
        }
        return sb.toString();
    }

    /**
     * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or an empty string for null
     * or empty input or for any exception.
     */
    public static String md5(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        try {
            MessageDigest instance = MessageDigest.getInstance("MD5");
            instance.update(str.getBytes("UTF-8"));
            byte[] digest = instance.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // %02X pads each byte to two uppercase digits, and the whole string is lowercased
                // after the loop.
                sb.append(String.format("%02X", new Object[]{Byte.valueOf(b)}));
            }
            return sb.toString().toLowerCase();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * HMAC-SHA1 over data's UTF-8 bytes, keyed with key's UTF-8 bytes. The 20-byte MAC encodes to
     * 28 Base64 characters before any URL encoding. A null key or data throws.
     */
    public static String signHmac(String data, String key, int mode) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyBytes, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(secretKeySpec);
        byte[] hmac = mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
        // Base64 flag 0 is DEFAULT, which inserts line breaks, so they are stripped. With mode == 1
        // the result is also URL-encoded, so '+', '/' and '=' stay intact inside a query string.
        return mode == 1 ? URLEncoder.encode(Base64.encodeToString(hmac, 0).replaceAll("[\r\n]", ""), "UTF-8") : Base64.encodeToString(hmac, 0).replaceAll("[\r\n]", "");
    }

    // Sorts the parameters, appends the app signature and signs them; with mode == 1 returns a full query string.
    public static String buildSignedQuery(Map map, int mode) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException {
        // A TreeMap orders entries by key, so the signed text does not depend on the input map's
        // iteration order. Keys must be non-null Strings and values Strings, or the constructor or
        // the casts throw.
        TreeMap treeMap = new TreeMap(map);
        StringBuilder sb = new StringBuilder();
        for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // The signal entry and empty values are left out, so an earlier signature is never
            // signed again. A null value throws here.
            if (!key.equals("signal") && !value.equals("")) {
                sb.append(key);
                sb.append("=");
                sb.append(value);
                sb.append("&");
            }
        }
        // Every kept pair ends with '&', so appending appsignature= joins cleanly: {b=2, a=1}
        // gives the text "a=1&b=2&appsignature=<md5>".
        String query = sb.toString();
        String signedText = query + "appsignature=" + getAppSignatureMd5();
        if (mode == 1) {
            StringBuilder url = new StringBuilder();
            // In the URL form, the appsignature pair takes part in the signature but is not placed
            // in the returned query.
            url.append('?');
            url.append(query);
            url.append("&signal=");
            url.append(signHmac(signedText, MyApplication.signKey, mode));
            return url.toString();
        }
        // Any mode other than 1 returns only the Base64 signature, without URL encoding.
        return signHmac(signedText, MyApplication.signKey, mode);
    }

    /**
     * MD5 of the first signing certificate of the fixed package, as lowercase hex from bytesToHex.
     * If getSignatures returns null, the indexing inside the try throws and an empty string is
     * returned.
     */
    public static String getAppSignatureMd5() {
        Signature[] signatures = getSignatures(MyApplication.getApp().getApplicationContext(), "com.calsatro.xgnyyqsb");
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(signatures[0].toByteArray());
            return bytesToHex(messageDigest.digest());
        } catch (Exception unused) {
            return "";
        }
    }

    public static String getMarketCodeOrEmpty() {
        return TextUtils.isEmpty("") ? marketCode() : "";
    }

    // Maps the device brand (or, failing that, the model) to an app market code.
    public static String marketCode() {
        String brand = Build.BRAND;
        if (!TextUtils.isEmpty(brand)) {
            // Brands match without regard to case after trimming. A brand that is not listed falls
            // through to the model checks below, as does an empty brand.
            String lowerBrand = brand.toLowerCase().trim();
            switch (lowerBrand) {
                case "seewo":
                    return "AE";
                case "smartisan":
                    return "AA";
                case "coolpad":
                    return "AD";
                case "360":
                case "qiku":
                    return "H";
                case "meizu":
                    return "G";
                case "chinapost":
                    return "P";
                case "letv":
                case "lemobile":
                    return "W";
                case "huawei":
                case "nova":
                case "harmony":
                    return "A";
                case "htc":
                    return "AC";
                case "tal":
                    return "M";
                case "ulearn":
                case "noah":
                    return "O";
                case "vivo":
                    return "C";
                case "oppo":
                    return "B";
                case "zte":
                case "nubia":
                    return "U";
                case "sony":
                    return "Q";
                case "realme":
                    return "S";
                case "readboy":
                    return "R";
                case "samsung":
                    return "I";
                case "iflytek":
                    return "J";
                case "bbk":
                    return "K";
                case "xiaodu":
                    return "F";
                case "lg":
                    return "AB";
                case "xiaomi":
                case "poco":
                case "redmi":
                    return "D";
                case "honor":
                    return "L";
                case "teclast":
                    return "AH";
                case "lenovo":
                case "motorola":
                case "moto":
                    return "T";
                default:
                    break;
            }
        }
        // Model substrings are tested in order and the first match wins. "ZZ" means neither brand
        // nor model was recognised.
        String model = Build.MODEL.toLowerCase().trim();
        if (model.contains("funbook")) {
            return "AG";
        }
        if (model.contains("talih-pd") || model.contains("talih-bk")) {
            return "AH";
        }
        if (model.contains("xd-sdd")) {
            return "F";
        }
        if (model.contains("taledu")) {
            return "M";
        }
        if (model.contains("zuoyebang")) {
            return "N";
        }
        return model.contains("xiaoyuan") ? "AF" : "ZZ";
    }

    /**
     * The fingerprint's String hashCode, sign-extended to a long, becomes the high 64 bits and a
     * fixed constant the low bits. The same build properties therefore always give the same UUID,
     * and the context argument is not read.
     */
    public static String getDeviceUuid(Context context) {
        String deviceFingerprint = getDeviceFingerprint();
        if (TextUtils.isEmpty(deviceFingerprint)) {
            deviceFingerprint = "PsuedoID";
        }
        return new UUID((long) deviceFingerprint.hashCode(), -1138643496).toString();
    }

    /**
     * Renders a drawable resource into a new ARGB_8888 bitmap of the requested size, optionally
     * over a white rounded rectangle.
     */
    public static Bitmap drawableToBitmap(Context context, int drawableId, int width, int height, boolean withBackground) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableId);
        // A negative width or height asks for the drawable's own size, which the canvas then has.
        Bitmap bitmap = Bitmap.createBitmap(width < 0 ? drawable.getIntrinsicWidth() : width,
                height < 0 ? drawable.getIntrinsicHeight() : height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // After these two checks, width and height hold the real bitmap size, which the background
        // and the drawable bounds both use.
        if (width < 0) {
            width = canvas.getWidth();
        }
        if (height < 0) {
            height = canvas.getHeight();
        }
        if (drawable != null) {
            Drawable mutable = drawable.mutate();
            if (withBackground) {
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setDither(true);
                // -1 as an ARGB int is 0xFFFFFFFF, opaque white. The corner radii are 30% of each
                // side, so a 100x100 bitmap gets 30-pixel corners.
                paint.setColor(-1);
                canvas.drawRoundRect(0.0f, 0.0f, (float) width, (float) height, ((float) width) * 0.3f, ((float) height) * 0.3f, paint);
            }
            // The bounds fill the whole bitmap, so the drawable is stretched to the requested size
            // whatever its own aspect ratio.
            mutable.setBounds(0, 0, width, height);
            mutable.draw(canvas);
        }
        return bitmap;
    }

    /**
     * Returns the installed version code of packageName, or -1 when it is not installed, so
     * callers can compare it with a minimum.
     */
    public static long getVersionCode(Context context, String packageName) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            if (packageInfo == null) {
                return -1;
            }
            // From API 28 the long version code is used; earlier releases only have the int field.
            return Build.VERSION.SDK_INT >= 28 ? packageInfo.getLongVersionCode() : (long) packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException unused) {
            return -1;
        }
    }

    /**
     * Returns the package's signatures array, or null for a null or empty name or for a package
     * that is not found.
     */
    public static Signature[] getSignatures(Context context, String packageName) {
        PackageInfo packageInfo;
        if (packageName != null && packageName.length() != 0) {
            try {
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 64);
            } catch (PackageManager.NameNotFoundException unused) {
                packageInfo = null;
            }
            if (packageInfo != null) {
                return packageInfo.signatures;
            }
        }
        return null;
    }

    /**
     * MD5 of the stored random id followed by the device salt. Both parts are non-empty, so the
     * result is always 32 lowercase hex characters, and it stays the same across calls while the
     * stored id lasts.
     */
    public static String getUniqueId() {
        return md5(getOrCreateUuid() + getSalt());
    }

    // Returns {directory with trailing separator, file name}.
    public static String[] splitPath(String path) {
        // A null or empty path gives two empty strings. A bare name such as "a.txt" has no parent
        // and gives {"", "a.txt"}, while "/sdcard/a.txt" gives {"/sdcard/", "a.txt"}.
        String directory = "";
        if (path == null || path.isEmpty()) {
            return new String[]{directory, directory};
        }
        File file = new File(path);
        String name = file.getName();
        String parent = file.getParent();
        if (parent != null) {
            String separator = File.separator;
            // The root parent "/" already ends with the separator, so it is not doubled.
            if (!parent.endsWith(separator)) {
                StringBuilder sb = new StringBuilder();
                sb.append(parent);
                sb.append(separator);
                parent = sb.toString();
            }
            directory = parent;
        }
        return new String[]{directory, name};
    }

    /**
     * Lowercase hex with two digits per byte; null in gives null out.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++) {
            // & 0xff maps negative bytes to 0..255, so (byte) -1 becomes "ff" rather than "-1".
            String hexString = Integer.toString(bytes[i] & 0xff, 16);
            if (hexString.length() == 1) {
                hexString = "0" + hexString;
            }
            sb.append(hexString);
        }
        return sb.toString();
    }

    public static int randomInt(int min, int max) {
        // The result lies in [min, max), so randomInt(3, 7) yields 3 to 6. It returns 0 whenever max
        // is not greater than min.
        if (max > min) {
            return new Random().nextInt(max - min) + min;
        }
        return 0;
    }

    // Opens the app's page in the brand's market if enabled for it, otherwise in any market.
    public static void gotoAppDetail(Context context, String packageName, int huaweiEnabled, int oppoEnabled, int vivoEnabled, int xiaomiEnabled, int honorEnabled) {
        // A brand branch that launches successfully returns at once. When its launch throws, it
        // shows a toast and then falls through to the generic market intent at the end, so two
        // toasts can appear if both attempts fail.
        boolean opened;
        String marketCode = marketCode();
        // Each flag gates its market: a value of 0 or less skips the brand branch and goes
        // straight to the generic intent.
        if (marketCode.equals("A") && huaweiEnabled > 0) {
            try {
                Intent intent = new Intent("com.huawei.appmarket.intent.action.AppDetail");
                intent.setPackage("com.huawei.appmarket");
                intent.putExtra("APP_PACKAGENAME", packageName);
                context.startActivity(intent);
                return;
            } catch (Exception e) {
                Toast.makeText(context, "华为应用市场暂未上架，或您的手机没有安装华为应用市场", Toast.LENGTH_SHORT).show();
                Log.d("gotoAppDetail", "NO Huawei Market", e);
            }
        } else {
            // For code L the flag is tested inside the branch. A disabled flag still lands on the
            // generic intent, the same as in the other branches.
            if (marketCode.equals("L")) {
                if (honorEnabled > 0) {
                    try {
                        Uri uri = Uri.parse("honormarket://details?id=" + packageName);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        intent.setPackage("com.hihonor.appmarket");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "您的系统没有可用浏览器。", Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        Toast.makeText(context, "荣耀应用市场暂未上架，或您的手机没有安装荣耀应用市场", Toast.LENGTH_SHORT).show();
                        Log.d("gotoAppDetail", "NO Honor Market", e);
                    }
                }
            } else if (marketCode.equals("B") && oppoEnabled > 0) {
                opened = false;
                if (getVersionCode(context, "com.heytap.market") >= 84000) {
                    opened = startMarketIntent(context, Uri.parse("oppomarket://details?packagename=" + packageName), "com.heytap.market");
                }
                if (!opened && getVersionCode(context, "com.oppo.market") >= 84000) {
                    opened = startMarketIntent(context, Uri.parse("oppomarket://details?packagename=" + packageName), "com.oppo.market");
                }
                if (!opened) {
                    try {
                        Uri uri = Uri.parse("market://details?id=" + packageName);
                        Intent intent = new Intent("android.intent.action.VIEW", uri);
                        intent.setPackage("com.oppo.market");
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        return;
                    } catch (Exception e) {
                        Toast.makeText(context, "OPPO应用市场暂未上架，或您的手机没有安装OPPO应用市场", Toast.LENGTH_SHORT).show();
                        Log.d("gotoAppDetail", "NO OPPO Market", e);
                    }
                }
                // This branch returns in every case, so unlike the other brand branches it never
                // reaches the generic intent below.
                return;
            } else if (marketCode.equals("C") && vivoEnabled > 0) {
                try {
                    Uri uri = Uri.parse("market://details?id=" + packageName + "&th_name=need_comment");
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setPackage("com.bbk.appstore");
                    context.startActivity(intent);
                    return;
                } catch (Exception e) {
                    Toast.makeText(context, "vivo应用市场暂未上架，或您的手机没有安装Vivo应用市场", Toast.LENGTH_SHORT).show();
                    Log.d("gotoAppDetail", "NO vivo Market", e);
                }
            } else if (marketCode.equals("D") && xiaomiEnabled > 0) {
                try {
                    Uri uri = Uri.parse("mimarket://details?id=" + packageName);
                    Intent intent = new Intent("android.intent.action.VIEW", uri);
                    intent.setPackage("com.xiaomi.market");
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                    return;
                } catch (ActivityNotFoundException unused) {
                    Toast.makeText(context, "您的系统没有可用浏览器。", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    Toast.makeText(context, "小米应用市场暂未上架，或您的手机没有安装小米应用市场", Toast.LENGTH_SHORT).show();
                    Log.d("gotoAppDetail", "NO Mi Market", e);
                }
            }
        }
        // Reached when no brand branch matched, when its flag was off, or when its launch threw,
        // except in the B branch.
        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            Intent intent = new Intent("android.intent.action.VIEW", uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "应用市场暂未上架，或您的手机没有安装Android应用市场", Toast.LENGTH_SHORT).show();
            Log.d("gotoAppDetail", "NO Android Market", e);
        }
    }

    // Writes a 44-byte WAV header (16 kHz, 16 bit, mono) followed by the PCM data.
    public static boolean pcmToWav(String pcmPath, String wavPath, boolean deleteSource) {
        File pcmFile = new File(pcmPath);
        if (!pcmFile.exists()) {
            return false;
        }
        // chunkSize is the data length plus 36, the 44-byte header minus the 8 bytes of the RIFF
        // id and size fields.
        int length = (int) pcmFile.length();
        WavHeader wavHeader = new WavHeader();
        wavHeader.chunkSize = length + 36;
        wavHeader.subchunk1Size = 16;
        wavHeader.bitsPerSample = 16;
        wavHeader.numChannels = 1;
        wavHeader.audioFormat = 1;
        wavHeader.sampleRate = 16000;
        // blockAlign is 1 channel times 2 bytes, which is 2, and byteRate is 2 times 16000, which
        // is 32000 bytes per second.
        wavHeader.blockAlign = (short) (wavHeader.numChannels * (wavHeader.bitsPerSample / 8));
        wavHeader.byteRate = wavHeader.blockAlign * wavHeader.sampleRate;
        wavHeader.dataSize = length;
        try {
            byte[] bytes = wavHeader.toBytes();
            // If WavHeader.toBytes does not give exactly 44 bytes, nothing is written and false is
            // returned.
            if (bytes.length != 44) {
                return false;
            }
            File wavFile = new File(wavPath);
            // An existing output file is deleted first; if that fails, the method returns false
            // and leaves the file alone.
            if (wavFile.exists()) {
                boolean delete = wavFile.delete();
                if (!delete) {
                    return false;
                }
            }
            OutputStream bufferedOutputStream = null;
            InputStream bufferedInputStream = null;
            try {
                byte[] buffer = new byte[4096];
                bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(wavPath));
                bufferedOutputStream.write(bytes, 0, bytes.length);
                bufferedInputStream = new BufferedInputStream(new FileInputStream(pcmFile));
                int read = bufferedInputStream.read(buffer);
                while (read != -1) {
                    bufferedOutputStream.write(buffer, 0, read);
                    read = bufferedInputStream.read(buffer);
                }
                // The streams are closed here before the source is deleted, and closeQuietly in
                // finally covers the path where an exception is thrown.
                bufferedInputStream.close();
                bufferedOutputStream.close();
                // With deleteSource set, a failed delete returns false even though the WAV file
                // was written in full.
                if (deleteSource && !pcmFile.delete()) {
                    return false;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("makePCMFileToWAVFile  success!");
                sb.append(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(new Date()));
                Log.i("PcmToWav", sb.toString());
                return true;
            } catch (IOException e) {
                String message = e.getMessage();
                if (message != null) {
                    Log.e("PcmToWav", message);
                } else {
                    Log.e("PcmToWav", "NULL MESSAGE");
                }
                return false;
            } finally {
                HttpDownloadFetcher.closeQuietly(bufferedInputStream);
                HttpDownloadFetcher.closeQuietly(bufferedOutputStream);
            }
        } catch (IOException e) {
            // This outer catch handles an IOException from toBytes, thrown before any file is
            // opened.
            String message = e.getMessage();
            if (message != null) {
                Log.e("PcmToWav", message);
            } else {
                Log.e("PcmToWav", "NULL MESSAGE");
            }
            return false;
        }
    }

    /**
     * Filled by getSalt on first use; while it is empty, getSalt computes it again. The value
     * depends only on build properties, so computing it again gives the same result.
     */
    public static String cachedDeviceId = "";

    /**
     * MD5 of the fingerprint followed by a fixed suffix. An empty fingerprint is replaced by a
     * fixed string, so the result is never empty.
     */
    public static String getSalt() {
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        String deviceFingerprint = getDeviceFingerprint();
        if (TextUtils.isEmpty(deviceFingerprint)) {
            deviceFingerprint = "PsuedoID";
        }
        String su = TextUtils.concat(new CharSequence[]{deviceFingerprint, "kaouyu"}).toString();
        cachedDeviceId = md5(su);
        return cachedDeviceId;
    }

    // True for Roman numerals, English number words, single capital letters and digit strings.
    public static boolean isNumberToken(String token) {
        // Roman numerals go only up to VI, in both ASCII letters and the single Unicode numeral
        // characters. Number words up to ten match regardless of case.
        if (token.equals("I") || token.equals("II") || token.equals("III") || token.equals("IV") || token.equals("V") || token.equals("VI") || token.equals("Ⅰ") || token.equals("Ⅱ") || token.equals("Ⅲ") || token.equals("Ⅳ") || token.equals("Ⅴ") || token.equals("Ⅵ") || token.equalsIgnoreCase("one") || token.equalsIgnoreCase("two") || token.equalsIgnoreCase("three") || token.equalsIgnoreCase("four") || token.equalsIgnoreCase("five") || token.equalsIgnoreCase("six") || token.equalsIgnoreCase("seven") || token.equalsIgnoreCase("eight") || token.equalsIgnoreCase("nine") || token.equalsIgnoreCase("ten")) {
            return true;
        }
        // Any single uppercase letter counts, so "Toy Story X" splits into ["Toy Story", "X"].
        if (token.length() == 1 && Character.isUpperCase(token.charAt(0))) {
            return true;
        }
        // After stripping, any string left empty passes. So "", "-" and "()" all count as number
        // tokens, and a leading space in a title makes words[0] empty. A null argument throws.
        String digits = token.replace("-", "").replace(",", "").replace("(", "").replace(")", "");
        // After stripping, "1,000" and "(2)" pass. Character.isDigit also accepts digits from
        // scripts other than ASCII.
        for (int i = 0; i < digits.length(); i++) {
            if (!Character.isDigit(digits.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Compares by day: today is formatted and parsed back so its time becomes midnight, and a date
     * string for today itself is not before. Text that does not parse gives false, and null
     * throws.
     */
    public static boolean isBeforeToday(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        try {
            return simpleDateFormat.parse(str).before(simpleDateFormat.parse(simpleDateFormat.format(new Date())));
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The same encoding as bytesToHex but in uppercase. Here a null array throws instead of
     * returning null.
     */
    public static String bytesToUpperHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            String hexString = Integer.toHexString(b & 0xff);
            if (hexString.length() == 1) {
                sb.append("0");
                sb.append(hexString);
            } else {
                sb.append(hexString);
            }
        }
        return sb.toString().toUpperCase();
    }

    /**
     * Cache for getOrCreateUuid; null or empty means it has not been loaded in this process yet.
     */
    public static String uuid;

    // Loads the stored id, creating and storing a new random one if there is none.
    public static String getOrCreateUuid() {
        if (TextUtils.isEmpty(uuid)) {
            uuid = UuidStore.load(MyApplication.getApp());
            if (TextUtils.isEmpty(uuid)) {
                // With the dashes removed the id is 32 hex characters. Saving it through UuidStore
                // lets later launches load the same id while the store keeps it.
                uuid = UUID.randomUUID().toString().replace("-", "");
                UuidStore.save(MyApplication.getApp(), uuid);
            }
        }
        return uuid;
    }

    // Hex digits of the lengths (mod 16) of several build properties.
    public static String getDeviceFingerprint() {
        // ABI names are joined only so that their total length can be measured.
        String[] strArr = Build.SUPPORTED_ABIS;
        StringBuilder sb = new StringBuilder();
        try {
            for (String append : strArr) {
                sb.append(append);
            }
        } catch (Exception unused) {
            // Setting sb to null makes the ABI digit be skipped further down.
            sb = null;
        }
        // Each property that is present adds one hex digit, its length mod 16, in this order:
        // board, brand, ABIs, device, manufacturer, model, product, display, id, fingerprint. A
        // 7-character brand adds "7" and a 16-character model adds "0"; with all ten present the
        // result has 10 characters.
        String str = "";
        if (Build.BOARD != null) {
            StringBuilder sb2 = new StringBuilder();
            sb2.append(str);
            sb2.append(Integer.toHexString(Build.BOARD.length() % 16));
            str = sb2.toString();
        }
        if (Build.BRAND != null) {
            StringBuilder sb3 = new StringBuilder();
            sb3.append(str);
            sb3.append(Integer.toHexString(Build.BRAND.length() % 16));
            str = sb3.toString();
        }
        if (sb != null) {
            StringBuilder sb4 = new StringBuilder();
            sb4.append(str);
            sb4.append(Integer.toHexString(sb.length() % 16));
            str = sb4.toString();
        }
        if (Build.DEVICE != null) {
            StringBuilder sb5 = new StringBuilder();
            sb5.append(str);
            sb5.append(Integer.toHexString(Build.DEVICE.length() % 16));
            str = sb5.toString();
        }
        if (Build.MANUFACTURER != null) {
            StringBuilder sb6 = new StringBuilder();
            sb6.append(str);
            sb6.append(Integer.toHexString(Build.MANUFACTURER.length() % 16));
            str = sb6.toString();
        }
        if (Build.MODEL != null) {
            StringBuilder sb7 = new StringBuilder();
            sb7.append(str);
            sb7.append(Integer.toHexString(Build.MODEL.length() % 16));
            str = sb7.toString();
        }
        if (Build.PRODUCT != null) {
            StringBuilder sb8 = new StringBuilder();
            sb8.append(str);
            sb8.append(Integer.toHexString(Build.PRODUCT.length() % 16));
            str = sb8.toString();
        }
        if (Build.DISPLAY != null) {
            StringBuilder sb9 = new StringBuilder();
            sb9.append(str);
            sb9.append(Integer.toHexString(Build.DISPLAY.length() % 16));
            str = sb9.toString();
        }
        if (Build.ID != null) {
            StringBuilder sb10 = new StringBuilder();
            sb10.append(str);
            sb10.append(Integer.toHexString(Build.ID.length() % 16));
            str = sb10.toString();
        }
        if (Build.FINGERPRINT == null) {
            return str;
        }
        StringBuilder sb11 = new StringBuilder();
        sb11.append(str);
        sb11.append(Integer.toHexString(Build.FINGERPRINT.length() % 16));
        return sb11.toString();
    }

    /**
     * Returns true at the first of four checks that passes: the size class in screenLayout, the UI
     * mode type, a smallest width of at least 600dp, and last a physical diagonal of at least 7
     * inches.
     */
    public static boolean isTablet(Context context) {
        if ((context.getResources().getConfiguration().screenLayout & 15) >= 3) {
            return true;
        }
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == 4 || uiModeManager.getCurrentModeType() == 6) {
            return true;
        }
        if (context.getResources().getConfiguration().smallestScreenWidthDp >= 600) {
            return true;
        }
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Pixels divided by dpi give inches. A 1200x1920 screen at 240 dpi is 5 by 8 inches, and
        // sqrt(25 + 64) is about 9.43, so it counts as a tablet.
        float widthInches = ((float) displayMetrics.widthPixels) / displayMetrics.xdpi;
        float heightInches = ((float) displayMetrics.heightPixels) / displayMetrics.ydpi;
        return Math.sqrt(widthInches * widthInches + heightInches * heightInches) >= 7.0d;
    }

    /**
     * Joins language, OS release, model and brand with '#', as in "en#12#<model>#<brand>". When
     * isHarmonyOs is true, one more field holds the OS marker with Build.DISPLAY directly after
     * it.
     */
    public static String getSystemInfo() {
        Locale locale = Locale.getDefault();
        StringBuilder sb = new StringBuilder();
        sb.append(locale.getLanguage());
        sb.append("#");
        sb.append(Build.VERSION.RELEASE);
        sb.append("#");
        sb.append(Build.MODEL);
        sb.append("#");
        sb.append(Build.BRAND);
        String info = sb.toString();
        if (isHarmonyOs()) {
            StringBuilder harmony = new StringBuilder();
            harmony.append(info);
            harmony.append("#HarmonyOS");
            harmony.append(getDisplayVersion());
            info = harmony.toString();
        }
        return info;
    }

    /**
     * Looks up a vendor class by reflection and compares its OS brand with "harmony" regardless of
     * case. Any Throwable, such as ClassNotFoundException where the class does not exist, gives
     * false.
     */
    public static boolean isHarmonyOs() {
        try {
            Class cls = Class.forName("com.huawei.system.BuildEx");
            Object osBrand = cls.getMethod("getOsBrand", new Class[0]).invoke(cls, new Object[0]);
            if (osBrand != null) {
                return "harmony".equalsIgnoreCase(osBrand.toString());
            }
            return false;
        } catch (Throwable unused) {
            return false;
        }
    }

    public static String getDisplayVersion() {
        return Build.DISPLAY;
    }

    public static String sha1(String text) {
        byte[] digest = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-1");
            // Uses the platform default charset, unlike md5 here, which is fixed to UTF-8. The
            // result is 40 uppercase hex characters. A null text throws.
            messageDigest.update(text.getBytes());
            digest = messageDigest.digest();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        if (digest != null) {
            return bytesToUpperHex(digest);
        }
        return "";
    }

    // Draws overlay centred over base, scaled to the given fraction of its size.
    public static Bitmap overlayBitmap(Bitmap base, Bitmap overlay, float fraction) {
        // A null base returns null and a null overlay returns base itself. Otherwise a new bitmap
        // is returned and neither input is changed.
        if (base == null) {
            return null;
        }
        if (overlay == null) {
            return base;
        }
        // A fraction outside 0..1 is replaced with 0.2. A fraction of exactly 0 is kept and draws nothing
        // visible.
        if (fraction < 0.0f || fraction > 1.0f) {
            fraction = 0.2f;
        }
        int width = base.getWidth();
        int height = base.getHeight();
        int overlayWidth = overlay.getWidth();
        int overlayHeight = overlay.getHeight();
        float targetWidth = fraction * ((float) width);
        // Width and height are scaled separately, so the drawn overlay takes the base's aspect
        // ratio, not its own.
        float scaleY = (((float) height) * fraction) / ((float) overlayHeight);
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        canvas.drawBitmap(base, 0.0f, 0.0f, null);
        // The scale pivots on the centre, and the overlay is drawn centred before scaling, so it stays
        // centred at fraction*width by fraction*height. With a 1000x800 base, a 200x100 overlay and fraction 0.2, it
        // covers 200x160 at (400, 320).
        canvas.scale(targetWidth / ((float) overlayWidth), scaleY, ((float) width) / 2.0f, ((float) height) / 2.0f);
        canvas.drawBitmap(overlay, (float) ((width / 2) - (overlayWidth / 2)), (float) ((height / 2) - (overlayHeight / 2)), null);
        return result;
    }

    // The screens call some of the methods above under these names.
    public static ArrayList splitParts(String title) { return splitTitle(title); }

    public static ArrayList splitName(String title) { return splitTitle(title); }

    public static String randomId(int length) { return randomString(length); }

    public static boolean isAlive(Activity activity) { return isActivityAlive(activity); }

    public static boolean isActivityValid(Activity activity) { return isActivityAlive(activity); }

    public static String getChannel() { return marketCode(); }

    public static void openAppStore(Activity activity) { openAppMarket(activity); }

    public static void goToShopReview(Activity activity) { openAppMarket(activity); }

    public static void restartApp(Activity activity) { openAppMarket(activity); }

    public static void clearSession(Activity activity) { openAppMarket(activity); }

    public static void showShareDialog(Context context, String packageName, int huaweiEnabled, int oppoEnabled, int vivoEnabled, int xiaomiEnabled, int honorEnabled) { gotoAppDetail(context, packageName, huaweiEnabled, oppoEnabled, vivoEnabled, xiaomiEnabled, honorEnabled); }

    public static Bitmap createScaledBitmap(Context context, int drawableId, int width, int height, boolean withBackground) { return drawableToBitmap(context, drawableId, width, height, withBackground); }

    public static Bitmap overlay(Bitmap base, Bitmap overlay, float fraction) { return overlayBitmap(base, overlay, fraction); }

    /**
     * Returns pcmToWav's result unchanged, so false covers a missing source, a failed delete, a
     * bad header length or an I/O error.
     */
    public static boolean convertPcmToWav(String pcmPath, String wavPath, boolean deleteSource) { return pcmToWav(pcmPath, wavPath, deleteSource); }
}
