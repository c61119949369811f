package com.obdario.task2;

import com.obdario.callback.DataCallback;

/**
 * 获取金币余额（params[0] 为 "goldcoin"）；结果以固定的回调 id 12 和 "resultStr" 交给监听者，
 * 与 GetDataTask 相同。
 */
public class GetZTask extends GetDataTask {

    public GetZTask(DataCallback listener) {
        super(listener);
    }
}
