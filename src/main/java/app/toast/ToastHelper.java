/*
 * Shows custom-layout toasts offset a quarter of the screen height below centre. showToastSafe and
 * its wrappers move the call onto the main looper when needed before showToast builds the toast.
 * showTimedToast keeps a toast on screen for a chosen time by showing a new long toast on each
 * timer tick. It tracks the toast in view and the running timer in the shared currentToast and
 * toastTimer fields.
 */
package app.toast;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.calsatro.xgnyyqsb.application.MyApplication;

import app.res2.IdRes;
import app.res2.LayoutIds;

public abstract class ToastHelper {

    /**
     * Toast currently shown by showTimedToast. It is cancelled by the next tick, by the timer's
     * finish, or when a new timed toast starts.
     */
    public static Toast currentToast;

    public static CountDownTimer toastTimer;

    //region Static Method
    public static void setCurrentToast(Toast toast) {
        currentToast = toast;
    }

    public static Toast getCurrentToast() {
        return currentToast;
    }

    /**
     * Builds a new toast on each call; time goes to setDuration, so it takes Toast.LENGTH_SHORT or
     * LENGTH_LONG. The local variable shadows the static field, so this toast is not recorded and
     * showTimedToast does not cancel it.
     */
    public static void showToast(final Context context, final String msg, final int time) {
        if (context == null) return;
        View v = View.inflate(context, LayoutIds.toast, null);
        TextView tv = (TextView) v.findViewById(IdRes.toastTitle);
        tv.setText(msg);
        Toast currentToast = new Toast(context);
        // The y offset moves the toast down from centre: on a 1920px-high screen, 1920 / 4 =
        // 480px.
        currentToast.setGravity(Gravity.CENTER, 0, MyApplication.getInstance().screenHeight / 4);
        currentToast.setDuration(time);
        currentToast.setView(v);
        currentToast.show();
    }

    public static void showShort(String string) {
        showToastSafe(MyApplication.getInstance(), string, Toast.LENGTH_SHORT);
    }

    public static void showLong(String string) {
        showToastSafe(MyApplication.getInstance(), string, Toast.LENGTH_LONG);
    }

    public static void show(String string) {
        showShort(string);
    }

    public static void showShortToast(String string) {
        showShort(string);
    }

    public static void showLongToast(String string) {
        showLong(string);
    }

    /**
     * 显示一段话出来
     */
    public static void showToastSafe(final Context context, final String string, final int time) {
        if (context == null) return;
        // Toasts are shown on the main thread. Calls from other threads are posted to a Handler on
        // the main looper, so those toasts appear later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showToast(context, string, time);
        } else {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showToastNow(context, string, time);
                }
            });
        }
    }

    public static void showToastNow(Context context, String string, int time) {
        showToast(context, string, time);
    }

    public static void showTimedToast(final Context context, String title, String body, int duringTime) {
        if (context == null) return;
        View view = View.inflate(context, LayoutIds.timedToast, null);
        TextView toastTitle = (TextView) view.findViewById(IdRes.toastTitle);
        toastTitle.setText(title);
        TextView toastBody = (TextView) view.findViewById(IdRes.toastBody);
        toastBody.setText(body);
        // Starting a new timed toast first cancels the toast in view and the previous timer, so
        // only one timed toast runs at a time.
        if (currentToast != null) {
            currentToast.cancel();
            currentToast = null;
        }
        if (toastTimer != null) {
            toastTimer.cancel();
            toastTimer = null;
        }
        // Total time is at least 1000 ms (500 becomes 1000). Ticks come every 3500 ms, about the
        // length of a LENGTH_LONG toast, so each tick puts up a fresh toast as the previous one
        // runs out.
        toastTimer = new CountDownTimer(Math.max(duringTime, 1000), 3500) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the new toast before cancelling the old one, and both use the same view.
                Toast toast = new Toast(context);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, MyApplication.getInstance().screenHeight / 4);
                toast.setView(view);
                toast.show();
                if (getCurrentToast() != null) {
                    getCurrentToast().cancel();
                    setCurrentToast(null);
                }
                setCurrentToast(toast);
            }

            @Override
            public void onFinish() {
                // Ends the display when the timer ends by cancelling the last tick's toast.
                if (getCurrentToast() != null) {
                    getCurrentToast().cancel();
                    setCurrentToast(null);
                }
            }
        };
        toastTimer.start();
    }
    //endregion

}
