/*
 * Wraps the views of the main screen layout so callers reach each one through a typed final field
 * instead of looking it up by id. inflate builds the view tree from R.layout.main_screen_layout,
 * optionally adds it to a parent, and hands the root to bind. bind finds every required child,
 * checks it, casts it and passes all of them to the constructor. A binding never changes once
 * built, so each field keeps pointing at the same view for the life of that view tree.
 */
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
 * Each instance belongs to one inflated view tree, and its fields are only as valid as that tree;
 * bind is the only place here that checks they are present.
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
     * Stores the sixteen references as given, with no null or type checks. The parameter order
     * (root first, then primaryButton, choicesFlow, ...) differs from the field declaration order,
     * so positional calls must follow this signature.
     */
    public MainScreenBinding(FrameLayout rootView, Button primaryButton, FlowLayout choicesFlow, LinearLayout contentLayout, FlowLayout secondaryFlow, RelativeLayout headerLayout, LinearLayout footerLayout, ImageView logoImage, ImageView avatarImage, ImageView thumbnailImage, ImageView bannerImage, TextView titleText, Button cancelButton, Button confirmButton, RelativeLayout emptyStateLayout, TextView subtitleText) {
        this.rootView = rootView;
        this.primaryButton = primaryButton;
        this.choicesFlow = choicesFlow;
        this.contentLayout = contentLayout;
        this.secondaryFlow = secondaryFlow;
        this.headerLayout = headerLayout;
        this.footerLayout = footerLayout;
        this.logoImage = logoImage;
        this.avatarImage = avatarImage;
        this.thumbnailImage = thumbnailImage;
        this.bannerImage = bannerImage;
        this.titleText = titleText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.emptyStateLayout = emptyStateLayout;
        this.subtitleText = subtitleText;
    }

    /**
     * Looks up every required child of the inflated layout; throws if one is missing.
     */
    public static MainScreenBinding bind(View view) {
        // id is reassigned before every lookup so the exception message names the resource that
        // was actually missing. child is reused for each result.
        int id = R.id.primaryButton;
        // ViewFinder.findView searches under view for the id; a null result means the layout lacks
        // that child.
        View child = ViewFinder.findView(view, id);
        // getResourceName turns the integer id into its full resource name, so the message shows
        // the id as declared in the layout rather than a bare number.
        if (child == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The cast comes after the null check, so a child with the right id but the wrong widget
        // class fails here with ClassCastException rather than NullPointerException.
        Button primaryButton = (Button)child;
        // The view declared as primaryFlow is stored in the choicesFlow field; renaming either
        // side means updating this pairing.
        id = R.id.primaryFlow;
        child = ViewFinder.findView(view, id);
        if (child == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        FlowLayout choicesFlow = (FlowLayout)child;
        id = R.id.contentLayout;
        child = ViewFinder.findView(view, id);
        if (child == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        LinearLayout contentLayout = (LinearLayout)child;
        id = R.id.secondaryFlow;
        child = ViewFinder.findView(view, id);
        if (child == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        FlowLayout secondaryFlow = (FlowLayout)child;
        id = R.id.headerLayout;
        child = ViewFinder.findView(view, id);
        if (child == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        RelativeLayout headerLayout = (RelativeLayout)child;
        id = R.id.footerLayout;
        child = ViewFinder.findView(view, id);
        // Same check as above in block form; the behaviour is identical for this and the following
        // lookups.
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        LinearLayout footerLayout = (LinearLayout)child;
        id = R.id.logoImage;
        child = ViewFinder.findView(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        ImageView logoImage = (ImageView)child;
        id = R.id.avatarImage;
        child = ViewFinder.findView(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        ImageView avatarImage = (ImageView)child;
        id = R.id.thumbnailImage;
        child = ViewFinder.findView(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        ImageView thumbnailImage = (ImageView)child;
        id = R.id.bannerImage;
        child = ViewFinder.findView(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        ImageView bannerImage = (ImageView)child;
        id = R.id.titleText;
        child = ViewFinder.findView(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        TextView titleText = (TextView)child;
        id = R.id.cancelButton;
        child = ViewFinder.findView(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        Button cancelButton = (Button)child;
        id = R.id.confirmButton;
        child = ViewFinder.findView(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        Button confirmButton = (Button)child;
        id = R.id.emptyStateLayout;
        child = ViewFinder.findView(view, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        }
        RelativeLayout emptyStateLayout = (RelativeLayout)child;
        id = R.id.subtitleText;
        child = ViewFinder.findView(view, id);
        // subtitleText is the last lookup; any earlier failure stops bind before it gets here, so
        // each call reports at most one missing id.
        if (child == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        TextView subtitleText = (TextView)child;
        // Arguments must track the constructor order, so cancelButton goes before
        // confirmButton. The root cast fails with ClassCastException if the layout root is
        // not a FrameLayout.
        return new MainScreenBinding((FrameLayout)view, primaryButton, choicesFlow, contentLayout, secondaryFlow, headerLayout, footerLayout, logoImage, avatarImage, thumbnailImage, bannerImage, titleText, cancelButton, confirmButton, emptyStateLayout, subtitleText);
    }

    public static MainScreenBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so parent serves only to produce layout
        // parameters for the root; attaching, if wanted, is done by hand below.
        View view = layoutInflater.inflate(R.layout.main_screen_layout, parent, false);
        if (!attachToParent) return MainScreenBinding.bind(view);
        // Reached only when attachToParent is true; a null parent then throws NullPointerException
        // here before bind runs. Because the view is added before binding, a binding failure
        // leaves it already inside parent.
        parent.addView(view);
        return MainScreenBinding.bind(view);
    }

    /**
     * Returns the same FrameLayout that bind cast from the inflated root.
     */
    public FrameLayout getRootView() {
        return this.rootView;
    }
}
