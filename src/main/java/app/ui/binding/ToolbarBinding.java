package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.R;
import app.ui.binding.BindingUtils.ViewFinder;

/**
 * When built by bind, rootView and toolbar refer to the same Toolbar.
 */
public final class ToolbarBinding {
    public final TextView subtitleText;
    public final TextView titleText;
    public final TextView titleView; // titleText, under the name a caller reads
    public final Toolbar toolbar;
    public final Toolbar listView; // toolbar, under the name a caller reads
    public final Toolbar headerPanel; // toolbar, under the name a caller reads
    public final Toolbar rootView;

    public ToolbarBinding(Toolbar toolbar, TextView textView, TextView textView2, Toolbar toolbar2) {
        this.rootView = toolbar;
        this.titleText = textView;
        this.titleView = this.titleText;
        this.subtitleText = textView2;
        this.toolbar = toolbar2;
        this.listView = this.toolbar;
        this.headerPanel = this.toolbar;
    }

    /**
     * Looks up both title views; the root view itself is the toolbar.
     */
    public static ToolbarBinding bind(View view) {
        int id = R.id.toolbarTitle;
        TextView textView = (TextView)ViewFinder.findView(view, id);
        if (textView == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.toolbarSubtitle;
        TextView textView2 = (TextView)ViewFinder.findView(view, id);
        if (textView2 == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The root cast runs after both title lookups, so a missing title is reported before a
        // root that is not a Toolbar.
        Toolbar toolbar = (Toolbar)view;
        return new ToolbarBinding(toolbar, textView, textView2, toolbar);
    }
}
