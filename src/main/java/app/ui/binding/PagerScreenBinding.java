/*
 * Holds typed, final references to the views of the pager screen layout, whose root is a
 * LinearLayout with header, footer and bottom containers, three buttons, a logo, two texts and a
 * ViewPager. The inflate methods build the tree and pass it to bind, which may also be called on a
 * view inflated elsewhere. bind finds each child by ID in a fixed order and throws at the first
 * absent one, giving its resource name.
 */
package app.ui.binding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * PagerScreen 布局的 ViewBinding 类。
 */
public final class PagerScreenBinding {

	public final LinearLayout root;

	public final RelativeLayout headerLayout;

	/**
	 * Holds the button found under the primaryButton ID, which the constructor receives as its
	 * primaryButton parameter.
	 */
	public final Button exitButton;

	public final Button secondaryButton;

	public final ImageView logoImage;

	public final LinearLayout footerLayout;

	public final Button tertiaryButton;

	public final ViewPager viewPager;

	public final TextView titleText;

	public final TextView subtitleText;

	public final RelativeLayout bottomLayout;

	public PagerScreenBinding(
			LinearLayout root,
			RelativeLayout headerLayout,
			Button primaryButton,
			Button secondaryButton,
			ImageView logoImage,
			LinearLayout footerLayout,
			Button tertiaryButton,
			ViewPager viewPager,
			TextView titleText,
			TextView subtitleText,
			RelativeLayout bottomLayout) {
		this.root = root;
		this.headerLayout = headerLayout;
		this.exitButton = primaryButton;
		this.secondaryButton = secondaryButton;
		this.logoImage = logoImage;
		this.footerLayout = footerLayout;
		this.tertiaryButton = tertiaryButton;
		this.viewPager = viewPager;
		this.titleText = titleText;
		this.subtitleText = subtitleText;
		this.bottomLayout = bottomLayout;
	}

	public LinearLayout getRoot() {
		return root;
	}

	/**
	 * Inflates with no parent: the root gets no container layout params and is not attached.
	 */
	public static PagerScreenBinding inflate(LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	public static PagerScreenBinding inflate(LayoutInflater inflater,
			ViewGroup parent, boolean attachToParent) {
		// Passing false keeps the returned view the layout root that bind casts to LinearLayout.
		// Attaching, when requested, is done by hand and needs a non-null parent.
		View view = inflater.inflate(ResourceIds.Layout.pagerScreen,
				parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	public static PagerScreenBinding bind(View view) {
		int id;
		id = ResourceIds.ViewIds.headerLayout;
		RelativeLayout headerLayout = (RelativeLayout) BindingUtils.ViewFinder.find(view, id);
		if (headerLayout == null) {
			throw missing(view.getResources(), id);
		}

		// A missing or mistyped view here stops binding before later IDs, such as the ViewPager,
		// are checked.
		id = ResourceIds.ViewIds.primaryButton;
		Button primaryButton = (Button) BindingUtils.ViewFinder.find(view, id);
		if (primaryButton == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.secondaryButton;
		Button secondaryButton = (Button) BindingUtils.ViewFinder.find(view, id);
		if (secondaryButton == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.logoImage;
		ImageView logoImage = (ImageView) BindingUtils.ViewFinder.find(view, id);
		if (logoImage == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.footerLayout;
		LinearLayout footerLayout = (LinearLayout) BindingUtils.ViewFinder.find(view, id);
		if (footerLayout == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.tertiaryButton;
		Button tertiaryButton = (Button) BindingUtils.ViewFinder.find(view, id);
		if (tertiaryButton == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.viewPager;
		// The cast needs the layout to declare the AndroidX ViewPager class or a subclass under
		// this ID.
		ViewPager viewPager = (ViewPager) BindingUtils.ViewFinder.find(view, id);
		if (viewPager == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.titleText;
		TextView titleText = (TextView) BindingUtils.ViewFinder.find(view, id);
		if (titleText == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.subtitleText;
		TextView subtitleText = (TextView) BindingUtils.ViewFinder.find(view, id);
		if (subtitleText == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.bottomLayout;
		RelativeLayout bottomLayout = (RelativeLayout) BindingUtils.ViewFinder.find(view, id);
		if (bottomLayout == null) {
			throw missing(view.getResources(), id);
		}

		// The root cast to LinearLayout runs last, so a root of another type throws
		// ClassCastException only after every child has been found.
		return new PagerScreenBinding(
				(LinearLayout) view,
				headerLayout,
				primaryButton,
				secondaryButton,
				logoImage,
				footerLayout,
				tertiaryButton,
				viewPager,
				titleText,
				subtitleText,
				bottomLayout);
	}

	/** 构造缺少必需视图时抛出的异常。 */
	private static NullPointerException missing(Resources resources, int id) {
		// getResourceName supplies the package:type/entry name for the message and throws
		// Resources.NotFoundException for an ID these resources lack.
		String name = resources.getResourceName(id);
		return new NullPointerException("Missing required view with ID: " + name);
	}
}
