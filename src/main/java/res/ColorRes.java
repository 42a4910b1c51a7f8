package res;

/** The type DianduCateListActivity.getAdapterOrNull names; it holds no values. */
public final class ColorRes {
}
