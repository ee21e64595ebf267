/*
 * Shows the scheduled batches in a combo, each as its date and the text of its SMS, and deletes
 * the chosen batch together with its group links. refresh fills m_alScheduler and the combo
 * together, so a combo index is also an index into that list, and the Delete button finds the
 * batch ID this way. After a delete the frame reloads both and shows an information message. The
 * frame starts hidden, and Cancel hides it instead of disposing it, so the same instance can be
 * shown again.
 */
package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Scheduler;
import Application.Model.CL_SchedulerGroup;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;

import Bean.CL_BeanScheduler;
import Bean.CL_BeanSms;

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
 * Internal frame that deletes a scheduled batch and its groups.
 */
public class CL_BatchDeleteDialog extends JInternalFrame implements ActionListener, CL_Constants
{
	private static final long			serialVersionUID	= -4417209635532087614L;

	/** Controller */
	private CL_Controller				m_controller		= null;

	/** Batches, in the order of the combo */
	private ArrayList<CL_BeanScheduler>	m_alScheduler		= null;

	/** ComboBox of batches */
	private JComboBox<String>			m_cboBatches		= null;

	/** Button */
	private JButton						m_btnDelete			= null;

	/** Button */
	private JButton						m_btnCancel			= null;

	/**
	 * Constructor
	 */
	public CL_BatchDeleteDialog(CL_Controller _controller)
	{
		super();

		setFont( FONT_ARIAL_PLAIN_12 );

		// Title of the frame
		setTitle( CL_Translations.translateByID( 121, CL_Application.m_sLang ) );

		// Set an icon
		setFrameIcon( new ImageIcon( CL_Path.getDefault() + "Images/fastsmser_ico.gif" ) );

		m_controller = _controller;

		// Panel center: label and combo of the batches
		JPanel pnlCenter = new JPanel();
		pnlCenter.add( CL_AWT.createLabel200( CL_Translations.translateByID( 123, CL_Application.m_sLang ) ) );
		pnlCenter.add( m_cboBatches = CL_AWT.createCombo600() );
		getContentPane().add( pnlCenter, BorderLayout.CENTER );
		// refresh needs the combo, so it runs only after m_cboBatches has been created and added.
		refresh();

		// Panel south
		JPanel pnlSouth = new JPanel();
		pnlSouth.add( m_btnDelete = CL_AWT.createButton120( this, CL_Translations.translateByID( 71, CL_Application.m_sLang ) ) );
		pnlSouth.add( m_btnCancel = CL_AWT.createButton120( this, CL_Translations.translateByID( 59, CL_Application.m_sLang ) ) );
		getContentPane().add( pnlSouth, BorderLayout.SOUTH );

		pack();
		setResizable( false );
		setVisible( false );
	}

	/** {@inheritDoc} */
	public void actionPerformed(ActionEvent e)
	{
		if ( e.getSource() == m_btnDelete )
		{
			// An index of -1 means nothing is selected, as with no batches, and the button then
			// does nothing.
			if ( m_cboBatches.getSelectedIndex() >= 0 )
			{
				// Delete the batch and its groups
				int iID = m_alScheduler.get( m_cboBatches.getSelectedIndex() ).getID();
				// The group links are removed by the batch's ID, which CL_SchedulerGroup stores as
				// SCHEDULERINDEX; the batch row itself is removed next.
				CL_SchedulerGroup.deleteRecordsBySchedulerIndex( iID );
				CL_Scheduler.deleteRecordByID( iID );

				// Reloading drops the deleted batch from the combo and keeps the combo and
				// m_alScheduler aligned for the next delete.
				refresh();
				CL_OptionPane.showMessageDialog( m_controller, CL_AWT.createLabel( CL_Translations.translateByID( 49, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.INFORMATION_MESSAGE );
			}
		}
		else if ( e.getSource() == m_btnCancel )
		{
			setVisible( false );
		}
	}

	/**
	 * Reload the batches: date and text of their SMS
	 */
	public void refresh()
	{
		// The SMS are read once and looked up for each batch by ID, so n batches and m texts cost
		// n times m comparisons.
		ArrayList<CL_BeanSms> alSms = CL_Sms.selectAll();
		m_alScheduler = CL_Scheduler.selectAll();
		// Cleared first so that repeated calls never duplicate items.
		m_cboBatches.removeAllItems();
		for ( int i = 0; i < m_alScheduler.size(); i++ )
		{
			// Find the SMS of the batch
			String sMessage = "";
			for ( int j = 0; j < alSms.size(); j++ )
			{
				// If no SMS matches, the text stays empty and the item reads "date - ". If several
				// SMS share an ID, the last match wins.
				if ( alSms.get( j ).getID() == m_alScheduler.get( i ).getSchedulerSmsID() )
					sMessage = alSms.get( j ).getMessage();
			}
			m_cboBatches.addItem( m_alScheduler.get( i ).getDate() + " - " + sMessage );
		}
	}
}
