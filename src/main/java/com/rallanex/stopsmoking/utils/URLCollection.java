/*
 * Holds the server endpoint URLs and some mutable static values shared across the app. Each URL is
 * the base plus a path ending in "?", so callers append query parameters directly.
 */
package com.rallanex.stopsmoking.utils;

public class URLCollection {

    /**
     * The server base; the system property "stopsmoking.server" points it elsewhere (runs and tests
     * set it to the stand-in on this machine).
     */
    private static final String ip = System.getProperty("stopsmoking.server", "https://www.server.example/xyjy/");
    /**
     * All URLs are concatenated once at class load, so setting the property after this class is
     * first used changes none of them.
     */
    public static final String URL_LOGIN = ip + "rest/guest/logIn.json?";

    public static final String URL_REGISTER= ip + "rest/guest/signUp.json?";

    public static final String URL_FRIENDLIST = ip + "rest/friends/getFriends.json?";

    public static final String URL_GETUSERINFO= ip + "rest/userinfo/getUserInfo.json?";

    public static final String URL_CHATMESSAGE = ip + "rest/friends/getfriendmessage.json?";

    public static final String URL_SENDMESSAGE = ip + "rest/friends/sendMessage.json?";

    public static final String URL_OPENPUSH = ip + "rest/guest/openApp.json?";

    public static final String URL_LOGOUTPUSH = ip + "rest/guest/logout.json?";

    /**
     * Unlike the others, this path sits under admin/ and has no .json suffix.
     */
    public static final String URL_GETPUSHINFO = ip + "admin/getKPInfoByDate?";

    public static Boolean isLoginChange = false;

    //fragment点击状态
    public static Boolean isHomeClicked = false;
    public static Boolean isShopClicked = false;
    public static Boolean isFriendClicked = false;
    public static Boolean isPersonClicked = false;

    /**
     * These start as empty strings rather than null, so reads before any assignment get "".
     */
    public static String barcode = "";
    public static String payWay = "";
    /**
     * Starts at 1, like index below.
     */
    public static int current_fragment = 1;

    public static int index = 1;
    public static String channel_id = "";
}
