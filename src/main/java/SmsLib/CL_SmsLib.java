package SmsLib;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import org.smslib.AGateway;
import org.smslib.InboundMessage;
import org.smslib.OutboundBinaryMessage;
import org.smslib.OutboundMessage;
import org.smslib.Service;
import org.smslib.modem.SerialModemGateway;

/**
 * Class for using and operations in GSM Modem and SMSLIB.
 * 
 */
public class CL_SmsLib implements CL_Constants
{
	// II.ATTRIBUTES
	
	// Main class for controlling the GUI events 
	private CL_Controller m_controller = null;
	
	// GSM Modem Gateway
	private SerialModemGateway myGateway = null;
	
	// Is listening
	private boolean m_isRunning = false;
	
	// Show services status into some Frame
	private JDialog m_frame = null;
	
	/**
	 * Status text of the service dialog; setTextFrame writes it and shows the dialog at once.
	 */
	private JLabel m_lblText = null;
	
	// III.CONSTRUCTORS	
	
	/**
	 * Constructor with controller.
	 * 
	 * @param _controller
	 */
	public CL_SmsLib(CL_Controller _controller)
	{
		// Main class for controlling the GUI events
		m_controller = _controller;

		// Create the frame
		m_frame = new JDialog();
		m_frame.setTitle("FastSmser");
		m_frame.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/splashimage.gif"));
		m_frame.add(m_lblText = CL_AWT.createLabel400C(""),BorderLayout.CENTER);
        m_frame.setSize(400,80);
        m_frame.setResizable(false);
        // Centred over the controller window; the dialog is only shown through setTextFrame and
        // setVisibleFrame.
        m_frame.setLocationRelativeTo(m_controller); // Center the frame
	}

	// IV.METHODS
	
	/**
	 * Start the GSM Service.
	 * 
	 * @return
	 */
	public boolean startService( )
	{
		// Is listening
		m_isRunning = true;
		
		// Show service status into some Frame
		setTextFrame(CL_Translations.translateByID(17,CL_Application.m_sLang));
		
		// Any exception from building, adding or starting the gateway lands in the catch, so this
		// method returns false instead of throwing. The id "modem.com1" given below is what
		// sendMessage and readMessages route by through getGatewayId().
		try
		{
			// Create new GSM gateway
			myGateway = new SerialModemGateway
			(
				"modem.com1", 
				m_controller.getParametersDlg().getModemPort(), 
				m_controller.getParametersDlg().getModemSpeed(),
				"",""
			);
			
			// Set the modem protocol to PDU
			myGateway.setProtocol(AGateway.Protocols.PDU);
			
			// Use the Gateway for Inbound messages
			myGateway.setInbound(true);
			
			// Use the Gateway for Outbound messages
			myGateway.setOutbound(true);
			
			// Set the PIN of the SIM card
			myGateway.setSimPin(m_controller.getParametersDlg().getCodePin());
			
			// Set the PIN2 of the SIM card
			myGateway.setSimPin2(m_controller.getParametersDlg().getCodePin2());
			
		    // Set the SMSC number
			myGateway.setSmscNumber(m_controller.getParametersDlg().getPhoneSmsCenter());
			
			// Add the Gateway to the Service object
			Service.getInstance().addGateway(myGateway);
			
			// Start the service
			Service.getInstance().startService();
			
			// Hide the frame
			m_frame.setVisible(false);
			
		}
		catch(Exception e)
		{
			// Hide the frame
			m_frame.setVisible(false);
			
			// Is not listening
			m_isRunning = false;
			
			// The bracketed tag tells which operation failed, since all these dialogs share one
			// title.
			CL_OptionPane.showMessageDialog(m_controller, e.getMessage() + " [START SERVICE]",
					"FastSmser", JOptionPane.ERROR_MESSAGE);
			
			// Return
			
			return false;
		}
		
		// True only when every step above, including the Service start, finished without an
		// exception.
		return true;
	}
	
	/**
	 * Change visilbe.
	 * 
	 * @param _bVisible
	 */
	public void setVisibleFrame(boolean _bVisible)
	{
		m_frame.setVisible(_bVisible);
		// update() with the dialog's own Graphics paints it right away instead of waiting for a
		// queued repaint.
		m_frame.update(m_frame.getGraphics());
	}
	
	/**
	 * Text Frame Service.
	 * 
	 * @param _sText
	 */
	public void setTextFrame(String _sText)
	{
		m_lblText.setText(_sText);
		m_frame.setVisible(true);
		// Painting synchronously matters because callers go straight on to blocking modem calls in
		// startService and stopService; a queued repaint would only show after they return.
		m_frame.update(m_frame.getGraphics());
	}
	
	/**
	 * Delete Inbox Message.
	 * 
	 * @param _aInboundMessage
	 * @return
	 */
	public boolean deleteMessage(InboundMessage _aInboundMessage)
	{
		try
		{
			 // False comes back in two ways: SMSLib reporting the message was not deleted, with no
			 // dialog, or an exception, with an error dialog.
			 if(!Service.getInstance().deleteMessage(_aInboundMessage))
			{
				// Return 
				
				return false;
			}
		}
		catch(Exception e)
		{
			// Show error
			CL_OptionPane.showMessageDialog(m_controller,e.getMessage() + " [DELETE MESSAGE]",
					"FastSmser", JOptionPane.ERROR_MESSAGE);
			
			// Return
			
			return false;
		}
		
		// Return
		
		return true;
	}
	
	/**
	 * Send a message to a phone.
	 * 
	 * @param _sPhoneDestination - phone.
	 * @param _sMessage - text.
	 * @param _bMultimedia - type.
	 * @param _sMultimedia - type.
	 * 
	 * @return
	 */
	public boolean sendMessage(String _sPhoneDestination, String _sMessage, boolean _bMultimedia, String _sMultimedia, boolean _bFlash)
	{
		// Check if it is MMS or SMS message
		if(!_bMultimedia)
		{
			// Create a new message
			OutboundMessage outboundMessage = new OutboundMessage();
			
			// Check, if message it is a priority message
			if(m_controller.getParametersDlg().getPriority())
				outboundMessage.setPriority(1);
		
				outboundMessage.setFlashSms(false);
		
			// Set the date of the message
			outboundMessage.setDate(new Date());
			
			// Set the text of the message
			outboundMessage.setText(_sMessage);
			
			// Flash SMS
			outboundMessage.setFlashSms(_bFlash);

			// Set the number of the recipient of the message
			outboundMessage.setRecipient(_sPhoneDestination);
			
			// Set the gateway of the message
			outboundMessage.setGatewayId(myGateway.getGatewayId());
			
			// Time to store the message in message's center
			outboundMessage.setValidityPeriod(m_controller.getParametersDlg().getValidity());
			
			// Send the message
			try
			{
				// Send message
				
				if(!Service.getInstance().sendMessage(outboundMessage))
				{
					// Return
					
					return false;
				}
			}
			catch(Exception e)
			{
				// Show the error
				CL_OptionPane.showMessageDialog(m_controller,e.getMessage() + " [SEND MESSAGE]",
						"FastSmser", JOptionPane.ERROR_MESSAGE);	
				
				// Return
				
				return false;
			}
		}
		else
		{
			// Create a new message
			OutboundBinaryMessage outboundBinaryMessage = new OutboundBinaryMessage();
			

			// Check, if message it is a priority message
			if(m_controller.getParametersDlg().getPriority())
				outboundBinaryMessage.setPriority(1);
		
			// Set if flash sms
			outboundBinaryMessage.setFlashSms(_bFlash);
		
			// Set the date of the message
			outboundBinaryMessage.setDate(new Date());
			
			// Set the text of the message
			outboundBinaryMessage.setText(_sMessage);
			
			// Set the number of the recipient of the message
			outboundBinaryMessage.setRecipient(_sPhoneDestination);
			
			// Set the gateway of the message
			outboundBinaryMessage.setGatewayId(myGateway.getGatewayId());
			
			// Time to store the message in message's center
			outboundBinaryMessage.setValidityPeriod(m_controller.getParametersDlg().getValidity());
			

			// 1.Input stream of the multimedia file
			
			InputStream in = null; 
			
			// 2.Read buffer from the input stream
			
			byte[] buffer = new byte[1024];
			
			// 3.Flag error 
			
			boolean ok = true;
			
			// A missing or unreadable file is an IOException too, so it takes the same path:
			// dialog, ok = false, no send.
			try
			{
				// Create input stream of the multimedia file
				in = new FileInputStream(new File(_sMultimedia));

	            // Read from the input stream and add the bytes to the message
	            int iRead;
	            while ((iRead = in.read(buffer)) != -1) 
	            {
	            	// Copy only the iRead bytes filled on this pass, so a short last chunk adds no
	            	// stale bytes: a 2500-byte file gives chunks of 1024, 1024 and 452. An empty
	            	// file adds nothing and the message is still sent.
	            	outboundBinaryMessage.addDataBytes(Arrays.copyOf(buffer, iRead));
	            }
	        }
			catch (IOException e1)
			{
				// Show the error
				 CL_OptionPane.showMessageDialog(m_controller,e1.getMessage() + " [SEND MESSAGE MULTIMEDIA]",
						"FastSmser", JOptionPane.ERROR_MESSAGE);	
				
				// Error
				ok = false;
			}
			finally 
			{
				// A failure to close is only printed and does not stop the send.
				try
				{
					// Close
					if(in != null)
						in.close();
				}
				catch (IOException e) 
				{
					// Print the error
					e.printStackTrace();
				}
				
				// Returning only after the close means the stream is closed before a read failure
				// ends the method.
				if(!ok)
				{
					// Return
					
					return false;
				}
			}
			
			// Send the message
			try
			{
				// Send message
				
				if(!Service.getInstance().sendMessage(outboundBinaryMessage))
				{
					// Return
					
					return false;
				}
			}
			catch(Exception e)
			{
				// Show the error
				 CL_OptionPane.showMessageDialog(m_controller,e.getMessage() + " [SEND MESSAGE MULTIMEDIA]",
						"FastSmser", JOptionPane.ERROR_MESSAGE);	
				
				// Return
				
				return false;
			}
		}
		
		// Return
		
		return true;
	}
	
	/**
	 * Read messages. 
	 * 
	 * @return
	 */
	public List<InboundMessage> readMessages()
	{
		// Create alInboundMessagesALL
		List<InboundMessage> alInboundMessagesALL = new ArrayList<InboundMessage>();
		
		// Create sStorageLocations
		String sStorageLocations = myGateway.getATHandler().getStorageLocations();
		String sStorageLocationsAll = sStorageLocations;
		
		// Create alInboundMessagesONE
		List<InboundMessage> alInboundMessagesONE = null;
		
		// While
		while(sStorageLocations.length() > 0)
		{
			// Create sStorageLocation
			String sStorageLocation = sStorageLocations.substring(0,2);
			
			// Set Storage Location
			myGateway.getATHandler().setStorageLocations(sStorageLocation);
			
			// Create alInboundMessagesONE
			alInboundMessagesONE = new ArrayList<InboundMessage>();
			
			// Storage locations are taken as consecutive two-character codes, each selected in
			// turn. An exception at one location is shown; it adds no messages and the loop goes
			// on with the next one.
			try
			{
				// Read Messages
				Service.getInstance().readMessages(alInboundMessagesONE, InboundMessage.MessageClasses.ALL,myGateway.getGatewayId());
			}
			catch(Exception e)
			{
				// Show the error
				CL_OptionPane.showMessageDialog(m_controller, e.getMessage() + " [READ MESSAGES]",
						"FastSmser", JOptionPane.ERROR_MESSAGE);
			}
			
			// For
			for(int j = 0; j < alInboundMessagesONE.size(); j++)
				alInboundMessagesALL.add(alInboundMessagesONE.get(j));
				
			// Next storage location
			sStorageLocations = sStorageLocations.substring(2, sStorageLocations.length());
		}
		
		// Every storage location again for the next reading
		myGateway.getATHandler().setStorageLocations(sStorageLocationsAll);
		
		// Return
		return alInboundMessagesALL;	
	}
	
	/**
	 * Stop the GSM Service.
	 */
	public void stopService()
	{
		// Flag listening
		m_isRunning = false;
		
		// Show the flag frame
		setTextFrame(CL_Translations.translateByID(23,CL_Application.m_sLang));
			
		// m_isRunning is already false here, whatever the outcome of the two steps below.
		try
		{
			Service.getInstance().stopService();
		}
		catch (Exception e)
		{
			// Show the error
			CL_OptionPane.showMessageDialog(m_controller, e.getMessage() + " [STOP SERVICE]",
					"FastSmser", JOptionPane.ERROR_MESSAGE);
		}

		// Kept in its own try so the gateway is still removed when stopping the service threw.
		try
		{
			Service.getInstance().removeGateway(myGateway);
		}
		catch (Exception e)
		{
			// Show the error
			CL_OptionPane.showMessageDialog(m_controller,e.getMessage() + " [REMOVE GATEWAY]",
					"FastSmser", JOptionPane.ERROR_MESSAGE);
		}
		
		// Hide the flag frame
		m_frame.setVisible(false);
	}
	
	/**
	 * Return true is listening.
	 * 
	 * @return
	 */
	public boolean isRunning()
	{
		// Return
		
		return m_isRunning;
	}
}
