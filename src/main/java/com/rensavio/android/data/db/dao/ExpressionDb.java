/*
 * Keeps expression rows in a greenDAO table reached through a double-checked singleton. Lookups by
 * express id tolerate duplicate rows by deleting the lowest-key copy and returning the highest-key
 * one, and deleteEntities relies on that lookup to find each row it removes. The three delete
 * methods catch their exceptions and still report true, so deleteByIds and deleteEntities return
 * false only for an empty list, and deleteByType never returns false.
 */
package com.rensavio.android.data.db.dao;

import common.android.base.util.CollectionUtils;
import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.ExpressionEntityDao;
import com.rensavio.android.data.db.table.entity.ExpressionEntity;
import com.rensavio.obdario.commonlibrary.config.UserConfig;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

public class ExpressionDb extends BaseDao<ExpressionEntity> {

    private static volatile ExpressionDb instance = null;
    private ExpressionEntityDao dao = null;

    private ExpressionDb(String path) {
        super(path);
        // The dao comes from the shared DaoManager session; path only goes to BaseDao.
        dao = DaoManager.getDaoSession().getExpressionEntityDao();
    }

    public static ExpressionDb getInstance() {
        if (instance == null) {
            synchronized (ExpressionDb.class) {
                if (instance == null) {
                    String path = UserConfig.getInstance().getDbPath();
                    instance = new ExpressionDb(path);
                }
            }
        }
        return instance;
    }

    /**
     * 保存一个对象
     */
    public long save(ExpressionEntity entity) {
        if (entity == null) {
            // A null entity is not written and yields 0L instead of a row key.
            return 0L;
        }

        return dao.insertOrReplace(entity);
    }

    /**
     * 根据资源ID获取资源信息
     */
    public ExpressionEntity findByExpressId(String express_id) {
        if (CollectionUtils.isEmpty(express_id)) {
            // An empty id returns null without running a query.
            return null;
        }

        ExpressionEntity expressionEntity = null;
        try {
            QueryBuilder<ExpressionEntity> build = dao.queryBuilder();
            build.where(ExpressionEntityDao.Properties.ExpressId.eq(express_id));
            // unique() throws DaoException when more than one row matches; any other exception
            // leaves the result null.
            expressionEntity = build.build().unique();
        } catch (Exception localException) {
            //存在重复记录时，删除第一条并取最后一条
            if (localException instanceof DaoException) {
                QueryBuilder<ExpressionEntity> build = dao.queryBuilder();
                build.where(ExpressionEntityDao.Properties.ExpressId.eq(express_id));
                build.orderAsc(ExpressionEntityDao.Properties._id);
                List<ExpressionEntity> list = build.build().list();
                if (CollectionUtils.isNotEmpty(list) && list.size() > 1) {
                    // The log records the creation times of the two lowest-key rows in _id order,
                    // just before the first of them is deleted.
                    StringBuilder sb = new StringBuilder("第二条创建时间:").append(list.get(0).getCreateTime()).append("第一条创建时间:").append(list.get(1).getCreateTime());
                    CollectionUtils.log("数据库", new StringBuilder("ExpressionDBDao findOnByExpressionId 异常数据:").append(list.size()).append("条->{").append(express_id).append("},").append(sb.toString()).append("error:").append(localException.getLocalizedMessage()).toString());
                    // Only one row is removed per call, so with three or more copies later lookups
                    // take this branch again.
                    dao.deleteByKey(list.get(0).get_id());
                    expressionEntity = list.get(list.size() - 1);
                }
            }
        }

        return expressionEntity;
    }

    /**
     * 插入列表
     */
    public void saveAll(List<ExpressionEntity> list) {
        if (CollectionUtils.isEmptyList(list)) {
            return;
        }
        // insertOrReplaceInTx writes the whole list inside one transaction.
        dao.insertOrReplaceInTx(list);
    }

    /**
     * 根据表情类型获取表情列表
     *
     * @param type 表情类型
     */
    public List<ExpressionEntity> findByType(int type) {
        List<ExpressionEntity> listEntity = null;
        try {
            QueryBuilder<ExpressionEntity> build = dao.queryBuilder();
            build.where(ExpressionEntityDao.Properties.ExpressType.eq(type));
            build.orderDesc(ExpressionEntityDao.Properties._id);
            // Returns matching rows highest key first, an empty list when none match, or null if
            // the query throws.
            listEntity = build.list();
        } catch (Exception localException) {
        }
        return listEntity;
    }

    /**
     * 根据id批量删除
     */
    public boolean deleteByIds(List<Long> ids) {
        if (CollectionUtils.isEmptyList(ids)) {
            return false;
        }
        try {
            // When the delete throws, the exception is caught and the method still returns true.
            dao.deleteByKeyInTx(ids);
        } catch (Exception localException) {
        }
        return true;
    }

    /**
     * Although it clears a static field, this is an instance method, so it has to be called on an
     * existing object, e.g. ExpressionDb.getInstance().resetInstance().
     */
    public void resetInstance() {
        instance = null;
    }

    /**
     * 删除指定类型的表情
     *
     * @param type ExpressionEntity的getExpressType()对应的值
     */
    public boolean deleteByType(int type) {
        try {
            QueryBuilder<ExpressionEntity> build = dao.queryBuilder();
            // The result is true whether rows matched, none matched, or the delete threw.
            build.where(ExpressionEntityDao.Properties.ExpressType.eq(type));
            List<ExpressionEntity> list = build.build().list();
            if (CollectionUtils.isNotEmptyList(list)) {
                dao.deleteInTx(list);
            }
        } catch (Exception localException) {
        }
        return true;
    }

    /**
     * 根据ExpressionEntity的表情资源ID(即getExpressId()的值)来删除指定表情实体
     */
    public boolean deleteEntities(List<ExpressionEntity> listEntity) {
        if (CollectionUtils.isEmptyList(listEntity)) {
            return false;
        }
        try {
            List<ExpressionEntity> list = new ArrayList<>();
            for (ExpressionEntity entity : listEntity) {
                // Each entity is matched by its express id, not its key, so the lookup may also
                // prune a duplicate before the match is deleted; an exception ends the loop,
                // leaves the remaining entities in place and still returns true.
                ExpressionEntity obj = findByExpressId(entity.getExpressId());
                if (obj != null) {
                    dao.delete(obj);
                }
            }
        } catch (Exception localException) {
        }
        return true;
    }
}
