/*
 * Wraps one inflated button-list layout and keeps its required child views in final fields, so
 * callers never search the view tree again. Both inflate overloads inflate the layout, optionally
 * add it to a parent, and then hand the root to bind. bind looks up each child in a fixed order
 * and builds the object only when every lookup succeeds; otherwise it throws, naming the first
 * missing ID. The nested panel view is wrapped in its own HeaderBinding instead of being stored as
 * a raw view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.view.ListViewForScrollView;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class ButtonListBinding {
    public final FrameLayout rootView;
    public final Button buttonOne;
    public final Button buttonTwo;
    public final Button buttonThree;
    public final RelativeLayout layoutOne;
    public final TextView textOne;
    /**
     * Holds the sub-binding built from the panel view, not the panel view itself.
     */
    public final HeaderBinding panel;
    public final RelativeLayout layoutTwo;
    public final ListViewForScrollView listView;
    public final Button buttonFour;
    public final RelativeLayout layoutThree;

    public ButtonListBinding (FrameLayout rootView, Button buttonOne, Button buttonTwo,
            Button buttonThree, RelativeLayout layoutOne, TextView textOne, HeaderBinding panel,
            RelativeLayout layoutTwo, ListViewForScrollView listView, Button buttonFour,
            RelativeLayout layoutThree) {
        this.rootView = rootView;
        this.buttonOne = buttonOne;
        this.buttonTwo = buttonTwo;
        this.buttonThree = buttonThree;
        this.layoutOne = layoutOne;
        this.textOne = textOne;
        this.panel = panel;
        this.layoutTwo = layoutTwo;
        this.listView = listView;
        this.buttonFour = buttonFour;
        this.layoutThree = layoutThree;
    }

    /**
     * Returns the root view that bind cast to FrameLayout.
     */
    public FrameLayout getRoot() {
        return rootView;
    }

    public static ButtonListBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the new view is created detached and nothing is added
        // anywhere.
        return inflate(inflater, null, false);
    }

    public static ButtonListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; the explicit addView below does it, so when
        // attachToParent is true the parent must be non-null or addView throws a
        // NullPointerException.
        View root = inflater.inflate(LayoutIds.buttonList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ButtonListBinding bind(View rootView) {
        // Each lookup overwrites id before it runs, so when control falls out of the nested
        // checks, id names the first view that was not found. For example, if buttonOne and
        // buttonTwo resolve but buttonThree does not, id equals ViewIds.buttonThree when the
        // exception is built.
        int id;
        // Any failed null check skips the remaining lookups and drops through to the throw after
        // this block.
        missingId: {
            id = ViewIds.buttonOne;
            Button buttonOne = (Button) BindingUtils.findChildView(rootView, id);
            if (buttonOne != null) {
                id = ViewIds.buttonTwo;
                Button buttonTwo = (Button) BindingUtils.findChildView(rootView, id);
                if (buttonTwo != null) {
                    id = ViewIds.buttonThree;
                    Button buttonThree = (Button) BindingUtils.findChildView(rootView, id);
                    if (buttonThree != null) {
                        // layoutOne, textOne and layoutThree use buttonList-prefixed ids, while
                        // layoutTwo reads the plain ViewIds.layoutTwo that WordReadBinding also reads.
                        id = ViewIds.buttonListLayoutOne;
                        RelativeLayout layoutOne = (RelativeLayout) BindingUtils.findChildView(rootView, id);
                        if (layoutOne != null) {
                            id = ViewIds.buttonListTextOne;
                            TextView textOne = (TextView) BindingUtils.findChildView(rootView, id);
                            if (textOne != null) {
                                id = ViewIds.panel;
                                View panel = BindingUtils.findChildView(rootView, id);
                                if (panel != null) {
                                    // The panel is bound at once, before layoutTwo, listView and
                                    // the rest are checked, so its own lookups run even when a
                                    // later sibling turns out to be missing.
                                    HeaderBinding panelBinding = HeaderBinding.bind(panel);
                                    id = ViewIds.layoutTwo;
                                    RelativeLayout layoutTwo = (RelativeLayout) BindingUtils.findChildView(rootView, id);
                                    if (layoutTwo != null) {
                                        id = ViewIds.listView;
                                        ListViewForScrollView listView = (ListViewForScrollView) BindingUtils.findChildView(rootView, id);
                                        if (listView != null) {
                                            id = ViewIds.buttonFour;
                                            Button buttonFour = (Button) BindingUtils.findChildView(rootView, id);
                                            if (buttonFour != null) {
                                                id = ViewIds.buttonListLayoutThree;
                                                RelativeLayout layoutThree = (RelativeLayout) BindingUtils.findChildView(rootView, id);
                                                if (layoutThree != null) {
                                                    // Reached only when all ten children are non-null;
                                                    // the root is cast to FrameLayout only at this
                                                    // point.
                                                    return new ButtonListBinding(
                                                            (FrameLayout) rootView,
                                                            buttonOne,
                                                            buttonTwo,
                                                            buttonThree,
                                                            layoutOne,
                                                            textOne,
                                                            panelBinding,
                                                            layoutTwo,
                                                            listView,
                                                            buttonFour,
                                                            layoutThree
                                                    );
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric ID into its full resource name for the error message, for example the
        // message reads the fixed prefix followed by that name.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
