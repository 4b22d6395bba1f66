/*
 * Stand-in for the Xiaomi game SDK's pay listener (the SDK can't be had here).
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener
{
	void finishPayProcess(int code);
}
