/*
 * Drives the private chat screen: quick messages, the love tree and the chat kit are each fetched
 * by a background task whose callback pushes the result, or the failure, to the view. stop() drops
 * the view reference, so answers arriving after the screen is gone are ignored by those callbacks.
 * start() opens a per-user animation cache. updateAnimation uses that cache to compare the current
 * intimacy tier for a member with the last one saved, so the view plays an animation only when the
 * tier rises.
 */
package com.obdario.chat.presenter;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.rensavio.obdario.module.match.api.data.MatchQuickMsgListData;
import com.obdario.cache.MsgAnimationCache;
import com.obdario.chat.asynctask.ChatKitTask;
import com.obdario.chat.asynctask.LoveTreeTask;
import com.obdario.chat.data.bean.ChatKitResult;
import com.obdario.chat.data.bean.LoveTreeResult;
import com.obdario.chat.entity.DialogButton;
import com.obdario.chat.entity.QinmiduViewConfig;
import com.obdario.control.init.ApplicationBase;
import com.obdario.match.asynctask.QuickMsgListTask;
import com.obdario.data.parser.JsonParser;

import app.text.CommonUtils;
import base.android.common.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * ChatPresenterImpl
 * 交友房间（私信） P 层定义 实现
 */
public class ChatPresenterImpl implements ChatPresenter {

    /**
     * Nulled by stop(); the task callbacks check it before every call, so late network answers are
     * dropped rather than delivered.
     */
    private ChatView view;

    /**
     * Created in start() from the user's database path; updateAnimation reads and writes it, so
     * start() has to run before updateAnimation.
     */
    private MsgAnimationCache animationStore;

    /**
     * Registers itself with the view at once, so the view can call back into this presenter from
     * construction on.
     */
    public ChatPresenterImpl(ChatView rosterView) {
        this.view = rosterView;
        view.setPresenter(this);
    }

    /**
     * Never returns null: a null parse result becomes an empty list, which leaves updateAnimation
     * with no tier to match.
     */
    public List<QinmiduViewConfig> loadViewConfigs() {
        List<QinmiduViewConfig> viewConfigList =  new JsonParser().getQinmiduViewConfigs();
        if (viewConfigList == null) {
            viewConfigList = new ArrayList<>();
        }
        return viewConfigList;
    }

    public void checkQuickMessageEnabled(){
        // Enabled when there is no after bean at all, or when its quick_message value is exactly
        // "1"; any other value, including null, disables it.
        boolean quickMessageEnabled = ApplicationBase.getAfterBean() == null || "1".equals(ApplicationBase.getAfterBean().getQuick_message());

        if (view != null) {
            view.setQuickMessageEnabled(quickMessageEnabled);
        }
    }


    @Override
    public void start() {
        animationStore = new MsgAnimationCache(UserConfig.getInstance().getDbPath());
    }

    @Override
    public void stop() {
        // The screen is gone: later task answers find no view to report to.
        view = null;
    }

    public void loadQuickMessages(String msgType, String scene) {
        new QuickMsgListTask(new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                MatchQuickMsgListData matchQuickMsgListData = (MatchQuickMsgListData) result;
                if(view !=null){
                    view.showQuickMessages(matchQuickMsgListData.data);
                }

            }

            @Override
            public void onError2(NetResult result) {
                if(view !=null){
                    view.setNetCallback(result);
                }
            }
        },msgType,scene).executeTask(new String[0]);
    }

    public void loadLoveTree(String userId) {
        new LoveTreeTask(userId, new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                if (null != view) {
                    view.showLoveTree((LoveTreeResult) result);
                }
            }

            @Override
            public void onError2(NetResult result) {
                if (null != view) {
                    // Code 3000 shows a dialog only when its data is a DialogButton; a 3000 with
                    // other or no data shows nothing, and every other code goes to setNetCallback.
                    if (result.getCode() == 3000) {
                        if (null != result.getData() && result.getData() instanceof DialogButton) {
                            view.showDialogButton((DialogButton) result.getData());
                        }
                    } else {
                        view.setNetCallback(result);
                    }

                }
            }
        }).executeTask(new String[0]);
    }

    /**
     * Maps the friendly score to a tier and tells the view what to show. Example with tier max
     * values 20, 50 and 100: friendly "35" is not below 20 but is below 50, so tier index 1 is
     * chosen. An empty string counts as 0. A score at or above every max matches no tier, and then
     * the view is not called.
     */
    public void updateAnimation(boolean animations,String friendly,String memberId,String img,List<QinmiduViewConfig> viewConfigList) {
        double friendlyValue = 0;
        if (CollectionUtils.isNotEmpty(friendly)) {
            friendlyValue = Double.parseDouble(friendly);
        }
        QinmiduViewConfig getQinmiduViewConfig = null;
        Logger.debugWithTag("ChatPresenter","friendly:"+friendly);
        if (CollectionUtils.hasElements(viewConfigList)) {
            int i = 0;
            for (QinmiduViewConfig viewConfig : viewConfigList) {
                Logger.debugWithTag("ChatPresenter","遍历零界值 max："+viewConfig.getMax()+",min:"+viewConfig.getMin());
                // The first tier whose max exceeds the score wins, so the order of the list
                // decides the result.
                if (friendlyValue < Double.parseDouble(viewConfig.getMax())) {
                    Logger.debugWithTag("ChatPresenter","最大值:"+viewConfig.getMax()+",最小值:"+viewConfig.getMin());
                    // Stores the position on the config object itself, so this call changes the
                    // list passed in.
                    viewConfig.setIndex(i);
                    Logger.debugWithTag("ChatPresenter","type:"+viewConfig.getAnimation_type());
                    getQinmiduViewConfig = viewConfig;
                    break;
                }
                i++;
            }
        }
        if (getQinmiduViewConfig != null) {
            int index = getQinmiduViewConfig.getIndex();
            CommonUtils.logInfoInt("当前对应的动画 INDEX:",index,"ChatPresenter");
            int savedIndex = animationStore.getAnimationIndex(memberId);
            Logger.debugWithTag("ChatPresenter", "上一次保存的动画 INDEX:" + savedIndex);
            String animationType = getQinmiduViewConfig.getAnimation_type();
            Logger.debugWithTag("ChatPresenter", "animations" + animations);
            //判断是否有动画
            if (animations) {
                // The animation survives only on an upgrade: with saved index 0 and new index 1 it
                // plays and 1 is saved. With a saved index of 1 or higher, animations becomes
                // false and nothing is saved.
                if (index > savedIndex) {//升级
                    img = getQinmiduViewConfig.getIcon();
                } else {
                    animations = false;
                }
            }
            if (animations) {
                animationStore.saveAnimationIndex(memberId, UserConfig.getInstance().getUserId(), index);
            }
            // The matched tier's icon is sent whether or not the animation plays.
            img = getQinmiduViewConfig.getIcon();
            Logger.debugWithTag("ChatPresenter", "最后animations" + animations);
            Logger.debugWithTag("ChatPresenter", "animationType:" + animationType);
            view.showAnimation(index,animationType,img,animations);
        }
    }

    public void loadChatKit(final String scene) {
        new ChatKitTask(scene, new TaskCallback() {
            @Override
            public void onSuccess(Object result) {
                ChatKitResult chatKitResult = (ChatKitResult) result;
                if (view != null) {
                    view.showChatKit(chatKitResult);
                }
            }

            @Override
            public void onError2(NetResult result) {
                if (view != null) {
                    // A 404 goes to setNetCallback; any other failure shows the server message as
                    // a notice.
                    if(404 == result.getCode()){
                        view.setNetCallback(result);
                    }else{
                        view.showNotice(result.getMessage());
                    }
                }
            }
        }).executeTask(new String[0]);
    }
}
