/*
 * Popup list of preset gift counts, built from two parallel string arrays (numbers and words) and
 * shown through GiftNumberAdapter. The constructor index, kept in selectedIndex, decides both the
 * layout and the placement. With -1 it adds an "other number" footer and shows the popup near the
 * top of the window. With 0 it adds the same text as a header and places the popup from the bottom
 * using the anchor's parent chain. Any other value adds neither, and show() then does nothing. A
 * tapped row goes to the NumberPickListener with its position and adapter item.
 */
package com.obdario.chat.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obdario.chat.adapter.GiftNumberAdapter;
import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @des 礼物数量选择弹窗
 */
public class GiftNumberPopup implements AdapterView.OnItemClickListener {

	/** 弹出层 */
	private PopupWindow popup;
	
	/** 选择监听 */
	private NumberPickListener listener;
	
	private Context context;

	/**
	 * -1 is the value the one-argument constructor passes.
	 */
	private int selectedIndex = -1;

	public GiftNumberPopup(Context context) {
		super();
		initPopup(context, -1);
	}

	public GiftNumberPopup(Context context, int index) {
		super();
		initPopup(context, index);
	}

	private void initPopup(Context context, int index) {
		this.selectedIndex = index;
		this.context = context;

		// Read as parallel arrays: entry i of each forms one row. The loop runs over the number
		// array, so the word array needs at least as many entries, or indexing throws.
		String[] defaultGiftNumber = context.getResources().getStringArray(R.array.default_option_gift_number_array);
		String[] defaultGiftWord = context.getResources().getStringArray(R.array.default_option_gift_word_array);
		List<Map<String, String>> giftNumber = new ArrayList<Map<String, String>>();
		for (int i = 0; i < defaultGiftNumber.length; i++) {
			// Each row is a map with the keys number and word, handed to GiftNumberAdapter.
			Map<String, String> item = new HashMap<String, String>();
			item.put("number", defaultGiftNumber[i]);
			item.put("word", defaultGiftWord[i]);
			giftNumber.add(item);
		}

		View contentView = LayoutInflater.from(context).inflate(R.layout.common_list, null);
		ListView giftInputGiftNumList = ((ListView) contentView.findViewById(R.id.list));
		// 设置分割线
		giftInputGiftNumList.setDivider(context.getResources().getDrawable(R.drawable.ms_gift_line)); 
		giftInputGiftNumList.setFooterDividersEnabled(true);
		giftInputGiftNumList.setHeaderDividersEnabled(true);
		giftInputGiftNumList.setBackgroundResource(R.drawable.ms_gift_bj);
		// Index -1 style: an orange 15sp footer with 6dp vertical padding; -1 and -2 in the layout
		// params are MATCH_PARENT and WRAP_CONTENT.
		if (index == -1) {
			TextView footerView = new TextView(context);
			footerView.setText(R.string.other_number);
			footerView.setTextColor(Color.parseColor("#ff7f00"));
			footerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			footerView.setGravity(Gravity.CENTER);
			
			// Converts 6dp to pixels, truncated by the cast; at density 2.0 this gives 12 px.
			int paddingSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics());
			footerView.setPadding(0, paddingSize, 0, paddingSize);
			footerView.setLayoutParams(new AbsListView.LayoutParams(-1, -2));
			
			giftInputGiftNumList.addFooterView(footerView);
		} else if (index == 0) {
			// Index 0 style: the same text as a 13sp header in the default color, 30dp high.
			TextView headerView = new TextView(context);
			headerView.setText(R.string.other_number);
			headerView.setTextColor(this.context.getResources().getColor(R.color.defaultcolor));
			headerView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			headerView.setGravity(Gravity.CENTER);
			int height = AppUtils.dpToPx(this.context, 30);
			headerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					height));
			
			giftInputGiftNumList.addHeaderView(headerView);
		}
		
		// The header or footer is added before setAdapter, which older ListView versions require;
		// the list then wraps the adapter with those extra rows.
		giftInputGiftNumList.setAdapter(new GiftNumberAdapter(this.context, giftNumber));
		giftInputGiftNumList.setOnItemClickListener(this);

		// Fixed width of 157dp, content height, focusable. The empty background lets outside
		// touches and the back key dismiss the popup.
		this.popup = new PopupWindow(contentView, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 157, context.getResources().getDisplayMetrics()),
				AbsListView.LayoutParams.WRAP_CONTENT, true);
		this.popup.setAnimationStyle(R.style.DefaultGiftNumberListPopWindow);
		this.popup.setBackgroundDrawable(new ColorDrawable());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (listener != null) {
			// position counts header and footer rows. With the index 0 header, position 0 is the
			// header, and with the -1 footer the last position is the footer. For those rows
			// getItem returns the view's data rather than a preset; that data is null for views
			// added without any.
			listener.onItemPicked(position, parent.getAdapter().getItem(position));
		}
	}

	/**
	 * 显示
	 * 
	 * @param v
	 *            挂载view
	 */
	public void show(View v) {
		if (this.selectedIndex == -1) {
			// Horizontally centered and pushed down from the top by v.getTop(), the anchor's top
			// within its parent.
			this.popup.showAtLocation(v, Gravity.CENTER_HORIZONTAL | Gravity.TOP, 0, v.getTop());
		} else if (this.selectedIndex == 0) {

			// For index 0 this is the distance from the grandparent's bottom up to the anchor's
			// top, less 9 px. Example: grandparent height 1000, parent top 800 and anchor top 20
			// give 1000 - 20 - 800 - 9 = 171 px.
			int offset = ((View) v.getParent().getParent()).getHeight() - v.getTop() - ((View) v.getParent()).getTop()
					- 9;
			// x is screenWidth minus half the anchor's width when screenWidth is known, else 0.
			// Example: screen 1080 and anchor width 200 give 980.
			int width = v.getWidth() / 2;
			this.popup.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
					ApplicationBase.screenWidth > 0 ? ApplicationBase.screenWidth - width : 0 , offset);
		}
	}

	/**
	 * 隐藏对话框
	 */
	public void hide() {
		this.popup.dismiss();
	}

	public void setListener(NumberPickListener listener) {
		this.listener = listener;
	}

	/**
	 * position is the raw ListView position, header and footer rows included.
	 */
	public interface NumberPickListener {
		void onItemPicked(int position, Object curInfo);
	}
}
