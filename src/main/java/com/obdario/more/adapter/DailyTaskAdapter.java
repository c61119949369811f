/*
 * Renders daily tasks as rows with a name, a gold-coin button and a finished icon. Each row is
 * styled by the task's numeric status string, and claim clicks go to an EventCallback. Rows are
 * recycled through a holder kept in the view tag. A click on the enabled button of a task whose
 * status is "1" sends event 100 with that task to the listener.
 */
package com.obdario.more.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.control.util.StringUtils;
import com.obdario.more.entity.Task;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;

public class DailyTaskAdapter extends BaseAdapter {
	private Context 		context;
	EventCallback listener;
	
	private List<Task> tasks = new ArrayList<Task>();

	public DailyTaskAdapter(Context context, List<Task> tasks, EventCallback listener) {
		this.context=context;
		this.tasks = tasks;
		this.listener = listener;
	}
	
	public void setTasks(List<Task> tasks) {
		this.tasks = tasks;
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Fetched first and captured by the click listener created below, which needs the task of
		// this particular bind.
		final Task task = tasks.get(position);
		DailyTaskViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new DailyTaskViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.adapter_daily_task_item, null);
			RelativeLayout textTaskLayout = (RelativeLayout)convertView.findViewById(R.id.rl_daily_task);
			viewHolder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
			viewHolder.goldButton = (Button)convertView.findViewById(R.id.btn_goldcoin);
			viewHolder.statusIcon = (ImageView)convertView.findViewById(R.id.iv_finish_get);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (DailyTaskViewHolder) convertView.getTag();
		}
		
		if (task != null) {
			if (!StringUtils.isEmpty(task.getName())) {
				viewHolder.nameView.setText(task.getName());
			} else {
				viewHolder.nameView.setText("");
			}
			
			if (!StringUtils.isEmpty(task.getGoldcoin())) {
				viewHolder.goldButton.setText(task.getGoldcoin());
			} else {
				// An empty coin value falls back to the literal 0聊豆.
				viewHolder.goldButton.setText("0聊豆");
			}
			
			// Status 1 enables the button at full opacity; 2 disables it on a grey background; 3
			// (claimed) disables it, greys the name and shows the finished icon. The text must
			// parse as an int or parseInt throws NumberFormatException, and other values apply no
			// styling.
			if (!StringUtils.isEmpty(task.getStatus())) {
				if(Integer.parseInt(task.getStatus())==1) {
					viewHolder.statusIcon.setVisibility(View.GONE);
					viewHolder.goldButton.setEnabled(true);
					viewHolder.nameView.setTextColor(Color.parseColor("#000000"));
					viewHolder.goldButton.setBackgroundResource(R.drawable.finish_task_bg);
					viewHolder.goldButton.getBackground().setAlpha(255);
				} else if(Integer.parseInt(task.getStatus())==2) {
					viewHolder.statusIcon.setVisibility(View.GONE);
					viewHolder.goldButton.setEnabled(false);
					viewHolder.nameView.setTextColor(Color.parseColor("#000000"));
					viewHolder.goldButton.setBackgroundResource(R.drawable.ms_prices_button_grey);
				} else if(Integer.parseInt(task.getStatus())==3) {//已领取
					viewHolder.statusIcon.setVisibility(View.VISIBLE);
					viewHolder.nameView.setTextColor(Color.parseColor("#888888"));
					viewHolder.goldButton.setEnabled(false);
					viewHolder.goldButton.setBackgroundResource(R.drawable.ms_gold_coins_button_get);
				}
			}
			
		}
		// A new listener is set on every bind so a recycled button acts on the task at this
		// position, not the one it first showed.
		viewHolder.goldButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_goldcoin: {
						// Both the enabled state and the exact string "1" are required before
						// event 100 is sent, so rows with status 2 or 3 never send it.
						if (viewHolder.goldButton.isEnabled()) {
							if ("1".equals(task.getStatus())) {
								listener.onEvent(100, task);
							}
						}
						break;
					}
				}
			}
		});
		return convertView;
	}
	
	
	
	public class DailyTaskViewHolder {
		/** 任务名 */
		public TextView nameView;
		
		public Button goldButton;
		
		public ImageView statusIcon;

	}

	
	
	
}
