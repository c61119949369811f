// Stand-in for the Alipay SDK (the served 15.8.x lacks the one-argument pay(String)): only the members
// this app calls. A payment stand-in: every payment answers unpaid ("6001", cancelled by the user) unless
// a test has set another answer with setResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String UNPAID_STATUS = "6001";
    private static volatile String testResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus the next payments answer with; null restores "unpaid". */
    public static void setResultForTest(String resultStatus) {
        testResultStatus = resultStatus;
    }

    private static String status() {
        String s = testResultStatus;
        return s != null ? s : UNPAID_STATUS;
    }

    /** The result string "resultStatus={..};memo={..};result={..}". */
    public synchronized String pay(String orderInfo) {
        String s = status();
        return "resultStatus={" + s + "};memo={" + memo(s) + "};result={}";
    }

    public synchronized String pay(String orderInfo, boolean isShowPayLoading) {
        return pay(orderInfo);
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String s = status();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", s);
        result.put("memo", memo(s));
        result.put("result", "");
        return result;
    }

    private static String memo(String status) {
        return "9000".equals(status) ? "" : "payment not made";
    }
}
