/*
 * Replacement for the Xiaomi SDK's runtime log writer (an SDK internal that can't be had here).
 * run writes the first line, then each line handed to a(String), to the file until b() closes it.
 */
package com.xiaomi.gamecenter.sdk.log;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class RuntimeLogWriter implements Runnable
{
	/** Queued by b(); compared by identity, so no written line can match it. */
	private static final String CLOSE = new String("close");

	private final String path;
	private final String firstLine;
	private final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();

	public RuntimeLogWriter(String path, String firstLine)
	{
		this.path = path;
		this.firstLine = firstLine;
	}

	@Override
	public void run()
	{
		try (Writer out = new OutputStreamWriter(new FileOutputStream(path, true), StandardCharsets.UTF_8))
		{
			for (String line = firstLine; line != CLOSE; line = lines.take())
			{
				out.write(line + "\n");
				out.flush();
			}
		}
		catch (IOException | InterruptedException e)
		{
			e.printStackTrace();
		}
	}

	public void a(String line)
	{
		lines.add(String.valueOf(line));
	}

	public void b()
	{
		lines.add(CLOSE);
	}

	public String a()
	{
		return path;
	}
}
