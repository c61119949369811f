/*
 * Stores DynamicDraftEntity rows through a lazily created singleton whose database path is read
 * from UserConfig on first use. Drafts are written with insertOrReplace or BaseDao.save, read back
 * as a single row, and deleted one entity at a time.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.DynamicDraftEntityDao;
import com.rensavio.android.data.db.table.entity.DynamicDraftEntity;
import com.rensavio.obdario.commonlibrary.config.UserConfig;
import base.android.common.util.CollectionUtils;

import java.util.List;

public class DynamicDraftDao extends BaseDao<DynamicDraftEntity> {
    private DynamicDraftEntityDao dao;
    private static volatile DynamicDraftDao instance;

    public DynamicDraftDao(String dbPath) {
        super(dbPath);
        dao = DaoManager.getInstance().getDynamicDraftEntityDao();
    }

    /**
     * Double-checked locking on the volatile field creates at most one instance until
     * resetInstance clears it, after which the next call builds a new one with the current
     * UserConfig path.
     */
    public static DynamicDraftDao getInstance() {
        if (instance == null) {
            synchronized (DynamicDraftDao.class) {
                if (instance == null) {
                    String dbPath = UserConfig.getInstance().getDbPath();
                    instance = new DynamicDraftDao(dbPath);
                }
            }
        }
        return instance;
    }

    /**
     * Replaces any row with the same key; null returns 0.
     */
    public long insert(DynamicDraftEntity draft) {
        if (draft == null) {
            return 0;
        }
        return dao.insertOrReplace(draft);
    }

    /**
     * Returns the first row of a full-table query with no sort applied, or null when the table is
     * empty.
     */
    public DynamicDraftEntity getLatestDraft() {
        List<DynamicDraftEntity> draftList = dao.queryBuilder().build().list();
        if (CollectionUtils.hasData(draftList)) {
            return draftList.get(0);
        }
        return null;
    }


    public void resetInstance() {
        instance = null;
    }

    /**
     * Removes the given draft row; a null draft is ignored.
     */
    public void deleteDraft(DynamicDraftEntity draft) {
        if (draft == null) {
            return;
        }
        dao.delete(draft);
    }

    /**
     * Saves through BaseDao.save rather than this class's dao, and reports true for any non-null
     * draft.
     */
    public boolean insertDraft(DynamicDraftEntity draftEntity) {
        if (draftEntity == null) {
            return false;
        }
        // 保存草稿
        super.save(draftEntity);
        return true;
    }
}
