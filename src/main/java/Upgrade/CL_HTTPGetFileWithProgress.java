package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

/**
 * Downloads a file over HTTP while a small non-modal window shows the progress.
 */
public class CL_HTTPGetFileWithProgress implements CL_Constants
{
	/**
	 * Downloads _sUrl into _sPath with a progress window, closed at the end.
	 *
	 * @return true on HTTP 200 and a complete write
	 */
	public static boolean getFile(String _sUrl, String _sPath)
	{
		JDialog			dlg = new JDialog();
		JPanel			pnl = new JPanel(new BorderLayout(5, 5));
		JProgressBar	bar = new JProgressBar();
		boolean			isOk = false;

		// Window: file name and progress bar
		dlg.setTitle("FastSmser");
		dlg.setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));
		dlg.setModal(false);
		dlg.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		pnl.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pnl.add(CL_AWT.createLabel(CL_Translations.translateByID(158, CL_Application.m_sLang) + " " + new File(_sPath).getName()), BorderLayout.NORTH);
		bar.setStringPainted(true);
		pnl.add(bar, BorderLayout.CENTER);
		dlg.getContentPane().add(pnl);
		dlg.pack();
		dlg.setResizable(false);
		dlg.setLocationRelativeTo(null);
		dlg.setVisible(true);

		// Download
		isOk = CL_HTTPGetFile.download(_sUrl, _sPath, bar);

		dlg.dispose();
		return isOk;
	}
}
