/*
 * Shows every stored batch report in a read-only table with five columns: date, start, end, sent
 * over total, and a status word. displayAll clears the model and rebuilds it from
 * CL_Reports.selectAll. It runs once from the constructor and must run again to show later
 * changes. When displayAll is called off the event thread, it reposts itself there and returns at
 * once. The frame starts hidden, and the Close button only hides it, so the same instance is shown
 * again.
 */
package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Reports;
import Application.Model.CL_Translations;

import Bean.CL_BeanReport;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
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
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

/**
 * Internal frame listing the report of every batch.
 */
public class CL_BatchReportDialog extends JInternalFrame implements ActionListener, CL_Constants
{
	private static final long			serialVersionUID	= 8093354672149528310L;

	/** Table model of the reports */
	private DefaultTableModel			m_model				= null;

	/** Table of the reports */
	private JTable						m_tblReports		= null;

	/** Button */
	private JButton						m_btnClose			= null;

	/**
	 * Constructor
	 */
	public CL_BatchReportDialog(CL_Controller _controller)
	{
		super();

		setFont( FONT_ARIAL_PLAIN_12 );

		// Title of the frame
		setTitle( CL_Translations.translateByID( 117, CL_Application.m_sLang ) );

		// Set an icon
		setFrameIcon( new ImageIcon( CL_Path.getDefault() + "Images/fastsmser_ico.gif" ) );

		// Read-only table: date, start, end, sent/total, status
		m_model = new DefaultTableModel( new Object[] { CL_Translations.translateByID( 95, CL_Application.m_sLang ),
														CL_Translations.translateByID( 82, CL_Application.m_sLang ),
														CL_Translations.translateByID( 90, CL_Application.m_sLang ),
														CL_Translations.translateByID( 92, CL_Application.m_sLang ),
														CL_Translations.translateByID( 96, CL_Application.m_sLang ) }, 0 )
		{
			private static final long	serialVersionUID	= -1920371537437604671L;

			// Every cell refuses editing, so a double-click opens no editor; the anonymous
			// subclass exists only for this override.
			public boolean isCellEditable(int _iRow, int _iColumn)
			{
				return false;
			}
		};
		// The table reads the model directly, so rows added or cleared in m_model appear without
		// further calls.
		m_tblReports = new JTable( m_model );
		m_tblReports.setFont( FONT_ARIAL_PLAIN_12 );
		JScrollPane scrollTable = new JScrollPane( m_tblReports );
		// A fixed preferred size, so pack gives the same window size whatever the number of
		// reports.
		scrollTable.setPreferredSize( new Dimension( 750, 250 ) );
		getContentPane().add( scrollTable, BorderLayout.CENTER );

		// Panel south
		JPanel pnlSouth = new JPanel();
		pnlSouth.add( m_btnClose = CL_AWT.createButton120( this, CL_Translations.translateByID( 83, CL_Application.m_sLang ) ) );
		getContentPane().add( pnlSouth, BorderLayout.SOUTH );

		// Filled at construction; a report stored later appears only when displayAll runs again.
		displayAll();

		pack();
		setResizable( false );
		setVisible( false );
	}

	/** {@inheritDoc} */
	public void actionPerformed(ActionEvent e)
	{
		if ( e.getSource() == m_btnClose )
		{
			setVisible( false );
		}
	}

	/**
	 * Reload every report
	 */
	public void displayAll()
	{
		// The batch thread calls this too: the table is filled on the event thread
		if ( !SwingUtilities.isEventDispatchThread() )
		{
			// invokeLater queues this same method on the event thread and returns without waiting;
			// on that second call the thread check passes and the table is rebuilt.
			SwingUtilities.invokeLater( this::displayAll );
			return;
		}

		ArrayList<CL_BeanReport> alReports = CL_Reports.selectAll();
		// Clearing first makes each call a full rebuild in CL_Reports order, so rows never
		// duplicate.
		m_model.setRowCount( 0 );
		for ( int i = 0; i < alReports.size(); i++ )
		{
			CL_BeanReport br = alReports.get( i );
			// The fourth column joins sent and total: 12 sent of 20 shows as "12/20".
			m_model.addRow( new Object[] { br.getDate(), br.getStartDate(), br.getEndDate(), br.getEEnv() + "/" + br.getETot(), getStatusText( br.getStatus() ) } );
		}
	}

	/**
	 * Word of a report status: 0 waiting, 1 all sent, 2 incomplete
	 */
	private String getStatusText(int _iStatus)
	{
		// Any status other than 0 or 1, negative values included, shows the third word.
		if ( _iStatus == 0 )
			return CL_Translations.translateByID( 97, CL_Application.m_sLang );
		else if ( _iStatus == 1 )
			return CL_Translations.translateByID( 98, CL_Application.m_sLang );
		else
			return CL_Translations.translateByID( 99, CL_Application.m_sLang );
	}
}
