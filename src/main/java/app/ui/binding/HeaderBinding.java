package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The title bar included by many screens (layout header_binding): a status-bar strip, then a bar
 * with a back area, the title, a settings/history area and a right-hand text. The screens read the
 * same views under several names, so each view is also held under those names.
 */
public final class HeaderBinding {

    /** Status-bar strip; also statusBarColor, statusView. */
    public final View statusBar;
    public final View statusBarColor;
    public final View statusView;

    /** The bar itself; also toolbar, headerBar, navBar, navContainer, firstLayout. */
    public final LinearLayout titleBar;
    public final LinearLayout toolbar;
    public final LinearLayout headerBar;
    public final LinearLayout navBar;
    public final LinearLayout navContainer;
    public final LinearLayout firstLayout;

    /** Back area; also backButton. */
    public final LinearLayout backLayout;
    public final LinearLayout backButton;

    /** Back arrow; also icon1. */
    public final ImageView backIcon;
    public final ImageView icon1;

    /** Title; also titleView, title, secondTextView. */
    public final TextView titleText;
    public final TextView titleView;
    public final TextView title;
    public final TextView secondTextView;

    /**
     * Settings/history area (gone until shown); also historyButton, and headerLayout, which the
     * word list keeps hidden; with its label historyLabel.
     */
    public final LinearLayout settingsLayout;
    public final LinearLayout historyButton;
    public final LinearLayout headerLayout;
    public final TextView settingsLabel;
    public final TextView historyLabel;

    /** Right-hand text; also selectButton. */
    public final TextView rightText;
    public final TextView selectButton;

    public HeaderBinding(View statusBar, LinearLayout titleBar,
            LinearLayout backLayout, ImageView backIcon, TextView titleText,
            LinearLayout settingsLayout, TextView settingsLabel, TextView rightText) {
        this.statusBar = statusBar;
        this.statusBarColor = statusBar;
        this.statusView = statusBar;
        this.titleBar = titleBar;
        this.toolbar = titleBar;
        this.headerBar = titleBar;
        this.navBar = titleBar;
        this.navContainer = titleBar;
        this.headerLayout = settingsLayout;
        this.firstLayout = titleBar;
        this.backLayout = backLayout;
        this.backButton = backLayout;
        this.backIcon = backIcon;
        this.icon1 = backIcon;
        this.titleText = titleText;
        this.titleView = titleText;
        this.title = titleText;
        this.secondTextView = titleText;
        this.settingsLayout = settingsLayout;
        this.historyButton = settingsLayout;
        this.settingsLabel = settingsLabel;
        this.historyLabel = settingsLabel;
        this.rightText = rightText;
        this.selectButton = rightText;
    }

    /** Binds an included header; throws on the first missing view, like the other bindings. */
    public static HeaderBinding bind(View view) {
        int id;
        missingId: {
            id = R.id.headerStatusBar;
            View statusBar = BindingUtils.find(view, id);
            if (statusBar == null) {
                break missingId;
            }
            id = R.id.headerTitleBar;
            LinearLayout titleBar = BindingUtils.find(view, id);
            if (titleBar == null) {
                break missingId;
            }
            id = R.id.headerBackLayout;
            LinearLayout backLayout = BindingUtils.find(view, id);
            if (backLayout == null) {
                break missingId;
            }
            id = R.id.headerBackIcon;
            ImageView backIcon = BindingUtils.find(view, id);
            if (backIcon == null) {
                break missingId;
            }
            id = R.id.headerTitleText;
            TextView titleText = BindingUtils.find(view, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.headerSettingsLayout;
            LinearLayout settingsLayout = BindingUtils.find(view, id);
            if (settingsLayout == null) {
                break missingId;
            }
            id = R.id.headerSettingsLabel;
            TextView settingsLabel = BindingUtils.find(view, id);
            if (settingsLabel == null) {
                break missingId;
            }
            id = R.id.headerRightText;
            TextView rightText = BindingUtils.find(view, id);
            if (rightText == null) {
                break missingId;
            }
            return new HeaderBinding(statusBar, titleBar, backLayout, backIcon,
                    titleText, settingsLayout, settingsLabel, rightText);
        }
        String name = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
