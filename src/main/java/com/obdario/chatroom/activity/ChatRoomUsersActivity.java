/*
 * Shows a chat room's members grouped by type and lets the user pick members to send a gift to.
 * onCreate seeds the groups from the running ChatRoomChatActivity instance, builds the adapter,
 * sets the mode and starts CallbackTask1000 for the room. onResult then replaces the groups with
 * the server response and clears all checks. Check state lives in the adapter's per-group maps
 * keyed by group index, which every select-all or reset loop walks in step with members. Tapping
 * the send-gift layout gathers the checked ids into a bracketed list and opens GiftShopActivity
 * with it.
 */
package com.obdario.chatroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.text.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.callback.DataCallback;
import com.obdario.chat.activity.GiftShopActivity;
import com.obdario.chatroom.adapter.ChatRoomUsersAdapter;
import com.obdario.chatroom.adapter.ChatRoomUsersGroupAdapter;
import com.obdario.chatroom.entity.BaseEntity;
import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;
import com.obdario.chatroom.entity.SendBean;
import com.obdario.request.task.CallbackTask1000;
import com.obdario.common.util.StringUtils;
import com.obdario.control.toast.CustomToast;
import com.obdario.control.tools.AppLogs;
import com.ms.rensavio.R;
import com.dorrerel.http.NetState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChatRoomUsersActivity extends Activity implements View.OnClickListener, ChatRoomUsersAdapter.OnCheckedListener, DataCallback {
    private ListView listView;
    private ChatRoomUsersAdapter adapter;
    /**
     * A value of 1 opens the screen already in select mode, and back then leaves at once. A value
     * of 0 starts in the plain member list.
     */
    private int showWhat;
    private String roomId;//房间的ID
    /**
     * A value of 1 changes the title to choosing people to remind and hides the gift button.
     */
    public int indexFrom;
    public SendBean sendBean;
    private TextView titleText;
    private boolean selectMode = false;//是否编辑
    private boolean checkedAll = false;//是否选中

    /**
     * Group i of this list lines up with key i in the adapter's group-adapter and check-state
     * maps, and the loops over members rely on that pairing.
     */
    private List<ChatRoomMembers> members = new ArrayList<ChatRoomMembers>();

    private TextView giftCountText;//送礼的TextView
    /**
     * Summed in onCreate from the groups loaded there, and shown as the gift count when everything
     * is selected.
     */
    private int totalMemberCount;//总共成员的人数

    private Button leftButton;
    private Button rightGiftButton;
    private ImageView checkAllImage;//全选
    private LinearLayout allCheckGiftLayout;//全选布局

    @Override
    public void onBackPressed() {
        // With showWhat 0, a back press in select mode first returns to the plain list; only a
        // second back press leaves the screen.
        if (showWhat == 1) {
            super.onBackPressed();
        } else {
            if (selectMode) {
                selectMode = false;
                setSelectMode(selectMode);
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_room_users);
        sendBean = (SendBean) getIntent().getSerializableExtra("sendBean");

        // Gson writes the chat activity's groups to JSON and reads them back as a new list of
        // ChatRoomMembers objects. A null parse result falls back to an empty list.
        if(ChatRoomChatActivity.instance!=null && ChatRoomChatActivity.instance.memberGroups!=null && ChatRoomChatActivity.instance.memberGroups.memberGroups != null) {
            Gson gson = new Gson();
            String json = gson.toJson(ChatRoomChatActivity.instance.memberGroups.memberGroups);
            if (!TextUtils.isEmpty(json)) {//判断解析出来的data数据是否为空
                members = gson.fromJson(json, new ChatRoomMembersListToken(ChatRoomUsersActivity.this).getType());
                if(members==null){
                    members = new ArrayList<>();
                }
            }
        }

        indexFrom = getIntent().getIntExtra("indexFrom",0);//获取传递过来的数据
        roomId = getIntent().getStringExtra("ROOM_ID");
        showWhat = getIntent().getIntExtra("SHOW_WHAT",0);

        titleText = findViewById(R.id.tv_title_center);
        listView = findViewById(R.id.lv_chatroom_users);
        leftButton = findViewById(R.id.button_left);
        rightGiftButton = findViewById(R.id.button_right_gift);
        checkAllImage = findViewById(R.id.iv_checked_all);
        allCheckGiftLayout = findViewById(R.id.ll_all_check_gift);
        allCheckGiftLayout.setVisibility(View.GONE);
        giftCountText = findViewById(R.id.tv_gift_user_count);

        // For example, groups of 3 and 5 members give totalMemberCount 8.
        for (int i = 0; i < members.size(); i++) {
            totalMemberCount += members.get(i).boyGirl.size();
        }

        adapter = new ChatRoomUsersAdapter(this, members,sendBean);
        adapter.setOnCheckedListener(this);
        listView.setAdapter(adapter);
        if(showWhat== 1 ){
            selectMode = true;
        }else {
            selectMode = false;
        }
        setSelectMode(selectMode);
        if (indexFrom == 1) {
            titleText.setText("选择要提醒的人");
            rightGiftButton.setVisibility(View.GONE);
        }

        // The member request starts after the adapter exists, because onResult writes into the
        // adapter's group adapters.
        new CallbackTask1000(this).startTask(new String[]{roomId});

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.button_left:
                // The left button reads "取消" only after setSelectMode entered select mode with
                // showWhat 0. Clicking it then clears every check, resets the label to zero and
                // leaves select mode. Otherwise the button finishes the screen.
                if ("取消".equals(leftButton.getText().toString())) {
                    Map<Integer, ChatRoomUsersGroupAdapter> checkedMap = adapter.getGroupAdapters();
                    Map<Integer, ChatRoomUsersAdapter.GroupCheckState> checkedMarkMap = adapter.getGroupCheckStates();
                    checkedAll = false;
                    checkAllImage.setImageResource(R.drawable.ms_round_wx);
                    giftCountText.setText("送礼（0）");
                    for (int i = 0; i < members.size(); i++) {
                        if (checkedMap.get(i) != null) checkedMap.get(i).setCheckedAll(checkedAll);
                        if (checkedMarkMap.get(i) != null) {
                            ChatRoomUsersAdapter.GroupCheckState markBean = checkedMarkMap.get(i);
                            markBean.checkedCount = checkedAll ? markBean.totalCount : 0;
                        }
                    }
                    // No redraw is needed here, because setSelectMode calls notifyDataSetChanged.
                    adapter.setCheckedAll(checkedAll);
                    selectMode = false;
                    setSelectMode(selectMode);
                } else {
                    finish();
                }
                break;
            case R.id.button_right_gift://进入选择送礼的模式
                selectMode = true;
                setSelectMode(selectMode);
                break;
            case R.id.iv_checked_all://全选或者全不选
                Map<Integer, ChatRoomUsersGroupAdapter> checkedMap = adapter.getGroupAdapters();
                Map<Integer, ChatRoomUsersAdapter.GroupCheckState> checkedMarkMap = adapter.getGroupCheckStates();
                // Toggles between all and none. When all are selected, the label shows
                // totalMemberCount, for example "送礼（8）".
                if (checkedAll) {
                    checkedAll = false;
                    checkAllImage.setImageResource(R.drawable.ms_round_wx);
                    giftCountText.setText("送礼（0）");
                } else {
                    checkedAll = true;
                    checkAllImage.setImageResource(R.drawable.ms_round_xz);
                    CommonUtils.setTextWithSuffix(CommonUtils.newBuilderOne("送礼（"), totalMemberCount, "）", giftCountText);
                }
                // Each group's adapter and its GroupCheckState are set together so the counters
                // agree with the rows. checkedCount becomes totalCount when selecting all and 0
                // otherwise.
                for (int i = 0; i < members.size(); i++) {
                    if (checkedMap.get(i) != null) checkedMap.get(i).setCheckedAll(checkedAll);
                    if (checkedMarkMap.get(i) != null) {
                        ChatRoomUsersAdapter.GroupCheckState markBean = checkedMarkMap.get(i);
                        markBean.checkedCount = checkedAll ? markBean.totalCount : 0;
                    }
                }
                adapter.setCheckedAll(checkedAll);
                adapter.notifyDataSetChanged();
                break;
            case R.id.ll_send_gift://点击进入送礼页面
                List<String> isCheckedAllList = new ArrayList<String>();
                String rVal = "";
                Map<Integer, ChatRoomUsersGroupAdapter> checkedMap1 = adapter.getGroupAdapters();

                // Each checked id is appended followed by a comma, and the last character is then
                // swapped for "]". Ids "12" and "34" give "[12,34," and then "[12,34]". With no
                // ids the "[" itself is cut, leaving just "]".
                String data = "[";

                for (Map.Entry<Integer, ChatRoomUsersGroupAdapter> entry : checkedMap1.entrySet()) {
                    ChatRoomUsersGroupAdapter mValue = entry.getValue();
                    Map<Integer, String> data1 = mValue.getCheckedUserIds();
                    boolean isCheckedAll = true;

                    // A group counts as fully checked only when its checked-id map is non-empty
                    // and none of its values is the empty string.
                    if (data1.size() <= 0) {
                        isCheckedAll = false;
                    } else {
                        for (Map.Entry<Integer, String> entryData1 : data1.entrySet()) {
                            String value = entryData1.getValue();
                            if (!"".equals(value)) {
                                data = CommonUtils.concat3(data, value, ",");
                            } else {
                                isCheckedAll = false;
                            }
                        }
                    }
                    // 该类型下的成员全部选中时，记录"所有+类型名"
                    if (isCheckedAll) {
                        // A fully checked group adds "所有" plus its type name. The name is found by
                        // matching the group adapter's typeKey against each member group's type
                        // key.
                        for (int i = 0; i < members.size(); i++) {
                            ChatRoomMembers.Type type = members.get(i).type;
                            if (type.key.equals(mValue.typeKey)) {
                                rVal = CommonUtils.newBuilderOne("所有").append(type.name).toString();
                                isCheckedAllList.add(rVal);
                            }
                        }
                    }

                }
                data = data.substring(0, data.length() - 1) + "]";
                AppLogs.log(5, "ChatRoomUsersActivity", "data " + data);
                // The network check runs before the empty-selection check, so with no connection
                // the network toast appears even when nobody is selected.
                if(!NetState.checkNetConnection()){
                    CustomToast.showToast(this, "网络异常，请检查网络", 1);
                    return;
                }
                if ("]".equals(data)) {//在送礼的时候至少要选中一位成员
                    CustomToast.showToast(this, "至少选择一位成员", 1);
                    return;
                }

                Intent intent = new Intent(this, GiftShopActivity.class);
                intent.putExtra("userId", data);
                intent.putExtra("room_id", roomId);
                // isCheckedAllType is empty when no group is fully checked. It is "所有人" when the
                // number of fully checked groups reaches the number of groups. Otherwise the block
                // below chooses a group name or empty.
                if (isCheckedAllList.size() <= 0) {
                    intent.putExtra("isCheckedAllType", "");
                } else if (isCheckedAllList.size() > 0 && isCheckedAllList.size() < members.size()) {

                    // num counts the groups that have at least one checked state equal to 1. If
                    // more than one group has a checked member, the label stays empty. Otherwise
                    // the first fully checked group's name is used, for example when all of one
                    // group and nothing else is checked.
                    int num = 0;
                    for (Map.Entry<Integer, ChatRoomUsersGroupAdapter> entry : checkedMap1.entrySet()) {
                        ChatRoomUsersGroupAdapter mValue = entry.getValue();
                        Map<Integer, Integer> checkedUsers = mValue.getCheckedStates();
                        if(checkedUsers.containsValue(1)){
                            num=num+1;
                        }
                    }
                    CommonUtils.logWithLevel("ChatRoomUsersActivitynum:", num, 5, "ChatRoomUsersActivity");
                    if (num > 1) {
                        intent.putExtra("isCheckedAllType", "");
                        AppLogs.log(5, "ChatRoomUsersActivity", "ChatRoomUsersActivity isCheckedAllType：————");
                    } else {
                        intent.putExtra("isCheckedAllType", isCheckedAllList.get(0));
                        CommonUtils.logTaggedLevel(CommonUtils.newBuilderOne("ChatRoomUsersActivity isCheckedAllType isCheckedAllList.get(0)："), isCheckedAllList.get(0), 5, "ChatRoomUsersActivity");
                    }
                } else {
                    intent.putExtra("isCheckedAllType", "所有人");
                    AppLogs.log(5, "ChatRoomUsersActivity", "ChatRoomUsersActivity isCheckedAllType：所有人：");
                }
                AppLogs.log(5, "ChatRoomUsersActivity", CommonUtils.newBuilderOne("ChatRoomUsersActivity")
                    .append("isCheckedAllList.size():").append(isCheckedAllList.size())
                    .append("  userIdStr:").append(data)
                    .append(" room_id:").append(roomId).toString());
                startActivity(intent);
                break;
            default:break;
        }
    }

    /**
     * Both branches end by passing the mode to the adapter and redrawing, so the rows switch their
     * check controls together with the header.
     */
    private void setSelectMode(boolean selectMode) {
        if (selectMode) {//编辑模式与普通模式下的进行UI的调整
            titleText.setText("选人");
            rightGiftButton.setVisibility(View.GONE);
            // The cancel text is offered only when the screen opened in list mode. With showWhat 1
            // the left button stays a back icon, matching onBackPressed, which exits directly.
            if (showWhat==0){
                leftButton.setBackgroundColor(Color.parseColor("#00000000"));
                leftButton.setText("取消");
            }else {
                leftButton.setText("");
                leftButton.setBackgroundResource(R.drawable.selector_return_icon);
            }
            allCheckGiftLayout.setVisibility(View.VISIBLE);
        } else {
            titleText.setText("成员列表");
            leftButton.setText("");
            leftButton.setBackgroundResource(R.drawable.selector_return_icon);
            rightGiftButton.setVisibility(View.VISIBLE);
            allCheckGiftLayout.setVisibility(View.GONE);
        }
        adapter.setSelectMode(selectMode);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCheckedCountChanged(int count) {
        // The count is supplied by the adapter each time a row is checked or unchecked.
        giftCountText.setText("送礼（" + count + "）");
    }

    /**
     * Keeps checkedAll and the select-all icon in line with changes made on single rows; any mode
     * other than 2000 is treated as everything selected.
     */
    @Override
    public void onCheckedStateChanged(int mode) {//根据选中的人数更新ImageView的状态，如果用户手动点击全部取消选中，那么ImageView也要更新过来
        if (2000 == mode) {//2000表示未全部选中
            checkedAll = false;
            checkAllImage.setImageResource(R.drawable.ms_round_wx);
        } else {
            checkedAll = true;
            checkAllImage.setImageResource(R.drawable.ms_round_xz);
        }
    }

    @Override
    public void onResult(int tag, Map<String, Object> map) {
        Gson gson = new Gson();
        if (tag == 1000) {
            // The raw response text sits under "resultStr"; a null or empty result leaves the
            // current groups untouched.
            String result = (String) map.get("resultStr");
            if (!StringUtils.isNullString(result)) {
                // The list is cleared before parsing, so a JSON error leaves it empty; the finally
                // block still redraws.
                members.clear();
                try {
                    BaseEntity baseEntity = gson.fromJson(result, BaseEntity.class);
                    // Only errno 0 rebuilds the groups and resets the checks.
                    if (baseEntity.errno == 0) {

                        // data is an object keyed by type key, with one member array per key,
                        // while type gives the order of the groups. Converting to a JSON string
                        // allows both Gson lists and raw JSONObject reads.
                        String json = gson.toJson(baseEntity.data);//data中按类型保存对应的成员
                        JSONObject jsonObject = new JSONObject(json);
                        String json1 = gson.toJson(baseEntity.type);
                        ArrayList<ChatRoomMembers.Type> types = gson.fromJson(json1, new TypeToken<ArrayList<ChatRoomMembers.Type>>() {
                        }.getType());
                        for (int i = 0; i < types.size(); i++) {
                            ChatRoomMembers data = new ChatRoomMembers();
                            ChatRoomMembers.Type type = types.get(i);
                            data.type = type;
                            // A type with no key in data still becomes a group, but no member list
                            // is assigned to it here.
                            if (jsonObject.has(type.key)) {
                                String json2 = jsonObject.getJSONArray(type.key).toString();
                                ArrayList<ChatRoomMember> list = gson.fromJson(json2, new TypeToken<ArrayList<ChatRoomMember>>() {
                                }.getType());
                                // "xingguang.level" is read from the raw array by the same index j
                                // as the Gson list. The two line up because both are parsed from
                                // json2.
                                JSONArray jsonArray1 = new JSONArray(json2);
                                for (int j = 0; j < list.size(); j++) {
                                    JSONObject jsonObject1 = (JSONObject) jsonArray1.get(j);
                                    if (jsonObject1.has("xingguang.level"))
                                        list.get(j).setXingguang_level(jsonObject1.getString("xingguang.level"));
                                }
                                data.boyGirl = list;
                                // Existing group adapters are updated in place by group index, so
                                // rows already built pick up the new members.
                                if (adapter.getGroupAdapters() != null && adapter.getGroupAdapters().get(i) != null && data.boyGirl != null) {
                                    adapter.getGroupAdapters().get(i).setMembers(data.boyGirl);
                                }
                            }
                            members.add(data);
                        }

                        // After a reload every check is cleared and each counter is zeroed,
                        // matching the cancel path.
                        checkedAll = false;
                        Map<Integer, ChatRoomUsersGroupAdapter> checkedMap = adapter.getGroupAdapters();
                        Map<Integer, ChatRoomUsersAdapter.GroupCheckState> checkedMarkMap = adapter.getGroupCheckStates();
                        for (int i = 0; i < members.size(); i++) {
                            if (checkedMap.get(i) != null) checkedMap.get(i).setCheckedAll(checkedAll);
                            if (checkedMarkMap.get(i) != null) {
                                ChatRoomUsersAdapter.GroupCheckState markBean = checkedMarkMap.get(i);
                                markBean.checkedCount = checkedAll ? markBean.totalCount : 0;
                            }
                        }
                        adapter.setCheckedAll(false);
                        adapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    AppLogs.log(5, "Jordan", e.getLocalizedMessage());
                } finally {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

}
