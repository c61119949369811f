/*
 * Parses a raw payment result into three public fields by splitting at ';' and taking each part's
 * braced value; parts with other keys are skipped and unset fields stay null.
 */
package com.obdario.codec;

/**
 * 支付宝支付结果：原始结果形如 resultStatus={9000};memo={...};result={...}，resultStatus 为 "9000" 时成功
 */
public class PayResult {

    public String resultStatus;

    public String result;

    public String memo;

    public PayResult(String rawResult) {
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // resultStatus is tested before result because it also starts with "result"; if the
            // order were swapped, the status part would land in result.
            if (part.startsWith("resultStatus")) {
                resultStatus = getValue(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = getValue(part, "result");
            } else if (part.startsWith("memo")) {
                memo = getValue(part, "memo");
            }
        }
    }

    private static String getValue(String content, String key) {
        String prefix = key + "={";
        int start = content.indexOf(prefix);
        // The last '}' is used so braces inside a value survive: "memo={a}b}" yields "a}b". A
        // missing prefix or closing brace yields "".
        int end = content.lastIndexOf("}");
        if (start < 0 || end < start + prefix.length()) {
            return "";
        }
        return content.substring(start + prefix.length(), end);
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
