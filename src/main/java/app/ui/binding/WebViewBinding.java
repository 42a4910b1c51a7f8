/*
 * Binds the web view layout's root LinearLayout, a header binding and a MyWebView into final
 * fields. inflate builds the hierarchy and calls bind, which finds the title bar and page view by
 * id and fails with a NullPointerException naming the first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.Layout;
import app.ViewIds;
import app.ui.binding.BindingUtils.ViewFinder;

import com.calsatro.xgnyyqsb.util.MyWebView;

public final class WebViewBinding {
  public final LinearLayout rootView;

  public final HeaderBinding headerBar;

  /**
   * Typed as MyWebView, so the view under webViewId must be that class or a subclass.
   */
  public final MyWebView pageView;

  public WebViewBinding(@NonNull LinearLayout rootView, @NonNull HeaderBinding headerBar,
      @NonNull MyWebView pageView) {
    this.rootView = rootView;
    this.headerBar = headerBar;
    this.pageView = pageView;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, root must be non-null, since addView is called on it below.
    View view = inflater.inflate(Layout.webView, root, false);
    if (attachToRoot) {
      root.addView(view);
    }
    return bind(view);
  }

  @NonNull
  public static WebViewBinding bind(@NonNull View rootView) {
    int id;
    // A missing view leaves the block and is reported by its resource name.
    MissingId: {
    id = ViewIds.titleBarId;
    View titleBar = ViewFinder.findView(rootView, id);
    if (titleBar == null) break MissingId;

    HeaderBinding headerBar = HeaderBinding.bind(titleBar);

    id = ViewIds.webViewId;
    // A plain WebView or other class under this id throws ClassCastException here.
    MyWebView pageView = (MyWebView) ViewFinder.findView(rootView, id);
    if (pageView == null) {
      break MissingId;
    }

    return new WebViewBinding((LinearLayout) rootView, headerBar, pageView);
    }
    // Only reached by a break; id still holds either titleBarId or webViewId, whichever lookup
    // returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
