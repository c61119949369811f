/*
 * Draws one medal cell in the profile's medal grid by loading the entity's image into an
 * ImageView. The binder is raw-typed, so onBindViewHolder casts both the holder and the item. It
 * relies on being registered only for MedalEntity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoader;
import com.obdario.common.util.StringUtils;
import com.obdario.more.entity.MedalEntity;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 *
 * description:用户个人主页里的一个勋章信息
 */

public class UserinfoMedalListBinder extends ItemViewBinder {

    @NonNull
    @Override
    protected RecyclerView.ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfo_medal_list, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, Object item) {
        // The cast succeeds because onCreateViewHolder always returns this class's ViewHolder.
        ViewHolder holder1 = (ViewHolder) holder;
        MedalEntity medalEntity = (MedalEntity) item;
        // A null image path is turned into an empty string before it reaches the loader.
        ImageLoader.getInstance().display(StringUtils.emptyIfNull(medalEntity.getImage()), holder1.medalImage);
    }

    /*
     * ViewHolder类
     * */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView medalImage;

        ViewHolder(View itemView) {
            super(itemView);
            medalImage = (ImageView) itemView.findViewById(R.id.iv_medal);
        }
    }
}
