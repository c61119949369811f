package com.obdario.task2;

import com.obdario.callback.DataCallback;

/**
 * 直播间用户资料卡：params 为 {userId, roomId}；结果以构造时给的 id 和 "resultStr" 交给监听者，
 * 与 LoadTwoParamTask 相同（errno 不为 0 时为 ""）。
 */
public class GetLBTask extends LoadTwoParamTask {

    public GetLBTask(DataCallback listener, int id) {
        super(listener, id);
    }
}
