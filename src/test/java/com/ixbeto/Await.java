package com.ixbeto;

import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

/** Waits, at most five seconds, for work that the code under test hands to another thread. */
public final class Await
{
	public static void until(BooleanSupplier condition) throws InterruptedException
	{
		long deadline = System.currentTimeMillis() + 5000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline)
		{
			Thread.sleep(20);
		}
		assertTrue("timed out waiting", condition.getAsBoolean());
	}
}
