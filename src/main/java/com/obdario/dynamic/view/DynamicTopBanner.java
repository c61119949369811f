/*
 * Builds a header block that inflates a layout holding a three-column grid of top entries and a
 * "more" button that routes to a history list screen. The adapter is built on blogTopList, and
 * both are exposed through getters. A caller is expected to change that list and then notify the
 * adapter, since this class never fills it itself.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obdario.dynamic.adapter.BlogPosterTopAdapter;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

public class DynamicTopBanner extends FrameLayout implements View.OnClickListener {

    private RecyclerView bannerRecycler;
    private RelativeLayout moreButton;

    private BlogPosterTopAdapter topAdapter;

    /**
     * Handed to the adapter as its data list, so changes made to it show up once the adapter is
     * notified.
     */
    private List<BlogTopEntity> blogTopList = new ArrayList<>();

    public DynamicTopBanner(@NonNull Context context) {
        this(context,null);
    }

    public BlogPosterTopAdapter getBlogPosterTopAdapter(){ return topAdapter; }

    /**
     * Returns the same list instance the adapter displays, not a copy.
     */
    public List<BlogTopEntity> getBlogTopEntityList(){
        return blogTopList;
    }

    public DynamicTopBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context,attrs,0);
    }

    /**
     * The two shorter constructors both end here, so inflation and setup happen once whichever one
     * is called.
     */
    public DynamicTopBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //加个布局文件
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.dynamic_headerview_top_banner,this);

        moreButton = findViewById(R.id.rel_more);
        moreButton.setOnClickListener(this);
        bannerRecycler = findViewById(R.id.recyclerViewBanner);
        topAdapter = new BlogPosterTopAdapter(R.layout.dynamic_item_blog_top,blogTopList);
        topAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //banner点击
            }
        });

        // The banner shows three entries per row.
        bannerRecycler.setLayoutManager(new GridLayoutManager(getContext(),3));
        bannerRecycler.setAdapter(topAdapter);

    }



    @Override
    public void onClick(View view) {
        // Only the "more" button is registered with this listener; clicks from any other view do
        // nothing.
        if (view.getId() == R.id.rel_more) {
            ARouter.getInstance().build("/love/LoveHistoryListActivity")
                    .navigation();
        }
    }
}
