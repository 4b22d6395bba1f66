/*
 * Stand-in for the Xiaomi game SDK's delivery report (the SDK can't be had here). The fields hold
 * what the caller set, so that a test can read what the SDK was handed.
 */
package com.xiaomi.gamecenter.sdk.entry;

public class MiReportOrder
{
	public String cpOrderId;
	public boolean delivery;
	public String errMsg;

	public void setCpOrderId(String cpOrderId)
	{
		this.cpOrderId = cpOrderId;
	}

	public void setDelivery(boolean delivery)
	{
		this.delivery = delivery;
	}

	public void setErrMsg(String errMsg)
	{
		this.errMsg = errMsg;
	}
}
