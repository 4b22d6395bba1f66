package com.ixbeto.base;

/**
 * Result callback that the Unity game hands in (an AndroidJavaProxy of this interface).
 */
public interface IUnityCallback
{
	void callback(String result);
}
