package com.obdario.core.constants;

/**
 * 应用常量
 */
public class AppConstants {

    /** 动态/任务发布失败后最多重试的次数 */
    public static final int MAX_RETRY_COUNT = 3;
}
