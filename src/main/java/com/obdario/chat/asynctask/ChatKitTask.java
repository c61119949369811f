/*
 * Fetches the chat kit for kitKey and builds a ChatKitResult by hand from the response JSON. errno
 * and content are always read. On errno 0 it also reads tips_close_message and a kits_info object,
 * and kits_info.type chooses which detail fields fill the KitsInfoEntity. The result goes back
 * through the StrongAsyncTask callback.
 */
package com.obdario.chat.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.gson.GsonParser;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.entity.KitsInfoEntity;
import com.obdario.model.entity.QuestionMessageEntity;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;

import base.android.common.util.CollectionUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatKitTask extends StrongAsyncTask<String, Integer, ChatKitResult> {

    private String kitKey;

    public ChatKitTask(String kitKey, TaskCallback<ChatKitResult> callback) {
        super(callback);
        this.kitKey = kitKey;
    }

    @Override
    protected ChatKitResult doInBackground(String... p) throws JSONException {
        HttpNet.HttpResult httpResult = ApiClient.getChatKit(kitKey);
        String result = null;
        if (httpResult.success && httpResult.code == 200) {
            result = httpResult.body;
        }
        ChatKitResult chatKitResult = null;
        if(!CollectionUtils.isEmpty(result)){
            chatKitResult = new ChatKitResult();
            JSONObject object = new JSONObject(result);
            // Any missing or mistyped key ends parsing at that point, and the partly filled result
            // is still returned. For example, a body with errno 0 but no kits_info returns errno,
            // content and tips_close_message, with kits_info left unset.
            try {
                int errno = object.getInt("errno");
                String content = object.getString("content");
                chatKitResult.setErrno(errno);
                chatKitResult.setContent(content);
                if(errno==0){
                    String tips_close_message = object.getString("tips_close_message");
                    JSONObject jsonObject = object.getJSONObject("kits_info");
                    String type = jsonObject.getString("type");
                    chatKitResult.setTips_close_message(tips_close_message);
                    KitsInfoEntity kitsInfoEntity = new KitsInfoEntity();
                    kitsInfoEntity.setType(type);
                    // detail is required for every type, including types that use none of its
                    // fields.
                    JSONObject detail = jsonObject.getJSONObject("detail");
                    // Types "1" and "2" hold a question message; "3" holds text; "4" holds text
                    // plus an image id and md5. Any other type leaves only the type set.
                    if("1".equals(type)||"2".equals(type)){
                        GsonParser gsonHelper = new GsonParser();
                        QuestionMessageEntity questionMessageEntity =
                                gsonHelper.parseObject(detail.toString(), QuestionMessageEntity.class);
                        kitsInfoEntity.setQuestionMessageEntity(questionMessageEntity);
                    }else if("3".equals(type)){
                        String detailContent = detail.getString("content");
                        kitsInfoEntity.setContent(detailContent);
                    }else if("4".equals(type)){
                        String detailContent = detail.getString("content");
                        String imageId = detail.getString("image_id");
                        String imageMd5 = detail.getString("image_md5");
                        kitsInfoEntity.setContent(detailContent);
                        kitsInfoEntity.setImage_id(imageId);
                        kitsInfoEntity.setImage_md5(imageMd5);
                    }
                    chatKitResult.setKits_info(kitsInfoEntity);
                }

            } catch (Exception e) {

            }
        }
        return chatKitResult;
    }
}
