package Tests;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Application.Controller.CL_Controller;
import Application.Model.CL_Counters;
import Application.Model.CL_Datas;
import Application.Model.CL_Parameters;
import Application.Model.CL_Sms;
import Application.Model.CL_SmsRecepted;
import Application.Model.CL_Sondages;

import Bean.CL_BeanData;
import Bean.CL_BeanSms;
import Bean.CL_BeanSmsRecepted;
import Bean.CL_BeanSondage;

import Reception.CL_ReceptionDialog;
import Reception.CL_SondagesDialog;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Reception: replies read from the modem (STOP, poll words, others listed), the list and its
 * counters, the Polls dialog, and the reception every N minutes started by the Parameters.
 */
public class ReceptionTest
{
	static CL_Controller m_controller;
	static File m_fModem;
	static CL_ReceptionDialog m_dlg;

	@BeforeClass
	public static void start() throws Exception
	{
		m_controller = Program.start();
		Program.newDatabase();
		m_fModem = Program.modem();
		m_dlg = m_controller.getReceptionDlg();
	}

	/** put an inbound message in the SIM folder of the modem */
	static void inbound( String _sName, byte[] _bytes ) throws Exception
	{
		File sm = new File( m_fModem, "SM" );
		sm.mkdirs();
		Files.write( new File( sm, _sName ).toPath(), _bytes );
	}

	static int inboundLeft()
	{
		String[] s = new File( m_fModem, "SM" ).list();
		return s == null ? 0 : s.length;
	}

	/** wait until the modem is read and the GSM service stopped again */
	static void waitIdle() throws Exception
	{
		JDialog frame = Program.field( m_controller.getService(), "m_frame" );
		JButton btn = Program.field( m_dlg, "m_btnReceptionManual" );
		Program.waitFor( () -> inboundLeft() == 0, 30 );
		Program.waitFor( () -> btn.isEnabled() && !m_dlg.getIsWorking() && !m_controller.getService().isRunning() && !frame.isShowing(), 30 );
	}

	static void receiveNow() throws Exception
	{
		Program.click( Program.button( m_dlg, Program.tr( 127 ) ) );
		Program.onEdt( () -> {
		} );
		waitIdle();
	}

	static JTable table() throws Exception
	{
		return Program.field( m_dlg, "m_table" );
	}

	static CL_BeanData data( int _iID )
	{
		for ( CL_BeanData bd : CL_Datas.selectAll() )
			if ( bd.getID() == _iID )
				return bd;
		return null;
	}

	static CL_BeanSondage poll( String _sWord )
	{
		for ( CL_BeanSondage bs : CL_Sondages.selectAll() )
			if ( bs.getWord().equals( _sWord ) )
				return bs;
		return null;
	}

	static void filter( String _sText, String _sButton ) throws Exception
	{
		JTextField txt = Program.field( m_dlg, "m_txtFiltre" );
		Program.onEdt( () -> txt.setText( _sText ) );
		Program.onEdt( () -> ( (JButton) Program.button( m_dlg, _sButton ) ).doClick() );
	}

	@Test
	public void receiveNowCountsEachReplyOnceAndListsTheOthers() throws Exception
	{
		CL_BeanData stop = Program.contact( "G1", "Ann", "06 12 34 56 78", "Paris", "75001" );
		CL_BeanData yes = Program.contact( "G1", "Bob", "0611111111", "Lyon", "69001" );

		// Polls dialog: a new word is added, the same word again is refused
		Program.menu( Program.tr( 186 ) );
		CL_SondagesDialog polls = m_controller.getEmailSondagesDlg();
		Program.waitFor( () -> polls.isShowing(), 10 );
		JTextField word = Program.field( polls, "m_txtWord" );
		for ( int i = 0; i < 2; i++ )
		{
			Program.onEdt( () -> word.setText( "OUI" ) );
			Program.onEdt( () -> Program.button( polls, Program.tr( 140 ) ).doClick() );
		}
		assertEquals( 1, CL_Sondages.selectAll().size() );

		int iStop = CL_Counters.selectByID( 1 ), iPolls = CL_Counters.selectByID( 2 );
		inbound( "1.txt", "STOP 06 12 34 56 78".getBytes() );
		inbound( "2.txt", "oui 06.11.11.11.11".getBytes() );
		inbound( "3.txt", "Hello there".getBytes() );
		BufferedImage img = new BufferedImage( 4, 3, BufferedImage.TYPE_INT_RGB );
		File gif = new File( m_fModem, "img.gif" );
		ImageIO.write( img, "gif", gif );
		inbound( "4.bin", Files.readAllBytes( gif.toPath() ) );
		inbound( "5.txt", "Meeting at noon".getBytes() );
		inbound( "6.txt", "OUI 0699999999".getBytes() );

		Program.menu( Program.tr( 127 ) );
		Program.waitFor( () -> m_dlg.isShowing(), 10 );
		receiveNow();

		// STOP marks the contact; the poll reply of a known GSM is counted and recorded
		assertEquals( iStop + 1, CL_Counters.selectByID( 1 ) );
		assertEquals( iPolls + 1, CL_Counters.selectByID( 2 ) );
		assertEquals( Program.tr( 138 ) + " : " + ( iStop + 1 ), ( (JLabel) Program.field( m_dlg, "m_lblMessage1" ) ).getText() );
		assertTrue( data( stop.getID() ).getSmsStop() );
		assertFalse( data( yes.getID() ).getSmsStop() );
		assertEquals( "OUI", data( yes.getID() ).getSmsSondages() );
		// the reply of an unknown GSM counts in the total only, and is listed
		assertEquals( 2, poll( "OUI" ).getTotal() );
		assertEquals( 1, poll( "OUI" ).getCount() );
		JTable pt = Program.field( polls, "m_table" );
		assertEquals( "2", "" + pt.getValueAt( 0, 1 ) );
		assertEquals( "1", "" + pt.getValueAt( 0, 2 ) );

		// the others are listed with their date; the binary one is stored under SMS/ as an image
		JTable t = table();
		assertEquals( 4, t.getRowCount() );
		assertEquals( "Hello there", t.getValueAt( 0, 1 ) );
		Date d = new SimpleDateFormat( "dd/MM/yyyy HH:mm" ).parse( "" + t.getValueAt( 0, 0 ) );
		assertTrue( Math.abs( d.getTime() - System.currentTimeMillis() ) < 120000 );
		assertEquals( 4, ( (ImageIcon) t.getValueAt( 1, 2 ) ).getIconWidth() );
		CL_BeanSmsRecepted bin = CL_SmsRecepted.selectAll().get( 1 );
		assertTrue( bin.getIsBinary() );
		File fImage = new File( bin.getMultimedia() );
		assertEquals( new File( "SMS" ).getCanonicalFile(), fImage.getParentFile().getCanonicalFile() );
		assertArrayEquals( Files.readAllBytes( gif.toPath() ), Files.readAllBytes( fImage.toPath() ) );
		assertEquals( 0, inboundLeft() );

		// neither a second reception nor a filter click counts again
		receiveNow();
		filter( "", "V" );
		assertEquals( iStop + 1, CL_Counters.selectByID( 1 ) );
		assertEquals( iPolls + 1, CL_Counters.selectByID( 2 ) );
		assertEquals( 2, poll( "OUI" ).getTotal() );

		// once its GSM is known, the listed poll reply is counted once and leaves the list
		Program.contact( "G1", "Cid", "0699999999", "Nice", "06000" );
		filter( "", "V" );
		filter( "", "V" );
		assertEquals( iPolls + 2, CL_Counters.selectByID( 2 ) );
		assertEquals( 2, poll( "OUI" ).getCount() );
		assertEquals( 2, poll( "OUI" ).getTotal() );
		assertEquals( 3, t.getRowCount() );

		// filter, then a double-click shows the filtered message
		filter( "NOON", "V" );
		assertEquals( 1, t.getRowCount() );
		// the filter's buttons show their text at their width
		for ( String s : new String[] { "m_btnFiltreV", "m_btnFiltreX" } )
		{
			JButton b = Program.field( m_dlg, s );
			assertTrue( s, b.getUI().getPreferredSize( b ).width <= b.getWidth() );
		}
		Rectangle r = t.getCellRect( 0, 1, true );
		SwingUtilities.invokeLater( () -> t.dispatchEvent( new MouseEvent( t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 5, r.y + 5, 2, false ) ) );
		JDialog show = Program.waitFor( () -> Program.dialog( Program.tr( 143 ) ), 10 );
		assertEquals( "Meeting at noon", Program.find( show, JTextArea.class, x -> true ).getText() );
		Program.click( Program.button( show, Program.tr( 83 ) ) );
		Program.waitFor( () -> !show.isShowing(), 10 );
		// below the last row: nothing is shown
		Program.onEdt( () -> {
			Rectangle last = t.getCellRect( t.getRowCount() - 1, 1, true );
			t.dispatchEvent( new MouseEvent( t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, last.x + 5, last.y + last.height + 5, 2, false ) );
		} );
		assertNull( Program.dialog( Program.tr( 143 ) ) );
		filter( "noon", "X" );
		assertEquals( "", ( (JTextField) Program.field( m_dlg, "m_txtFiltre" ) ).getText() );
		assertEquals( 3, t.getRowCount() );

		// Empty, under a filter, clears the whole list and its images; 0000 resets both counters
		filter( "noon", "V" );
		Program.click( Program.button( m_dlg, Program.tr( 132 ) ) );
		Program.answer( "OK" );
		Program.waitFor( () -> t.getRowCount() == 0, 10 );
		assertEquals( 0, CL_SmsRecepted.selectAll().size() );
		assertFalse( fImage.exists() );
		Program.click( Program.button( m_dlg, "0000" ) );
		Program.answer( "OK" );
		Program.waitFor( () -> CL_Counters.selectByID( 1 ) == 0 && CL_Counters.selectByID( 2 ) == 0, 10 );
		JLabel lbl = Program.field( m_dlg, "m_lblMessage6" );
		Program.waitFor( () -> lbl.getText().equals( Program.tr( 186 ) + " : 0" ), 10 );

		// the poll word is deleted from its dialog
		Program.onEdt( () -> pt.setRowSelectionInterval( 0, 0 ) );
		Program.onEdt( () -> Program.button( polls, Program.tr( 71 ) ).doClick() );
		assertEquals( 0, CL_Sondages.selectAll().size() );
		assertEquals( 0, pt.getRowCount() );
	}

	@Test
	public void missingModemIsReported() throws Exception
	{
		String sPort = CL_Parameters.get( "MODEMPORT" );
		CL_Parameters.set( "MODEMPORT", new File( m_fModem, "none" ).getPath() );
		try
		{
			Program.menu( Program.tr( 127 ) );
			Program.waitFor( () -> m_dlg.isShowing(), 10 );
			Program.click( Program.button( m_dlg, Program.tr( 127 ) ) );
			assertTrue( Program.answer( "OK" ).endsWith( "[START SERVICE]" ) );
			assertEquals( Program.tr( 70 ), Program.answer( "OK" ) );
			JButton btn = Program.field( m_dlg, "m_btnReceptionManual" );
			Program.waitFor( () -> btn.isEnabled(), 10 );
		}
		finally
		{
			CL_Parameters.set( "MODEMPORT", sPort );
		}

		// an image that cannot be written (no SMS folder) is said and stays in the phone: nothing
		// stored until a reception can write it
		int iRows = CL_SmsRecepted.selectAll().size();
		File fSms = new File( "SMS" ), fAside = new File( "SMS.aside" );
		assertTrue( fSms.renameTo( fAside ) );
		try
		{
			inbound( "9.bin", new byte[] { 1, 2, 3 } );
			Program.click( Program.button( m_dlg, Program.tr( 127 ) ) );
			assertTrue( Program.answer( "OK" ).contains( "SMS_" ) );
			JButton btn = Program.field( m_dlg, "m_btnReceptionManual" );
			Program.waitFor( () -> btn.isEnabled() && !m_dlg.getIsWorking(), 30 );
			assertEquals( 1, inboundLeft() );
			assertEquals( iRows, CL_SmsRecepted.selectAll().size() );
		}
		finally
		{
			fAside.renameTo( fSms );
		}
		receiveNow();
		assertEquals( iRows + 1, CL_SmsRecepted.selectAll().size() );
		CL_SmsRecepted.deleteAll();
		Program.onEdt( () -> m_dlg.displayMessages() );
	}

	/** tick or untick the reception in the Parameters and save */
	static void saveReception( boolean _b ) throws Exception
	{
		Program.menu( Program.tr( 20 ) );
		Program.waitFor( () -> m_controller.getParametersDlg().isShowing(), 10 );
		JCheckBox chk = Program.field( m_controller.getParametersDlg(), "m_chkReception" );
		JTextField freq = Program.field( m_controller.getParametersDlg(), "m_txtFrequenceReception" );
		Program.onEdt( () -> {
			chk.setSelected( _b );
			freq.setText( "1" );
		} );
		Program.click( Program.button( m_controller.getParametersDlg(), Program.tr( 58 ) ) );
		assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
	}

	@Test
	public void parametersSaveStartsReceptionEveryMinute() throws Exception
	{
		inbound( "7.txt", "First pass".getBytes() );
		saveReception( true );
		try
		{
			Program.waitFor( () -> inboundLeft() == 0, 30 );
			Program.waitFor( () -> !m_dlg.getIsWorking(), 10 );
			assertEquals( "First pass", CL_SmsRecepted.selectAll().get( CL_SmsRecepted.selectAll().size() - 1 ).getMessage() );
			assertEquals( Program.tr( 91 ), ( (JLabel) Program.field( m_dlg, "m_lblInfo" ) ).getText() );
			assertTrue( (Boolean) Program.field( m_dlg, "m_isRunning" ) );

			// a sending between two passes stops the service at its end: the next pass, a minute
			// later, starts it again and reads the SIM
			CL_Sms.addRecord( new CL_BeanSms( CL_Sms.nextID(), "", "Hi", false, "", false ) );
			Program.contact( "G2", "Dan", "0622222222", "Metz", "57000" );
			Program.click( Program.field( Program.handSend( "G2" ), "m_btnSend" ) );
			assertEquals( Program.tr( 94 ), Program.answer( "Yes" ) );
			assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
			assertFalse( m_controller.getService().isRunning() );
			inbound( "8.txt", "Second pass".getBytes() );
			Program.waitFor( () -> inboundLeft() == 0, 90 );
			Program.waitFor( () -> !m_dlg.getIsWorking(), 10 );
			assertEquals( "Second pass", CL_SmsRecepted.selectAll().get( CL_SmsRecepted.selectAll().size() - 1 ).getMessage() );
		}
		finally
		{
			saveReception( false );
			waitIdle();
			CL_SmsRecepted.deleteAll();
			Program.onEdt( () -> m_dlg.displayMessages() );
		}
		assertEquals( Program.tr( 30 ), ( (JLabel) Program.field( m_dlg, "m_lblInfo" ) ).getText() );
	}
}
