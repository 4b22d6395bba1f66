/*
 * Stand-in for the MSA OAID SDK's ID supplier (the device's ID service can't be had here).
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier
{
	String getOAID();
}
