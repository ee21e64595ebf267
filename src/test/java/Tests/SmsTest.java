/*
 * Drives the SMS text dialogs of the running application and checks what they store and send. The
 * Swing components are set and clicked on the event thread through Program helpers. The results
 * are read back through CL_Sms, and message boxes are answered by their text. Test sends go to the
 * folder from Program.modem(), and Program.sent reads back lines of the form
 * "recipient;flash;text".
 */
package Tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;
import Application.Model.CL_Sms;

import Bean.CL_BeanSms;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.stream.IntStream;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * SMS texts: add, update, delete, test send.
 */
public class SmsTest
{
	/**
	 * One controller, started once, serves every test, so stored SMS texts build up across tests;
	 * counts are taken relative to the size at each test's start.
	 */
	private static CL_Controller c;

	@BeforeClass
	public static void start() throws Exception
	{
		c = Program.start();
	}

	/** press a button that opens no box */
	private static void press( Object _dlg, String _sButton ) throws Exception
	{
		Program.click( Program.<AbstractButton> field( _dlg, _sButton ) );
		// The empty task is queued behind the click, so it returns only after the event thread has
		// run the click's handler; checks that follow see its effect.
		Program.onEdt( () -> {} );
	}

	/** open the Add dialog and fill it */
	private static JInternalFrame add( String _sText, boolean _bFlash, File _fMedia ) throws Exception
	{
		Program.menu( Program.tr( 13 ) );
		JInternalFrame dlg = c.getSmsAddDialog();
		Program.waitFor( dlg::isShowing, 10 );
		JTextArea text = Program.field( dlg, "m_taaTexte" );
		JCheckBox flash = Program.field( dlg, "m_chkFlashSms" ), media = Program.field( dlg, "m_chkMultimedia" );
		JTextField path = Program.field( dlg, "m_txtPathMultimedia" );
		// One event-thread task sets every field; the multimedia box is ticked only when a file is
		// given, and its path is blank otherwise.
		Program.onEdt( () -> {
			text.setText( _sText );
			flash.setSelected( _bFlash );
			media.setSelected( _fMedia != null );
			path.setText( _fMedia == null ? "" : _fMedia.getPath() );
		} );
		return dlg;
	}

	private static List<String> texts()
	{
		return CL_Sms.selectAll().stream().map( CL_BeanSms::getMessage ).toList();
	}

	/** texts listed in a dialog's combo */
	private static List<String> items( Object _dlg, String _sCombo ) throws Exception
	{
		JComboBox<String> cbo = Program.field( _dlg, _sCombo );
		return IntStream.range( 0, cbo.getItemCount() ).mapToObj( cbo::getItemAt ).toList();
	}

	@Test
	public void addSavesAndRefusesBadInput() throws Exception
	{
		// an empty text is refused
		int n = texts().size();
		// With an empty text, the count must stay at n.
		press( add( "", false, null ), "m_btnSave" );
		assertEquals( n, texts().size() );

		// saved with its placeholders and flash, and listed in the other dialogs
		String s = "Hello !!PRENOM!! !!NOM!!";
		// click rather than press because a confirmation box follows, and answer("OK") returns its
		// text.
		Program.click( Program.field( add( s, true, null ), "m_btnSave" ) );
		assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
		// The new record is expected at index n, right after the n records counted before.
		CL_BeanSms bm = CL_Sms.selectAll().get( n );
		assertEquals( s, bm.getMessage() );
		assertTrue( bm.getIsFlash() && !bm.getIsMultimedia() );
		assertTrue( items( Program.field( c, "m_dlgDeleteSms" ), "m_cboMessages" ).contains( s ) );
		assertTrue( items( Program.field( c, "m_dlgSelectionSms" ), "m_cboMessages" ).contains( s ) );
		assertTrue( items( c.getObranixDlg(), "m_cboSmsMessages" ).contains( s ) );

		// the same text again is refused
		press( add( s, false, null ), "m_btnSave" );
		assertEquals( n + 1, texts().size() );

		// a multimedia file missing, without extension or over 600000 bytes is refused
		File dir = new File( "../tests/media" + System.nanoTime() );
		dir.mkdirs();
		File noExt = new File( dir, "picture" ), big = new File( dir, "big.jpg" ), ok = new File( dir, "ok.jpg" );
		Files.write( noExt.toPath(), new byte[10] );
		// 600001 bytes must be refused while exactly 600000 bytes is accepted, which pins the size
		// limit on its boundary.
		Files.write( big.toPath(), new byte[600001] );
		Files.write( ok.toPath(), new byte[600000] );
		// Each refused case must leave the count at n + 1, the one text saved above.
		for ( File f : new File[] { new File( dir, "missing.jpg" ), noExt, big } )
		{
			press( add( "Picture", false, f ), "m_btnSave" );
			assertEquals( n + 1, texts().size() );
		}
		Program.click( Program.field( add( "Picture", false, ok ), "m_btnSave" ) );
		assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
		bm = CL_Sms.selectAll().get( n + 1 );
		assertEquals( ok.getPath(), bm.getMultimedia() );
	}

	@Test
	public void testSendFromAdd() throws Exception
	{
		File modem = Program.modem();
		JInternalFrame dlg = add( "Try !!PRENOM!!", true, null );
		Program.click( Program.field( dlg, "m_btnTest" ) );
		Program.answerInput( "0611223344" );
		assertEquals( Program.tr( 7 ), Program.answer( "OK" ) );
		// The sent line carries flash true and the placeholders as typed, unexpanded.
		assertEquals( Arrays.asList( "0611223344;true;Try !!PRENOM!!" ), Program.sent( modem ) );

		// a number the modem refuses
		Program.click( Program.field( dlg, "m_btnTest" ) );
		// "abc" is not a phone number, so the send reports failure with message 8 instead of 7.
		Program.answerInput( "abc" );
		assertEquals( Program.tr( 8 ), Program.answer( "OK" ) );

		// no modem folder: the start fails, the stand-in's box first
		CL_Parameters.set( "MODEMPORT", new File( modem, "gone" ).getPath() );
		Program.click( Program.field( dlg, "m_btnTest" ) );
		Program.answerInput( "0611223344" );
		assertTrue( Program.answer( "OK" ).endsWith( "[START SERVICE]" ) );
		assertEquals( Program.tr( 70 ), Program.answer( "OK" ) );
		// Still one line, so the failed start wrote nothing.
		assertEquals( 1, Program.sent( modem ).size() );
	}

	@Test
	public void updateTestSendAndDelete() throws Exception
	{
		// Records are added straight through CL_Sms; refreshAll then reloads the dialogs' combos
		// on the event thread.
		CL_Sms.addRecord( new CL_BeanSms( CL_Sms.nextID(), "", "Old text", false, "", false ) );
		CL_Sms.addRecord( new CL_BeanSms( CL_Sms.nextID(), "", "Other text", false, "", false ) );
		Program.onEdt( () -> c.refreshAll() );
		int iID = CL_Sms.selectAll().get( texts().indexOf( "Old text" ) ).getID();

		// chosen in the selection dialog, shown by the update dialog
		Program.menu( Program.tr( 14 ) );
		JInternalFrame sel = Program.field( c, "m_dlgSelectionSms" );
		Program.waitFor( sel::isShowing, 10 );
		Program.onEdt( () -> Program.findAll( sel, JComboBox.class ).get( 0 ).setSelectedItem( "Old text" ) );
		Program.click( Program.field( sel, "m_btnSave" ) );
		JInternalFrame upd = c.getSmsUpdateDlg();
		Program.waitFor( upd::isShowing, 10 );
		JTextArea text = Program.field( upd, "m_taaTexte" );
		assertEquals( "Old text", text.getText() );

		// another SMS's text is refused; a new one is saved under the same ID
		Program.onEdt( () -> text.setText( "Other text" ) );
		// "Other text" already belongs to another record, so this save is refused and "Old text"
		// remains.
		press( upd, "m_btnSave" );
		assertTrue( texts().contains( "Old text" ) );
		Program.onEdt( () -> text.setText( "New text" ) );
		Program.click( Program.field( upd, "m_btnSave" ) );
		assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
		// Same ID under the new text: the update replaced the record in place.
		assertEquals( iID, CL_Sms.selectAll().get( texts().indexOf( "New text" ) ).getID() );

		// test send of its own saved text
		File modem = Program.modem();
		Program.click( Program.field( upd, "m_btnTest" ) );
		Program.answerInput( "0622334455" );
		assertEquals( Program.tr( 7 ), Program.answer( "OK" ) );
		assertEquals( Arrays.asList( "0622334455;false;New text" ), Program.sent( modem ) );

		// delete it
		Program.menu( Program.tr( 15 ) );
		JInternalFrame del = Program.field( c, "m_dlgDeleteSms" );
		Program.waitFor( del::isShowing, 10 );
		Program.onEdt( () -> Program.findAll( del, JComboBox.class ).get( 0 ).setSelectedItem( "New text" ) );
		press( del, "m_btnSave" );
		assertFalse( texts().contains( "New text" ) );
		assertTrue( texts().contains( "Other text" ) );
		// After the delete, the selection combo lists exactly the stored texts, in the same order.
		assertEquals( texts(), items( sel, "m_cboMessages" ) );
	}
}
