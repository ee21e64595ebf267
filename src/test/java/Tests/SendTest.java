package Tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Parameters;
import Application.Model.CL_Sms;

import Bean.CL_BeanData;
import Bean.CL_BeanSms;

import Licence.CL_Registry;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Sending an SMS to a group's contacts, and the parameters it uses.
 */
public class SendTest
{
	private static CL_Controller c;

	private static final String SMS = "Hi !!PRENOM!! !!NOM!! !!VILLE!! !!CP!! !!GSM!! from !!FROM_GSM!!";

	@BeforeClass
	public static void start() throws Exception
	{
		c = Program.start();
		Program.newDatabase();
		CL_Sms.addRecord( new CL_BeanSms( CL_Sms.nextID(), "", SMS, false, "", false ) );
		Program.contact( "Three", "Ann", "0601010101", "Paris", "75001" );
		Program.contact( "Three", "Bob", "0602020202", "Lyon", "69001" );
		Program.contact( "Three", "Cid", "0603030303", "Nice", "06000" );
		Program.contact( "Errors", "Bad", "abc", "Metz", "57000" );
		Program.contact( "Errors", "Good", "0604040404", "Caen", "14000" );
		Program.contact( "Quota", "Qa", "0605050505", "Brest", "29200" );
		Program.contact( "Quota", "Qb", "0606060606", "Brest", "29200" );
	}

	/** contact by first name, as stored */
	private static CL_BeanData data( String _sFirstName )
	{
		CL_Datas.refresh();
		return CL_Datas.selectAll().stream().filter( d -> d.getFirstName().equals( _sFirstName ) ).findFirst().get();
	}

	/** Action / Send: the contacts of a group, Send, Yes */
	private static JInternalFrame send( String _sGroup ) throws Exception
	{
		JInternalFrame dlg = Program.handSend( _sGroup );
		Program.click( Program.field( dlg, "m_btnSend" ) );
		assertEquals( Program.tr( 94 ), Program.answer( "Yes" ) );
		return dlg;
	}

	/** Options / Parameters, with port, SMS centre and errors limit typed */
	private static JInternalFrame parameters( String _sPort, String _sCenter, String _sErrors ) throws Exception
	{
		Program.menu( Program.tr( 20 ) );
		JInternalFrame dlg = c.getParametersDlg();
		Program.waitFor( dlg::isShowing, 10 );
		JTextField port = Program.field( dlg, "m_txtModemPort" ), center = Program.field( dlg, "m_txtPhoneSmsCenter" ),
				errors = Program.field( dlg, "m_txtErrorsLimit" );
		Program.onEdt( () -> {
			port.setText( _sPort );
			center.setText( _sCenter );
			errors.setText( _sErrors );
		} );
		return dlg;
	}

	private static String text( Object _dlg, String _sField ) throws Exception
	{
		return Program.<JTextField> field( _dlg, _sField ).getText();
	}

	@Test
	public void parametersAndSend() throws Exception
	{
		File modem = Program.modem();

		// a limit that is not a number is refused, nothing saved
		JInternalFrame p = parameters( modem.getPath(), "+33611111111", "x" );
		Program.click( Program.field( p, "m_btnSave" ) );
		Program.onEdt( () -> {} );
		assertEquals( "", CL_Parameters.get( "PHONESMSCENTER" ) );

		// saved, and restored on the next opening after an unsaved change
		parameters( modem.getPath(), "+33611111111", "1" );
		Program.click( Program.field( p, "m_btnSave" ) );
		assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
		parameters( "elsewhere", "999", "7" );
		Program.click( Program.field( p, "m_btnCancel" ) );
		Program.waitFor( () -> !p.isShowing(), 10 );
		Program.menu( Program.tr( 20 ) );
		Program.waitFor( p::isShowing, 10 );
		assertEquals( Arrays.asList( modem.getPath(), "+33611111111", "1" ),
				Arrays.asList( text( p, "m_txtModemPort" ), text( p, "m_txtPhoneSmsCenter" ), text( p, "m_txtErrorsLimit" ) ) );
		Program.click( Program.field( p, "m_btnCancel" ) );

		// three contacts: placeholders replaced, contacts flagged sent, quota counted
		int iLimit = CL_Registry.getLimit();
		send( "Three" );
		assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
		String f = " from +33611111111";
		assertEquals( Arrays.asList( "0601010101;false;Hi Ann LAnn Paris 75001 0601010101" + f,
				"0602020202;false;Hi Bob LBob Lyon 69001 0602020202" + f, "0603030303;false;Hi Cid LCid Nice 06000 0603030303" + f ),
				Program.sent( modem ) );
		for ( String s : new String[] { "Ann", "Bob", "Cid" } )
			assertTrue( data( s ).getSmsIsSent() && !data( s ).getSmsHasError() );
		assertEquals( iLimit - 3, CL_Registry.getLimit() );

		// a number the modem refuses: flagged in error and listed; the errors limit 1 stops there.
		// The sending thread changes the dialog on the event thread only
		boolean[] isOffEdt = { false };
		Program.<JLabel> field( c.getObranixDlg(), "m_lblSend" ).addPropertyChangeListener( "text", e -> isOffEdt[0] |= !SwingUtilities.isEventDispatchThread() );
		JInternalFrame o = send( "Errors" );
		assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
		assertFalse( isOffEdt[0] );
		assertEquals( 3, Program.sent( modem ).size() );
		assertTrue( data( "Bad" ).getSmsHasError() && !data( "Bad" ).getSmsIsSent() && !data( "Good" ).getSmsIsSent() );
		DefaultListModel<String> errors = Program.field( o, "m_lstModelErrors" );
		assertEquals( 1, errors.size() );
		assertTrue( errors.get( 0 ).endsWith( " - abc" ) );
		assertEquals( iLimit - 3, CL_Registry.getLimit() );

		// no errors limit (0) used by the next sending: it goes on past the error
		parameters( modem.getPath(), "+33611111111", "0" );
		Program.click( Program.field( p, "m_btnSave" ) );
		assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
		send( "Errors" );
		assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
		assertEquals( "0604040404;false;Hi Good LGood Caen 14000 0604040404" + f, Program.sent( modem ).get( 3 ) );
		assertTrue( data( "Good" ).getSmsIsSent() );
		assertEquals( iLimit - 4, CL_Registry.getLimit() );
	}

	@Test
	public void stopAndTestSendsBesideASending() throws Exception
	{
		File modem = Program.modem();
		for ( int i = 1; i <= 4; i++ )
			Program.contact( "Busy", "B" + i, "060707070" + i, "Pau", "64000" );
		JInternalFrame o = c.getObranixDlg();
		JButton btnSend = Program.field( o, "m_btnSend" );

		// Stop while a message is sent: Send is offered again once the sending has ended, after that message
		Program.handSend( "Busy" );
		synchronized ( CL_Datas.class )
		{
			Program.click( btnSend );
			assertEquals( Program.tr( 94 ), Program.answer( "Yes" ) );
			Program.waitFor( () -> Program.sent( modem ).size() == 1, 10 );
			Program.click( Program.field( o, "m_btnStopRestart" ) );
			Program.onEdt( () -> {} );
			assertFalse( btnSend.isVisible() );
		}
		assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
		Program.waitFor( btnSend::isVisible, 10 );
		assertEquals( 1, Program.sent( modem ).size() );

		// the test send of the Add and of the Update dialog while a sending holds the service: the
		// window stays free, and the test is sent once the sending is over, stopped (Add) or not
		Program.menu( Program.tr( 13 ) );
		Program.waitFor( c.getSmsAddDialog()::isShowing, 10 );
		JTextArea text = Program.field( c.getSmsAddDialog(), "m_taaTexte" );
		Program.onEdt( () -> text.setText( "Busy test" ) );
		Program.menu( Program.tr( 14 ) );
		JInternalFrame sel = Program.field( c, "m_dlgSelectionSms" );
		Program.waitFor( sel::isShowing, 10 );
		Program.onEdt( () -> Program.findAll( sel, JComboBox.class ).get( 0 ).setSelectedItem( SMS ) );
		Program.click( Program.field( sel, "m_btnSave" ) );
		Program.waitFor( c.getSmsUpdateDlg()::isShowing, 10 );
		for ( JInternalFrame dlg : new JInternalFrame[] { c.getSmsAddDialog(), c.getSmsUpdateDlg() } )
		{
			int iSent = Program.sent( modem ).size();
			boolean isStop = dlg == c.getSmsAddDialog();
			Program.handSend( "Busy" );
			synchronized ( CL_Datas.class )
			{
				Program.click( btnSend );
				assertEquals( Program.tr( 94 ), Program.answer( "Yes" ) );
				Program.waitFor( () -> Program.sent( modem ).size() == iSent + 1, 10 );
				Program.click( Program.field( dlg, "m_btnTest" ) );
				Program.answerInput( "0611223344" );
				FutureTask<Boolean> free = new FutureTask<Boolean>( () -> true );
				SwingUtilities.invokeLater( free );
				assertTrue( free.get( 5, TimeUnit.SECONDS ) );
				if ( isStop )
					Program.click( Program.field( o, "m_btnStopRestart" ) );
				Program.onEdt( () -> {} );
			}
			List<String> al = Arrays.asList( Program.answer( "OK" ), Program.answer( "OK" ) );
			assertTrue( al.contains( Program.tr( 49 ) ) && al.contains( Program.tr( 7 ) ) );
			List<String> alSent = Program.sent( modem );
			assertEquals( iSent + ( isStop ? 2 : 3 ), alSent.size() );
			assertTrue( alSent.get( alSent.size() - 1 ).startsWith( "0611223344;" ) );
		}
	}

	@Test
	public void trialQuotaEndStopsSending() throws Exception
	{
		File modem = Program.modem();
		int iLimit = CL_Registry.getLimit();
		try
		{
			// one message left for two contacts: one sent, then the quota box
			CL_Registry.setLimit( 1 );
			send( "Quota" );
			assertEquals( Program.tr( 193 ) + " (0)", Program.answer( "OK" ) );
			assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
			assertEquals( 1, Program.sent( modem ).size() );
			assertTrue( data( "Qa" ).getSmsIsSent() && !data( "Qb" ).getSmsIsSent() );

			// none left: nothing sent
			send( "Quota" );
			assertEquals( Program.tr( 193 ) + " (0)", Program.answer( "OK" ) );
			assertEquals( 1, Program.sent( modem ).size() );
		}
		finally
		{
			CL_Registry.setLimit( iLimit - 1 );
		}
	}
}
