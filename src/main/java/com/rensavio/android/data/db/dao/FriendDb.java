/*
 * Stores friend rows looked up by user id, each holding a follow value, from and to dates and two
 * blog strings, through a greenDAO dao from the shared session. Most methods first resolve the row
 * with findByUserId, which deletes the lowest-key copy when duplicates exist, then either edit
 * that row or build a new entity and write it with save's insertOrReplace. Every public method is
 * synchronized on the instance, and because the lock is reentrant, the nested findByUserId, save
 * and update calls run under the same lock.
 */
package com.rensavio.android.data.db.dao;

import android.text.TextUtils;

import common.android.base.util.CollectionUtils;
import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.FriendEntityDao;
import com.rensavio.android.data.db.table.entity.FriendEntity;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class FriendDb extends BaseDao<FriendEntity> {

    private FriendEntityDao dao = null;

    public FriendDb(String path) {
        super(path);
        dao = DaoManager.getDaoSession().getFriendEntityDao();
    }


    public synchronized boolean saveFollow(String user_id, String follow, String fromdate) {
        // An empty id returns false without touching the table.
        if (CollectionUtils.isEmpty(user_id)) {
            return false;
        }

        FriendEntity friendEntity = findByUserId(user_id);
        if (friendEntity != null) {
            friendEntity.setUserid(user_id);
            friendEntity.setFollow(follow);
            friendEntity.setFromdate(fromdate);
        } else {
            // A follow value of "0" never creates a row; it can only change a row that already
            // exists.
            if ("0".equals(follow)) {
                return false;
            }

            friendEntity = new FriendEntity();
            friendEntity.setUserid(user_id);
            friendEntity.setFollow(follow);
            friendEntity.setFromdate(fromdate);
        }

        // save returns the row key, and success means that key is above zero.
        return save(friendEntity) > 0;
    }

    public synchronized boolean saveBlogList(String userId, String blogList) {

        if (CollectionUtils.isEmpty(userId)) {
            return false;
        }

        FriendEntity friendEntity;
        friendEntity = findByUserId(userId);
        if (friendEntity == null) {
            friendEntity = new FriendEntity();
            // Only a new entity gets the user id set here; an existing row keeps its other fields
            // and only blog_list changes.
            friendEntity.setUserid(userId);
        }


        friendEntity.setBlog_list(blogList);
        return save(friendEntity) > 0;
    }

    /**
     * Reuses the user's row when there is one, so a user never gets a second row.
     */
    public synchronized boolean insertFollow(String user_id, String follow, String fromdate) {
        FriendEntity friendEntity = findByUserId(user_id);
        if (friendEntity == null) friendEntity = new FriendEntity();
        friendEntity.setUserid(user_id);
        friendEntity.setFollow(follow);
        friendEntity.setFromdate(fromdate);
        return save(friendEntity) > 0;
    }

    public synchronized boolean updateFollowTo(String user_id, String follow, String todate) {
        FriendEntity friendEntity = findByUserId(user_id);
        if (friendEntity == null) {
            // No row is created here, so an unknown user gives false.
            return false;
        }

        friendEntity.setFollow(follow);
        friendEntity.setTodate(todate);
        // This calls the class's own update, which always returns true, so the result is true
        // whenever a row was found.
        update(friendEntity);
        return true;
    }

    public synchronized boolean exists(String user_id) {
        FriendEntity friendEntity = findByUserId(user_id);
        return friendEntity != null;
    }

    public synchronized int getFollowCount(String user_id) {

        FriendEntity friendEntity = findByUserId(user_id);
        int count = 0;
        if (friendEntity != null) {
            String follow = friendEntity.getFollow();
            // A null or empty follow counts as 0, "3" gives 3, and a non-numeric value throws
            // NumberFormatException to the caller.
            count = Integer.parseInt(TextUtils.isEmpty(follow) ? "0" : follow);
        }
        return count;
    }

    public synchronized String getBlogGeneral(String user_id) {

        FriendEntity friendEntity = findByUserId(user_id);
        // "" is returned both for a missing row and for an empty stored value, so callers cannot
        // tell the two apart.
        if (friendEntity != null && !TextUtils.isEmpty(friendEntity.getBlog_general())) {
            return friendEntity.getBlog_general();
        } else {
            return "";
        }

    }

    public synchronized String getBlogList(String user_id) {

        FriendEntity friendEntity = findByUserId(user_id);
        if (friendEntity != null && !TextUtils.isEmpty(friendEntity.getBlog_list())) {
            return friendEntity.getBlog_list();
        } else {
            return "";
        }

    }

    /**
     * 查找单个Model
     *
     * @param user_id 用户id
     * @return 单个记录，可能为空
     */
    public synchronized FriendEntity findByUserId(String user_id) {
        if (CollectionUtils.isEmpty(user_id)) {
            return null;
        }
        FriendEntity photoEntity = null;
        try {
            QueryBuilder<FriendEntity> builder = dao.queryBuilder();
            builder.where(FriendEntityDao.Properties.Userid.eq(user_id));
            // The QueryBuilder's unique() throws DaoException on more than one match; any other
            // exception returns null at once.
            photoEntity = builder.unique();
        } catch (Exception localException) {
            if (!(localException instanceof DaoException)) {
                return photoEntity;
            }
            //存在重复记录时，删除第一条并取最后一条
            QueryBuilder<FriendEntity> builder = this.dao.queryBuilder();
            builder.where(FriendEntityDao.Properties.Userid.eq(user_id));
            builder.orderAsc(FriendEntityDao.Properties._id);
            List<FriendEntity> list = builder.build().list();
            if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {
                // The log shows the keys of the two lowest-key rows, and the first of them is
                // deleted next.
                CollectionUtils.log("DBDAO", "FriendDBDao findOneByUserId 异常数据:" + list.size() + "条->{" + user_id + "，0:" + list.get(0).get_id() + ",1:" + list.get(1).get_id() + "},error:" + localException.getLocalizedMessage());
                this.dao.deleteByKey(list.get(0).get_id());
                // The highest-key row is returned; rows between the lowest and highest keys
                // remain.
                photoEntity = list.get(list.size() - 1);
            }
        }
        return photoEntity;
    }

    public synchronized boolean insertFollowRange(String user_id, String follow, String todate, String fromdate) {
        // Unlike insertFollow and insertFollowFrom, this never looks up an existing row; it writes
        // a fresh entity and sets todate as well as fromdate.
        FriendEntity friendEntity = new FriendEntity();
        friendEntity.setUserid(user_id);
        friendEntity.setFollow(follow);
        friendEntity.setFromdate(fromdate);
        friendEntity.setTodate(todate);
        return save(friendEntity) > 0;
    }

    public synchronized long save(FriendEntity entity) {
        if (entity == null) {
            // A null entity yields 0L, which the boolean callers read as failure.
            return 0L;
        }

        return dao.insertOrReplace(entity);
    }

    public synchronized boolean insertFollowFrom(String user_id, String follow, String fromdate) {
        FriendEntity friendEntity = findByUserId(user_id);
        // Same steps as insertFollow: reuse the found row if any, then overwrite userid, follow
        // and fromdate.
        if (friendEntity == null) friendEntity = new FriendEntity();
        friendEntity.setUserid(user_id);
        friendEntity.setFollow(follow);
        friendEntity.setFromdate(fromdate);
        return save(friendEntity) > 0;
    }

    public synchronized boolean saveBlogGeneral(String userId, String blog_general) {

        // There is no empty-id guard: an empty userId finds nothing, so a new entity with that
        // empty id is saved; a null blog_general passes through nullToEmpty.
        FriendEntity entity = findByUserId(userId);
        if (entity == null) {
            entity = new FriendEntity();
            entity.setUserid(userId);
        }
        entity.setBlog_general(CollectionUtils.nullToEmpty(blog_general));
        return save(entity) > 0;
    }

    public synchronized boolean update(FriendEntity friendEntity) {
        // Always returns true; dao.update works on an entity that already carries a key.
        dao.update(friendEntity);
        return true;
    }

}
