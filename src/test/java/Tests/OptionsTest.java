/*
 * The tests drive the Help and Options entries through one shared controller. The About test
 * checks its labels against CL_Registry values. The new-version test points the JVM's HTTP proxy
 * at a local HttpServer, which records each request URI for counting and answers with whatever
 * text the test puts in a one-element array. The style test checks that a look-and-feel saved
 * under the STYLE parameter is applied, reselected on the next opening and kept when Cancel is
 * pressed.
 */
package Tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Licence.CL_Registry;

import com.sun.net.httpserver.HttpServer;

import java.awt.Window;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Options and Help: About, Ask for a new version, Style.
 */
public class OptionsTest
{
	static CL_Controller m_controller;

	@BeforeClass
	public static void start() throws Exception
	{
		// Set once before any test and used by the style test to reach its dialogs.
		m_controller = Program.start();
	}

	@Test
	public void aboutShowsVersionAndTrial() throws Exception
	{
		Program.menu( Program.tr( 22 ) );
		JDialog dlg = Program.waitFor( () -> Program.dialog( Program.tr( 22 ) ), 10 );
		// The version label must read tr(134) followed by 2018.3.0, the same version the proxy
		// test answers first.
		assertEquals( Program.tr( 134 ) + " 2018.3.0", ( (JLabel) Program.field( dlg, "m_lblVersion" ) ).getText() );
		assertEquals( CL_Registry.verifyKEYS() + " " + Program.tr( 29 ), ( (JLabel) Program.field( dlg, "m_lblLicence" ) ).getText() );
		assertEquals( Program.tr( 136 ) + " : " + CL_Registry.getLimit(), ( (JLabel) Program.field( dlg, "m_lblLimit" ) ).getText() );
		Program.click( Program.button( dlg, Program.tr( 83 ) ) );
		// The test waits for the dialog to close after tr(83) so that later tests start with no
		// About box showing.
		Program.waitFor( () -> !dlg.isShowing(), 10 );
	}

	@Test
	public void newVersionThroughProxy() throws Exception
	{
		// the startup check must be over before the proxy is set
		for ( Thread t : Thread.getAllStackTraces().keySet() )
			if ( t instanceof Upgrade.CL_AutomaticUpgradeThread )
				t.join( 30000 );

		// a local proxy answers every request with the version text (or 404)
		List<String> alUrls = new CopyOnWriteArrayList<String>();
		// A one-element array lets the handler read an answer the test changes later; an empty
		// answer produces a 404.
		String[] sAnswer = { "2018.3.0" };
		// Port 0 lets the system pick a free port, which is read back for the proxy port.
		HttpServer server = HttpServer.create( new InetSocketAddress( "127.0.0.1", 0 ), 0 );
		server.createContext( "/", x -> {
			alUrls.add( x.getRequestURI().toString() );
			byte[] b = sAnswer[0].getBytes( StandardCharsets.UTF_8 );
			// A length of -1 tells HttpExchange that no body follows, which is used for the empty
			// 404 reply.
			x.sendResponseHeaders( sAnswer[0].isEmpty() ? 404 : 200, b.length == 0 ? -1 : b.length );
			x.getResponseBody().write( b );
			x.close();
		} );
		server.start();
		// These JVM-wide properties send the application's plain HTTP requests to the local
		// server.
		System.setProperty( "http.proxyHost", "127.0.0.1" );
		System.setProperty( "http.proxyPort", "" + server.getAddress().getPort() );
		try
		{
			String sMenu = Program.tr( 24 ) + " (free)";

			// same version: said so
			Program.menu( sMenu );
			assertEquals( Program.tr( 178 ), Program.answer( "OK" ) );
			assertEquals( 1, alUrls.size() );
			// Because the request goes through a proxy, the recorded URI is absolute, so the
			// update-site prefix can be checked.
			assertTrue( alUrls.get( 0 ).startsWith( "http://www.software-updates.example/UPGRADE/" ) );

			// newer (parts compared as numbers): asks to download it; No downloads nothing
			sAnswer[0] = "2018.10.0";
			Program.menu( sMenu );
			Program.waitFor( () -> Arrays.stream( Window.getWindows() ).anyMatch( w -> w.isShowing() && w instanceof JDialog && ( (JDialog) w ).getTitle().endsWith( " 2018.10.0" ) ), 30 );
			assertEquals( Program.tr( 172 ), Program.answer( "No" ) );
			// The pause gives a download time to start; the request count still at 2 shows none
			// was made.
			Thread.sleep( 1000 );
			assertEquals( 2, alUrls.size() );
			assertEquals( "", CL_Parameters.get( "AUTOMATICVERSION" ) );

			// Yes: the installer is not fetched over plain HTTP (here unreachable: nothing happens)
			Program.menu( sMenu );
			// The reply is switched to empty only after the third query has arrived, so any later
			// fetch would get a 404 and be counted.
			Program.waitFor( () -> alUrls.size() == 3, 30 );
			sAnswer[0] = "";
			assertEquals( Program.tr( 172 ), Program.answer( "Yes" ) );
			for ( Thread t : Thread.getAllStackTraces().keySet() )
				if ( t instanceof Upgrade.CL_AutomaticUpgradeThread )
					t.join( 30000 );
			// After the upgrade threads finish, the count is still 3, so no installer request
			// reached the proxy.
			assertEquals( 3, alUrls.size() );
			assertEquals( "", CL_Parameters.get( "AUTOMATICVERSION" ) );

			// no version file: nothing is said
			Program.menu( sMenu );
			Program.waitFor( () -> alUrls.size() == 4, 30 );
			Thread.sleep( 1000 );
			// A 404 on the version file leaves no option pane showing.
			assertTrue( Arrays.stream( Window.getWindows() ).noneMatch( w -> w.isShowing() && w instanceof JDialog && Program.find( w, JOptionPane.class, x -> true ) != null ) );
		}
		finally
		{
			// Clearing the host stops later requests from using a server that is about to stop;
			// the port property alone has no effect.
			System.clearProperty( "http.proxyHost" );
			server.stop( 0 );
		}
	}

	@Test
	public void styleSavedAppliedRestored() throws Exception
	{
		JInternalFrame dlg = Program.field( m_controller, "m_dlgStyle" );
		JComboBox<String> cbo = Program.field( dlg, "m_cboStyles" );

		// no saved style: the current one is selected
		Program.menu( Program.tr( 47 ) );
		Program.waitFor( () -> dlg.isShowing(), 10 );
		// With no saved style, the combo shows the look currently in use.
		assertEquals( UIManager.getLookAndFeel().getName(), cbo.getSelectedItem() );

		// Save: kept under STYLE and applied
		Program.onEdt( () -> cbo.setSelectedItem( "Nimbus" ) );
		Program.click( Program.button( dlg, Program.tr( 58 ) ) );
		assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
		// STYLE stores the look-and-feel class name, not the display name shown in the combo.
		String sNimbus = "javax.swing.plaf.nimbus.NimbusLookAndFeel";
		assertEquals( sNimbus, CL_Parameters.get( "STYLE" ) );
		assertEquals( sNimbus, UIManager.getLookAndFeel().getClass().getName() );
		assertFalse( dlg.isVisible() );
		// Parameters laid out for the new look: its fields keep their width and take the look's height
		Program.menu( Program.tr( 20 ) );
		Program.waitFor( () -> m_controller.getParametersDlg().isShowing(), 10 );
		JTextField port = Program.field( m_controller.getParametersDlg(), "m_txtModemPort" );
		// Flushing the event queue lets the new layout finish before sizes are measured.
		Program.onEdt( () -> {} );
		assertTrue( port.getWidth() >= port.getPreferredSize().width );
		assertTrue( port.getHeight() >= port.getUI().getPreferredSize( port ).height );
		Program.click( Program.field( m_controller.getParametersDlg(), "m_btnCancel" ) );

		// the next opening shows the saved style again; Cancel changes nothing
		Program.onEdt( () -> cbo.setSelectedItem( "Metal" ) );
		Program.menu( Program.tr( 47 ) );
		Program.waitFor( () -> dlg.isShowing(), 10 );
		assertEquals( "Nimbus", cbo.getSelectedItem() );
		Program.onEdt( () -> cbo.setSelectedItem( "Metal" ) );
		Program.click( Program.button( dlg, Program.tr( 59 ) ) );
		Program.waitFor( () -> !dlg.isShowing(), 10 );
		// After Cancel, both the stored style and the applied look are still Nimbus.
		assertEquals( sNimbus, CL_Parameters.get( "STYLE" ) );
		assertEquals( sNimbus, UIManager.getLookAndFeel().getClass().getName() );
	}
}
