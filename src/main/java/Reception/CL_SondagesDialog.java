/*
 * The table mirrors CL_Sondages. displayAll reloads the list and rebuilds the model, and it runs
 * at construction and after every successful add or delete. This keeps table row i equal to
 * m_alSondages.get(i), because no row sorter is set. Add trims the typed word and refuses an empty
 * or existing word by turning the field red. Otherwise it stores a new record with a fresh ID and
 * zero counts, then clears the field. Close only hides the frame.
 */
package Reception;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Sondages;
import Application.Model.CL_Translations;

import Bean.CL_BeanSondage;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableModel;

/**
 * Internal frame of the poll words: each word counts the received replies holding it (total)
 * and, among those, the replies from a known contact (count).
 */
public class CL_SondagesDialog extends JInternalFrame implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = 4410297855716903382L;
	private CL_Controller m_controller = null;
	private JTextField m_txtWord = null;
	private JButton m_btnAdd = null;
	private JButton m_btnDelete = null;
	private JButton m_btnClose = null;
	private JTable m_table = null;
	private DefaultTableModel m_model = null;
	/**
	 * Holds the list from the last displayAll and is replaced only there. Delete relies on it to
	 * map the selected row back to a record ID.
	 */
	private ArrayList<CL_BeanSondage> m_alSondages = null;
	/**
	 * The header order must match the columns filled in displayAll: 0 word, 1 total, 2 count.
	 */
	private final Object[] m_sColumns = new Object[]{
			CL_Translations.translateByID(137, CL_Application.m_sLang),	// Word
			CL_Translations.translateByID(141, CL_Application.m_sLang),	// Total
			CL_Translations.translateByID(142, CL_Application.m_sLang)	// From known contacts
	};

	public CL_SondagesDialog(CL_Controller _controller)
	{
		super();
		setFont(FONT_ARIAL_PLAIN_12);
		setTitle(CL_Translations.translateByID(186, CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));

		m_controller = _controller;

		// new word
		JPanel pnlN = new JPanel();
		pnlN.add(CL_AWT.createLabel120(CL_Translations.translateByID(137, CL_Application.m_sLang)));
		pnlN.add(m_txtWord = CL_AWT.createTextField300());
		pnlN.add(m_btnAdd = CL_AWT.createButton120(this, CL_Translations.translateByID(140, CL_Application.m_sLang)));
		getContentPane().add(pnlN, BorderLayout.NORTH);

		// words, read only
		m_model = new DefaultTableModel()
		{
			private static final long serialVersionUID = -6349113170253094527L;

			// Cells are never editable, so the table cannot show values that differ from the
			// stored records.
			public boolean isCellEditable(int _iRow, int _iColumn)
			{
				return false;
			}
		};
		m_table = new JTable(m_model);
		m_table.setFont(FONT_ARIAL_PLAIN_12);
		// Single selection means Delete always acts on exactly one row.
		m_table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		JScrollPane scroll = new JScrollPane(m_table);
		scroll.setPreferredSize(new Dimension(560, 250));
		JPanel pnlC = new JPanel();
		pnlC.add(scroll);
		getContentPane().add(pnlC, BorderLayout.CENTER);

		JPanel pnlS = new JPanel();
		pnlS.add(m_btnDelete = CL_AWT.createButton120(this, CL_Translations.translateByID(71, CL_Application.m_sLang)));
		pnlS.add(m_btnClose = CL_AWT.createButton120(this, CL_Translations.translateByID(83, CL_Application.m_sLang)));
		getContentPane().add(pnlS, BorderLayout.SOUTH);

		displayAll();

		pack();
		setResizable(false);
		setVisible(false);
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == m_btnAdd)
		{
			// an empty or existing word is refused
			String sWord = m_txtWord.getText().trim();
			if (sWord.equals("") || CL_Sondages.existsWord(sWord))
			{
				// The field stays red until a later word is accepted, which resets it below.
				m_txtWord.setBackground(Color.RED);
				return;
			}
			m_txtWord.setBackground(UIManager.getColor("TextField.background"));
			CL_BeanSondage bs = new CL_BeanSondage();
			bs.setID(CL_Sondages.nextID());
			bs.setWord(sWord);
			// A new word starts with zero in both counts. Nothing in this frame changes them
			// afterwards.
			bs.setTotal(0);
			bs.setCount(0);
			CL_Sondages.addRecord(bs);
			m_txtWord.setText("");
			displayAll();
		}
		else if (e.getSource() == m_btnDelete)
		{
			// row i of the table is m_alSondages.get(i)
			int iRow = m_table.getSelectedRow();
			// getSelectedRow is -1 when no row is selected, so Delete does nothing.
			if (iRow >= 0)
			{
				// Deletes by the record's ID rather than its word, then reloads the table so rows
				// and list stay aligned.
				CL_Sondages.deleteRecordByID(m_alSondages.get(iRow).getID());
				displayAll();
			}
		}
		else if (e.getSource() == m_btnClose)
		{
			setVisible(false);
		}
	}

	/**
	 * Reload the table from the poll words.
	 */
	public void displayAll()
	{
		m_alSondages = CL_Sondages.selectAll();
		// One row per record with three columns. For example, two stored words give a 2x3 array.
		Object[][] oDatas = new Object[m_alSondages.size()][3];
		for (int i = 0; i < m_alSondages.size(); i++)
		{
			oDatas[i][0] = m_alSondages.get(i).getWord();
			oDatas[i][1] = m_alSondages.get(i).getTotal();
			oDatas[i][2] = m_alSondages.get(i).getCount();
		}
		// Replaces rows and headers together, so the headers are passed again on every reload.
		m_model.setDataVector(oDatas, m_sColumns);
	}
}
