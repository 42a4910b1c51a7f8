/*
 * Binds the screen layout's root LinearLayout, a header binding, and its layouts and image views
 * into public final fields. inflate creates the hierarchy and delegates to bind. bind looks up
 * every id in a fixed order, then passes the results to the constructor in that same order. A null
 * lookup stops binding with a NullPointerException that names the missing resource.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.Layout;
import app.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

public final class ScreenBinding {
  public final LinearLayout rootView;

  /**
   * Wraps the view found under titleBarId in a HeaderBinding.
   */
  public final HeaderBinding titleBar;

  /**
   * Receives the view looked up under headerLayoutId.
   */
  public final LinearLayout styleOneLayout;

  public final LinearLayout bodyLayout;

  public final LinearLayout leftLayout;

  public final LinearLayout rightLayout;

  public final LinearLayout bottomLayout;

  /**
   * imageOne through imageNine are filled from imageOneId through imageNineId, in that order.
   */
  public final ImageView imageOne;

  public final ImageView imageTwo;

  public final ImageView imageThree;

  public final ImageView imageFour;

  public final ImageView imageFive;

  public final ImageView imageSix;

  public final ImageView imageSeven;

  public final ImageView imageEight;

  public final ImageView imageNine;

  /**
   * listLayout, sideLayout, toolbarLayout and contentLayout come from the ids of the same names,
   * in that order.
   */
  public final LinearLayout listLayout;

  public final LinearLayout sideLayout;

  public final LinearLayout toolbarLayout;

  public final LinearLayout contentLayout;

  /**
   * iconOne and iconTwo come from iconOneId and iconTwoId.
   */
  public final ImageView iconOne;

  public final ImageView iconTwo;

  public final LinearLayout footerLayout;

  /**
   * footerLayout holds the view from footerLayoutId, and extraLayout holds the one from
   * trailingLayoutId.
   */
  public final LinearLayout extraLayout;

  /**
   * Parameters are positional, and bind supplies them in lookup order. Swapping two arguments of
   * the same type would compile but bind the wrong views to fields, so any reordering must change
   * this signature and the call in bind together.
   */
  public ScreenBinding(@NonNull LinearLayout rootView, @NonNull HeaderBinding headerBar,
      @NonNull LinearLayout headerWrapper, @NonNull LinearLayout contentWrapper,
      @NonNull LinearLayout leftColumn, @NonNull LinearLayout rightColumn,
      @NonNull LinearLayout footerWrapper, @NonNull ImageView imgAd, @NonNull ImageView imgIcon,
      @NonNull ImageView imgSwitchOff, @NonNull ImageView imgSwitchOn, @NonNull ImageView imgExit,
      @NonNull ImageView imgFind, @NonNull ImageView imgClose, @NonNull ImageView imgUpdate,
      @NonNull ImageView imgAbout, @NonNull LinearLayout packageContainer,
      @NonNull LinearLayout actionContainer, @NonNull LinearLayout primaryRow,
      @NonNull LinearLayout lowerRow, @NonNull ImageView appLogoFallback,
      @NonNull ImageView pkgLogoFallback, @NonNull LinearLayout optionStack,
      @NonNull LinearLayout trailingRow) {
    this.rootView = rootView;
    this.titleBar = headerBar;
    // The local names used in bind differ from these field names. The mapping is by position only:
    // headerWrapper becomes styleOneLayout, and contentWrapper becomes bodyLayout.
    this.styleOneLayout = headerWrapper;
    this.bodyLayout = contentWrapper;
    this.leftLayout = leftColumn;
    this.rightLayout = rightColumn;
    this.bottomLayout = footerWrapper;
    this.imageOne = imgAd;
    this.imageTwo = imgIcon;
    this.imageThree = imgSwitchOff;
    this.imageFour = imgSwitchOn;
    this.imageFive = imgExit;
    this.imageSix = imgFind;
    this.imageSeven = imgClose;
    this.imageEight = imgUpdate;
    this.imageNine = imgAbout;
    this.listLayout = packageContainer;
    this.sideLayout = actionContainer;
    this.toolbarLayout = primaryRow;
    this.contentLayout = lowerRow;
    this.iconOne = appLogoFallback;
    this.iconTwo = pkgLogoFallback;
    this.footerLayout = optionStack;
    this.extraLayout = trailingRow;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, so the returned root stands alone until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScreenBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // root serves only as the source of layout parameters here. The add happens below, which
    // requires a non-null root whenever attachToRoot is true.
    View view = inflater.inflate(Layout.screen, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static ScreenBinding bind(@NonNull View rootView) {
    // Tracks the id of the current lookup so that the code after the block can report the one that
    // failed.
    int id;
    // A missing view leaves the block and is reported by its resource name.
    missing: {
    id = ViewIds.titleBarId;
    View titleBar = ViewFinder.findView(rootView, id);
    if (titleBar == null) break missing;
    // The header is bound before the remaining twenty-two lookups run.
    HeaderBinding headerBar = HeaderBinding.bind(titleBar);

    id = ViewIds.headerLayoutId;
    // Each cast assumes the layout declares this id on a view of the cast type; a mismatch throws
    // ClassCastException rather than the missing-view exception.
    LinearLayout headerWrapper = (LinearLayout) ViewFinder.findView(rootView, id);
    if (headerWrapper == null) break missing;

    id = ViewIds.bodyLayoutId;
    LinearLayout contentWrapper = (LinearLayout) ViewFinder.findView(rootView, id);
    if (contentWrapper == null) break missing;

    id = ViewIds.leftLayoutId;
    LinearLayout leftColumn = (LinearLayout) ViewFinder.findView(rootView, id);
    if (leftColumn == null) break missing;

    id = ViewIds.rightLayoutId;
    LinearLayout rightColumn = (LinearLayout) ViewFinder.findView(rootView, id);
    if (rightColumn == null) break missing;

    id = ViewIds.bottomLayoutId;
    LinearLayout footerWrapper = (LinearLayout) ViewFinder.findView(rootView, id);
    if (footerWrapper == null) break missing;

    id = ViewIds.imageOneId;
    // Nine ImageView lookups follow in a row. A break at any of them leaves id on that view's id.
    ImageView imgAd = (ImageView) ViewFinder.findView(rootView, id);
    if (imgAd == null) break missing;

    id = ViewIds.imageTwoId;
    ImageView imgIcon = (ImageView) ViewFinder.findView(rootView, id);
    if (imgIcon == null) break missing;

    id = ViewIds.imageThreeId;
    ImageView imgSwitchOff = (ImageView) ViewFinder.findView(rootView, id);
    if (imgSwitchOff == null) break missing;

    id = ViewIds.imageFourId;
    ImageView imgSwitchOn = (ImageView) ViewFinder.findView(rootView, id);
    if (imgSwitchOn == null) break missing;

    id = ViewIds.imageFiveId;
    ImageView imgExit = (ImageView) ViewFinder.findView(rootView, id);
    if (imgExit == null) break missing;

    id = ViewIds.imageSixId;
    ImageView imgFind = (ImageView) ViewFinder.findView(rootView, id);
    if (imgFind == null) break missing;

    id = ViewIds.imageSevenId;
    ImageView imgClose = (ImageView) ViewFinder.findView(rootView, id);
    if (imgClose == null) break missing;

    id = ViewIds.imageEightId;
    ImageView imgUpdate = (ImageView) ViewFinder.findView(rootView, id);
    if (imgUpdate == null) break missing;

    id = ViewIds.imageNineId;
    ImageView imgAbout = (ImageView) ViewFinder.findView(rootView, id);
    if (imgAbout == null) break missing;

    id = ViewIds.listLayoutId;
    // The container lookups run after all image lookups, so a missing image is reported even when
    // a container is also missing.
    LinearLayout packageContainer = (LinearLayout) ViewFinder.findView(rootView, id);
    if (packageContainer == null) break missing;

    id = ViewIds.sideLayoutId;
    LinearLayout actionContainer = (LinearLayout) ViewFinder.findView(rootView, id);
    if (actionContainer == null) break missing;

    id = ViewIds.toolbarLayoutId;
    LinearLayout primaryRow = (LinearLayout) ViewFinder.findView(rootView, id);
    if (primaryRow == null) break missing;

    id = ViewIds.contentLayoutId;
    LinearLayout lowerRow = (LinearLayout) ViewFinder.findView(rootView, id);
    if (lowerRow == null) break missing;

    id = ViewIds.iconOneId;
    ImageView appLogoFallback = (ImageView) ViewFinder.findView(rootView, id);
    if (appLogoFallback == null) break missing;

    id = ViewIds.iconTwoId;
    ImageView pkgLogoFallback = (ImageView) ViewFinder.findView(rootView, id);
    if (pkgLogoFallback == null) break missing;

    id = ViewIds.footerLayoutId;
    LinearLayout optionStack = (LinearLayout) ViewFinder.findView(rootView, id);
    if (optionStack == null) break missing;

    id = ViewIds.trailingLayoutId;
    LinearLayout trailingRow = (LinearLayout) ViewFinder.findView(rootView, id);
    if (trailingRow == null) break missing;

    // The root must be a LinearLayout for this cast to succeed. Reaching this line means every
    // lookup returned non-null.
    return new ScreenBinding((LinearLayout) rootView, headerBar, headerWrapper, contentWrapper,
        leftColumn, rightColumn, footerWrapper, imgAd, imgIcon, imgSwitchOff, imgSwitchOn, imgExit, imgFind, 
        imgClose, imgUpdate, imgAbout, packageContainer, actionContainer, primaryRow, 
        lowerRow, appLogoFallback, pkgLogoFallback, optionStack, trailingRow);
    }
    // Example: if trailingLayoutId yields null, id still equals trailingLayoutId. The exception
    // text is "Missing required view with ID: " followed by that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
