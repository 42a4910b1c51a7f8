/*
 * Groups the views of R.layout.panel behind final fields, including a nested header that is bound
 * as its own HeaderBinding. createBinding and inflate both inflate without attaching and then call
 * bind. bind looks up and checks each child in turn and throws on the first missing one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.R;
import app.ui.binding.BindingUtils.ViewFinder;

public final class PanelBinding {
    public final Button firstButton;
    /**
     * Holds the HeaderBinding built from the innerLayout child, not a plain view.
     */
    public final HeaderBinding innerBinding;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final Button secondButton;
    public final LinearLayout rootView;

    public PanelBinding(LinearLayout linearLayout, Button button, Button button2, HeaderBinding headerBinding, ImageView imageView, ImageView imageView2) {
        this.rootView = linearLayout;
        this.firstButton = button;
        this.secondButton = button2;
        this.innerBinding = headerBinding;
        this.firstImage = imageView;
        this.secondImage = imageView2;
    }

    /**
     * Looks up every required child of the inflated layout; throws if one is missing.
     */
    public static PanelBinding bind(View view) {
        int id = R.id.firstButton;
        // Unlike the main screen binding, the cast happens before the null check: a null passes
        // through the cast, but a view of the wrong type throws ClassCastException first.
        Button button = (Button)ViewFinder.findView(view, id);
        if (button == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.secondButton;
        Button button2 = (Button)ViewFinder.findView(view, id);
        if (button2 == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.innerLayout;
        View innerView = ViewFinder.findView(view, id);
        if (innerView == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // Any missing view inside innerLayout surfaces from HeaderBinding.bind, which aborts this
        // bind as well.
        HeaderBinding headerBinding = HeaderBinding.bind(innerView);
        id = R.id.firstImage;
        ImageView imageView = (ImageView)ViewFinder.findView(view, id);
        if (imageView == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        id = R.id.secondImage;
        ImageView imageView2 = (ImageView)ViewFinder.findView(view, id);
        if (imageView2 == null) throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
        // The root must be a LinearLayout or this cast throws.
        return new PanelBinding((LinearLayout)view, button, button2, headerBinding, imageView, imageView2);
    }

    public static PanelBinding createBinding(LayoutInflater layoutInflater) {
        // A null parent with no attaching gives a detached tree whose root gets no layout
        // parameters from a parent.
        return PanelBinding.inflate(layoutInflater, null, false);
    }

    public static PanelBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View view = layoutInflater.inflate(R.layout.panel, viewGroup, false);
        if (!attachToParent) return PanelBinding.bind(view);
        // A null viewGroup with attachToParent true throws NullPointerException here.
        viewGroup.addView(view);
        return PanelBinding.bind(view);
    }

    public LinearLayout getRootView() {
        return this.rootView;
    }
}
