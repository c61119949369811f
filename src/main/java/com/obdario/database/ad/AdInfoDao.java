/*
 * Maps between AdInfo models and AdInfoEntity rows and passes every operation to an AdInfoDao2
 * table bound to the file "1000000000_users.db". Writes convert through toEntity and reads through
 * toAdInfo. Ads can be found by id or by show_front value, removed by id, all at once or by
 * expiry, and have their failtime incremented. The database and context given to the constructor
 * go only to BaseDao; the shown methods all use the table field.
 */
package com.obdario.database.ad;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import base.app.common.util.CollectionUtils;

import com.rensavio.android.data.db.dao.ad.AdInfoDao2;
import com.rensavio.android.data.db.table.entity.AdInfoEntity;
import com.obdario.ad.entity.AdInfo;
import com.obdario.common.dao.BaseDao;
import com.obdario.control.tools.AppLogs;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告信息表（adinfo表）
 */
public class AdInfoDao extends BaseDao{

	/**
	 * Created per dao instance with a fixed file name, independent of the SQLiteDatabase passed to
	 * the constructor.
	 */
	private AdInfoDao2 table = new AdInfoDao2("1000000000_users.db");

	public AdInfoDao(SQLiteDatabase _db, Context _mContext) {
		super(_db, _mContext);
	}


	/**
	 * Copies every column into an AdInfo and turns the numeric row key into a string. The entity
	 * must not be null.
	 */
	public AdInfo toAdInfo(AdInfoEntity infoEntity) {
		AdInfo adInfo = new AdInfo();
		// The numeric row key becomes its decimal string, so 42 becomes "42"; toEntity parses it
		// back.
		adInfo.set_id(String.valueOf(infoEntity.get_id()));
		adInfo.setId(infoEntity.getId());
		adInfo.setUrl(infoEntity.getUrl());
		adInfo.setType(infoEntity.getType());
		adInfo.setDuration(infoEntity.getDuration());
		adInfo.setFailtime(infoEntity.getFailtime());
		adInfo.setContent(infoEntity.getContent());
		adInfo.setStyle(infoEntity.getStyle());
		adInfo.setSrc(infoEntity.getSrc());
		adInfo.setShow_front(infoEntity.getShow_front());
		adInfo.setHref(infoEntity.getHref());
		adInfo.setEnd_time(infoEntity.getEnd_time());
		adInfo.setStart_time(infoEntity.getStart_time());
		adInfo.setAd_tag(infoEntity.getAd_tag());
		adInfo.setTimestamp(infoEntity.getTimestamp());
		return adInfo;
	}

	public AdInfoEntity toEntity(AdInfo adInfo) {
		if (adInfo == null) {
			return null;
		}
		AdInfoEntity adInfoEntity = new AdInfoEntity();
		// The row key is set only when the string is non-empty. A non-numeric value such as "abc"
		// makes Long.parseLong throw NumberFormatException.
		if (CollectionUtils.isNotEmptyString(adInfo.get_id())) {
			adInfoEntity.set_id(Long.parseLong(adInfo.get_id()));
		}
		adInfoEntity.setId(adInfo.getId());
		adInfoEntity.setUrl(adInfo.getUrl());
		adInfoEntity.setType(adInfo.getType());
		adInfoEntity.setDuration(adInfo.getDuration());
		adInfoEntity.setFailtime(adInfo.getFailtime());
		adInfoEntity.setContent(adInfo.getContent());
		adInfoEntity.setStyle(adInfo.getStyle());
		adInfoEntity.setSrc(adInfo.getSrc());
		adInfoEntity.setShow_front(adInfo.getShow_front());
		adInfoEntity.setHref(adInfo.getHref());
		adInfoEntity.setEnd_time(adInfo.getEnd_time());
		adInfoEntity.setStart_time(adInfo.getStart_time());
		adInfoEntity.setAd_tag(adInfo.getAd_tag());
		adInfoEntity.setTimestamp(adInfo.getTimestamp());
		return adInfoEntity;
	}

	/**
	 * A null ad reaches updateIfExists as null, because toEntity returns null for it.
	 */
	public void saveAdInfo(AdInfo adInfo) {
		table.updateIfExists(toEntity(adInfo)); // the row of the ad id (a fetched ad has no row key)
	}

	public AdInfo findAdInfoById(String adid) {
		AdInfoEntity entity = table.findFirstById(adid);
		return entity == null ? null : toAdInfo(entity); // callers add an ad they don't have yet
	}

	/**
	 * Synchronized on this dao, so concurrent list reads through one instance run one at a time.
	 * When the table yields no entities, the result is an empty list, never null.
	 */
	public synchronized List<AdInfo> findAdInfoList(String type){
		List<AdInfoEntity> infoEntityList = table.findByShowFront(type);
		List<AdInfo> adInfoList = new ArrayList<>();
		if (CollectionUtils.isNotEmpty(infoEntityList)) {
			for (AdInfoEntity infoEntity : infoEntityList) {
				adInfoList.add(toAdInfo(infoEntity));
			}
		}
		return adInfoList;
	}

	public void deleteAdInfoById(String adid) {
		AppLogs.log(5, "Sam_", "delAdinfoById");
		table.deleteById(adid);

	}

	public void insertAdInfo(AdInfo adInfo) {
		// A null ad reaches saveIfAbsent as null, for the same reason as in saveAdInfo.
		table.saveIfAbsent(toEntity(adInfo));
	}

	public void deleteAll() {
		AppLogs.log(5, "Sam_", "delAll()");
		table.clearAll();
	}

	public void clear(){
		table.deleteExpired();
	}

	public void incrementFailtime(String id)
	{
		// sqlEscapeString quotes the id and doubles any inner single quote, so an id of 7 yields
		// where id='7', and a null id yields 'null'. The increment runs inside SQL, so no value is
		// read back into Java first.
		String sql = "update adinfo set failtime=failtime+1 where id=" + DatabaseUtils.sqlEscapeString(String.valueOf(id));
		table.execSql(sql);
	}



}
