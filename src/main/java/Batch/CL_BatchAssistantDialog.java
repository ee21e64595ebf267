/*
 * Builds a modal dialog that lists every group name from CL_Groups.selectAllSimple and lets the
 * user pick any number of them. On OK the selected names are copied into a new list and passed
 * through setGroups to the dialog returned by the controller's getBatchObranixDlg, and then the
 * dialog is disposed. Cancel only disposes it. All texts come from CL_Translations in the
 * application's current language, so an ID with no text shows an empty label. setGroups is
 * protected, so a subclass can override where the names go.
 */
package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Groups;
import Application.Model.CL_Translations;

import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Modal dialog that lets the user choose the groups of a batch; OK hands their names to the
 * batch dialog.
 */
public class CL_BatchAssistantDialog extends JDialog implements ActionListener, CL_Constants
{
	private static final long			serialVersionUID	= 3520417738466297021L;

	/** Controller */
	protected CL_Controller				m_controller		= null;

	/** List of groups */
	private JList<String>				m_lstGroups			= null;

	/** Button */
	private JButton						m_btnOk				= null;

	/** Button */
	private JButton						m_btnCancel			= null;

	/**
	 * Constructor
	 */
	public CL_BatchAssistantDialog(CL_Controller _controller)
	{
		// The last argument, true, makes the dialog modal: setVisible(true) blocks its caller
		// until OK or Cancel disposes the dialog.
		super( _controller, CL_Translations.translateByID( 122, CL_Application.m_sLang ), true );

		setFont( FONT_ARIAL_PLAIN_12 );

		m_controller = _controller;

		// Label
		JPanel pnlNorth = new JPanel();
		pnlNorth.add( CL_AWT.createLabel300( CL_Translations.translateByID( 81, CL_Application.m_sLang ) ) );
		getContentPane().add( pnlNorth, BorderLayout.NORTH );

		// List of the groups, by name
		DefaultListModel<String> model = new DefaultListModel<String>();
		// Only the names are kept, in the order returned, so the selection hands back these
		// strings rather than group beans or IDs.
		ArrayList<CL_BeanGroup> alGroups = CL_Groups.selectAllSimple();
		for ( int i = 0; i < alGroups.size(); i++ )
			model.addElement( alGroups.get( i ).getName() );
		m_lstGroups = new JList<String>( model );
		// Allows any set of rows, including none, to be picked with ctrl and shift.
		m_lstGroups.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		m_lstGroups.setFont( FONT_ARIAL_PLAIN_12 );
		JScrollPane scrollList = new JScrollPane( m_lstGroups );
		scrollList.setPreferredSize( new Dimension( 300, 250 ) );
		JPanel pnlCenter = new JPanel();
		pnlCenter.add( scrollList );
		getContentPane().add( pnlCenter, BorderLayout.CENTER );

		// Buttons
		JPanel pnlSouth = new JPanel();
		pnlSouth.add( m_btnOk = CL_AWT.createButton120( this, CL_Translations.translateByID( 62, CL_Application.m_sLang ) ) );
		pnlSouth.add( m_btnCancel = CL_AWT.createButton120( this, CL_Translations.translateByID( 59, CL_Application.m_sLang ) ) );
		getContentPane().add( pnlSouth, BorderLayout.SOUTH );

		// pack runs after all panels are added, so the window is sized to them; the list's
		// preferred size is fixed at 300 by 250.
		pack();
		setResizable( false );
	}

	/** {@inheritDoc} */
	public void actionPerformed(ActionEvent e)
	{
		if ( e.getSource() == m_btnOk )
		{
			// getSelectedValuesList returns names in list order, and an empty selection sends an
			// empty list; the copy gives setGroups the ArrayList type it takes.
			setGroups( new ArrayList<String>( m_lstGroups.getSelectedValuesList() ) );
			dispose();
		}
		else if ( e.getSource() == m_btnCancel )
		{
			dispose();
		}
	}

	/**
	 * Hand the chosen group names to the batch dialog
	 */
	protected void setGroups(ArrayList<String> _alGroups)
	{
		// The controller's batch dialog receives the names exactly as they appear in the list.
		m_controller.getBatchObranixDlg().setGroups( _alGroups );
	}
}
