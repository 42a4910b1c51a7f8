/*
 * Binds the title bar layout: a LinearLayout root containing an included header, wrapped in a
 * HeaderBinding, and a TextView for the title. bind resolves the header first and the title text
 * second. It returns a new instance only when both are present and otherwise throws with the name
 * of the missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res2.Layout;
import app.res2.ViewIds;
import app.ui.binding.BindingUtils;

public final class TitleBarBinding2 {
    public final LinearLayout rootView;

    public final HeaderBinding includedBinding;

    public final TextView titleText;

    public TitleBarBinding2(LinearLayout rootView,
        HeaderBinding includedBinding, TextView titleText) {
        this.rootView = rootView;
        this.includedBinding = includedBinding;
        this.titleText = titleText;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    public static TitleBarBinding2 inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates a new instance from the layout resources. When attachToParent is
     * true, the inflated hierarchy is attached to the parent.
     */
    public static TitleBarBinding2 inflate(LayoutInflater inflater,
        ViewGroup parent, boolean attachToParent) {
        // Layout.titleBar is inflated without attaching; calling with attachToParent true and a
        // null parent makes addView throw NullPointerException.
        View root = inflater.inflate(Layout.titleBar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static TitleBarBinding2 bind(View rootView) {
        // On the first missing child, leave the block and report its id.
        int id;
        missingId: {
            id = ViewIds.includedId;
            // Unlike the other lookups, a found header leads into the nested block; a null result
            // skips it and falls through to the error with id still set to ViewIds.includedId.
            View includedBinding = BindingUtils.findChildViewById(rootView, id);
            HeaderBinding headerBinding;
            if (includedBinding != null) {
                headerBinding = HeaderBinding.bind(includedBinding);

                id = ViewIds.titleTextId;
                TextView titleText = (TextView) BindingUtils.findChildViewById(rootView, id);
                if (titleText == null) {
                    break missingId;
                }

            // Reached only when both views exist; the return sits inside the if, so every other
            // path through the labeled block ends at the throw below.
            return new TitleBarBinding2((LinearLayout) rootView,
                    headerBinding, titleText);
            }
        }
        // id is either ViewIds.includedId or ViewIds.titleTextId here, depending on which lookup
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
