/*
 * Opens a full-screen pager over every image exchanged with one friend, starting at the image the
 * user tapped. It loads the conversation from the local message database for the logged-in user
 * and keeps only image messages. Each image becomes a local file URI or a server URL. The list and
 * start index go to an ImagePagerFragment, which is placed in the container.
 */
package com.obdario.chat.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.text.CommonUtils;
import com.obdario.chat.dao.ChatMessageDao;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.chat.fragment.ImagePagerFragment;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.http.ApiClient;
import com.ms.rensavio.R;
import com.dorrerel.tools.SharePreferenceHelp;

import java.util.ArrayList;
import java.util.LinkedList;

/**
 * 聊天页面 查看图片Activity
 */
public class ChatImagePagerActivity extends FragmentActivity {

    private String friendId="";//好友ID
    private String msgId="";//消息ID
    /**
     * Index into imageUrls, not into the message list; stays 0 when no message matches msgId.
     */
    private int position=0;//当前显示图片的位置
    private ChatMessageDao chatDao = null;//本地数据库操作类
    /**
     * Stays null if no user id is stored or the database returns no list, and the fragment then
     * receives null.
     */
    private ArrayList<String> imageUrls;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_image_pager_layout);

        friendId = getIntent().getStringExtra("friendId");
        msgId = getIntent().getStringExtra("msgID");
        String userID = SharePreferenceHelp.getInstance(ApplicationBase.appContext).getStringValue("userid");
        // Without a logged-in user there is no per-user database to read, so the image list is
        // never built.
        if(!StringUtils.isNullString(userID)) {
            chatDao = ChatMessageDao.getInstance(userID);
            LinkedList<ChatMessage> messageList = chatDao.getMessagesByUser(friendId);
            if(null != messageList){
                imageUrls = new ArrayList<>();
                for (int i = 0;i < messageList.size(); i++){
                    ChatMessage message = messageList.get(i);
                    if(message.getCommType() == 1){//只显示图片类型
                        // Images this user sent are shown from the local copy when one is
                        // recorded, which avoids a download. Every other image is built from the
                        // message body as a server URL. Image messages with neither value are
                        // skipped.
                        if("send".equals(message.getMsgSendType()) && !StringUtils.isNullString(message.getLocalFileName())) {
                            imageUrls.add(CommonUtils.newBuilderOne("file://").append(message.getLocalFileName()).toString());
                        }else{
                            if(!StringUtils.isNullString(message.getBody())) {
                                String url = ApiClient.buildImageUrl(message.getBody());
                                imageUrls.add(url);
                            }
                        }
                        if(!StringUtils.isNullString(msgId)) {
                            if(msgId.equals(message.getMsgID())){
                                // Set right after the matching message's URL is added, so it is
                                // that URL's index. For example, messages [image A, text, image B]
                                // with msgId naming B give imageUrls [A, B] and position 1.
                                position = imageUrls.size() - 1;
                            }
                        }

                    }
                }
            }
        }
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        ImagePagerFragment imagePagerFragment = new ImagePagerFragment();
        imagePagerFragment.setImageUrls(imageUrls);
        imagePagerFragment.setCurrentPosition(position);
        // Passes the original intent extras through as well, such as friendId and msgID.
        imagePagerFragment.setArguments(getIntent().getExtras());
        transaction.replace(R.id.fl_container,imagePagerFragment);
        transaction.commitAllowingStateLoss();
        // Runs the committed transaction at once, so the fragment is attached before onCreate
        // returns.
        fragmentManager.executePendingTransactions();
    }
}
