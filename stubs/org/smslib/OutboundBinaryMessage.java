/*
 * Stand-in for the SMS library (org.smslib), written for the program: only the classes and members
 * the program calls. The GSM modem is a device; here the folder named by the modem port stands for it
 * (SENT.TXT there receives the sent messages, its subfolders SM and ME hold the inbound messages).
 */
package org.smslib;

import java.io.ByteArrayOutputStream;

/**
 * A binary message to send: its bytes are added in chunks.
 */
public class OutboundBinaryMessage extends OutboundMessage
{
	private final ByteArrayOutputStream data = new ByteArrayOutputStream();

	public OutboundBinaryMessage()
	{
	}

	public void addDataBytes(byte[] bytes)
	{
		data.write(bytes, 0, bytes.length);
	}

	byte[] getDataBytes()
	{
		return data.toByteArray();
	}
}
