/*
 * A seven-column emoji grid. The constructor inflates emoji_view, sizes the left and right spacer
 * views so the emoji columns line up with a configured side margin, and prepares a
 * MultiTypeAdapter that renders String items with EmojiBinder. setEmojiList appends the codes and
 * only then attaches the adapter to the RecyclerView.
 */
package com.rensavio.obdario.commonlibrary.view.emoji;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.android.app.util.CollectionUtils;

import com.rensavio.obdario.commonlibrary.R;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class EmojiFrameLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private View leftView;
    private View rightView;

    private MultiTypeAdapter adapter;
    private Items emojiItems = new Items();
    private Context context;
    /**
     * Both initial values of emojiSize and cellWidth are replaced in the constructor, from a
     * dimension and from the screen width.
     */
    private int emojiSize = 29;
    private double cellWidth = emojiSize + 20;
    private int spanCount = 7;

    public EmojiFrameLayout(@NonNull Context context) {
        this(context,null);
    }

    public EmojiFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.emoji_view,this);
        this.context = context;
        recyclerView = findViewById(R.id.recyclerView_emoji);
        leftView = findViewById(R.id.viewLeft);
        rightView = findViewById(R.id.viewRight);
        int marginWidth = (int) this.context.getResources().getDimension(R.dimen.common_emoji_left_right_margin_16);
        emojiSize = (int) this.context.getResources().getDimension(R.dimen.common_emoji_size);

        // width of one grid cell, the emoji is centered in it
        cellWidth = (double) CollectionUtils.getScreenWidth(this.context) / spanCount;
        double realMargin = (cellWidth - emojiSize) / 2;
        int diffSize = this.context.getResources().getDimensionPixelSize(R.dimen.common_emoji_diff);
        // Example on a 1080 px screen: cellWidth = 154.29; an emoji size of 87 gives realMargin
        // 33.64; with marginWidth 48 and diff 6, inc = (int)(48 - 33.64 - 3) = 11, so each spacer
        // becomes 11 px wide. Math.abs keeps the width non-negative when realMargin is larger than
        // the target.
        if (realMargin != marginWidth) {
            int inc = (int) (marginWidth - realMargin - (double)diffSize / 2);
            leftView.getLayoutParams().width = Math.abs(inc);
            rightView.getLayoutParams().width = Math.abs(inc);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(),spanCount));
        adapter = new MultiTypeAdapter(emojiItems);
        adapter.register(String.class, new EmojiBinder());
    }

    public void setEmojiList(List<String> emojiList) {
        // Each call appends to the existing items, so repeated calls grow the list instead of
        // replacing it.
        emojiItems.addAll(emojiList);
        recyclerView.setAdapter(adapter);
    }
}
