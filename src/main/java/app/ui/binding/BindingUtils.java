package app.ui.binding;

import android.view.View;

/**
 * Child-view lookups for the bindings in this package. Each returns null when the id is absent;
 * the binding's bind() throws for a missing required view itself.
 */
public final class BindingUtils {

    private BindingUtils() {
    }

    public static <T extends View> T find(View root, int id) {
        return root.findViewById(id);
    }

    public static <T extends View> T findChildViewById(View root, int id) {
        return find(root, id);
    }

    public static <T extends View> T findChildView(View root, int id) {
        return find(root, id);
    }

    /** The same lookups under the nested name some bindings call. */
    public static final class ViewFinder {

        private ViewFinder() {
        }

        public static <T extends View> T find(View root, int id) {
            return BindingUtils.find(root, id);
        }

        public static <T extends View> T findView(View root, int id) {
            return BindingUtils.find(root, id);
        }

        public static <T extends View> T findChildViewById(View root, int id) {
            return BindingUtils.find(root, id);
        }

        public static <T extends View> T findRequiredView(View root, int id) {
            return BindingUtils.find(root, id);
        }
    }
}
