/*
 * Holds references to the views of the card layout so callers can reach each child without their
 * own lookups. Both inflate overloads build the view tree from Layout.cardLayout and pass the new
 * root to bind. bind looks up the fourteen child ids in a fixed order. It either returns a binding
 * with every field filled or throws an exception naming the first id it could not find. An
 * instance keeps no state beyond the references given to its constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import res.Layout;
import res.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

public final class CardLayoutBinding {
    /**
     * This is the view passed to bind, cast to LinearLayout, rather than a child found by id;
     * getRoot returns it.
     */
    public final LinearLayout rootLayout;
    public final ImageView avatarImage;
    public final LinearLayout contentLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final Button primaryButton;
    public final ImageView coverImage;
    public final LinearLayout actionLayout;
    public final Button shareButton;
    public final Button deleteButton;
    public final TextView dateText;
    public final TextView countText;
    public final TextView statusText;
    public final RelativeLayout bottomBar;
    public final TextView durationText;

    /**
     * The constructor does no null checks. Only bind checks every child for null before calling
     * it, so direct callers must supply non-null views themselves.
     */
    public CardLayoutBinding(
        LinearLayout rootLayout,
        ImageView avatarImage,
        LinearLayout contentLayout,
        TextView titleText,
        TextView subtitleText,
        Button primaryButton,
        ImageView coverImage,
        LinearLayout actionLayout,
        Button shareButton,
        Button deleteButton,
        TextView dateText,
        TextView countText,
        TextView statusText,
        RelativeLayout bottomBar,
        TextView durationText
    ) {
        this.rootLayout = rootLayout;
        this.avatarImage = avatarImage;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.primaryButton = primaryButton;
        this.coverImage = coverImage;
        this.actionLayout = actionLayout;
        this.shareButton = shareButton;
        this.deleteButton = deleteButton;
        this.dateText = dateText;
        this.countText = countText;
        this.statusText = statusText;
        this.bottomBar = bottomBar;
        this.durationText = durationText;
    }

    public LinearLayout getRoot() {
        return rootLayout;
    }

    /**
     * With a null parent the inflated root gets no layout parameters from a parent, and nothing is
     * attached.
     */
    public static CardLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static CardLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is always inflated with attachToParent false, because LayoutInflater returns
        // the parent instead of the new view when attaching. bind needs the new view itself to
        // cast it to LinearLayout. A non-null parent still supplies layout parameters.
        android.view.View root = inflater.inflate(Layout.cardLayout, parent, false);
        if (attachToParent) {
            // Attaching is done here by hand. If attachToParent is true and parent is null, this
            // line throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The view must be a LinearLayout whose tree holds every child id below. Any view of this
     * layout works, whether freshly inflated or reused.
     */
    public static CardLayoutBinding bind(android.view.View view) {
        // id always holds the id most recently tried, so after a break it names the view that was
        // missing.
        int id;
        ImageView avatarImage;
        LinearLayout contentLayout;
        TextView titleText;
        TextView subtitleText;
        Button primaryButton;
        ImageView coverImage;
        LinearLayout actionLayout;
        Button shareButton;
        Button deleteButton;
        TextView dateText;
        TextView countText;
        TextView statusText;
        RelativeLayout bottomBar;
        TextView durationText;

        // Any missing view leaves the block with its id set for the error message
        CardLayoutBinding_checkId:
        {
            // The order of these lookups decides the error message. If both avatarImage and
            // titleText are missing, the message names avatarImage, because the first failed
            // lookup breaks out.
            id = ViewIds.avatarImage;
            avatarImage = (ImageView) ViewFinder.find(view, id);
            if (avatarImage == null) {
                break CardLayoutBinding_checkId;
            }

            id = ViewIds.contentLayout;
            contentLayout = (LinearLayout) ViewFinder.find(view, id);
            if (contentLayout == null) {
                break CardLayoutBinding_checkId;
            }

            id = ViewIds.titleText;
            titleText = (TextView) ViewFinder.find(view, id);
            if (titleText == null) {
                break CardLayoutBinding_checkId;
            }

            id = ViewIds.subtitleText;
            subtitleText = (TextView) ViewFinder.find(view, id);
            if (subtitleText == null) {
                break CardLayoutBinding_checkId;
            }

            id = ViewIds.primaryButton;
            primaryButton = (Button) ViewFinder.find(view, id);
            if (primaryButton == null) {
                break CardLayoutBinding_checkId;
            }

            id = ViewIds.coverImage;
            coverImage = (ImageView) ViewFinder.find(view, id);
            if (coverImage == null) {
                break CardLayoutBinding_checkId;
            }

            id = ViewIds.actionLayout;
            actionLayout = (LinearLayout) ViewFinder.find(view, id);
            if (actionLayout == null) {
                break CardLayoutBinding_checkId;
            }

            id = ViewIds.shareButton;
            shareButton = (Button) ViewFinder.find(view, id);
            if (shareButton == null) {
                break CardLayoutBinding_checkId;
            }

            id = ViewIds.deleteButton;
            deleteButton = (Button) ViewFinder.find(view, id);
            if (deleteButton == null) {
                break CardLayoutBinding_checkId;
            }

            id = ViewIds.dateText;
            dateText = (TextView) ViewFinder.find(view, id);
            if (dateText == null) {
                break CardLayoutBinding_checkId;
            }

            id = ViewIds.countText;
            countText = (TextView) ViewFinder.find(view, id);
            if (countText == null) {
                break CardLayoutBinding_checkId;
            }

            id = ViewIds.statusText;
            statusText = (TextView) ViewFinder.find(view, id);
            if (statusText == null) {
                break CardLayoutBinding_checkId;
            }

            id = ViewIds.bottomBar;
            bottomBar = (RelativeLayout) ViewFinder.find(view, id);
            if (bottomBar == null) {
                break CardLayoutBinding_checkId;
            }

            id = ViewIds.durationText;
            durationText = (TextView) ViewFinder.find(view, id);
            if (durationText == null) {
                break CardLayoutBinding_checkId;
            }

            // The root is cast only after all fourteen children are found. A root that is not a
            // LinearLayout, with every child present, fails here with ClassCastException rather
            // than the missing-view message.
            return new CardLayoutBinding(
                (LinearLayout) view,
                avatarImage,
                contentLayout,
                titleText,
                subtitleText,
                primaryButton,
                coverImage,
                actionLayout,
                shareButton,
                deleteButton,
                dateText,
                countText,
                statusText,
                bottomBar,
                durationText
            );
        }

        // Control gets here only through a break, since the block otherwise returns.
        // getResourceName turns the int id into a readable package:type/entry name for the
        // message.
        String missingId = view.getResources().getResourceName(id);
        // Callers see a missing child as a NullPointerException that carries the resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
