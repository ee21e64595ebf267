/*
 * Builds a hidden, fixed-size internal frame of eleven labelled text fields above a combo of
 * import groups. On Save, controls first requires a non-blank GSM and a selected group. The
 * trimmed texts then go into a new CL_BeanData, which takes its ID from CL_Datas.nextID, is stored
 * with CL_Datas.addRecord, and makes the controller refresh all views. The frame stays open and
 * keeps its texts after a save, so several contacts can be entered in a row. initialize clears the
 * form, and refresh reloads the group names while trying to keep the previous choice.
 */
package Datas;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;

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
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Internal frame that adds one contact to an import group.
 */
public class CL_DataAddDialog extends JInternalFrame implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = -2246987130375590148L;

	/** controller */
	private CL_Controller m_controller = null;

	/** contact fields */
	private JTextField m_txtSociety = null;
	private JTextField m_txtFirstName = null;
	private JTextField m_txtLastName = null;
	private JTextField m_txtAddress = null;
	private JTextField m_txtPostalCode = null;
	private JTextField m_txtTown = null;
	private JTextField m_txtPhone = null;
	/**
	 * The only required text field; controls paints it red when it is blank.
	 */
	private JTextField m_txtGsm = null;
	private JTextField m_txtFax = null;
	private JTextField m_txtEmail = null;
	private JTextField m_txtOther = null;

	/** group label and combo */
	private JLabel m_lblGroup = null;
	/**
	 * Holds group names only, so the saved contact refers to its group by name.
	 */
	private JComboBox<String> m_cboGroups = null;

	/** normal colour of the group label */
	private Color m_colLabel = null;

	/** buttons */
	private JButton m_btnSave = null;
	private JButton m_btnCancel = null;

	/**
	 * constructor
	 * 
	 * @param _controller : controller reference
	 */
	public CL_DataAddDialog( CL_Controller _controller )
	{
		super();
		setFont( FONT_ARIAL_PLAIN_12 );
		setTitle( CL_Translations.translateByID( 105, CL_Application.m_sLang ) );
		setFrameIcon( new ImageIcon( CL_Path.getDefault() + "Images/fastsmser_ico.gif" ) );

		m_controller = _controller;

		JPanel pnl = new JPanel();
		pnl.setLayout( new GridBagLayout() );
		GridBagConstraints c = new GridBagConstraints();
		// NONE fill with a WEST anchor keeps each component at its preferred width, aligned left.
		// One constraints object is reused, so each row only needs to reset gridx and gridy.
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 3;
		c.ipady = 3;

		// one row per field: label, text field
		m_txtSociety = addRow( pnl, c, 0, 36 );
		// Rows 0 to 10 belong to the fields, and row 11 is the group. A new field row must take a
		// free row below 11, or it would overlap the group row.
		m_txtFirstName = addRow( pnl, c, 1, 38 );
		m_txtLastName = addRow( pnl, c, 2, 37 );
		m_txtAddress = addRow( pnl, c, 3, 39 );
		m_txtPostalCode = addRow( pnl, c, 4, 40 );
		m_txtTown = addRow( pnl, c, 5, 41 );
		m_txtPhone = addRow( pnl, c, 6, 43 );
		m_txtGsm = addRow( pnl, c, 7, 42 );
		m_txtFax = addRow( pnl, c, 8, 44 );
		m_txtEmail = addRow( pnl, c, 9, 34 );
		m_txtOther = addRow( pnl, c, 10, 45 );

		// group
		c.gridx = 0;
		c.gridy = 11;
		pnl.add( m_lblGroup = CL_AWT.createLabel120( CL_Translations.translateByID( 75, CL_Application.m_sLang ) ), c );
		// Saved before any red mark is applied, so controls and initialize can restore the
		// original colour.
		m_colLabel = m_lblGroup.getForeground();
		c.gridx = 1;
		c.gridy = 11;
		pnl.add( m_cboGroups = CL_AWT.createCombo300(), c );
		// Runs after the combo exists. The selection is still null at this point, so the first
		// load has no previous choice to restore.
		refresh();

		getContentPane().add( pnl, BorderLayout.CENTER );

		JPanel pnlS = new JPanel();
		pnlS.add( m_btnSave = CL_AWT.createButton120( this, CL_Translations.translateByID( 58, CL_Application.m_sLang ) ) );
		pnlS.add( m_btnCancel = CL_AWT.createButton120( this, CL_Translations.translateByID( 59, CL_Application.m_sLang ) ) );
		getContentPane().add( pnlS, BorderLayout.SOUTH );

		// pack sizes the frame to its components' preferred sizes before resizing is disabled. The
		// frame stays hidden until a caller shows it.
		pack();
		setResizable( false );
		setVisible( false );
	}

	/**
	 * Add a label and its text field on row _iRow
	 * 
	 * @return the text field
	 */
	private JTextField addRow( JPanel _pnl, GridBagConstraints _c, int _iRow, int _iLabelID )
	{
		JTextField txt = CL_AWT.createTextField300();
		// GridBagLayout clones the constraints when a component is added, so mutating the shared
		// _c for the next cell does not move components already added.
		_c.gridx = 0;
		_c.gridy = _iRow;
		_pnl.add( CL_AWT.createLabel120( CL_Translations.translateByID( _iLabelID, CL_Application.m_sLang ) ), _c );
		_c.gridx = 1;
		_c.gridy = _iRow;
		_pnl.add( txt, _c );
		return txt;
	}

	public void actionPerformed( ActionEvent e )
	{
		// Only the Save and Cancel buttons are handled; events from any other source are ignored.
		if ( e.getSource() == m_btnSave )
		{
			// When the checks fail, nothing is stored, and the red marks stay visible for the user
			// to correct.
			if ( controls() )
			{
				CL_BeanData bean = new CL_BeanData();
				bean.setID( CL_Datas.nextID() );
				// Every text is trimmed before it is stored. The GSM check also trims, so a GSM
				// made only of spaces is rejected before reaching this point.
				bean.setSociety( m_txtSociety.getText().trim() );
				bean.setFirstName( m_txtFirstName.getText().trim() );
				bean.setLastName( m_txtLastName.getText().trim() );
				bean.setAddress( m_txtAddress.getText().trim() );
				bean.setPostalCode( m_txtPostalCode.getText().trim() );
				bean.setTown( m_txtTown.getText().trim() );
				bean.setPhone( m_txtPhone.getText().trim() );
				bean.setGsm( m_txtGsm.getText().trim() );
				bean.setFax( m_txtFax.getText().trim() );
				bean.setEmail( m_txtEmail.getText().trim() );
				bean.setOther( m_txtOther.getText().trim() );
				// Not null here, because controls rejects a null selection.
				bean.setGroup( m_cboGroups.getSelectedItem().toString() );
				CL_Datas.addRecord( bean );

				// Views are refreshed before the confirmation appears. The fields are not cleared
				// afterwards, so pressing Save again stores a second record with the same texts.
				m_controller.refreshAll();
				CL_OptionPane.showMessageDialog( m_controller,
						CL_AWT.createLabel( CL_Translations.translateByID( 49, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.INFORMATION_MESSAGE );
			}
		}
		else if ( e.getSource() == m_btnCancel )
		{
			// Cancel only hides the frame; the typed texts stay until initialize runs.
			setVisible( false );
		}
	}

	/**
	 * Check the GSM and the group, marking the bad ones red
	 * 
	 * @return status (true OK)
	 */
	private boolean controls()
	{
		boolean ok = true;

		// Marks from an earlier failed attempt are reset first, so a corrected field loses its
		// red.
		m_txtGsm.setBackground( Color.WHITE );
		m_lblGroup.setForeground( m_colLabel );

		// A blank or spaces-only GSM fails; no format or digit check is made.
		if ( m_txtGsm.getText().trim().equals( "" ) )
		{
			m_txtGsm.setBackground( Color.RED );
			ok = false;
		}

		// The selection is null when the combo holds no group or nothing is chosen.
		if ( m_cboGroups.getSelectedItem() == null )
		{
			m_lblGroup.setForeground( Color.RED );
			ok = false;
		}

		// Both checks always run, so both red marks can appear together.
		return ok;
	}

	/**
	 * Clear every field and reload the groups
	 */
	public void initialize()
	{
		m_txtSociety.setText( "" );
		m_txtFirstName.setText( "" );
		m_txtLastName.setText( "" );
		m_txtAddress.setText( "" );
		m_txtPostalCode.setText( "" );
		m_txtTown.setText( "" );
		m_txtPhone.setText( "" );
		m_txtGsm.setText( "" );
		m_txtFax.setText( "" );
		m_txtEmail.setText( "" );
		m_txtOther.setText( "" );
		// Also clears any red marks left by a failed save.
		m_txtGsm.setBackground( Color.WHITE );
		m_lblGroup.setForeground( m_colLabel );
		// The group selection is not cleared before this call, so refresh tries to restore the
		// last chosen group.
		refresh();
	}

	/**
	 * Reload the import groups, keeping the chosen one
	 */
	public void refresh()
	{
		// Captured before removeAllItems drops the selection.
		Object oTemp = m_cboGroups.getSelectedItem();

		m_cboGroups.removeAllItems();
		// Only the groups returned by selectAllForImport are offered.
		ArrayList<CL_BeanGroup> al = CL_Groups.selectAllForImport();
		for ( int i = 0; i < al.size(); i++ )
			m_cboGroups.addItem( al.get( i ).getName() );

		if ( oTemp != null )
			m_cboGroups.setSelectedItem( oTemp );
	}
}
