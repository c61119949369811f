package com.rensavio.android.data.db;

import java.io.Serializable;

/**
 * Base of the greenDAO entities in table.entity.
 */
public class DBEntity implements Serializable {
}
