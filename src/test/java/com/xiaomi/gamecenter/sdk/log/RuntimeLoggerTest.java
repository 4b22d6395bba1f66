/*
 * Checks the files found under externalCacheDir/runtime. The tests expect one file per category
 * and name folder, named with 32 hex digits plus .log, with the lines ending in newlines. The
 * files change on another thread, so every check polls through Await.
 */
package com.xiaomi.gamecenter.sdk.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixbeto.Await;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class RuntimeLoggerTest
{
	private final d logger = d.a();
	private File root;

	@Before
	public void setUp()
	{
		logger.f = true;
		logger.a(RuntimeEnvironment.getApplication());
		root = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "runtime");
	}

	@Test
	public void startWriteCloseFillsANewFileUnderCategoryAndName() throws Exception
	{
		logger.a("pay", "order", "first");
		logger.b("pay", "order", "second");
		logger.a("pay", "order");

		File log = awaitText("pay/order", "first\nsecond\n");
		assertTrue(log.getName().matches("[0-9a-f]{32}\\.log"));
	}

	@Test
	public void emptyCategoryWritesToEveryOpenWriter() throws Exception
	{
		logger.a("all", "one", "1");
		logger.a("all", "two", "2");
		// Both all/one and all/two were opened before the empty category and name are passed, and
		// each file is expected to gain the line.
		logger.b("", "", "both");
		logger.a("all", "one");
		logger.a("all", "two");

		awaitText("all/one", "1\nboth\n");
		awaitText("all/two", "2\nboth\n");
	}

	@Test
	public void disablingDeletesEveryLogFile() throws Exception
	{
		logger.a("gone", "x", "line");
		logger.a("gone", "x");
		File log = awaitText("gone/x", "line\n");

		// The test expects the already closed file to vanish after false is passed.
		logger.a(false);

		Await.until(() -> !log.exists());
	}

	@Test
	public void enablingUploadsClosedFilesAndLeavesOpenOnes() throws Exception
	{
		logger.a("up", "closed", "done");
		logger.a("up", "closed");
		File closed = awaitText("up/closed", "done\n");
		logger.a("up", "open", "busy");
		File open = awaitText("up/open", "busy\n");

		logger.a(true);

		// The closed file is expected to disappear and to appear in RuntimeLoggerUploader.uploaded
		// under its absolute path with its text, while the open file stays and is absent from that
		// map.
		Await.until(() -> !closed.exists());
		assertEquals("done\n", RuntimeLoggerUploader.uploaded.get(closed.getAbsolutePath()));
		assertTrue(open.exists());
		assertFalse(RuntimeLoggerUploader.uploaded.containsKey(open.getAbsolutePath()));
		logger.a("up", "open");
	}

	/** Waits until the one log file in root/dir holds the text, and returns it. */
	private File awaitText(String dir, String text) throws InterruptedException
	{
		// Polling succeeds only when the folder holds exactly one file with exactly the text, so a
		// partly written file or an extra file keeps it waiting; read gives null on an I/O error,
		// which fails the comparison.
		File folder = new File(root, dir);
		Await.until(() -> {
			File[] files = folder.listFiles();
			return files != null && files.length == 1 && text.equals(read(files[0]));
		});
		return folder.listFiles()[0];
	}

	private static String read(File file)
	{
		try
		{
			return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		}
		catch (IOException e)
		{
			return null;
		}
	}
}
