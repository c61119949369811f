/*
 * Keeps a per-user record of gift animation downloads (id, type, zip file, timestamp, state) and
 * returns them as LiveAnimBean objects. getInstance must be called first: it swaps the shared
 * instance when the user's database changes and reopens the static GiftDownloadDb on a file named
 * from the user id, which every other method uses. The synchronized instance methods mostly
 * delegate straight to that store.
 */
package com.obdario.chat.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.dao.GiftDownloadDb;
import com.rensavio.android.data.db.table.entity.GiftDownloadEntity;
import com.obdario.common.dao.BaseDao;
import com.obdario.common.database.UserDatabaseManager;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.live.entity.LiveAnimBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import base.android.common.util.CollectionUtils;

public class GiftDownloadDao extends BaseDao {
    /**
     * Shared across users; replaced whenever getInstance sees a different database for the
     * requested user.
     */
    private static GiftDownloadDao instance;
    /**
     * Static and reopened on every getInstance call, so all instances read and write the file of
     * the most recently requested user.
     */
    private static GiftDownloadDb giftDao;
    private static Lock lock = new ReentrantLock();

    public GiftDownloadDao(SQLiteDatabase db, Context context) {
        super(db,context);
    }

    public static GiftDownloadDao getInstance(String currentUserId) {
        lock.lock();
        try {
            if (instance == null) {
                instance = new GiftDownloadDao(UserDatabaseManager.getInstance().getDatabase(currentUserId), ApplicationBase.instance);
            } else if (instance.database != UserDatabaseManager.getInstance().getDatabase(currentUserId)) {
                instance = new GiftDownloadDao(UserDatabaseManager.getInstance().getDatabase(currentUserId), ApplicationBase.instance);
            }
            // The file name is the user id plus a suffix; user "42" gives "42_users.db".
            giftDao = new GiftDownloadDb(currentUserId+"_users.db");
        } catch (Exception e) {
            // On failure the error is logged and the earlier instance is returned, which is null
            // if the first call fails.
            AppLogs.log(5, "Morgan", "e---" + e.getLocalizedMessage());
        }
        lock.unlock();
        return instance;
    }

    /**
     * 保存礼物下载记录
     * @param timestamp 时间戳
     * @param state 下载状态
     */
    public synchronized boolean saveGiftDownload(String id, String type, String zipfile, String timestamp, int state) {

        GiftDownloadEntity entity = new GiftDownloadEntity();
        entity.setGift_id(id);
        entity.setGift_type(type);
        entity.setGift_anim_zip(zipfile);
        entity.setTime_stamp(timestamp);
        entity.setState(state);

        return giftDao.save(entity);
    }

    /**
     * 删除礼物下载记录
     */
    public synchronized boolean deleteGift(String id) {
        return  giftDao.deleteByGiftId(id);
    }

    /**
     * 查询礼物下载记录
     */
    public synchronized LiveAnimBean getGift(String id) {
        // A null entity becomes null through toLiveAnimBean.
        GiftDownloadEntity entity = giftDao.getByGiftId(id);
        return toLiveAnimBean(entity);
    }

    /**
     * Copies each stored column into the matching public field of a new bean; null maps to null.
     */
    public LiveAnimBean toLiveAnimBean(GiftDownloadEntity entity) {
        if (entity == null) {
            return null;
        }
        LiveAnimBean liveAnimBean = new LiveAnimBean();
        liveAnimBean.id = entity.getGift_id();
        liveAnimBean.anim_zip = entity.getGift_anim_zip();
        liveAnimBean.state = entity.getState();
        liveAnimBean.time_stamp = entity.getTime_stamp();
        liveAnimBean.type = entity.getGift_type();
        return liveAnimBean;
    }

    /**
     * 查询所有礼物下载记录
     */
    public synchronized ArrayList<LiveAnimBean> getAllGifts() {
        List<GiftDownloadEntity> giftDownloadEntityList = giftDao.findAll();
        ArrayList<LiveAnimBean> list = new ArrayList<>();
        // Never returns null: with no rows the list stays empty.
        if (CollectionUtils.isNotEmpty(giftDownloadEntityList)) {
            for (GiftDownloadEntity entity : giftDownloadEntityList) {
                list.add(toLiveAnimBean(entity));
            }
        }
        return list;
    }

    /**
     * 更新礼物下载状态
     */
    public synchronized boolean updateGiftState(String id, String type, int state) {
        return giftDao.updateState(id, type, state);
    }


}
