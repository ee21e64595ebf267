package Application.View;

import Application.Controller.CL_Controller;

import Constants.CL_Constants;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Status bar of the main window: a progress bar that the background jobs move through the static
 * counters. The bar shows m_iCurrent steps of m_iMax * m_iTimes.
 */
public class CL_StatusBar extends JPanel implements CL_Constants
{
	private static final long serialVersionUID = -3871654297018454231L;

	/** current step */
	public static int m_iCurrent = 0;

	/** number of passes over the records */
	public static int m_iTimes = 1;

	/** number of records */
	public static int m_iMax = 0;

	/** progress bar of the main window */
	private static JProgressBar m_pb = new JProgressBar( JProgressBar.HORIZONTAL, 0, 100 );

	/**
	 * constructor
	 * 
	 * @param _controller : main window
	 */
	public CL_StatusBar( CL_Controller _controller )
	{
		super( new BorderLayout() );
		setBorder( BorderFactory.createEmptyBorder( 2, 2, 2, 2 ) );
		m_pb.setFont( FONT_ARIAL_PLAIN_12 );
		m_pb.setStringPainted( true );
		add( m_pb, BorderLayout.CENTER );
	}

	/**
	 * Show the counters on the bar.
	 */
	public static void updateProgress()
	{
		m_pb.setMaximum( Math.max( 1, m_iMax * m_iTimes ) );
		m_pb.setValue( Math.min( m_iCurrent, m_pb.getMaximum() ) );
	}
}
