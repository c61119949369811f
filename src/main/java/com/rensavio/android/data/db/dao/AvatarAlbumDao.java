/*
 * Keeps one avatar-album string per user id in a greenDAO table, through a lazily built shared
 * instance whose greenDAO DAO comes from DaoManager. saveAvatarAlbum and getAvatarAlbum both look
 * up the user's row with unique(). When duplicates make that throw DaoException, they list the
 * rows, delete the first and keep the last. saveAvatarAlbum then writes through saveEntity, whose
 * insertOrReplace overwrites the reused row or inserts a new one.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.AvatarAlbumEntityDao;
import com.rensavio.android.data.db.table.entity.AvatarAlbumEntity;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

import java.util.List;

import app.text.CommonUtils;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class AvatarAlbumDao extends BaseDao<AvatarAlbumEntity> {

    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile AvatarAlbumDao instance = null;
    protected AvatarAlbumEntityDao dao;


    public static AvatarAlbumDao getInstance() {
        if (instance == null) {
            synchronized (AvatarAlbumDao.class) {
                if (instance == null) {
                    String path = UserConfig.getInstance().getDbPath();
                    instance = new AvatarAlbumDao(path);
                }
            }
        }
        return instance;
    }

    /**
     * Clears the shared reference, so the next getInstance reads the database path from UserConfig
     * again.
     */
    public void clearInstance() {
        instance = null;
    }

    public AvatarAlbumDao(String dbName) {
        super(dbName);
        dao = DaoManager.getInstance().getAvatarAlbumEntityDao();
    }

    public synchronized void saveAvatarAlbum(String userid, String avatar_album) {
        AvatarAlbumEntity appAvatarAlbumEntity = null;
        try {
            QueryBuilder<AvatarAlbumEntity> builder = dao.queryBuilder();
            builder.where(AvatarAlbumEntityDao.Properties.Userid.eq(userid));
            // unique throws DaoException when the user id matches more than one row; other
            // exceptions are swallowed and leave the entity null.
            appAvatarAlbumEntity = builder.build().forCurrentThread().unique();
        } catch (Exception ex) {
            if (ex instanceof DaoException) {
                QueryBuilder<AvatarAlbumEntity> builder = dao.queryBuilder();
                builder.where(AvatarAlbumEntityDao.Properties.Userid.eq(userid));
                List<AvatarAlbumEntity> list = builder.build().list();
                // Example: rows come back as ids 4 then 9, so row 4 is deleted and row 9 is
                // updated below. No sort is applied, so first and last follow the database's
                // return order.
                if (CommonUtils.isNotEmpty(list) && list.size() > 1) {
                    CommonUtils.logError("GreenDao 查询异常数据: AvatarAlbumDBDao findOneByUserId" + list.size()
                            + "条->{" + userid + ",0:" + list.get(0).get_id()+ ",1:" + list.get(1).get_id()
                            + "},error:" + ex.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    appAvatarAlbumEntity = list.get(list.size() - 1);
                }
            }
        }
        // Also reached when the lookup failed for any other reason, so a new row is inserted.
        if (appAvatarAlbumEntity == null) {
            appAvatarAlbumEntity = new AvatarAlbumEntity();
        }
        appAvatarAlbumEntity.setAvatar_album(avatar_album);
        appAvatarAlbumEntity.setUserid(userid);
        saveEntity(appAvatarAlbumEntity);
    }


    public synchronized String getAvatarAlbum(String userid) {
        AvatarAlbumEntity appAvatarAlbumEntity = null;
        try {
            QueryBuilder<AvatarAlbumEntity> builder = dao.queryBuilder();
            builder.where(AvatarAlbumEntityDao.Properties.Userid.eq(userid));
            appAvatarAlbumEntity = builder.unique();
        } catch (Exception ex) {
            if (ex instanceof DaoException) {
                QueryBuilder<AvatarAlbumEntity> builder = dao.queryBuilder();
                builder.where(AvatarAlbumEntityDao.Properties.Userid.eq(userid));
                List<AvatarAlbumEntity> list = builder.build().list();
                if (CommonUtils.isNotEmpty(list) && list.size() > 1) {
                    CommonUtils.logError("GreenDao 查询异常数据: AppCacheDBDao getAvatarAlbumByUserid" + list.size()
                            + "条->{" + userid + "},error:" + ex.getLocalizedMessage());
                    dao.deleteByKey(list.get(0).get_id());
                    appAvatarAlbumEntity = list.get(list.size() - 1);
                }
            }
        }
        // A missing user, or a DaoException with at most one row, yields an empty string.
        return appAvatarAlbumEntity == null ? "" : appAvatarAlbumEntity.getAvatar_album();
    }

    /**
     * Returns 0 for null; otherwise returns the row id from insertOrReplace.
     */
    public synchronized long saveEntity(AvatarAlbumEntity entity) {
        if (entity == null) {
            return 0L;
        }
        return dao.insertOrReplace(entity);
    }
}
