package app.util;

import android.content.Context;

// Keeps the id made by ActivityUtils.getOrCreateUuid in the app's preferences.
public class UuidStore {

    public static String load(Context context) {
        return context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE).getString("uuid", "");
    }

    public static void save(Context context, String uuid) {
        context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE).edit().putString("uuid", uuid).apply();
    }
}
