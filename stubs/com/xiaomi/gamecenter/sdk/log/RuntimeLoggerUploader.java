/*
 * Replacement for the Xiaomi SDK's runtime log uploader (an SDK internal that can't be had here).
 * It hands the file's text to the log server, then deletes the file when asked to. The log server
 * can't be had either: a plain stand-in, the map uploaded, keeps what it got by file path.
 */
package com.xiaomi.gamecenter.sdk.log;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RuntimeLoggerUploader implements Runnable
{
	/** Stand-in for the log server: what each upload sent, by file path. */
	public static final Map<String, String> uploaded = new ConcurrentHashMap<String, String>();

	private final String path;
	private final boolean deleteAfter;

	public RuntimeLoggerUploader(String path, boolean deleteAfter)
	{
		this.path = path;
		this.deleteAfter = deleteAfter;
	}

	@Override
	public void run()
	{
		File file = new File(path);
		try
		{
			uploaded.put(path, new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			e.printStackTrace();
			return;
		}
		if (deleteAfter)
		{
			file.delete();
		}
	}
}
