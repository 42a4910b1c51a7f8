/*
 * Holds process-wide state that onCreate sets up once: the static instance returned by the many
 * getters, the screen size, one shared TextbookSettings object, and the files-directory path under
 * every cache name. Screens register in activities through addActivity and removeActivity. Every
 * exit and logout method ends in finishAllActivities, which finishes each registered screen and
 * empties the list. Until onCreate has run, the instance getters return null and the path fields
 * are null.
 */
package com.calsatro.xgnyyqsb.application;

import android.app.Activity;
import android.app.Application;
import android.util.DisplayMetrics;

import org.xutils.x;

import java.util.ArrayList;

import app.textbook.TextbookSettings;
import app.util.ActivityUtils;

public class MyApplication extends Application {

    public static MyApplication instance;

    // One session object under the names its callers use.
    public static final TextbookSettings settings = TextbookSettings.getInstance();
    public static final TextbookSettings userSession = settings;
    public static final TextbookSettings session = settings;
    public static final TextbookSettings appConfig = settings;

    public static String signKey = "YOUR_SIGN_KEY";

    // Local copies of server files are named <dir><id>_<file>; every name points at the one folder.
    public static String dataPath, cachePrefix, cacheDir, cachePath, cacheDirectory, audioDir,
            audioCachePath, audioRoot, downloadDir, downloadPath, imageDir, imageCacheDir;

    public int screenWidth;
    public int screenHeight;

    public final ArrayList<Activity> activities = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // Initialises xUtils with this application; BaseFragment's x.view().inject relies on it.
        x.Ext.init(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // Sizes are read once at startup; this class has no code that updates them later.
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The chained assignment gives all twelve names the same string, the files directory plus
        // a trailing slash, so a file name can be appended directly.
        dataPath = cachePrefix = cacheDir = cachePath = cacheDirectory = audioDir = audioCachePath
                = audioRoot = downloadDir = downloadPath = imageDir = imageCacheDir = getFilesDir().getPath() + "/";
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public static MyApplication getContext() {
        return instance;
    }

    public static MyApplication getAppContext() {
        return instance;
    }

    public static MyApplication getApp() {
        return instance;
    }

    // AppPrefs getters take the context as the user's store.
    public static MyApplication getCurrentUser() {
        return instance;
    }

    public static MyApplication getScreenInfo() {
        return instance;
    }

    /**
     * Builds a new object on each call, so callers may change it without touching the stored size;
     * it throws if onCreate has not run.
     */
    public static ScreenSize getScreenSize() {
        ScreenSize size = new ScreenSize();
        size.width = instance.screenWidth;
        size.height = instance.screenHeight;
        return size;
    }

    public static class ScreenSize {
        public int width;
        public int height;
    }

    public static String getDeviceCode() {
        return ActivityUtils.getUniqueId();
    }

    // Media URLs are played straight from the server; there is no caching proxy.
    public String getProxyUrl(String url) {
        return url;
    }

    public static MyApplication getProxy() {
        return instance;
    }

    public static MyApplication getProxyServer() {
        return instance;
    }

    public static MyApplication getProxyCache() {
        return instance;
    }

    public static MyApplication getProxyCacheServer() {
        return instance;
    }

    public static MyApplication getHttpProxy() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public void finishAllActivities() {
        // Iterating over a copy keeps the loop from failing if removeActivity changes the list
        // while the activities finish.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        // Empties the list at once, so no entry waits for its activity to remove itself.
        activities.clear();
    }

    public void finishAllActivity() {
        finishAllActivities();
    }

    public void exitApp() {
        finishAllActivities();
    }

    public void exit() {
        finishAllActivities();
    }

    public void AppExit() {
        finishAllActivities();
    }

    // Callers blank the stored token themselves and start LoginActivity afterwards; the old screens go.
    public void logout() {
        finishAllActivities();
    }

    public void clearSession() {
        logout();
    }

    public void clearCookies() {
        logout();
    }

    // Forgets the stored user as WelcomeActivity does for a login from another device.
    public void clearUserData() {
        // commit writes synchronously, so UserID 0 and UserIndex "0" are stored before the method
        // returns.
        getSharedPreferences("kaouyu", MODE_PRIVATE).edit().putInt("UserID", 0).putString("UserIndex", "0").commit();
        // Also sets the shared settings back to page 0.
        settings.selectedPage = 0;
    }
}
