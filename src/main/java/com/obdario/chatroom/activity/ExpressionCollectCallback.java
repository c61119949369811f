/*
 * Handles the action dialog result for saving a chat message's image as a collected expression.
 * Only action type 1 goes on, and the message's user extension then picks the route. Image type 2
 * adds by image id and md5 together with the message type, while image type 1 with a non-empty URL
 * adds by that URL. Both routes handle the result the same way: error code 104 opens the
 * activity's expression-limit dialog, any other error shows the server message in a bottom toast,
 * and success shows a custom toast with the collection string and icon.
 */
package com.obdario.chatroom.activity;

import android.content.Context;
import android.text.TextUtils;

import com.rensavio.android.data.callback.Callback2;
import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.chat.entity.ChatMessage;
import com.obdario.common.dialog.ActionDialog;
import com.obdario.express.manager.ExpressModuleManager;
import com.ms.rensavio.R;

final class ExpressionCollectCallback implements ActionDialog.ActionCallBack {
    final ChatRoomChatActivity activity;
    final ChatMessage chatMessage;
    final String messageType;

    ExpressionCollectCallback(final ChatRoomChatActivity activity, final ChatMessage chatMessage, final String messageType) {
        this.activity = activity;
        this.chatMessage = chatMessage;
        this.messageType = messageType;
    }

    @Override
    public void CallBack(final int type, final ActionDialog actionDialog, final Object o, final Object o2) {
        if (type != 1) {
            return;
        }
        // Without a user extension there is no image information, so a failure toast is shown and
        // nothing is added.
        if (chatMessage.getUserExt() == null) {
            ToastUtils.showBottom("添加失败");
            return;
        }
        if (chatMessage.getUserExt().getImage_type() == 2) {
            String image_id = chatMessage.getUserExt().getImage_id();
            String image_md5 = chatMessage.getUserExt().getImage_md5();
            // The message type is passed along with the id and md5 so the manager can locate the
            // stored file for this kind of message.
            ExpressModuleManager.getInstance().addExpressionFromFile(messageType, image_id, image_md5, new Callback2() {
                @Override
                public void onError(NetResult netResult) {
                    // Code 104 gets its own dialog instead of the generic server message.
                    if (netResult.getCode() == 104) {
                        activity.showExpressLimitDialog();
                    } else {
                        ToastUtils.showBottom(netResult.getMessage());
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    ExpressionImageInfo expressionImageInfo = (ExpressionImageInfo) o;
                    // The application context is used for the toast instead of the activity.
                    Context context = SdkConfig.appContext;
                    ToastUtils.showCustom(context, context.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                }
            });
        } else if (chatMessage.getUserExt().getImage_type() == 1 && !TextUtils.isEmpty(chatMessage.getUserExt().getImage_url())) {
            ExpressModuleManager.getInstance().addExpression(chatMessage.getUserExt().getImage_url(), new Callback2() {
                @Override
                public void onError(NetResult netResult) {
                    if (netResult.getCode() == 104) {
                        activity.showExpressLimitDialog();
                    } else {
                        ToastUtils.showBottom(netResult.getMessage());
                    }
                }

                @Override
                public void onSuccess(Object o) {
                    ExpressionImageInfo expressionImageInfo = (ExpressionImageInfo) o;
                    Context context = SdkConfig.appContext;
                    ToastUtils.showCustom(context, context.getResources().getString(R.string.express_collection_succes), R.drawable.ms_upload_photos_ok);
                }
            });
        }
    }
}
