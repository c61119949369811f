package com.obdario.common.asynctask;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.blacklist.dao.UserLoginBiz;

import base.android.common.util.CollectionUtils;

import org.json.JSONException;

public class MenuTabsTask extends StrongAsyncTask {
	public MenuTabsTask(TaskCallback taskCallback) {
		super(taskCallback);
	}

	@Override
	protected Object doInBackground(Object[] params) throws JSONException {
		// Runs first, so menuInfos is read only after this call returns.
		UserLoginBiz.fetchAndSaveConfig();
		String menuInfos = AppPrefs.getString("button_tabs", "");
		Logger.debugBusinessReport(taskTag, "", "menuInfos:"+menuInfos, false);
		// The BaseBean carries no data. It only signals success (errno 0, BaseBean starts at -1)
		// when menuInfos was non-empty. Otherwise the result is null.
		if (CollectionUtils.isNotEmpty(menuInfos)) {
			BaseBean bean = new BaseBean();
			bean.setErrno(0);
			return bean;
		}
		return null;
	}

}
