/*
 * A View that serves as the DataCallback for entering a chat room. show() opens a LoadingDialog
 * and, when index is "CHATROOM", requests room entry with roomId through CallbackTask1001.
 * onResult dismisses the dialog and, for method 1001, parses the reply into a SendBean. It then
 * either starts ChatRoomChatActivity with the room data as extras or shows the reply's content as
 * a toast. Callers set the index and room id before calling show().
 */
package com.obdario.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.obdario.chatroom.activity.ChatRoomChatActivity;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.common.dialog.LoadingDialog;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.util.ToastUtil;
import com.obdario.callback.DataCallback;
import com.obdario.data.parser.JsonParser;
import com.obdario.request.task.CallbackTask1001;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadingView extends View implements DataCallback {
    private LoadingDialog dialog;
    private Context context;
    private String roomId;
    /**
     * Any value other than "CHATROOM" makes show() only display the dialog.
     */
    private String index="";
    private SendBean sendBean;
    public LoadingView(Context context) {
        super(context);
        this.context=context;
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;

    }

    public void show(){
        // Each call creates a new dialog and replaces the reference, so onResult dismisses only
        // the latest one.
        dialog=new LoadingDialog(context);
        dialog.init();
        dialog.load();
        if("CHATROOM".equals(index)){
            requestEnterRoom();
        }
    }

    public void requestEnterRoom(){
        CallbackTask1001 task = new CallbackTask1001(LoadingView.this);
        // The room id is the only request argument and is null if setRoomid was never called.
        task.request(new String[]{roomId});
    }


    public void setIndex(String index){
        this.index=index;
    }

    public void setRoomid(String id){
        roomId=id;

    }

    @Override
    public void onResult(int method, Map<String, Object> ret) {
        // Dismissed for every method before the result is inspected.
        Dialog loadingDialog = dialog;
        if(loadingDialog!=null){
            loadingDialog.dismiss();
        }
        if(method==1001){

            // The raw reply text lives under the "resultStr" key.
            String result = (String)ret.get("resultStr");
            JsonParser jsonParser = new JsonParser();
            sendBean = jsonParser.parseSendBean(result);
            // A parsed bean with init present counts as a successful entry; anything else falls to
            // the error branch.
            if(sendBean != null && sendBean.init != null){
                Intent intent = new Intent(context,ChatRoomChatActivity.class);
                intent.putExtra("pic_background",sendBean.init.backgroud);
                intent.putExtra("chatroom_name",sendBean.init.name);
                intent.putExtra("tips_time",sendBean.init.tips.time);
                intent.putExtra("tips_title",sendBean.init.tips.title);
                intent.putExtra("tips_description",sendBean.init.tips.description);
                intent.putExtra("room_id",sendBean.init.room_id);
                intent.putExtra("key",sendBean.init.group_key);
                intent.putExtra("role",sendBean.init.role);
                intent.putExtra("count",sendBean.init.users.getCount());
                intent.putExtra("inputmode",sendBean.init.inputmode);
                intent.putExtra("male_min_honor",sendBean.init.male_min_honor);
                intent.putExtra("female_min_honor",sendBean.init.female_min_honor);
                // Type 0 when the current user's family id equals the room's familyid, and 1
                // otherwise, including when user or family is null. A null id is turned into an
                // empty string before comparing.
                if(ApplicationBase.getUserInfo() != null &&
                        ApplicationBase.getUserInfo().getFamily() != null &&
                        StringUtils.emptyIfNull(ApplicationBase.getUserInfo().getFamily().getId()).equals(sendBean.init.familyid)){
                    intent.putExtra("type",0);//本家族成员
                }else{
                    intent.putExtra("type",1);//非本家族成员
                }
                context.startActivity(intent);

            }else{
                // On failure the raw reply is parsed again as JSON, and its "content" is shown as
                // a toast only when present and not empty.
                JSONObject json = com.google.android.gms.common.internal.AppPrefs.parseJsonObject(result,false);
                if(json != null && json.has("content")){
                    try {
                        String content = json.getString("content");
                        if(StringUtils.isNullString(content)){

                        }else{
                            ToastUtil.show(content);
                        }
                    }catch (JSONException e){

                    }
                }
            }

        }
    }

}
