/*
 * Binds the form layout's root LinearLayout and the views inside it into public final fields, so
 * callers reach them without repeated lookups. inflate builds the layout and hands the result to
 * bind. bind looks up each view by id in a fixed order, wraps the title bar in a HeaderBinding,
 * and passes everything to the constructor. The first lookup that returns null ends binding with a
 * NullPointerException naming that view's resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.Layout;
import app.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

public final class FormBinding {
  /**
   * getRoot returns this same reference; all fields are set once in the constructor and never
   * reassigned.
   */
  public final LinearLayout rootView;

  public final Button confirmButton;

  public final Button loginButton;

  /**
   * Holds a HeaderBinding built from the view found under titleBarId, not the raw View.
   */
  public final HeaderBinding statusBar;

  public final RadioButton firstOption;

  public final RadioButton secondOption;

  public final RadioGroup optionGroup;

  public final TextView labelOne;

  public final TextView summaryText;

  public final TextView labelThree;

  public final TextView fourthText;

  public final TextView labelFive;

  /**
   * Each argument goes to the field in the same position. bind passes them in its lookup order, so
   * adding a view means changing the fields, this signature and the call in bind together.
   */
  public FormBinding(@NonNull LinearLayout rootView, @NonNull Button primaryButton,
      @NonNull Button secondaryButton, @NonNull HeaderBinding headerBar,
      @NonNull RadioButton firstOption, @NonNull RadioButton secondOption,
      @NonNull RadioGroup optionGroup, @NonNull TextView firstText,
      @NonNull TextView secondText, @NonNull TextView thirdText, @NonNull TextView fourthText,
      @NonNull TextView fifthText) {
    this.rootView = rootView;
    this.confirmButton = primaryButton;
    this.loginButton = secondaryButton;
    this.statusBar = headerBar;
    this.firstOption = firstOption;
    this.secondOption = secondOption;
    this.optionGroup = optionGroup;
    this.labelOne = firstText;
    this.summaryText = secondText;
    this.labelThree = thirdText;
    this.fourthText = fourthText;
    this.labelFive = fifthText;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflated root is not attached and gets no layout parameters from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passing root as parent with attach false lets the inflater build layout parameters for root
    // while leaving the add to the step below. When attachToRoot is true, root must not be null,
    // because addView is called on it.
    View view = inflater.inflate(Layout.form, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static FormBinding bind(@NonNull View rootView) {
    // Each step sets id before its lookup, so after a break it still holds the id of the view that
    // was missing.
    int id;
    // A missing view leaves the block and is reported by its resource name.
    MissingId: {
    id = ViewIds.confirmButtonId;
    Button primaryButton = (Button) ViewFinder.findView(rootView, id);
    if (primaryButton == null) break MissingId;

    id = ViewIds.cancelButtonId;
    Button secondaryButton = (Button) ViewFinder.findView(rootView, id);
    if (secondaryButton == null) break MissingId;

    id = ViewIds.titleBarId;
    View statusBar = ViewFinder.findView(rootView, id);
    if (statusBar == null) break MissingId;

    // The title bar is wrapped as soon as it is found, before the option and text lookups run.
    HeaderBinding headerBar = HeaderBinding.bind(statusBar);

    id = ViewIds.optionOneId;
    // A view found under this id but of another class fails the cast with ClassCastException
    // instead of taking the missing-view path.
    RadioButton firstOption = (RadioButton) ViewFinder.findView(rootView, id);
    if (firstOption == null) break MissingId;

    id = ViewIds.optionTwoId;
    RadioButton secondOption = (RadioButton) ViewFinder.findView(rootView, id);
    if (secondOption == null) break MissingId;

    id = ViewIds.optionGroupId;
    RadioGroup optionGroup = (RadioGroup) ViewFinder.findView(rootView, id);
    if (optionGroup == null) break MissingId;

    id = ViewIds.labelOneId;
    TextView firstText = (TextView) ViewFinder.findView(rootView, id);
    if (firstText == null) break MissingId;

    id = ViewIds.labelTwoId;
    TextView secondText = (TextView) ViewFinder.findView(rootView, id);
    if (secondText == null) break MissingId;

    id = ViewIds.labelThreeId;
    TextView thirdText = (TextView) ViewFinder.findView(rootView, id);
    if (thirdText == null) break MissingId;

    id = ViewIds.labelFourId;
    TextView fourthText = (TextView) ViewFinder.findView(rootView, id);
    if (fourthText == null) break MissingId;

    id = ViewIds.labelFiveId;
    TextView fifthText = (TextView) ViewFinder.findView(rootView, id);
    if (fifthText == null) {
      break MissingId;
    }

    // This cast requires the layout's root to be a LinearLayout; any other root type throws
    // ClassCastException here.
    return new FormBinding((LinearLayout) rootView, primaryButton, secondaryButton, headerBar,
        firstOption, secondOption, optionGroup, firstText, secondText, thirdText, fourthText, 
        fifthText);
    }
    // Reached only through a break. Example: if labelThreeId yields null, id still equals
    // labelThreeId, and getResourceName gives its full package:type/entry name. The message
    // becomes "Missing required view with ID: " followed by that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
