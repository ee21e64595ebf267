/*
 * Drives the Data menu through the running program's Swing interface with the Program helpers,
 * checking the stored results in the model classes. One controller and one database are set up
 * before both tests and shared by them. The first test imports a tab file and a CSV file, adds
 * contacts and searches. The second sets sent flags, then checks reset, duplicate removal and
 * delete all.
 */
package Tests;

import static Tests.Program.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_GroupsByGroups;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;

import java.awt.Color;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JInternalFrame;
import javax.swing.JProgressBar;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Data menu: import, add, search, delete all, reset, remove duplicates.
 */
public class ContactsTest
{
	/**
	 * Shared by both tests, so each one sees what the other left in the database.
	 */
	private static CL_Controller m_controller = null;

	/**
	 * Runs once before the tests: it starts the program, then creates a new database.
	 */
	@BeforeClass
	public static void open() throws Exception
	{
		m_controller = start();
		newDatabase();
	}

	/**
	 * Scans every contact from CL_Datas.selectAll on each call, so it sees changes made just
	 * before; it returns the first with that first name, or null.
	 */
	private static CL_BeanData byName( String _sFirstName )
	{
		for ( CL_BeanData bd : CL_Datas.selectAll() )
			if ( bd.getFirstName().equals( _sFirstName ) )
				return bd;
		return null;
	}

	@Test
	public void importAddSearch() throws Exception
	{
		// .TAB: tab-separated fields in the order society, first, last, address, postal code, town, phone, GSM, fax, email, other
		assertEquals( tr( 49 ), importFile( "a.tab", "Soc\tAnn\tAlder\t1 rue\t75001\tParis\t0140\t0611 111\tfx\tann@x\tmore\n\n\tBob\tBrun\t\t69000\tLyon\t\t0622222222\n", "Tabs", true ) );
		// The file has three lines counting the blank one, so the bar reaches 3 while only two
		// contacts are stored.
		JProgressBar pb = find( m_controller.getStatusBar(), JProgressBar.class, x -> true );
		assertEquals( 3, pb.getMaximum() );
		assertEquals( 3, pb.getValue() );
		assertTrue( CL_Groups.existsName( "Tabs" ) );
		// The group created by the import has its group-by-group flag false.
		assertFalse( CL_Groups.selectByName( "Tabs" ).getGroupByGroup() );
		assertEquals( 2, CL_Datas.selectAllByGroup( "Tabs" ).size() );
		CL_BeanData ann = byName( "Ann" );
		// Ann's fields come back in file order, and the GSM keeps its inner space.
		assertEquals( "Soc|Alder|1 rue|75001|Paris|0140|0611 111|fx|ann@x|more|Tabs",
				String.join( "|", ann.getSociety(), ann.getLastName(), ann.getAddress(), ann.getPostalCode(), ann.getTown(), ann.getPhone(),
						ann.getGsm(), ann.getFax(), ann.getEmail(), ann.getOther(), ann.getGroup() ) );

		// .CSV: semicolon-separated, same order
		assertEquals( tr( 49 ), importFile( "b.csv", "Soc;Cid;Cole;;13000;Marseille;;0633333333\n\n;Dan;Dupont;;;;;0644444444;;;x\n", "Csvs", false ) );
		assertEquals( 2, CL_Datas.selectAllByGroup( "Csvs" ).size() );
		assertEquals( "0633333333", byName( "Cid" ).getGsm() );
		assertEquals( "Marseille", byName( "Cid" ).getTown() );
		// Dan's eleventh field lands in Other, so empty fields keep their positions.
		assertEquals( "x", byName( "Dan" ).getOther() );

		// a file that cannot be read: only the error is shown, nothing imported
		assertEquals( "Input length = 1", importFile( "c.csv", ";H\u00e9l\u00e8ne;;;;;;0699999999\n", "Unread", false ) );
		// Waits a second so that a late dialog from the failed import would already be showing at
		// the check below.
		Thread.sleep( 1000 );
		assertFalse( Arrays.stream( Window.getWindows() ).anyMatch( w -> w.isShowing() && w instanceof JDialog ) );
		assertFalse( CL_Groups.existsName( "Unread" ) );

		// add a contact to an existing group
		JInternalFrame add = field( m_controller, "m_dlgAddData" );
		menu( tr( 105 ) );
		waitFor( () -> add.isVisible(), 10 );
		JTextField gsm = field( add, "m_txtGsm" );
		JTextField first = field( add, "m_txtFirstName" );
		JComboBox<?> groups = field( add, "m_cboGroups" );
		// Text and selection are changed on the event thread before Save is clicked.
		onEdt( () -> {
			first.setText( "Eve" );
			gsm.setText( "0655555555" );
			groups.setSelectedItem( "Tabs" );
		} );
		click( button( add, tr( 58 ) ) );
		assertEquals( tr( 49 ), answer( "OK" ) );
		assertEquals( "Tabs", byName( "Eve" ).getGroup() );
		assertEquals( "0655555555", byName( "Eve" ).getGsm() );
		// Three in Tabs: Ann and Bob from the import, plus Eve.
		assertEquals( 3, CL_Datas.selectAllByGroup( "Tabs" ).size() );

		// a contact without GSM is refused, its field marked red
		onEdt( () -> {
			first.setText( "Fay" );
			// A single space counts as no GSM, so the add must be refused.
			gsm.setText( " " );
		} );
		click( button( add, tr( 58 ) ) );
		// An empty task on the event thread lets the click's pending work run before the colour is
		// read.
		onEdt( () -> {
		} );
		assertEquals( Color.RED, gsm.getBackground() );
		assertNull( byName( "Fay" ) );
		// The refusal shows only the red mark, not a message dialog.
		assertFalse( Arrays.stream( Window.getWindows() ).anyMatch( w -> w.isShowing() && w instanceof JDialog ) );
		onEdt( () -> add.setVisible( false ) );

		// search: part of a name (any case), then part of a number
		JInternalFrame search = m_controller.getSearchDlg();
		menu( tr( 113 ) );
		waitFor( () -> search.isVisible(), 10 );
		JTextField text = field( search, "m_txtSearch" );
		JTable table = field( search, "m_table" );
		// "aLDe" matches Alder whatever the case; column 2 holds the first name.
		onEdt( () -> text.setText( "aLDe" ) );
		assertEquals( 1, table.getRowCount() );
		assertEquals( "Ann", table.getValueAt( 0, 2 ) );
		// Only Cid's 0633333333 contains "3333"; Ann, Bob, Dan and Eve do not.
		onEdt( () -> text.setText( "3333" ) );
		assertEquals( 1, table.getRowCount() );
		assertEquals( "Cid", table.getValueAt( 0, 2 ) );
		onEdt( () -> search.setVisible( false ) );
	}

	@Test
	public void resetDuplicatesDeleteAll() throws Exception
	{
		// Gus's "07 01" and Ivy's "07.01" differ only by separators, so they count as duplicates
		// later, while Hal's "0702" does not.
		CL_BeanData gus = contact( "R1", "Gus", "07 01", "Nice", "06000" );
		CL_BeanData hal = contact( "R1", "Hal", "0702", "Nice", "06000" );
		CL_BeanData ivy = contact( "R2", "Ivy", "07.01", "Nice", "06000" );
		// Sent flags set on two contacts so that reset has something to clear.
		CL_Datas.setSENTByID( gus.getID(), true );
		CL_Datas.setSENTByID( ivy.getID(), true );
		// A group with no contacts, for reset to sweep.
		CL_Groups.addRecord( new CL_BeanGroup( CL_Groups.nextID(), "Empty", false ) );
		onEdt( () -> m_controller.refreshAll() );
		JComboBox<?> chart = field( m_controller.getGraphCircleDialog(), "m_cboGroups" );
		// After refreshAll the chart dialog lists "Empty", at an index above 0.
		assertTrue( ( (DefaultComboBoxModel<?>) chart.getModel() ).getIndexOf( "Empty" ) > 0 );

		// reset: every sent flag cleared (as saved), empty groups swept, also from the dialogs
		menu( tr( 93 ) );
		// Reset first asks for confirmation (tr 94), then reports completion (tr 49).
		assertEquals( tr( 94 ), answer( "OK" ) );
		assertEquals( tr( 49 ), answer( "OK" ) );
		assertEquals( -1, ( (DefaultComboBoxModel<?>) chart.getModel() ).getIndexOf( "Empty" ) );
		// Reloads the contacts so that the flags checked are the stored ones.
		CL_Datas.refresh();
		for ( CL_BeanData bd : CL_Datas.selectAll() )
			assertFalse( bd.getFirstName(), bd.getSmsIsSent() );
		assertFalse( CL_Groups.existsName( "Empty" ) );
		assertTrue( CL_Groups.existsName( "R1" ) && CL_Groups.existsName( "R2" ) );

		// duplicates: of the contacts sharing a GSM (separators ignored) the first stays; R2 is emptied and swept
		menu( tr( 112 ) + " (" + tr( 42 ) + ")" );
		assertEquals( tr( 94 ), answer( "OK" ) );
		assertEquals( tr( 49 ), answer( "OK" ) );
		assertTrue( byName( "Gus" ) != null && byName( "Hal" ) != null );
		// Gus was created first, so Ivy is the one removed, and R2, which only held Ivy, is swept.
		assertNull( byName( "Ivy" ) );
		assertFalse( CL_Groups.existsName( "R2" ) );
		assertTrue( CL_Groups.existsName( "R1" ) );
		// Hal's number matched no other contact, so it still maps to Hal.
		assertEquals( hal.getID(), CL_Datas.getIDFromGSM( "0702" ) );

		// delete all: contacts, groups and links emptied
		CL_Groups.addRecord( new CL_BeanGroup( CL_Groups.nextID(), "Comp", true ) );
		// Comp is linked to R1 through CL_GroupsByGroups, so delete all must also empty that link.
		int iComp = CL_Groups.selectByName( "Comp" ).getID();
		CL_GroupsByGroups.addRecord( iComp, CL_Groups.selectByName( "R1" ).getID() );
		menu( tr( 108 ) );
		assertEquals( tr( 94 ), answer( "OK" ) );
		assertEquals( tr( 49 ), answer( "OK" ) );
		assertEquals( 0, CL_Datas.selectAll().size() );
		assertEquals( 0, CL_Groups.selectAll().size() );
		// No link is left for Comp's former ID.
		assertEquals( new ArrayList<Integer>(), CL_GroupsByGroups.selectGroupIDsByID( iComp ) );
		// The database stays connected after everything is deleted.
		assertTrue( m_controller.isConnected() );
	}
}
