/*
 * Inflates a row layout once, tags the root view with the holder, and caches child views by id so
 * repeated lookups skip findViewById. obtain reuses the holder stored on a recycled convertView.
 * The helper setters find a view through the cache, then either set an image resource or hand a
 * path to the shared MultipicImageLoader.
 */
package com.obdario.control.util.multiphotopicker;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdario.control.tools.AppLogs;

/**
 * 通用ViewHolder
 */
public class ViewHolder {
    //用于存储控件的SparseArray
    private final SparseArray<View> views;

    //布局
    private View rootView;
    private int position;

    /**
     * 构造方法
     */
    private ViewHolder(Context context, ViewGroup parent,
                       int layoutId, int position) {
        this.views = new SparseArray<View>();
        // attachToRoot is false so the list, not the inflater, adds the row, while the parent
        // still supplies the layout parameters.
        this.rootView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        this.rootView.setTag(this);
    }

    public static ViewHolder obtain(Context context, View convertView,
                                    ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId, position);
        } else {
            // Assumes convertView came from this class, since the tag set in the constructor is
            // what gets cast back.
            ViewHolder tool = (ViewHolder) convertView.getTag();
            tool.position = position;
            return tool;
        }
    }

    /**
     * 获取根布局
     */
    public View getRootView() {
        return rootView;
    }

    /**
     * 通过资源Id获取对应View，无类型转换
     */
    public <T extends View> T findView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = rootView.findViewById(viewId);
            // A missing id caches null as well, so the lookup is repeated on every call for that
            // id.
            views.put(viewId, view);
        }
        return (T) view;
    }

    /**
     * 设置ImageResource，无类型转换
     */
    public ViewHolder setImageResource2(int viewId, int sourceId) {
        ImageView view = findView(viewId);
        view.setImageResource(sourceId);
        return this;
    }

    /**
     * 设置ImageView的图片
     */
    public ViewHolder setImageUrl(int viewId, String path) {
        AppLogs.log(5, "picker_dev", "实际显示路径:" + path);
        ImageView view = findView(viewId);
        MultipicImageLoader.getInstance(3, MultipicImageLoader.Type.LIFO).loadImage(path, view);
        return this;
    }
}
