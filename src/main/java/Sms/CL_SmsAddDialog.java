/*
 * Builds a hidden internal frame for composing a new message. It has a text area with a character
 * counter, buttons that splice placeholder tags at the caret, flash and multimedia options with a
 * file chooser and size label, and Test, Save, Save-and-quit and Cancel buttons. Both save buttons
 * run controls() before adding a record through CL_Sms and refreshing the controller. Test asks
 * for a destination, then, off the event thread, waits for the other dialogs sharing the
 * controller's service and sends through it, starting and stopping the service if it was stopped.
 * The flag m_isRunning is shared with those dialogs through getIsWorking.
 */
package Sms;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;

import Bean.CL_BeanSms;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

public class CL_SmsAddDialog extends JInternalFrame implements ActionListener, CL_Constants {
	private static final long serialVersionUID = -7275238737778549183L;
	private CL_Controller m_controller = null;
	private JTextArea m_taaTexte = null;
	private JLabel m_lblCharacters = null;
	private JButton m_btnSave = null;
	private JButton m_btnSaveQuit = null;
	private JButton m_btnTest = null;
	private JButton m_btnCancel = null;
	private JButton m_btnPathMultimedia = null;
	private JTextField m_txtPathMultimedia = null;
	/**
	 * Last file returned by the chooser, handed back to it as the starting location on the next
	 * browse.
	 */
	private File m_fDirectory = null;
	private JLabel m_lblLength = null;
	private JCheckBox m_chkFlashSms = null;
	private JCheckBox m_chkMultimedia = null;
	/**
	 * Destination typed at the last test, offered as the default the next time; it is overwritten
	 * with whatever the input dialog returns.
	 */
	private String m_sPhoneDestination = "";
	private JButton m_btnInsert0 = null;
	private JButton m_btnInsert1 = null;
	private JButton m_btnInsert2 = null;
	private JButton m_btnInsert3 = null;
	private JButton m_btnInsert4 = null;
	private JButton m_btnInsert5 = null;
	private JButton m_btnInsert6 = null;
	private JButton m_btnInsert7 = null;
	private JButton m_btnInsert8 = null;
	private JButton m_btnInsert9 = null;
	private JButton m_btnInsert10 = null;
	private JButton m_btnSTOP = null;
	private boolean m_isRunning = false;
	
	
	/**
	 * The grid has three columns: labels and counter in column 0, text area and path field in
	 * column 1, insert buttons and browse button in column 2. Rows 1 and 6 hold blank spacer
	 * labels. The frame is packed and left hidden, so the caller must make it visible.
	 */
	public CL_SmsAddDialog(CL_Controller _controller) {
		super();
		setFont(FONT_ARIAL_PLAIN_12);
		setTitle(CL_Translations.translateByID(13, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault()+"Images/fastsmser_ico.gif"));
		
		m_controller = _controller;
		
		JPanel pnl = new JPanel();
		pnl.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 3; 
		c.ipady = 3; 
		
		JPanel pnlText = new JPanel();
		pnlText.setLayout(new GridBagLayout());
		GridBagConstraints cText = new GridBagConstraints();
		cText.fill = GridBagConstraints.NONE;
		
		cText.anchor = GridBagConstraints.WEST;
		cText.ipadx = 3; 
		cText.ipady = 3; 
		cText.gridx = 0;
		cText.gridy = 0;
		pnlText.add(CL_AWT.createLabel120(CL_Translations.translateByID(55, CL_Application.m_sLang)), cText);
		cText.gridx = 0;
		cText.gridy = 1;
		pnlText.add(new JLabel(" "), cText);
		cText.gridx = 0;
		cText.gridy = 2;
		// Counter label that shows the text length in characters; the key listener below keeps it
		// updated.
		pnlText.add(m_lblCharacters = CL_AWT.createLabel120B24("0"), cText);
		c.gridx = 0;
		c.gridy = 0;
		pnl.add(pnlText, c);
		
		
		
		
		m_taaTexte = new JTextArea("");
		m_taaTexte.setLineWrap(true);
		// Right-to-left orientation is applied only when the language code is exactly "ARA".
		if (CL_Application.m_sLang.equals("ARA")) m_taaTexte.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		m_taaTexte.setFont(FONT_ARIAL_BOLD_12);
		m_taaTexte.addKeyListener(new KeyListener(){
			public void keyPressed(KeyEvent e) {}
			public void keyReleased(KeyEvent e) {
				// Recomputed from the full text after each key release, so typing, deleting and
				// keyboard pastes all end with the current length.
				m_lblCharacters.setText(m_taaTexte.getText().length()+"");
			}
			public void keyTyped(KeyEvent e) {}
		});
		JScrollPane scrollTexte = new JScrollPane(m_taaTexte,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollTexte.setPreferredSize(new Dimension(330, 330));
		c.gridx = 1;
		c.gridy = 0;	
		pnl.add(scrollTexte, c);
		
		
		
		JPanel pnlInserts = new JPanel();
		// Thirteen rows: eleven insert buttons, one blank spacer and the STOP button.
		pnlInserts.setLayout(new GridLayout(13,1,3,3));
		pnlInserts.add(m_btnInsert0 = CL_AWT.createButton100(this, CL_Translations.translateByID(36, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert1 = CL_AWT.createButton100(this, CL_Translations.translateByID(38, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert2 = CL_AWT.createButton100(this, CL_Translations.translateByID(37, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert3 = CL_AWT.createButton100(this, CL_Translations.translateByID(39, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert4 = CL_AWT.createButton100(this, CL_Translations.translateByID(40, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert5 = CL_AWT.createButton100(this, CL_Translations.translateByID(41, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert6 = CL_AWT.createButton100(this, CL_Translations.translateByID(43, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert7 = CL_AWT.createButton100(this, CL_Translations.translateByID(42, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert8 = CL_AWT.createButton100(this, CL_Translations.translateByID(44, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert9 = CL_AWT.createButton100(this, CL_Translations.translateByID(34, CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert10 = CL_AWT.createButton100(this, CL_Translations.translateByID(45, CL_Application.m_sLang)));
		pnlInserts.add(new JLabel(" "));
		pnlInserts.add(m_btnSTOP = CL_AWT.createButton100B(this, "STOP"));
		m_btnSTOP.setForeground(Color.ORANGE);
		c.gridx = 2;
		c.gridy = 0;	
		pnl.add(pnlInserts, c);
		
		
		c.gridx = 0;
		c.gridy = 1;
		pnl.add(new JLabel(" "), c);
		
		
		c.gridx = 0;
		c.gridy = 2;
		pnl.add(CL_AWT.createLabel120B(CL_Translations.translateByID(5, CL_Application.m_sLang)), c);
		c.gridx = 0;
		c.gridy = 3;
		pnl.add(m_chkFlashSms = CL_AWT.createCheckBox120B("FlashSMS"), c);
		c.gridx = 0;
		c.gridy = 4;
		pnl.add(m_chkMultimedia = CL_AWT.createCheckBox120B(CL_Translations.translateByID(88, CL_Application.m_sLang)), c);
		
		
		// The path field and browse button follow the checkbox state; both start disabled below,
		// so a path can only be picked once multimedia is ticked.
		m_chkMultimedia.addItemListener(new ItemListener(){
			public void itemStateChanged(ItemEvent e) {
				m_txtPathMultimedia.setEnabled(m_chkMultimedia.isSelected());
				m_btnPathMultimedia.setEnabled(m_chkMultimedia.isSelected());
			}});
		
		c.gridx = 1;
		c.gridy = 4;
		pnl.add(m_txtPathMultimedia = CL_AWT.createTextField300(), c);
		m_txtPathMultimedia.setEnabled(false);
		c.gridx = 2;
		c.gridy = 4;
		pnl.add(m_btnPathMultimedia = CL_AWT.createButton100(this, CL_Translations.translateByID(74, CL_Application.m_sLang)), c);
		m_btnPathMultimedia.setEnabled(false);
		c.gridx = 1;
		c.gridy = 5;
		
		pnl.add(m_lblLength = CL_AWT.createLabel120B("0 Ko"), c);
		c.gridx = 2;
		c.gridy = 5;
		// Only a label; the real limit of 600000 bytes is enforced in controls().
		pnl.add(CL_AWT.createLabel120R("(<600 ko)"), c);
		
		
		c.gridx = 0;
		c.gridy = 6;
		pnl.add(new JLabel(" "), c);
		
		
		
		
		getContentPane().add(pnl, BorderLayout.CENTER);
		
		
		
		
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnTest = CL_AWT.createButton120(this, CL_Translations.translateByID(54, CL_Application.m_sLang)));
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(58, CL_Application.m_sLang)));
		pnlS.add(m_btnSaveQuit = CL_AWT.createButton200(this, CL_Translations.translateByID(48, CL_Application.m_sLang)));
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);
		
		pack();
		setResizable(false);
		setVisible(false);
	}

	/**
	 * Splits the text at the caret and puts the tag between the halves, then replaces the whole
	 * text. Example: text "Hello" with the caret at 2 and tag "!!NOM!!" gives "He!!NOM!!llo". Both
	 * caret reads come before setText, so they return the same position.
	 */
	private void insertTag(String _sTag){
		String sText = m_taaTexte.getText();
		m_taaTexte.setText(sText.substring(0, m_taaTexte.getCaretPosition()) + _sTag
				+ sText.substring(m_taaTexte.getCaretPosition(), sText.length()));
	}
	/**
	 * Cuts the float's text form to one digit after the point without rounding. Example: 1.58f
	 * gives "1.58"; the part from the point, ".58", is 3 long, so the result is "1.5". Text such
	 * as "2.0" is returned unchanged.
	 */
	private String dec(float _fValue){
		String s = _fValue+"";
		if (s.indexOf(".")>0){
			if (s.substring(s.indexOf(".")).length()>2)
				return s.substring(0, s.indexOf(".")+2);
			else return s;
		} else return s;
	}
	/**
	 * Formats a byte count with decimal (powers of 1000) units. Example: "1500" is above 1001, so
	 * 1500/1000 = 1.5 gives "1.5 Ko". "1000000" is not above 1000001, so it gives "1000.0 Ko".
	 * "500" gives "500.0 o" because the float is concatenated directly. Zero or negative gives "0
	 * o". Long.parseLong throws on text that is not a whole number.
	 */
	private String giga(String _sValue){
		float f = Long.parseLong(_sValue);
		if (f>1000000000) return dec(f / 1000000000) + " Go";
		else if (f>1000001) return dec(f / 1000000) + " Mo";
		else if (f>1001) return dec(f / 1000) + " Ko";
		else if (f>0) return f  + " o";
		else return "0 o";
	}
	/**
	 * Dispatches on the identity of the source component. The first eleven branches and STOP only
	 * insert text, and the remaining branches handle browsing, saving, cancelling and testing.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnInsert0){
			insertTag("!!SOCIETE!!");
		} else if (e.getSource() == m_btnInsert1){
			insertTag("!!PRENOM!!"); 
		} else if (e.getSource() == m_btnInsert2){
			insertTag("!!NOM!!"); 
		} else if (e.getSource() == m_btnInsert3){
			insertTag("!!ADRESSE!!"); 
		} else if (e.getSource() == m_btnInsert4){
			insertTag("!!CP!!"); 
		} else if (e.getSource() == m_btnInsert5){
			insertTag("!!VILLE!!");
		} else if (e.getSource() == m_btnInsert6){
			insertTag("!!TEL!!"); 
		} else if (e.getSource() == m_btnInsert7){
			insertTag("!!GSM!!");
		} else if (e.getSource() == m_btnInsert8){
			insertTag("!!FAX!!");
		} else if (e.getSource() == m_btnInsert9){
			insertTag("!!EMAIL!!");
		} else if (e.getSource() == m_btnInsert10){
			insertTag("!!AUTRE!!"); 
		} else if (e.getSource() == m_btnSTOP){
			// The STOP text combines fixed tags with a translated word, inserted at the caret like
			// the other tags.
			insertTag("GSM : !!FROM_GSM!!," + CL_Translations.translateByID(2, CL_Application.m_sLang) + " : STOP !!GSM!!");
		}
		
		
		
		else if (e.getSource() == m_btnPathMultimedia){
			ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
			alFilters.add(new CL_Filter("jpg", "JPG - Image"));
			alFilters.add(new CL_Filter("gif", "GIF - Image"));
			alFilters.add(new CL_Filter("avi", "AVI - Video"));
			alFilters.add(new CL_Filter("mpg", "MPG - Video"));
			// The code treats a null result as no file chosen and leaves the path, size label and
			// remembered directory unchanged.
			File dir = CL_OptionOpenPane.showOpenDialogFileWithFilters(m_controller, new JFileChooser(), alFilters,
						CL_Translations.translateByID(89, CL_Application.m_sLang), CL_Translations.translateByID(62, CL_Application.m_sLang), m_fDirectory);
			if (dir != null) {
				m_fDirectory= dir;
				m_txtPathMultimedia.setText(dir.getPath());
				// A chosen path that does not exist is marked red and its size is shown as "0 Ko";
				// otherwise the size label shows its length through giga.
				if (new File(m_txtPathMultimedia.getText()).exists()){
					m_txtPathMultimedia.setBackground(Color.WHITE);
					m_lblLength.setText(giga(new File(m_txtPathMultimedia.getText()).length()+""));
				}	else {
					m_txtPathMultimedia.setBackground(Color.RED);
					m_lblLength.setText("0 Ko");
				}
			}
		} else if (e.getSource() == m_btnSave){
			// Save keeps the dialog open with its contents and shows a confirmation. The new
			// record takes its id from CL_Sms.nextID and an empty string as its second field.
			if (controls()){
				CL_Sms.addRecord(new CL_BeanSms(CL_Sms.nextID(), "", m_taaTexte.getText(), m_chkMultimedia.isSelected(), 
						m_txtPathMultimedia.getText(), m_chkFlashSms.isSelected()));
				m_controller.refreshAll();
				CL_OptionPane.showMessageDialog(m_controller,
						CL_AWT.createLabel(CL_Translations.translateByID(49, CL_Application.m_sLang)), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
			}
		} else if (e.getSource() == m_btnSaveQuit){
			// Same record as Save, but it then hides the service frame and this dialog before
			// refreshing, with no confirmation.
			if (controls()){
				CL_Sms.addRecord(new CL_BeanSms(CL_Sms.nextID(), "", m_taaTexte.getText(), m_chkMultimedia.isSelected(), 
						m_txtPathMultimedia.getText(), m_chkFlashSms.isSelected()));
				m_controller.getService().setVisibleFrame(false);
				setVisible(false);
				m_controller.refreshAll();
			}
		} else if (e.getSource() == m_btnCancel){
			// Cancel hides without clearing the fields; initialize() is what resets them.
			m_controller.getService().setVisibleFrame(false);
			setVisible(false);
		} else if (e.getSource() == m_btnTest){
			if (controls()){
				m_sPhoneDestination = CL_OptionPane.showInputDialog(m_controller, "FastSmser", CL_AWT.createLabel(CL_Translations.translateByID(9, CL_Application.m_sLang)), m_sPhoneDestination, 20);
				// The message is validated by controls() before the destination is asked for, so
				// an invalid message never reaches the service.
				if (m_sPhoneDestination!=null){
					// m_isRunning is what getIsWorking reports to the other dialogs. It is raised
					// once the service is free, before any service call, and lowered again on every
					// path that got a destination. Test, Save and Save-and-quit stay disabled until
					// the test has ended.
					m_btnTest.setEnabled(false);
					m_btnSave.setEnabled(false);
					m_btnSaveQuit.setEnabled(false);
					// The test runs beside the event thread, which stays free while it waits
					new Thread(() -> {
						// The wait happens only when the service is already running. It polls the
						// four other dialogs' flags once a second until none of them reports work.
						if (m_controller.getService().isRunning()){
							m_controller.getService().setTextFrame(CL_Translations.translateByID(32, CL_Application.m_sLang));
							// Wait until the other tasks using the service are finished; this test is not
							// working meanwhile, so none of them waits on it
							while (m_controller.getBatchObranixDlg().getIsRunning() || m_controller.getReceptionDlg().getIsWorking() || 
									m_controller.getSmsUpdateDlg().getIsWorking() || m_controller.getObranixDlg().getIsRunning()){
								try { Thread.sleep(1000); } catch (InterruptedException e1) { }
								Thread.yield();
							}
						}
						m_isRunning = true;
						// The service may have been stopped by the task waited for
						if (m_controller.getService().isRunning()){
							m_controller.getService().setVisibleFrame(false);
							m_controller.getService().setTextFrame(CL_Translations.translateByID(28, CL_Application.m_sLang));
							if (m_controller.getService().sendMessage(m_sPhoneDestination, m_taaTexte.getText(), m_chkMultimedia.isSelected(), 
									m_txtPathMultimedia.getText(), m_chkFlashSms.isSelected())){ // Test réussi
								m_controller.getService().setVisibleFrame(false);
								CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(7, CL_Application.m_sLang)),
										"FastSmser", JOptionPane.INFORMATION_MESSAGE);
							} else { // Test échoué
								m_controller.getService().setVisibleFrame(false);
								CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(8, CL_Application.m_sLang)),
										"FastSmser", JOptionPane.ERROR_MESSAGE);
							}
						} else { // Service stop
							// When the service was stopped, the test starts it itself. After
							// sending, it stops it again only if the Obranix, Reception and
							// SmsUpdate dialogs all report no work, so a task started meanwhile
							// keeps the service.
							if (m_controller.getService().startService()){ // On démarre le service
								m_controller.getService().setTextFrame(CL_Translations.translateByID(28, CL_Application.m_sLang));
								if (m_controller.getService().sendMessage(m_sPhoneDestination, m_taaTexte.getText(), m_chkMultimedia.isSelected(), 
										m_txtPathMultimedia.getText(), m_chkFlashSms.isSelected())){ // Test réussi
									m_controller.getService().setVisibleFrame(false);
									if (!m_controller.getObranixDlg().getIsRunning() && !m_controller.getReceptionDlg().getIsWorking() && 
											!m_controller.getSmsUpdateDlg().getIsWorking()){
										m_controller.getService().stopService();
									}
									CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(7, CL_Application.m_sLang)),
											"FastSmser", JOptionPane.INFORMATION_MESSAGE);
								} else { // Test échoué
									m_controller.getService().setVisibleFrame(false);
									if (!m_controller.getObranixDlg().getIsRunning() && !m_controller.getReceptionDlg().getIsWorking() && 
											!m_controller.getSmsUpdateDlg().getIsWorking()){
										m_controller.getService().stopService();
									}
									CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(8, CL_Application.m_sLang)),
											"FastSmser", JOptionPane.ERROR_MESSAGE);
								}
							} else {
								// When startService returns false, stopService is still called
								// before the error dialog is shown.
								m_controller.getService().stopService();
								CL_OptionPane.showMessageDialog(m_controller, 
										CL_AWT.createLabel(CL_Translations.translateByID(70, CL_Application.m_sLang)), "FastSmser", JOptionPane.ERROR_MESSAGE);
							}
						}
						m_isRunning = false;
						// The buttons are re-enabled through invokeLater because Swing components
						// are meant to be changed on the event dispatch thread, not on this worker
						// thread.
						SwingUtilities.invokeLater(() -> {
							m_btnTest.setEnabled(true);
							m_btnSave.setEnabled(true);
							m_btnSaveQuit.setEnabled(true);
						});
					}).start();
				}
			}
		}
	}
	
	
	
	/**
	 * controls Vérifie le texte et le fichier multimédia
	 * @return boolean
	 */
	private boolean controls(){
		// Both backgrounds are reset to white first, so marks from an earlier failed check
		// disappear once fixed. Text and file are checked independently, so both can be marked red
		// in one pass. Text fails when it is empty or when CL_Sms.existsMessage reports it as
		// already stored.
		boolean ok = true;
		m_taaTexte.setBackground(Color.WHITE);
		m_txtPathMultimedia.setBackground(Color.WHITE);
		if (m_taaTexte.getText().equals("")){ m_taaTexte.setBackground(Color.RED); ok = false; }
		else if (CL_Sms.existsMessage(m_taaTexte.getText())){ m_taaTexte.setBackground(Color.RED); ok = false; }
		// File checks apply only with multimedia ticked. The path must be non-empty, name an
		// existing file, have an extension that CL_File.getExtension does not return as null, and
		// be at most 600000 bytes. Example: a file of 600001 bytes is rejected.
		if (m_chkMultimedia.isSelected()){
			if (!m_txtPathMultimedia.getText().equals("")){
				if (!new File(m_txtPathMultimedia.getText()).exists()){m_txtPathMultimedia.setBackground(Color.RED); ok = false;}
				else if (CL_File.getExtension(new File(m_txtPathMultimedia.getText()))==null){m_txtPathMultimedia.setBackground(Color.RED); ok = false;}
				else if (new File(m_txtPathMultimedia.getText()).length()>600000){m_txtPathMultimedia.setBackground(Color.RED); ok = false;}
			} else {m_txtPathMultimedia.setBackground(Color.RED); ok = false;}
		}
		return ok;
	}
	
	
	public void initialize(){
		// Unticking multimedia fires the item listener when the box was ticked, which disables the
		// path field and browse button again.
		m_taaTexte.setText(""); m_txtPathMultimedia.setText(""); m_chkFlashSms.setSelected(false); m_chkMultimedia.setSelected(false);
	}
	
	
	/**
	 * getIsWorking
	 * @return boolean Est-ce que cette classe est en service ?
	 */
	public boolean getIsWorking(){return m_isRunning;}
}
