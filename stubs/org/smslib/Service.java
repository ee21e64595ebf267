/*
 * Stand-in for the SMS library (org.smslib), written for the program: only the classes and members
 * the program calls. The GSM modem is a device; here the folder named by the modem port stands for it
 * (SENT.TXT there receives the sent messages, its subfolders SM and ME hold the inbound messages).
 */
package org.smslib;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The SMS service: a single instance holding the gateways.
 */
public class Service
{
	private static final Service instance = new Service();

	private final List<AGateway> gateways = new ArrayList<AGateway>();

	private boolean started = false;

	private Service()
	{
	}

	public static Service getInstance()
	{
		return instance;
	}

	/**
	 * Adds a gateway; one with the same id is replaced.
	 */
	public synchronized void addGateway(AGateway gateway)
	{
		gateways.remove(findGateway(gateway.getGatewayId()));
		gateways.add(gateway);
	}

	public synchronized void removeGateway(AGateway gateway)
	{
		gateways.remove(gateway);
	}

	/**
	 * Starts the service: the folder of every gateway must exist. Harmless when already started.
	 */
	public synchronized void startService() throws Exception
	{
		if (started)
			return;
		for (AGateway gateway : gateways)
		{
			File folder = gateway.getFolder();
			if (!folder.isDirectory())
				throw new Exception("Modem port folder not found: \"" + folder.getPath() + "\""
						+ (folder.isAbsolute() ? "" : " (relative to " + System.getProperty("user.dir") + ")"));
		}
		started = true;
	}

	public synchronized void stopService()
	{
		started = false;
	}

	/**
	 * Sends a message: appends "recipient;flash;text" (byte count for a binary message) to SENT.TXT
	 * of the gateway folder. A recipient that is not a phone number is refused (false).
	 */
	public synchronized boolean sendMessage(OutboundMessage msg) throws Exception
	{
		AGateway gateway = startedGateway(msg.getGatewayId());
		// An optional '+' then at least 3 digits, spaces ignored
		String recipient = msg.getRecipient() == null ? "" : msg.getRecipient().replace(" ", "");
		if (!recipient.matches("\\+?[0-9]{3,}"))
			return false;
		String content;
		if (msg instanceof OutboundBinaryMessage)
			content = String.valueOf(((OutboundBinaryMessage) msg).getDataBytes().length);
		else
			content = msg.getText() == null ? "" : msg.getText().replace("\r", "").replace("\n", "\\n");
		String line = recipient + ";" + msg.getFlashSms() + ";" + content + "\n";
		Files.write(gateway.getFolder().toPath().resolve("SENT.TXT"), line.getBytes(StandardCharsets.UTF_8),
				StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		return true;
	}

	/**
	 * Reads the messages of the gateway's current storage locations (two characters each, one
	 * subfolder each) into msgList: a .bin file is a binary message, any other file a text message.
	 */
	public synchronized void readMessages(List<InboundMessage> msgList, InboundMessage.MessageClasses msgClass, String gatewayId) throws Exception
	{
		AGateway gateway = startedGateway(gatewayId);
		String locations = gateway.getStorageLocations();
		for (int i = 0; i + 2 <= locations.length(); i += 2)
		{
			File[] files = gateway.getFolder().toPath().resolve(locations.substring(i, i + 2)).toFile().listFiles();
			if (files == null)
				continue;
			Arrays.sort(files);
			for (File file : files)
			{
				if (!file.isFile())
					continue;
				byte[] bytes = Files.readAllBytes(file.toPath());
				if (file.getName().toLowerCase().endsWith(".bin"))
					msgList.add(new InboundBinaryMessage(bytes, file));
				else
					msgList.add(new InboundMessage(new String(bytes, StandardCharsets.UTF_8).trim(), file));
			}
		}
	}

	/**
	 * Deletes the file behind the message.
	 */
	public synchronized boolean deleteMessage(InboundMessage msg)
	{
		return msg.getFile().delete();
	}

	private AGateway findGateway(String gatewayId)
	{
		for (AGateway gateway : gateways)
			if (gateway.getGatewayId().equals(gatewayId))
				return gateway;
		return null;
	}

	private AGateway startedGateway(String gatewayId) throws Exception
	{
		if (!started)
			throw new Exception("Service not started");
		AGateway gateway = findGateway(gatewayId);
		if (gateway == null)
			throw new Exception("Unknown gateway: " + gatewayId);
		return gateway;
	}
}
