/*
 * Draws alphabetical group headers for a RecyclerView whose adapter is an AZBaseAdapter.
 * getItemOffsets reserves titleHeight pixels above each row that starts a letter group. onDraw
 * paints a header into that gap behind the rows, and onDrawOver paints the first visible row's
 * header pinned at the top, over the rows. All three rely on isGroupStart, which compares a row's
 * letter with the letter of the row before it. With any other adapter no space is reserved and
 * nothing is drawn.
 */
package com.obdario.me.view.view.azList;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.me.view.adapter.AZBaseAdapter;

/**
 * 在每组首字母的第一行上方画出字母标题，并把当前组的标题吸在列表顶部。
 * 列表的 Adapter 须为 AZBaseAdapter。
 */
public class AZTitleDecoration extends RecyclerView.ItemDecoration {

    /**
     * 标题栏的尺寸与颜色，按所在界面的屏幕密度换算
     */
    public static class ActivityHolder {
        final int titleHeight;
        final int textSize;
        final int paddingLeft;
        /**
         * The colours are read only once, when the constructor copies them into the paints, so
         * changing them afterwards has no effect on an existing decoration.
         */
        int backgroundColor = Color.parseColor("#f2f2f2");
        int textColor = Color.parseColor("#666666");

        public ActivityHolder(Context context) {
            // A null context falls back to density 1, so the sizes are the raw dp numbers. The
            // casts truncate: at density 3 the title is 72 px high, text 39 px and left padding 45
            // px, and at density 1.5 the text is 19 px (19.5 cut down).
            float density = context == null ? 1.0f : context.getResources().getDisplayMetrics().density;
            titleHeight = (int) (24 * density);
            textSize = (int) (13 * density);
            paddingLeft = (int) (15 * density);
        }
    }

    private final ActivityHolder holder;
    private final Paint backgroundPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Scratch rectangle that drawTitle overwrites each time it measures a letter.
     */
    private final Rect textBounds = new Rect();

    public AZTitleDecoration(ActivityHolder holder) {
        this.holder = holder;
        backgroundPaint.setColor(holder.backgroundColor);
        textPaint.setColor(holder.textColor);
        textPaint.setTextSize(holder.textSize);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // A view being removed can report NO_POSITION (-1), and isGroupStart returns false for it,
        // so no gap is reserved.
        int position = parent.getChildAdapterPosition(view);
        if (isGroupStart(parent, position)) {
            // Only the top offset is set, which is the gap that onDraw fills above the child.
            outRect.set(0, holder.titleHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        AZBaseAdapter adapter = getAdapter(parent);
        if (adapter == null) {
            return;
        }
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (isGroupStart(parent, position)) {
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // The header ends at the child's top minus its top margin and begins titleHeight
                // above that. For example, child top 100, margin 0 and titleHeight 72 give a
                // header from 28 to 100.
                int bottom = child.getTop() - params.topMargin;
                drawTitle(c, left, right, bottom - holder.titleHeight, bottom, adapter.getLetterAt(position));
            }
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        AZBaseAdapter adapter = getAdapter(parent);
        if (adapter == null || parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int position = parent.getChildAdapterPosition(first);
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        String letter = adapter.getLetterAt(position);
        int top = parent.getPaddingTop();
        int next = adapter.findNextLetterIndex(position);
        // 下一组的标题顶上来时，把当前标题一起推上去
        if (next == position + 1 && first.getBottom() < holder.titleHeight) {
            // The pinned header is shifted up by the overlap so the next group's header pushes it
            // out. For example, titleHeight 72 and first bottom 50 give top -22, so the header
            // spans -22 to 50.
            top = first.getBottom() - holder.titleHeight;
        }
        drawTitle(c, parent.getPaddingLeft(), parent.getWidth() - parent.getPaddingRight(), top, top + holder.titleHeight, letter);
    }

    private void drawTitle(Canvas c, int left, int right, int top, int bottom, String letter) {
        // The background bar is drawn even when letter is null, so a row without a letter still
        // gets a blank bar.
        c.drawRect(left, top, right, bottom, backgroundPaint);
        if (letter == null) {
            return;
        }
        textPaint.getTextBounds(letter, 0, letter.length(), textBounds);
        // The measured text bounds are centred vertically. For example, top 0, bottom 72 and a
        // bounds height of 30 give a baseline of 36 + 15 = 51.
        float baseline = top + (bottom - top) / 2f + textBounds.height() / 2f;
        c.drawText(letter, left + holder.paddingLeft, baseline, textPaint);
    }

    private boolean isGroupStart(RecyclerView parent, int position) {
        AZBaseAdapter adapter = getAdapter(parent);
        // Out-of-range positions, NO_POSITION included, never count as group starts.
        if (adapter == null || position < 0 || position >= adapter.getItemCount()) {
            return false;
        }
        String letter = adapter.getLetterAt(position);
        if (letter == null) {
            return false;
        }
        // Row 0 starts a group whenever it has a letter, and a later row starts one when its
        // letter differs from the previous row's. For example, letters A, A, B make rows 0 and 2
        // group starts.
        return position == 0 || !letter.equals(adapter.getLetterAt(position - 1));
    }

    private AZBaseAdapter getAdapter(RecyclerView parent) {
        // The adapter is looked up on each call rather than stored, so a new adapter takes effect
        // on the next layout or draw.
        return parent.getAdapter() instanceof AZBaseAdapter ? (AZBaseAdapter) parent.getAdapter() : null;
    }
}
