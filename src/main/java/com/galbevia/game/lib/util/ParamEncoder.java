/*
 * Encodes request parameters as a JSON object, then as UTF-8 Base64 without line breaks, and
 * decodes Base64 replies back to text.
 */
package com.galbevia.game.lib.util;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 请求参数编码：参数转成json后Base64，服务端的回答反过来解码
 */
public class ParamEncoder {

	public static String encode(HashMap<String, Object> params) {
		String json = new JSONObject(params).toString();
		return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
	}

	/**
	 * @return 解码后的文本，不是Base64时返回null
	 */
	public static String decrypt(Context context, String text) {
		try {
			// Decoding with DEFAULT also accepts line breaks in the reply. Input that is not valid
			// Base64 gives null instead of an exception.
			return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
