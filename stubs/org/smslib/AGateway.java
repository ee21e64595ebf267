/*
 * Stand-in for the SMS library (org.smslib), written for the program: only the classes and members
 * the program calls. The GSM modem is a device; here the folder named by the modem port stands for it
 * (SENT.TXT there receives the sent messages, its subfolders SM and ME hold the inbound messages).
 */
package org.smslib;

import java.io.File;

/**
 * A gateway of the service.
 */
public abstract class AGateway
{
	public enum Protocols
	{
		PDU
	}

	private final String gatewayId;

	private Protocols protocol = Protocols.PDU;

	private boolean inbound = false;

	private boolean outbound = false;

	protected AGateway(String gatewayId)
	{
		this.gatewayId = gatewayId;
	}

	public String getGatewayId()
	{
		return gatewayId;
	}

	public void setProtocol(Protocols protocol)
	{
		this.protocol = protocol;
	}

	public void setInbound(boolean inbound)
	{
		this.inbound = inbound;
	}

	public void setOutbound(boolean outbound)
	{
		this.outbound = outbound;
	}

	/**
	 * The folder standing for the device.
	 */
	protected abstract File getFolder();

	/**
	 * The storage locations to read, two characters each.
	 */
	protected abstract String getStorageLocations();
}
