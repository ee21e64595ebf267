/*
 * Sends one chosen stored SMS message to each contact in a list given through setDatas, using a
 * background thread. The Send button runs controls(), asks for confirmation, sets m_isRunning and
 * starts sendThread. The Stop button clears that flag, so the loop ends after the message it is
 * working on. For each contact the thread first waits while the controller's other dialogs report
 * work. It then sends through the controller's service, records a sent or error status for that
 * contact, and lowers a licence limit when unlicensed. When it is done it restores the buttons on
 * the event thread; refresh reloads the messages and keeps the earlier selection by its text.
 */
package Obranix;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;
import Bean.CL_BeanSms;

import Constants.CL_Constants;

import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_Dateformat;
import Util.CL_OS;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class CL_ObranixDialog extends JInternalFrame implements ActionListener, CL_Constants{
	private static final long serialVersionUID =  -7679594664347986420L;
	/**
	 * Gives access to the service, the parameters dialog and the other dialogs whose activity
	 * pauses the sending.
	 */
	private CL_Controller		m_controller = null;						// Controller
	/**
	 * Kept in the same order as the combo items, so combo index i maps to m_alSms.get(i).
	 */
	private ArrayList<CL_BeanSms>	m_alSms = null;								// Container of sms
	/**
	 * Set only by setDatas; the sending thread clears this list when it stops.
	 */
	private ArrayList<CL_BeanData>	m_alDatas = null;							// Container of datas
	private JComboBox<String>		m_cboSmsMessages = null;						// ComboBox of messages sms
	private JLabel					m_lblSend = null;							// Send
	private JLabel					m_lblSelect = null;							// Select GSM contacts
	private JLabel					m_lblSms = null;							// Sms
	private JButton					m_btnDatas = null;							// Select datas
	private JButton					m_btnSend = null;							// Send
	private JButton					m_btnClose = null;							// Close
	private JButton					m_btnStopRestart = null;					// Stop and Restart
	private JCheckBox				m_chkShutdown = null;						// Shutdown when the sending is finished
	private JList<String>				m_lstErrors = null;							// Errors list
	private DefaultListModel<String>	m_lstModelErrors = null;					// Errors model list
	/**
	 * Set true after the Send confirmation; cleared by Stop, by an early exit of the thread, or
	 * when the last contact or a limit is reached.
	 */
	private boolean					m_isRunning = false;						// If there is a sending
	/**
	 * Reset only when the data chooser is opened, so failures keep counting across sends of the
	 * same data.
	 */
	private int						m_iErrors = 0;								// Errors occured
	/**
	 * Working copy of the registry limit, lowered once per successful send and written back when
	 * the loop ends.
	 */
	private int						m_iLimit = 0;								// Limit

	public CL_ObranixDialog(CL_Controller _controller){
		JPanel			pnl		= null;
		GridBagConstraints	c		= null;
		JScrollPane			scrollList = null; 
		
		setFont(FONT_ARIAL_PLAIN_12);
		setTitle(CL_Translations.translateByID(35, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));
		
		m_controller = _controller;
		
		// Layout - Panel
		pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());

		// Contraints
		c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		// This padding applies to every component, because the same constraints object is reused
		// throughout.
		c.ipadx = 15;
		c.ipady = 3;

		// Sms label
		c.gridx = 0;
		c.gridy = 0;
		pnl.add(m_lblSms = CL_AWT.createLabel300(CL_Translations.translateByID(72, CL_Application.m_sLang)), c);
		
		// Sms
		m_alSms			= CL_Sms.selectAll();
		// Items are appended in list order, which keeps the combo index and the m_alSms index
		// aligned.
		m_cboSmsMessages = CL_AWT.createCombo300();
		for(int i = 0; i < m_alSms.size(); i++)
			m_cboSmsMessages.addItem(m_alSms.get(i).getMessage() + "");
		c.gridx = 0;
		c.gridy = 1;
		pnl.add(m_cboSmsMessages, c);
		
		// Select label
		c.gridx = 0;
		c.gridy = 2;
		pnl.add(m_lblSelect = CL_AWT.createLabel300(CL_Translations.translateByID(85, CL_Application.m_sLang)), c);

		// Select button
		c.gridx = 0;
		c.gridy = 3;
		pnl.add(m_btnDatas = CL_AWT.createButton300(this, CL_Translations.translateByID(62, CL_Application.m_sLang)), c);

		// Send label
		c.gridx = 0;
		c.gridy = 4;
		pnl.add(m_lblSend = CL_AWT.createLabel300(CL_Translations.translateByID(86, CL_Application.m_sLang)), c);

		// Send button
		c.gridx = 0;
		c.gridy = 5;
		pnl.add(m_btnSend = CL_AWT.createButton300(this, CL_Translations.translateByID(84, CL_Application.m_sLang)), c);

		// Stop and restart button
		pnl.add(m_btnStopRestart = CL_AWT.createButton300(this, CL_Translations.translateByID(104, CL_Application.m_sLang)) , c);
		m_btnStopRestart.setVisible(false);
		
		// Errors list		
		m_lstModelErrors = new DefaultListModel<String>();
		m_lstErrors = new JList<String>(m_lstModelErrors);  
		m_lstErrors.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_lstErrors.setFont(FONT_ARIAL_PLAIN_12);
		scrollList = new JScrollPane(m_lstErrors);
		scrollList.setPreferredSize(new Dimension(300, 250));
		
		c.gridx = 0;
		c.gridy = 6;
		pnl.add(CL_AWT.createLabel300(CL_Translations.translateByID(87, CL_Application.m_sLang)) , c);
		c.gridx = 0;
		c.gridy = 7;
		pnl.add(scrollList, c);

		// Close
		c.gridx = 0;
		c.gridy = 8;
		pnl.add(m_btnClose = CL_AWT.createButton300(this, CL_Translations.translateByID(83, CL_Application.m_sLang)), c);
		
		// Shutdown when finished
		c.gridx = 0;
		c.gridy = 9;
		pnl.add(m_chkShutdown = CL_AWT.createCheckBox300(CL_Translations.translateByID(128, CL_Application.m_sLang)), c);

		// Add the panel
		getContentPane().add(pnl);
		// pack sizes the frame to the panel's preferred size before resizing is turned off.
		pack();
		
		setResizable(false);
		setVisible(false);
	}

	/**
	 * Check component fields
	 * 
	 * @return status (true OK)
	 */
	private boolean controls(){
		boolean ok = true;
		
		// Both labels are reset to blue first, so only the checks that fail on this call turn them
		// red.
		m_lblSms.setForeground(Color.BLUE);
		m_lblSelect.setForeground(Color.BLUE);
		
		// The checks do not stop at the first failure, so every missing input is marked in the
		// same pass.
		if(m_cboSmsMessages.getItemCount() == 0){
			m_lblSms.setForeground(Color.RED);
			ok = false;
		}
		
		// A null list means setDatas was never called; both null and empty mark the selection
		// label red.
		if (m_alDatas != null){
			if(m_alDatas.size() == 0){
				m_lblSelect.setForeground(Color.RED);
				ok = false;
			}
		}else{
			m_lblSelect.setForeground(Color.RED);
			ok = false;
		}
		
		// getSelectedIndex returns -1 with no selection, which skips this check; only multimedia
		// messages need their file to exist.
		if(m_cboSmsMessages.getSelectedIndex() >= 0 && m_alSms.get(m_cboSmsMessages.getSelectedIndex()).getIsMultimedia()){
			if(!new File(m_alSms.get(m_cboSmsMessages.getSelectedIndex()).getMultimedia()).exists()){
				ok = false;
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
											CL_AWT.createLabel(CL_Translations.translateByID(155, CL_Application.m_sLang) + " (" + m_alSms.get(m_cboSmsMessages.getSelectedIndex()).getMultimedia() + ")"), 
											"FastSmser", 
											JOptionPane.ERROR_MESSAGE);
			}
		}
		 
		return ok;
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnSend){
			if(controls()){
				if(CL_OptionPane.showConfirmDialog(CL_Application.m_controller, 
						  						CL_AWT.createLabel(CL_Translations.translateByID(94, CL_Application.m_sLang)), 
						  						"FastSmser",  
						  						JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION){
					// The flag must be true before the thread starts, or its while loop would not
					// run once.
					m_isRunning = true;
					new sendThread().start();
					// Data and message choice are locked during the send, because the thread reads
					// the combo's selected index on every message.
					m_btnDatas.setEnabled(false);
					m_cboSmsMessages.setEnabled(false);
					m_btnStopRestart.setVisible(true);
					m_btnSend.setVisible(false);
				}
			}
		}else if(e.getSource() == m_btnStopRestart){
			// Unchecking shutdown here keeps a manual stop from powering off the machine when the
			// thread leaves its loop. Send comes back when the thread has ended, so that a new
			// sending never runs beside the stopped one.
			m_isRunning = false;
			m_btnStopRestart.setVisible(false);
			m_chkShutdown.setSelected(false);
		}else if (e.getSource() == m_btnDatas){
			// Choosing new data starts a fresh error list and count.
			m_lstModelErrors.removeAllElements();
			m_iErrors = 0;
			
			CL_ObranixAssistantDialog assistantDlg = new CL_ObranixAssistantDialog(m_controller);
			assistantDlg.setLocationRelativeTo(m_controller);
			assistantDlg.setVisible(true);
		}else if (e.getSource() == m_btnClose){
			setVisible(false);
		}
	}
	
	/**
	 * Send sms
	 */
	class sendThread extends Thread implements Runnable{
		public void run(){
			int iMessages = 0;
			
			// An unlicensed copy with no remaining limit stops here, before the service is
			// touched, and restores the idle buttons.
			if(!CL_RegistryUser.isLicenceOK){
				if (CL_Registry.getLimit() <= 0){
					CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
							CL_AWT.createLabel(CL_Translations.translateByID(193, CL_Application.m_sLang) + " (" + CL_Registry.getLimit() + ")"), 
							"FastSmser", 
							JOptionPane.INFORMATION_MESSAGE);	
					
					m_isRunning = false;
					SwingUtilities.invokeLater(() -> {
						m_btnDatas.setEnabled(true);
						m_cboSmsMessages.setEnabled(true);
						m_btnStopRestart.setVisible(false);
						m_btnSend.setVisible(true);
						m_chkShutdown.setSelected(false);
					});
					
					return;
				}
			}
			
			if(!m_controller.getService().isRunning()){
				// Try to start the service
				if(!m_controller.getService().startService()){
					m_controller.getService().stopService();
					
					CL_OptionPane.showMessageDialog(m_controller, 
									CL_AWT.createLabel(CL_Translations.translateByID(70, CL_Application.m_sLang)), 
									"FastSmser", 
									JOptionPane.ERROR_MESSAGE);
					
					m_isRunning = false;
					SwingUtilities.invokeLater(() -> {
						m_btnDatas.setEnabled(true);
						m_cboSmsMessages.setEnabled(true);
						m_btnStopRestart.setVisible(false);
						m_btnSend.setVisible(true);
						m_chkShutdown.setSelected(false);
					});
					
					return;
				}
			}
			
			// The registry limit is copied only when unlicensed; licensed sends leave m_iLimit
			// unused.
			if(!CL_RegistryUser.isLicenceOK)
				m_iLimit = CL_Registry.getLimit();  	
			
			// One contact per pass; iMessages is the index into m_alDatas.
			while(m_isRunning){
				m_controller.getService().setTextFrame(CL_Translations.translateByID(32, CL_Application.m_sLang));
				// Polls once a second while any of the four other dialogs is busy, so their work
				// and this send never use the service at the same time.
				while(m_controller.getBatchObranixDlg().getIsRunning() || 
					  m_controller.getReceptionDlg().getIsWorking() ||
					  m_controller.getSmsUpdateDlg().getIsWorking() ||
					  m_controller.getSmsAddDialog().getIsWorking()){
					 
					SwingUtilities.invokeLater(() -> m_lblSend.setText(CL_Translations.translateByID(32, CL_Application.m_sLang)));
					
					try {Thread.sleep(1000);} 
					catch (InterruptedException e) {}
					
					Thread.yield();
				}
					
				// Hide the service frame
				m_controller.getService().setVisibleFrame(false);
				
				// Send an sms
				if(m_controller.getService().sendMessage(m_alDatas.get(iMessages).getGsm(), 
						 			 					 replaceSymbols(m_alSms.get(m_cboSmsMessages.getSelectedIndex()).getMessage(), iMessages),
						 			 		 			 m_alSms.get(m_cboSmsMessages.getSelectedIndex()).getIsMultimedia(),
						 			 		 			 m_alSms.get(m_cboSmsMessages.getSelectedIndex()).getMultimedia(),
						 			 		 			 m_alSms.get(m_cboSmsMessages.getSelectedIndex()).getIsFlash())){
					// Success marks the contact sent and clears any earlier error flag on it.
					CL_Datas.setSENTByID(m_alDatas.get(iMessages).getID(), true);
					CL_Datas.setERRORByID(m_alDatas.get(iMessages).getID(), false); 
					
					if(!CL_RegistryUser.isLicenceOK){
						// The count stops at zero and never goes negative.
						if(m_iLimit > 0)
							m_iLimit--;
					}
				}else{
					// Errors
					m_iErrors++;
					CL_Datas.setSENTByID(m_alDatas.get(iMessages).getID(), false);
					CL_Datas.setERRORByID(m_alDatas.get(iMessages).getID(), true);
					// Builds an entry such as "(3 - 17 - time - number" for the third failure, on
					// the contact with ID 17.
					String sError = "(" + m_iErrors + " - " + m_alDatas.get(iMessages).getID() + " - " + CL_Dateformat.getHHmmss().format(new Date()) + " - " + m_alDatas.get(iMessages).getGsm();
					SwingUtilities.invokeLater(() -> m_lstModelErrors.addElement(sError));
				}
					
				// After index 2 of 10 contacts this reads the translated label followed by "
				// 3/10".
				String sSend = CL_Translations.translateByID(86, CL_Application.m_sLang) + " " + (iMessages + 1) + "/" + m_alDatas.size();
				SwingUtilities.invokeLater(() -> m_lblSend.setText(sSend));
				
				// When unlicensed, the send also stops once the limit hits zero, even with
				// contacts left; failures do not lower it. With a limit of 2 and 5 contacts, the
				// loop ends after the second success.
				if(!CL_RegistryUser.isLicenceOK){
					if(m_iLimit > 0){
						if(iMessages >= m_alDatas.size() - 1){
							m_isRunning = false;
							m_alDatas.clear();
						}
					}else{
						m_isRunning = false;
						m_alDatas.clear();
					}
				}
				
				// With 5 contacts the loop ends after index 4, the last one.
				if(iMessages >= m_alDatas.size() - 1){
					m_isRunning = false;
					m_alDatas.clear();
				}
				
				// An errors limit of 0 turns this check off; with a limit of 3, sending stops
				// after the third failure.
				if(m_iErrors >= m_controller.getParametersDlg().getErrorsLimit() && m_controller.getParametersDlg().getErrorsLimit() != 0)
					m_isRunning = false;
				
				iMessages++;
			}

			// Saves the lowered limit so that later sends start from it.
			if(!CL_RegistryUser.isLicenceOK)
				CL_Registry.setLimit(m_iLimit);
			
			// The service is left running if another dialog is still using it.
			if(!m_controller.getBatchObranixDlg().getIsRunning() && !m_controller.getReceptionDlg().getIsWorking() && !m_controller.getSmsUpdateDlg().getIsWorking() && !m_controller.getSmsAddDialog().getIsWorking())
				m_controller.getService().stopService();
			
			// The components are changed on the event thread
			SwingUtilities.invokeLater(() -> {
				m_btnDatas.setEnabled(true);
				m_cboSmsMessages.setEnabled(true);
				m_btnStopRestart.setVisible(false);
				m_btnSend.setVisible(true);
			});
		
			// Shutdown
			if(m_chkShutdown.isSelected()){
				while(m_controller.getBatchObranixDlg().getIsRunning() || 
					  m_controller.getReceptionDlg().getIsWorking() ||
					  m_controller.getSmsUpdateDlg().getIsWorking() ||
					  m_controller.getSmsAddDialog().getIsWorking()){
					
					try {Thread.sleep(1000);} 
					catch (InterruptedException e) {}
					
					Thread.yield();
						
					}
				CL_OS.shutdown();
			}else{
				// Without shutdown, a limit that has run out is reported first, then the
				// completion message is shown.
				if(!CL_RegistryUser.isLicenceOK){
					if (CL_Registry.getLimit() <= 0){
						CL_OptionPane.showMessageDialog(CL_Application.m_controller, 
										CL_AWT.createLabel(CL_Translations.translateByID(193, CL_Application.m_sLang) + " (" + CL_Registry.getLimit() + ")"), 
										"FastSmser", 
										JOptionPane.INFORMATION_MESSAGE);	
					}
				}
				
				CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_Translations.translateByID(49, CL_Application.m_sLang), "FastSmser", JOptionPane.INFORMATION_MESSAGE);	
			}
		}
	}

	/**
	 * Getter for is running
	 * 
	 * @return boolean (if there is a sending)
	 */
	public boolean getIsRunning(){
		// True from the Send confirmation until Stop, or until the sending thread leaves its loop.
		return m_isRunning;
	}

	/**
	 * Setter data
	 * 
	 * @param _value Data
	 */
	public void setDatas(ArrayList<CL_BeanData> _value){
		// The list is kept as given, so it is the caller's list that the thread clears later; this
		// method must be called again before another send.
		m_alDatas = _value;

		// Resets the progress label to 0 out of the new total.
		m_lblSend.setText(CL_Translations.translateByID(86, CL_Application.m_sLang) + " 0/" + _value.size());
		// Highlight select label in blue or red
		if(_value.size() > 0)
			m_lblSelect.setForeground(Color.BLUE);
		else
			m_lblSelect.setForeground(Color.RED);
	}
	
	/**
	 * Refresh the components
	 */
	public void refresh(){
		String sSelected = null;
		
		// The selection is remembered as text, because a fresh list from CL_Sms.selectAll may
		// order or number its items differently.
		if(m_cboSmsMessages.getSelectedItem() != null){
			sSelected = m_cboSmsMessages.getSelectedItem().toString();
			m_cboSmsMessages.removeAllItems();
		}
		
		m_alSms = CL_Sms.selectAll();

		for(int i = 0; i < m_alSms.size(); i++)
			m_cboSmsMessages.addItem(m_alSms.get(i).getMessage());
		
		// setSelectedItem selects the first item equal to the saved text; if no item matches, the
		// combo's selection is left as the rebuilt list set it.
		if(sSelected != null)
			m_cboSmsMessages.setSelectedItem(sSelected);
	}
	
	/**
	 * Replace symbols like !!NOM!!
	 * 
	 * @param _sMessage		Message
	 * @param _iValue		data position
	 * 
	 * @return message
	 */
	private String replaceSymbols(String _sMessage, int _iValue){
		// Each placeholder is replaced only when its field is non-null, so a null field leaves its
		// placeholder in the text. For example, "Bonjour !!NOM!!" with last name "ABC" becomes
		// "Bonjour ABC".
		if(m_alDatas.get(_iValue).getSociety() != null)
			_sMessage = _sMessage.replace("!!SOCIETE!!", m_alDatas.get(_iValue).getSociety());
		if(m_alDatas.get(_iValue).getFirstName() != null)
			_sMessage = _sMessage.replace("!!PRENOM!!", m_alDatas.get(_iValue).getFirstName());
		if(m_alDatas.get(_iValue).getLastName() != null)
			_sMessage = _sMessage.replace("!!NOM!!", m_alDatas.get(_iValue).getLastName());
		if(m_alDatas.get(_iValue).getAddress() != null)
			_sMessage = _sMessage.replace("!!ADRESSE!!", m_alDatas.get(_iValue).getAddress());
		if(m_alDatas.get(_iValue).getPostalCode() != null)
			_sMessage = _sMessage.replace("!!CP!!", m_alDatas.get(_iValue).getPostalCode());
		if(m_alDatas.get(_iValue).getTown() != null)
			_sMessage = _sMessage.replace("!!VILLE!!", m_alDatas.get(_iValue).getTown());
		if(m_alDatas.get(_iValue).getPhone() != null)
			_sMessage = _sMessage.replace("!!TEL!!", m_alDatas.get(_iValue).getPhone());
		if(m_alDatas.get(_iValue).getGsm() != null)
			_sMessage = _sMessage.replace("!!GSM!!", m_alDatas.get(_iValue).getGsm());
		if(m_alDatas.get(_iValue).getFax() != null)
			_sMessage = _sMessage.replace("!!FAX!!", m_alDatas.get(_iValue).getFax());
		if(m_alDatas.get(_iValue).getEmail() != null)
			_sMessage = _sMessage.replace("!!EMAIL!!", m_alDatas.get(_iValue).getEmail());
		if(m_alDatas.get(_iValue).getOther() != null)
			_sMessage = _sMessage.replace("!!AUTRE!!", m_alDatas.get(_iValue).getOther());
		
		// This placeholder is always replaced, using the phone number from the parameters dialog
		// rather than the contact's data.
		_sMessage = _sMessage.replace("!!FROM_GSM!!", m_controller.getParametersDlg().getPhoneSmsCenter());
		
		return _sMessage;
	}
}
