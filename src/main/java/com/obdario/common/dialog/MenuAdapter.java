package com.obdario.common.dialog;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.text.CommonUtils;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ResourceUtils;
import com.ms.rensavio.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Adapter for dialog menu rows, with optional selection and a countdown. A selectionMode of 0
 * means no tick marks, 1 means single choice, and any other value means multiple choice.
 */
public class MenuAdapter extends BaseAdapter { 
    private List<MenuItem> items;
    private Context context;
    private int layoutResId;
    private LayoutInflater inflater;

    public MenuAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        
        this.items = items;
        layoutResId = R.layout.control_dialogmenu_item;
    }
    
    public int getCount() {
        if (items == null) {
            return 0;
        } 
        return items.size();
    }

    public Object getItem(int position) { 
        if (items == null || position < 0 || position >= items.size()) {
            return null; 
        }
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row. When the position has no item, the recycled view is handed back untouched.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItem item = null;
        Object obj = getItem(position);
        if (obj != null) {
            item = (MenuItem)obj;
        }
        
        if (item == null) {
            return convertView;
        }
        
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutResId, null, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.dialogmenu_item_one_text);
            holder.subtitleView = (TextView) convertView.findViewById(R.id.dialogmenu_item_two_text);
            holder.iconView = (ImageView) convertView.findViewById(R.id.dialogmenu_item_ico);
            holder.newTipView = (ImageView) convertView.findViewById(R.id.dialogmenu_item_newtip);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.dialog_menu_item_layout);
            holder.dividerView = (TextView) convertView.findViewById(R.id.dialogmenu_item_line);
            ColorDrawable ncolor = new ColorDrawable(Color.TRANSPARENT);
            ColorDrawable pcolor = new ColorDrawable(Color.parseColor(ResourceUtils.getResString(R.color.item_selector_color)));
            // Only the title view gets the pressed highlight: transparent normally, and the
            // item_selector_color resource when pressed or focused.
            holder.titleView.setBackgroundDrawable(createPressedSelector(ncolor, pcolor));
            
            // The tick view is looked up only on rows inflated while selectionMode is non-zero, so
            // the mode should be set before rows are built.
            if (selectionMode != 0) {
                holder.selectView = (ImageView) convertView.findViewById(R.id.dialogmenu_item_select);
                holder.selectView.setVisibility(View.VISIBLE);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        
        // The row position is stored on the title view so the click handler can find which item
        // was tapped.
        holder.titleView.setTag(position);
        if (selectedIds != null && selectionMode != 0) {
            holder.selectView.setImageResource(selectedIds.contains(item.menuId) ? R.drawable.tick : 0);
        }
        // A subtitle appears only when it is non-null and showSubtitle is true.
        if (item.subtitle != null && item.showSubtitle) {
            holder.subtitleView.setText(item.subtitle);
            holder.subtitleView.setVisibility(View.VISIBLE);
            if (item.subtitleResId > 0) {
                // subtitleResId must name a colour-state-list XML. If parsing fails, the text
                // keeps whatever colour it had.
                XmlResourceParser xmlParser = context.getResources().getXml(item.subtitleResId);
                try {
                    ColorStateList csl = ColorStateList.createFromXml(context.getResources(), xmlParser);
                    holder.subtitleView.setTextColor(csl);
                } catch (XmlPullParserException e) {
                } catch (IOException e) {}
            } else {
                CommonUtils.setTextColorRes(context, R.color.gray, holder.subtitleView);
            }
        } else {
            holder.subtitleView.setVisibility(View.GONE);
        }

        if (item.icon != null) {
            holder.iconView.setImageDrawable(item.icon);
            holder.iconView.setVisibility(View.VISIBLE);
        } else {
            holder.iconView.setVisibility(View.GONE);
        }
        // The new-tip badge needs both a type other than NONE and the helper reporting that this
        // tip is due.
        if (item.newTipType != CustomzieHelp.AppNewTipType.NONE && CustomzieHelp.isNewTipShown(item.newTipType)) {
            holder.newTipView.setVisibility(View.VISIBLE);
        } else {
            holder.newTipView.setVisibility(View.GONE);
        }
        ViewHolder holder = this.holder;


        // Items stay greyed out and disabled while the countdown is running
        if (item.countdownMillis >0) {
            // All rows share one timer. The first counting row to bind starts it with that row's
            // duration, and later rows reuse it.
            if (countdownTimer==null) {
                countdownTimer=new ItemCountdownTimer(item.countdownMillis,1000);
                countdownTimer.start();
            }
            // clickable is recomputed on every bind, so it follows countdownMillis.
            item.clickable = false;
            holder.titleView.setText(item.title);
            holder.titleView.setTextColor(Color.parseColor("#c7c7c7"));
        } else {
            item.clickable = true;
            holder.titleView.setText(item.title);
            holder.titleView.setTextColor(Color.parseColor("#151515"));
        }
        // The first row hides its divider.
        if (position==0) holder.dividerView.setVisibility(View.GONE);



        return convertView; 
    }
    public void setItems(List<MenuItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    /**
     * Flips selection for the item at position. It returns true only when the item becomes
     * selected, and false when it is deselected or the position is invalid. Mode 1 clears the
     * others first.
     */
    public boolean toggleSelection(int position) {
        MenuItem item = null;
        boolean selected = false;
        Object obj = getItem(position);
        if (obj != null) {
            item = (MenuItem)obj;
        }
        if (item != null) {
            if (selectedIds == null) {
                selectedIds = new ArrayList<Integer>();
            }
            if (selectedIds.contains(item.menuId)) {
                // Integer.valueOf makes this remove by value; a plain int would be taken as a list
                // index.
                selectedIds.remove(Integer.valueOf(item.menuId));
            } else {
                if (selectionMode == 1) {
                    selectedIds.clear();
                }
                selectedIds.add(item.menuId);
                selected = true;
            }
            this.notifyDataSetChanged();
        }
        return selected;
    }
    
    private ViewHolder holder;
    
    private class ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public TextView subtitleView;
        public ImageView newTipView;
        public ImageView selectView;
        public LinearLayout itemLayout;
        public TextView dividerView;
    }
    
    private ArrayList<Integer>selectedIds = null;
    public int selectionMode = 0;
    public EventCallback selectListener;

    /**
     * Expects the row view, whose tag is the ViewHolder, not a child view. The listener receives
     * the position and the new selected state.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener () { 
        @Override
        public void onClick(View v) {
            ViewHolder vholder = (ViewHolder)v.getTag();
            int pos = (Integer)vholder.titleView.getTag();
            boolean selected = toggleSelection(pos);
            if (selectListener != null) {
                selectListener.onEvent(pos, selected);
            }
        }
    };

    /**
     * A StateListDrawable uses the first state set that matches, so the empty fallback set must be
     * added last.
     */
    public static StateListDrawable createPressedSelector(Drawable ndrawable, Drawable pdrawable) {
        StateListDrawable sdrawable = new StateListDrawable();
        sdrawable.addState(new int[]{android.R.attr.state_pressed}, pdrawable);
        sdrawable.addState(new int[]{android.R.attr.state_focused}, pdrawable);
        sdrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_window_focused}, pdrawable);
        sdrawable.addState(new int[]{}, ndrawable);
        return sdrawable;
    }

    private ItemCountdownTimer countdownTimer;

    /**
     * Ticks once a second. Each tick copies the remaining time into every row that is not
     * clickable and redraws the list.
     */
    class ItemCountdownTimer extends CountDownTimer {
        public ItemCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // On finish every row is unlocked, even rows that never counted down, and the shared
            // timer is released so a later countdown can start a new one.
            if (items!=null && items.size()>0) {
                for (int i=0;i<items.size();i++) {
                    MenuItem item = items.get(i);
                    item.countdownMillis = 0L;
                    item.clickable = true;
                }
                notifyDataSetChanged();

                countdownTimer.cancel();
                countdownTimer=null;
            }
        }

        @Override
        public void onTick(long millisUntilFinished) {
            if (items!=null && items.size()>0) {
                for (int i = 0; i < items.size(); i++) {
                    MenuItem item = items.get(i);
                    if (!item.clickable) item.countdownMillis = millisUntilFinished;
                }
                notifyDataSetChanged();
            }
        }
    }
}
