/*
 * Keeps stored expression images in step with server requests. Each public operation starts one
 * async task, and its callback rewrites rows through ExpressionDb before telling the optional
 * Callback2 and the attached view. The static converters toEntity and toEntities turn image infos
 * into rows, carrying fileMd5 inside the row's extJson, and toImageInfo reads a row back. The
 * second constructor sets the view and stop clears it; every callback checks it for null, so
 * results arriving after stop reach only the Callback2.
 */
package com.obdario.expression.view;

import base.android.common.util.CollectionUtils;
import app.text.CommonUtils;
import com.rensavio.android.data.callback.Callback2;
import com.rensavio.android.data.db.dao.ExpressionDb;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.android.sdk.net.NetResult;
import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.express.ExpressionImageInfo;
import com.obdario.express.data.bean.ExpressBean;
import com.obdario.express.task.ExpressBatchTask;
import com.obdario.express.task.ExpressDetailTask;
import com.obdario.express.task.ExpressListTask;
import com.obdario.express.task.ExpressTrackTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpressionPresenterImpl implements ExpressionPresenter {

    private ExpressionView view;

    public ExpressionPresenterImpl() {
    }

    public ExpressionPresenterImpl(ExpressionView view) {
        this.view = view;
        // Registers this presenter back on the view so the view can call into it.
        this.view.setPresenter(this);
    }

    @Override
    public void start() {

    }

    public void saveFile(String url, String expressId, String fileMd5, Callback2<ExpressionImageInfo> callback) {
        // An empty URL returns without calling the callback.
        if (CollectionUtils.isEmpty(url)) {
            return;
        }
        ExpressionImageInfo expressionImageInfo = new ExpressionImageInfo();
        // A remote URL containing expression is cut to start there, e.g. a URL ending in
        // /a/expression/x.png is stored as expression/x.png; other URLs stay as given.
        if (url.startsWith("http") && url.contains("expression")) {
            // keep only the path starting at the expression directory
            int index = url.indexOf("expression");
            Logger.errorWithTag("ExpressPresenter", "index:" + index);
            Logger.errorWithTag("ExpressPresenter", url.substring(index));
            url = url.substring(index);
        }
        expressionImageInfo.fileName = url;
        expressionImageInfo.faceId = expressId;
        expressionImageInfo.fileMd5 = fileMd5;
        // Uploads with an empty package id; the callback receives the stored row as read back by
        // uploadExpression.
        uploadExpression("", expressionImageInfo, callback);
    }

    /**
     * Loads one page of tracked expressions. A non-empty page replaces all stored rows of the
     * given type, while an empty page leaves the database untouched; page numbers are sent as
     * strings.
     */
    public void fetchExpressions(final int type, int pageNum, int pageSize, final Callback2<List<ExpressionImageInfo>> callback) {
        new ExpressTrackTask(String.valueOf(pageNum), String.valueOf(pageSize), new TaskCallback() {
            @Override
            public void onSuccess(Object msg) {
                ExpressBean info = (ExpressBean) msg;
                // The list-request preference flag is cleared on every success, empty page or not.
                PreferenceHelper.getInstance().putBoolean("express_SP_KEY_REQUEST_LIST", false);
                if (CollectionUtils.isNotEmpty(info.data)) {
                    ExpressionDb.getInstance().deleteByType(type);
                    List<ExpressionEntity> entities = toEntities(info.data);
                    // Only the entity copies are reversed, so rows are saved in reverse server
                    // order (A,B,C saved as C,B,A), while the callback and view still get
                    // info.data in server order.
                    Collections.reverse(entities);
                    ExpressionDb.getInstance().saveAll(entities);
                }
                if (callback != null) {
                    callback.onSuccess(info.data);
                }
                if (view != null) {
                    view.onExpressionsFetched(info.data);
                }

            }

            @Override
            public void onError2(NetResult msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
                if (view != null) {
                    view.setNetCallback(msg);
                }
            }
        }).executeTask();
    }

    @Override
    public void stop() {
        view = null;
    }

    /**
     * Returns null rather than an empty list for null or empty input; null items are skipped, so
     * the result may be shorter than the input.
     */
    public static List<ExpressionEntity> toEntities(List<ExpressionImageInfo> data) {
        if (CollectionUtils.isEmpty(data)) {
            return null;
        }
        List<ExpressionEntity> infos = new ArrayList<ExpressionEntity>();
        for (ExpressionImageInfo item : data) {
            ExpressionEntity entity = toEntity(item);
            if (entity != null) {
                infos.add(entity);
            }
        }
        return infos;
    }

    public static ExpressionImageInfo toImageInfo(ExpressionEntity entity) {
        if (entity == null) {
            return null;
        }
        ExpressionImageInfo info = new ExpressionImageInfo();
        info._id = entity.get_id();
        info.faceUrl = entity.getImageUrl();
        info.faceThumbUrl = entity.getImageThumb();
        info.time = String.valueOf(entity.getTime());
        info.faceId = entity.getExpressId();
        // expressType is stored as text and must parse as an int, otherwise NumberFormatException
        // escapes this method.
        info.expressType = Integer.parseInt(entity.getExpressType());
        info.fileName = entity.getFileName();
        // fileMd5 and extJson are only filled when the stored extJson parses as a JSON object; a
        // parse failure leaves both unset and is only printed.
        if (CollectionUtils.isNotEmpty(entity.getExtJson())) {
            try {
                JSONObject jsonObject = new JSONObject(entity.getExtJson());
                info.fileMd5 = jsonObject.optString("");
                info.extJson = entity.getExtJson();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public static ExpressionEntity toEntity(ExpressionImageInfo info) {
        if (info == null) {
            return null;
        }
        ExpressionEntity entity = new ExpressionEntity();
        // A null _id is left unset on the entity, which is how removeExpressions re-saves items as
        // rows without their old id.
        if (info._id != null) {
            entity.set_id(info._id);
        }
        entity.setImageUrl(info.faceUrl);
        entity.setImageThumb(info.faceThumbUrl);
        // time must be a decimal long when present; an empty time leaves the entity's time unset.
        if (CollectionUtils.isNotEmpty(info.time)) {
            entity.setTime(Long.parseLong(info.time));
        }
        entity.setExpressId(info.faceId);
        entity.setExpressType(String.valueOf(info.expressType));
        // Create and update times both become the conversion time, even for an existing _id.
        entity.setCreateTime(System.currentTimeMillis());
        entity.setUpdateTime(System.currentTimeMillis());
        entity.setFileName(info.fileName);
        if (CollectionUtils.isNotEmpty(info.extJson)) {
            entity.setExtJson(info.extJson);
        }
        // The existing extJson is reused so fileMd5 is merged into it. A missing or unparseable
        // one is replaced by a fresh object, so the entity always ends with a JSON string, at
        // least {} when there is no md5.
        JSONObject jsonObject = null;
        try {
            if (entity.getExtJson() == null) {
                jsonObject = new JSONObject();
            } else {
                jsonObject = new JSONObject(entity.getExtJson());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            jsonObject = new JSONObject();
        }
        try {
            if (CollectionUtils.isNotEmpty(info.fileMd5)) {
                jsonObject.put("", info.fileMd5);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        entity.setExtJson(jsonObject.toString());
        return entity;
    }

    /**
     * Sends one file description (path with a leading slash, md5 and face id), then reports the
     * stored copy of the first returned item. An empty fileName returns without any callback.
     */
    public void uploadExpression(String packageId, ExpressionImageInfo info, final Callback2<ExpressionImageInfo> callback) {
        final LinkedList<String> iidsPath = new LinkedList<String>();
        JSONArray array = new JSONArray();
        if (CollectionUtils.isNotEmpty(info.fileName)) {
            iidsPath.add(CommonUtils.newBuilderOne("/").append(info.fileName).toString());
            JSONObject object = new JSONObject();
            try {
                object.put("src_url", "/" + info.fileName);
                object.put("file_md5", info.fileMd5);
                object.put("", info.faceId);
                array.put(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // iidsPath only serves as this emptiness check; the request body is the JSON array.
        if (CollectionUtils.isEmpty(iidsPath)) {
            return;
        }
        new ExpressDetailTask(packageId, array.toString(), new TaskCallback() {
            @Override
            public void onSuccess(Object msg) {
                ExpressBean info = (ExpressBean) msg;
                if (CollectionUtils.isEmpty(info.data)) {
                    return;
                }
                // The returned items are saved first; then the first one is looked up again by
                // faceId, so the caller gets the row as stored, with its database id.
                ExpressionDb.getInstance().saveAll(toEntities(info.data));
                ExpressionImageInfo imageInfo = toImageInfo(ExpressionDb.getInstance().findByExpressId(info.data.get(0).faceId));
                // The callback takes precedence, and the view is only told when no callback was
                // given. A failed lookup is reported as an error with a null result.
                if (callback != null) {
                    if (imageInfo == null) {
                        callback.onError(null);
                    } else {
                        callback.onSuccess(imageInfo);
                    }
                } else if (view != null) {
                    if (imageInfo == null) {
                        view.setNetCallback(null);
                    } else {
                        view.onExpressionLoaded(imageInfo);
                    }
                }
            }

            @Override
            public void onError2(NetResult msg) {
                if (callback != null) {
                    callback.onError(msg);
                } else if (view != null) {
                    view.setNetCallback(msg);
                }
            }
        }).executeTask();
    }

    /**
     * Sends every faceId in one list request and, on success, deletes the items locally. Deletion
     * is by _id when at least one item has one, and items without an _id are then kept; otherwise
     * it matches converted entities. Both the view and the callback are told, the callback
     * receiving the input list.
     */
    public void syncExpressions(List<ExpressionImageInfo> infos, final Callback2<List<ExpressionImageInfo>> callback) {
        final LinkedList<String> iidsPath = new LinkedList<String>();
        final List<Long> ids = new ArrayList<Long>();
        for (ExpressionImageInfo info : infos) {
            iidsPath.add(info.faceId);
            if (info._id != null) {
                ids.add(info._id);
            }
        }
        new ExpressListTask(iidsPath, new TaskCallback() {
            @Override
            public void onSuccess(Object msg) {
                ExpressBean info = (ExpressBean) msg;
                if (CollectionUtils.isNotEmpty(ids)) {
                    ExpressionDb.getInstance().deleteByIds(ids);
                } else {
                    ExpressionDb.getInstance().deleteEntities(toEntities(infos));
                }
                if (view != null) {
                    view.onExpressionsRemoved();
                }
                if (callback != null) {
                    callback.onSuccess(infos);
                }
            }

            @Override
            public void onError2(NetResult msg) {
                if (callback != null) {
                    callback.onError(msg);
                }
                if (view != null) {
                    view.setNetCallback(msg);
                }
            }
        }).executeTask();
    }

    /**
     * Sends the faceIds in reverse order in one batch request and, on success, replaces each
     * item's row with a fresh one. Each _id is cleared up front and kept by index in ids, so
     * success stores the new ids from save and failure puts the old ones back.
     */
    public void removeExpressions(final List<ExpressionImageInfo> infos) {
        final LinkedList<String> iidsPath = new LinkedList<String>();
        final List<Long> ids = new ArrayList<Long>();
        for (ExpressionImageInfo info : infos) {
            iidsPath.add(info.faceId);
            // A null _id is kept too, so ids stays index-aligned with infos for the restore in
            // onError2.
            ids.add(info._id);
            info._id = null;
        }
        Collections.reverse(iidsPath);
        new ExpressBatchTask(iidsPath, new TaskCallback() {
            @Override
            public void onSuccess(Object msg) {
                ExpressBean info = (ExpressBean) msg;
                ExpressionDb.getInstance().deleteByIds(ids);
                if (CollectionUtils.isNotEmpty(infos)) {
                    for (ExpressionImageInfo imageInfo : infos) {
                        // toEntity skips the cleared _id, so each save writes a new row whose id
                        // is copied back onto the item.
                        Long _id = ExpressionDb.getInstance().save(toEntity(imageInfo));
                        CommonUtils.appendAndLog(CommonUtils.newBuilderOne(",url:"), imageInfo.faceUrl, "ExpressPresenter");
                        imageInfo._id = _id;
                    }
                }
                if (view != null) {
                    view.onExpressionsAdded(infos);
                }
            }

            @Override
            public void onError2(NetResult msg) {
                // Restores ids by position, which requires infos to keep its size and order while
                // the request runs.
                for (int i = 0; i < infos.size(); i++) {
                    infos.get(i)._id = ids.get(i);
                }
                if (view != null) {
                    view.setNetCallback(msg);
                }
            }
        }).executeTask();
    }
}
