/*
 * Stand-in for the SMS library (org.smslib), written for the program: only the classes and members
 * the program calls. The GSM modem is a device; here the folder named by the modem port stands for it
 * (SENT.TXT there receives the sent messages, its subfolders SM and ME hold the inbound messages).
 */
package org.smslib.modem;

import java.io.File;

import org.smslib.AGateway;

/**
 * A GSM modem on a serial port; the port names the folder standing for the modem (absolute or
 * relative to the working directory).
 */
public class SerialModemGateway extends AGateway
{
	private final String comPort;

	private final int baudRate;

	private final String manufacturer;

	private final String model;

	private String simPin = "";

	private String simPin2 = "";

	private String smscNumber = "";

	private final ATHandler atHandler = new ATHandler();

	public SerialModemGateway(String id, String comPort, int baudRate, String manufacturer, String model)
	{
		super(id);
		this.comPort = comPort;
		this.baudRate = baudRate;
		this.manufacturer = manufacturer;
		this.model = model;
	}

	public void setSimPin(String simPin)
	{
		this.simPin = simPin;
	}

	public void setSimPin2(String simPin2)
	{
		this.simPin2 = simPin2;
	}

	public void setSmscNumber(String smscNumber)
	{
		this.smscNumber = smscNumber;
	}

	public ATHandler getATHandler()
	{
		return atHandler;
	}

	@Override
	protected File getFolder()
	{
		return new File(comPort == null ? "" : comPort);
	}

	@Override
	protected String getStorageLocations()
	{
		return atHandler.getStorageLocations();
	}
}
