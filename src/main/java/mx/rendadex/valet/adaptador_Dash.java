/*
 * Base list adapter: holds a list and a layout id, reports the list's size and elements by
 * position, and builds each row by inflating layoutId once and handing it to the subclass's
 * onEntrada together with the element.
 */
package mx.rendadex.valet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Adapter of the app's grids and lists: each item is the layout layoutId, filled by onEntrada.
 * The other adaptador_* classes are this one under their screen's name.
 */
public abstract class adaptador_Dash extends BaseAdapter {

    private final Context context;
    private final int layoutId;
    private final ArrayList<?> entradas;

    public adaptador_Dash(Context context, int layoutId, ArrayList<?> entradas) {
        this.context = context;
        this.layoutId = layoutId;
        this.entradas = entradas;
    }

    /** Fills view, an inflated layoutId, with entrada. */
    public abstract void onEntrada(Object entrada, View view);

    @Override
    public int getCount() {
        return entradas.size();
    }

    @Override
    public Object getItem(int position) {
        return entradas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView is reused as it is, so onEntrada must set every field it shows,
        // or values from another row stay visible.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        onEntrada(entradas.get(position), convertView);
        return convertView;
    }
}
