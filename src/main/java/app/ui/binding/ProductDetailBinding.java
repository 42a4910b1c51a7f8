/*
 * Collects the product detail layout's views into one holder of final fields: the root, twenty
 * children found by id, and the root again under a second name. inflate builds the tree from
 * Layout.productDetail, attaches it on request and calls bind. bind checks the children one by one
 * in a fixed order and throws on the first missing one. Callers then reach buttons, images, text
 * views and containers through the fields rather than through repeated lookups.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.anchorimageview.widget.AnchorImageView;

import resourceids.Layout;
import resourceids.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

public final class ProductDetailBinding {
    public final RelativeLayout root;
    /**
     * This layout is not looked up by id: bind passes the root itself here, so contentLayout and
     * root are the same RelativeLayout.
     */
    public final RelativeLayout contentLayout;
    public final AnchorImageView anchorImage;
    public final Button primaryButton;
    public final Button secondaryButton;
    public final Button tertiaryButton;
    public final Button quaternaryButton;
    public final LinearLayout topLayout;
    public final ImageView coverImage;
    public final ImageView thumbImage;
    public final ImageView badgeImage;
    public final ImageView iconImage;
    public final ImageView arrowImage;
    public final ImageView closeImage;
    public final LinearLayout footerLayout;
    public final ImageView logoImage;
    public final LinearLayout bodyLayout;
    public final ImageView starImage;
    public final TextView titleText;
    public final LinearLayout infoLayout;
    public final TextView subtitleText;
    public final TextView priceText;

    /**
     * The constructor only stores references, in the order bind passes them. Many parameters share
     * a type, so swapping two of them still compiles and silently mislabels the views.
     */
    public ProductDetailBinding(RelativeLayout root, RelativeLayout contentLayout, AnchorImageView anchorImage,
            Button primaryButton, Button secondaryButton, Button tertiaryButton, Button quaternaryButton,
            LinearLayout topLayout, ImageView coverImage, ImageView thumbImage, ImageView badgeImage,
            ImageView iconImage, ImageView arrowImage, ImageView closeImage, LinearLayout footerLayout,
            ImageView logoImage, LinearLayout bodyLayout, ImageView starImage, TextView titleText,
            LinearLayout infoLayout, TextView subtitleText, TextView priceText) {
        this.root = root;
        this.contentLayout = contentLayout;
        this.anchorImage = anchorImage;
        this.primaryButton = primaryButton;
        this.secondaryButton = secondaryButton;
        this.tertiaryButton = tertiaryButton;
        this.quaternaryButton = quaternaryButton;
        this.topLayout = topLayout;
        this.coverImage = coverImage;
        this.thumbImage = thumbImage;
        this.badgeImage = badgeImage;
        this.iconImage = iconImage;
        this.arrowImage = arrowImage;
        this.closeImage = closeImage;
        this.footerLayout = footerLayout;
        this.logoImage = logoImage;
        this.bodyLayout = bodyLayout;
        this.starImage = starImage;
        this.titleText = titleText;
        this.infoLayout = infoLayout;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
    }

    /**
     * Also works on a tree inflated by other means, provided the view passed in is the layout's
     * root RelativeLayout.
     */
    public static ProductDetailBinding bind(View view) {
        // Casting first makes a root that is not a RelativeLayout fail with ClassCastException
        // before any child lookup runs.
        RelativeLayout root = (RelativeLayout) view;
        // A single id variable is reused by every lookup, so each error message names the id that
        // was just tried.
        int id;
        
        id = ViewIds.anchorImage;
        // Every lookup follows the same pattern: fetch by id, cast, and throw NullPointerException
        // when nothing comes back. Lookups run top to bottom, so only the first missing view is
        // ever reported.
        AnchorImageView anchorImage = (AnchorImageView) ViewFinder.findRequiredView(view, id);
        if (anchorImage == null) {
            // getResourceName turns the numeric id into a readable package:type/entry name for the
            // message.
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.primaryButton;
        // The four buttons are bound one after another, each field matching its ViewIds constant
        // by name.
        Button primaryButton = (Button) ViewFinder.findRequiredView(view, id);
        if (primaryButton == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.secondaryButton;
        Button secondaryButton = (Button) ViewFinder.findRequiredView(view, id);
        if (secondaryButton == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.tertiaryButton;
        Button tertiaryButton = (Button) ViewFinder.findRequiredView(view, id);
        if (tertiaryButton == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.quaternaryButton;
        Button quaternaryButton = (Button) ViewFinder.findRequiredView(view, id);
        if (quaternaryButton == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.topLayout;
        // topLayout, footerLayout, bodyLayout and infoLayout are each cast to LinearLayout, so
        // changing a container's type in the layout means changing both the cast and the field
        // type.
        LinearLayout topLayout = (LinearLayout) ViewFinder.findRequiredView(view, id);
        if (topLayout == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.coverImage;
        // Six ImageView lookups run in a row from here: cover, thumb, badge, icon, arrow, close. A
        // view of any ImageView subclass passes the cast.
        ImageView coverImage = (ImageView) ViewFinder.findRequiredView(view, id);
        if (coverImage == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.thumbImage;
        ImageView thumbImage = (ImageView) ViewFinder.findRequiredView(view, id);
        if (thumbImage == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.badgeImage;
        ImageView badgeImage = (ImageView) ViewFinder.findRequiredView(view, id);
        if (badgeImage == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.iconImage;
        ImageView iconImage = (ImageView) ViewFinder.findRequiredView(view, id);
        if (iconImage == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.arrowImage;
        ImageView arrowImage = (ImageView) ViewFinder.findRequiredView(view, id);
        if (arrowImage == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.closeImage;
        ImageView closeImage = (ImageView) ViewFinder.findRequiredView(view, id);
        if (closeImage == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.footerLayout;
        LinearLayout footerLayout = (LinearLayout) ViewFinder.findRequiredView(view, id);
        if (footerLayout == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.logoImage;
        ImageView logoImage = (ImageView) ViewFinder.findRequiredView(view, id);
        if (logoImage == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.bodyLayout;
        LinearLayout bodyLayout = (LinearLayout) ViewFinder.findRequiredView(view, id);
        if (bodyLayout == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.starImage;
        ImageView starImage = (ImageView) ViewFinder.findRequiredView(view, id);
        if (starImage == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.titleText;
        // The title, subtitle and price lookups cast to TextView, which any subclass such as
        // Button would also satisfy.
        TextView titleText = (TextView) ViewFinder.findRequiredView(view, id);
        if (titleText == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.infoLayout;
        LinearLayout infoLayout = (LinearLayout) ViewFinder.findRequiredView(view, id);
        if (infoLayout == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        id = ViewIds.subtitleText;
        TextView subtitleText = (TextView) ViewFinder.findRequiredView(view, id);
        if (subtitleText == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        // Adding a view means a new ViewIds constant, a new block like this one, a new field, and
        // a constructor parameter placed in the matching position.
        id = ViewIds.priceText;
        TextView priceText = (TextView) ViewFinder.findRequiredView(view, id);
        if (priceText == null) {
            String resourceName = view.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        
        // root is passed twice, first as root and then as contentLayout; the remaining arguments
        // must match the constructor's parameter order exactly.
        return new ProductDetailBinding(root, root,
                anchorImage,
                primaryButton,
                secondaryButton,
                tertiaryButton,
                quaternaryButton,
                topLayout,
                coverImage,
                thumbImage,
                badgeImage,
                iconImage,
                arrowImage,
                closeImage,
                footerLayout,
                logoImage,
                bodyLayout,
                starImage,
                titleText,
                infoLayout,
                subtitleText,
                priceText);
   }

    public static ProductDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
         int id = Layout.productDetail;
         // Passing parent with attachToRoot false gives the root layout params from parent without
         // adding it; addView runs only when attachToParent is true, and then parent must be
         // non-null.
         View view = inflater.inflate(id, parent, false);
         if (attachToParent) {
             parent.addView(view);
        }
         return bind(view);
   }

    /**
     * Returns the same object that contentLayout holds.
     */
    public RelativeLayout getRoot() {
         return root;
   }

}
