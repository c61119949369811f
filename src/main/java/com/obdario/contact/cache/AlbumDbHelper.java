/*
 * Keeps album photos in a local SQLite database as whole JSON objects, with the id, owner and
 * order copied into columns so rows can be found and sorted. Each database access goes through
 * db(), which opens the database once on the application context. Reads parse the JSON back with
 * Gson, and each update reads a photo, changes fields on the object and writes the whole row
 * again. Each public call that touches the database ends in a method synchronized on the class.
 */
package com.obdario.contact.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.obdario.model.entity.UserAlbumInfo;

import java.util.ArrayList;

/**
 * 相册照片的本地缓存（album.db，表 album：照片 id、相册主人的用户 id（m_rensavioName）、顺序和照片的 JSON）
 */
public class AlbumDbHelper {

    private static final String TABLE = "album";

    /**
     * Created on first use and kept for the life of the process.
     */
    private static Helper helper;

    private static class Helper extends SQLiteOpenHelper {
        Helper(Context context) {
            super(context, "album.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS album (id INTEGER PRIMARY KEY, userid TEXT, ord INTEGER, json TEXT)");
            // album_ids is keyed on userid, so replace keeps one row per user.
            db.execSQL("CREATE TABLE IF NOT EXISTS album_ids (userid TEXT PRIMARY KEY, ids TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    private static synchronized SQLiteDatabase db() {
        if (helper == null) {
            helper = new Helper(ApplicationBase.instance);
        }
        // getWritableDatabase opens or creates album.db on first call and runs onCreate when the
        // tables are new.
        return helper.getWritableDatabase();
    }

    private static final Gson gson = new Gson();

    private static <T extends UserAlbumInfo> T read(long id, Class<T> cls) {
        // null when no row has this id; the cursor is closed on every path.
        Cursor c = db().query(TABLE, new String[]{"json"}, "id=?", new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (c.moveToFirst()) {
                return gson.fromJson(c.getString(0), cls);
            }
            return null;
        } finally {
            c.close();
        }
    }

    private static boolean write(UserAlbumInfo info) {
        ContentValues values = new ContentValues();
        values.put("id", info.m_id);
        values.put("userid", info.m_rensavioName); // the album's owner, as LoadUserAlbumTask and the uploads stamp it
        values.put("ord", info.m_ord);
        values.put("json", gson.toJson(info));
        // replace inserts, or overwrites the row with the same id; it gives -1 on failure, which
        // becomes false.
        return db().replace(TABLE, null, values) != -1;
    }

    private static <T extends UserAlbumInfo> ArrayList<T> list(String userid, Class<T> cls) {
        ArrayList<T> list = new ArrayList<>();
        // A null owner is looked up as an empty string; rows come back sorted by the ord column,
        // and any JSON that parses to null is skipped.
        Cursor c = db().query(TABLE, new String[]{"json"}, "userid=?", new String[]{userid == null ? "" : userid}, null, null, "ord ASC");
        try {
            while (c.moveToNext()) {
                T info = gson.fromJson(c.getString(0), cls);
                if (info != null) {
                    list.add(info);
                }
            }
        } finally {
            c.close();
        }
        return list;
    }

    public static synchronized boolean saveAlbumInfo(UserAlbumInfo info) {
        // null saves nothing and gives false.
        return info != null && write(info);
    }

    public static boolean saveAlbumPhoto(UserAlbumInfo info) {
        return saveAlbumInfo(info);
    }

    public static synchronized boolean deleteAlbumPhoto(long id) {
        return db().delete(TABLE, "id=?", new String[]{String.valueOf(id)}) > 0;
    }

    public static synchronized ArrayList<UserAlbumInfo> queryAlbums(String userid) {
        return list(userid, UserAlbumInfo.class);
    }

    public static ArrayList<UserAlbumInfo> loadAlbumList(String userid) {
        return queryAlbums(userid);
    }

    public static ArrayList<UserAlbumInfo> getAlbumList(String userid) {
        return queryAlbums(userid);
    }

    public static synchronized ArrayList<DragUserAlbumInfo> loadAlbumPhotos(String userid) {
        return list(userid, DragUserAlbumInfo.class);
    }

    /**
     * 更新照片的价格和状态；price 为空时不改价格
     */
    public static synchronized boolean updatePhotoStatus(long id, String price, String status) {
        UserAlbumInfo info = read(id, UserAlbumInfo.class);
        if (info == null) {
            return false;
        }
        // A null or empty price keeps the stored one, while status is always overwritten, null
        // included.
        if (price != null && price.length() > 0) {
            info.price = price;
        }
        info.status = status;
        return write(info);
    }

    public static synchronized boolean updatePosition(long id, int ord) {
        UserAlbumInfo info = read(id, UserAlbumInfo.class);
        if (info == null) {
            return false;
        }
        // Changes the order both in the column used for sorting and in the stored JSON.
        info.m_ord = ord;
        return write(info);
    }

    public static synchronized boolean updateShare(long id, String share) {
        UserAlbumInfo info = read(id, UserAlbumInfo.class);
        if (info == null) {
            return false;
        }
        info.share = share;
        return write(info);
    }

    /**
     * 赞了照片：记下新的赞数
     */
    public static synchronized boolean addFollow(long id, long praiseCount, long type) {
        UserAlbumInfo info = read(id, UserAlbumInfo.class);
        if (info == null) {
            return false;
        }
        // praiseCount is stored as given, not counted up here; is_praise becomes "1" here and "0"
        // in removeFollow.
        info.m_praiseCount = praiseCount;
        info.is_praise = "1";
        return write(info);
    }

    public static synchronized boolean removeFollow(long id, long praiseCount, long type) {
        UserAlbumInfo info = read(id, UserAlbumInfo.class);
        if (info == null) {
            return false;
        }
        info.m_praiseCount = praiseCount;
        info.is_praise = "0";
        return write(info);
    }

    public static synchronized boolean saveAlbumIds(String userid, String ids) {
        ContentValues values = new ContentValues();
        values.put("userid", userid);
        values.put("ids", ids);
        return db().replace("album_ids", null, values) != -1;
    }

    public static synchronized void clearAlbum(String userid) {
        // Removes the user's photos and saved ids; null is treated as an empty string.
        db().delete(TABLE, "userid=?", new String[]{userid == null ? "" : userid});
        db().delete("album_ids", "userid=?", new String[]{userid == null ? "" : userid});
    }

    /**
     * 丢掉用户的缓存，下次从服务器重新读取
     */
    public static void refreshUser(String userid) {
        clearAlbum(userid);
    }

    /**
     * 新照片上传后：所有照片顺序后移一位，空出第一位给新照片（随后 updatePosition(id, 0)），保存的服务器顺序作废
     */
    public static synchronized void clearAll() {
        // Shifts every cached photo of every user, e.g. orders 0, 1, 2 become 1, 2, 3; only the
        // ord column changes, and sorting uses that column.
        db().execSQL("UPDATE album SET ord = ord + 1");
        // Saved ids of all users go, not just one user's.
        db().delete("album_ids", null, null);
    }
}
