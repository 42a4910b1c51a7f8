/*
 * Gives typed access to the main screen's view tree. The tree is a LinearLayout root holding five
 * buttons, seven numbered images, several layouts and text views, an expandable list and an
 * included header that gets its own binding. Either inflate overload builds the tree and passes it
 * to bind. bind looks up each child by ID in a fixed order and constructs the holder only once all
 * of them are found. The first missing child ends binding with an exception naming its resource,
 * and no later lookups run.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res2.LayoutIds;
import res.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

public final class MainViewBinding {
    public final LinearLayout rootLayout;

    public final Button firstButton;

    public final Button secondButton;

    public final Button thirdButton;

    public final Button fourthButton;

    public final Button fifthButton;

    public final LinearLayout contentLayout;

    /**
     * Binding for the included header section, created by HeaderBinding.bind from the view found
     * under the header ID rather than holding that view directly.
     */
    public final HeaderBinding includedBinding;

    public final ExpandableListView expandableList;

    public final ImageView firstImage;

    public final ImageView secondImage;

    public final ImageView thirdImage;

    public final ImageView fourthImage;

    public final ImageView fifthImage;

    public final ImageView sixthImage;

    public final ImageView seventhImage;

    public final LinearLayout layoutA;

    public final LinearLayout layoutB;

    public final ImageView imageView;

    public final TextView titleView;

    public final LinearLayout footerLayout;

    public final TextView labelView;

    public final TextView countView;

    /**
     * The parameter order must match the argument order in bind. Many parameters share a type
     * (five Buttons, eight ImageViews counting imageView, four LinearLayouts besides the root,
     * three TextViews), so a swapped pair would still compile.
     */
    public MainViewBinding(LinearLayout rootLayout, Button firstButton,
            Button secondButton, Button thirdButton, Button fourthButton, Button fifthButton,
            LinearLayout contentLayout, HeaderBinding includedBinding,
            ExpandableListView expandableList, ImageView firstImage, ImageView secondImage,
            ImageView thirdImage, ImageView fourthImage, ImageView fifthImage,
            ImageView sixthImage, ImageView seventhImage, LinearLayout layoutA,
            LinearLayout layoutB, ImageView imageView, TextView titleView,
            LinearLayout footerLayout, TextView labelView, TextView countView) {
        this.rootLayout = rootLayout;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
        this.fifthButton = fifthButton;
        this.contentLayout = contentLayout;
        this.includedBinding = includedBinding;
        this.expandableList = expandableList;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.thirdImage = thirdImage;
        this.fourthImage = fourthImage;
        this.fifthImage = fifthImage;
        this.sixthImage = sixthImage;
        this.seventhImage = seventhImage;
        this.layoutA = layoutA;
        this.layoutB = layoutB;
        this.imageView = imageView;
        this.titleView = titleView;
        this.footerLayout = footerLayout;
        this.labelView = labelView;
        this.countView = countView;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * Inflates with no parent, so nothing is attached and no parent generates layout parameters
     * for the root.
     */
    public static MainViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation always uses attachToRoot false, so the returned view is the layout root that bind
     * expects and casts. When attachToParent is true, the root is added to parent by hand, which
     * needs a non-null parent.
     */
    public static MainViewBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.mainView, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The root view itself is never looked up. It is cast to LinearLayout only in the final
     * return, so a root of another type fails there with a ClassCastException rather than a
     * missing-view message.
     */
    public static MainViewBinding bind(View rootView) {
        // Each child view is looked up in turn; the first missing one is reported below.
        int id;
        missingId: {
            id = ViewIds.mainFirstButton;
            Button firstButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (firstButton == null) {
                break missingId;
            }

            id = ViewIds.mainSecondButton;
            Button secondButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (secondButton == null) {
                break missingId;
            }

            id = ViewIds.mainThirdButton;
            Button thirdButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = ViewIds.mainFourthButton;
            Button fourthButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (fourthButton == null) {
                break missingId;
            }

            id = ViewIds.mainFifthButton;
            Button fifthButton = (Button) ViewFinder.findChildViewById(rootView, id);
            if (fifthButton == null) {
                break missingId;
            }

            id = ViewIds.mainContentLayout;
            LinearLayout contentLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = ViewIds.mainHeader;
            // The header is fetched as a plain View because only its presence is checked here; its
            // inner views are resolved by HeaderBinding.bind.
            View includedBinding = ViewFinder.findChildViewById(rootView, id);
            if (includedBinding == null) {
                break missingId;
            }
            // The header is bound in the middle of the sequence. Anything HeaderBinding.bind
            // throws is therefore raised before the expandable list, the images and the later
            // views are looked up.
            HeaderBinding includedBinding__ = HeaderBinding.bind(includedBinding);

            id = ViewIds.mainExpandableList;
            ExpandableListView expandableList = (ExpandableListView) ViewFinder.findChildViewById(rootView, id);
            if (expandableList == null) {
                break missingId;
            }

            id = ViewIds.mainFirstImage;
            ImageView firstImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (firstImage == null) {
                break missingId;
            }

            id = ViewIds.mainSecondImage;
            ImageView secondImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (secondImage == null) {
                break missingId;
            }

            id = ViewIds.mainThirdImage;
            ImageView thirdImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (thirdImage == null) {
                break missingId;
            }

            id = ViewIds.mainFourthImage;
            ImageView fourthImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (fourthImage == null) {
                break missingId;
            }

            id = ViewIds.mainFifthImage;
            ImageView fifthImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (fifthImage == null) {
                break missingId;
            }

            id = ViewIds.mainSixthImage;
            ImageView sixthImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (sixthImage == null) {
                break missingId;
            }

            id = ViewIds.mainSeventhImage;
            ImageView seventhImage = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (seventhImage == null) {
                break missingId;
            }

            id = ViewIds.mainLayoutA;
            LinearLayout layoutA = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (layoutA == null) {
                break missingId;
            }

            id = ViewIds.mainLayoutB;
            LinearLayout layoutB = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (layoutB == null) {
                break missingId;
            }

            id = ViewIds.mainImageView;
            ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ViewIds.mainTitleView;
            TextView titleView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.mainFooterLayout;
            LinearLayout footerLayout = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (footerLayout == null) {
                break missingId;
            }

            id = ViewIds.mainLabelView;
            TextView labelView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (labelView == null) {
                break missingId;
            }

            id = ViewIds.mainCountView;
            TextView countView = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (countView == null) {
                break missingId;
            }

            // Every local is non-null by this point. The arguments follow the constructor's
            // parameter list in the same order.
            return new MainViewBinding((LinearLayout) rootView, firstButton, secondButton,
                    thirdButton, fourthButton, fifthButton, contentLayout,
                    includedBinding__, expandableList, firstImage, secondImage,
                    thirdImage, fourthImage, fifthImage, sixthImage, seventhImage,
                    layoutA, layoutB, imageView, titleView, footerLayout, labelView,
                    countView);
        }
        // id holds the ID assigned just before the failed lookup. For example, if the five buttons
        // and the content layout are found but the header is not, the message names the header's
        // resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
