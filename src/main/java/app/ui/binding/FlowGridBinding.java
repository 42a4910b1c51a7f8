/*
 * Holds typed, final references to the views of the flow grid layout: three buttons, two flow
 * layouts, an image and a title. inflate creates the tree and passes it to bind. bind looks up
 * each child by ID in a fixed order and throws at the first one that is absent, naming its ID in
 * the message.
 */
package app.ui.binding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

/**
 * FlowGrid 布局的 ViewBinding 类。
 */
public final class FlowGridBinding {

	public final FrameLayout root;

	public final Button firstButton;

	public final FlowLayout firstFlowLayout;

	public final FlowLayout secondFlowLayout;

	public final ImageView imageView;

	public final Button secondButton;

	public final TextView titleText;

	public final Button thirdButton;

	public FlowGridBinding(
			FrameLayout root,
			Button firstButton,
			FlowLayout firstFlowLayout,
			FlowLayout secondFlowLayout,
			ImageView imageView,
			Button secondButton,
			TextView titleText,
			Button thirdButton) {
		this.root = root;
		this.firstButton = firstButton;
		this.firstFlowLayout = firstFlowLayout;
		this.secondFlowLayout = secondFlowLayout;
		this.imageView = imageView;
		this.secondButton = secondButton;
		this.titleText = titleText;
		this.thirdButton = thirdButton;
	}

	public FrameLayout getRoot() {
		return root;
	}

	public static FlowGridBinding inflate(LayoutInflater inflater,
			ViewGroup parent, boolean attachToParent) {
		// Passing false and attaching by hand keeps the returned view the layout root, which bind
		// casts to FrameLayout, while the parent still supplies layout params.
		View view = inflater.inflate(ResourceIds.Layout.flowGrid,
				parent, false);
		// A null parent with attachToParent true makes addView throw NullPointerException.
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	public static FlowGridBinding bind(View view) {
		int id;
		id = ResourceIds.ViewIds.flowGridFirstButton;
		Button firstButton = (Button) BindingUtils.ViewFinder.find(view, id);
		if (firstButton == null) {
			throw missing(view.getResources(), id);
		}

		// The first flow layout uses the ID named flowLayout, the same one ListFlowBinding looks
		// up, unlike the buttons, image and title, whose IDs carry a flowGrid prefix.
		id = ResourceIds.ViewIds.flowLayout;
		FlowLayout firstFlowLayout = (FlowLayout) BindingUtils.ViewFinder.find(view, id);
		if (firstFlowLayout == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.secondFlowLayout;
		FlowLayout secondFlowLayout = (FlowLayout) BindingUtils.ViewFinder.find(view, id);
		if (secondFlowLayout == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.flowGridImageView;
		// Each cast assumes the layout declares that widget type. A view of another type under the
		// ID fails with ClassCastException, not the missing-view exception.
		ImageView imageView = (ImageView) BindingUtils.ViewFinder.find(view, id);
		if (imageView == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.flowGridSecondButton;
		Button secondButton = (Button) BindingUtils.ViewFinder.find(view, id);
		if (secondButton == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.flowGridTitleText;
		TextView titleText = (TextView) BindingUtils.ViewFinder.find(view, id);
		if (titleText == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.flowGridThirdButton;
		Button thirdButton = (Button) BindingUtils.ViewFinder.find(view, id);
		if (thirdButton == null) {
			throw missing(view.getResources(), id);
		}

		// Every child lookup has succeeded by this point, so the root cast is the last check that
		// can fail.
		return new FlowGridBinding(
				(FrameLayout) view,
				firstButton,
				firstFlowLayout,
				secondFlowLayout,
				imageView,
				secondButton,
				titleText,
				thirdButton);
	}

	/** 构造缺少必需视图时抛出的异常。 */
	private static NullPointerException missing(Resources resources, int id) {
		// The message uses the resolved resource name, which throws Resources.NotFoundException if
		// the ID is unknown to these resources.
		String name = resources.getResourceName(id);
		return new NullPointerException("Missing required view with ID: " + name);
	}
}
