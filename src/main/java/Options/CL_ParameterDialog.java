/*
 * Edits the modem and sending settings and the reception switch and interval, all kept in
 * CL_Parameters under fixed keys. The constructor lays out a two-column grid with addRow, then
 * fills the fields through restoreParameters, which reads back through the public getters. The
 * getters read CL_Parameters, not the fields, so typed but unsaved values have no effect. Save
 * checks the four numeric fields, writes all ten keys, then starts or stops reception in the
 * controller's reception dialog. setReception updates the stored switch and its box together.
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
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Internal frame of the modem and sending settings, and of the reception switch and frequency.
 * The getters read the stored parameters, so the values in force are the saved ones.
 */
public class CL_ParameterDialog extends JInternalFrame implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = 3518870326419552871L;
	private CL_Controller m_controller = null;
	private JTextField m_txtModemPort = null;
	private JTextField m_txtModemSpeed = null;
	private JTextField m_txtCodePin = null;
	private JTextField m_txtCodePin2 = null;
	private JTextField m_txtPhoneSmsCenter = null;
	private JCheckBox m_chkPriority = null;
	private JTextField m_txtValidity = null;
	private JTextField m_txtErrorsLimit = null;
	private JCheckBox m_chkReception = null;
	private JTextField m_txtFrequenceReception = null;
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;

	public CL_ParameterDialog(CL_Controller _controller)
	{
		super();
		setFont(FONT_ARIAL_PLAIN_12);
		setTitle(CL_Translations.translateByID(20, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));

		m_controller = _controller;

		// one row per setting: label, field
		JPanel pnlC = new JPanel();
		pnlC.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 3;
		c.ipady = 3;

		// Rows 0 to 9 appear in this order. Each field is assigned inline so that actionPerformed
		// and restoreParameters can reach it later.
		addRow(pnlC, c, 0, 107, m_txtModemPort = CL_AWT.createTextField300());
		addRow(pnlC, c, 1, 109, m_txtModemSpeed = CL_AWT.createTextField120());
		addRow(pnlC, c, 2, 111, m_txtCodePin = CL_AWT.createTextField120());
		addRow(pnlC, c, 3, 114, m_txtCodePin2 = CL_AWT.createTextField120());
		addRow(pnlC, c, 4, 115, m_txtPhoneSmsCenter = CL_AWT.createTextField300());
		addRow(pnlC, c, 5, 116, m_chkPriority = CL_AWT.createCheckBox300(""));
		addRow(pnlC, c, 6, 124, m_txtValidity = CL_AWT.createTextField120());
		addRow(pnlC, c, 7, 125, m_txtErrorsLimit = CL_AWT.createTextField120());
		addRow(pnlC, c, 8, 129, m_chkReception = CL_AWT.createCheckBox300(""));
		addRow(pnlC, c, 9, 130, m_txtFrequenceReception = CL_AWT.createTextField120());
		getContentPane().add(pnlC, BorderLayout.CENTER);

		JPanel pnlS = new JPanel();
		pnlS.add(m_btnSave = CL_AWT.createButton120(this, CL_Translations.translateByID(58, CL_Application.m_sLang)));
		pnlS.add(m_btnCancel = CL_AWT.createButton120(this, CL_Translations.translateByID(59, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		// The fields are filled from storage before pack(), so the frame first opens showing the
		// saved values.
		restoreParameters();

		pack();
		setResizable(false);
		setVisible(false);
	}

	/**
	 * One constraints object is shared by all rows. Only gridx and gridy change here, so the fill,
	 * anchor and padding set by the caller carry over: a translated label goes in column 0 and the
	 * field in column 1 of row _iRow.
	 */
	private void addRow(JPanel _pnl, GridBagConstraints _c, int _iRow, int _iText, JComponent _field)
	{
		_c.gridx = 0;
		_c.gridy = _iRow;
		_pnl.add(CL_AWT.createLabel300(CL_Translations.translateByID(_iText, CL_Application.m_sLang)), _c);
		_c.gridx = 1;
		_pnl.add(_field, _c);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnSave)
		{
			// every number must parse, else its field turns red and nothing is saved
			boolean ok = true;
			// Colours left by an earlier failed Save are cleared first. Every check then runs even
			// after one fails, so all bad fields are marked at once; for example, speed "abc" and
			// frequency "0" both turn red, and nothing is written.
			resetColors();
			if (!isNumber(m_txtModemSpeed, 0)) ok = false;
			if (!isNumber(m_txtValidity, 0)) ok = false;
			if (!isNumber(m_txtErrorsLimit, 0)) ok = false;
			// The reception interval needs at least 1; speed, validity and errors limit need at
			// least 0.
			if (!isNumber(m_txtFrequenceReception, 1)) ok = false;
			if (!ok) return;

			// Text fields are stored trimmed; the port, PIN codes and SMS centre get no format
			// check. The checkboxes are stored as "true" or "false", the exact text getPriority
			// and getReception compare against.
			CL_Parameters.set("MODEMPORT", m_txtModemPort.getText().trim());
			CL_Parameters.set("MODEMSPEED", m_txtModemSpeed.getText().trim());
			CL_Parameters.set("CODEPIN", m_txtCodePin.getText().trim());
			CL_Parameters.set("CODEPIN2", m_txtCodePin2.getText().trim());
			CL_Parameters.set("PHONESMSCENTER", m_txtPhoneSmsCenter.getText().trim());
			CL_Parameters.set("PRIORITY", "" + m_chkPriority.isSelected());
			CL_Parameters.set("VALIDITY", m_txtValidity.getText().trim());
			CL_Parameters.set("ERRORSLIMIT", m_txtErrorsLimit.getText().trim());
			CL_Parameters.set("RECEPTION", "" + m_chkReception.isSelected());
			CL_Parameters.set("FREQUENCERECEPTION", m_txtFrequenceReception.getText().trim());

			// the reception follows its box
			if (m_chkReception.isSelected()) m_controller.getReceptionDlg().receptionStart();
			else m_controller.getReceptionDlg().receptionStop();

			CL_OptionPane.showMessageDialog(m_controller, CL_AWT.createLabel(CL_Translations.translateByID(49, CL_Application.m_sLang)), "FastSmser", JOptionPane.INFORMATION_MESSAGE);
			// The frame is hidden only after a successful save; a failed check returns earlier and
			// leaves it open with the red fields.
			setVisible(false);
		}
		else if (e.getSource() == m_btnCancel)
		{
			// Cancel keeps the typed text in the fields. It is replaced only when
			// restoreParameters runs again.
			setVisible(false);
		}
	}

	/**
	 * A number field is valid when it parses to an int of at least _iMin; otherwise it turns red.
	 */
	private boolean isNumber(JTextField _txt, int _iMin)
	{
		try
		{
			// Empty text and values outside the int range make parseInt throw, and a parsed value
			// below _iMin fails too (for example "-1" with _iMin 0). All of these fall through to
			// the red branch.
			if (Integer.parseInt(_txt.getText().trim()) >= _iMin) return true;
		}
		catch (NumberFormatException e)
		{
		}
		_txt.setBackground(Color.RED);
		return false;
	}

	private void resetColors()
	{
		// The look-and-feel default is used, so a cleared field matches the other text fields.
		Color col = UIManager.getColor("TextField.background");
		m_txtModemSpeed.setBackground(col);
		m_txtValidity.setBackground(col);
		m_txtErrorsLimit.setBackground(col);
		m_txtFrequenceReception.setBackground(col);
	}

	/**
	 * Fill the fields from the stored parameters.
	 */
	public void restoreParameters()
	{
		// The numeric fields show the getters' results. A stored empty or bad number therefore
		// appears as its default (speed 115200, validity 24, errors limit 0, frequency 5), and the
		// next Save writes that default back.
		resetColors();
		m_txtModemPort.setText(getModemPort());
		m_txtModemSpeed.setText("" + getModemSpeed());
		m_txtCodePin.setText(getCodePin());
		m_txtCodePin2.setText(getCodePin2());
		m_txtPhoneSmsCenter.setText(getPhoneSmsCenter());
		m_chkPriority.setSelected(getPriority());
		m_txtValidity.setText("" + getValidity());
		m_txtErrorsLimit.setText("" + getErrorsLimit());
		m_chkReception.setSelected(getReception());
		m_txtFrequenceReception.setText("" + getFrequenceReception());
	}

	/**
	 * Stored int, or _iDefault when empty or not a number.
	 */
	private int getInt(String _sKey, int _iDefault)
	{
		try
		{
			// Empty stored text makes parseInt throw NumberFormatException, so an unset value
			// gives _iDefault.
			return Integer.parseInt(CL_Parameters.get(_sKey).trim());
		}
		catch (NumberFormatException e)
		{
			return _iDefault;
		}
	}

	public String getModemPort()
	{
		return CL_Parameters.get("MODEMPORT");
	}

	public int getModemSpeed()
	{
		return getInt("MODEMSPEED", 115200);
	}

	public String getCodePin()
	{
		return CL_Parameters.get("CODEPIN");
	}

	public String getCodePin2()
	{
		return CL_Parameters.get("CODEPIN2");
	}

	public String getPhoneSmsCenter()
	{
		return CL_Parameters.get("PHONESMSCENTER");
	}

	public boolean getPriority()
	{
		// Any stored text other than exactly "true", including "TRUE" or an empty string, reads as
		// false.
		return CL_Parameters.get("PRIORITY").equals("true");
	}

	public int getValidity()
	{
		return getInt("VALIDITY", 24);
	}

	public int getErrorsLimit()
	{
		return getInt("ERRORSLIMIT", 0);
	}

	public boolean getReception()
	{
		return CL_Parameters.get("RECEPTION").equals("true");
	}

	public void setReception(boolean _b)
	{
		// The value is stored first and then the box is ticked, so the field agrees with storage
		// without a Save. Reception itself is neither started nor stopped here.
		CL_Parameters.set("RECEPTION", "" + _b);
		m_chkReception.setSelected(_b);
	}

	public int getFrequenceReception()
	{
		// The result is raised to at least 1. A stored "0" or "-3" gives 1, while text that is not
		// a number gives the default of 5.
		return Math.max(1, getInt("FREQUENCERECEPTION", 5));
	}
}
