/*
 * Replacement for the Xiaomi SDK's MD5 helper (an SDK internal that can't be had here): the MD5
 * of the bytes as 32 lower-case hex digits.
 */
package com.xiaomi.gamecenter.sdk.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5
{
	public static String a(byte[] data)
	{
		try
		{
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(data))
			{
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new IllegalStateException(e);
		}
	}
}
