/*
 * Lets the user enter an IP address and port, and keeps a list of earlier "ip:port" entries in
 * preferences. The stored list is read from "Alliplist" before the adapter is built, and saveIp
 * appends a new pair and writes the whole list back as JSON. The fields start from the "setIp" and
 * "setIpPort" values, and saving and closing go through separate listener classes.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.StringUtils;
import com.obdario.more.adapter.IpListAdapter;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.List;

public class SetIpActivity extends BaseActivity {
	private Button backButton;
	private Button submitButton;
	EditText ipEdit;
	EditText portEdit;
	private ListView ipListView;
	IpListAdapter ipListAdapter;
	SharePreferenceHelp prefs = SharePreferenceHelp.getInstance(this);
	List<String> ipList=new ArrayList<String>();
	Gson gson=new Gson();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.initialize(savedInstanceState, false);
		this.setContentView(R.layout.setip_layout);
		// Must run before the adapter is created: it replaces ipList, and the adapter is built
		// over whatever list the field holds then.
		showNextGift();
		TextView titleTextView = (TextView) this.findViewById(R.id.titleTextView);
		titleTextView.setText("设置ip");
		ipListView=(ListView) findViewById(R.id.listview_setip);
		ipListAdapter=new IpListAdapter(this,ipList);
		ipListView.setAdapter(ipListAdapter);
		ipListView.setOnItemClickListener(new SetIpItemClickListener(this));
		backButton = (Button)this.findViewById(R.id.leftButton);
		submitButton= (Button)this.findViewById(R.id.btn_sub);
		ipEdit=(EditText) findViewById(R.id.setIp);
		portEdit=(EditText) findViewById(R.id.setIpPort);
		final String ip=prefs.getStringValue("setIp");
		final String ipPort=prefs.getStringValue("setIpPort");		
		ipEdit.setText(ip);
		portEdit.setText(ipPort);
		submitButton.setOnClickListener(new SetIpSaveListener(this));		
		backButton.setOnClickListener(new SetIpCloseListener(this));
	}
	
	/**
	 * Reads the JSON array under "Alliplist"; an empty or missing value leaves the initial empty
	 * list in place.
	 */
	public void showNextGift() {
		String jsonlist=prefs.getStringValue("Alliplist");
		if(!StringUtils.isNullString(jsonlist)){
			ipList=gson.fromJson(jsonlist, new TypeToken<List<String>>(){}.getType());
		}
	}
	
	public void saveIp(String ip, String port) {
		if(ipList.size()>0){
			for(int i=0;i<ipList.size();i++){
				if(ipList.get(i).equals(ip+":"+port)){
					return;
				}
			}
		}
		ipList.add(ip+":"+port);
		String jsonlist = gson.toJson(ipList);
		prefs.setStringValue("Alliplist", jsonlist);
	}

}
