/*
 * Stand-in for the SMS library (org.smslib), written for the program: only the classes and members
 * the program calls. The GSM modem is a device; here the folder named by the modem port stands for it
 * (SENT.TXT there receives the sent messages, its subfolders SM and ME hold the inbound messages).
 */
package org.smslib;

import java.util.Date;

/**
 * A message to send.
 */
public class OutboundMessage
{
	private int priority = 0;

	private boolean flashSms = false;

	private Date date = null;

	private String text = "";

	private String recipient = "";

	private String gatewayId = "";

	private int validityPeriod = -1;

	public OutboundMessage()
	{
	}

	public void setPriority(int priority)
	{
		this.priority = priority;
	}

	public void setFlashSms(boolean flashSms)
	{
		this.flashSms = flashSms;
	}

	public void setDate(Date date)
	{
		this.date = date;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	public void setRecipient(String recipient)
	{
		this.recipient = recipient;
	}

	public void setGatewayId(String gatewayId)
	{
		this.gatewayId = gatewayId;
	}

	public void setValidityPeriod(int validityPeriod)
	{
		this.validityPeriod = validityPeriod;
	}

	boolean getFlashSms()
	{
		return flashSms;
	}

	String getText()
	{
		return text;
	}

	String getRecipient()
	{
		return recipient;
	}

	String getGatewayId()
	{
		return gatewayId;
	}
}
