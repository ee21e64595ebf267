/*
 * Shows SMS received through the controller's service in a filterable three-column table and runs
 * the loop that fetches them. A background receptionThread reads inbound messages and treats each
 * one as a STOP request, a survey answer or a message to store, then deletes it from the service.
 * After each pass it calls displayMessages, which rescans the store, rebuilds the table and adds
 * the STOP and survey tallies to persisted counters 1 and 2. The loop repeats after a countdown of
 * the configured frequency, unless it was started manually or receptionStop clears m_isRunning.
 * m_isRunning, m_isWorking and m_isReceptionManual are shared by the Swing buttons and the thread,
 * and m_isWorking is what other dialogs and the Empty button see while a pass is busy.
 */
package Reception;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Counters;
import Application.Model.CL_Datas;
import Application.Model.CL_SmsRecepted;
import Application.Model.CL_Sondages;
import Application.Model.CL_Translations;

import Bean.CL_BeanSmsRecepted;
import Bean.CL_BeanSondage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Dateformat;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.CellEditorListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.smslib.InboundBinaryMessage;
import org.smslib.InboundMessage;

public class CL_ReceptionDialog extends JInternalFrame 
	implements CL_Constants, ActionListener {

	private static final long serialVersionUID = 5988398561124503343L;
	
	private CL_Controller m_controller = null;
	/**
	 * Rows currently shown in the table, in the same order, so a double-clicked row index picks
	 * its bean; displayMessages reassigns it on every refresh.
	 */
	private ArrayList<CL_BeanSmsRecepted> m_alSmsRecepted = null;
	private JTextField m_txtFiltre = null;
	private JButton m_btnFiltreV = null;
	private JButton m_btnFiltreX = null;
	private JButton m_btnEmpty = null;
	private JButton m_btnReceptionManual = null;
	private JButton m_btnRAZ = null;
	private JButton m_btnCancel = null;
	private JLabel m_lblMessage1 = null;
	private JLabel m_lblMessage6 = null;
	private String m_sText1 = null;
	private String m_sText6 = null;
	/**
	 * True while a reception loop is active; clearing it ends the loop within about a second,
	 * since the countdown checks it after each sleep.
	 */
	private boolean m_isRunning = false;
	/**
	 * True only while a pass reads and stores messages; the Empty button and receptionStop check
	 * it, and getIsWorking exposes it to other dialogs.
	 */
	private boolean m_isWorking = false;
	/**
	 * Set by the manual reception button so the loop ends after a single pass; the thread resets
	 * it when it exits.
	 */
	private boolean m_isReceptionManual = false;
	private JTable m_table = null;
	private DefaultTableModel m_model = null;
	/**
	 * Column headers are translated once, at construction, in the order date, message, multimedia,
	 * which matches the three cells displayMessages fills in each row.
	 */
	private final Object[] m_sColumns = new Object[]{
			CL_Translations.translateByID(95,CL_Application.m_sLang),	// DATE
			CL_Translations.translateByID(55,CL_Application.m_sLang),	// Message
			CL_Translations.translateByID(88,CL_Application.m_sLang)	// Multimedia
	};
	private Object[][] m_oDatas = null;
	/**
	 * STOP and survey hits counted since the last displayMessages call, which adds them to
	 * counters 1 and 2 and then sets both back to zero.
	 */
	private int m_iSTOP = 0;
	private int m_iSondages = 0;
	private JLabel m_lblInfo = null;
	private JProgressBar m_pb = null;
	
	
	// CONSTRUCTOR
	
	public CL_ReceptionDialog(CL_Controller _controller){
		
		// Builds the filter bar, the table with its status labels and progress bar, and the button
		// row, then loads the counters and fills the table; the automatic loop starts only if
		// reception is enabled in the parameters.
		super();
		setFont(FONT_ARIAL_PLAIN_12);
		setTitle(CL_Translations.translateByID(127,CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault()+"Images/fastsmser_ico.gif"));
		
		// CONTROLLER
		
		m_controller = _controller;
		
		// NORTH
		
		JPanel pnlNorth = new JPanel();
		pnlNorth.setLayout(new FlowLayout());
		pnlNorth.add(CL_AWT.createLabel120(CL_Translations.translateByID(67,CL_Application.m_sLang)+" (*#*)"));
		m_txtFiltre = CL_AWT.createTextField120();
		m_txtFiltre.setBackground(Color.ORANGE);
		pnlNorth.add(m_txtFiltre);
		pnlNorth.add(m_btnFiltreV = CL_AWT.createButton40(this, "V"));
		pnlNorth.add(m_btnFiltreX = CL_AWT.createButton40(this, "X"));
		getContentPane().add(pnlNorth, BorderLayout.NORTH);
		
		// CENTER
		
		JPanel pnlCenter = new JPanel();
		pnlCenter.setLayout(new GridBagLayout());
		
		GridBagConstraints c  = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 3;
		c.ipady = 3;
		
		m_model = new DefaultTableModel();
		m_table = new JTable(m_model);
		m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_table.setFont(FONT_ARIAL_PLAIN_12);
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_table.setGridColor(Color.white);
		m_table.setDefaultEditor(Object.class, new AttributiveCellEditor());
		// A double-click opens the detail dialog for the bean at the clicked row index; rowAtPoint
		// returns -1 below the last row, and the check ignores that case.
		m_table.addMouseListener(new MouseListener() {    
			   public void mouseClicked(MouseEvent e) {
			        if(e.getClickCount()==2) {
			           JTable aTable = (JTable)e.getSource();
			           int iRow = aTable.rowAtPoint(e.getPoint());
			           if(iRow >= 0){
				           CL_DisplayDialog displayDlg = new CL_DisplayDialog(m_controller,
				        		   m_alSmsRecepted.get(iRow));
				           displayDlg.setLocationRelativeTo(m_controller);
			   			   displayDlg.setVisible(true);
		   			   } 
			        }
			    }

				public void mouseEntered(MouseEvent e) {}
				public void mouseExited(MouseEvent e) {}
				public void mousePressed(MouseEvent e) {}
				public void mouseReleased(MouseEvent e) {}
			});
		
		c.gridx = 0;
		c.gridy = 0;
		c.gridwidth = 3;
		JScrollPane scroll = new JScrollPane(m_table);
		scroll.setPreferredSize(new Dimension(900,450));
		pnlCenter.add(scroll, c);
		
		// MESSAGES
		
		m_sText1 = CL_Translations.translateByID(138,CL_Application.m_sLang);
		m_sText6 = CL_Translations.translateByID(186,CL_Application.m_sLang);
		
		c.gridx = 0;
		c.gridy = 1;
		pnlCenter.add(m_lblInfo = CL_AWT.createLabel900C(CL_Translations.translateByID(30,CL_Application.m_sLang)), c);
		m_lblInfo.setForeground(Color.RED);
		
		c.gridx = 0;
		c.gridy = 2;
		c.gridwidth = 1;
		pnlCenter.add(m_lblMessage1 = CL_AWT.createLabel300(m_sText1+" : 0"), c);
				
		c.gridx = 1;
		c.gridy = 2;
		c.gridwidth = 1;	
		pnlCenter.add(m_lblMessage6 = CL_AWT.createLabel300(m_sText6+" : 0"),c);
		
		c.gridx = 2;
		c.gridy = 2;
		c.gridwidth = 1;
		pnlCenter.add(m_pb = new JProgressBar(JProgressBar.HORIZONTAL,0,100),c);
		m_pb.setStringPainted(true);
		// The bar text starts at the full interval; the frequency is in minutes, so 5 gives 300000
		// ms and the text "05:00".
		m_pb.setString(millisToString(m_controller.getParametersDlg().getFrequenceReception()*60000));
		m_pb.setValue(0);
		m_pb.setBackground(Color.RED);
		m_pb.setPreferredSize(new Dimension(300,23));
		
		getContentPane().add(pnlCenter, BorderLayout.CENTER); 
		
		// SOUTH
		
		JPanel pnlSouth = new JPanel();
		pnlSouth.add(m_btnRAZ = CL_AWT.createButton120(this, "0000"), c);
		pnlSouth.add(m_btnEmpty = CL_AWT.createButton120(this, 
				CL_Translations.translateByID(132,CL_Application.m_sLang)), c);
		pnlSouth.add(m_btnReceptionManual = CL_AWT.createButton200(this, 
				CL_Translations.translateByID(127,CL_Application.m_sLang)), c);
		pnlSouth.add(m_btnCancel = CL_AWT.createButton120(this, 
				CL_Translations.translateByID(83,CL_Application.m_sLang)), c);
		
		getContentPane().add(pnlSouth, BorderLayout.SOUTH);
		
		pack();
		setResizable(false);
		setVisible(false);
		
		// Counter 1 holds the STOP total and counter 2 the survey total, as displayMessages
		// updates them.
		m_lblMessage1.setText(m_sText1+" : "+CL_Counters.selectByID(1));
		m_lblMessage6.setText(m_sText6+" : "+CL_Counters.selectByID(2));
		
		// Runs before any reception, so messages already stored are rescanned and shown at
		// startup.
		displayMessages();
		
		if(m_controller.getParametersDlg().getReception()){
			// MAJ DE L'AFFICHAGE
			receptionStart();
		}
	} 
	
	/**
	 * Routes button clicks by their source; each branch runs on the Swing event thread while a
	 * reception thread may be active.
	 */
	public void actionPerformed(ActionEvent e) {
		
		
		if(e.getSource()==m_btnCancel){
			// Hiding the dialog does not stop a running reception thread; it only hides the
			// service frame and this window.
			m_controller.getService().setVisibleFrame(false);
			setVisible(false);
		}
		else if(e.getSource()==m_btnFiltreV){
			displayMessages();
		}
		else if(e.getSource()==m_btnFiltreX){
			m_txtFiltre.setText("");
			displayMessages();
		}
		else if(e.getSource()==m_btnReceptionManual){
			// If an automatic loop is already running, no new thread starts, and this flag makes
			// that loop end after its current pass.
			m_isReceptionManual = true;
			m_btnReceptionManual.setEnabled(false);
			if(m_controller.getParametersDlg().getReception()){
				m_lblInfo.setForeground(Color.GREEN);
				m_lblInfo.setText(CL_Translations.translateByID(91,CL_Application.m_sLang));
			}
			else{
				m_lblInfo.setForeground(Color.RED);
				m_lblInfo.setText(CL_Translations.translateByID(30,CL_Application.m_sLang));
			}
			if(!m_isRunning) new receptionThread().start();
		}
		else if(e.getSource()==m_btnRAZ){
			// Asks for confirmation before the persisted counters are reset.
			int ret = CL_OptionPane.showConfirmDialog(
					CL_Application.m_controller, 
					CL_AWT.createLabel(CL_Translations.translateByID(94,CL_Application.m_sLang)), 
					"FastSmser", 
					JOptionPane.OK_CANCEL_OPTION);
			if(ret==JOptionPane.OK_OPTION){
				CL_Counters.resetAll();
				m_lblMessage1.setText(m_sText1+" : "+CL_Counters.selectByID(1));
				m_lblMessage6.setText(m_sText6+" : "+CL_Counters.selectByID(2));
			}
			
		}
		else if(e.getSource()==m_btnEmpty && m_table.getRowCount()>0  && !m_isWorking){
			int ret = CL_OptionPane.showConfirmDialog(
					CL_Application.m_controller, 
					CL_AWT.createLabel(CL_Translations.translateByID(94,CL_Application.m_sLang)), 
					"FastSmser", 
					JOptionPane.OK_CANCEL_OPTION);
			if(ret == JOptionPane.OK_OPTION){
				// SUPPRESSION DES IMAGES
				m_alSmsRecepted = CL_SmsRecepted.selectAll();
				for(int i=0;i<m_alSmsRecepted.size();i++){
					if(m_alSmsRecepted.get(i).getIsBinary()){
						if(new File(m_alSmsRecepted.get(i).getMultimedia()).exists()){
							new File(m_alSmsRecepted.get(i).getMultimedia()).delete();
						}
					}
				}
				CL_SmsRecepted.deleteAll();
				displayMessages();
			}
			
		}
	}
	
	/**
	 * Clears m_isRunning, which the thread notices after its current sleep or pass. The manual
	 * button is re-enabled here only when no pass is mid-work; otherwise the thread re-enables it
	 * when it exits.
	 */
	public void receptionStop(){
		
		m_isRunning = false;
		if(m_controller.getParametersDlg().getReception()){
			m_lblInfo.setForeground(Color.GREEN);
			m_lblInfo.setText(CL_Translations.translateByID(91,CL_Application.m_sLang));
		}
		else{
			m_lblInfo.setForeground(Color.RED);
			m_lblInfo.setText(CL_Translations.translateByID(30,CL_Application.m_sLang));
		}
		if(!m_isWorking) m_btnReceptionManual.setEnabled(true);
	}
	
	
	/**
	 * Starts the automatic loop; the m_isRunning check keeps a second thread from starting while
	 * one is already looping.
	 */
	public void receptionStart(){
		m_btnReceptionManual.setEnabled(false);
		if(m_controller.getParametersDlg().getReception()){
			m_lblInfo.setForeground(Color.GREEN);
			m_lblInfo.setText(CL_Translations.translateByID(91,CL_Application.m_sLang));
		}
		else{
			m_lblInfo.setForeground(Color.RED);
			m_lblInfo.setText(CL_Translations.translateByID(30,CL_Application.m_sLang));
		}
		if(!m_isRunning) new receptionThread().start();
	}
	
	/**
	 * Each pass waits for the other dialogs to go idle, reads every inbound message, classifies
	 * and deletes it, refreshes the table, then counts down the interval. If the service cannot be
	 * started, the thread ends at once.
	 */
	class receptionThread extends Thread implements Runnable{
		
		public void run(){
			
			// Disables the controls before the service is started; all of them are re-enabled if
			// starting fails.
			m_btnReceptionManual.setEnabled(false);
			m_btnRAZ.setEnabled(false);
			m_btnEmpty.setEnabled(false);
			m_btnFiltreV.setEnabled(false);
			m_btnFiltreX.setEnabled(false);
			m_txtFiltre.setEnabled(false);
			
			m_pb.setBackground(Color.GREEN);
			
			// Lancement du service
			if(!m_controller.getService().isRunning()){
				if (!m_controller.getService().startService()){
					m_isRunning = false;
					m_controller.getService().stopService();
					CL_OptionPane.showMessageDialog(
							m_controller, 
							CL_AWT.createLabel(
									CL_Translations.translateByID(70, CL_Application.m_sLang)), 
									"FastSmser", 
									JOptionPane.ERROR_MESSAGE);
					m_btnReceptionManual.setEnabled(true);
					m_btnRAZ.setEnabled(true);
					m_btnEmpty.setEnabled(true);
					m_btnFiltreV.setEnabled(true);
					m_btnFiltreX.setEnabled(true);
					m_txtFiltre.setEnabled(true);
					// Reception is turned off in the parameters just before this check, so the
					// check takes the else branch and shows text 30 in red.
					m_controller.getParametersDlg().setReception(false);
					if(m_controller.getParametersDlg().getReception()){
						m_lblInfo.setForeground(Color.GREEN);
						m_lblInfo.setText(CL_Translations.translateByID(91,CL_Application.m_sLang));
					}
					else{
						m_lblInfo.setForeground(Color.RED);
						m_lblInfo.setText(CL_Translations.translateByID(30,CL_Application.m_sLang));
					}
					m_pb.setBackground(Color.RED);
					return;
				}
			}
			m_isRunning = true;
			while(m_isRunning){
				// Filtering, emptying and counter reset are disabled during each read pass and
				// re-enabled before the countdown.
				m_btnRAZ.setEnabled(false);
				m_btnEmpty.setEnabled(false);
				m_btnFiltreV.setEnabled(false);
				m_btnFiltreX.setEnabled(false);
				m_txtFiltre.setEnabled(false);
				m_controller.getService().setTextFrame(
    					CL_Translations.translateByID(32, CL_Application.m_sLang));
				// Polls once a second until none of the three dialogs reports work in progress, so
				// this pass does not overlap work those dialogs report.
				while(m_controller.getReceptionDlg().getIsWorking() 
						|| m_controller.getSmsUpdateDlg().getIsWorking()
						|| m_controller.getSmsAddDialog().getIsWorking()){
					try{Thread.sleep(1000);}catch(InterruptedException ie){}
					Thread.yield();
				}
				m_isWorking = true;
				// A task that ended since the last pass may have stopped the service
				if(!m_controller.getService().isRunning() && !m_controller.getService().startService())
					m_controller.getService().stopService();
				m_controller.getService().setVisibleFrame(false);
				m_controller.getService().setTextFrame(
    					CL_Translations.translateByID(31, CL_Application.m_sLang));
				List<InboundMessage> alInboundMessages = m_controller.getService().readMessages();
				for(InboundMessage aInboundMessage : alInboundMessages){
					
					// STOP is tested before surveys, so a message that contains both "stop" and a
					// survey word, along with a known number, counts only as STOP.
					if(receptionMessagesStop(aInboundMessage.getText())){
						m_iSTOP++;
						m_controller.getService().deleteMessage(aInboundMessage);
					}
					else{
						// Traitement des sondages 
						
						if(receptionMessagesSondages(aInboundMessage.getText())){
							m_iSondages++;
							m_controller.getService().deleteMessage(aInboundMessage);
						}
						else{
						
							// si l'image doit être récupérée
							
							if(aInboundMessage instanceof InboundBinaryMessage){
								CL_BeanSmsRecepted bsr = new CL_BeanSmsRecepted();
								bsr.setIsBinary(true);
								bsr.setDate(CL_Dateformat.getddMMyyyyHHmm().format(
										new java.util.Date()));
								bsr.setMessage(aInboundMessage.getText());
								// The file name uses the next store ID, taken before addRecord is
								// called.
								String sPath = CL_Path.getDefault()+"SMS/"+"SMS_"+CL_SmsRecepted.nextID();
								bsr.setMultimedia(sPath);
								
								// CONVERSION DU BYTE
								
								OutputStream out = null;
								// The buffer is replaced by getDataBytes; when that returns null,
								// the stream has already created the file, so an empty file is
								// kept and the record is saved.
								byte[] buffer = new byte[1024];
					        	
					        	try{
					        		out = new FileOutputStream(new File(sPath));
					        		buffer = ((InboundBinaryMessage)aInboundMessage).getDataBytes();
						        	if(buffer != null){
						        		out.write(buffer);
						        	}
					        	}
								catch(IOException e1){
									// Nothing is stored and the message stays in the phone, to be read again
									CL_OptionPane.showMessageDialog(m_controller, e1.getMessage(), "FastSmser", JOptionPane.ERROR_MESSAGE);
									continue;
								}
								finally{
									try{
										if(out != null) out.close();
									}
									catch(IOException e){
										e.printStackTrace();
									}
								}
								// The record is stored only after its file was written without an
								// IOException.
								CL_SmsRecepted.addRecord(bsr);
							}
							else{
								
								// si l'image ne doit pas être récupérée
								
								CL_BeanSmsRecepted bsr = new CL_BeanSmsRecepted();
								bsr.setIsBinary(false);
								bsr.setDate(CL_Dateformat.getddMMyyyyHHmm().format(
										new java.util.Date()));
								bsr.setMessage(aInboundMessage.getText());
								CL_SmsRecepted.addRecord(bsr);
							}
							// Each message that reaches this point is removed from the service
							// once stored; a binary message skipped by the catch never reaches it.
							m_controller.getService().deleteMessage(aInboundMessage);
						}
					}
				}
				m_controller.getService().setVisibleFrame(false);
				// A manual pass clears m_isRunning here, so the countdown below is skipped and the
				// loop exits.
				if(m_isReceptionManual){
					m_isRunning = false;
				}
				// Adds this pass's STOP and survey tallies to the counters and redraws the table.
				displayMessages();
				m_controller.getEmailSondagesDlg().displayAll();
				m_isWorking = false;
				m_btnRAZ.setEnabled(true);
				m_btnEmpty.setEnabled(true);
				m_btnFiltreV.setEnabled(true);
				m_btnFiltreX.setEnabled(true);
				m_txtFiltre.setEnabled(true);
				
				// Countdown example: frequency 1 gives t = 60000; after 15 one-second steps t =
				// 45000 and the bar value is 100 - 100*15000/60000 = 75, with the text "00:45".
				// With frequency 0, t starts at 0 and the loop body, with its division, never
				// runs.
				int t = m_controller.getParametersDlg().getFrequenceReception()*60000;
				m_pb.setString(millisToString(t));
				m_pb.setValue(100);
				while(t>0 && m_isRunning){
					try{Thread.sleep(1000);}catch(InterruptedException ie){}
					t -= 1000;
					m_pb.setValue(100-100*(m_controller.getParametersDlg().getFrequenceReception()*60000-t)
							/(m_controller.getParametersDlg().getFrequenceReception()*60000));
					m_pb.setString(millisToString(t));
				}
				Thread.yield();
			}
			// Cleanup after the loop leaves every control enabled and the bar red.
			m_isRunning = false;
			m_isReceptionManual = false;
			m_btnReceptionManual.setEnabled(true);
			m_btnRAZ.setEnabled(true);
			m_btnEmpty.setEnabled(true);
			m_btnFiltreV.setEnabled(true);
			m_btnFiltreX.setEnabled(true);
			m_txtFiltre.setEnabled(true);
			m_pb.setBackground(Color.RED);
			
			// The service is stopped only when no other dialog reports that it is running or
			// working, so it stays up for them.
			if(!m_controller.getObranixDlg().getIsRunning()
					&& !m_controller.getSmsUpdateDlg().getIsWorking()
					&& !m_controller.getSmsAddDialog().getIsWorking())
				m_controller.getService().stopService();
		}
	}
	
	/**
	 * Formats milliseconds as mm:ss using integer division: 150000 gives 2 minutes and 150 - 120 =
	 * 30 seconds, so "02:30". Minutes are not capped, so 3600000 gives "60:00".
	 */
	private String millisToString(int _iMillis){
		
		int iMinutes = _iMillis/1000/60;
		int iSeconds = _iMillis/1000 - 60*iMinutes;
		
		return addZero(iMinutes) + ":" + addZero(iSeconds);
	}
	
	/**
	 * Pads a value below 10 with a leading zero, so 7 becomes "07"; values of 10 and above are
	 * unchanged.
	 */
	private String addZero(int _i){
		
		if(_i<10) return "0"+_i;
		else return _i+"";
	}
	
	/**
	 * GESTION DE L'AFFICHAGE DES MESSAGES
	 * pour les messages m_alSmsRecepters correspondant 
	 * aux criteres du filtre
	 * 
	 * 0 - Date
	 * 1 - Message
	 * 2 - Multimedia
	 */
	
	public void displayMessages(){
		
		// The first pass rescans the stored messages with the same STOP and survey checks used on
		// reception, deleting each matching record and its image file; the store is then reloaded
		// for display.
		m_alSmsRecepted = CL_SmsRecepted.selectAll();
		
		for(int i=0;i<m_alSmsRecepted.size();i++){
			if(receptionMessagesStop(m_alSmsRecepted.get(i).getMessage())){
				m_iSTOP++;
				CL_SmsRecepted.deleteRecordByID(m_alSmsRecepted.get(i).getID());
				if(m_alSmsRecepted.get(i).getIsBinary()){
					if(new File(m_alSmsRecepted.get(i).getMultimedia()).exists()){
						new File(m_alSmsRecepted.get(i).getMultimedia()).delete();
					}
				}
			}
			else if(receptionMessagesSondages(m_alSmsRecepted.get(i))){
				m_iSondages++;
				CL_SmsRecepted.deleteRecordByID(m_alSmsRecepted.get(i).getID());
				if(m_alSmsRecepted.get(i).getIsBinary()){
					if(new File(m_alSmsRecepted.get(i).getMultimedia()).exists()){
						new File(m_alSmsRecepted.get(i).getMultimedia()).delete();
					}
				}
			}
		}
		// removeAll drops child components only; the rows themselves are replaced by setDataVector
		// below.
		m_table.removeAll();
		// The filter is a case-insensitive substring test, so "ell" matches "Hello", and an empty
		// filter shows every message. A counting pass sizes the array exactly before a second pass
		// fills it.
		String sFiltre = m_txtFiltre.getText().toLowerCase();
		ArrayList<CL_BeanSmsRecepted> alSmsAll = CL_SmsRecepted.selectAll();
		m_alSmsRecepted = new ArrayList<CL_BeanSmsRecepted>();	// rows shown, for the double-click
		int iSize = 0;
		for(int i=0; i<alSmsAll.size();i++){
			if(sFiltre.equals("") 
					|| (!sFiltre.equals("")
							&& alSmsAll.get(i).getMessage().toLowerCase().contains(sFiltre))){
				iSize++;
			}
		}
		
		m_oDatas = new Object[iSize][3];
		
		int iRow = 0;
		for(int i=0; i<alSmsAll.size();i++){
			if(sFiltre.equals("") 
					|| (!sFiltre.equals("")
							&& alSmsAll.get(i).getMessage().toLowerCase().contains(sFiltre))){
				// 0, DATE
				m_oDatas[iRow][0] = alSmsAll.get(i).getDate();
				// 1, MESSAGE
				m_oDatas[iRow][1] = alSmsAll.get(i).getMessage();
				// 2, MULTIMEDIA
				m_oDatas[iRow][2] = new ImageIcon(alSmsAll.get(i).getMultimedia());
				m_alSmsRecepted.add(alSmsAll.get(i));
				iRow++;
			}
		}
		
		// setDataVector makes the table rebuild its columns, so widths and renderers have to be
		// set again after each call.
		m_model.setDataVector(m_oDatas, m_sColumns);
		
		TableColumnModel tcm = m_table.getColumnModel();
		
		TableColumn tc = tcm.getColumn(0);
		tc.setPreferredWidth(70);
		tc.setCellRenderer(new AttributiveCellRenderer0());
		
		tc = tcm.getColumn(1);
		tc.setPreferredWidth(700);
		tc.setCellRenderer(new AttributiveCellRenderer1());
		
		tc = tcm.getColumn(2);
		tc.setPreferredWidth(100);
		tc.setCellRenderer(new AttributiveCellRenderer2());
		
		// Adds the pending tallies to the persisted counters, then zeroes them so they are not
		// added twice.
		CL_Counters.updateByID(1, CL_Counters.selectByID(1)+m_iSTOP);
		CL_Counters.updateByID(2, CL_Counters.selectByID(2)+m_iSondages);
		m_iSTOP = m_iSondages = 0;
		m_lblMessage1.setText(m_sText1+" : "+CL_Counters.selectByID(1));
		m_lblMessage6.setText(m_sText6+" : "+CL_Counters.selectByID(2));
	}
	
	/**
	 * GESTION DU STOP
	 * Si le message contient STOP et le GSM d'un contact connu
	 * @param _sMessage
	 * @return
	 */
	
	private boolean receptionMessagesStop(String _sMessage){
		
		// Returns true only when the text contains "stop" in any case, is longer than four
		// characters and carries a number that matches a known contact, which is then flagged
		// STOP. For example, "stop 0612345678" flags the contact with that number, if one exists.
		if(_sMessage.toLowerCase().contains("stop")
				&& _sMessage.length()>4){
			String sGSM = extractGsmFromMessage(_sMessage);
			if(sGSM!=null){
				// VERIFIER SI SE GSM EXISTE
				if(CL_Datas.existsGSM(sGSM)){
					// STOPPé LE GSM
					CL_Datas.setSTOPByGSM(sGSM,true);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Tests each survey word in order, and every word that matches has its total raised by one.
	 * The first word whose message is longer than the word and carries a known contact number
	 * records the word on that contact, raises its count and returns true; other matches are
	 * written back with the count unchanged.
	 */
	private boolean receptionMessagesSondages(String _sMessage){
		
		ArrayList<CL_BeanSondage> alSondages = CL_Sondages.selectAll();
		
		for(int s=0;s<alSondages.size();s++){
			if(_sMessage.toLowerCase().contains(alSondages.get(s).getWord().toLowerCase())){
				// INCREMENTE LE COUNTER TOTAL
				CL_BeanSondage bs = new CL_BeanSondage();
				bs.setID(alSondages.get(s).getID());
				bs.setWord(alSondages.get(s).getWord());
				bs.setTotal(alSondages.get(s).getTotal()+1);
				
				if(_sMessage.length()>alSondages.get(s).getWord().length()){
					String sGSM = extractGsmFromMessage(_sMessage);
					if(sGSM!=null){
						// VERIFIER SI SE GSM EXISTE
						if(CL_Datas.existsGSM(sGSM)){
							int iID = CL_Datas.getIDFromGSM(sGSM);
							CL_Datas.updateSmsSondagesByID(iID,alSondages.get(s).getWord());
							bs.setCount(alSondages.get(s).getCount()+1);
							CL_Sondages.updateRecord(bs);
							return true;
						}
					}
				}
				
				// SINON non trouve
				
				bs.setCount(alSondages.get(s).getCount());
				CL_Sondages.updateRecord(bs);
			}
		}
		return false;
	}
	
	/**
	 * Recherche les sondages parmi les enregistrements recus
	 * 
	 * @param _bsr
	 * @return
	 */
	
	private boolean receptionMessagesSondages(CL_BeanSmsRecepted _bsr){
		
		// Variant for messages already stored: it never changes totals, and it writes a survey
		// back only when it also finds a known contact, returning true at that point.
		ArrayList<CL_BeanSondage> alSondages = CL_Sondages.selectAll();
		
		for(int s=0;s<alSondages.size();s++){
			if(_bsr.getMessage().toLowerCase().contains(alSondages.get(s).getWord().toLowerCase())){
				CL_BeanSondage bs = new CL_BeanSondage();
				bs.setID(alSondages.get(s).getID());
				bs.setWord(alSondages.get(s).getWord());
				bs.setTotal(alSondages.get(s).getTotal());
				
				if(_bsr.getMessage().length()>alSondages.get(s).getWord().length()){
					String sGSM = extractGsmFromMessage(_bsr.getMessage());
					if(sGSM!=null){
						// VERIFIER SI SE GSM EXISTE
						if(CL_Datas.existsGSM(sGSM)){
							int iID = CL_Datas.getIDFromGSM(sGSM);
							CL_Datas.updateSmsSondagesByID(iID,alSondages.get(s).getWord());
							bs.setCount(alSondages.get(s).getCount()+1);
							CL_Sondages.updateRecord(bs);
							return true;
						}
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Takes the first run of 8 to 18 digits, dots, underscores, spaces, plus or minus signs and
	 * strips the separators, keeping digits and any plus sign. In "STOP 06 12 34 56 78" the run
	 * starts at the space, " 06 12 34 56 78" (15 chars), giving "0612345678"; "stop 1234" has no
	 * such run and gives null.
	 */
	private String extractGsmFromMessage(String _sMessage){
		
		Pattern myPattern = Pattern.compile("[0-9._ +-]{8,18}");
		Matcher myMatcher = myPattern.matcher(_sMessage);
		
		if(myMatcher.find()){
			String sGsm = myMatcher.group();
			sGsm = sGsm.replace(" ", "");
			sGsm = sGsm.replace(".", "");
			sGsm = sGsm.replace("-", "");
			sGsm = sGsm.replace("_", "");
			sGsm = sGsm.replace("/", "");
			return sGsm;
		}
		return null;
	}
	
	/**
	 * Editor that never allows editing: isCellEditable returns false, so a double-click opens no
	 * editor and the mouse listener handles it instead.
	 */
	class AttributiveCellEditor extends JLabel implements TableCellEditor{

		private static final long serialVersionUID = 966306323481420694L;

		public AttributiveCellEditor(){
			setOpaque(true);
		}
		
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			return null;
		}
		public void addCellEditorListener(CellEditorListener l) {
			
		}

		public void cancelCellEditing() {
			
		}

		public Object getCellEditorValue() {
			return null;
		}

		public boolean isCellEditable(EventObject e) {
			return false;
		}

		public void removeCellEditorListener(CellEditorListener l) {
			
		}

		public boolean shouldSelectCell(EventObject e) {
			return false;
		}

		public boolean stopCellEditing() {
			return false;
		}
	}
	
	class AttributiveCellRenderer0 extends JLabel
    implements TableCellRenderer
{
	
	private static final long serialVersionUID = 2871120209159693402L;
	
	public AttributiveCellRenderer0(){
		setOpaque(true);
	}
	
	/**
	 * Even rows are light gray and odd rows white; selection turns the cell cyan.
	 */
	public Component getTableCellRendererComponent(JTable table,
			Object value, boolean isSelected, boolean hasFocus,
			int row, int column){
		table.setRowHeight(row, 50);
		if(value!=null) setText(value.toString());
		setFont(FONT_ARIAL_PLAIN_12);
		if(row%2==0) setBackground(Color.LIGHT_GRAY);
		else setBackground(Color.WHITE);
		if(isSelected) setBackground(Color.CYAN);
		return this;
	}
}
	
	class AttributiveCellRenderer1 extends JTextArea
    implements TableCellRenderer
	{
		
		private static final long serialVersionUID = 2871120209159693402L;
		
		public AttributiveCellRenderer1(){
			setOpaque(true);
		}
		
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int column){
			// Line wrap lets long messages break across lines inside the 50-pixel row.
			table.setRowHeight(row, 50);
			if(value!=null) setText(value.toString());
			setLineWrap(true);
			setFont(FONT_ARIAL_PLAIN_12);
			if(row%2==0) setBackground(Color.LIGHT_GRAY);
			else setBackground(Color.WHITE);
			if(isSelected) setBackground(Color.CYAN);
			return this;
		}
	}
	
	class AttributiveCellRenderer2 extends JLabel
    implements TableCellRenderer
    {
	    
        private static final long serialVersionUID = 2871120209159693402L;
        
        public AttributiveCellRenderer2()
        {
            setOpaque(true);
        }
        public Component getTableCellRendererComponent(JTable table, 
              		  Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
    	    // The value is the ImageIcon built by displayMessages, and a cast to that type is
    	    // required; the row height is set to 100 to fit the icon.
    	    ImageIcon img = (ImageIcon)value;
    	    setText(null);
    	    setIcon(img);
    	    setPreferredSize(new Dimension(100,100));
    	    table.setRowHeight(row, 100);
            if(row%2 == 0)    setBackground(Color.LIGHT_GRAY);
            else              setBackground(Color.WHITE);
            if(isSelected)    setBackground(Color.CYAN);
            return this;
        }
    }

	/**
	 * Lets the wait loops of other dialogs see whether this dialog is in the middle of a pass.
	 */
	public boolean getIsWorking(){
		return m_isWorking;
	}
}
