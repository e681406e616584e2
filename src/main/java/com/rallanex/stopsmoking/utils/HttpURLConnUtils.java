/*
 * Shared by the login screen and the tests. It waits at most 5 seconds to connect and 5 seconds
 * for each read, and disconnects in every outcome, including exceptions.
 */
package com.rallanex.stopsmoking.utils;

import org.json.JSONArray;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET 请求：200 时把回复解析为 JSONArray，其它状态码返回 null；连不上时抛出异常。
 */
public class HttpURLConnUtils {

    public static JSONArray newInstance(String url) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setRequestMethod("GET");
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);
        try {
            // getResponseCode sends the request and blocks until the status line arrives or the
            // timeout throws.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            // readLine drops line breaks, which valid JSON never needs outside its tokens.
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            // A body that is not a JSON array, for example a single object, throws JSONException
            // to the caller.
            return new JSONArray(response.toString());
        } finally {
            conn.disconnect();
        }
    }
}
