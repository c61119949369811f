/*
 * Keeps download records keyed by file URL. saveDownload looks the URL up through findByFileUrl
 * and then fills either a fresh entity or the found one with the incoming path, URL and download
 * id before insertOrReplace. findByFileUrl also handles duplicate URL rows on each lookup by
 * deleting the oldest and returning the newest.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.DownloadEntityDao;
import com.rensavio.android.data.db.table.entity.DownloadEntity;
import com.rensavio.android.sdk.log.Logger;
import app.text.CommonUtils;
import base.android.common.util.CollectionUtils;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * 下载文件的数据库操作类
 */

public class DownloadDao extends BaseDao<DownloadEntity> {

    private DownloadEntityDao dao;

    public DownloadDao(String dbPath) {
        super(dbPath);
        dao = DaoManager.getInstance().getDownloadEntityDao();
    }

    /**
     * 保存下载记录
     */
    public void saveDownload(DownloadEntity object) {
        if (object == null) {
            return;
        }
        DownloadEntity downloads = findByFileUrl(object.getFileUrl());
        if (downloads == null) {
            downloads = new DownloadEntity();
            Logger.debugWithTag("DownloadsDBDao","新建一条下载记录");
        } else {
            Logger.debugWithTag("DownloadsDBDao","更新一条下载记录");
        }

        // Only these three fields are copied, so an existing row keeps its own key and other
        // columns.
        downloads.setFilePath(object.getFilePath());
        downloads.setFileUrl(object.getFileUrl());
        downloads.setDownloadId(object.getDownloadId());
        // Write errors are logged and swallowed; the caller gets no signal.
        try {
            // 保存
            dao.insertOrReplace(downloads);
        } catch(Exception e) {
            CollectionUtils.logError("DownloadsDBDao, updateDownload " + e.getMessage());
        }
    }

    /**
     * 根据 url 查找下载记录
     */
    public DownloadEntity findByFileUrl(String mUrl) {
        if (CollectionUtils.isEmpty(mUrl)) {
            return null;
        }
        DownloadEntity downloads = null;
        // With several rows for one URL, unique() throws DaoException and the fallback deletes the
        // lowest _id and returns the highest; for example, _ids 3 and 8 delete row 3 and return
        // row 8.
        try {
            QueryBuilder<DownloadEntity> query = dao.queryBuilder();
            query.where(DownloadEntityDao.Properties.FileUrl.eq(mUrl));
            downloads = query.build().unique();
        }catch (Exception e) {
            if (e instanceof DaoException) {
                QueryBuilder<DownloadEntity> query = dao.queryBuilder();
                query.where(DownloadEntityDao.Properties.FileUrl.eq(mUrl));
                query.orderAsc(DownloadEntityDao.Properties._id);
                List<DownloadEntity> arrayList = query.build().list();
                if (CollectionUtils.isNotEmpty(arrayList) && arrayList.size() > 1) {
                    CommonUtils.logException(e, new StringBuilder("GreenDao 查询异常数据: DownloadsDBDao findOneByFileUrl")
                            .append(arrayList.size()).append("条->{").append(mUrl).append("},error:"), "DBDAO");
                    dao.deleteByKey(arrayList.get(0).get_id());
                    downloads = arrayList.get(arrayList.size() - 1);
                }
            }
        }
        return downloads;
    }
}
