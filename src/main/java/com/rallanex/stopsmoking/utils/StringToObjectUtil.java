/*
 * Turns a JSON string into an instance of the given class using a default Gson, which is built
 * anew on each call.
 */
package com.rallanex.stopsmoking.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class StringToObjectUtil {
    public static <T> T  objectFromString(String s, Class<T> object) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        return gson.fromJson(s, object);
    }
}
