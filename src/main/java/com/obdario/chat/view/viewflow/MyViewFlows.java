/*
 * Turns a flat item list into ViewPager pages. setItems_Face or setItems_ChatMenu stores the
 * items, then refreshItems cuts them into slices, builds a MyViewFlowsChild grid for each slice,
 * stores the grids in pages, and notifies the adapter and the indicator. The adapter only hands
 * out those prebuilt views. A refresh reads the items, pageNums and actionListener set before it,
 * so these must be set before refreshItems is called.
 */
package com.obdario.chat.view.viewflow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obdario.chat.entity.MediaMenuInfo;
import com.obdario.chat.view.FaceListView;
import com.obdario.chat.view.MediaMenuListView;
import com.obdario.control.callback.ActionListener;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontally paged grid of expressions or media menu entries. The items are cut into pages of
 * pageNums items; each page is a MyViewFlowsChild grid of this flow's type, and a pick on any page
 * goes to actionListener. An attached CircleFlowsIndicator follows the current page.
 */
public class MyViewFlows extends ViewPager {
    public MyViewFlowsType flowsType = MyViewFlowsType.NONE;
    public ActionListener actionListener;
    /** Number of flows the owning control holds. */
    private final int flowsCount;
    /**
     * setPageNums keeps this at least 1, so the slicing loop in refreshItems always moves forward.
     */
    private int pageNums = 1;
    private List<Object> items = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    private CircleFlowsIndicator indicator;

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page view is its own key, because instantiateItem returns the view itself.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View page = pages.get(position);
            // Adding a view that already has a parent throws, so a page that is still attached is
            // returned as it is.
            if (page.getParent() == null) {
                container.addView(page);
            }
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_NONE makes notifyDataSetChanged drop every shown page and instantiate it
            // again, so rebuilt grids replace the old ones.
            return POSITION_NONE;
        }
    };

    public MyViewFlows(Context context, int flowsCount) {
        super(context);
        this.flowsCount = flowsCount;
        setAdapter(pagerAdapter);
        // Keeps the attached indicator's filled dot on the page the user has selected.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (indicator != null) {
                    indicator.setCurrent(position);
                }
            }
        });
    }

    public void setViewFlowsType(MyViewFlowsType type) {
        this.flowsType = type;
    }

    public void setPageNums(int pageNums) {
        this.pageNums = Math.max(1, pageNums);
    }

    public void setItems_Face(List<ExpressionImageInfo> faces) {
        // The faces are copied into a new list, so later changes to the caller's list do not reach
        // the pager. A null list gives no items.
        this.items = new ArrayList<Object>(faces == null ? new ArrayList<ExpressionImageInfo>() : faces);
    }

    public void setItems_ChatMenu(ArrayList<Object> menus) {
        // Unlike the face list, the menu list is kept as passed, not copied. A null list gives no
        // items.
        this.items = menus == null ? new ArrayList<>() : menus;
    }

    public void setFlowsIndicator(CircleFlowsIndicator indicator) {
        this.indicator = indicator;
        if (indicator != null) {
            // Brings a newly attached indicator in line with the pages that are already built.
            indicator.setCount(pages.size());
            indicator.setCurrent(getCurrentItem());
        }
    }

    /** Rebuilds the pages of the given type from the items set last. */
    @SuppressWarnings("unchecked")
    public void refreshItems(MyViewFlowsType type) {
        this.flowsType = type;
        pages.clear();
        // For example, 25 items with pageNums 10 give the slices 0-9, 10-19 and 20-24, so three
        // pages.
        for (int start = 0; start < items.size(); start += pageNums) {
            List<Object> pageItems = items.subList(start, Math.min(items.size(), start + pageNums));
            MyViewFlowsChild child = new MyViewFlowsChild(getContext());
            child.setType(type);
            // The listener is read here, so a listener set after refreshItems does not reach pages
            // that are already built.
            child.setOnItemClickListener(actionListener);
            View grid = child.getView();
            if (grid instanceof FaceListView) {
                List<ExpressionImageInfo> faces = new ArrayList<>();
                for (Object o : pageItems) {
                    // Every item must be of the grid's element type, or this cast throws
                    // ClassCastException.
                    faces.add((ExpressionImageInfo) o);
                }
                ((FaceListView) grid).setItems(faces, type);
            } else if (grid instanceof MediaMenuListView) {
                List<MediaMenuInfo> menus = new ArrayList<>();
                for (Object o : pageItems) {
                    menus.add((MediaMenuInfo) o);
                }
                ((MediaMenuListView) grid).setMenuList(menus);
            }
            // When the child gives no view, the slice adds no page, so pages can hold fewer
            // entries than there are slices.
            if (grid != null) {
                pages.add(grid);
            }
        }
        // This comes after pages is rebuilt, so the adapter's new count and views match the new
        // list.
        pagerAdapter.notifyDataSetChanged();
        if (indicator != null) {
            indicator.setCount(pages.size());
            indicator.setCurrent(getCurrentItem());
        }
    }
}
