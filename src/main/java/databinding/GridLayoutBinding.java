package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import app.ui.binding.HeaderBinding;

import com.calsatro.xgnyyqsb.R;

/**
 * The book choice's binding (BookDetailActivity), layout book_grid: the title bar and the grid
 * of books. The game's app.ui.binding.GridLayoutBinding has the same grid and title bar but also
 * its deal button, which this screen has no use for.
 */
public final class GridLayoutBinding {
  public final LinearLayout rootView;

  public final HeaderBinding header;

  public final GridView gridView;

  public GridLayoutBinding(LinearLayout rootView, HeaderBinding header, GridView gridView) {
    this.rootView = rootView;
    this.header = header;
    this.gridView = gridView;
  }

  public LinearLayout getRootView() {
    return rootView;
  }

  public static GridLayoutBinding inflate(LayoutInflater inflater) {
    return bind(inflater.inflate(R.layout.book_grid, null, false));
  }

  public static GridLayoutBinding bind(View rootView) {
    View header = rootView.findViewById(R.id.header);
    GridView gridView = rootView.findViewById(R.id.grid_view);
    return new GridLayoutBinding((LinearLayout) rootView, HeaderBinding.bind(header), gridView);
  }
}
