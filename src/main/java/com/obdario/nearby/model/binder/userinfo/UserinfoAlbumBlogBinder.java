/*
 * Binds a profile section with a title, an optional count and a horizontal row of thumbnails,
 * using one nested MultiTypeAdapter per view holder. A section counts as an album when any of its
 * items is a UserAlbumInfo or a DragUserAlbumInfo. Any other section is treated as posts, and the
 * binder remembers that bean and its holder. As a DataCallback it takes a later result with code
 * 13, copies the list and count into the remembered bean, and rebinds the remembered holder if it
 * is still set.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.callback.DataCallback;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView2;
import com.ms.rensavio.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * description:个人相册 / 最新动态 (the album and the latest posts of a profile): a title with a
 * count and one row of thumbnails, each drawn by UserinfoImageBinder.
 */
public class UserinfoAlbumBlogBinder extends ItemViewBinder<UserinfoAlbumBlogBinder.UserinfoAlbumBlogBean, UserinfoAlbumBlogBinder.ViewHolder>
        implements DataCallback {

    /** The posts bean bound last; a blog list arriving through onResult replaces its thumbnails. */
    private UserinfoAlbumBlogBean boundBean;
    /**
     * The holder last bound to boundBean. It is cleared when that same holder is reused for an
     * album, so a late result does not draw posts into an album row.
     */
    private ViewHolder boundHolder;

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfo_album_blog, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoAlbumBlogBean item) {
        // An empty thumbnail list also counts as posts, because isAlbum finds no album item and
        // returns false.
        if (!isAlbum(item)) {
            boundBean = item;
            boundHolder = holder;
        } else if (boundHolder == holder) {
            boundHolder = null;
        }
        // A count of "0" shows only the title.
        holder.titleView.setTitleValue(StringUtils.emptyIfNull(item.getTitle()),
                "0".equals(StringUtils.emptyIfNull(item.getValue())) ? "" : StringUtils.emptyIfNull(item.getValue()));
        holder.titleView.setEnterIconVisible(true);
        holder.items.clear();
        // Copies the bean's items into the holder's own Items, so the nested adapter never shares
        // the bean's list.
        holder.items.addAll(item.getUserinfoImageBeans());
        holder.adapter.notifyDataSetChanged();
        holder.dividerView.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns true at the first album item. For a list of [BlogBaseEntity, UserAlbumInfo] it
     * returns true at the second element, and for an empty list it returns false.
     */
    private static boolean isAlbum(UserinfoAlbumBlogBean bean) {
        for (Object o : bean.getUserinfoImageBeans()) {
            if (o instanceof UserAlbumInfo || o instanceof DragUserAlbumInfo) {
                return true;
            }
        }
        return false;
    }

    /**
     * Code 13 carries a user's blog list ("list") and its count ("count") from UserBlogAsyncTask.
     */
    @Override
    public void onResult(int operType, Map<String, Object> data) {
        // Ignores any other code, a null map, or the case where no posts bean has been bound yet.
        // A result that arrives before the first bind is dropped, not kept.
        if (operType != 13 || data == null || boundBean == null) {
            return;
        }
        Object list = data.get("list");
        if (list instanceof List) {
            // The raw List is taken without checking its element types, so the caller must supply
            // only the three classes registered in ViewHolder.
            boundBean.setUserinfoImageBeans((List) list);
        }
        Object count = data.get("count");
        // A count that is not a String, such as an Integer, is ignored and the old value stays.
        if (count instanceof String) {
            boundBean.setValue((String) count);
        }
        // This rebind runs outside the outer adapter, so only this holder's views change and the
        // outer list is not notified.
        if (boundHolder != null) {
            onBindViewHolder(boundHolder, boundBean);
        }
    }

    /**
     * 相册或动态 (an album or posts section): title, count and the thumbnails (UserAlbumInfo,
     * DragUserAlbumInfo or BlogBaseEntity).
     */
    public static class UserinfoAlbumBlogBean extends UserinfoBase implements Serializable {

        private static final long serialVersionUID = 1L;
        private String value;
        private List<Object> userinfoImageBeans = new ArrayList<>();

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public List<Object> getUserinfoImageBeans() {
            return userinfoImageBeans;
        }

        /**
         * Copies into the bean's own list; a null argument leaves it empty.
         */
        public void setUserinfoImageBeans(List userinfoImageBeans) {
            ArrayList<Object> copy = new ArrayList<>();
            if (userinfoImageBeans != null) {
                copy.addAll(userinfoImageBeans);
            }
            this.userinfoImageBeans = copy;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView2 titleView;
        View dividerView;
        NestedBaseRecyclerView recyclerView;
        private Items items;
        private MultiTypeAdapter adapter;

        ViewHolder(View itemView) {
            super(itemView);
            items = new Items();
            titleView = itemView.findViewById(R.id.userinfoItemTitleView2);
            dividerView = itemView.findViewById(R.id.view_divider);
            recyclerView = itemView.findViewById(R.id.nestedBaseRecyclerView);
            LinearLayoutManager layoutManager = new LinearLayoutManager(itemView.getContext());
            // Horizontal, so the thumbnails form one row that scrolls sideways.
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MultiTypeAdapter(items);
            // All three thumbnail classes are registered with the same binder instance before the
            // adapter is attached.
            UserinfoImageBinder imageBinder = new UserinfoImageBinder();
            adapter.register(UserAlbumInfo.class, imageBinder);
            adapter.register(DragUserAlbumInfo.class, imageBinder);
            adapter.register(BlogBaseEntity.class, imageBinder);
            recyclerView.setAdapter(adapter);
        }
    }
}
