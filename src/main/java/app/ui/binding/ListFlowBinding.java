/*
 * Holds typed, final references to the views of the list flow layout: a flow layout, a list view,
 * three buttons and a bottom container. inflate builds the tree and hands it to bind. bind finds
 * each child by ID in a fixed order, casts it to its declared type and throws at the first absent
 * one.
 */
package app.ui.binding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.calsatro.xgnyyqsb.view.ListViewForScrollView;
import com.zhy.view.flowlayout.FlowLayout;

/**
 * ListFlow 布局的 ViewBinding 类。
 */
public final class ListFlowBinding {

	public final FrameLayout root;

	public final FlowLayout flowLayout;

	public final ListViewForScrollView listView;

	public final Button firstButton;

	public final Button secondButton;

	public final Button thirdButton;

	public final RelativeLayout bottomLayout;

	public ListFlowBinding(
			FrameLayout root,
			FlowLayout flowLayout,
			ListViewForScrollView listView,
			Button firstButton,
			Button secondButton,
			Button thirdButton,
			RelativeLayout bottomLayout) {
		this.root = root;
		this.flowLayout = flowLayout;
		this.listView = listView;
		this.firstButton = firstButton;
		this.secondButton = secondButton;
		this.thirdButton = thirdButton;
		this.bottomLayout = bottomLayout;
	}

	public FrameLayout getRoot() {
		return root;
	}

	public static ListFlowBinding inflate(LayoutInflater inflater,
			ViewGroup parent, boolean attachToParent) {
		// Passing false keeps the returned view the layout root for bind. When attachToParent is
		// true the view is then added by hand, which needs a non-null parent.
		View view = inflater.inflate(ResourceIds.Layout.listFlow,
				parent, false);
		if (attachToParent) {
			parent.addView(view);
		}
		return bind(view);
	}

	public static ListFlowBinding bind(View view) {
		int id;
		// Lookup order decides which ID is reported when several views are absent: only the first
		// missing one, starting with the flow layout, appears in the exception.
		id = ResourceIds.ViewIds.flowLayout;
		FlowLayout flowLayout = (FlowLayout) BindingUtils.ViewFinder.find(view, id);
		if (flowLayout == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.listView;
		// The view is cast to ListViewForScrollView, so a view of another type under this ID fails
		// with ClassCastException.
		ListViewForScrollView listView = (ListViewForScrollView) BindingUtils.ViewFinder.find(view, id);
		if (listView == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.listFlowFirstButton;
		Button firstButton = (Button) BindingUtils.ViewFinder.find(view, id);
		if (firstButton == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.listFlowSecondButton;
		Button secondButton = (Button) BindingUtils.ViewFinder.find(view, id);
		if (secondButton == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.listFlowThirdButton;
		Button thirdButton = (Button) BindingUtils.ViewFinder.find(view, id);
		if (thirdButton == null) {
			throw missing(view.getResources(), id);
		}

		id = ResourceIds.ViewIds.listFlowBottomLayout;
		RelativeLayout bottomLayout = (RelativeLayout) BindingUtils.ViewFinder.find(view, id);
		if (bottomLayout == null) {
			throw missing(view.getResources(), id);
		}

		// The root must be a FrameLayout, and this cast runs only after all child lookups.
		return new ListFlowBinding(
				(FrameLayout) view,
				flowLayout,
				listView,
				firstButton,
				secondButton,
				thirdButton,
				bottomLayout);
	}

	/** 构造缺少必需视图时抛出的异常。 */
	private static NullPointerException missing(Resources resources, int id) {
		// An ID unknown to these resources makes getResourceName throw Resources.NotFoundException
		// rather than build the message.
		String name = resources.getResourceName(id);
		return new NullPointerException("Missing required view with ID: " + name);
	}
}
