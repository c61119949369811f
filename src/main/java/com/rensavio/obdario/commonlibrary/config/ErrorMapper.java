/*
 * Turns an error code string into user-facing text. It parses the code, looks up a string resource
 * in a small static table, and falls back to the caller's message when the table has no entry.
 */
package com.rensavio.obdario.commonlibrary.config;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;

import com.rensavio.obdario.commonlibrary.R;

import base.core.util.common.CollectionUtils;

/**
 * 错误码映射
 */

public class ErrorMapper {
    public static final int DEFAULT_ERROR_RES = R.string.common_error_req_error;
    private static SparseIntArray errorCodeMap = new SparseIntArray();
    static {
        errorCodeMap.put(-1, R.string.common_error_req_error);
        errorCodeMap.put(404, R.string.common_error_network_faild);
    }

    /**
     * errorcode: 错误码
     * errorMessage: 错误提示
     */
    public static String getErrorMessage(Context context, String errorcode, String errorMessage, boolean nullToast) {
        // An empty code, like an unparseable one below, is treated as -1, the generic failure.
        if (CollectionUtils.isEmpty(errorcode)) errorcode = "-1";
        int errorno;
        try {
            errorno = Integer.parseInt(errorcode);
        } catch (Exception e) {
            errorno = -1;
        }
        // -1000 marks codes with no entry, which keep the caller's errorMessage; a code of -1 means
        // default text unless nullToast is set.
        int value = errorCodeMap.get(errorno, -1000);
        // Examples: "404" gives the network-failure string. "500" has no entry and returns
        // errorMessage unchanged. "abc" becomes -1, which gives the default text, or the caller's
        // own message when nullToast is set.
        if (errorno == -1) {
            if (!nullToast) errorMessage = context.getResources().getString(DEFAULT_ERROR_RES);
        } else if (-1000 != value) { // 当前错误码有对应的文案, 采用映射的错误提示
            try {
                errorMessage = context.getResources().getString(value);
            } catch(Resources.NotFoundException notFound) { // 资源名称有问题的话
                errorMessage = context.getResources().getString(DEFAULT_ERROR_RES);
                notFound.printStackTrace();  
            }
        }
        return errorMessage;
    }
}
