/*
 * Only values are encoded; keys are appended as given, and the pair order is the map's iteration
 * order.
 */
package com.rallanex.stopsmoking.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 把参数拼成 GET 请求串 k=v&k=v，值按 UTF-8 做 URL 编码，null 值记为空串。
 */
public class MapToStringUtils {

    public static String getStringFromOutput(Map<String, String> map) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // A separator goes before every pair but the first, so {a=1, b=x y} in that order
            // gives a=1&b=x+y, and an empty map gives "".
            if (sb.length() > 0) {
                sb.append("&");
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(entry.getKey()).append("=").append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }
}
