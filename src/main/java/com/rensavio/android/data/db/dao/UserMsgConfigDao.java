/*
 * Stores a lock flag and an unlock count for each user in a greenDAO table and reads them back as
 * an entity or a string map. saveConfig writes a freshly built entity on each call.
 * findOneByUserId fetches the row for a user; when duplicates exist it deletes the one with the
 * lowest _id and returns the highest. getConfigMap builds on that lookup, and the three methods
 * share the DAO from DaoManager and lock on the instance.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.UserMsgConfigEntityDao;
import com.rensavio.android.data.db.table.entity.UserMsgConfigEntity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.DaoException;

import app.base.core.util.CollectionUtils;

/**
 * 用户消息配置（是否锁定、解锁次数）的数据库访问
 */
public class UserMsgConfigDao extends BaseDao<UserMsgConfigEntity> {
	private UserMsgConfigEntityDao dao = DaoManager.getInstance().getUserMsgConfigDao();

	public UserMsgConfigDao(String database) {
		super(database);
	}

	public synchronized boolean saveConfig(String userId, String islock, String unlockNum) {
		UserMsgConfigEntity entity = new UserMsgConfigEntity();
		entity.setUserid(userId);
		entity.setIslock(islock);
		entity.setUnlockNum(unlockNum);
		// This method sets no _id, so whether insertOrReplace replaces an older row for the user
		// depends on the table's constraints. Extra rows are trimmed later by findOneByUserId.
		return dao.insertOrReplace(entity) > 0;
	}

	public synchronized UserMsgConfigEntity findOneByUserId(String userId) {
		if (CollectionUtils.isEmpty(userId)) {
			return null;
		}
		UserMsgConfigEntity res = null;
		try {
			org.greenrobot.greendao.query.QueryBuilder<UserMsgConfigEntity> qb = dao.queryBuilder();
			//查询条件
			qb.where(UserMsgConfigEntityDao.Properties.Userid.eq(userId));
			res = qb.build().unique();
		} catch (Exception e) {
			// 查询到多条重复记录时，删除第一条并返回最后一条
			if (e instanceof DaoException) {
				org.greenrobot.greendao.query.QueryBuilder<UserMsgConfigEntity> qb = dao.queryBuilder();
				//查询条件
				qb.where(UserMsgConfigEntityDao.Properties.Userid.eq(userId));
				//排序
				qb.orderAsc(UserMsgConfigEntityDao.Properties._id);
				List<UserMsgConfigEntity> list = qb.build().list();
				if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {
					CollectionUtils.logWithTag("DBDAO", "GreenDao 查询异常数据: UserConfigDBDao findOneByUserId" + list.size() + "条->{" + userId + "},error:" + e.getLocalizedMessage());
					dao.deleteByKey(list.get(0).get_id());
					res = list.get(list.size() - 1);
				}
			}
		}
		return res;
	}

	public synchronized Map<String, String> getConfigMap(String userId) {
		Map<String, String> map = new HashMap<>();
		// A missing or empty user id gives an empty map. Otherwise all three keys are present,
		// with null values where the columns are empty.
		UserMsgConfigEntity entity = findOneByUserId(userId);
		if (entity != null) {
			map.put("userid", entity.getUserid());
			map.put("islock", entity.getIslock());
			map.put("unlockNum", entity.getUnlockNum());
		}
		return map;
	}
}
