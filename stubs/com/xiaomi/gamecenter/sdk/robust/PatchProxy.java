/*
 * Replacement for the Xiaomi SDK's hot-patch dispatcher (an SDK internal that can't be had here).
 * With no patch installed (redirect null) the result's a is false and the caller runs its own body;
 * otherwise the redirect decides and, when it replaces the method, runs it.
 */
package com.xiaomi.gamecenter.sdk.robust;

public class PatchProxy
{
	public static PatchProxyResult a(Object[] args, Object target, ChangeQuickRedirect redirect, boolean isStatic,
			int methodNumber, Class[] paramTypes, Class returnType)
	{
		PatchProxyResult result = new PatchProxyResult();
		if (redirect != null && redirect.replaces(methodNumber))
		{
			result.a = true;
			result.b = redirect.run(methodNumber, isStatic ? null : target, args);
		}
		return result;
	}
}
