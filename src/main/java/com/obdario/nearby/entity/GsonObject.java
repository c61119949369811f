package com.obdario.nearby.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 一个 JSON 对象包装 (a JSON wrapper whose "object" holds a key/value map, e.g. the guard titles by is_angel).
 */
public class GsonObject implements Serializable {

    private static final long serialVersionUID = 1L;
    private Map<String, String> object;

    public Map<String, String> getObject() {
        return object;
    }

    public void setObject(Map<String, String> object) {
        this.object = object;
    }

}
