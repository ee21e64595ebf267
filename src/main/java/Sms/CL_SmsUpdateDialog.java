/*
 * Edits one stored SMS. setBeanSms loads a bean into the text area, the flash and multimedia check
 * boxes and the media path, and it must run before save or test because both read m_bm. The user
 * can insert placeholder tags at the caret and browse for a media file, whose size is shown
 * through giga. The save buttons run controls, which marks bad fields red, then write a new bean
 * with the same ID through CL_Sms.updateRecord and refresh the controller. Test asks for a number
 * and sends the current content through the controller's service on a background thread, flagged
 * by m_isRunning.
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

/*!
 * \class CL_SmsUpdateDialog
 * \description Dialog de modification de sms
 */

public class CL_SmsUpdateDialog 
extends JInternalFrame
implements ActionListener, CL_Constants
{
	/*! SID */
	private static final long serialVersionUID = -7275238737778549183L;

	/*! Controleur */
	private CL_Controller m_controller = null;

	/*! Message texte */
	private JTextArea m_taaTexte = null;

	/*! Caractères */
	private JLabel m_lblCharacters = null;

	/*! Poids multimedia */
	private JLabel m_lblLength = null;

	/*! Enregistrer */
	private JButton m_btnSave = null;

	/*! Tester */
	private JButton m_btnTest = null;

	/*! Enregistrer et Quitter */
	private JButton m_btnSaveQuit = null;

	/*! Annuler */
	private JButton m_btnCancel = null;

	/*! Chemin du fichier multimedia */
	private JButton m_btnPathMultimedia = null;

	/*! Textfield pour  le chemin multimedia */
	private JTextField m_txtPathMultimedia = null;

	/*! Repertoire courant */
	private File m_fDirectory = null;

	/*! Checkbox envoi de sms flash */
	private JCheckBox m_chkFlashSms = null;

	/*! Checkbox multimedia */
	private JCheckBox m_chkMultimedia = null;

	/*! Numero de destimation pour le test */
	private String m_sPhoneDestination = "";

	/*! Envoi de test en cours */
	private boolean m_isRunning = false;

	/*! Associe donnees */
	private CL_BeanSms m_bm = null;

	/*! Insert 0 */
	private JButton m_btnInsert0 = null;

	/*! Insert 1 */
	private JButton m_btnInsert1 = null;

	/*! Insert 2 */
	private JButton m_btnInsert2 = null;

	/*! Insert 3 */
	private JButton m_btnInsert3 = null;

	/*! Insert 4 */
	private JButton m_btnInsert4 = null;

	/*! Insert 5 */
	private JButton m_btnInsert5 = null;

	/*! Insert 6 */
	private JButton m_btnInsert6 = null;

	/*! Insert 7 */
	private JButton m_btnInsert7 = null;

	/*! Insert 8 */
	private JButton m_btnInsert8 = null;

	/*! Insert 9 */
	private JButton m_btnInsert9 = null;

	/*! Insert 10 */
	private JButton m_btnInsert10 = null;

	/*! STOP */
	private JButton m_btnSTOP = null;

	/*! Constructeur */
	public CL_SmsUpdateDialog(CL_Controller _controller){
		super();
		setFont(FONT_ARIAL_PLAIN_12);
		setTitle(CL_Translations.translateByID(14,CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));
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
		pnlText.add(CL_AWT.createLabel120(CL_Translations.translateByID(55,CL_Application.m_sLang)),cText);
		cText.gridx = 0;
		cText.gridy = 1;
		pnlText.add(new JLabel(" "),cText);
		cText.gridx = 0;
		cText.gridy = 2;
		// Character counter. It is set on key release in the text area and in setBeanSms, so text
		// changed by insertTag is counted only at the next key release.
		pnlText.add(m_lblCharacters = CL_AWT.createLabel120B24("0"),cText);
		c.gridx = 0;
		c.gridy = 0;
		pnl.add(pnlText,c);
		m_taaTexte = new JTextArea("");
		m_taaTexte.setLineWrap(true);
		// Arabic interface text is entered right to left.
		if(CL_Application.m_sLang.equals("ARA")){
			m_taaTexte.setComponentOrientation(ComponentOrientation.RIGHT_TO_LEFT);
		}
		m_taaTexte.setFont(FONT_ARIAL_BOLD_12);
		m_taaTexte.addKeyListener(
			new KeyListener(){
				public void keyPressed(KeyEvent e) {}
				public void keyTyped(KeyEvent e) {}
				public void keyReleased(KeyEvent e) {
					m_lblCharacters.setText(m_taaTexte.getText().length()+"");
				}
			});
		// The vertical bar is always shown and the horizontal one never, so with line wrap on,
		// long lines wrap within the 330-pixel width.
		JScrollPane scrollTexte = new JScrollPane(m_taaTexte,JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollTexte.setPreferredSize(new Dimension(330,330));
		c.gridx = 1;
		c.gridy = 0;
		pnl.add(scrollTexte,c);
		JPanel pnlInserts = new JPanel();
		// Thirteen rows: the eleven tag buttons, one spacer label and the STOP button.
		pnlInserts.setLayout(new GridLayout(13,1,3,3));
		pnlInserts.add(m_btnInsert0 = CL_AWT.createButton100(this, CL_Translations.translateByID(36,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert1 = CL_AWT.createButton100(this, CL_Translations.translateByID(38,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert2 = CL_AWT.createButton100(this, CL_Translations.translateByID(37,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert3 = CL_AWT.createButton100(this, CL_Translations.translateByID(39,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert4 = CL_AWT.createButton100(this, CL_Translations.translateByID(40,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert5 = CL_AWT.createButton100(this, CL_Translations.translateByID(41,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert6 = CL_AWT.createButton100(this, CL_Translations.translateByID(43,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert7 = CL_AWT.createButton100(this, CL_Translations.translateByID(42,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert8 = CL_AWT.createButton100(this, CL_Translations.translateByID(44,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert9 = CL_AWT.createButton100(this, CL_Translations.translateByID(34,CL_Application.m_sLang)));
		pnlInserts.add(m_btnInsert10 = CL_AWT.createButton100(this, CL_Translations.translateByID(45,CL_Application.m_sLang)));
		pnlInserts.add(new JLabel(" "));
		pnlInserts.add(m_btnSTOP = CL_AWT.createButton100B(this, "STOP"));
		m_btnSTOP.setForeground(Color.ORANGE);
		c.gridx = 2;
		c.gridy = 0;
		pnl.add(pnlInserts,c);
		c.gridx = 0;
		c.gridy = 1;
		pnl.add(new JLabel(" "),c);
		c.gridx = 0;
		c.gridy = 2;
		pnl.add(CL_AWT.createLabel120B(CL_Translations.translateByID(5,CL_Application.m_sLang)),c);
		c.gridx = 0;
		c.gridy = 3;
		pnl.add(m_chkFlashSms = CL_AWT.createCheckBox120B("FlashSMS"),c);
		c.gridx = 0;
		c.gridy = 4;
		pnl.add(m_chkMultimedia = CL_AWT.createCheckBox120B(CL_Translations.translateByID(88,CL_Application.m_sLang)),c);
		// Keeps the path field and browse button enabled only while the multimedia box is checked.
		// The listener reads fields assigned just below, which are set before any toggle can
		// happen. This includes the setSelected call in setBeanSms when the value changes.
		m_chkMultimedia.addItemListener(
			new ItemListener(){
				public void itemStateChanged(ItemEvent e) {
					m_txtPathMultimedia.setEnabled(m_chkMultimedia.isSelected());
					m_btnPathMultimedia.setEnabled(m_chkMultimedia.isSelected());
				}
			});
		c.gridx = 1;
		c.gridy = 4;
		pnl.add(m_txtPathMultimedia = CL_AWT.createTextField300(),c);
		// Starts disabled to match the unchecked multimedia box.
		m_txtPathMultimedia.setEnabled(false);
		c.gridx = 2;
		c.gridy = 4;
		pnl.add(m_btnPathMultimedia = CL_AWT.createButton100(this,CL_Translations.translateByID(74,CL_Application.m_sLang)),c);
		m_btnPathMultimedia.setEnabled(false);
		c.gridx = 1;
		c.gridy = 5;
		pnl.add(m_lblLength = CL_AWT.createLabel120B("0 Ko"),c);
		c.gridx = 2;
		c.gridy = 5;
		// The same 600000-byte limit is enforced in controls.
		pnl.add(CL_AWT.createLabel120R("(<600 ko)"),c);
		c.gridx = 0;
		c.gridy = 6;
		pnl.add(new JLabel(" "),c);
		getContentPane().add(pnl,BorderLayout.CENTER);
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnTest = CL_AWT.createButton120(this, CL_Translations.translateByID(54,CL_Application.m_sLang)));
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(58,CL_Application.m_sLang)));
		pnlS.add(m_btnSaveQuit = CL_AWT.createButton200(this, CL_Translations.translateByID(48,CL_Application.m_sLang)));
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59,CL_Application.m_sLang)));
		getContentPane().add(pnlS,BorderLayout.SOUTH);
		pack();
		setResizable(false);
		setVisible(false);
	}

	/*! set associe donnees */
	public void setBeanSms(CL_BeanSms _bm){
		m_bm = _bm;
		// Fills every input from the bean; a null bean throws here on getMessage.
		m_taaTexte.setText(m_bm.getMessage());
		m_txtPathMultimedia.setText(m_bm.getMultimedia());
		m_chkFlashSms.setSelected(m_bm.getIsFlash());
		m_chkMultimedia.setSelected(m_bm.getIsMultimedia());
		m_lblCharacters.setText(m_taaTexte.getText().length()+"");
		// The mark and the size of a file browsed for the previous record go
		m_txtPathMultimedia.setBackground(Color.WHITE);
		m_lblLength.setText("0 Ko");
	}

	/*! Tronque la partie decimale a un chiffre */
	private String dec(float _fValue){
		// Truncates rather than rounds, to one decimal, using the float's string form: 1.2345
		// gives "1.2" and 1.99 gives "1.9". A value such as 2.5, which already has a single
		// decimal digit, is returned unchanged.
		String s = _fValue +"";
		if(s.indexOf(".")>0){
			if(s.substring(s.indexOf(".")).length()>2){
				return s.substring(0,s.indexOf(".")+2);
			}else{
				return s;
			}
		}else{
			return s;
		}
	}

	/*! Formate une taille en o, Ko, Mo ou Go */
	private String giga(String _sValue){
		// Uses decimal units chosen by strict thresholds: 1500000 bytes gives 1.5, then "1.5 Mo".
		// Values at or below 1001 fall to the byte branch, which prints the float itself, so 500
		// gives "500.0 o". The string must hold a whole number; the caller passes File.length().
		float f = Long.parseLong(_sValue);
		if(f > 1000000000){
			return dec(f/1000000000)+" Go";
		}else if(f  > 1000001){
			return dec(f/1000000)+" Mo";
		}else if(f > 1001){
			return dec(f/1000)+" Ko";
		}else if(f > 0){
			return f+" o";
		}else{
			return "0 o";
		}
	}

	/*! Gestion des evenements */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == m_btnInsert0){
			insertTag("!!SOCIETE!!");
		}else if(e.getSource() == m_btnInsert1){
			insertTag("!!PRENOM!!");
		}else if(e.getSource() == m_btnInsert2){
			insertTag("!!NOM!!");
		}else if(e.getSource() == m_btnInsert3){
			insertTag("!!ADRESSE!!");
		}else if(e.getSource() == m_btnInsert4){
			insertTag("!!CP!!");
		}else if(e.getSource() == m_btnInsert5){
			insertTag("!!VILLE!!");
		}else if(e.getSource() == m_btnInsert6){
			insertTag("!!TEL!!");
		}else if(e.getSource() == m_btnInsert7){
			insertTag("!!GSM!!");
		}else if(e.getSource() == m_btnInsert8){
			insertTag("!!FAX!!");
		}else if(e.getSource() == m_btnInsert9){
			insertTag("!!EMAIL!!");
		}else if(e.getSource() == m_btnInsert10){
			insertTag("!!AUTRE!!");
		}else if(e.getSource() == m_btnSTOP){
			// The STOP line embeds translation 2 between two tags, so its text depends on the
			// interface language.
			insertTag("GSM : !!FROM_GSM!!,"+CL_Translations.translateByID(2,CL_Application.m_sLang)+" : STOP !!GSM!!");
		}else if(e.getSource() == m_btnPathMultimedia){
			ArrayList<CL_Filter> alFilters  = new ArrayList<CL_Filter>();
			alFilters.add(new CL_Filter("jpg", "JPG - Image"));
			alFilters.add(new CL_Filter("gif", "GIF - Image"));
			alFilters.add(new CL_Filter("avi", "AVI - Video"));
			alFilters.add(new CL_Filter("mpg", "MPG - Video"));
			// m_fDirectory holds the last chosen file and is passed back on the next browse; it
			// stays null until a file is chosen.
			File dir = CL_OptionOpenPane.showOpenDialogFileWithFilters(
				m_controller, 
				new JFileChooser(), 
				alFilters,
				CL_Translations.translateByID(89,CL_Application.m_sLang),
				CL_Translations.translateByID(62,CL_Application.m_sLang),
				m_fDirectory
			);
			// A null result leaves the path, its mark and the size label as they were.
			if(dir != null){
				m_fDirectory = dir;
				m_txtPathMultimedia.setText(dir.getPath());
				// A chosen path that does not exist is marked red and its size reset to 0 Ko;
				// otherwise the mark is cleared and the size is shown through giga.
				if(new File(m_txtPathMultimedia.getText()).exists()){
					m_txtPathMultimedia.setBackground(Color.WHITE);
					m_lblLength.setText(giga(new File(m_txtPathMultimedia.getText()).length()+""));
				}else{
					m_txtPathMultimedia.setBackground(Color.RED);
					m_lblLength.setText("0 Ko");
				}
			}
		}else if(e.getSource() == m_btnSave){
			if(controls()){
				// The new bean carries the loaded record's ID with an empty second field and the
				// current inputs; the dialog stays open after the confirmation.
				CL_Sms.updateRecord(
						new CL_BeanSms(
							m_bm.getID(),
							"",
							m_taaTexte.getText(),
							m_chkMultimedia.isSelected(),
							m_txtPathMultimedia.getText(),
							m_chkFlashSms.isSelected()
						)
					);
				m_controller.refreshAll();
				CL_OptionPane.showMessageDialog(m_controller,CL_AWT.createLabel(CL_Translations.translateByID(49,CL_Application.m_sLang)),"FastSmser",JOptionPane.INFORMATION_MESSAGE);
			}
		}else if(e.getSource() == m_btnSaveQuit){
			if(controls()){
				CL_Sms.updateRecord(
						new CL_BeanSms(
							m_bm.getID(),
							"",
							m_taaTexte.getText(),
							m_chkMultimedia.isSelected(),
							m_txtPathMultimedia.getText(),
							m_chkFlashSms.isSelected()
						)
					);
				// Hides the service frame and this dialog before the refresh.
				m_controller.getService().setVisibleFrame(false);
				setVisible(false);
				m_controller.refreshAll();
			}
		}else if(e.getSource() == m_btnCancel){
			// Edits are discarded: nothing is written, and the text stays in the fields until the
			// next setBeanSms.
			m_controller.getService().setVisibleFrame(false);
			setVisible(false);
		}else if(e.getSource() == m_btnTest){
			if(controls()){
				// The previous number is offered as the default. A cancelled prompt returns null,
				// so nothing is sent, and that null becomes the next default.
				m_sPhoneDestination = CL_OptionPane.showInputDialog(m_controller,"FastSmser",CL_AWT.createLabel(CL_Translations.translateByID(9,CL_Application.m_sLang)),m_sPhoneDestination,20);
				if(m_sPhoneDestination != null){
					// Other dialogs read m_isRunning through getIsWorking(). The buttons are
					// disabled to stop a second save or test from starting meanwhile. All three
					// are reset after every branch below.
					m_btnTest.setEnabled(false);
					m_btnSave.setEnabled(false);
					m_btnSaveQuit.setEnabled(false);
					// The test runs beside the event thread, which stays free while it waits
					new Thread(() -> {
						// The wait and its progress text happen only when the service is already
						// running; otherwise the service is started further down.
						if(m_controller.getService().isRunning()){
							m_controller.getService().setTextFrame(CL_Translations.translateByID(32,CL_Application.m_sLang));
							// Polls once a second until batch sending, reception, adding and sending
							// are all idle. Interrupts are ignored. The flag is raised only then, so
							// that none of them waits on this test while it waits on them.
							while(m_controller.getBatchObranixDlg().getIsRunning()||m_controller.getReceptionDlg().getIsWorking()||m_controller.getSmsAddDialog().getIsWorking()||m_controller.getObranixDlg().getIsRunning()){
								try{Thread.sleep(1000);}catch(InterruptedException e1){}
								Thread.yield();
							}
						}
						m_isRunning = true;
						// The service may have been stopped by the task waited for
						if(m_controller.getService().isRunning()){
							// Service already running: it is left running after the send, and only
							// its frame is hidden.
							m_controller.getService().setVisibleFrame(false);
							m_controller.getService().setTextFrame(CL_Translations.translateByID(28,CL_Application.m_sLang));
							if(m_controller.getService().sendMessage(m_sPhoneDestination,m_taaTexte.getText(),m_chkMultimedia.isSelected(),m_txtPathMultimedia.getText(),m_chkFlashSms.isSelected())){
								m_controller.getService().setVisibleFrame(false);
								CL_OptionPane.showMessageDialog(m_controller,CL_AWT.createLabel(CL_Translations.translateByID(7,CL_Application.m_sLang)),"FastSmser",JOptionPane.INFORMATION_MESSAGE);
							}else{
								m_controller.getService().setVisibleFrame(false);
								CL_OptionPane.showMessageDialog(m_controller,CL_AWT.createLabel(CL_Translations.translateByID(8,CL_Application.m_sLang)),"FastSmser",JOptionPane.ERROR_MESSAGE);
							}
						}else if(m_controller.getService().startService()){
							m_controller.getService().setTextFrame(CL_Translations.translateByID(28,CL_Application.m_sLang));
							if(m_controller.getService().sendMessage(m_sPhoneDestination,m_taaTexte.getText(),m_chkMultimedia.isSelected(),m_txtPathMultimedia.getText(),m_chkFlashSms.isSelected())){
								m_controller.getService().setVisibleFrame(false);
								if(!m_controller.getObranixDlg().getIsRunning()&&!m_controller.getReceptionDlg().getIsWorking()&&!m_controller.getSmsAddDialog().getIsWorking()){
									m_controller.getService().stopService();
								}
								CL_OptionPane.showMessageDialog(m_controller,CL_AWT.createLabel(CL_Translations.translateByID(7,CL_Application.m_sLang)),"FastSmser",JOptionPane.INFORMATION_MESSAGE);
							}else{
								m_controller.getService().setVisibleFrame(false);
								if(!m_controller.getObranixDlg().getIsRunning()&&!m_controller.getReceptionDlg().getIsWorking()&&!m_controller.getSmsAddDialog().getIsWorking()){
									m_controller.getService().stopService();
								}
								CL_OptionPane.showMessageDialog(m_controller,CL_AWT.createLabel(CL_Translations.translateByID(8,CL_Application.m_sLang)),"FastSmser",JOptionPane.ERROR_MESSAGE);
							}
						}else{
							// Starting failed, so the service is stopped before the error message.
							m_controller.getService().stopService();
							CL_OptionPane.showMessageDialog(m_controller,CL_AWT.createLabel(CL_Translations.translateByID(70,CL_Application.m_sLang)),"FastSmser",JOptionPane.ERROR_MESSAGE);
						}
						// Cleared on every path before the buttons come back, so other dialogs see
						// the test as finished first. The buttons are re-enabled through
						// invokeLater because this code runs outside the event thread.
						m_isRunning = false;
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

	/*! Positionne un tag dans le message */
	private void insertTag(String _sTag){
		// Splits the text at the caret and rebuilds it around the tag: "Hello" with the caret at 5
		// and tag !!NOM!! gives "Hello!!NOM!!".
		String sText = m_taaTexte.getText();
		m_taaTexte.setText(sText.substring(0,m_taaTexte.getCaretPosition())+_sTag+sText.substring(m_taaTexte.getCaretPosition(),sText.length()));
	}

	/*! Fait les controles de saisie */
	private boolean controls(){
		// Resets both marks to white, then runs every check without stopping at the first failure,
		// so both fields can turn red together. Needs m_bm from setBeanSms for the duplicate
		// lookup.
		boolean ok = true;
		m_taaTexte.setBackground(Color.WHITE);
		m_txtPathMultimedia.setBackground(Color.WHITE);
		if(m_taaTexte.getText().equals("")){
			m_taaTexte.setBackground(Color.RED);
			ok = false;
		}else if(CL_Sms.existsMessage(m_taaTexte.getText(),m_bm.getID())){
			m_taaTexte.setBackground(Color.RED);
			ok = false;
		}
		// Path checks apply only while multimedia is checked: the path must be non-empty, exist,
		// have an extension per CL_File.getExtension and be at most 600000 bytes. A path left in
		// the field while unchecked is saved as it is.
		if(m_chkMultimedia.isSelected()){
			if(!m_txtPathMultimedia.getText().equals("")){
				if(!new File(m_txtPathMultimedia.getText()).exists()){
					m_txtPathMultimedia.setBackground(Color.RED);
					ok = false;
				}else if(CL_File.getExtension(new File(m_txtPathMultimedia.getText())) == null){
					m_txtPathMultimedia.setBackground(Color.RED);
					ok = false;
				}else if(new File(m_txtPathMultimedia.getText()).length() > 600000){
					m_txtPathMultimedia.setBackground(Color.RED);
					ok = false;
				}
			}else{
				m_txtPathMultimedia.setBackground(Color.RED);
				ok = false;
			}
		}
		return ok;
	}

	/*! Is running ? */
	public boolean getIsWorking(){
		// True only from the end of the test's wait until its send and message have finished.
		return m_isRunning;
	}
	
}
