/*
 * Gives typed access to the LayoutIds.grid layout: a FrameLayout root plus sixteen views looked up
 * from it, namely seven images, six texts and three container layouts. inflate builds the tree,
 * adds it to a parent if asked, and calls bind. bind searches for the sixteen views one by one and
 * returns a binding only when every lookup yields a view. If any lookup yields null, bind falls
 * through to the end and throws a NullPointerException naming the id it stopped at, so every field
 * of a binding returned by bind is non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res2.LayoutIds;
import app.res2.ViewIds;

public final class WordReadBinding {
    /**
     * The FrameLayout passed to bind; getRoot returns it.
     */
    public final FrameLayout rootView;
    public final ImageView imageOne;
    public final ImageView imageTwo;
    public final LinearLayout layoutOne;
    /**
     * layoutTwo is a RelativeLayout, while layoutOne and layoutThree are LinearLayouts; bind casts
     * each lookup result to the declared type.
     */
    public final RelativeLayout layoutTwo;
    public final LinearLayout layoutThree;
    public final ImageView imageThree;
    public final ImageView imageFour;
    public final TextView textOne;
    public final TextView textTwo;
    public final ImageView imageFive;
    public final ImageView imageSix;
    public final ImageView imageSeven;
    public final TextView textThree;
    public final TextView textFour;
    public final TextView textFive;
    public final TextView textSix;

    /**
     * Assigns the views with no checks; only bind ensures that none of them is null.
     */
    public WordReadBinding (FrameLayout rootView, ImageView imageOne, ImageView imageTwo, LinearLayout layoutOne,
            RelativeLayout layoutTwo, LinearLayout layoutThree, ImageView imageThree,
            ImageView imageFour, TextView textOne, TextView textTwo, ImageView imageFive,
            ImageView imageSix, ImageView imageSeven, TextView textThree, TextView textFour,
            TextView textFive, TextView textSix) {
        this.rootView = rootView;
        this.imageOne = imageOne;
        this.imageTwo = imageTwo;
        this.layoutOne = layoutOne;
        this.layoutTwo = layoutTwo;
        this.layoutThree = layoutThree;
        this.imageThree = imageThree;
        this.imageFour = imageFour;
        this.textOne = textOne;
        this.textTwo = textTwo;
        this.imageFive = imageFive;
        this.imageSix = imageSix;
        this.imageSeven = imageSeven;
        this.textThree = textThree;
        this.textFour = textFour;
        this.textFive = textFive;
        this.textSix = textSix;
    }

    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Only this three-argument form exists, so every caller chooses the parent and whether to
     * attach.
     */
    public static WordReadBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent with false lets parent supply the root's LayoutParams without the
        // inflater attaching it. parent must not be null when attachToParent is true, and the
        // attach happens before bind can throw.
        View root = inflater.inflate(LayoutIds.grid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Each lookup sets id before it searches, and only a non-null result lets the next nested if
     * run, so id always ends on the first view that is missing. No break targets missingId: a
     * failed test exits every enclosing if and runs on to the code after the block.
     */
    public static WordReadBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.imageOne;
            // The cast comes before the null check, so a view found under this id but of another
            // type throws ClassCastException instead of the missing-view message. A null result
            // casts without error.
            ImageView imageOne = (ImageView) BindingUtils.findChildView(rootView, id);
            if (imageOne != null) {
                id = ViewIds.imageTwo;
                ImageView imageTwo = (ImageView) BindingUtils.findChildView(rootView, id);
                if (imageTwo != null) {
                    // The full order is: images one and two, the three layouts, images three and
                    // four, texts one and two, images five to seven, then texts three to six. When
                    // several views are missing, this order decides which id is reported.
                    id = ViewIds.layoutOne;
                    LinearLayout layoutOne = (LinearLayout) BindingUtils.findChildView(rootView, id);
                    if (layoutOne != null) {
                        id = ViewIds.layoutTwo;
                        RelativeLayout layoutTwo = (RelativeLayout) BindingUtils.findChildView(rootView, id);
                        if (layoutTwo != null) {
                            id = ViewIds.layoutThree;
                            LinearLayout layoutThree = (LinearLayout) BindingUtils.findChildView(rootView, id);
                            if (layoutThree != null) {
                                id = ViewIds.imageThree;
                                ImageView imageThree = (ImageView) BindingUtils.findChildView(rootView, id);
                                if (imageThree != null) {
                                    id = ViewIds.imageFour;
                                    ImageView imageFour = (ImageView) BindingUtils.findChildView(rootView, id);
                                    if (imageFour != null) {
                                        id = ViewIds.textOne;
                                        TextView textOne = (TextView) BindingUtils.findChildView(rootView, id);
                                        if (textOne != null) {
                                            id = ViewIds.textTwo;
                                            TextView textTwo = (TextView) BindingUtils.findChildView(rootView, id);
                                            if (textTwo != null) {
                                                id = ViewIds.imageFive;
                                                ImageView imageFive = (ImageView) BindingUtils.findChildView(rootView, id);
                                                if (imageFive != null) {
                                                    id = ViewIds.imageSix;
                                                    ImageView imageSix = (ImageView) BindingUtils.findChildView(rootView, id);
                                                    if (imageSix != null) {
                                                        id = ViewIds.imageSeven;
                                                        ImageView imageSeven = (ImageView) BindingUtils.findChildView(rootView, id);
                                                        // A null at any depth skips every later lookup,
                                                        // because each one sits inside the if of the view
                                                        // before it.
                                                        if (imageSeven != null) {
                                                            id = ViewIds.textThree;
                                                            TextView textThree = (TextView) BindingUtils.findChildView(rootView, id);
                                                            if (textThree != null) {
                                                                id = ViewIds.textFour;
                                                                TextView textFour = (TextView) BindingUtils.findChildView(rootView, id);
                                                                if (textFour != null) {
                                                                    id = ViewIds.textFive;
                                                                    TextView textFive = (TextView) BindingUtils.findChildView(rootView, id);
                                                                    if (textFive != null) {
                                                                        id = ViewIds.textSix;
                                                                        TextView textSix = (TextView) BindingUtils.findChildView(rootView, id);
                                                                        if (textSix != null) {
                                                                            // Reached only when all sixteen lookups succeeded.
                                                                            // The root must be a FrameLayout, or this cast
                                                                            // throws ClassCastException even though every child
                                                                            // was found.
                                                                            return new WordReadBinding(
                                                                                    (FrameLayout) rootView,
                                                                                    imageOne,
                                                                                    imageTwo,
                                                                                    layoutOne,
                                                                                    layoutTwo,
                                                                                    layoutThree,
                                                                                    imageThree,
                                                                                    imageFour,
                                                                                    textOne,
                                                                                    textTwo,
                                                                                    imageFive,
                                                                                    imageSix,
                                                                                    imageSeven,
                                                                                    textThree,
                                                                                    textFour,
                                                                                    textFive,
                                                                                    textSix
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
                            }
                        }
                    }
                }
            }
        }
        // Reached whenever any lookup returned null. For example, if textOne and textFive are both
        // absent, the chain stops at textOne, id equals ViewIds.textOne, and the message names
        // that resource in package:type/entry form; textFive is never searched for.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
