/*
 * A per-account singleton over BlackUserDao. getInstance replaces the held instance whenever a
 * different owner id is passed, and a null id counts as "". Each instance opens its dao on a
 * database file named from the owner id. listUsers reads through the shared DaoManager, not
 * through this per-owner dao.
 */
package com.obdario.data.user;

import com.rensavio.android.data.db.dao.BlackUserDao;
import com.rensavio.android.data.db.dao.DaoManager;
import com.rensavio.android.data.db.table.entity.BlackUserEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 黑名单（当前账号的数据库）
 */
public class BlackUserDb {

    private static BlackUserDb instance;

    private final String ownerId;

    private final BlackUserDao dao;

    private BlackUserDb(String str) {
        this.ownerId = str;
        this.dao = new BlackUserDao(str + "_users.db");
    }

    public static synchronized BlackUserDb getInstance(String str) {
        String id = str == null ? "" : str;
        if (instance == null || !instance.ownerId.equals(id)) {
            instance = new BlackUserDb(id);
        }
        return instance;
    }

    public boolean containsUser(String str) {
        return dao.isBlackUser(str);
    }

    /**
     * Rejects null or empty ids. An existing row is reused, so its other fields stay and only the
     * datetime changes before it is saved.
     */
    public boolean addUser(String str, String datetime) {
        if (str == null || str.length() == 0) {
            return false;
        }
        BlackUserEntity entity = dao.findByUserid(str);
        if (entity == null) {
            entity = new BlackUserEntity();
            entity.setUserid(str);
        }
        entity.setDatetime(datetime);
        return dao.saveEntity(entity);
    }

    public boolean removeUser(String str) {
        return dao.removeByUserid(str);
    }

    public List<BlackUserEntity> listUsers() {
        List<BlackUserEntity> list = DaoManager.getInstance().getBlackUserEntityDao().loadAll();
        return list == null ? new ArrayList<BlackUserEntity>() : list;
    }
}
