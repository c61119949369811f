/*
 * Keeps an animation index per conversation in ChatUserExtCacheEntity rows through the inherited
 * dao. saveAnimationIndex upserts one row per FromId value, and getAnimationIndex reads it back by
 * the same FromId. getAnimationIndex returns -1 when nothing is stored. Both methods log and
 * swallow database exceptions.
 */
package com.obdario.cache;

import app.text.CommonUtils;
import app.util.CollectionUtils;

import com.rensavio.android.data.db.dao.ChatUserExtCacheDao;
import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;
import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;

import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

/**
 * Description：消息一对一动画缓存
 */
public class MsgAnimationCache extends ChatUserExtCacheDao {

    public MsgAnimationCache(String logTag) {
        super(logTag);
    }

    /**
     * 插入消息一对一动画信息 当没有数据的时候是插入，当有数据的时候是更新表
     */
    public boolean saveAnimationIndex(String userId,String fromId, int animationIndex) {
        try {
            ChatUserExtCacheEntity animation = new ChatUserExtCacheEntity();
            animation.setAnimationIndex(animationIndex);
            // The userId argument is stored as fromId and the fromId argument as userId. The
            // lookup below and getAnimationIndex both match on the stored fromId, which is the
            // userId argument.
            animation.setFromId(userId);
            animation.setUserId(fromId);

            List<ChatUserExtCacheEntity> animations = dao.queryBuilder().where(ChatUserExtCacheEntityDao.Properties.FromId.eq((Object) userId), new WhereCondition[0]).list();

            ChatUserExtCacheEntity animationTmp = CollectionUtils.isNotEmpty(animations) ? animations.get(0) : null;
            // Reusing the existing row's id makes insertOrReplace overwrite that row instead of
            // adding a second one for the same FromId.
            if (animationTmp != null){
                animation.setId(animationTmp.getId());
            }

            // insertOrReplace returns the row id, so any nonzero value counts as saved.
            return dao.insertOrReplace(animation) != 0;
        } catch (Exception e) {
            CollectionUtils.logError(CommonUtils.newBuilderOne("insertMsgAnimationIndex 异常").append(e.getMessage()).toString());
        }
        return false;
    }

    /**
     * 获取一对一动画index
     */
    public int getAnimationIndex(String fromToId){
        try {

            QueryBuilder<ChatUserExtCacheEntity> queryBuilder = dao.queryBuilder();
            queryBuilder.where(ChatUserExtCacheEntityDao.Properties.FromId.eq((Object) fromToId), new WhereCondition[0]);
            List<ChatUserExtCacheEntity> extCache = queryBuilder.list();

            ChatUserExtCacheEntity animation = CollectionUtils.isNotEmpty(extCache) ? extCache.get(0) : null;
            if (animation != null) {
                return animation.getAnimationIndex();
            }
        } catch (Exception e) {
            CollectionUtils.logError(CommonUtils.newBuilderOne("getMsgAnimationIndex 异常").append(e.getMessage()).toString());
        }
        // -1 means no stored index or a failed query, so callers must tell it apart from real
        // index values.
        return -1;
    }

}
