/*
 * Hands out SQLite databases by name, opening each through DatabaseManager once and caching it,
 * with the application context captured when the singleton is first created.
 */
package com.obdario.common.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.rensavio.android.data.db.DatabaseManager;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;

import java.util.HashMap;
import java.util.Map;

public class UserDatabaseManager {

    private static UserDatabaseManager instance = null;
    private Context context = null;
    private Map<String, SQLiteDatabase> databases = new HashMap<>();

    private UserDatabaseManager(Context context) {
        this.context = context;
    }

    /**
     * ApplicationBase.instance must be set before the first call, since the context taken here is
     * kept for the manager's life.
     */
    public static UserDatabaseManager getInstance() {
        if (instance == null) {
            instance = new UserDatabaseManager(ApplicationBase.instance);
        }
        return instance;
    }

    public synchronized SQLiteDatabase getDatabase(String database_name) {
        // Names get the "_users.db" suffix unless they already end with it, so "chat" and
        // "chat_users.db" share one cached database.
        if (!StringUtils.isNullString(database_name) && !database_name.endsWith("_users.db")) {
            database_name += "_users.db";
        }
        if (databases.get(database_name) == null && !StringUtils.isNullString(database_name)) {
            SQLiteDatabase db = DatabaseManager.getInstance().getReadableDb(context, database_name);
            databases.put(database_name, db);
        }
        return databases.get(database_name);
    }
}
