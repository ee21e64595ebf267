package Tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Licence.CL_Registry;

import javax.swing.JDialog;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The start: licence dialog, trial, main window; Close keeps the window position.
 */
public class StartTest
{
	@Test
	public void trialOpensMainWindowWithoutDatabase() throws Exception
	{
		Program.start();
		JDialog dlg = Program.licence();
		// trial days on the Demo button
		assertTrue( Program.button( dlg, Program.tr( 29 ) ).getText().startsWith( CL_Registry.verifyKEYS() + " " ) );

		// a licence typed is checked and refused, the dialog stays
		Program.click( Program.button( dlg, Program.tr( 58 ) ) );
		Thread.sleep( 500 );
		assertTrue( dlg.isShowing() );
		Program.onEdt( () -> {
			Program.findAll( dlg, JTextField.class ).get( 0 ).setText( "AB5-NAME" );
			Program.findAll( dlg, JTextField.class ).get( 1 ).setText( "1234-5678" );
		} );
		Program.click( Program.button( dlg, Program.tr( 58 ) ) );
		assertEquals( Program.tr( 180 ), Program.answer( "OK" ) );
		assertTrue( dlg.isShowing() );

		// the trial shows its quota and opens the main window with no database
		int iLimit = CL_Registry.getLimit();
		CL_Controller controller = Program.demo();
		assertEquals( Program.tr( 193 ) + " (" + iLimit + ")", Program.m_sTrial );
		assertFalse( dlg.isShowing() );
		assertTrue( controller.getTitle().endsWith( " : No DataBase" ) );
		assertFalse( Program.item( Program.tr( 10 ) + " (*.TAB, *.CSV)" ).isEnabled() );
		assertTrue( Program.item( Program.tr( 13 ) ).isEnabled() );

		// Close keeps the window's place for the next start
		Program.onEdt( () -> controller.setBounds( 40, 50, 700, 500 ) );
		Program.menu( Program.tr( 12 ) );
		Program.waitFor( () -> CL_Parameters.get( "APPHEIGHT" ).equals( "500" ), 10 );
		assertEquals( "40", CL_Parameters.get( "APPX" ) );
		controller.dispose();
		CL_Controller next = Program.startAgain();
		assertEquals( new java.awt.Rectangle( 40, 50, 700, 500 ), next.getBounds() );
		assertTrue( next != controller );
		assertTrue( CL_Application.m_controller == next );
	}
}
