package com.rensavio.android.data.db;

/**
 * 标记接口
 */
public interface DaoMarker {

}
