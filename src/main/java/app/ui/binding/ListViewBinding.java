/*
 * Wraps an inflated layout whose root is a FrameLayout and exposes five of its descendant views as
 * final fields. inflate builds the view tree from R.layout.listView and hands its root to bind.
 * bind looks up each child by id in a fixed order and either constructs the binding or throws,
 * naming the first id it could not find.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public final class ListViewBinding {
    /**
     * The view that bind received, cast to FrameLayout; getRootView returns this same object.
     */
    public final FrameLayout rootView;

    public final LinearLayout layout;

    public final ListView listView;

    public final ImageView imageView;

    /**
     * Filled from the view with id R.id.fourthTextView; secondTextView likewise comes from
     * R.id.fifthTextView.
     */
    public final TextView firstTextView;

    public final TextView secondTextView;

    public ListViewBinding(FrameLayout rootView, LinearLayout layout, ListView listView,
            ImageView imageView, TextView firstTextView, TextView secondTextView) {
        this.rootView = rootView;
        this.layout = layout;
        this.listView = listView;
        this.imageView = imageView;
        this.firstTextView = firstTextView;
        this.secondTextView = secondTextView;
    }

    public FrameLayout getRootView() {
        return rootView;
    }

    public static ListViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Passing false keeps the returned view as the inflated layout root rather than parent,
        // while parent still supplies layout params; parent must be non-null when attachToParent
        // is true.
        View root = inflater.inflate(R.layout.listView, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListViewBinding bind(View rootView) {
        // Every child is required; the first one not found is reported by its resource name.
        int id;
        id = R.id.layout;
        LinearLayout layout = BindingUtils.ViewFinder.findChildViewById(rootView, id);
        if (layout != null) {
            id = R.id.listView;
            ListView listView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
            if (listView != null) {
                id = R.id.imageView;
                ImageView imageView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                if (imageView != null) {
                    id = R.id.fourthTextView;
                    TextView firstTextView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                    if (firstTextView != null) {
                        id = R.id.fifthTextView;
                        TextView secondTextView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                        if (secondTextView != null) {
                            return new ListViewBinding((FrameLayout) rootView, layout, listView, imageView, firstTextView, secondTextView);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
