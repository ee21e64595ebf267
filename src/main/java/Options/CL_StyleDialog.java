/*
 * Lists the installed looks and feels in a combo whose item i matches m_lafs[i], and preselects
 * one through restoreParameters while the frame is built. Save applies the chosen class to the
 * controller's component tree and repacks every internal frame on the desktop. Only after that
 * does it store STYLE and show a confirmation. If applying fails, the exception message is shown,
 * STYLE is left unchanged and the frame stays open. Cancel only hides the frame.
 */
package Options;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Internal frame choosing the look and feel among the installed ones; the choice is kept under
 * the parameter STYLE (class name).
 */
public class CL_StyleDialog extends JInternalFrame implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = -2284675126914402217L;
	private CL_Controller m_controller = null;
	private JComboBox<String> m_cboStyles = null;
	/**
	 * Filled once in the constructor. Its order is the combo order, so the selected index can be
	 * used directly as an index into this array.
	 */
	private UIManager.LookAndFeelInfo[] m_lafs = null;
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;

	public CL_StyleDialog(CL_Controller _controller)
	{
		super();
		setFont(FONT_ARIAL_PLAIN_12);
		setTitle(CL_Translations.translateByID(47, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));

		m_controller = _controller;

		// combo item i is look and feel i
		JPanel pnlC = new JPanel();
		pnlC.add(CL_AWT.createLabel200(CL_Translations.translateByID(131, CL_Application.m_sLang)));
		m_lafs = UIManager.getInstalledLookAndFeels();
		m_cboStyles = CL_AWT.createCombo300();
		for (int i = 0; i < m_lafs.length; i++) m_cboStyles.addItem(m_lafs[i].getName());
		pnlC.add(m_cboStyles);
		getContentPane().add(pnlC, BorderLayout.CENTER);

		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(58, CL_Application.m_sLang)));
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		// Needs m_lafs and the combo to be filled, so it must run after the loop above.
		restoreParameters();

		pack();
		setResizable(false);
		setVisible(false);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnSave)
		{
			// With no selection the index is -1, which would fail as an index into m_lafs.
			if (m_cboStyles.getSelectedIndex() < 0) return;
			String sClass = m_lafs[m_cboStyles.getSelectedIndex()].getClassName();
			try
			{
				// apply to the whole frame, internal frames included
				UIManager.setLookAndFeel(sClass);
				SwingUtilities.updateComponentTreeUI(m_controller);
				// each frame laid out again for the new look, as at a start with it
				for (JInternalFrame f : getDesktopPane().getAllFrames()) f.pack();
			}
			catch (Exception ex)
			{
				CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel("" + ex.getMessage()), "FastSmser", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// Saved only after setLookAndFeel succeeded, so a class that fails to load is never
			// stored.
			CL_Parameters.set("STYLE", sClass);
			CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(49, CL_Application.m_sLang)), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
			setVisible(false);
		}
		else if (e.getSource() == m_btnCancel)
		{
			setVisible(false);
		}
	}

	/**
	 * Select the saved look and feel, else the current one.
	 */
	public void restoreParameters()
	{
		String sClass = CL_Parameters.get("STYLE");
		// An empty STYLE falls back to the class name of the running look and feel. If no
		// installed entry matches, the combo keeps its current selection.
		if (sClass.equals("")) sClass = UIManager.getLookAndFeel().getClass().getName();
		for (int i = 0; i < m_lafs.length; i++)
		{
			// The loop has no break, so if two entries share a class name, the last one stays
			// selected.
			if (m_lafs[i].getClassName().equals(sClass)) m_cboStyles.setSelectedIndex(i);
		}
	}
}
