/*
 * A custom-layout alert dialog with a title, a message area that can instead hold a custom view,
 * and up to three buttons that report presses through DialogInterface.OnClickListener. The
 * constructor sets the layout, binds the views and wires the buttons, in that order, because each
 * step needs the one before. The static factories all funnel into createFull, which builds a new
 * dialog, stores it in the static instance field and configures it without showing it. A button
 * appears only when both its text and its handler are given, and onClick then calls the stored
 * listener.
 */
package app.toast;

import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;


import app.res2.IdRes;
import app.res2.StyleRes;
import app.res2.LayoutIds;

public class MessageDialog extends Dialog implements View.OnClickListener {
    /**
     * Context passed to the constructor; kept for callers and not read elsewhere in this class.
     */
    public Context context;

    public LinearLayout rootContainer;

    public LinearLayout titleContainer;

    public TextView titleView;

    public LinearLayout messageContainer;

    public TextView messageView;

    public LinearLayout buttonContainer;

    public Button positiveButton;

    public Button negativeButton;

    public Button neutralButton;

    /**
     * View found by the negativeDivider id; made visible together with the negative button.
     */
    public View negativeContainer;

    /**
     * View found by the neutralDivider id; made visible together with the neutral button.
     */
    public View neutralContainer;

    /**
     * Set by setPositiveButton and called by onClick. It stays null until a button is set, and
     * onClick then ignores presses.
     */
    public OnClickListener positiveListener;

    public OnClickListener negativeListener;

    public OnClickListener neutralListener;
    /**
     * Holds the dialog built by the most recent createFull call; each call replaces it.
     */
    public static MessageDialog instance;

    //region 构造函数
    public MessageDialog(Context context) {
        // Defaults are cancelable and closed by outside touches; createFull replaces both.
        super(context, StyleRes.messageDialog);
        this.context = context;
        // The layout must be set before bindViews can find views in it, and bindViews must run
        // before setButtonListeners, which uses the bound buttons.
        this.setContentView(LayoutIds.alertDialog);
        bindViews();
        setButtonListeners();
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
    }
    //endregion

    //region 静态方法

    /**
     * 创建可取消的对话框
     *
     * @param context         环境变量
     * @param title           标题
     * @param message         消息内容
     * @param customView      自定义内容容器view
     * @param positiveText    positive按钮文本
     * @param positiveHandler positive按钮事件
     * @param negativeText    negative按钮文本
     * @param negativeHandler negative按钮事件
     */
    public static MessageDialog createSimple(Context context, CharSequence title, CharSequence message, View customView, CharSequence positiveText, OnClickListener positiveHandler, CharSequence negativeText, OnClickListener negativeHandler) {
        // Builds a dialog that is cancelable and closes on outside touch by delegating to
        // createFull.
        return createFull(context, title, message, customView, positiveText, positiveHandler, null, null, negativeText, negativeHandler, true, true);
    }

    /**
     * 创建对话框，可指定是否可取消
     *
     * @param context         环境变量
     * @param title           标题
     * @param message         消息内容
     * @param customView      自定义内容容器view
     * @param positiveText    positive按钮文本
     * @param positiveHandler positive按钮事件
     * @param negativeText    negative按钮文本
     * @param negativeHandler negative按钮事件
     */
    public static MessageDialog createWithCancel(Context context, CharSequence title, CharSequence message, View customView, CharSequence positiveText, OnClickListener positiveHandler, CharSequence negativeText, OnClickListener negativeHandler, Boolean cancelable, Boolean canceledOnTouchOutside) {
        // Like createSimple, but the two cancel flags come from the caller.
        return createFull(context, title, message, customView, positiveText, positiveHandler, null, null, negativeText, negativeHandler, cancelable, canceledOnTouchOutside);
    }

    /**
     * 创建最多带三个按钮的对话框
     *
     * @param context         环境变量
     * @param title           标题
     * @param message         消息内容
     * @param customView      自定义内容容器view
     * @param positiveText    positive按钮文本
     * @param positiveHandler positive按钮事件
     * @param negativeText    negative按钮文本
     * @param negativeHandler negative按钮事件
     * @param neutralText     neutral按钮文本
     * @param neutralHandler  neutral按钮事件
     */
    public static MessageDialog createFull(Context context, CharSequence title, CharSequence message, View customView, CharSequence positiveText, OnClickListener positiveHandler, CharSequence negativeText, OnClickListener negativeHandler, CharSequence neutralText, OnClickListener neutralHandler, Boolean cancelable, Boolean canceledOnTouchOutside) {
        // messageContainer is assigned by bindViews in this constructor, so it must be used only
        // after this line.
        instance = new MessageDialog(context);
        // A null title hides the title container.
        instance.setTitle(title);
        // A null message skips setMessage, leaving the message container as the layout defines it.
        if (message != null) {
            instance.messageContainer.setVisibility(View.VISIBLE);
            instance.setMessage(message);
        }
        if (customView != null) {
            // Everything already in the container is removed, so the custom view replaces any
            // message content set just above.
            if (instance.messageContainer.getChildCount() > 0) {
                instance.messageContainer.removeAllViews();
            }
            instance.messageContainer.setVisibility(View.VISIBLE);
            instance.messageContainer.addView(customView);
        }
        // Checks all three pairs first. If none is complete, the button bar is hidden and the
        // three setters are skipped.
        if (instance.hasAnyButton(positiveText, positiveHandler, negativeText, negativeHandler, neutralText, neutralHandler)) {
            instance.setPositiveButton(positiveText, positiveHandler);
            instance.setNegativeButton(negativeText, negativeHandler);
            instance.setNeutralButton(neutralText, neutralHandler);
        }
        // The cancel flags are applied last and replace the constructor's defaults.
        instance.setCancelable(cancelable);
        instance.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Returned unshown; the caller must call show().
        return instance;
    }

    /**
     * show, createConfirm and getDialog all return createSimple's result unchanged, so show does
     * not display the dialog either.
     */
    public static MessageDialog show(Context context, CharSequence title, CharSequence message, View customView, CharSequence positiveText, OnClickListener positiveHandler, CharSequence negativeText, OnClickListener negativeHandler) {
        return createSimple(context, title, message, customView, positiveText, positiveHandler, negativeText, negativeHandler);
    }

    public static MessageDialog createConfirm(Context context, CharSequence title, CharSequence message, View customView, CharSequence positiveText, OnClickListener positiveHandler, CharSequence negativeText, OnClickListener negativeHandler) {
        return createSimple(context, title, message, customView, positiveText, positiveHandler, negativeText, negativeHandler);
    }

    public static MessageDialog getDialog(Context context, CharSequence title, CharSequence message, View customView, CharSequence positiveText, OnClickListener positiveHandler, CharSequence negativeText, OnClickListener negativeHandler) {
        return createSimple(context, title, message, customView, positiveText, positiveHandler, negativeText, negativeHandler);
    }

    /**
     * Passes every argument to createFull in the same order.
     */
    public static MessageDialog create(Context context, CharSequence title, CharSequence message, View customView, CharSequence positiveText, OnClickListener positiveHandler, CharSequence negativeText, OnClickListener negativeHandler, CharSequence neutralText, OnClickListener neutralHandler, Boolean cancelable, Boolean canceledOnTouchOutside) {
        return createFull(context, title, message, customView, positiveText, positiveHandler, negativeText, negativeHandler, neutralText, neutralHandler, cancelable, canceledOnTouchOutside);
    }
    //endregion

    //region 属性

    public Button getPositiveButton() {
        return positiveButton;
    }
    //endregion

    //region 成员方法
    public boolean hasAnyButton(CharSequence positiveText, OnClickListener positiveHandler, CharSequence negativeText, OnClickListener negativeHandler, CharSequence neutralText, OnClickListener neutralHandler) {
        // A pair counts only when its text and handler are both non-null; for example, text "OK"
        // with a null handler counts as no button. When no pair counts, this hides the bar and
        // returns false; otherwise it shows the bar and returns true.
        if ((positiveText == null || positiveHandler == null) && (negativeText == null || negativeHandler == null) && (neutralText == null || neutralHandler == null)) {
            buttonContainer.setVisibility(View.GONE);
            return false;
        }
        buttonContainer.setVisibility(View.VISIBLE);
        return true;
    }

    public void setPositiveButton(CharSequence positiveText, OnClickListener handler) {
        // Missing text or handler hides just this button and keeps any listener stored earlier.
        if (positiveText == null || handler == null) {
            positiveButton.setVisibility(View.GONE);
            return;
        }
        // Shows the bar as well, so the button is visible even if hasAnyButton was not called.
        buttonContainer.setVisibility(View.VISIBLE);
        positiveButton.setVisibility(View.VISIBLE);
        positiveButton.setText(positiveText);
        positiveListener = handler;
    }

    public void setNegativeButton(CharSequence text, OnClickListener listener) {
        if (text == null || listener == null) {
            negativeButton.setVisibility(View.GONE);
            return;
        }
        buttonContainer.setVisibility(View.VISIBLE);
        // The divider view is shown only on this path; hiding the button leaves the divider as it
        // was.
        negativeContainer.setVisibility(View.VISIBLE);
        negativeButton.setVisibility(View.VISIBLE);
        negativeButton.setText(text);
        negativeListener = listener;
    }

    public void setNeutralButton(CharSequence text, OnClickListener listener) {
        if (text == null || listener == null) {
            neutralButton.setVisibility(View.GONE);
            return;
        }
        // As with the negative button, the divider is shown only here and is left unchanged when
        // the button is hidden.
        buttonContainer.setVisibility(View.VISIBLE);
        neutralContainer.setVisibility(View.VISIBLE);
        neutralButton.setVisibility(View.VISIBLE);
        neutralButton.setText(text);
        neutralListener = listener;
    }
    //endregion

    //region override methods
    @Override
    public void onClick(View v) {
        // Listeners receive this dialog. The which values are 0 for positive, 1 for negative and
        // 2 for neutral.
        int vid = v.getId();
        // A press on a button with no stored listener does nothing. This method never dismisses,
        // so a listener that should close the dialog must call dismiss itself.
        if (vid == IdRes.positiveButton) {
            if (positiveListener != null) {
                positiveListener.onClick(this, 0);
            }
        } else if (vid == IdRes.negativeButton) {
            if (negativeListener != null) {
                negativeListener.onClick(this, 1);
            }
        } else if (vid == IdRes.neutralButton && neutralListener != null) {
            neutralListener.onClick(this, 2);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // An empty but non-null title still shows the container.
        if (title != null) {
            titleContainer.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleContainer.setVisibility(View.GONE);
        }
    }

    public void setMessage(CharSequence message) {
        if (message != null) {
            messageContainer.setVisibility(View.VISIBLE);
            // The message is turned into a String and parsed as HTML, so tags such as <b> are
            // rendered and any spans already in a CharSequence are dropped.
            messageView.setText(Html.fromHtml(message + ""));
        } else {
            messageContainer.setVisibility(View.GONE);
        }
    }
    //endregion

    //region 初始化

    public final void bindViews() {
        // Every lookup depends on the layout set in the constructor.
        rootContainer = (LinearLayout) findViewById(IdRes.dialogRoot);
        titleContainer = (LinearLayout) findViewById(IdRes.titleContainer);
        titleView = (TextView) findViewById(IdRes.dialogTitle);
        messageContainer = (LinearLayout) findViewById(IdRes.messageContainer);
        messageView = (TextView) findViewById(IdRes.dialogMessage);
        buttonContainer = (LinearLayout) findViewById(IdRes.buttonContainer);
        positiveButton = (Button) findViewById(IdRes.positiveButton);
        negativeButton = (Button) findViewById(IdRes.negativeButton);
        neutralButton = (Button) findViewById(IdRes.neutralButton);
        negativeContainer = findViewById(IdRes.negativeDivider);
        neutralContainer = findViewById(IdRes.neutralDivider);
        // The root is forced visible whatever the layout sets.
        rootContainer.setVisibility(View.VISIBLE);
    }

    /**
     * All three buttons share this dialog as their listener; onClick tells them apart by view id.
     */
    public final void setButtonListeners() {
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
        neutralButton.setOnClickListener(this);
    }
    //endregion

}
