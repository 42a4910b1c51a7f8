/*
 * Holds typed, final references to the views of the detail layout, so callers can reach them
 * without repeated lookups. The inflate methods build the view tree and pass it to bind, and bind
 * can also be called on a view inflated elsewhere. bind looks up each required child by ID in a
 * fixed order and binds the included header through HeaderBinding. It stops at the first absent
 * view with an exception naming its ID.
 */
package app.ui.binding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Detail 布局的 ViewBinding 类。
 */
public final class DetailBinding {

	public final FrameLayout root;

	public final Button firstButton;

	public final Button secondButton;

	public final Button thirdButton;

	public final HeaderBinding headerBinding;

	public final TextView titleText;

	public final ImageView imageView;

	public final LinearLayout contentLayout;

	public final TextView descriptionText;

	public final TextView priceText;

	public final TextView statusText;

	public DetailBinding(
			FrameLayout root,
			Button firstButton,
			Button secondButton,
			Button thirdButton,
			HeaderBinding includedBinding,
			TextView titleText,
			ImageView imageView,
			LinearLayout contentLayout,
			TextView descriptionText,
			TextView priceText,
			TextView statusText) {
		this.root = root;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.thirdButton = thirdButton;
		this.headerBinding = includedBinding;
		this.titleText = titleText;
		this.imageView = imageView;
		this.contentLayout = contentLayout;
		this.descriptionText = descriptionText;
		this.priceText = priceText;
		this.statusText = statusText;
	}

	public FrameLayout getRoot() {
		return root;
	}

	/**
	 * Inflates with no parent, so the root gets no layout params from a container and is left
	 * unattached.
	 */
	public static DetailBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static DetailBinding inflate(LayoutInflater inflater,
			ViewGroup parent, boolean attachToParent) {
		// The parent only supplies layout params. Passing false keeps the returned view the layout
		// root, which bind and its root cast need, and attaching is done by hand below.
		View view = inflater.inflate(ResourceIds.Layout.detail,
				parent, false);
		// When attachToParent is true, the parent must be non-null, otherwise addView on null
		// throws NullPointerException.
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	public static DetailBinding bind(View view) {
		// id is reassigned before each lookup so that every failure branch reports the ID just
		// searched for.
		int id;
		id = ResourceIds.ViewIds.detailFirstButton;
		Button firstButton = (Button) BindingUtils.ViewFinder.find(view, id);
		if (firstButton == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.detailSecondButton;
		Button secondButton = (Button) BindingUtils.ViewFinder.find(view, id);
		if (secondButton == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.detailThirdButton;
		Button thirdButton = (Button) BindingUtils.ViewFinder.find(view, id);
		if (thirdButton == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.includedLayout;
		View includedLayout = BindingUtils.ViewFinder.find(view, id);
		if (includedLayout == null) {
			throw missing(view.getResources(), id);
		}
		// Any exception from HeaderBinding.bind propagates out of this method unchanged, since
		// nothing here catches it.
		HeaderBinding includedBinding = HeaderBinding.bind(includedLayout);

		id = ResourceIds.ViewIds.detailTitleText;
		TextView titleText = (TextView) BindingUtils.ViewFinder.find(view, id);
		if (titleText == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.detailImageView;
		ImageView imageView = (ImageView) BindingUtils.ViewFinder.find(view, id);
		if (imageView == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.detailContentLayout;
		LinearLayout contentLayout = (LinearLayout) BindingUtils.ViewFinder.find(view, id);
		if (contentLayout == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.detailDescriptionText;
		TextView descriptionText = (TextView) BindingUtils.ViewFinder.find(view, id);
		if (descriptionText == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.detailPriceText;
		TextView priceText = (TextView) BindingUtils.ViewFinder.find(view, id);
		if (priceText == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.detailStatusText;
		TextView statusText = (TextView) BindingUtils.ViewFinder.find(view, id);
		if (statusText == null) {
			throw missing(view.getResources(), id);
		}

		// The root is cast rather than looked up, so a root that is not a FrameLayout fails with
		// ClassCastException only after every child lookup has succeeded.
		return new DetailBinding(
				(FrameLayout) view,
				firstButton,
				secondButton,
				thirdButton,
				includedBinding,
				titleText,
				imageView,
				contentLayout,
				descriptionText,
				priceText,
				statusText);
	}

	/** 构造缺少必需视图时抛出的异常。 */
	private static NullPointerException missing(Resources resources, int id) {
		// getResourceName gives the package:type/entry form for the message. An ID these resources
		// do not know makes it throw Resources.NotFoundException instead.
		String name = resources.getResourceName(id);
		return new NullPointerException("Missing required view with ID: " + name);
	}
}
