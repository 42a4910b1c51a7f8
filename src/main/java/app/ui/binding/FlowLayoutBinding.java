/*
 * Inflates the flow_layout resource and pairs its root frame with eight required child views, so
 * callers reach them through final fields instead of repeated lookups. inflate builds the view
 * tree and hands it to bind, which finds each child by ID and either returns a fully populated
 * binding or throws naming the first absent ID. A binding never holds a null child, because the
 * constructor is reached only after every lookup succeeds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res2.R;
import com.zhy.view.flowlayout.FlowLayout;

public final class FlowLayoutBinding {
  public final FrameLayout rootView;

  public final Button confirmButton;

  public final FlowLayout historyFlowLayout;

  public final TextView hintText;

  public final TextView emptyText;

  public final Button resetButton;

  public final Button submitButton;

  public final FlowLayout optionFlowLayout;

  public final RelativeLayout toolbarLayout;

  /**
   * Arguments arrive in a different order from the field declarations, and tagFlowLayout is stored
   * as optionFlowLayout, so swapping the two FlowLayout arguments would compile without complaint.
   */
  public FlowLayoutBinding(FrameLayout rootView, Button confirmButton,
      FlowLayout historyFlowLayout, FlowLayout tagFlowLayout, TextView hintText,
      Button resetButton, Button submitButton, RelativeLayout toolbarLayout,
      TextView emptyText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.historyFlowLayout = historyFlowLayout;
    this.hintText = hintText;
    this.emptyText = emptyText;
    this.resetButton = resetButton;
    this.submitButton = submitButton;
    this.optionFlowLayout = tagFlowLayout;
    this.toolbarLayout = toolbarLayout;
  }

  public FrameLayout getRootFrame() {
    return rootView;
  }

  public static FlowLayoutBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets layout params generated for it, while false defers
    // attaching to addView; that way bind gets the inflated root rather than the parent, and
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.flow_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FlowLayoutBinding bind(View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its resource name.
    int id;
    // Each break leaves id holding the ID just looked up, which is what the message after the
    // block reports; a full run returns from inside the block and never reaches the throw.
    missingId: {
      id = R.id.confirm_button;
      Button confirmButton = (Button) BindingUtils.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.history_flow_layout;
      FlowLayout historyFlowLayout = (FlowLayout) BindingUtils.findChildViewById(rootView, id);
      if (historyFlowLayout == null) {
        break missingId;
      }

      id = R.id.flow_layout;
      FlowLayout tagFlowLayout = (FlowLayout) BindingUtils.findChildViewById(rootView, id);
      if (tagFlowLayout == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = (TextView) BindingUtils.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.reset_button;
      Button resetButton = (Button) BindingUtils.findChildViewById(rootView, id);
      if (resetButton == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = (Button) BindingUtils.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      RelativeLayout toolbarLayout =
          (RelativeLayout) BindingUtils.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }

      id = R.id.empty_text;
      TextView emptyText = (TextView) BindingUtils.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The root cast happens only after all children are found, so a root that is not a
      // FrameLayout fails with ClassCastException rather than the missing-view message.
      return new FlowLayoutBinding((FrameLayout) rootView, confirmButton, historyFlowLayout,
          tagFlowLayout, hintText, resetButton, submitButton, toolbarLayout, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
