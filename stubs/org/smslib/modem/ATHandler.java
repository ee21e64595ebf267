/*
 * Stand-in for the SMS library (org.smslib), written for the program: only the classes and members
 * the program calls. The GSM modem is a device; here the folder named by the modem port stands for it
 * (SENT.TXT there receives the sent messages, its subfolders SM and ME hold the inbound messages).
 */
package org.smslib.modem;

/**
 * The modem's command handler: holds the storage locations to read, two characters each
 * (SM: SIM card, ME: phone memory).
 */
public class ATHandler
{
	private String storageLocations = "SMME";

	public String getStorageLocations()
	{
		return storageLocations;
	}

	public void setStorageLocations(String storageLocations)
	{
		this.storageLocations = storageLocations;
	}
}
