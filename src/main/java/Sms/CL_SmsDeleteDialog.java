/*
 * Builds a hidden internal frame that lists every stored message in a combo box and deletes the
 * chosen one. The list from CL_Sms.selectAll and the combo are filled in the same order, so the
 * combo's selected index picks the matching record. Delete removes it through CL_Sms and refreshes
 * the controller, and refresh() reloads both list and combo.
 */
package Sms;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;

import Bean.CL_BeanSms;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

public class CL_SmsDeleteDialog extends JInternalFrame implements CL_Constants, ActionListener {
	private static final long serialVersionUID = -5750449333062402524L;
	private CL_Controller m_controller = null;
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;
	private JComboBox<String> m_cboMessages = null;
	/**
	 * Parallel to the combo items: entry i is the record shown as item i, so the two must always
	 * be rebuilt together.
	 */
	private ArrayList<CL_BeanSms> m_alSms = null;
	
	
	public CL_SmsDeleteDialog(CL_Controller _controller){
		super();
		setFont(FONT_ARIAL_PLAIN_12);
		setTitle(CL_Translations.translateByID(15, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault()+"Images/fastsmser_ico.gif"));
		
		m_controller = _controller;
		
		JPanel pnlC = new JPanel();
		pnlC.add(CL_AWT.createLabel200(CL_Translations.translateByID(72, CL_Application.m_sLang)));
		m_alSms = CL_Sms.selectAll();
		m_cboMessages = CL_AWT.createCombo600();
		for (int i = 0; i < m_alSms.size(); i++) 
			m_cboMessages.addItem(m_alSms.get(i).getMessage()+"");
		pnlC.add(m_cboMessages);
		getContentPane().add(pnlC, BorderLayout.CENTER);
		
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(71, CL_Application.m_sLang)));
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);
		
		pack();
		setResizable(false);
		setVisible(false);
	}

	
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == m_btnSave){
			// The item count guard makes delete do nothing on an empty list. In both cases the
			// dialog is hidden and the controller refreshed.
			if (m_cboMessages.getItemCount()>0) CL_Sms.deleteRecord(m_alSms.get(m_cboMessages.getSelectedIndex()));
			setVisible(false);
			m_controller.refreshAll();
		} else if (e.getSource() == m_btnCancel){
			setVisible(false);
		}
	}
	
	
	/**
	 * refresh Rafraichit le contenu du dialogue
	 */
	public void refresh(){
		// Reloads the records and replaces every combo item, keeping the index match that delete
		// depends on.
		m_alSms = CL_Sms.selectAll();
		m_cboMessages.removeAllItems();
		for (int i = 0; i < m_alSms.size(); i++) m_cboMessages.addItem(m_alSms.get(i).getMessage());
	}
}
