/*
 * Replacement for the Xiaomi SDK's hot-patch hook (an SDK internal that can't be had here): a patch
 * that may stand in for numbered methods. Only what PatchProxy asks of it.
 */
package com.xiaomi.gamecenter.sdk.robust;

public interface ChangeQuickRedirect
{
	/** Whether this patch replaces the method with the given number. */
	boolean replaces(int methodNumber);

	/** Runs the patch in that method's place and returns its result. */
	Object run(int methodNumber, Object target, Object[] args);
}
