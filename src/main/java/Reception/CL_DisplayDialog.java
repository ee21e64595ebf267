/*
 * Everything is read from the one bean in the constructor, so later changes to the bean do not
 * appear in the dialog. Both the Close button and closing the window dispose the dialog, so each
 * message needs a new dialog.
 */
package Reception;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Bean.CL_BeanSmsRecepted;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.WindowConstants;

/**
 * Modal dialog showing one received SMS: its date, its text and, for a binary one, its image.
 */
public class CL_DisplayDialog extends JDialog implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = -1952702817646384307L;
	private JButton m_btnClose = null;

	public CL_DisplayDialog(CL_Controller _controller, CL_BeanSmsRecepted _bsr)
	{
		// The controller is the owner and true makes the dialog modal. A caller's setVisible(true)
		// therefore blocks until the dialog is disposed.
		super(_controller, CL_Translations.translateByID(143, CL_Application.m_sLang), true);
		setFont(FONT_ARIAL_PLAIN_12);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		// date
		JPanel pnlN = new JPanel();
		pnlN.add(CL_AWT.createLabel400B(CL_Translations.translateByID(95, CL_Application.m_sLang) + " : " + _bsr.getDate()));
		getContentPane().add(pnlN, BorderLayout.NORTH);

		// text, read only
		JTextArea txtMessage = new JTextArea(_bsr.getMessage());
		txtMessage.setFont(FONT_ARIAL_PLAIN_12);
		txtMessage.setEditable(false);
		txtMessage.setLineWrap(true);
		txtMessage.setWrapStyleWord(true);
		JScrollPane scroll = new JScrollPane(txtMessage);
		// The viewport is fixed at 400x150. With word wrapping on, long text only scrolls
		// vertically.
		scroll.setPreferredSize(new Dimension(400, 150));
		JPanel pnlC = new JPanel();
		pnlC.add(scroll);

		// image of a binary SMS
		if (_bsr.getIsBinary())
		{
			// The icon is built from getMultimedia() and sits beside the text area in the same
			// flow panel.
			pnlC.add(new JLabel(new ImageIcon(_bsr.getMultimedia())));
		}
		getContentPane().add(pnlC, BorderLayout.CENTER);

		JPanel pnlS = new JPanel();
		pnlS.add(m_btnClose = CL_AWT.createButton120(this, CL_Translations.translateByID(83, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		// Packed after all the content is added, so the size includes the image when there is one.
		pack();
		setResizable(false);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnClose)
		{
			dispose();
		}
	}
}
