/*
 * Shows every stored SMS message in a combo box inside a hidden internal frame. Choosing one and
 * pressing the save button hides this frame, passes the matching bean to the controller's update
 * dialog and shows that dialog. Combo position i always stands for m_alSms.get(i), because both
 * are filled in the same order from one CL_Sms.selectAll call, and refresh reloads both together.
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

/*!
 * \class CL_SmsSelectionDialog
 * \description Dialog de selection d'un sms à modifier
 */

public class CL_SmsSelectionDialog
extends JInternalFrame
implements CL_Constants, ActionListener
{
	/*! SID */
	private static final long serialVersionUID = 8637083560293209491L;

	/*! Controleur */
	private CL_Controller m_controller = null;

	/*! Enregistrer */
	private JButton m_btnSave = null;

	/*! Annuler */
	private JButton m_btnCancel = null;

	/*! Liste déroulante */
	private JComboBox<String> m_cboMessages = null;

	/*! Liste des sms */
	private ArrayList<CL_BeanSms> m_alSms = null;

	/*! Constructeur */
	public CL_SmsSelectionDialog(CL_Controller _controller){
		super();
		setFont(FONT_ARIAL_PLAIN_12);
		setTitle(CL_Translations.translateByID(2,CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));
		m_controller = _controller;
		JPanel pnlC = new JPanel();
		pnlC.add(CL_AWT.createLabel200B(CL_Translations.translateByID(72,CL_Application.m_sLang)));
		// Kept next to the combo so that a selected index can be turned back into its bean in
		// actionPerformed.
		m_alSms = CL_Sms.selectAll();
		m_cboMessages = CL_AWT.createCombo500();
		for(int i=0;i<m_alSms.size();i++){
			// Appending "" makes a null message show as the text null instead of adding a null
			// item.
			m_cboMessages.addItem(m_alSms.get(i).getMessage()+"");
		}
		pnlC.add(m_cboMessages);
		getContentPane().add(pnlC,BorderLayout.CENTER);
		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(62,CL_Application.m_sLang)));
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59,CL_Application.m_sLang)));
		getContentPane().add(pnlS,BorderLayout.SOUTH);
		pack();
		setResizable(false);
		setVisible(false);
	}

	/*! Gestion des evenements */
	public void actionPerformed(ActionEvent e) {
		if(e.getSource() == m_btnSave){
			setVisible(false);
			// getSelectedIndex is -1 when the list is empty, so the frame just closes and no
			// update dialog opens.
			if(m_cboMessages.getSelectedIndex() >= 0){
				m_controller.getSmsUpdateDlg().setBeanSms(m_alSms.get(m_cboMessages.getSelectedIndex()));
				m_controller.getSmsUpdateDlg().setVisible(true);
			}
		}else if(e.getSource() == m_btnCancel){
			setVisible(false);
		}
	}

	/*! Reinit */
	public void refresh(){
		m_alSms = CL_Sms.selectAll();
		// Clearing first restarts combo positions at 0 so they match the freshly loaded list;
		// items appended after stale ones would map to the wrong beans.
		m_cboMessages.removeAllItems();
		for(int i=0;i<m_alSms.size();i++){
			m_cboMessages.addItem(m_alSms.get(i).getMessage());
		}
	}

}
