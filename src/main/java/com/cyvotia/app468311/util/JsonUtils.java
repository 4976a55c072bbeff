package com.cyvotia.app468311.util;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonUtils
{
	/**
	 * Reads JSON text from given input stream.
	 * 
	 * @param in Stream containing the json encoded text.
	 * @return JSONObject contructed from the read json encoded text.
	 * @throws IOException 
	 * @throws JSONException 
	 */
	public static final JSONObject readJson(InputStream in) throws IOException, JSONException
	{
		// A null stream reads as an empty string, which JSONObject rejects with JSONException.
		String str = StreamUtils.readTextInCharset(in, "UTF-8");
		
		return new JSONObject(str);
	}

	/**
	 * Gets string from JSONObject.
	 * 
	 * @param jo The JSONObject to read
	 * @param key The key to read.
	 * @return The value of the given field in the object, an empty String if the json object doesn't have it or is null in json. 
	 * @throws JSONException
	 */
	public static String optString(JSONObject jo, String key) throws JSONException
	{
		// A missing key and a JSON null both give an empty string, so callers never see null from
		// this method.
		if (!jo.has(key) || jo.isNull(key))
		{
			return "";
		}
		
		return jo.getString(key);
	}
}
