/*
 * Decodes a Base64 string to text with the platform default charset, returning null for null input
 * or for a failed decode.
 */
package com.rallanex.stopsmoking.utils;

import android.util.Base64;

public class Base64DecodeUtil {

	public static String getStringFromBASE64(String str){
		byte[] base64Bytes = null;
		String base64Str = null;
		try {
			if(str!=null){
				base64Bytes = Base64.decode(str.getBytes(), Base64.DEFAULT);
				base64Str = new String(base64Bytes);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return base64Str;
	}
}
