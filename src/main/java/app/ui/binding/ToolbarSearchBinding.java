/*
 * Binds a toolbar-rooted search header. bind takes an existing view tree whose root is a Toolbar,
 * looks up nine children by ID in a fixed order and passes them with the root to the constructor.
 * Several views are exposed under two field names that point at the same object, so callers can
 * use either name. bind is the only factory here, so the layout must be inflated before it is
 * called.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import res.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

public final class ToolbarSearchBinding {
    /**
     * Same Toolbar instance as toolbar and headerView, since bind passes the root for both
     * constructor arguments.
     */
    public final Toolbar rootToolbar;

    public final EditText inputText;
    public final EditText searchInput; // inputText, under the name a caller reads

    public final LinearLayout layoutA;
    public final LinearLayout searchLayout; // layoutA, under the name a caller reads

    public final TextView titleText;

    public final LinearLayout layoutB;
    public final LinearLayout normalLayout; // layoutB, under the name a caller reads

    public final LinearLayout layoutC;
    public final LinearLayout bookButton; // layoutC, under the name a caller reads

    public final LinearLayout layoutD;
    public final LinearLayout searchButton; // layoutD, under the name a caller reads

    public final TextView subtitleText;

    public final Toolbar toolbar;
    public final Toolbar headerView; // toolbar, under the name a caller reads

    public final TextView textA;
    public final TextView buttonLabel; // textA, under the name a caller reads

    public final TextView textB;
    public final TextView focusHolder; // textB, under the name a caller reads

    /**
     * Each alias is assigned from the field set on the line before it, so both names refer to one
     * view. Reading a final field before it is assigned would not compile, so each alias must stay
     * after its source.
     */
    public ToolbarSearchBinding(Toolbar rootToolbar, EditText inputText,
            LinearLayout layoutA, TextView titleText, LinearLayout layoutB,
            LinearLayout layoutC, LinearLayout layoutD, TextView subtitleText,
            Toolbar toolbar, TextView textA, TextView textB) {
        this.rootToolbar = rootToolbar;
        this.inputText = inputText;
        this.searchInput = this.inputText;
        this.layoutA = layoutA;
        this.searchLayout = this.layoutA;
        this.titleText = titleText;
        this.layoutB = layoutB;
        this.normalLayout = this.layoutB;
        this.layoutC = layoutC;
        this.bookButton = this.layoutC;
        this.layoutD = layoutD;
        this.searchButton = this.layoutD;
        this.subtitleText = subtitleText;
        this.toolbar = toolbar;
        this.headerView = this.toolbar;
        this.textA = textA;
        this.buttonLabel = this.textA;
        this.textB = textB;
        this.focusHolder = this.textB;
    }

    /**
     * The toolbar is taken by casting the root rather than by ID lookup, so it has no missing-view
     * check. A root that is not a Toolbar fails there with a ClassCastException, after the seven
     * earlier lookups have passed.
     */
    public static ToolbarSearchBinding bind(View rootView) {
        // Each child view is looked up in turn; the first missing one is reported below.
        int id;
        missingId: {
            id = ViewIds.toolbarSearchInput;
            EditText inputText = (EditText) ViewFinder.findChildViewById(rootView, id);
            if (inputText == null) {
                break missingId;
            }

            id = ViewIds.toolbarSearchLayoutA;
            LinearLayout layoutA = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (layoutA == null) {
                break missingId;
            }

            id = ViewIds.toolbarSearchTitle;
            TextView titleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.toolbarSearchLayoutB;
            LinearLayout layoutB = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (layoutB == null) {
                break missingId;
            }

            id = ViewIds.toolbarSearchLayoutC;
            LinearLayout layoutC = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (layoutC == null) {
                break missingId;
            }

            id = ViewIds.toolbarSearchLayoutD;
            LinearLayout layoutD = (LinearLayout) ViewFinder.findChildViewById(rootView, id);
            if (layoutD == null) {
                break missingId;
            }

            id = ViewIds.toolbarSearchSubtitle;
            TextView subtitleText = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            // The root view is the toolbar itself.
            Toolbar toolbar = (Toolbar) rootView;

            // The toolbar step does not change id, which is harmless because id is reassigned here
            // before the next lookup.
            id = ViewIds.toolbarSearchTextA;
            TextView textA = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (textA == null) {
                break missingId;
            }

            id = ViewIds.toolbarSearchTextB;
            TextView textB = (TextView) ViewFinder.findChildViewById(rootView, id);
            if (textB == null) {
                break missingId;
            }

            // toolbar is passed twice because the root and the toolbar field are the same view;
            // rootToolbar, toolbar and headerView all end up referring to it.
            return new ToolbarSearchBinding(toolbar, inputText, layoutA, titleText,
                    layoutB, layoutC, layoutD, subtitleText, toolbar, textA,
                    textB);
        }
        // id names the lookup that returned null. For example, if the input and layoutA are found
        // but titleText is not, the message names the title resource. A failed cast of the root
        // never reaches this line.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
