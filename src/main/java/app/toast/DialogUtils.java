/*
 * Builds and shows modal dialogs from inflated layouts: a plain message dialog, and a dialog with
 * a title, a message and a row of equal-width action buttons created at run time. Both kinds
 * report a back-key cancel through DialogCallback.onCancel2. The list dialog also reports a button
 * press through onItemSelected with the button's index. Each callback passes back the caller's
 * data object unchanged. showDialog and showOptionsDialog hand every argument straight to
 * showListDialog, and setAdaptiveText picks the alignment used for the list dialog's title and
 * message.
 */
package app.toast;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.application.MyApplication;

import app.util.DensityUtils;
import app.util.StringUtils;

import app.res2.DimenIds;
import app.res2.IdRes;
import app.res2.LayoutIds;
import app.res2.MiscIds;
import app.res2.StyleRes;

public abstract class DialogUtils {

    /**
     * Receives dialog events; both methods get the dialog and the data object that was given when
     * it was shown.
     */
    public interface DialogCallback {
        void onCancel2(Dialog dialog, Object data);

        void onItemSelected(Dialog dialog, int index, Object data);
    }

    /**
     * Shows the dialog at once and returns it. The context is cast to Activity to become the
     * owner, so it must be an Activity. A blank message leaves the layout's own text in place.
     */
    public static Dialog showMessageDialog(final Context context, String message, final DialogCallback callback, boolean canBeCancelled, final Object data) {
        final Dialog dialog = new Dialog(context,StyleRes.messageDialog);
        dialog.setOwnerActivity((Activity) context);
        View view = LayoutInflater.from(context).inflate(LayoutIds.messageDialog, (ViewGroup) null);
        TextView messageTv = (TextView) view.findViewById(IdRes.messageText);
        if (StringUtils.isNotBlank(message)) {
            messageTv.setText(message);
        }
        // Fires only on cancel (back key or cancel()), not on dismiss, so the callback hears of
        // cancels and nothing else.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel2((Dialog) dialog, data);
                }
            }
        });
        // Touches outside never close the dialog; canBeCancelled decides only whether the back key
        // cancels it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(canBeCancelled);
        dialog.setContentView(view);
        dialog.show();
        return dialog;
    }

    /**
     * Fills the title and message, adds one button per action, sizes the window and shows it. The
     * index passed to onItemSelected is the button's position in actions.
     */
    public static Dialog showListDialog(final Context context, String title, String message, String[] actions, final DialogCallback callback, boolean canBeCancelled, final boolean dismissOnClickAction, final Object data) {
        final Dialog dialog = new Dialog(context, StyleRes.listDialog);
        View view = LayoutInflater.from(context).inflate(LayoutIds.listDialog, (ViewGroup) null);
        final TextView messageTv = (TextView) view.findViewById(IdRes.messageText);
        TextView titleTv = (TextView) view.findViewById(IdRes.titleText);
        // One listener serves every button. It reads the index from the Integer tag set below,
        // calls back first, and only then dismisses if dismissOnClickAction is true. Dismissing
        // does not trigger the cancel listener.
        View.OnClickListener listener = new View.OnClickListener() {
            public void onClick(View v) {
                if (callback != null) {
                    callback.onItemSelected(dialog, ((Integer) v.getTag()).intValue(), data);
                }
                if (dismissOnClickAction) {
                    dialog.dismiss();
                }
            }
        };
        if (actions != null) {
            int len = actions.length;
            if (len > 0) {
                LinearLayout actionListLy = (LinearLayout) view.findViewById(IdRes.actionList);
                // Width 0 with weight 1 makes all buttons share the row equally; the height is
                // 44dp converted to pixels.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DensityUtils.dp2px(context, 44.0f));
                params.weight = 1.0f;
                for (int i = 0; i < len; i++) {
                    Button button = new Button(context);
                    button.setText(actions[i]);
                    button.setTag(Integer.valueOf(i));
                    button.setSingleLine(true);
                    button.setEllipsize(TextUtils.TruncateAt.END);
                    button.setOnClickListener(listener);
                    // Unit 0 is pixels, so the 16dp size is converted first.
                    button.setTextSize(0, (float) DensityUtils.dp2px(context, 16.0f));
                    button.setGravity(Gravity.CENTER);
                    // Style by position. A lone button gets miscFade with dimenXSmall. With
                    // several buttons, the first gets miscWobble with dimenFirst, and with three
                    // or more every later one gets miscWobble with dimenMini. The last branch is
                    // reached only when len is 2 and i is 1. For len 3 that gives first, mini,
                    // mini; for len 2 it gives first, small.
                    if (i == 0 && 1 == len) {
                        button.setTextColor(context.getResources().getColor(MiscIds.miscFade));
                        button.setBackgroundResource(DimenIds.dimenXSmall);
                    } else if (i == 0) {
                        button.setTextColor(context.getResources().getColor(MiscIds.miscWobble));
                        button.setBackgroundResource(DimenIds.dimenFirst);
                    } else if (i > 0 && len > 2) {
                        button.setTextColor(context.getResources().getColor(MiscIds.miscWobble));
                        button.setBackgroundResource(DimenIds.dimenMini);
                    } else if (len - 1 == i) {
                        button.setTextColor(context.getResources().getColor(MiscIds.miscFade));
                        button.setBackgroundResource(DimenIds.dimenSmall);
                    }
                    button.setPadding(10, 10, 10, 10);
                    actionListLy.addView(button, params);
                    View line = new View(context);
                    line.setBackgroundColor(Color.parseColor("#b2b2b2"));
                    // A 1px-wide, full-height divider goes after every button but the last, so len
                    // 3 gives button, line, button, line, button.
                    if (i < len - 1 && len > 1) {
                        actionListLy.addView(line, new LinearLayout.LayoutParams(1, -1));
                    }
                }
            }
        }
        // 无标题时以消息作标题显示
        if (StringUtils.isNotBlank(title)) {
            setAdaptiveText(context, title, titleTv);
            titleTv.setVisibility(View.VISIBLE);
        } else if (StringUtils.isNotBlank(message)) {
            setAdaptiveText(context, message, titleTv);
            titleTv.setVisibility(View.VISIBLE);
            title = message;
            message = null;
        } else {
            titleTv.setVisibility(View.GONE);
            messageTv.setVisibility(View.GONE);
        }
        // With a message, the title sits 21.33dp from the top with no bottom gap. A title alone
        // gets 38.67dp above and below. When both are blank, neither branch runs and the margins
        // stay as inflated.
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) titleTv.getLayoutParams();
        if (StringUtils.isNotBlank(message)) {
            mlp.topMargin = DensityUtils.dp2px(context, 21.33f);
            mlp.bottomMargin = 0;
            titleTv.setLayoutParams(mlp);
            setAdaptiveText(context, message, messageTv);
            messageTv.setVisibility(View.VISIBLE);
        } else if (StringUtils.isNotBlank(title)) {
            mlp.bottomMargin = DensityUtils.dp2px(context, 38.67f);
            mlp.topMargin = DensityUtils.dp2px(context, 38.67f);
            titleTv.setLayoutParams(mlp);
            messageTv.setVisibility(View.GONE);
        }
        view.requestLayout();
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {
                if (callback != null) {
                    callback.onCancel2((Dialog) dialog, data);
                }
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(canBeCancelled);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The window is 100px narrower than the screen width kept by MyApplication and centred (17
        // is Gravity.CENTER). The attributes are set after setContentView and before show.
        lp.width = MyApplication.getInstance().screenWidth - 100;
        lp.gravity = 17;
        dialogWindow.setAttributes(lp);
        dialog.show();
        return dialog;
    }

    /**
     * Same result as showListDialog with identical arguments.
     */
    public static Dialog showDialog(Context context, String title, String message, String[] actions, DialogCallback callback, boolean canBeCancelled, boolean dismissOnClickAction, Object data) {
        return showListDialog(context, title, message, actions, callback, canBeCancelled, dismissOnClickAction, data);
    }

    /**
     * Same result as showListDialog with identical arguments.
     */
    public static Dialog showOptionsDialog(Context context, String title, String message, String[] actions, DialogCallback callback, boolean canBeCancelled, boolean dismissOnClickAction, Object data) {
        return showListDialog(context, title, message, actions, callback, canBeCancelled, dismissOnClickAction, data);
    }

    /**
     * Sets the text and alignment on messageTv; a null view or empty text changes nothing, not
     * even the text. Text with a line break is centred regardless of width. If dp2px gave 706, the
     * threshold would be Math.round(705.5f) = 706, so a 706px line is left-aligned and a 705px
     * line is centred.
     */
    public static void setAdaptiveText(Context context, String message, TextView messageTv) {
        if (messageTv != null && !TextUtils.isEmpty(message)) {
            // 单行且较长的文本左对齐，其余居中
            if (message.contains(System.getProperty("line.separator")) || message.contains("\n")) {
                messageTv.setGravity(Gravity.CENTER);
            } else if (StringUtils.measureViewText(message, messageTv) >= Math.round(DensityUtils.dp2px(context, 235.33f) - 0.5f)) {
                messageTv.setGravity(Gravity.LEFT);
            } else {
                messageTv.setGravity(Gravity.CENTER);
            }
            messageTv.setText(message);
        }
    }
}
