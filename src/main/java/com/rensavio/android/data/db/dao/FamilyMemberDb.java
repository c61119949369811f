/*
 * Holds family member rows looked up by user id, each carrying a room id and a timestamp, through
 * a greenDAO dao from the shared session. Instances are built directly with a path rather than
 * through a singleton, so the synchronized methods lock only on their own instance.
 * updateTimestampRoom reads a row through findByUserId, which may prune a duplicate, and then
 * updates that row in place.
 */
package com.rensavio.android.data.db.dao;

import common.android.base.util.CollectionUtils;
import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.FamilyMemberEntityDao;
import com.rensavio.android.data.db.table.entity.FamilyMemberEntity;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class FamilyMemberDb extends BaseDao<FamilyMemberEntity> {

    private FamilyMemberEntityDao dao = null;

    public FamilyMemberDb(String path) {
        super(path);
        dao = DaoManager.getDaoSession().getFamilyMemberEntityDao();
    }

    public synchronized boolean save(FamilyMemberEntity familyMemberEntity) {
        long result = dao.insertOrReplace(familyMemberEntity);
        // Success means insertOrReplace returned a row key above zero.
        return result > 0;
    }

    /**
     * 查询一行记录
     */
    public FamilyMemberEntity findByUserId(String user_id) {
        FamilyMemberEntity photoEntity = null;
        if (CollectionUtils.isEmpty(user_id)) {
            return photoEntity;
        }
        try {
            QueryBuilder<FamilyMemberEntity> builder = dao.queryBuilder();
            builder.where(FamilyMemberEntityDao.Properties.Userid.eq(user_id));
            // unique() throws DaoException when the user id matches more than one row, which leads
            // into the duplicate branch.
            photoEntity = builder.build().unique();
        } catch (Exception localException) {
            //存在重复记录时，删除第一条并取最后一条
            if ((localException instanceof DaoException)) {
                QueryBuilder<FamilyMemberEntity> builder = this.dao.queryBuilder();
                builder.where(FamilyMemberEntityDao.Properties.Userid.eq(user_id));
                builder.orderAsc(FamilyMemberEntityDao.Properties._id);
                List<FamilyMemberEntity> list = builder.build().list();
                if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {
                    CollectionUtils.log("DBDAO", new StringBuilder("GreenDao 查询异常数据: FamilyMemberDBDao findOneByFileUrl").append(list.size()).append("条->{").append(user_id).append("},error:").append(localException.getLocalizedMessage()).toString());
                    // Sorted by ascending _id, the lowest-key row is deleted and the highest-key
                    // row is returned; any rows between them stay.
                    this.dao.deleteByKey(list.get(0).get_id());
                    photoEntity = list.get(list.size() - 1);
                }
            }
        }
        return photoEntity;
    }

    //按条件查询
    public synchronized List<FamilyMemberEntity> findRecentByRoomId(String user_id) {
        QueryBuilder<FamilyMemberEntity> builder = this.dao.queryBuilder();
        // Despite its name, the argument is matched against Roomid after passing through
        // CollectionUtils.nullToEmpty.
        builder.where(FamilyMemberEntityDao.Properties.Roomid.eq(CollectionUtils.nullToEmpty(user_id)));
        builder.orderDesc(FamilyMemberEntityDao.Properties.Timestamp);
        // At most 10 rows come back, newest Timestamp first.
        builder.limit(10);
        List<FamilyMemberEntity> list = builder.list();
        return list;
    }

    public synchronized FamilyMemberEntity getByUserId(String user_id) {
        // Adds the instance lock around findByUserId, which is not synchronized itself.
        return findByUserId(user_id);
    }

    public synchronized boolean updateTimestampRoom(String user_id, long timestamp, String room_id) {
        FamilyMemberEntity entity = findByUserId(user_id);
        if (entity != null) {
            entity.setTimestamp((int) timestamp);
            entity.setRoomid(CollectionUtils.nullToEmpty(room_id));
            // update works on a row that already has a key, which is why a missing user returns
            // false instead of inserting.
            dao.update(entity);
            return true;
        } else {
            return false;
        }
    }
}
