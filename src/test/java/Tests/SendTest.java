package Tests;

import static org.junit.Assert.assertEquals;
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

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JTextField;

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
		Program.menu( Program.tr( 19 ) );
		JInternalFrame dlg = c.getObranixDlg();
		Program.waitFor( dlg::isShowing, 10 );
		Program.click( Program.field( dlg, "m_btnDatas" ) );
		JDialog a = Program.waitFor( () -> Program.dialog( Program.tr( 122 ) ), 10 );
		Program.onEdt( () -> Program.findAll( a, JList.class ).get( 0 ).setSelectedValue( _sGroup, false ) );
		Program.click( Program.button( a, Program.tr( 62 ) ) );
		Program.waitFor( () -> !a.isShowing(), 10 );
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

		// a number the modem refuses: flagged in error and listed; the errors limit 1 stops there
		JInternalFrame o = send( "Errors" );
		assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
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
