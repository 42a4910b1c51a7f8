/*
 * Binds a page layout whose root is a LinearLayout, holding buttons, text views, nested layouts, a
 * ScrollView and an included header as final fields. The two inflate overloads create the view
 * tree from R.layout.pageView and pass its root to bind. bind looks up 25 children by id in a
 * fixed order and turns the one with id innerPage into a nested HeaderBinding. It returns a new
 * instance only when all of them are found, and otherwise throws an exception naming the first
 * missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public final class PageViewBinding {
    /**
     * The view given to bind, cast to LinearLayout only after every child lookup has succeeded;
     * getRoot returns it.
     */
    public final LinearLayout rootView;

    /**
     * The three buttons are the first lookups made by bind, so a layout lacking firstButton fails
     * before any other child is examined.
     */
    public final Button firstButton;

    public final Button secondButton;

    public final Button thirdButton;

    public final TextView firstTextView;

    /**
     * Not a view but the binding built by HeaderBinding.bind over the child with id innerPage, so
     * the header's views are reached through this object.
     */
    public final HeaderBinding innerPageBinding;

    public final TextView secondTextView;

    /**
     * The six LinearLayout fields come from ids firstLayout to sixthLayout, each looked up from
     * rootView rather than inside one another.
     */
    public final LinearLayout firstLayout;

    public final LinearLayout secondLayout;

    public final LinearLayout thirdLayout;

    public final LinearLayout fourthLayout;

    public final LinearLayout fifthLayout;

    public final LinearLayout sixthLayout;

    public final TextView thirdTextView;

    public final ScrollView scrollView;

    public final TextView fourthTextView;

    public final TextView fifthTextView;

    public final TextView sixthTextView;

    public final TextView seventhTextView;

    public final TextView eighthTextView;

    public final TextView ninthTextView;

    public final TextView tenthTextView;

    public final TextView eleventhTextView;

    public final TextView twelfthTextView;

    public final TextView thirteenthTextView;

    public final TextView fourteenthTextView;

    /**
     * Stores the references as given, without any null or type checks, so callers that bypass bind
     * must supply complete views themselves.
     */
    public PageViewBinding(LinearLayout rootView, Button firstButton, Button secondButton,
            Button thirdButton, TextView firstTextView, HeaderBinding innerPageBinding,
            TextView secondTextView, LinearLayout firstLayout, LinearLayout secondLayout,
            LinearLayout thirdLayout, LinearLayout fourthLayout, LinearLayout fifthLayout,
            LinearLayout sixthLayout, TextView thirdTextView, ScrollView scrollView,
            TextView fourthTextView, TextView fifthTextView, TextView sixthTextView,
            TextView seventhTextView, TextView eighthTextView, TextView ninthTextView,
            TextView tenthTextView, TextView eleventhTextView, TextView twelfthTextView,
            TextView thirteenthTextView, TextView fourteenthTextView) {
        // Plain field copies; the argument order follows the order bind uses, with
        // innerPageBinding sixth.
        this.rootView = rootView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.firstTextView = firstTextView;
        this.innerPageBinding = innerPageBinding;
        this.secondTextView = secondTextView;
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
        this.thirdLayout = thirdLayout;
        this.fourthLayout = fourthLayout;
        this.fifthLayout = fifthLayout;
        this.sixthLayout = sixthLayout;
        this.thirdTextView = thirdTextView;
        this.scrollView = scrollView;
        this.fourthTextView = fourthTextView;
        this.fifthTextView = fifthTextView;
        this.sixthTextView = sixthTextView;
        this.seventhTextView = seventhTextView;
        this.eighthTextView = eighthTextView;
        this.ninthTextView = ninthTextView;
        this.tenthTextView = tenthTextView;
        this.eleventhTextView = eleventhTextView;
        this.twelfthTextView = twelfthTextView;
        this.thirteenthTextView = thirteenthTextView;
        this.fourteenthTextView = fourteenthTextView;
    }

    /**
     * Returns the same LinearLayout passed through bind, which inflate may already have added to a
     * parent.
     */
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent and no attaching: the layout is inflated without a parent's
     * layout params, and the caller is left to place getRoot in a hierarchy.
     */
    public static PageViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates R.layout.pageView, optionally adds it to parent, then binds it; the result's
     * getRoot is the new layout root whatever attachToParent is.
     */
    public static PageViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // The inflater is never asked to attach, because with true it would return parent instead
        // of the new layout root and bind would then search the wrong tree; attaching is done by
        // hand just below.
        View root = inflater.inflate(R.layout.pageView, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here; the one-argument overload avoids
            // this by always passing false.
            parent.addView(root);
        }
        // bind runs after attaching, so a missing view still throws even though the root has
        // already been added to parent.
        return bind(root);
    }

    public static PageViewBinding bind(View rootView) {
        // Every child is required; the first one not found is reported by its resource name.
        int id;
        // Lookups run in a fixed order and stop at the first null: if both secondLayout and
        // twelfthTextView were absent, only secondLayout would be reported.
        id = R.id.firstButton;
        Button firstButton = BindingUtils.ViewFinder.findChildViewById(rootView, id);
        if (firstButton != null) {
            id = R.id.secondButton;
            Button secondButton = BindingUtils.ViewFinder.findChildViewById(rootView, id);
            if (secondButton != null) {
                id = R.id.thirdButton;
                Button thirdButton = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                if (thirdButton != null) {
                    id = R.id.firstTextView;
                    TextView firstTextView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                    if (firstTextView != null) {
                        id = R.id.innerPage;
                        // Fetched as a plain View and handed to HeaderBinding.bind, which resolves
                        // the header's own children from it.
                        View innerPage = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                        if (innerPage != null) {
                            // The nested binding is built as soon as its root is found, before the
                            // remaining 20 lookups, so it is created even on a call that later
                            // throws for a missing sibling.
                            HeaderBinding binding_innerPage = HeaderBinding.bind(innerPage);
                            id = R.id.secondTextView;
                            TextView secondTextView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                            if (secondTextView != null) {
                                id = R.id.firstLayout;
                                // The six LinearLayout lookups come one after another; a null for
                                // any one of them stops the chain before the rest are tried.
                                LinearLayout firstLayout = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                if (firstLayout != null) {
                                    id = R.id.secondLayout;
                                    LinearLayout secondLayout = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                    if (secondLayout != null) {
                                        id = R.id.thirdLayout;
                                        LinearLayout thirdLayout = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                        if (thirdLayout != null) {
                                            id = R.id.fourthLayout;
                                            LinearLayout fourthLayout = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                            if (fourthLayout != null) {
                                                id = R.id.fifthLayout;
                                                LinearLayout fifthLayout = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                                if (fifthLayout != null) {
                                                    id = R.id.sixthLayout;
                                                    LinearLayout sixthLayout = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                                    if (sixthLayout != null) {
                                                        id = R.id.thirdTextView;
                                                        TextView thirdTextView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                                        if (thirdTextView != null) {
                                                            id = R.id.scrollView;
                                                            // Example: if the first 13 lookups succeed and this
                                                            // one returns null, id stays R.id.scrollView and the
                                                            // message names that resource.
                                                            ScrollView scrollView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                                            if (scrollView != null) {
                                                                id = R.id.fourthTextView;
                                                                TextView fourthTextView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                                                if (fourthTextView != null) {
                                                                    id = R.id.fifthTextView;
                                                                    TextView fifthTextView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                                                    if (fifthTextView != null) {
                                                                        id = R.id.sixthTextView;
                                                                        TextView sixthTextView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                                                        if (sixthTextView != null) {
                                                                            id = R.id.seventhTextView;
                                                                            TextView seventhTextView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                                                            if (seventhTextView != null) {
                                                                                id = R.id.eighthTextView;
                                                                                TextView eighthTextView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                                                                if (eighthTextView != null) {
                                                                                    id = R.id.ninthTextView;
                                                                                    TextView ninthTextView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                                                                    if (ninthTextView != null) {
                                                                                        id = R.id.tenthTextView;
                                                                                        TextView tenthTextView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                                                                        if (tenthTextView != null) {
                                                                                            id = R.id.eleventhTextView;
                                                                                            TextView eleventhTextView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                                                                            if (eleventhTextView != null) {
                                                                                                id = R.id.twelfthTextView;
                                                                                                TextView twelfthTextView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                                                                                if (twelfthTextView != null) {
                                                                                                    id = R.id.thirteenthTextView;
                                                                                                    TextView thirteenthTextView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                                                                                    if (thirteenthTextView != null) {
                                                                                                        id = R.id.fourteenthTextView;
                                                                                                        // The 25th and last lookup; the instance is built
                                                                                                        // only when this one is also non-null.
                                                                                                        TextView fourteenthTextView = BindingUtils.ViewFinder.findChildViewById(rootView, id);
                                                                                                        if (fourteenthTextView != null) {
                                                                                                            // The root cast happens only here, so a root that is
                                                                                                            // not a LinearLayout surfaces as a
                                                                                                            // ClassCastException after all lookups pass, never
                                                                                                            // as the missing-view error.
                                                                                                            return new PageViewBinding((LinearLayout) rootView, firstButton, secondButton, thirdButton, firstTextView, binding_innerPage, secondTextView, firstLayout, secondLayout, thirdLayout, fourthLayout, fifthLayout, sixthLayout, thirdTextView, scrollView, fourthTextView, fifthTextView, sixthTextView, seventhTextView, eighthTextView, ninthTextView, tenthTextView, eleventhTextView, twelfthTextView, thirteenthTextView, fourteenthTextView);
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
                }
            }
        }
        // Reached only through a failed null check, since the single success path returns above;
        // getResourceName turns the numeric id into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing a NullPointerException instead of returning null means that none of the view
        // fields of a binding returned by bind is null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
