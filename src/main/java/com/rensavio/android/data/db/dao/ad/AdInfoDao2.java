package com.rensavio.android.data.db.dao.ad;

import com.rensavio.android.data.db.dao.AdInfoDao;

/**
 * @desc 广告表 (adinfo) under the name AdInfoDao2; every query is AdInfoDao's.
 */
public class AdInfoDao2 extends AdInfoDao {

    public AdInfoDao2(String dbName) {
        super(dbName);
    }
}
