/*
 * Lets the user pick a group and, with the run button, remove the contacts whose GSM repeats among
 * that group's contacts through CL_Datas.deleteDuplicatesByGroup. It then deletes the groups left
 * empty and refreshes every view. refresh() rebuilds the combo from CL_Groups.selectAll(). It runs
 * once in the constructor and must be called again when groups change, because the action works on
 * the selected name. The frame is built hidden, and Close only hides it, so the same instance is
 * reused.
 */
package Groups;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_Translations;

import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Internal frame that removes the duplicates (same GSM, the first is kept) among one group's
 * contacts (for a composed group, the contacts of its members).
 */
public class CL_GroupDuplicatesDialog extends JInternalFrame implements CL_Constants, ActionListener
{
	private static final long serialVersionUID = -1480339210785223436L;

	/** controller */
	private CL_Controller m_controller = null;

	/** groups */
	private JComboBox<String> m_cboGroups = null;

	/** run button */
	private JButton m_btnRun = null;

	/** close button */
	private JButton m_btnClose = null;

	/**
	 * constructor
	 * 
	 * @param _controller : controller
	 */
	public CL_GroupDuplicatesDialog( CL_Controller _controller )
	{
		super();
		setFont( FONT_ARIAL_PLAIN_12 );
		setTitle( CL_Translations.translateByID( 150, CL_Application.m_sLang ) + " (" + CL_Translations.translateByID( 42, CL_Application.m_sLang ) + ")" );
		setFrameIcon( new ImageIcon( CL_Path.getDefault() + "Images/fastsmser_ico.gif" ) );

		m_controller = _controller;

		JPanel pnlC = new JPanel();
		pnlC.add( CL_AWT.createLabel120( CL_Translations.translateByID( 75, CL_Application.m_sLang ) ) );
		pnlC.add( m_cboGroups = CL_AWT.createCombo300() );
		getContentPane().add( pnlC, BorderLayout.CENTER );

		JPanel pnlS = new JPanel();
		pnlS.add( m_btnRun = CL_AWT.createButton120( this, CL_Translations.translateByID( 71, CL_Application.m_sLang ) ) );
		pnlS.add( m_btnClose = CL_AWT.createButton120( this, CL_Translations.translateByID( 83, CL_Application.m_sLang ) ) );
		getContentPane().add( pnlS, BorderLayout.SOUTH );

		// The combo is loaded here, before pack() and before the frame is ever shown, so it lists
		// the groups as they are at construction.
		refresh();

		pack();
		setResizable( false );
		setVisible( false );
	}

	public void actionPerformed( ActionEvent e )
	{
		if ( e.getSource() == m_btnRun )
		{
			// An empty combo (no groups, or no database open) would make getSelectedItem() return
			// null, so the button does nothing then.
			if ( m_cboGroups.getItemCount() > 0 )
			{
				CL_Datas.deleteDuplicatesByGroup( m_cboGroups.getSelectedItem().toString() );
				// Removing duplicates can leave a group with no contacts. The sweep runs before
				// refreshAll so that the refreshed views no longer list such a group.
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
	 * Reload the groups combo (empty when no database is open).
	 */
	public void refresh()
	{
		// Items are cleared first, so repeated calls do not pile up names. Names are then added in
		// the order selectAll returns them.
		ArrayList<CL_BeanGroup> al = CL_Groups.selectAll();
		m_cboGroups.removeAllItems();
		for ( int i = 0; i < al.size(); i++ )
			m_cboGroups.addItem( al.get( i ).getName() );
	}
}
