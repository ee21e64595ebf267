package Groups;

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
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.LinkedHashMap;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Internal frame that splits an import group by the value of one contact field: one new import
 * group per distinct value. The controller chooses the criterion with setFuntion.
 */
public class CL_GroupByCriteriaDialog extends JInternalFrame implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = -4167254399618725508L;

	/** controller */
	private CL_Controller m_controller = null;

	/** criterion: 1 town, 2 postal code, 3 department, 4 custom field */
	private int m_iFunction = 1;

	/** import groups */
	private JComboBox<String> m_cboGroups = null;

	/** custom field label, shown in mode 4 only */
	private JLabel m_lblField = null;

	/** custom field, shown in mode 4 only */
	private JComboBox<String> m_cboField = null;

	/** split button */
	private JButton m_btnSplit = null;

	/** close button */
	private JButton m_btnClose = null;

	/**
	 * constructor
	 * 
	 * @param _controller : controller
	 */
	public CL_GroupByCriteriaDialog( CL_Controller _controller )
	{
		super();
		setFont( FONT_ARIAL_PLAIN_12 );
		setFrameIcon( new ImageIcon( CL_Path.getDefault() + "Images/fastsmser_ico.gif" ) );

		m_controller = _controller;

		JPanel pnlC = new JPanel();
		pnlC.setLayout( new GridBagLayout() );
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 3;
		c.ipady = 3;

		c.gridx = 0;
		c.gridy = 0;
		pnlC.add( CL_AWT.createLabel120( CL_Translations.translateByID( 75, CL_Application.m_sLang ) ), c );
		c.gridx = 1;
		pnlC.add( m_cboGroups = CL_AWT.createCombo300(), c );

		// the eleven contact fields, in the import order
		c.gridx = 0;
		c.gridy = 1;
		pnlC.add( m_lblField = CL_AWT.createLabel120( CL_Translations.translateByID( 68, CL_Application.m_sLang ) ), c );
		m_cboField = CL_AWT.createCombo300();
		int[] fields = { 36, 38, 37, 39, 40, 41, 43, 42, 44, 34, 45 };
		for ( int i = 0; i < fields.length; i++ )
			m_cboField.addItem( CL_Translations.translateByID( fields[i], CL_Application.m_sLang ) );
		c.gridx = 1;
		pnlC.add( m_cboField, c );
		getContentPane().add( pnlC, BorderLayout.CENTER );

		JPanel pnlS = new JPanel();
		pnlS.add( m_btnSplit = CL_AWT.createButton120( this, CL_Translations.translateByID( 66, CL_Application.m_sLang ) ) );
		pnlS.add( m_btnClose = CL_AWT.createButton120( this, CL_Translations.translateByID( 83, CL_Application.m_sLang ) ) );
		getContentPane().add( pnlS, BorderLayout.SOUTH );

		refresh();
		setFuntion( 1 );

		setResizable( false );
		setVisible( false );
	}

	/**
	 * Set the criterion and the title.
	 * 
	 * @param _iFunction : 1 town, 2 postal code, 3 department, 4 custom field
	 */
	public void setFuntion( int _iFunction )
	{
		m_iFunction = _iFunction;

		if ( m_iFunction == 1 )
			setTitle( CL_Translations.translateByID( 175, CL_Application.m_sLang ) );
		else if ( m_iFunction == 2 )
			setTitle( CL_Translations.translateByID( 176, CL_Application.m_sLang ) );
		else if ( m_iFunction == 3 )
			setTitle( CL_Translations.translateByID( 177, CL_Application.m_sLang ) );
		else
			setTitle( CL_Translations.translateByID( 147, CL_Application.m_sLang ) );

		// the field choice belongs to the custom mode only
		m_lblField.setVisible( m_iFunction == 4 );
		m_cboField.setVisible( m_iFunction == 4 );
		pack();
	}

	/**
	 * Value of the criterion for a contact.
	 * 
	 * @param _data : contact
	 * @return the value
	 */
	private String getValue( CL_BeanData _data )
	{
		if ( m_iFunction == 1 )
			return _data.getTown();
		if ( m_iFunction == 2 )
			return _data.getPostalCode();
		if ( m_iFunction == 3 )
			return _data.getPostalCode().length() > 2 ? _data.getPostalCode().substring( 0, 2 ) : _data.getPostalCode();

		// custom field, in the order of the combo
		switch ( m_cboField.getSelectedIndex() )
		{
			case 0: return _data.getSociety();
			case 1: return _data.getFirstName();
			case 2: return _data.getLastName();
			case 3: return _data.getAddress();
			case 4: return _data.getPostalCode();
			case 5: return _data.getTown();
			case 6: return _data.getPhone();
			case 7: return _data.getGsm();
			case 8: return _data.getFax();
			case 9: return _data.getEmail();
			default: return _data.getOther();
		}
	}

	public void actionPerformed( ActionEvent e )
	{
		if ( e.getSource() == m_btnSplit )
		{
			if ( m_cboGroups.getItemCount() > 0 )
			{
				String sGroup = m_cboGroups.getSelectedItem().toString();
				ArrayList<CL_BeanData> alDatas = CL_Datas.selectAllByGroup( sGroup );

				// contact IDs by distinct value, in the order the values first appear
				LinkedHashMap<String, ArrayList<Integer>> mapValues = new LinkedHashMap<String, ArrayList<Integer>>();
				for ( int i = 0; i < alDatas.size(); i++ )
				{
					String sValue = getValue( alDatas.get( i ) );
					if ( !mapValues.containsKey( sValue ) )
						mapValues.put( sValue, new ArrayList<Integer>() );
					mapValues.get( sValue ).add( alDatas.get( i ).getID() );
				}

				// one group name_value per value
				for ( String sValue : mapValues.keySet() )
					CL_Datas.setGroupByID( mapValues.get( sValue ), sGroup + "_" + sValue );

				// the source group is empty now
				m_controller.deleteEmptyGroups();
				m_controller.refreshAll();
				CL_OptionPane.showMessageDialog( m_controller,
						CL_AWT.createLabel( CL_Translations.translateByID( 49, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.INFORMATION_MESSAGE );
			}
		}
		else if ( e.getSource() == m_btnClose )
		{
			setVisible( false );
		}
	}

	/**
	 * Reload the import groups combo (empty when no database is open).
	 */
	public void refresh()
	{
		ArrayList<CL_BeanGroup> al = CL_Groups.selectAllForImport();
		m_cboGroups.removeAllItems();
		for ( int i = 0; i < al.size(); i++ )
			m_cboGroups.addItem( al.get( i ).getName() );
	}
}
