package Pirates;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Warning window shown when the licence server flags the typed key as copied. The caller shows
 * it, keeps it a while and ends the program; the user cannot close it.
 */
public class CL_PiratesDlg extends JDialog implements CL_Constants
{
	private static final long serialVersionUID = 3571962478730150249L;

	public CL_PiratesDlg()
	{
		JPanel pnl = new JPanel(new BorderLayout(10, 10));

		setFont(FONT_ARIAL_PLAIN_12);
		setTitle("FastSmser");
		setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

		// Image and warning
		pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pnl.add(new JLabel(new ImageIcon(CL_Path.getDefault() + "Images/pirates.gif")), BorderLayout.CENTER);
		pnl.add(CL_AWT.createLabel(CL_Translations.translateByID(157, CL_Application.m_sLang)), BorderLayout.SOUTH);
		getContentPane().add(pnl);

		pack();
		setResizable(false);
		setLocationRelativeTo(null);
		setVisible(false);
	}
}
