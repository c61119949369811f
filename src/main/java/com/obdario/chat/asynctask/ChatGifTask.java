/*
 * Looks up chat GIFs by the keyword, type and category given to the constructor. It parses the
 * body with the inherited gson into a ChatGifBean and stamps the keyword onto it. The varargs of
 * execute are ignored.
 */
package com.obdario.chat.asynctask;

import com.obdario.chat.model.bean.ChatGifBean;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.StringUtils;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import org.json.JSONException;

public class ChatGifTask extends CallbackTask<String, ChatGifBean> {

    private String keyword;
    private String gifType;
    private String gifCategory;

    public ChatGifTask(AsyncTaskCallback callback,String keyword, String gifType, String gifCategory) {
        super(callback);

        this.keyword = keyword;
        this.gifType = gifType;
        this.gifCategory = gifCategory;
    }

    @Override
    protected ChatGifBean doInBackground(String... p) throws JSONException {
        String result = null;
        HttpNet.HttpResult httpResult = ApiClient.getChatGif(keyword, gifType, gifCategory);
        if (httpResult.success && httpResult.code == 200) {
            result = httpResult.body;
        }

        ChatGifBean bean = null;
        if (!StringUtils.isNullString(result)) {
            bean = gson.fromJson(result, ChatGifBean.class);

            if (bean != null) {
                // Stores the keyword that produced this result, with null replaced by
                // StringUtils.emptyIfNull.
                bean.setKeyword(StringUtils.emptyIfNull(keyword));
            }
        }
        return bean;
    }

    @Override
    protected void onPreExecute() {
    }
}
