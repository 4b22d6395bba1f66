package com.ixbeto.privacyview;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small flags kept in the app's SharedPreferences. The type of the default value picks how a
 * value is read; anything that is not a Boolean is kept as a String.
 */
public class SPUtil
{
	private static final String FILE_NAME = "ixbeto_sp";

	public static Object get(Context context, String key, Object defaultValue)
	{
		SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
		if (defaultValue instanceof Boolean)
		{
			return sp.getBoolean(key, (Boolean) defaultValue);
		}
		return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
	}

	public static void put(Context context, String key, Object value)
	{
		SharedPreferences.Editor editor = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean)
		{
			editor.putBoolean(key, (Boolean) value);
		}
		else
		{
			editor.putString(key, value == null ? null : value.toString());
		}
		editor.apply();
	}
}
