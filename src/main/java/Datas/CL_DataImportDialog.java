package Datas;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_Translations;
import Application.View.CL_StatusBar;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_Filter;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Internal frame that imports the contacts of a *.TAB or *.CSV file into an import group, on a
 * background thread that drives the status bar.
 */
public class CL_DataImportDialog extends JInternalFrame implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = 3871026419354587210L;

	/** controller */
	private CL_Controller m_controller = null;

	/** file path */
	private JTextField m_txtPath = null;

	/** group name, typed or chosen among the import groups */
	private JComboBox<String> m_cboGroups = null;

	/** browse button */
	private JButton m_btnBrowse = null;

	/** import button */
	private JButton m_btnImport = null;

	/** cancel button */
	private JButton m_btnCancel = null;

	/** last chosen file, start of the next file chooser */
	private File m_fDirectory = null;

	/**
	 * constructor
	 * 
	 * @param _controller : controller reference
	 */
	public CL_DataImportDialog( CL_Controller _controller )
	{
		super();
		setFont( FONT_ARIAL_PLAIN_12 );
		setTitle( CL_Translations.translateByID( 10, CL_Application.m_sLang ) + " (*.TAB, *.CSV)" );
		setFrameIcon( new ImageIcon( CL_Path.getDefault() + "Images/fastsmser_ico.gif" ) );

		m_controller = _controller;

		JPanel pnl = new JPanel();
		pnl.setLayout( new GridBagLayout() );
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.WEST;
		c.ipadx = 3;
		c.ipady = 3;

		// file
		c.gridx = 0;
		c.gridy = 0;
		pnl.add( CL_AWT.createLabel300( CL_Translations.translateByID( 50, CL_Application.m_sLang ) ), c );
		c.gridx = 0;
		c.gridy = 1;
		pnl.add( m_txtPath = CL_AWT.createTextField300(), c );
		c.gridx = 1;
		c.gridy = 1;
		pnl.add( m_btnBrowse = CL_AWT.createButton100( this, CL_Translations.translateByID( 74, CL_Application.m_sLang ) ), c );

		// group
		c.gridx = 0;
		c.gridy = 2;
		pnl.add( CL_AWT.createLabel300( CL_Translations.translateByID( 53, CL_Application.m_sLang ) ), c );
		c.gridx = 0;
		c.gridy = 3;
		pnl.add( m_cboGroups = CL_AWT.createCombo300(), c );
		m_cboGroups.setEditable( true );
		refresh();
		m_cboGroups.setSelectedIndex( -1 );

		getContentPane().add( pnl, BorderLayout.CENTER );

		JPanel pnlS = new JPanel();
		pnlS.add( m_btnImport = CL_AWT.createButton120( this, CL_Translations.translateByID( 10, CL_Application.m_sLang ) ) );
		pnlS.add( m_btnCancel = CL_AWT.createButton120( this, CL_Translations.translateByID( 59, CL_Application.m_sLang ) ) );
		getContentPane().add( pnlS, BorderLayout.SOUTH );

		pack();
		setResizable( false );
		setVisible( false );
	}

	public void actionPerformed( ActionEvent e )
	{
		if ( e.getSource() == m_btnBrowse )
		{
			ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
			alFilters.add( new CL_Filter( "tab", "TAB - Tab separated" ) );
			alFilters.add( new CL_Filter( "csv", "CSV - Semicolon separated" ) );
			File file = CL_OptionOpenPane.showOpenDialogFileWithFilters( m_controller, new JFileChooser(), alFilters,
					CL_Translations.translateByID( 52, CL_Application.m_sLang ), CL_Translations.translateByID( 62, CL_Application.m_sLang ), m_fDirectory );
			if ( file != null )
			{
				m_fDirectory = file;
				m_txtPath.setText( file.getPath() );
			}
		}
		else if ( e.getSource() == m_btnImport )
		{
			if ( controls() )
			{
				// the thread works on the values read here
				m_btnImport.setEnabled( false );
				new thread( new File( m_txtPath.getText() ), getGroupName() ).start();
			}
		}
		else if ( e.getSource() == m_btnCancel )
		{
			setVisible( false );
		}
	}

	/**
	 * Group name typed in the combo editor
	 * 
	 * @return name (trimmed)
	 */
	private String getGroupName()
	{
		Object o = m_cboGroups.getEditor().getItem();
		return ( o == null ) ? "" : o.toString().trim();
	}

	/**
	 * Check the fields, marking the bad ones red
	 * 
	 * @return status (true OK)
	 */
	private boolean controls()
	{
		boolean ok = true;
		JTextField txtGroup = (JTextField) m_cboGroups.getEditor().getEditorComponent();

		m_txtPath.setBackground( Color.WHITE );
		txtGroup.setBackground( Color.WHITE );

		// file: given and present
		if ( m_txtPath.getText().equals( "" ) || !new File( m_txtPath.getText() ).exists() )
		{
			m_txtPath.setBackground( Color.RED );
			ok = false;
		}

		// group: given and not a composed group
		String sGroup = getGroupName();
		if ( sGroup.equals( "" ) || ( CL_Groups.existsName( sGroup ) && CL_Groups.selectByName( sGroup ).getGroupByGroup() ) )
		{
			txtGroup.setBackground( Color.RED );
			ok = false;
		}

		return ok;
	}

	/**
	 * Clear the form and reload the group choices
	 */
	public void reset()
	{
		m_txtPath.setText( "" );
		m_txtPath.setBackground( Color.WHITE );
		( (JTextField) m_cboGroups.getEditor().getEditorComponent() ).setBackground( Color.WHITE );
		refresh();
		m_cboGroups.setSelectedIndex( -1 );
	}

	/**
	 * Reload the import groups, keeping the typed name
	 */
	public void refresh()
	{
		String sTemp = getGroupName();

		m_cboGroups.removeAllItems();
		ArrayList<CL_BeanGroup> al = CL_Groups.selectAllForImport();
		for ( int i = 0; i < al.size(); i++ )
			m_cboGroups.addItem( al.get( i ).getName() );

		m_cboGroups.setSelectedItem( sTemp );
	}

	/**
	 * Field _i of a split line, "" when the line is shorter
	 */
	private static String field( String[] _sFields, int _i )
	{
		return ( _i < _sFields.length ) ? _sFields[_i].trim() : "";
	}

	/**
	 * Thread importing the file
	 */
	class thread extends Thread
	{
		private File m_fFile = null;
		private String m_sGroup = null;

		public thread( File _fFile, String _sGroup )
		{
			m_fFile = _fFile;
			m_sGroup = _sGroup;
		}

		public void run()
		{
			// set menus unavailable
			m_controller.setWorkMenus( false );

			// initialize progress
			CL_StatusBar.m_iCurrent = 0;
			CL_StatusBar.updateProgress();
			CL_StatusBar.m_iTimes = 1;
			CL_StatusBar.updateProgress();

			boolean bOk = true;
			try
			{
				// read the lines
				List<String> alLines = Files.readAllLines( m_fFile.toPath(), StandardCharsets.UTF_8 );
				CL_StatusBar.m_iMax = alLines.size();
				CL_StatusBar.updateProgress();

				// tab for *.TAB, semicolon for *.CSV
				String sSeparator = "tab".equals( CL_File.getExtension( m_fFile ) ) ? "\t" : ";";

				ArrayList<CL_BeanData> al = new ArrayList<CL_BeanData>();
				for ( int i = 0; i < alLines.size(); i++ )
				{
					if ( !alLines.get( i ).trim().equals( "" ) )
					{
						// society, first name, last name, address, postal code, town, phone, GSM, fax, email, other
						String[] s = alLines.get( i ).split( sSeparator, -1 );
						CL_BeanData bean = new CL_BeanData();
						bean.setSociety( field( s, 0 ) );
						bean.setFirstName( field( s, 1 ) );
						bean.setLastName( field( s, 2 ) );
						bean.setAddress( field( s, 3 ) );
						bean.setPostalCode( field( s, 4 ) );
						bean.setTown( field( s, 5 ) );
						bean.setPhone( field( s, 6 ) );
						bean.setGsm( field( s, 7 ) );
						bean.setFax( field( s, 8 ) );
						bean.setEmail( field( s, 9 ) );
						bean.setOther( field( s, 10 ) );
						bean.setGroup( m_sGroup );
						al.add( bean );
					}

					CL_StatusBar.m_iCurrent++;
					CL_StatusBar.updateProgress();
				}

				// save the contacts, then their group when new
				CL_Datas.addRecords( al );
				if ( !CL_Groups.existsName( m_sGroup ) )
					CL_Groups.addRecord( new CL_BeanGroup( CL_Groups.nextID(), m_sGroup, false ) );
			}
			catch ( Exception e )
			{
				CL_OptionPane.showMessageDialog( m_controller, e.getMessage(), "FastSmser", JOptionPane.ERROR_MESSAGE );
				bOk = false;
			}

			// last step
			CL_StatusBar.m_iCurrent++;
			CL_StatusBar.updateProgress();

			// set menus available
			m_controller.setWorkMenus( true );
			m_controller.refreshAllWithoutImport();
			m_controller.getGraphCircleDialog().refresh();
			m_btnImport.setEnabled( true );
			setVisible( false );

			// inform the user
			if ( bOk )
				CL_OptionPane.showMessageDialog( m_controller, CL_AWT.createLabel( CL_Translations.translateByID( 49, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.INFORMATION_MESSAGE );
		}
	}
}
