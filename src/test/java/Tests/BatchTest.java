package Tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Parameters;
import Application.Model.CL_Reports;
import Application.Model.CL_Scheduler;
import Application.Model.CL_SchedulerGroup;
import Application.Model.CL_Sms;

import Batch.CL_BatchObranixDialog;

import Bean.CL_BeanReport;
import Bean.CL_BeanScheduler;
import Bean.CL_BeanSms;

import Licence.CL_Registry;

import Util.CL_Dateformat;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.table.DefaultTableModel;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Batches: create (and the refusals), the batch thread sends a due batch, Stop in the popup,
 * delete a batch, the report dialog.
 */
public class BatchTest
{
	private static CL_Controller	m_controller	= null;

	private static File				m_fModem		= null;

	@BeforeClass
	public static void startProgram() throws Exception
	{
		m_controller = Program.start();
		Program.newDatabase();
		m_fModem = Program.modem();
	}

	/** Date text of now plus some minutes, as the batch dialog wants it */
	private static String minutes( int _iMinutes )
	{
		return CL_Dateformat.getddMMyyyyHHmm().format( new Date( System.currentTimeMillis() + _iMinutes * 60000L ) );
	}

	/** Open Create a batch, pick the SMS, the groups (none when empty) and the date, press Save */
	private static CL_BatchObranixDialog fill( int _iSms, String _sDate, String... _groups ) throws Exception
	{
		CL_BatchObranixDialog dlg = m_controller.getBatchObranixDlg();
		Program.menu( Program.tr( 119 ) );
		Program.waitFor( dlg::isVisible, 10 );
		if ( _groups.length > 0 )
		{
			Program.click( Program.field( dlg, "m_btnDatas" ) );
			JDialog assistant = Program.waitFor( () -> Program.dialog( Program.tr( 122 ) ), 10 );
			JList<String> list = Program.find( assistant, JList.class, x -> true );
			Program.onEdt( () -> {
				ArrayList<Integer> al = new ArrayList<Integer>();
				for ( int i = 0; i < list.getModel().getSize(); i++ )
					if ( Arrays.asList( _groups ).contains( list.getModel().getElementAt( i ) ) )
						al.add( i );
				list.setSelectedIndices( al.stream().mapToInt( Integer::intValue ).toArray() );
			} );
			Program.click( Program.button( assistant, Program.tr( 62 ) ) );
			Program.waitFor( () -> !assistant.isShowing(), 10 );
		}
		JComboBox<String> cbo = Program.field( dlg, "m_cboMessages" );
		JFormattedTextField txt = Program.field( dlg, "m_txtDate" );
		Program.onEdt( () -> {
			cbo.setSelectedIndex( _iSms );
			txt.setText( _sDate );
		} );
		Program.click( Program.field( dlg, "m_btnSave" ) );
		Program.onEdt( () -> {
		} );
		return dlg;
	}

	/** Red marks of the batch dialog: SMS label, groups label, date field */
	private static List<Boolean> red( CL_BatchObranixDialog _dlg ) throws Exception
	{
		JLabel sms = Program.field( _dlg, "m_lblSms" );
		JLabel groups = Program.field( _dlg, "m_lblSelect" );
		JFormattedTextField date = Program.field( _dlg, "m_txtDate" );
		return Arrays.asList( sms.getForeground() == Color.RED, groups.getForeground() == Color.RED, date.getBackground() == Color.RED );
	}

	/** Rows of the report dialog: date, sent/total, status */
	private static List<String> reportRows() throws Exception
	{
		DefaultTableModel model = Program.field( m_controller.getBatchReportDlg(), "m_model" );
		Program.onEdt( () -> {
		} );
		ArrayList<String> al = new ArrayList<String>();
		for ( int i = 0; i < model.getRowCount(); i++ )
			al.add( model.getValueAt( i, 0 ) + " " + model.getValueAt( i, 3 ) + " " + model.getValueAt( i, 4 ) );
		return al;
	}

	@Test
	public void createSendStopDeleteReport() throws Exception
	{
		// no SMS: Create a batch is refused
		Program.menu( Program.tr( 119 ) );
		assertEquals( Program.tr( 151 ), Program.answer( "OK" ) );
		assertFalse( m_controller.getBatchObranixDlg().isVisible() );

		CL_Sms.addRecord( new CL_BeanSms( CL_Sms.nextID(), "", "First text", false, "", false ) );
		CL_Sms.addRecord( new CL_BeanSms( CL_Sms.nextID(), "", "Hello !!PRENOM!!", false, "", false ) );
		Program.contact( "GA", "Ann", "0611111111", "Paris", "75001" );
		Program.contact( "GA", "NoGsm", "", "Paris", "75001" );
		Program.contact( "GA", "Bob", "0622222222", "Lyon", "69001" );
		Program.contact( "GB", "Cid", "0633333333", "Nice", "06000" );
		Program.contact( "GX", "Other", "0699999999", "Nice", "06000" );
		Program.contact( "GY", "Y1", "0688888881", "Nice", "06000" );
		Program.contact( "GY", "Y2", "0688888882", "Nice", "06000" );

		// no group chosen and a bad date (31 February): both marked red, nothing stored
		CL_BatchObranixDialog dlg = fill( 1, "31/02/2030 10:00" );
		assertEquals( Arrays.asList( false, true, true ), red( dlg ) );
		assertTrue( dlg.isVisible() );
		assertEquals( 0, CL_Scheduler.selectAll().size() );

		// a hand send (Action / Send) to GX before the batch: the trial counter keeps it
		int iLimit = CL_Registry.getLimit();
		Program.handSend( "GX" );
		Program.click( Program.field( m_controller.getObranixDlg(), "m_btnSend" ) );
		assertEquals( Program.tr( 94 ), Program.answer( "Yes" ) );
		assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
		assertEquals( iLimit - 1, CL_Registry.getLimit() );

		// a batch of the second SMS for two groups, due two minutes ago
		String sDate1 = minutes( -2 );
		fill( 1, sDate1, "GA", "GB" );
		assertFalse( dlg.isVisible() );
		ArrayList<CL_BeanScheduler> alScheduler = CL_Scheduler.selectAll();
		assertEquals( 1, alScheduler.size() );
		assertEquals( sDate1, alScheduler.get( 0 ).getDate() );
		assertEquals( CL_Sms.selectAll().get( 1 ).getID(), alScheduler.get( 0 ).getSchedulerSmsID() );
		assertFalse( alScheduler.get( 0 ).getShutdown() );
		int iBatch1 = alScheduler.get( 0 ).getID();
		assertEquals( 2, CL_SchedulerGroup.selectBySchedulerIndex( iBatch1 ).size() );
		assertEquals( "GA", CL_SchedulerGroup.selectBySchedulerIndex( iBatch1 ).get( 0 ).getGroupName() );
		assertEquals( "GB", CL_SchedulerGroup.selectBySchedulerIndex( iBatch1 ).get( 1 ).getGroupName() );
		CL_BeanReport br = CL_Reports.selectAll().get( 0 );
		assertEquals( Arrays.asList( sDate1, "", "", 0, 0, 0 ),
				Arrays.asList( br.getDate(), br.getStartDate(), br.getEndDate(), br.getEEnv(), br.getETot(), br.getStatus() ) );
		assertEquals( Arrays.asList( sDate1 + " 0/0 " + Program.tr( 97 ) ), reportRows() );
		JComboBox<String> cboBatches = Program.field( m_controller.getBatchDeleteDlg(), "m_cboBatches" );
		assertEquals( sDate1 + " - Hello !!PRENOM!!", cboBatches.getItemAt( 0 ) );

		// the same date again is refused (the SMS combo goes back to the first SMS)
		fill( 0, sDate1, "GB" );
		assertEquals( Arrays.asList( false, false, true ), red( dlg ) );
		assertEquals( 1, CL_Scheduler.selectAll().size() );
		Program.click( Program.field( dlg, "m_btnCancel" ) );
		Program.waitFor( () -> !dlg.isVisible(), 10 );

		// the batch thread sends it within a minute: the valid contacts of both groups get the
		// batch's own SMS, also when another SMS is picked meanwhile; message 49 after each group
		JDialog popup = Program.field( dlg, "m_popupDlg" );
		Program.waitFor( popup::isShowing, 90 );
		Program.waitFor( () -> Program.sent( m_fModem ).size() == 3, 30 );
		JComboBox<String> cboSms = Program.field( dlg, "m_cboMessages" );
		Program.onEdt( () -> cboSms.setSelectedIndex( 0 ) );
		assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
		// a hand send to GY starts at the end of the batch and holds at its first contact: the batch
		// leaves the service running for it
		Program.waitFor( () -> Program.sent( m_fModem ).size() == 4, 30 );
		Program.handSend( "GY" );
		synchronized ( CL_Datas.class )
		{
			Program.click( Program.field( m_controller.getObranixDlg(), "m_btnSend" ) );
			assertEquals( Program.tr( 94 ), Program.answer( "Yes" ) );
			Program.waitFor( () -> Program.sent( m_fModem ).size() == 5, 10 );
			assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
			Program.waitFor( () -> CL_Scheduler.selectAll().isEmpty(), 10 );
			assertTrue( m_controller.getService().isRunning() );
		}
		assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
		assertEquals( Arrays.asList( "0699999999;false;First text", "0611111111;false;Hello Ann", "0622222222;false;Hello Bob", "0633333333;false;Hello Cid",
				"0688888881;false;First text", "0688888882;false;First text" ), Program.sent( m_fModem ) );
		assertEquals( iLimit - 6, CL_Registry.getLimit() );
		assertEquals( 0, CL_SchedulerGroup.selectBySchedulerIndex( iBatch1 ).size() );
		br = CL_Reports.selectAll().get( 0 );
		assertEquals( Arrays.asList( 3, 3, 1 ), Arrays.asList( br.getEEnv(), br.getETot(), br.getStatus() ) );
		Date dStart = CL_Dateformat.getddMMyyyyHHmmss().parse( br.getStartDate() );
		assertFalse( CL_Dateformat.getddMMyyyyHHmmss().parse( br.getEndDate() ).before( dStart ) );
		Program.waitFor( () -> !popup.isShowing(), 10 );

		// Stop in the popup: pressed when the first message is announced, only that one is sent
		for ( int i = 1; i <= 4; i++ )
			Program.contact( "GC", "C" + i, "064444444" + i, "Nice", "06000" );
		String sDate2 = minutes( 0 );
		fill( 0, sDate2, "GC" );
		int iBatch2 = CL_Scheduler.selectAll().get( 0 ).getID();
		JLabel lblText = Program.field( popup, "m_lblText" );
		PropertyChangeListener stop = e -> {
			if ( ( "1/4 - 1/1" ).equals( e.getNewValue() ) )
			{
				// the batch thread announces the first message: press Stop and let it go on once
				// the press took effect
				Program.click( Program.button( popup, Program.tr( 100 ) ) );
				try
				{
					Program.waitFor( () -> {
						try
						{
							return Boolean.TRUE.equals( Program.field( dlg, "m_stopRunning" ) ) ? dlg : null;
						}
						catch ( Exception x )
						{
							return null;
						}
					}, 10 );
				}
				catch ( Exception x )
				{
					throw new RuntimeException( x );
				}
			}
		};
		lblText.addPropertyChangeListener( "text", stop );
		Program.waitFor( popup::isShowing, 90 );
		assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
		Program.waitFor( () -> CL_Reports.selectAll().get( 1 ).getStatus() != 0, 10 );
		lblText.removePropertyChangeListener( "text", stop );
		assertEquals( 7, Program.sent( m_fModem ).size() );
		assertEquals( "0644444441;false;First text", Program.sent( m_fModem ).get( 6 ) );
		br = CL_Reports.selectAll().get( 1 );
		assertEquals( Arrays.asList( sDate2, 1, 4, 2 ), Arrays.asList( br.getDate(), br.getEEnv(), br.getETot(), br.getStatus() ) );
		// the stopped batch goes with its groups: it is not sent again
		Program.waitFor( () -> CL_Scheduler.selectAll().isEmpty(), 10 );
		assertEquals( 0, CL_SchedulerGroup.selectBySchedulerIndex( iBatch2 ).size() );

		// the report dialog lists every report
		Program.menu( Program.tr( 117 ) );
		Program.waitFor( m_controller.getBatchReportDlg()::isVisible, 10 );
		assertEquals( Arrays.asList( sDate1 + " 3/3 " + Program.tr( 98 ), sDate2 + " 1/4 " + Program.tr( 99 ) ), reportRows() );

		// a batch 90 minutes late, declined: it goes with its groups, and a new batch holds only its own
		fill( 0, minutes( -90 ), "GA" );
		int iLate = CL_Scheduler.selectAll().get( 0 ).getID();
		Program.waitFor( () -> Program.dialog( "FastSmser" ), 90 );
		assertTrue( Program.answer( "No" ).startsWith( Program.tr( 120 ) ) );
		Program.waitFor( () -> CL_Scheduler.selectAll().isEmpty(), 10 );
		assertEquals( 0, CL_SchedulerGroup.selectBySchedulerIndex( iLate ).size() );
		String sNext = minutes( 600 );
		fill( 0, sNext, "GB" );
		int iNext = CL_Scheduler.selectAll().get( 0 ).getID();
		assertEquals( Arrays.asList( "GB" ), CL_SchedulerGroup.selectBySchedulerIndex( iNext ).stream().map( g -> g.getGroupName() ).collect( Collectors.toList() ) );

		// Delete a batch: it goes with its groups
		Program.menu( Program.tr( 121 ) );
		Program.waitFor( m_controller.getBatchDeleteDlg()::isVisible, 10 );
		assertEquals( sNext + " - First text", cboBatches.getItemAt( 0 ) );
		Program.click( Program.button( m_controller.getBatchDeleteDlg(), Program.tr( 71 ) ) );
		assertEquals( Program.tr( 49 ), Program.answer( "OK" ) );
		assertTrue( CL_Scheduler.selectAll().isEmpty() );
		assertEquals( 0, CL_SchedulerGroup.selectBySchedulerIndex( iNext ).size() );
		assertEquals( 0, cboBatches.getItemCount() );

		// the modem cannot be started three times: the batch thread says so and stops, sending nothing
		CL_Parameters.set( "MODEMPORT", new File( m_fModem, "gone" ).getPath() );
		fill( 0, minutes( 0 ), "GC" );
		Program.waitFor( () -> Program.dialog( "FastSmser" ), 90 );
		for ( int i = 0; i < 3; i++ )
		{
			assertTrue( Program.answer( "OK" ).endsWith( "[START SERVICE]" ) );
			assertEquals( Program.tr( 70 ), Program.answer( "OK" ) );
		}
		assertEquals( Program.tr( 154 ), Program.answer( "OK" ) );
		assertEquals( 7, Program.sent( m_fModem ).size() );
		assertEquals( 1, CL_Scheduler.selectAll().size() );
	}
}
