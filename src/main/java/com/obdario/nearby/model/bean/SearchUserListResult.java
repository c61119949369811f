package com.obdario.nearby.model.bean;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;

import java.io.Serializable;
import java.util.Map;

/**
 * 搜索用户列表的结果 (one page of the user search): maps holds the raw body under "resultStr".
 * SearchUserListTask makes it only from an answer's body, so it counts as a success (errno 0) for
 * StrongAsyncTask, which hands only BaseBeans with errno 0 to onSuccess.
 */
public class SearchUserListResult extends BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;
    public Map<String, String> maps;

    public SearchUserListResult() {
        errno = 0;
    }
}
