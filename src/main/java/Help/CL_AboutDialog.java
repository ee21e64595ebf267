/*
 * Shows a modal dialog owned by the controller, with an image on the left, three stacked labels
 * and a Close button. The constructor lays the labels out with a blank text only. initialize()
 * fills them from the licence state and must run before each showing, otherwise the labels stay
 * blank. With a valid licence the third label is emptied and hidden. Otherwise it shows the limit
 * from CL_Registry.getLimit().
 */
package Help;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Licence.CL_Registry;
import Licence.CL_RegistryUser;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Modal dialog showing the version, then the licence name or, during the trial, the days and
 * messages left.
 */
public class CL_AboutDialog extends JDialog implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = 8021570472917183606L;
	private JLabel m_lblVersion = null;
	private JLabel m_lblLicence = null;
	private JLabel m_lblLimit = null;
	private JButton m_btnClose = null;

	public CL_AboutDialog(CL_Controller _controller)
	{
		// The third argument, true, makes the dialog modal, so showing it blocks the caller until
		// Close hides it.
		super(_controller, CL_Translations.translateByID(22, CL_Application.m_sLang), true);
		setFont(FONT_ARIAL_PLAIN_12);

		// image on the left
		getContentPane().add(new JLabel(new ImageIcon(CL_Path.getDefault() + "Images/splashimage.gif")), BorderLayout.WEST);

		// version, licence or trial, quota (a blank text gives the labels their height)
		JPanel pnlC = new JPanel();
		pnlC.setLayout(new GridLayout(3, 1));
		pnlC.add(m_lblVersion = CL_AWT.createLabel300(" "));
		pnlC.add(m_lblLicence = CL_AWT.createLabel300(" "));
		pnlC.add(m_lblLimit = CL_AWT.createLabel300(" "));
		JPanel pnlCenter = new JPanel();
		pnlCenter.add(pnlC);
		getContentPane().add(pnlCenter, BorderLayout.CENTER);

		JPanel pnlS = new JPanel();
		pnlS.add(m_btnClose = CL_AWT.createButton120(this, CL_Translations.translateByID(83, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		pack();
		setResizable(false);
	}

	/**
	 * Fill the labels from the licence state.
	 */
	public void initialize()
	{
		m_lblVersion.setText(CL_Translations.translateByID(134, CL_Application.m_sLang) + " 2018.3.0");
		// The static flag is read at each call, so a licence registered after construction is
		// reflected the next time initialize runs.
		if (CL_RegistryUser.isLicenceOK)
		{
			m_lblLicence.setText(CL_Translations.translateByID(135, CL_Application.m_sLang) + " : " + CL_RegistryUser.getName());
			m_lblLimit.setText("");
			m_lblLimit.setVisible(false);
		}
		else
		{
			m_lblLicence.setText(CL_Registry.verifyKEYS() + " " + CL_Translations.translateByID(29, CL_Application.m_sLang));
			m_lblLimit.setText(CL_Translations.translateByID(136, CL_Application.m_sLang) + " : " + CL_Registry.getLimit());
			m_lblLimit.setVisible(true);
		}
		// Packed again because the new texts can be wider than the blank ones the constructor
		// sized the dialog for.
		pack();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnClose)
		{
			setVisible(false);
		}
	}
}
