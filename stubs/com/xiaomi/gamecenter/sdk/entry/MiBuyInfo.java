/*
 * Stand-in for the Xiaomi game SDK's purchase order (the SDK can't be had here). The fields hold
 * what the caller set, so that a test can read what the SDK was handed.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiBuyInfo
{
	public String cpOrderId;
	public String productCode;
	public int count;

	public void setCpOrderId(String cpOrderId)
	{
		this.cpOrderId = cpOrderId;
	}

	public void setProductCode(String productCode)
	{
		this.productCode = productCode;
	}

	public void setCount(int count)
	{
		this.count = count;
	}
}
