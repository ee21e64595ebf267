package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Reports;
import Application.Model.CL_Scheduler;
import Application.Model.CL_SchedulerGroup;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;
import Bean.CL_BeanReport;
import Bean.CL_BeanScheduler;
import Bean.CL_BeanSchedulerGroup;
import Bean.CL_BeanSms;

import Constants.CL_Constants;

import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_Date;
import Util.CL_Dateformat;
import Util.CL_OS;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Building this frame starts a background thread that checks the scheduler every minute and sends
 * any batch that is due, so creating the dialog starts sending even while it stays hidden.
 */
public class CL_BatchObranixDialog extends JInternalFrame  implements ListSelectionListener, ActionListener, CL_Constants 
{
	private static final long	serialVersionUID	= -7679594664347986420L;
	
	/** Controller */
	private CL_Controller				m_controller		= null;

	/** ArrayList of SMS */
	private ArrayList<CL_BeanSms>		m_alSms				= null;

	/** ArrayList of datas */
	private ArrayList<CL_BeanData>		m_alDatas			= null;

	/** ArrayList of group of datas */
	private ArrayList<String>			m_alGroups			= null;

	/** ComboBox of SMS */
	private JComboBox<String>			m_cboMessages		= null;

	/** Label */
	private JLabel						m_lblGroups			= null;

	/** Label */
	private JLabel						m_lblSms			= null;

	/** Button */
	private JButton						m_btnDatas			= null;

	/** Button */
	private JButton						m_btnCancel			= null;

	/** Button */
	private JButton						m_btnSave			= null;

	/** TextField */
	private JFormattedTextField			m_txtDate			= null;

	/** Dialog */
	private CL_BatchPopupDialog			m_popupDlg			= null;

	/** CheckBox */
	private JCheckBox					m_chkShutdown		= null;

	/** Stop requested */
	private volatile boolean			m_stopRunning		= false;

	/** Label */
	private JLabel						m_lblSelect			= null;

	/** True if running */
	private volatile boolean			m_isRunning			= false;

	/** True if thread running */
	private volatile boolean			m_isAlive			= false;

	/** Limit of the counter */
	private int							m_iLimit			= 0;

	/**
	 * Constructor
	 */
	public CL_BatchObranixDialog(CL_Controller _controller)
	{
		super();

		setFont( FONT_ARIAL_PLAIN_12 );

		// Title of the frame
		setTitle( CL_Translations.translateByID( 119, CL_Application.m_sLang ) );

		// Set an icon
		setFrameIcon( new ImageIcon( CL_Path.getDefault() + "Images/fastsmser_ico.gif" ) );

		// The controller must be set before the popup dialog is built, because the popup receives
		// it.
		m_controller = _controller;

		// Initialise popup
		m_popupDlg = new CL_BatchPopupDialog( m_controller );

		// Panel center
		JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout( new GridBagLayout() );
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 3;
		c.ipady = 3;

		// Label
		c.gridx = 0;
		c.gridy = 0;
		pnlCenter.add( m_lblSms = CL_AWT.createLabel400( CL_Translations.translateByID( 72, CL_Application.m_sLang ) ), c );

		// Get list of SMS
		m_alSms = CL_Sms.selectAll();

		// ComboBox of SMSs
		m_cboMessages = CL_AWT.createCombo400();
		// Combo item i is the message of m_alSms[i]; the selected index is used to get the bean
		// back, so the two lists must be filled together.
		for ( int i = 0; i < m_alSms.size(); i++ )
			m_cboMessages.addItem( "" + m_alSms.get( i ).getMessage() );
		c.gridx = 0;
		c.gridy = 1;
		pnlCenter.add( m_cboMessages, c );

		// Add a space
		c.gridx = 0;
		c.gridy = 2;
		pnlCenter.add( new JLabel( " " ), c );

		// Label
		c.gridx = 0;
		c.gridy = 3;
		pnlCenter.add( m_lblSelect = CL_AWT.createLabel400( CL_Translations.translateByID( 122, CL_Application.m_sLang ) ), c );

		// Button
		c.gridx = 0;
		c.gridy = 4;
		pnlCenter.add( m_btnDatas = CL_AWT.createButton400( this, CL_Translations.translateByID( 62, CL_Application.m_sLang ) ), c );

		// Label
		c.gridx = 0;
		c.gridy = 5;
		pnlCenter.add( m_lblGroups = CL_AWT.createLabel400B( "0 " + CL_Translations.translateByID( 81, CL_Application.m_sLang ) ), c );

		// Add a space
		c.gridx = 0;
		c.gridy = 6;
		pnlCenter.add( new JLabel( " " ), c );

		// Label
		c.gridx = 0;
		c.gridy = 7;
		pnlCenter.add( CL_AWT.createLabel400( CL_Translations.translateByID( 123, CL_Application.m_sLang ) ), c );
		c.gridx = 0;
		c.gridy = 8;

		// Text field mask
		pnlCenter.add( m_txtDate = CL_AWT.createFormattedTextField170( "##/##/#### ##:##" ), c );
		// The field is prefilled with the current time in the same day/month/year hour:minute
		// pattern that the mask and controls() expect.
		m_txtDate.setText( CL_Dateformat.getddMMyyyyHHmm().format( new Date() ) );

		// Add a space
		c.gridx = 0;
		c.gridy = 9;
		pnlCenter.add( new JLabel( " " ), c );

		// Create the shutdown checkbox
		c.gridx = 0;
		c.gridy = 10;
		m_chkShutdown = CL_AWT.createCheckBox300( CL_Translations.translateByID( 128, CL_Application.m_sLang ) );
		pnlCenter.add( m_chkShutdown, c );

		// Add the panel
		getContentPane().add( pnlCenter, BorderLayout.CENTER );

		// Panel south
		JPanel pnlSouth = new JPanel();

		// Button
		pnlSouth.add( m_btnSave = CL_AWT.createButton120( this, CL_Translations.translateByID( 58, CL_Application.m_sLang ) ) );
		pnlSouth.add( m_btnCancel = CL_AWT.createButton120( this, CL_Translations.translateByID( 59, CL_Application.m_sLang ) ) );

		// Add the panel
		getContentPane().add( pnlSouth, BorderLayout.SOUTH );

		pack();
		setResizable( false );
		setVisible( false );

		// Thread for ordonnancement
		new batchThread().start();
	}

	/**
	 * Control the form
	 */
	private boolean controls()
	{
		// Colours are reset first so a field corrected since the last attempt loses its red mark.
		// Every check runs, so all bad fields are marked at once.
		boolean ok = true;

		// Red and blue
		m_lblSms.setForeground( Color.BLUE );
		m_lblSelect.setForeground( Color.BLUE );
		m_txtDate.setBackground( Color.WHITE );

		// Check combo box
		if ( m_cboMessages.getItemCount() == 0 )
		{
			m_lblSms.setForeground( Color.RED );
			ok = false;
		}
		// A null list means no groups were chosen since initialize(); an empty list means none
		// were picked. Both are refused.
		if ( m_alGroups != null )
		{
			if ( m_alGroups.size() == 0 )
			{
				m_lblSelect.setForeground( Color.RED );
				ok = false;
			}

		}
		else
		{
			m_lblSelect.setForeground( Color.RED );
			ok = false;
		}

		// Check the date
		if ( !CL_Date.isValid( m_txtDate.getText(), true, CL_Dateformat.getddMMyyyyHHmm() ) )
		{
			m_txtDate.setBackground( Color.RED );
			ok = false;
		}
		else if ( CL_Scheduler.existsDate( m_txtDate.getText() ) )
		{
			// A second batch at the same minute is refused because the report is later found again
			// by this date string in updateRecordByDate.
			m_txtDate.setBackground( Color.RED );
			ok = false;
		}

		// Multimedia file is empty
		if ( m_cboMessages.getSelectedIndex() >= 0 && m_alSms.get( m_cboMessages.getSelectedIndex() ).getIsMultimedia() && !(new File(m_alSms.get(m_cboMessages.getSelectedIndex()).getMultimedia())).exists() )
		{
			// A multimedia message whose file does not exist is refused, and the missing path is
			// shown to the user.
			ok = false;
			
			CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel( CL_Translations.translateByID(155, CL_Application.m_sLang) + " (" + m_alSms.get(m_cboMessages.getSelectedIndex()).getMultimedia() + ")"), "FastSmser", JOptionPane.ERROR_MESSAGE);			
		}

		return ok;
	}

	/** {@inheritDoc} */
	public void actionPerformed(ActionEvent e)
	{
		// User selects datas
		if ( e.getSource() == m_btnDatas )
		{
			// Dialog box
			CL_BatchAssistantDialog assistantDlg = new CL_BatchAssistantDialog( m_controller );
			assistantDlg.setLocationRelativeTo( m_controller );
			assistantDlg.setVisible( true );
		}
		else if ( e.getSource() == m_btnCancel )
		{
			// Hide the dialog
			setVisible( false );
		}
		// User save
		else if ( e.getSource() == m_btnSave )
		{
			// Check the form
			if ( controls() )
			{
				// New ID
				int iID = CL_Scheduler.nextID();

				// Create bean
				CL_BeanScheduler bs = new CL_BeanScheduler();
				// The same ID links the scheduler row to its group rows through setSchedulerIndex.
				bs.setID( iID );
				bs.setDate( m_txtDate.getText() );
				bs.setSchedulerSmsID( m_alSms.get( m_cboMessages.getSelectedIndex() ).getID() );
				bs.setShutdown( m_chkShutdown.isSelected() );

				// Add datas
				CL_Scheduler.addRecord( bs );
				for ( int i = 0; i < m_alGroups.size(); i++ )
				{
					CL_BeanSchedulerGroup bsg = new CL_BeanSchedulerGroup();
					bsg.setGroupName( m_alGroups.get( i ) );
					bsg.setSchedulerIndex( iID );
					CL_SchedulerGroup.addRecord( bsg );
				}

				// Add report
				CL_BeanReport br = new CL_BeanReport();
				// The report starts with zero counters and status 0; the batch thread later fills
				// it in, matched by date.
				br.setDate( m_txtDate.getText() );
				br.setStartDate( "" );
				br.setEndDate( "" );
				br.setEEnv( 0 );
				br.setETot( 0 );
				br.setStatus( 0 );
				CL_Reports.addRecord( br );

				// Hide the form
				setVisible( false );
				// Add date in the other tabs
				m_controller.getBatchDeleteDlg().refresh();
				// The other tabs are refreshed so the new schedule and its empty report appear
				// there.
				m_controller.getBatchReportDlg().displayAll();
			}
		}
	}

	/** {@inheritDoc} */
	public void valueChanged(ListSelectionEvent e)
	{
	}

	/**
	 * Add group
	 */
	public void setGroups(ArrayList<String> _value)
	{
		m_alGroups = _value;
		// _value must not be null; the label shows how many groups were chosen.
		m_lblGroups.setText( m_alGroups.size() + " " + CL_Translations.translateByID( 81, CL_Application.m_sLang ) );
	}

	/**
	 * Refresh all
	 */
	public void refresh()
	{
		// The combo is cleared before reloading so its indexes stay aligned with the new m_alSms.
		m_cboMessages.removeAllItems();
		m_alSms = CL_Sms.selectAll();
		for ( int i = 0; i < m_alSms.size(); i++ )
			m_cboMessages.addItem( m_alSms.get( i ).getMessage() );
	}

	/**
	 * Replace symbols
	 */
	private String replaceSymbols(String _sText, int _iValue)
	{
		// Replace symbols
		if ( m_alDatas.get( _iValue ).getSociety() != null )
			_sText = _sText.replace( "!!SOCIETE!!", m_alDatas.get( _iValue ).getSociety() );
		// A placeholder is replaced only when the contact field is non-null; otherwise the token
		// stays in the text. m_alDatas must hold the current group, and _iValue is an index into
		// it.
		if ( m_alDatas.get( _iValue ).getFirstName() != null )
			_sText = _sText.replace( "!!PRENOM!!", m_alDatas.get( _iValue ).getFirstName() );
		if ( m_alDatas.get( _iValue ).getLastName() != null )
			_sText = _sText.replace( "!!NOM!!", m_alDatas.get( _iValue ).getLastName() );
		if ( m_alDatas.get( _iValue ).getAddress() != null )
			_sText = _sText.replace( "!!ADRESSE!!", m_alDatas.get( _iValue ).getAddress() );
		if ( m_alDatas.get( _iValue ).getPostalCode() != null )
			_sText = _sText.replace( "!!CP!!", m_alDatas.get( _iValue ).getPostalCode() );
		if ( m_alDatas.get( _iValue ).getTown() != null )
			_sText = _sText.replace( "!!VILLE!!", m_alDatas.get( _iValue ).getTown() );
		if ( m_alDatas.get( _iValue ).getPhone() != null )
			_sText = _sText.replace( "!!TEL!!", m_alDatas.get( _iValue ).getPhone() );
		if ( m_alDatas.get( _iValue ).getGsm() != null )
			_sText = _sText.replace( "!!GSM!!", m_alDatas.get( _iValue ).getGsm() );
		if ( m_alDatas.get( _iValue ).getFax() != null )
			_sText = _sText.replace( "!!FAX!!", m_alDatas.get( _iValue ).getFax() );
		if ( m_alDatas.get( _iValue ).getEmail() != null )
			_sText = _sText.replace( "!!EMAIL!!", m_alDatas.get( _iValue ).getEmail() );
		if ( m_alDatas.get( _iValue ).getOther() != null )
			_sText = _sText.replace( "!!AUTRE!!", m_alDatas.get( _iValue ).getOther() );
		// This placeholder is replaced on every call, with the phone number from the parameters
		// dialog.
		_sText = _sText.replace( "!!FROM_GSM!!", m_controller.getParametersDlg().getPhoneSmsCenter() );

		return _sText;
	}

	// Thread to sending automatically SMSs
	class batchThread extends Thread implements Runnable
	{
		/** {@inheritDoc} */
		public void run()
		{
			// No licence key and no more sending allowed
			if ( !CL_RegistryUser.isLicenceOK && CL_Registry.getLimit() <= 0 )
				return;

			// Without a licence, the thread ends at once if the limit is already used up.
			m_isAlive = true;
			while ( m_isAlive )
			{
				// Check task planner
				ArrayList<CL_BeanScheduler> alScheduler = CL_Scheduler.selectByNow();
				// Only the first due entry is handled on each pass; any others wait for the
				// following minute.
				if ( alScheduler.size() > 0 )
				{
					Date dNow = new Date();
					Date dDate = null;
					try
					{
						dDate = CL_Dateformat.getddMMyyyyHHmm().parse( alScheduler.get( 0 ).getDate() );
					}
					catch ( ParseException e )
					{
						// An unreadable date counts as now, so it is never treated as late and
						// nothing is asked.
						dDate = new Date();
					}
					// Delay in minutes, more than 1H late asks the user
					long lDiff = (dNow.getTime() - dDate.getTime()) / 1000L / 60L;
					boolean bSuite = true;
					// For example, an entry due at 10:00 and checked at 11:30 gives 90 minutes, so
					// the user is asked. Answering No deletes the scheduler row and its groups and
					// sends nothing.
					if ( lDiff > 60L )
					{
						// Question the user
						if ( JOptionPane.NO_OPTION == CL_OptionPane.showConfirmDialog(m_controller, CL_AWT.createLabel( CL_Translations.translateByID(120, CL_Application.m_sLang) + " (" + millisToTime(dNow.getTime()-dDate.getTime()) + ")"), "FastSmser", JOptionPane.YES_NO_OPTION) )
						{
							CL_SchedulerGroup.deleteRecordsBySchedulerIndex( alScheduler.get( 0 ).getID() );
							CL_Scheduler.deleteRecordByID( alScheduler.get( 0 ).getID() );
							bSuite = false;
						}
					}

					if ( bSuite )
					{
						// Start the service for mobile phone
						int iTry = 0;
						// Starting the service is tried up to three times, with a message after
						// each failure.
						while ( !m_controller.getService().isRunning() && iTry < 3 )
						{
							if ( !m_controller.getService().startService() )
							{
								// Stop the service
								m_controller.getService().stopService();
								// Increase counter;
								iTry++;
								// Display an explanation for the user
								CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel( CL_Translations.translateByID(70, CL_Application.m_sLang)), "FastSmser (" + iTry + "/3)", JOptionPane.ERROR_MESSAGE);
							}
							// Cannot start the service
							if ( iTry >= 3 )
							{
								// Display an explanation for the user
								CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel( CL_Translations.translateByID(154, CL_Application.m_sLang)), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
								m_isAlive = false;
								return;
							}
						}

						// Counter of sending messages
						int iEnvoyes = 0;
						// Counter of total messages
						int iTotal = 0;

						// Prepare report
						CL_BeanReport br = new CL_BeanReport();
						br.setDate( alScheduler.get( 0 ).getDate() );
						br.setStartDate( CL_Dateformat.getddMMyyyyHHmmss().format( new Date() ) );

						// Display a popup message
						m_popupDlg.setVisible( true );

						// Initialise text
						m_popupDlg.setText( "0/0 - 0/0" );

						// Reset
						m_stopRunning = false;

						// No licence key and initialisation of limit, as it stands when the batch
						// starts: counted down as messages are sent, written back after each group
						if ( !CL_RegistryUser.isLicenceOK )
							m_iLimit = CL_Registry.getLimit();

						// The SMS stored with the batch, for all its groups (the one the combo shows
						// when it was deleted since)
						CL_BeanSms bsSms = m_alSms.get( m_cboMessages.getSelectedIndex() );
						for ( CL_BeanSms bm : CL_Sms.selectAll() )
							if ( bm.getID() == alScheduler.get( 0 ).getSchedulerSmsID() )
								bsSms = bm;

						// Send to group
						ArrayList<CL_BeanSchedulerGroup> alSchedulerGroup = CL_SchedulerGroup.selectBySchedulerIndex( alScheduler.get( 0 ).getID() );
						for ( int iGroup = 0; iGroup < alSchedulerGroup.size(); iGroup++ )
						{
							// Get group datas
							m_alDatas = CL_Datas.selectAllValidRecordsByGroup( alSchedulerGroup.get( iGroup ).getGroupName() );
							// Groups with no valid records are skipped completely: they are not
							// counted and no end message is shown.
							if ( m_alDatas.size() > 0 )
							{
								// Counter total
								iTotal += m_alDatas.size();

								// Working
								m_isRunning = true;

								// No licence and account is empty
								if ( !CL_RegistryUser.isLicenceOK && CL_Registry.getLimit() <= 0 )
								{
									// When the account is empty the send loop is skipped, but this
									// group's records are already counted in the total, so the
									// report gets status 2.
									m_isRunning = false;
									// Account is empty
									CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel( CL_Translations.translateByID(193, CL_Application.m_sLang) + " (" + CL_Registry.getLimit() + ")"), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
								}

								// Send datas to mobile
								int iErrors = 0;
								int iMessages = 0;
								// The loop stops after the last record, when stopBatch() is
								// called, when the unlicensed limit is reached, or when the error
								// limit is reached. An error limit of 0 means there is no limit.
								while ( m_isRunning && !m_stopRunning )
								{
									// Display text popup
									m_popupDlg.setText( (iMessages + 1) + "/" + m_alDatas.size() + " - " + (iGroup + 1) + "/" + alSchedulerGroup.size() );
									m_controller.getService().setTextFrame( CL_Translations.translateByID( 32, CL_Application.m_sLang ) );

									// Wait
									while ( m_controller.getObranixDlg().getIsRunning() || m_controller.getReceptionDlg().getIsWorking() || m_controller.getSmsUpdateDlg().getIsWorking() || m_controller.getSmsAddDialog().getIsWorking() )
									{
										try
										{
											// The thread waits, checking once a second, while
											// other dialogs are using the phone service.
											sleep( 1000 );
										}
										catch ( InterruptedException e )
										{
										}
										Thread.yield();
									}

									// Hide popup
									m_controller.getService().setVisibleFrame( false );

									// Check if sending is ok
									if ( m_controller.getService().sendMessage(	m_alDatas.get( iMessages ).getGsm(), 
																				replaceSymbols(bsSms.getMessage(), iMessages),
																				bsSms.getIsMultimedia(),
																				bsSms.getMultimedia(),
																				bsSms.getIsFlash() ))
									{
										// Counter of sending messages
										iEnvoyes++;

										// Set sending is ok
										CL_Datas.setSENTByID( m_alDatas.get( iMessages ).getID(), true );
										// Both flags are written on every attempt, so each record
										// shows the result of its latest send.
										CL_Datas.setERRORByID( m_alDatas.get( iMessages ).getID(), false );

										// No licence and limit messages allowed
										if ( !CL_RegistryUser.isLicenceOK && m_iLimit > 0 )
										{
											// Only successful sends use up the limit.
											m_iLimit--;
										}
									}
									else
									{
										// Increase error counter
										iErrors++;

										// Set sending is ko
										CL_Datas.setSENTByID( m_alDatas.get( iMessages ).getID(), false );
										CL_Datas.setERRORByID( m_alDatas.get( iMessages ).getID(), true );
									}

									// No licence and limit messages allowed
									if ( !CL_RegistryUser.isLicenceOK )
									{
										if (m_iLimit > 0)
										{
											// Without a licence, the loop can end part way through
											// a group. For example, with a limit of 2 and 5
											// records, it stops after 2 successful sends; 3
											// records stay unsent and the report gets status 2.
											if ( iMessages >= m_alDatas.size() - 1)
											{
												m_isRunning = false;
												m_alDatas.clear();
											}
										}
										else
										{
											m_isRunning = false;
											m_alDatas.clear();
										}
									}

									// Messages ok
									if ( iMessages >= m_alDatas.size() - 1)
									{
										// Clearing the list makes the size checks above true as
										// well, so the loop ends after this pass.
										m_isRunning = false;
										m_alDatas.clear();
									}

									// Min error
									if (iErrors >= m_controller.getParametersDlg().getErrorsLimit() && m_controller.getParametersDlg().getErrorsLimit() != 0)
										m_isRunning = false;

									// Counter
									iMessages++;
								}
								// The group is no longer being sent, also when the user stopped it
								m_isRunning = false;
								
								// No licence, save the remaining limit
								if ( !CL_RegistryUser.isLicenceOK )
									CL_Registry.setLimit(m_iLimit);

								// No message when the system is to be shut down: that comes once the
								// whole batch is over, below
								if ( !alScheduler.get( 0 ).getShutdown() )
								{
									// No licence and account is empty
									if ( !CL_RegistryUser.isLicenceOK && CL_Registry.getLimit() <= 0 )
									{
										// Account is empty
										CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel( CL_Translations.translateByID(193, CL_Application.m_sLang) + " (" + CL_Registry.getLimit() + ")"), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
									}
									
									// End of sending
									CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_Translations.translateByID(49, CL_Application.m_sLang), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
								}
							}
						}

						// No licence, save the remaining limit
						if ( !CL_RegistryUser.isLicenceOK )
							CL_Registry.setLimit(m_iLimit);

						// Hide popup
						m_popupDlg.setVisible( false );

						// Stop service
						if ( !m_controller.getObranixDlg().getIsRunning() && !m_controller.getReceptionDlg().getIsWorking() && !m_controller.getSmsUpdateDlg().getIsWorking() && !m_controller.getSmsAddDialog().getIsWorking() )
							m_controller.getService().stopService();

						// Update report
						br.setEndDate( CL_Dateformat.getddMMyyyyHHmmss().format( new Date() ) );
						br.setEEnv( iEnvoyes );
						br.setETot( iTotal );
						if ( iEnvoyes == iTotal )
							br.setStatus( 1 );
						else
							br.setStatus( 2 );
						// The report is found again by its date string. Status 1 means every
						// counted record was sent; status 2 means otherwise.
						CL_Reports.updateRecordByDate( br );
						m_controller.getBatchReportDlg().displayAll();

						// Delete datas in the database, also for a stopped batch, so that it is not
						// sent again
						CL_SchedulerGroup.deleteRecordsBySchedulerIndex( alScheduler.get( 0 ).getID() );
						CL_Scheduler.deleteRecordByID( alScheduler.get( 0 ).getID() );

						// Refresh the delete tab
						m_controller.getBatchDeleteDlg().refresh();

						// Stopped ?
						if ( !m_stopRunning )
						{
							// Shutdown the computer
							if ( alScheduler.get( 0 ).getShutdown() )
							{
								// Wait
								while ( m_controller.getReceptionDlg().getIsWorking() )
								{
									try
									{
										sleep( 1000 );
									}
									catch ( InterruptedException e )
									{
									}
									Thread.yield();
								}
								CL_OS.shutdown();
							}
						}
					}
				}
				// Wait 60 seconds
				try
				{
					// The one-minute poll means a batch can start up to about a minute after its
					// scheduled time.
					sleep( 60000 );
				}
				catch ( InterruptedException e )
				{
				}
				Thread.yield();
			}
		}
	}

	/**
	 * Working
	 */
	public boolean getIsRunning()
	{
		// True only while a batch group is being sent: set when its sending starts, cleared by the
		// send loop.
		return m_isRunning;
	}

	/**
	 * Stop the batch
	 */
	public void stopBatch()
	{
		// This is read only inside the send loop and is reset when each batch starts, so a stop
		// requested before a batch begins has no effect.
		m_stopRunning = true;
	}

	
	/**
	 * Initialise panel
	 */
	public void initialize()
	{
		// Refresh
		refresh();
		
		// Reset
		m_stopRunning = false;
		
		// Initialise
	 	m_alGroups = null;				
	 	
		// Groups go back to null, so saving is refused until groups are chosen again.
		m_lblGroups.setText( "0 " + CL_Translations.translateByID( 81, CL_Application.m_sLang )  );
	}
	
	/**
	 * Milliseconds to time
	 */
	private String millisToTime(long _l)
	{
		// For example, 5,430,000 ms is 5430 s, which gives h=1, m=90-60=30, s=5430-5400=30, shown
		// as "01:30:30".
		long h = ((_l / 1000L) / 60L) / 60L;
		long m = ((_l / 1000L) / 60L) - (h * 60L);
		long s = (_l / 1000L) - ((60L * m) + (h * 60L * 60L));
		
		return addZero(h) + ":" + addZero(m) + ":" + addZero(s);
	}

	/**
	 * Add a zero
	 */
	private String addZero(long _l)
	{
		// Values are padded to two digits; an hour count of 100 or more is printed as it is.
		if ( _l < 10 )
		{
			return "0" + _l;
		}
		else
		{
			return "" + _l;
		}
	}	
}
