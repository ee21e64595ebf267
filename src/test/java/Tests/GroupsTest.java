/*
 * The tests drive the group dialogs of the running application through its menus and check the
 * model afterwards. Each test starts from newDatabase, adds contacts with Program.contact, picks a
 * group, presses a dialog button and then compares groups() with an expected string. That string
 * packs group names, the composed-group star and sorted member IDs into one value, so a single
 * assertion checks the whole group table. The controller c is shared by every test, and dialogs
 * and their widgets are reached by field name through Program.field. Widget changes run through
 * onEdt before buttons are clicked.
 */
package Tests;

import static Tests.Program.answer;
import static Tests.Program.click;
import static Tests.Program.contact;
import static Tests.Program.field;
import static Tests.Program.menu;
import static Tests.Program.onEdt;
import static Tests.Program.tr;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_GroupsByGroups;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Groups: add a composed group, delete, packets, splits by criteria, reset a group, duplicates in
 * a group. Each job runs on a new database holding two import groups A and B.
 */
public class GroupsTest
{
	private static CL_Controller c;

	@BeforeClass
	public static void start() throws Exception
	{
		c = Program.start();
	}

	/** new database; contacts get IDs 1, 2, ... in the order they are added */
	private static void newDatabase() throws Exception
	{
		Program.newDatabase();
		// A fresh database has no group, so every expected string lists only groups the test
		// created.
		assertEquals( 0, CL_Groups.selectAll().size() );
	}

	/** sorted contact IDs of a group */
	private static List<Integer> ids( String _sGroup )
	{
		ArrayList<Integer> al = new ArrayList<Integer>();
		for ( CL_BeanData bd : CL_Datas.selectAllByGroup( _sGroup ) )
			al.add( bd.getID() );
		// Sorting makes the comparison independent of the order selectAllByGroup returns.
		Collections.sort( al );
		return al;
	}

	/** every group by name with its contact IDs, composed groups marked with * */
	private static String groups()
	{
		String s = "";
		// For example, a composed group AB holding contacts 1, 2 and 3 appears as "AB*=[1, 2, 3]".
		for ( CL_BeanGroup bg : CL_Groups.selectAllSimple() )
			s += ( s.isEmpty() ? "" : " " ) + bg.getName() + ( bg.getGroupByGroup() ? "*" : "" ) + "=" + ids( bg.getName() );
		return s;
	}

	/** open a group dialog by its menu and wait for it */
	private static <T extends JInternalFrame> T open( String _sMenu, T _dlg ) throws Exception
	{
		menu( _sMenu );
		Program.waitFor( _dlg::isVisible, 10 );
		// Returns the same dialog it was given, so callers can open and use it in one expression.
		return _dlg;
	}

	/** choose a group in a dialog's combo, press one of its buttons and accept "Operation completed" */
	private static void run( JInternalFrame _dlg, String _sGroup, String _sButton ) throws Exception
	{
		JComboBox<String> cbo = field( _dlg, "m_cboGroups" );
		// The group is selected on the event thread before the click, so the button acts on that
		// group.
		onEdt( () -> cbo.setSelectedItem( _sGroup ) );
		click( field( _dlg, _sButton ) );
		// A refusal message instead of tr(49) fails the assertion here.
		assertEquals( tr( 49 ), answer( "OK" ) );
	}

	@Test
	public void addComposedGroup() throws Exception
	{
		newDatabase();
		contact( "A", "Ann", "0601", "Paris", "75001" );
		contact( "A", "Bob", "0602", "Paris", "75001" );
		contact( "B", "Cid", "0603", "Lyon", "69001" );
		// Contact 2 is marked sent so that selectAllValidRecordsByGroup("AB") later returns [1,
		// 3].
		CL_Datas.setSENTByID( 2, true );

		JInternalFrame dlg = open( tr( 16 ), c.getAddGroupDlg() );
		JTextField txtName = field( dlg, "m_txtName" );
		JList<String> lst = field( dlg, "m_lstGroups" );
		JButton btnSave = field( dlg, "m_btnSave" );
		assertEquals( Arrays.asList( "A", "B" ), Collections.list( ( (javax.swing.DefaultListModel<String>) lst.getModel() ).elements() ) );

		// an empty name, a name in use, no member: refused, the form stays
		onEdt( () -> lst.setSelectedIndices( new int[] { 0, 1 } ) );
		// Both members are selected but the name is empty, so this save is refused.
		click( btnSave );
		onEdt( () -> txtName.setText( "A" ) );
		// The name field is still red with A, a name already in use, and the next save is refused
		// too.
		assertEquals( Color.RED, txtName.getBackground() );
		click( btnSave );
		onEdt( () -> {
			txtName.setText( "AB" );
			lst.clearSelection();
		} );
		assertEquals( Color.RED, txtName.getBackground() );
		click( btnSave );
		onEdt( () -> {} );
		// With a new name but no members selected, the name turns white and the members label
		// turns red instead.
		assertEquals( Color.WHITE, txtName.getBackground() );
		assertEquals( Color.RED, ( (javax.swing.JLabel) field( dlg, "m_lblMembers" ) ).getForeground() );
		assertTrue( dlg.isVisible() );
		// None of the three refused saves created a group.
		assertEquals( "A=[1, 2] B=[3]", groups() );

		// name and members: the composed group holds its members' contacts
		onEdt( () -> lst.setSelectedIndices( new int[] { 0, 1 } ) );
		click( btnSave );
		assertEquals( tr( 49 ), answer( "OK" ) );
		assertFalse( dlg.isVisible() );
		// The composed group AB holds the union of its members, A=[1, 2] and B=[3].
		assertEquals( "A=[1, 2] AB*=[1, 2, 3] B=[3]", groups() );
		List<Integer> valid = new ArrayList<Integer>();
		for ( CL_BeanData bd : CL_Datas.selectAllValidRecordsByGroup( "AB" ) )
			valid.add( bd.getID() );
		assertEquals( Arrays.asList( 1, 3 ), valid );
		// the pie chart offers it
		JComboBox<String> cboGraph = field( c.getGraphCircleDialog(), "m_cboGroups" );
		assertEquals( 3, ( (javax.swing.DefaultComboBoxModel<String>) cboGraph.getModel() ).getIndexOf( "B" ) );
		// In the chart combo, AB sits at index 2, ahead of B at 3.
		assertEquals( 2, ( (javax.swing.DefaultComboBoxModel<String>) cboGraph.getModel() ).getIndexOf( "AB" ) );

		// a composed group is no member of another: the list offers the import groups only
		open( tr( 16 ), dlg );
		// After reopening, the list still offers only A and B; AB is not offered as a member.
		assertEquals( Arrays.asList( "A", "B" ), Collections.list( ( (javax.swing.DefaultListModel<String>) lst.getModel() ).elements() ) );
	}

	@Test
	public void deleteGroup() throws Exception
	{
		newDatabase();
		contact( "A", "Ann", "0601", "Paris", "75001" );
		contact( "A", "Bob", "0602", "Paris", "75001" );
		contact( "B", "Cid", "0603", "Lyon", "69001" );
		int iAB = CL_Groups.nextID();
		CL_Groups.addRecord( new CL_BeanGroup( iAB, "AB", true ) );
		// The composed groups are built directly in the model: AB links A and B, and AA links A
		// only; AA's link is added before its group record.
		CL_GroupsByGroups.addRecord( iAB, CL_Groups.selectByName( "A" ).getID() );
		CL_GroupsByGroups.addRecord( iAB, CL_Groups.selectByName( "B" ).getID() );
		CL_GroupsByGroups.addRecord( iAB + 1, CL_Groups.selectByName( "A" ).getID() );
		CL_Groups.addRecord( new CL_BeanGroup( iAB + 1, "AA", true ) );
		// refreshAll lets the dialogs see groups added behind the UI.
		onEdt( () -> c.refreshAll() );

		JInternalFrame dlg = open( tr( 18 ), field( c, "m_dlgSelectionGroup" ) );
		JComboBox<String> cbo = field( dlg, "m_cboGroups" );

		// Cancel keeps everything
		onEdt( () -> cbo.setSelectedItem( "A" ) );
		click( field( dlg, "m_btnDelete" ) );
		assertEquals( tr( 94 ), answer( "Cancel" ) );
		onEdt( () -> {} );
		// Cancel on the tr(94) question leaves every group and link as before.
		assertEquals( "A=[1, 2] AA*=[1, 2] AB*=[1, 2, 3] B=[3]", groups() );

		// an import group goes with its contacts; a composed group left empty goes too
		onEdt( () -> cbo.setSelectedItem( "A" ) );
		click( field( dlg, "m_btnDelete" ) );
		// The first box is the delete question; the second is the completion message.
		answer( "OK" );
		assertEquals( tr( 49 ), answer( "OK" ) );
		// Deleting A removes contacts 1 and 2. AA, left with no member, is removed; AB keeps only
		// its link to B, so it shows [3].
		assertEquals( "AB*=[3] B=[3]", groups() );
		assertEquals( 1, CL_Datas.selectAll().size() );
		assertEquals( Arrays.asList( CL_Groups.selectByName( "B" ).getID() ), CL_GroupsByGroups.selectGroupIDsByID( iAB ) );
		assertEquals( 0, CL_GroupsByGroups.selectGroupIDsByID( iAB + 1 ).size() );

		// a composed group goes with its links only
		onEdt( () -> cbo.setSelectedItem( "AB" ) );
		click( field( dlg, "m_btnDelete" ) );
		answer( "OK" );
		assertEquals( tr( 49 ), answer( "OK" ) );
		assertEquals( "B=[3]", groups() );
		assertEquals( 0, CL_GroupsByGroups.selectGroupIDsByID( iAB ).size() );
		// The combo was refreshed and now holds B only.
		assertEquals( 1, cbo.getItemCount() );
	}

	@Test
	public void packets() throws Exception
	{
		newDatabase();
		for ( int i = 1; i <= 5; i++ )
			contact( "A", "P" + i, "060" + i, "Paris", "75001" );
		contact( "B", "Cid", "0609", "Lyon", "69001" );

		JInternalFrame dlg = open( tr( 110 ), c.getSeparateByRangeDlg() );
		JTextField txtSize = field( dlg, "m_txtSize" );

		// a size that is not a number above 0 is refused
		for ( String s : new String[] { "0", "x" } )
		{
			onEdt( () -> txtSize.setText( s ) );
			click( field( dlg, "m_btnSplit" ) );
			onEdt( () -> {} );
			assertEquals( Color.RED, txtSize.getBackground() );
			// Both 0 and a non-number are refused, and the groups stay unchanged.
			assertEquals( "A=[1, 2, 3, 4, 5] B=[6]", groups() );
		}

		onEdt( () -> txtSize.setText( "2" ) );
		run( dlg, "A", "m_btnSplit" );
		// Five contacts in packets of 2 give A_1 and A_2, with the remainder [5] in A_3; A itself
		// is gone.
		assertEquals( "A_1=[1, 2] A_2=[3, 4] A_3=[5] B=[6]", groups() );
		assertEquals( Color.WHITE, txtSize.getBackground() );
	}

	@Test
	public void splitByCriteria() throws Exception
	{
		String[] menus = { tr( 175 ), tr( 176 ), tr( 177 ), tr( 147 ) };
		// The expected results show splits by town, by full postcode, by its first two digits and
		// by first name; for example, 75001 and 75002 both fall into A_75=[1, 2], while 78000
		// gives A_78=[5].
		String[] expected = {
				"A_Lyon=[3, 4] A_Paris=[1, 2, 5] B=[6]",
				"A_69002=[3, 4] A_75001=[1] A_75002=[2] A_78000=[5] B=[6]",
				"A_69=[3, 4] A_75=[1, 2] A_78=[5] B=[6]",
				"A_Ann=[1, 3] A_Bob=[2, 5] A_Cid=[4] B=[6]" };
		for ( int k = 0; k < 4; k++ )
		{
			// Each round starts a new database so that IDs restart at 1.
			newDatabase();
			contact( "A", "Ann", "0601", "Paris", "75001" );
			contact( "A", "Bob", "0602", "Paris", "75002" );
			contact( "A", "Ann", "0603", "Lyon", "69002" );
			contact( "A", "Cid", "0604", "Lyon", "69002" );
			contact( "A", "Bob", "0605", "Paris", "78000" );
			// B's contact shares the values of contact 1 yet stays in B=[6], showing that only the
			// chosen group is split.
			contact( "B", "Ann", "0606", "Paris", "75001" );

			JInternalFrame dlg = open( menus[k], c.getSeparateByCriteriaDlg() );
			assertEquals( menus[k], dlg.getTitle() );
			JComboBox<String> cboField = field( dlg, "m_cboField" );
			// The field combo is visible only for the custom-field split.
			assertEquals( k == 3, cboField.isVisible() );
			// custom field: the first name
			if ( k == 3 )
				onEdt( () -> cboField.setSelectedItem( tr( 38 ) ) );
			run( dlg, "A", "m_btnSplit" );
			// The menu text is used as the assertion message to show which split failed.
			assertEquals( menus[k], expected[k], groups() );
			// Hiding the dialog makes the next open wait for it to become visible again.
			onEdt( () -> dlg.setVisible( false ) );
		}
	}

	@Test
	public void resetGroup() throws Exception
	{
		newDatabase();
		contact( "A", "Ann", "0601", "Paris", "75001" );
		contact( "A", "Bob", "0602", "Paris", "75001" );
		contact( "B", "Cid", "0603", "Lyon", "69001" );
		for ( int i = 1; i <= 3; i++ )
			CL_Datas.setSENTByID( i, true );

		run( open( tr( 106 ), c.getSentDialog() ), "A", "m_btnReset" );
		// The model is reloaded before reading the sent flags.
		CL_Datas.refresh();
		String s = "";
		for ( CL_BeanData bd : CL_Datas.selectAll() )
			s += bd.getID() + ":" + bd.getSmsIsSent() + " ";
		// Only group A's contacts are reset; contact 3 in B stays sent.
		assertEquals( "1:false 2:false 3:true ", s );
	}

	@Test
	public void duplicatesInGroup() throws Exception
	{
		newDatabase();
		contact( "A", "Ann", "06 11", "Paris", "75001" );
		contact( "A", "Bob", "0622", "Paris", "75001" );
		contact( "A", "Cid", "06.11", "Paris", "75001" );
		contact( "A", "Dan", "0622", "Paris", "75001" );
		contact( "B", "Eve", "0611", "Lyon", "69001" );

		run( open( tr( 150 ) + " (" + tr( 42 ) + ")", c.getDuplicatesDialog() ), "A", "m_btnRun" );
		CL_Datas.refresh();
		// Contacts 3 and 4 are removed as duplicates of 1 and 2, so "06.11" matches "06 11" and
		// the lower ID is kept. Eve's "0611" in B is untouched because only group A was checked.
		assertEquals( "A=[1, 2] B=[5]", groups() );
	}
}
