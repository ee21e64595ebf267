package Groups;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Groups;
import Application.Model.CL_GroupsByGroups;
import Application.Model.CL_Translations;

import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;

/**
 * Internal frame that creates a composed group: a new name and the import groups it is made of.
 */
public class CL_GroupAddDialog extends JInternalFrame implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = 3516470237410662851L;

	/** controller */
	private CL_Controller m_controller = null;

	/** name of the new group */
	private JTextField m_txtName = null;

	/** members label, red when no member is chosen */
	private JLabel m_lblMembers = null;

	/** colour of the members label when valid */
	private Color m_colLabel = null;

	/** existing groups, item i of the list is m_alGroups.get(i) */
	private JList<String> m_lstGroups = null;

	/** model of the groups list */
	private DefaultListModel<String> m_lstModelGroups = null;

	/** existing groups */
	private ArrayList<CL_BeanGroup> m_alGroups = null;

	/** save button */
	private JButton m_btnSave = null;

	/** cancel button */
	private JButton m_btnCancel = null;

	/**
	 * constructor
	 * 
	 * @param _controller : controller
	 */
	public CL_GroupAddDialog( CL_Controller _controller )
	{
		super();
		setFont( FONT_ARIAL_PLAIN_12 );
		setTitle( CL_Translations.translateByID( 16, CL_Application.m_sLang ) );
		setFrameIcon( new ImageIcon( CL_Path.getDefault() + "Images/fastsmser_ico.gif" ) );

		m_controller = _controller;

		JPanel pnlC = new JPanel();
		pnlC.setLayout( new GridBagLayout() );
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.NORTHWEST;
		c.ipadx = 3;
		c.ipady = 3;

		// name
		c.gridx = 0;
		c.gridy = 0;
		pnlC.add( CL_AWT.createLabel120( CL_Translations.translateByID( 63, CL_Application.m_sLang ) ), c );
		c.gridx = 1;
		pnlC.add( m_txtName = CL_AWT.createTextField300(), c );

		// members, several can be chosen
		c.gridx = 0;
		c.gridy = 1;
		pnlC.add( m_lblMembers = CL_AWT.createLabel120( CL_Translations.translateByID( 64, CL_Application.m_sLang ) ), c );
		m_colLabel = m_lblMembers.getForeground();
		m_lstModelGroups = new DefaultListModel<String>();
		m_lstGroups = new JList<String>( m_lstModelGroups );
		m_lstGroups.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		m_lstGroups.setFont( FONT_ARIAL_PLAIN_12 );
		JScrollPane scrollList = new JScrollPane( m_lstGroups );
		scrollList.setPreferredSize( new Dimension( 300, 250 ) );
		c.gridx = 1;
		pnlC.add( scrollList, c );
		getContentPane().add( pnlC, BorderLayout.CENTER );

		JPanel pnlS = new JPanel();
		pnlS.add( m_btnSave = CL_AWT.createButton120( this, CL_Translations.translateByID( 58, CL_Application.m_sLang ) ) );
		pnlS.add( m_btnCancel = CL_AWT.createButton120( this, CL_Translations.translateByID( 59, CL_Application.m_sLang ) ) );
		getContentPane().add( pnlS, BorderLayout.SOUTH );

		initialize();

		pack();
		setResizable( false );
		setVisible( false );
	}

	/**
	 * Clear the form and reload the groups list.
	 */
	public void initialize()
	{
		m_txtName.setText( "" );
		m_txtName.setBackground( Color.WHITE );
		m_lblMembers.setForeground( m_colLabel );

		m_alGroups = CL_Groups.selectAllForImport();
		m_lstModelGroups.removeAllElements();
		for ( int i = 0; i < m_alGroups.size(); i++ )
			m_lstModelGroups.addElement( m_alGroups.get( i ).getName() );
	}

	/**
	 * Check the name and the members.
	 * 
	 * @return true when the group can be saved
	 */
	private boolean controls()
	{
		// earlier red marks are cleared first
		boolean ok = true;
		m_txtName.setBackground( Color.WHITE );
		m_lblMembers.setForeground( m_colLabel );

		// the name must be given and new
		if ( m_txtName.getText().equals( "" ) || CL_Groups.existsName( m_txtName.getText() ) )
		{
			m_txtName.setBackground( Color.RED );
			ok = false;
		}

		// at least one member
		if ( m_lstGroups.getSelectedIndices().length == 0 )
		{
			m_lblMembers.setForeground( Color.RED );
			ok = false;
		}
		return ok;
	}

	public void actionPerformed( ActionEvent e )
	{
		if ( e.getSource() == m_btnSave )
		{
			if ( controls() )
			{
				// the composed group, then one link per member
				int id = CL_Groups.nextID();
				CL_Groups.addRecord( new CL_BeanGroup( id, m_txtName.getText(), true ) );
				int[] members = m_lstGroups.getSelectedIndices();
				for ( int i = 0; i < members.length; i++ )
					CL_GroupsByGroups.addRecord( id, m_alGroups.get( members[i] ).getID() );

				m_controller.refreshAll();
				CL_OptionPane.showMessageDialog( m_controller,
						CL_AWT.createLabel( CL_Translations.translateByID( 49, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.INFORMATION_MESSAGE );
				setVisible( false );
			}
		}
		else if ( e.getSource() == m_btnCancel )
		{
			setVisible( false );
		}
	}
}
