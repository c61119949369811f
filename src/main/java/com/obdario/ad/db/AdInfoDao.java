package com.obdario.ad.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 广告信息表（adinfo表）的访问入口；读写都由 com.obdario.database.ad.AdInfoDao 完成。
 */
public class AdInfoDao extends com.obdario.database.ad.AdInfoDao {

    public AdInfoDao(SQLiteDatabase _db, Context _mContext) {
        super(_db, _mContext);
    }

    /** Drops the ad with this id from the store. */
    public void removeAd(String adId) {
        deleteAdInfoById(adId);
    }
}
