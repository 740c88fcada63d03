/*
 * Presents a SpinnerAdapter to code that expects a plain list adapter. Count, item and id calls go
 * straight to the wrapped adapter, so positions match one to one.
 */
package widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SpinnerAdapter;

/** A spinner's adapter shown as a list: rows are its drop-down views. */
public final class ListItemAdapter extends BaseAdapter {
    private final SpinnerAdapter adapter;

    public ListItemAdapter(SpinnerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getCount() {
        return adapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return adapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return adapter.getItemId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows come from getDropDownView rather than getView, and convertView is passed on, so
        // recycled rows go back to the adapter that built them.
        return adapter.getDropDownView(position, convertView, parent);
    }
}
