package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the screens' list adapters. Subclasses read the inflater and the list under several
 * names; each name holds the same object, and the list is the caller's own list.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {
    public final LayoutInflater inflater, layoutInflater;
    public final List<T> items, dataList, data, list, objects;

    public BaseListAdapter(Context context, List<T> items) {
        this.inflater = this.layoutInflater = LayoutInflater.from(context);
        this.items = this.dataList = this.data = this.list = this.objects = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
}
