/*
 * Stores per-recipient chat behaviour through a library UserBehaviorDao opened at UserConfig's
 * database path, and converts between its entities and UserBehavior models. Reads map each entity
 * through toUserBehavior, and saveBehavior copies fields back the other way; both directions carry
 * only the draft, the input way and the target user id.
 */
package com.obdario.data.user;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import base.app.common.util.CommonUtils;

import com.rensavio.android.data.db.table.entity.UserBehaviorEntity;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import com.obdario.common.dao.BaseDao;
import com.obdario.user.model.UserBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库DAO
 * 
 */
public class UserBehaviorDao extends BaseDao {

  /**
   * Opened from UserConfig's path when this object is built, not from the db passed to the
   * constructor.
   */
  private com.rensavio.android.data.db.dao.UserBehaviorDao behaviorDao = new  com.rensavio.android.data.db.dao.UserBehaviorDao(UserConfig.getInstance().getDbPath());

  /**
   * 实例化一个 <code>BaseDao</code>对象实例。
   *
   * @param db      数据库操作类
   * @param context 上下文对象
   */
  public UserBehaviorDao(SQLiteDatabase db, Context context) {
    super(db, context);
  }

  public UserBehavior toUserBehavior(UserBehaviorEntity userBehaviorEntity){
    // A null entity maps to null, so getBehavior returns null whenever findOneByToUserId returns
    // null.
    if(userBehaviorEntity==null){
      return null;
    }
    UserBehavior userBehavior = new UserBehavior();
    userBehavior.setDraft(userBehaviorEntity.getDraft());
    userBehavior.setInputWay(userBehaviorEntity.getInputWay());
    userBehavior.setToUserId(userBehaviorEntity.getToUserId());
    return userBehavior;
  }


  public List<UserBehavior> getAllBehaviors() {
    List<UserBehavior> userBehaviors = new ArrayList<>();
    List<UserBehaviorEntity> userBehaviorEntities = behaviorDao.findAll();
    List<UserBehavior> userBehaviors1 = new ArrayList<>();
    // When CommonUtils.isNotEmpty rejects the entity list, the result is an empty list; it is
    // never null.
    if(CommonUtils.isNotEmpty(userBehaviorEntities)){
      for (UserBehaviorEntity entity : userBehaviorEntities) {
        userBehaviors1.add(toUserBehavior(entity));
      }
    }
    return userBehaviors1;

  }


  public UserBehavior getBehavior(String toUserId) {
    return toUserBehavior(behaviorDao.findOneByToUserId(toUserId));

  }


  public void saveBehavior(UserBehavior behavior) {
    UserBehaviorEntity entity;
    // A null behavior reaches saveOrUpdate as null, and the library dao decides what that does.
    if (behavior == null) {
      entity = null;
    } else {
      entity = new UserBehaviorEntity();
      entity.setDraft(behavior.getDraft());
      entity.setInputWay(behavior.getInputWay());
      entity.setToUserId(behavior.getToUserId());
    }
    behaviorDao.saveOrUpdate(entity);
  }


  public void deleteBehavior(String toUserId) {
      behaviorDao.deleteByToUserId(toUserId);

  }


  public void clearBehaviors() {
    behaviorDao.deleteAll();
  }

  /**
   * The behaviour rows live in the shared per-user session (whose close is empty), so closing
   * this dao releases nothing and later daos keep working.
   */
  public void close() {
  }

}
