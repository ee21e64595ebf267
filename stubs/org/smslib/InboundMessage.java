/*
 * Stand-in for the SMS library (org.smslib), written for the program: only the classes and members
 * the program calls. The GSM modem is a device; here the folder named by the modem port stands for it
 * (SENT.TXT there receives the sent messages, its subfolders SM and ME hold the inbound messages).
 */
package org.smslib;

import java.io.File;

/**
 * A received message: one file of a storage location subfolder.
 */
public class InboundMessage
{
	public enum MessageClasses
	{
		ALL
	}

	private final String text;

	private final File file;

	InboundMessage(String text, File file)
	{
		this.text = text;
		this.file = file;
	}

	public String getText()
	{
		return text;
	}

	File getFile()
	{
		return file;
	}
}
