package com.gd.platform.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Base of the SDK's list adapters: rows are the items of list; subclasses supply getView.
 */
public abstract class GDBaseAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> list;

    public GDBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
