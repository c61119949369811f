/*
 * Binds ChatUserExtCacheEntityDao from DaoManager at construction into a protected field for
 * subclasses, and defines no queries of its own.
 */
package com.rensavio.android.data.db.dao;

import com.rensavio.android.data.db.BaseDao;
import com.rensavio.android.data.db.greendao.ChatUserExtCacheEntityDao;
import com.rensavio.android.data.db.table.entity.ChatUserExtCacheEntity;

public class ChatUserExtCacheDao extends BaseDao<ChatUserExtCacheEntity> {

    protected ChatUserExtCacheEntityDao dao;

    public ChatUserExtCacheDao(String dbPath) {
        super(dbPath);
        dao = DaoManager.getInstance().getChatUserExtCacheEntityDao();
    }
}
