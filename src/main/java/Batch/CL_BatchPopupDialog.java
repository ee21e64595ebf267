package Batch;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Non-modal window shown while a batch is sent: progress text and a button that stops the batch.
 */
public class CL_BatchPopupDialog extends JDialog implements ActionListener, CL_Constants
{
	private static final long			serialVersionUID	= 6149372285016720543L;

	/** Controller */
	private CL_Controller				m_controller		= null;

	/** Progress label */
	private JLabel						m_lblText			= null;

	/** Button */
	private JButton						m_btnStop			= null;

	/**
	 * Constructor
	 */
	public CL_BatchPopupDialog(CL_Controller _controller)
	{
		super( _controller, CL_Translations.translateByID( 101, CL_Application.m_sLang ), false );

		setFont( FONT_ARIAL_PLAIN_12 );

		m_controller = _controller;

		// Only the Stop button ends the batch, not the window's X
		setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );

		// Progress text
		JPanel pnlCenter = new JPanel();
		pnlCenter.add( m_lblText = CL_AWT.createLabel300( "" ) );
		getContentPane().add( pnlCenter, BorderLayout.CENTER );

		// Stop button
		JPanel pnlSouth = new JPanel();
		pnlSouth.add( m_btnStop = CL_AWT.createButton200( this, CL_Translations.translateByID( 100, CL_Application.m_sLang ) ) );
		getContentPane().add( pnlSouth, BorderLayout.SOUTH );

		pack();
		setResizable( false );
		setLocationRelativeTo( _controller );
	}

	/**
	 * Set the progress text
	 */
	public void setText(String _sText)
	{
		m_lblText.setText( _sText );
	}

	/** {@inheritDoc} */
	public void actionPerformed(ActionEvent e)
	{
		if ( e.getSource() == m_btnStop )
		{
			// The batch thread ends its sending loop and hides this window
			m_controller.getBatchObranixDlg().stopBatch();
		}
	}
}
