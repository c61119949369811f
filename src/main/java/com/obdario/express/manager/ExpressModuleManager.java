/*
 * Keeps the in-memory list of collected expressions (database type 2) and drives adding, removing
 * and syncing them with the server, the local database and OSS storage. Adding from a URL checks
 * limits and duplicates, can refresh the list from the server, and then runs a download chain
 * through ExpressImageLoadListener and BitmapSaveListener that ends in uploadExpression. Adding
 * from a file goes to the presenter's saveFile instead. Removals, successful uploads and
 * setExpressions post "EVENT_CODE_0044" with the live list itself as payload. Feature flags and
 * limits come from the app's expression config, with defaults used when that config is null.
 */
package com.obdario.express.manager;

import android.text.TextUtils;

import base.android.sdk.util.CollectionUtils;
import app.text.CommonUtils;

import com.rensavio.android.data.callback.Callback2;
import com.rensavio.android.data.db.dao.ExpressionDb;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.android.sdk.image.ImageLoaderManager;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventBusHelper;
import com.rensavio.obdario.commonlibrary.helper.eventbus.EventMessage;
import com.rensavio.obdario.commonlibrary.helper.oss.AliOssHelper;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.control.init.ApplicationBase;
import com.obdario.expression.view.ExpressionPresenterImpl;

import java.util.ArrayList;
import java.util.List;

public class ExpressModuleManager {
    private static volatile ExpressModuleManager instance;
    /**
     * 表情数据
     */
    List<ExpressionImageInfo> expressionImages = new ArrayList<>();
    /**
     * Default item cap, used only while the config is null; getMaxNum overwrites it from the
     * config.
     */
    private int maxNum = 300;
    /**
     * Default size limit; refreshMaxSize overwrites it from the config and persists it.
     */
    private int maxSize = 5;

    /**
     * Presenter that performs all server calls: fetching, syncing, uploading and saving files.
     */
    private ExpressionPresenterImpl remoteSource;

    /**
     * Double-checked locking on the volatile field creates the instance once. The constructor is
     * still public, and the callbacks below go through getInstance(), so they always act on the
     * singleton's list.
     */
    public static ExpressModuleManager getInstance() {
        if (instance == null) {
            synchronized (ExpressModuleManager.class) {
                if (instance == null) {
                    instance = new ExpressModuleManager();
                }
            }
        }
        return instance;
    }

    public ExpressModuleManager() {
        remoteSource = new ExpressionPresenterImpl();
    }

    /**
     * An empty id returns at once. Otherwise a one-item list carrying only faceId is sent to
     * syncExpressions. On success the returned items are removed with removeAll, which matches by
     * ExpressionImageInfo.equals, and the broadcast is sent only if the local list was non-empty.
     * Errors are ignored.
     */
    public void removeExpression(String expressId) {
        if (CollectionUtils.isEmpty(expressId)) return;
        final List<ExpressionImageInfo> list = new ArrayList<>();
        ExpressionImageInfo imageInfo = new ExpressionImageInfo();
        imageInfo.faceId = expressId;
        list.add(imageInfo);
        remoteSource.syncExpressions(list, new Callback2<List<ExpressionImageInfo>>() {
            @Override
            public void onSuccess(List<ExpressionImageInfo> expressionImageInfos) {
                if (CollectionUtils.isNotEmpty(getInstance().getExpressions())) {
                    getInstance().getExpressions().removeAll(expressionImageInfos);
                    EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", getInstance().getExpressions()));
                }
            }

            @Override
            public void onError(NetResult netResult) {

            }
        });
    }

    public boolean shouldRequestList() {
        // Defaults to true when nothing is stored. Adds and reloads then fetch the server list
        // first instead of trusting local data.
        return PreferenceHelper.getInstance().getBoolean("express_SP_KEY_REQUEST_LIST", true);
    }

    /**
     * 是否开启聊天表情
     */
    public boolean isChatEnabled() {
        // Only an exact "1" enables the feature; a null config or any other value gives false. The
        // room and family checks below follow the same rule.
        if (ApplicationBase.getAfterBean().getExpression_conf() == null) {
            return false;
        } else {
            return "1".equals(ApplicationBase.getAfterBean().getExpression_conf().getChat_enable());
        }
    }

    /**
     * 是否开启房间表情
     */
    public boolean isRoomEnabled() {
        if (ApplicationBase.getAfterBean().getExpression_conf() == null) {
            return false;
        } else {
            return "1".equals(ApplicationBase.getAfterBean().getExpression_conf().getRoom_enable());
        }
    }

    /**
     * 是否开启家族表情
     */
    public boolean isFamilyEnabled() {
        if (ApplicationBase.getAfterBean().getExpression_conf() == null) {
            return false;
        } else {
            return "1".equals(ApplicationBase.getAfterBean().getExpression_conf().getFamily_enable());
        }
    }

    public void refreshMaxSize() {
        if (ApplicationBase.getAfterBean().getExpression_conf() != null) {
            // parseInt throws NumberFormatException on a non-numeric max_size. The value is
            // persisted even when the config is null, in which case it is the default 5 or the
            // last parsed value.
            maxSize = Integer.parseInt(ApplicationBase.getAfterBean().getExpression_conf().getMax_size());
        }
        PreferenceHelper.getInstance().putInt("common_key_max_express_size", maxSize);
    }

    /**
     * No broadcast here. Because reloadExpressions only loads when the list is empty, the next
     * reload will fill it again.
     */
    public void clearExpressions() {
        expressionImages.clear();
    }

    /**
     * Flow: reject the add if the list is full or has a duplicate, then refresh from the server if
     * required, then download. An empty URL does nothing.
     */
    public void addExpression(final String faceUrl, final Callback2<ExpressionImageInfo> callback) {
        try {
            if (!TextUtils.isEmpty(faceUrl)) {
                // A true result means the add is refused. In the full-list case the callback has
                // already received error 104.
                if (checkAndLoadExpression(faceUrl, callback)) {
                    return;
                }
                if (shouldRequestList()) {
                    // Fetches up to 300 items of type 2, the same type the database queries use,
                    // and replaces the local list before downloading.
                    remoteSource.fetchExpressions(2, 0, 300, new Callback2<List<ExpressionImageInfo>>() {
                        @Override
                        public void onSuccess(List<ExpressionImageInfo> expressionImageInfos) {
                            setExpressions(expressionImageInfos);
                            // The duplicate check ran against the list as it was before this
                            // refresh; the URL is not checked again against the fetched items.
                            loadImageForAdd(faceUrl, callback);
                        }

                        @Override
                        public void onError(NetResult netResult) {

                        }
                    });
                } else {
                    loadImageForAdd(faceUrl, callback);
                }
            }
        } catch (Exception e) {
            // Only exceptions thrown synchronously are caught here; failures inside the async
            // callbacks are not.
            CommonUtils.logExceptionTag(e, CommonUtils.newBuilderOne("添加闪萌异常："), "闪萌收藏");
        }
    }

    private void loadImageForAdd(final String faceUrl, final Callback2<ExpressionImageInfo> callback) {
        ImageLoaderManager.getInstance().downloadFile(faceUrl, new ExpressImageLoadListener(this, callback));
    }

    /**
     * 上传闪萌
     *
     * @param uri      sdCard文件地址
     * @param fileName 原文件名字md5图片
     */
    final void uploadExpression(final String uri, final String fileName, final String fileMd5, final Callback2<ExpressionImageInfo> callback) {
        final String originalOssKey = AliOssHelper.getInstance().buildObjectKey("expression", fileName);
        //上传原图
        AliOssHelper.getInstance().uploadFileAsync("type_expression", originalOssKey, fileName, new AliOssHelper.UploadCallback() {
            @Override
            public void onSuccess(String type, String objectName, String ossFileName) {
                final ExpressionImageInfo info = new ExpressionImageInfo();
                info.fileName = ossFileName;
                info.fileMd5 = fileMd5;
                //压缩图上传
                final String compressOssKey = CommonUtils.buildString(new StringBuilder(), originalOssKey, ".thumb.jpg");
                AliOssHelper.getInstance().uploadFileAsync("type_expression", compressOssKey, uri, new AliOssHelper.UploadCallback() {
                    @Override
                    public void onSuccess(String type, String objectName, String uri) {
                        //上传服务器
                        remoteSource.uploadExpression("1", info, new Callback2<ExpressionImageInfo>() {
                            @Override
                            public void onSuccess(ExpressionImageInfo expressionImageInfo) {
                                //添加到闪萌列表，更新页面
                                getInstance().getExpressions().add(0, expressionImageInfo);
                                EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", getInstance().getExpressions()));
                                if (callback != null) {
                                    callback.onSuccess(expressionImageInfo);
                                }
                            }

                            @Override
                            public void onError(NetResult netResult) {
                                // Server errors reach the callback only when the message has text;
                                // otherwise the caller hears nothing.
                                if (netResult != null && CollectionUtils.hasText(netResult.getMessage())) {
                                    if (callback != null) {
                                        callback.onError(netResult);
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(String type, String uri) {
                        // Only a failed thumbnail upload shows a toast; a failed full-image upload
                        // is silent.
                        ToastUtils.showBottom("表情添加失败，请检查网络");
                    }
                });
            }

            @Override
            public void onFailure(String type, String uri) {
            }
        });
    }

    /**
     * With a non-empty list, capacity is checked first: for example, 300 items against a max of
     * 300 sends error 104 to the callback and returns true without a toast. Next, each item's
     * faceUrl is compared with equals to the argument, and a match shows a toast and returns true.
     * With an empty list, the database rows are loaded instead and the result is false, so
     * duplicates are not checked on that call.
     */
    private boolean checkAndLoadExpression(String faceUrl, Callback2<ExpressionImageInfo> callback) {
        boolean shouldNotAdd = false;
        if (CollectionUtils.isNotEmpty(expressionImages)) {
            if (expressionImages.size() >= getMaxNum()) {
                shouldNotAdd = true;
                if (callback != null) {
                    callback.onError(new NetResult(104, ""));
                }
                return shouldNotAdd;
            }
            for (ExpressionImageInfo expressionImageInfo : expressionImages) {
                if (expressionImageInfo.faceUrl.equals(faceUrl)) {
                    shouldNotAdd = true;
                    break;
                }
            }
        } else {
            //优先从数据库加载，保证添加时判断不会有误
            List<ExpressionEntity> expressionEntities = ExpressionDb.getInstance().findByType(2);
            if (CollectionUtils.isNotEmpty(expressionEntities)) {
                expressionImages.clear();
                for (ExpressionEntity entity : expressionEntities) {
                    expressionImages.add(ExpressionPresenterImpl.toImageInfo(entity));
                }
            }
        }
        if (shouldNotAdd) {
            ToastUtils.showBottom("已添加过该表情");
            return true;
        }
        return false;
    }

    /**
     * 直接上传文件
     */
    public void addExpressionFromFile(final String md5, final String filePath, final String dirPath, final Callback2<ExpressionImageInfo> callback) {
        if (checkAndLoadExpression(md5, callback)) {
            return;
        }
        if (shouldRequestList()) {
            //同步服务器缓存到本地,最多300条
            remoteSource.fetchExpressions(2, 0, 300, new Callback2<List<ExpressionImageInfo>>() {
                @Override
                public void onSuccess(List<ExpressionImageInfo> expressionImageInfos) {
                    setExpressions(expressionImageInfos);
                    ExpressModuleManager.this.remoteSource.saveFile(md5, filePath, dirPath, new ExpressionSaveCallback(ExpressModuleManager.this, callback));
                }

                @Override
                public void onError(NetResult netResult) {
                }
            });
        } else {
            this.remoteSource.saveFile(md5, filePath, dirPath, new ExpressionSaveCallback(this, callback));
        }

    }

    /**
     * Re-parses max_num from the config on every call and caches it in maxNum; a non-numeric value
     * throws.
     */
    public int getMaxNum() {
        if (ApplicationBase.getAfterBean().getExpression_conf() == null) {
            return maxNum;
        }
        maxNum = Integer.parseInt(ApplicationBase.getAfterBean().getExpression_conf().getMax_num());
        return maxNum;
    }

    /**
     * Does nothing while the list has items. The server path broadcasts through setExpressions;
     * the database path fills the list without a broadcast.
     */
    public void reloadExpressions() {
        if (CollectionUtils.isNotEmpty(expressionImages)) {
            return;
        }
        if (shouldRequestList()) {
            remoteSource.fetchExpressions(2, 0, 300, new Callback2<List<ExpressionImageInfo>>() {
                @Override
                public void onSuccess(List<ExpressionImageInfo> expressionImageInfos) {
                    setExpressions(expressionImageInfos);
                }

                @Override
                public void onError(NetResult netResult) {
                }
            });
        } else {
            //从本地加载
            List<ExpressionEntity> expressionEntities = ExpressionDb.getInstance().findByType(2);
            if (CollectionUtils.isNotEmpty(expressionEntities)) {
                expressionImages.clear();
                for (ExpressionEntity entity : expressionEntities) {
                    expressionImages.add(ExpressionPresenterImpl.toImageInfo(entity));
                    Logger.debugWithTag("ExpressModuleManager", "EX:" + entity.getExpressId() + "," + entity.get_id());
                }
            }
        }
    }

    /**
     * Logs every item, then returns the live list rather than a copy, so a caller's changes alter
     * the manager's state.
     */
    public List<ExpressionImageInfo> getExpressions() {
        if (CollectionUtils.hasItems(expressionImages)) {
            for (ExpressionImageInfo imageInfo : expressionImages) {
                CommonUtils.logTagged(CommonUtils.newBuilderOne("id:").append(imageInfo._id).append(","), imageInfo.faceUrl, "ExpressModuleManager");
            }
        }
        return expressionImages;
    }

    /**
     * Always clears first, so a null or empty input leaves the list empty. The broadcast is sent
     * in every case and carries the live list.
     */
    public void setExpressions(List<ExpressionImageInfo> expressions) {
        expressionImages.clear();
        if (CollectionUtils.isNotEmpty(expressions)) {
            expressionImages.addAll(expressions);
        }
        EventBusHelper.getInstance().sendEvent(new EventMessage<>("EVENT_CODE_0044", expressionImages));
    }

    /**
     * Linear scan by fileMd5. It returns false for a blank md5 or an empty list, and each call
     * logs the whole list through getExpressions.
     */
    public boolean hasExpressionMd5(String filemd5) {
        if (CollectionUtils.hasText(filemd5) && CollectionUtils.isNotEmpty(ExpressModuleManager.getInstance().getExpressions())) {
            for (ExpressionImageInfo info : ExpressModuleManager.getInstance().getExpressions()) {
                if (filemd5.equals(info.fileMd5)) {
                    return true;
                }
            }
        }
        return false;
    }
}
