package com.obdario.nearby.model.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * 搜索用户列表的结果 (one page of the user search): maps holds the raw body under "resultStr".
 */
public class SearchUserListResult implements Serializable {

    private static final long serialVersionUID = 1L;
    public Map<String, String> maps;
}
