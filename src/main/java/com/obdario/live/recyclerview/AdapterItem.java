package com.obdario.live.recyclerview;

import android.view.ViewGroup;

/**
 * One item of MyRecycleAdapter: it holds its data, says its view type, makes the holder for its
 * type and binds itself to a holder.
 */
public abstract class AdapterItem<T> {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public abstract MyViewHolder createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(MyViewHolder holder);

    public abstract int getViewType();
}
