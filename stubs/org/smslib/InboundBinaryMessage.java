/*
 * Stand-in for the SMS library (org.smslib), written for the program: only the classes and members
 * the program calls. The GSM modem is a device; here the folder named by the modem port stands for it
 * (SENT.TXT there receives the sent messages, its subfolders SM and ME hold the inbound messages).
 */
package org.smslib;

import java.io.File;

/**
 * A received binary message (a .bin file); its text is "".
 */
public class InboundBinaryMessage extends InboundMessage
{
	private final byte[] dataBytes;

	InboundBinaryMessage(byte[] dataBytes, File file)
	{
		super("", file);
		this.dataBytes = dataBytes;
	}

	public byte[] getDataBytes()
	{
		return dataBytes;
	}
}
