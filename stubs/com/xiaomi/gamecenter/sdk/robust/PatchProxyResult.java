/*
 * Replacement for the Xiaomi SDK's hot-patch result (an SDK internal that can't be had here):
 * a tells whether a patch ran in the method's place, b holds what it returned.
 */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxyResult
{
	public boolean a;
	public Object b;
}
