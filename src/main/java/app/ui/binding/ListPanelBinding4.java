/*
 * Wraps the inflated list panel layout in an object whose final fields give direct access to its
 * buttons, header and bottom layouts, list view and content layout, plus a nested HeaderBinding
 * for the included header view. Either inflate call creates the view tree and hands it to bind.
 * bind looks up each child by id in a fixed order and builds the instance only when all nine
 * lookups succeed. Otherwise it throws, naming the first id that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.res2.ViewIds;
import app.ui.binding.BindingUtils;

import com.calsatro.xgnyyqsb.view.ListViewForScrollView;

/**
 * Holds the views of list_panel_binding4, plus a nested HeaderBinding for the included header. Every
 * field is set once and is non-null when built by bind.
 */
public final class ListPanelBinding4 {
    public final FrameLayout rootView;

    public final Button firstButton;

    public final Button secondButton;

    public final Button thirdButton;

    public final RelativeLayout headerLayout;

    /**
     * Wraps the included header view; the header's own children are found by HeaderBinding.bind,
     * not by this class.
     */
    public final HeaderBinding includedBinding;

    public final ListViewForScrollView listView;

    public final LinearLayout contentLayout;

    public final Button fourthButton;

    public final RelativeLayout bottomLayout;

    public ListPanelBinding4(FrameLayout rootView,
        Button firstButton, Button secondButton,
        Button thirdButton, RelativeLayout headerLayout,
        HeaderBinding includedBinding, ListViewForScrollView listView,
        LinearLayout contentLayout, Button fourthButton,
        RelativeLayout bottomLayout) {
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.headerLayout = headerLayout;
        this.includedBinding = includedBinding;
        this.listView = listView;
        this.contentLayout = contentLayout;
        this.fourthButton = fourthButton;
        this.bottomLayout = bottomLayout;
    }

    /**
     * Returns the same object that bind cast to FrameLayout from the view it was given, which is
     * the top of the inflated hierarchy.
     */
    public FrameLayout getRootView() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment, so the inflater builds no layout params from a
     * container and the caller must add the root to a hierarchy itself.
     */
    public static ListPanelBinding4 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new instance from the layout resources. When attachToParent is
     * true, the inflated hierarchy is attached to the parent.
     */
    public static ListPanelBinding4 inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Passing false here and adding the view below lets the inflater use parent to build
        // layout params while attaching stays under this method's control; parent must be non-null
        // when attachToParent is true, or addView throws NullPointerException.
        View root = inflater.inflate(ResourceIds.Layout.listPanelBinding4, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding runs after attaching, so a missing child only surfaces as an exception once root
        // has already been added to parent.
        return bind(root);
    }

    public static ListPanelBinding4 bind(View rootView) {
        // On the first missing child, leave the block and report its id.
        int id;
        // id is overwritten before each lookup, so on a break it still holds the id that failed;
        // for example, if every view from firstButton through headerLayout is found but the
        // included view is not, id equals ViewIds.includedId when its name is resolved below.
        missingId: {
            id = ViewIds.listFirstButtonId;
            // Each cast assumes the id refers to a view of the named class; a view of another type
            // throws ClassCastException here rather than the missing-view exception.
            Button firstButton = (Button) BindingUtils.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ViewIds.listSecondButtonId;
            Button secondButton = (Button) BindingUtils.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ViewIds.listThirdButtonId;
            Button thirdButton = (Button) BindingUtils.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = ViewIds.listHeaderLayoutId;
            RelativeLayout headerLayout = (RelativeLayout) BindingUtils.findChildViewById(rootView, id);
            if (headerLayout == null) {
                break missingId;
            }

            id = ViewIds.includedId;
            View includedBinding = BindingUtils.findChildViewById(rootView, id);
            if (includedBinding == null) {
                break missingId;
            }
            // The header is bound before the remaining lookups, so this binding is discarded if a
            // later child such as listView is missing.
            HeaderBinding headerBinding = HeaderBinding.bind(includedBinding);

            id = ViewIds.listViewId;
            ListViewForScrollView listView = (ListViewForScrollView) BindingUtils.findChildViewById(rootView, id);
            if (listView == null) {
                break missingId;
            }

            id = ViewIds.listContentLayoutId;
            LinearLayout contentLayout = (LinearLayout) BindingUtils.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.listFourthButtonId;
            Button fourthButton = (Button) BindingUtils.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }

            id = ViewIds.listBottomLayoutId;
            RelativeLayout bottomLayout = (RelativeLayout) BindingUtils.findChildViewById(rootView, id);
            if (bottomLayout == null) {
                break missingId;
            }

            // rootView must itself be a FrameLayout; this cast happens only after every child was
            // found.
            return new ListPanelBinding4((FrameLayout) rootView,
                    firstButton, secondButton, thirdButton,
                    headerLayout, headerBinding, listView, contentLayout,
                    fourthButton, bottomLayout);
        }
        // getResourceName turns the numeric id into its package:type/entry name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
