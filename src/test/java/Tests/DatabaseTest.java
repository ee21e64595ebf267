package Tests;

import static Tests.Program.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JProgressBar;
import javax.swing.JTextField;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * File menu: new database, select database, an older-layout database carried over.
 */
public class DatabaseTest
{
	/** a data menu entry, on only while a database is open */
	private static boolean dataMenusOn()
	{
		return item( tr( 10 ) + " (*.TAB, *.CSV)" ).isEnabled() && item( tr( 105 ) ).isEnabled();
	}

	@Test
	public void newSelectAndOlderLayout() throws Exception
	{
		CL_Controller controller = start();
		assertFalse( dataMenusOn() );

		// new database: the chooser names a new folder under its default one; accepted, it holds the
		// marker and the three tables, the title shows it, menus on
		File home = new File( "../tests/home" + System.nanoTime() ).getCanonicalFile();
		home.mkdirs();
		System.setProperty( "user.home", home.getPath() );
		menu( tr( 173 ) );
		JFileChooser fc = chooser();
		File db = new File( home, "NEW_FASTSMSER_DATABASE" );
		assertEquals( db.getPath(), find( fc, JTextField.class, x -> true ).getText() );
		click( button( fc, tr( 173 ) ) );
		waitFor( () -> controller.isConnected(), 10 );
		onEdt( () -> {} );
		for ( String s : new String[] { "FAST_DB.HERE", "DATAS.XML", "GROUPS.XML", "GROUPSBYGROUPS.XML" } )
			assertTrue( s, new File( db, s ).isFile() );
		assertTrue( controller.getTitle().endsWith( " : " + db.getPath() ) );
		assertTrue( dataMenusOn() );

		// a folder already holding a database is refused for a new one
		menu( tr( 173 ) );
		choose( db );
		assertEquals( tr( 11 ), answer( "OK" ) );
		assertFalse( controller.isConnected() );

		// select: a database folder opens
		menu( tr( 174 ) );
		choose( db );
		waitFor( () -> controller.isConnected(), 10 );
		onEdt( () -> {} );
		assertTrue( controller.getTitle().endsWith( " : " + db.getPath() ) );
		assertTrue( dataMenusOn() );

		// select: a folder without the marker is refused and leaves no database open
		File plain = new File( db.getParentFile(), "plain" + System.nanoTime() );
		plain.mkdirs();
		menu( tr( 174 ) );
		choose( plain );
		assertEquals( tr( 33 ), answer( "OK" ) );
		assertFalse( controller.isConnected() );
		assertTrue( controller.getTitle().endsWith( "No DataBase" ) );
		assertFalse( dataMenusOn() );
		assertEquals( 0, CL_Datas.selectAll().size() );

		// an older layout (no LAYOUT marker, rows without the newer fields) is carried over
		File old = new File( db.getParentFile(), "old" + System.nanoTime() );
		old.mkdirs();
		for ( String s : new String[] { "FAST_DB.HERE", "GROUPS.XML", "GROUPSBYGROUPS.XML" } )
			Files.copy( new File( APP, "XML/" + s ).toPath(), new File( old, s ).toPath() );
		Files.writeString( new File( old, "DATAS.XML" ).toPath(), "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DATAS>\n"
				+ "<DATA ID=\"1\" FIRSTNAME=\"Ann\" GSM=\"0611\" GROUP=\"Old\"/>\n"
				+ "<DATA ID=\"2\" FIRSTNAME=\"Bob\" GSM=\"0622\" GROUP=\"Old\" TOWN=\"Lyon\"/>\n"
				+ "<DATA ID=\"5\" FIRSTNAME=\"Cid\" GSM=\"0633\" GROUP=\"Old\"/>\n</DATAS>\n" );
		menu( tr( 174 ) );
		choose( old );
		assertEquals( tr( 162 ), answer( "OK" ) );
		assertEquals( tr( 49 ), answer( "OK" ) );
		assertTrue( controller.isConnected() );
		Element root = CL_Datas.GetDoc( new File( old, "DATAS.XML" ).getPath() ).getDocumentElement();
		assertEquals( "2", root.getAttribute( "LAYOUT" ) );
		NodeList nl = root.getElementsByTagName( "DATA" );
		assertEquals( 3, nl.getLength() );
		Element second = (Element) nl.item( 1 );
		assertEquals( "2", second.getAttribute( "ID" ) );
		assertEquals( "Bob", second.getAttribute( "FIRSTNAME" ) );
		assertEquals( "0622", second.getAttribute( "GSM" ) );
		assertEquals( "Lyon", second.getAttribute( "TOWN" ) );
		assertEquals( "Old", second.getAttribute( "GROUP" ) );
		assertEquals( "false", second.getAttribute( "SMSSTOP" ) );
		assertEquals( "5", ( (Element) nl.item( 2 ) ).getAttribute( "ID" ) );
		assertFalse( CL_Datas.isDataBasePrevious() );
		// progress over the three records, then the save
		JProgressBar pb = find( controller.getStatusBar(), JProgressBar.class, x -> true );
		assertEquals( 3, pb.getMaximum() );
		assertEquals( 3, pb.getValue() );
		assertTrue( dataMenusOn() );
	}
}
