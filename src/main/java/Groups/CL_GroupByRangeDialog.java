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
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Internal frame that cuts an import group into packets of a given size, each moved into a new
 * import group named after the source group and the packet number.
 */
public class CL_GroupByRangeDialog extends JInternalFrame implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = 6094163215574387020L;

	/** controller */
	private CL_Controller m_controller = null;

	/** import groups */
	private JComboBox<String> m_cboGroups = null;

	/** packet size */
	private JTextField m_txtSize = null;

	/** split button */
	private JButton m_btnSplit = null;

	/** close button */
	private JButton m_btnClose = null;

	/**
	 * constructor
	 * 
	 * @param _controller : controller
	 */
	public CL_GroupByRangeDialog( CL_Controller _controller )
	{
		super();
		setFont( FONT_ARIAL_PLAIN_12 );
		setTitle( CL_Translations.translateByID( 110, CL_Application.m_sLang ) );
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
		c.gridx = 0;
		c.gridy = 1;
		pnlC.add( CL_AWT.createLabel120( CL_Translations.translateByID( 65, CL_Application.m_sLang ) ), c );
		c.gridx = 1;
		pnlC.add( m_txtSize = CL_AWT.createTextField120(), c );
		getContentPane().add( pnlC, BorderLayout.CENTER );

		JPanel pnlS = new JPanel();
		pnlS.add( m_btnSplit = CL_AWT.createButton120( this, CL_Translations.translateByID( 66, CL_Application.m_sLang ) ) );
		pnlS.add( m_btnClose = CL_AWT.createButton120( this, CL_Translations.translateByID( 83, CL_Application.m_sLang ) ) );
		getContentPane().add( pnlS, BorderLayout.SOUTH );

		refresh();

		pack();
		setResizable( false );
		setVisible( false );
	}

	/**
	 * Read the packet size.
	 * 
	 * @return the size, 0 when the field does not hold an int > 0 (the field turns red)
	 */
	private int getPacketSize()
	{
		int iSize = 0;
		m_txtSize.setBackground( Color.WHITE );
		try
		{
			iSize = Integer.parseInt( m_txtSize.getText().trim() );
		}
		catch ( NumberFormatException e )
		{
			iSize = 0;
		}
		if ( iSize <= 0 )
		{
			m_txtSize.setBackground( Color.RED );
			iSize = 0;
		}
		return iSize;
	}

	public void actionPerformed( ActionEvent e )
	{
		if ( e.getSource() == m_btnSplit )
		{
			int iSize = getPacketSize();
			if ( iSize > 0 && m_cboGroups.getItemCount() > 0 )
			{
				String sGroup = m_cboGroups.getSelectedItem().toString();
				ArrayList<CL_BeanData> alDatas = CL_Datas.selectAllByGroup( sGroup );
				alDatas.sort( Comparator.comparingInt( CL_BeanData::getID ) );

				// cut the contacts, in ID order, into packets name_1, name_2, ...
				int iPacket = 0;
				for ( int i = 0; i < alDatas.size(); i += iSize )
				{
					ArrayList<Integer> alIDs = new ArrayList<Integer>();
					for ( int j = i; j < i + iSize && j < alDatas.size(); j++ )
						alIDs.add( alDatas.get( j ).getID() );
					iPacket++;
					CL_Datas.setGroupByID( alIDs, sGroup + "_" + iPacket );
				}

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
