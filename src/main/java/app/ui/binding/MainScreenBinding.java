package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import app.R;
import app.ui.binding.BindingUtils.ViewFinder;

/**
 * Holds the sixteen views of the main screen layout, with a FrameLayout as root.
 */
public final class MainScreenBinding {
    public final Button cancelButton;
    public final Button confirmButton;
    public final RelativeLayout emptyStateLayout;
    public final FlowLayout choicesFlow;
    public final FlowLayout secondaryFlow;
    public final FrameLayout rootView;
    public final RelativeLayout headerLayout;
    public final ImageView logoImage;
    public final LinearLayout contentLayout;
    public final ImageView avatarImage;
    public final Button primaryButton;
    public final ImageView thumbnailImage;
    public final LinearLayout footerLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ImageView bannerImage;

    /**
     * Parameters follow this order, not the field order: root, primaryButton, primaryFlow,
     * contentLayout, secondaryFlow, headerLayout, footerLayout, then the logo, avatar, thumbnail
     * and banner images, then titleText, cancel, confirm, emptyStateLayout and subtitleText.
     * Swapping two arguments of the same type still compiles and silently binds the wrong view.
     */
    public MainScreenBinding(FrameLayout frameLayout, Button button, FlowLayout flowLayout, LinearLayout linearLayout, FlowLayout flowLayout2, RelativeLayout relativeLayout, LinearLayout linearLayout2, ImageView imageView, ImageView imageView2, ImageView imageView3, ImageView imageView4, TextView textView, Button button2, Button button3, RelativeLayout relativeLayout2, TextView textView2) {
        this.rootView = frameLayout;
        this.primaryButton = button;
        this.choicesFlow = flowLayout;
        this.contentLayout = linearLayout;
        this.secondaryFlow = flowLayout2;
        this.headerLayout = relativeLayout;
        this.footerLayout = linearLayout2;
        this.logoImage = imageView;
        this.avatarImage = imageView2;
        this.thumbnailImage = imageView3;
        this.bannerImage = imageView4;
        this.titleText = textView;
        this.cancelButton = button2;
        this.confirmButton = button3;
        this.emptyStateLayout = relativeLayout2;
        this.subtitleText = textView2;
    }

    /**
     * Looks up every required child of the inflated layout; throws if one is missing.
     */
    public static MainScreenBinding bind(View view) {
        // id is reassigned before every lookup so the exception message names the resource that
        // was actually missing. view2 is reused for each result.
        int id = R.id.primaryButton;
        View view2 = ViewFinder.findView(view, id);
        if (view2 == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The cast follows the null check. A view that exists under this id but has another type
        // throws ClassCastException instead of the missing-view error.
        Button button2 = (Button)view2;
        id = R.id.primaryFlow;
        view2 = ViewFinder.findView(view, id);
        if (view2 == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        FlowLayout flowLayout2 = (FlowLayout)view2;
        id = R.id.contentLayout;
        view2 = ViewFinder.findView(view, id);
        if (view2 == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        LinearLayout linearLayout = (LinearLayout)view2;
        id = R.id.secondaryFlow;
        view2 = ViewFinder.findView(view, id);
        if (view2 == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        FlowLayout flowLayout3 = (FlowLayout)view2;
        id = R.id.headerLayout;
        view2 = ViewFinder.findView(view, id);
        if (view2 == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        RelativeLayout relativeLayout = (RelativeLayout)view2;
        id = R.id.footerLayout;
        view2 = ViewFinder.findView(view, id);
        if (view2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        LinearLayout linearLayout2 = (LinearLayout)view2;
        id = R.id.logoImage;
        view2 = ViewFinder.findView(view, id);
        if (view2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        ImageView imageView = (ImageView)view2;
        id = R.id.avatarImage;
        view2 = ViewFinder.findView(view, id);
        if (view2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        ImageView imageView2 = (ImageView)view2;
        id = R.id.thumbnailImage;
        view2 = ViewFinder.findView(view, id);
        if (view2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        ImageView imageView3 = (ImageView)view2;
        id = R.id.bannerImage;
        view2 = ViewFinder.findView(view, id);
        if (view2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        ImageView imageView4 = (ImageView)view2;
        id = R.id.titleText;
        view2 = ViewFinder.findView(view, id);
        if (view2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        TextView textView2 = (TextView)view2;
        id = R.id.cancelButton;
        view2 = ViewFinder.findView(view, id);
        if (view2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        Button button3 = (Button)view2;
        id = R.id.confirmButton;
        view2 = ViewFinder.findView(view, id);
        if (view2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        Button button4 = (Button)view2;
        id = R.id.emptyStateLayout;
        view2 = ViewFinder.findView(view, id);
        if (view2 == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        RelativeLayout relativeLayout2 = (RelativeLayout)view2;
        id = R.id.subtitleText;
        view2 = ViewFinder.findView(view, id);
        if (view2 == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        TextView textView3 = (TextView)view2;
        // Arguments must track the constructor order, so button3 becomes cancelButton and button4
        // becomes confirmButton. The root cast fails with ClassCastException if the layout root is
        // not a FrameLayout.
        return new MainScreenBinding((FrameLayout)view, button2, flowLayout2, linearLayout, flowLayout3, relativeLayout, linearLayout2, imageView, imageView2, imageView3, imageView4, textView2, button3, button4, relativeLayout2, textView3);
    }

    public static MainScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root itself. The parent, which may
        // be null here, only supplies layout parameters.
        View view = layoutInflater.inflate(R.layout.main_screen_layout, viewGroup, false);
        if (!attachToParent) return MainScreenBinding.bind(view);
        // Reached only when attachToParent is true, which needs a non-null parent. The view is
        // attached before bind, so a failed bind leaves it in the parent.
        viewGroup.addView(view);
        return MainScreenBinding.bind(view);
    }

    public FrameLayout getRootView() {
        return this.rootView;
    }
}
