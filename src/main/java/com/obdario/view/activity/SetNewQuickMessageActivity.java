/*
 * Edits a short text that is prefilled from the "signature" intent extra and shows a live count
 * against a limit of 50. showNextGift binds the views, sets the prefill, and installs lengthFilter
 * and a TextWatcher, which together keep the counter label current. The right button starts a
 * QuickMessageSaveTask with the trimmed text. Task results arrive in onResult: type 1 closes the
 * screen on success, and type 8 fills up to three topic buttons. The handler reacts to what values
 * 3 and 20 by dismissing loadingDialog and showing a toast. For 20 with the success text, it also
 * copies the content into the cached user info and broadcasts it.
 */
package com.obdario.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.chat.asynctask.QuickMessageSaveTask;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.util.StringUtils;
import com.obdario.helper.AppHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastHelper;
import com.obdario.callback.DataCallback;
import com.obdario.view.BaseActivity;
import com.ms.rensavio.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SetNewQuickMessageActivity extends BaseActivity implements View.OnClickListener,DataCallback{
	EditText contentEdit;//消息内容
	TextView lengthText;//计数文本
	
	Button leftButton;//返回按钮
	Button rightButton;//提交按钮
	
	Button hotTopic1;
	Button hotTopic2;
	Button hotTopic3;
	
	/**
	 * Comes from the intent extra and may be null; showNextGift falls back to empty text.
	 */
	String signature;
	private List<String> topicList=new ArrayList<String>();
	private LoadingDialog loadingDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initialize(savedInstanceState,false);
		setContentView(R.layout.set_newquickmessage_layout);
		signature = getIntent().getStringExtra("signature");
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		// Must run after setContentView, because it looks up views in that layout.
		showNextGift();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true stops default back handling after the activity is finished.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_left:
			this.finish();
			break;
		case R.id.button_right:
			// Blank or whitespace-only text starts no task and leaves the screen open.
			if(!StringUtils.isNullString(contentEdit.getText().toString().trim())){
				//提交签名
				new QuickMessageSaveTask(this).executeTask(new String[]{"1","",contentEdit.getText().toString().trim()});
			}
			break;

		default:
			break;
		}

	}
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			String result = null;
			super.handleMessage(msg);
			switch (msg.what) {
			case 3:
				
				// The dialog is nulled after dismissal so a later message does not dismiss it
				// again.
				if(loadingDialog!=null){
					loadingDialog.dismiss();
					loadingDialog=null;
				}
				result = (String) msg.obj;
				ToastHelper.getInstance().show(SetNewQuickMessageActivity.this, result);
				break;
			case 20:
				if(loadingDialog!=null){
					loadingDialog.dismiss();
					loadingDialog=null;
				}
				result = (String) msg.obj;
				// Only an exact match on the success text updates signtext; the untrimmed content
				// is stored, not the trimmed text that was sent.
				if("话题发布成功".equals(result)){
					ApplicationBase.getUserInfo().setSigntext(contentEdit.getText().toString());
					AppHelper.sendUserInfoBroadcast(SetNewQuickMessageActivity.this, ApplicationBase.getUserInfo());
				}
				ToastHelper.getInstance().show(SetNewQuickMessageActivity.this, result);
				break;
			}
		}
	};
	
	public void showNextGift() {
		hotTopic1=(Button) findViewById(R.id.hot_topic1);
		hotTopic2=(Button) findViewById(R.id.hot_topic2);
		hotTopic3=(Button) findViewById(R.id.hot_topic3);
		
		this.contentEdit = (EditText) findViewById(R.id.et_input);
		this.leftButton = (Button) findViewById(R.id.button_left);
		this.rightButton = (Button) findViewById(R.id.button_right);
		TextView header = (TextView) findViewById(R.id.tv_title_center);
		
		this.rightButton.setOnClickListener(this);
		this.leftButton.setOnClickListener(this);
		
		if (!StringUtils.isNullString(signature)) {
			contentEdit.setText(signature);
			contentEdit.setSelection(signature.length());
		}else {
			contentEdit.setText("");
			contentEdit.setSelection(0);
		}
		// The starting count is the getBytes length of the prefill, and it stays 0 if that call
		// throws.
		int length=0;
		try {
			length = contentEdit.getText().toString().getBytes("").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		lengthText = (TextView) findViewById(R.id.tv_maxLength);
		lengthText.setText(length + "/50");
		this.contentEdit.setFilters(new InputFilter[] { lengthFilter });
		TextWatcher textWatcher=new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				contentEdit.setTextColor(Color.BLACK);
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Here the watcher only resets the label once the field is empty. All other counts
				// are written by lengthFilter.
				if(StringUtils.isNullString(contentEdit.getText().toString())){
					lengthText.setText("0/50");
					
				}
				
			}
		};
		this.contentEdit.addTextChangedListener(textWatcher);
	}
	/**
	 * Counts bytes as the existing text with the replaced range removed, plus the incoming text.
	 * For example, 48 existing bytes plus a 3-byte insert gives 51, which is over 50, so "" is
	 * returned and the insert is dropped. A total of 50 or less is accepted and written to the
	 * label. If encoding throws, input is blocked.
	 */
	InputFilter lengthFilter = new InputFilter() {
        public CharSequence filter(CharSequence source, int start, int end,
                        Spanned dest, int dstart, int dend) {
                 // 原字段（去掉被替换的部分）长度加上要输入的字段长度大于编辑框所设置长度就让其等于0
        	 int destCount = 0;
        	 int sourceCount = 0;
			try {
				destCount = new StringBuilder(dest).delete(dstart, dend).toString().getBytes("").length;
				sourceCount = source.toString().getBytes("").length;
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return "";
			}
			int count = destCount + sourceCount;
                 if (count > 50) {

                         return "";
                 } else {
                           lengthText.setText((count)+ "/50");

                        	 
                         // A deletion has an empty source, so returning "" here equals returning
                         // source and the deletion goes through; the label already shows the
                         // reduced count.
                         if (source.length() < 1) {
                                // 如果是用户的回删操作就让它删
                                 if (dend - dstart >= 1) {
                                         return "";
                                 }
                         }
                 }
                  return source;

         }
	};
	
	@Override
	public void onResult(int taskType, Map<String, Object> result) {
		// Type 8 carries a topic list. Only the first three entries are shown, one per button, and
		// buttons beyond the list size keep their text.
		if(taskType == 8) {// 话题
			this.topicList = (List<String>) result.get("result");
			
			if(topicList!=null&&topicList!=null&&topicList.size()>0){
				hotTopic1.setText(topicList.get(0));
				if(topicList.size()>1) hotTopic2.setText(topicList.get(1));
				if(topicList.size()>2) hotTopic3.setText(topicList.get(2));
			}
		}else if (taskType == 1){
			// Type 1 carries a Boolean: true closes the screen, otherwise a toast is shown and the
			// editor stays open.
			if((Boolean) result.get("result")) {
				
				this.finish();
			} else {
				Toast.makeText(this, "", 0).show();
			}
		}
	}
	@Override
	public void finish() {
		super.finish();
	}
}
