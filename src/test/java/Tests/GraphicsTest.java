package Tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Parameters;

import Graphics.CL_CanvasCircle;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.io.File;

import javax.imageio.ImageIO;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Graphics: pie chart of a group's contacts by state, export as GIF, print.
 */
public class GraphicsTest
{
	static CL_Controller m_controller;

	@BeforeClass
	public static void start() throws Exception
	{
		m_controller = Program.start();
	}

	/** colour of the chart at an angle (degrees, counter-clockwise from 3 o'clock) of the pie */
	static Color at( BufferedImage _img, int _iDegrees )
	{
		int r = _img.getHeight() / 4;
		double a = Math.toRadians( _iDegrees );
		return new Color( _img.getRGB( (int) ( _img.getWidth() / 4 + r + r * 0.6 * Math.cos( a ) ),
				(int) ( _img.getHeight() / 2 - r * 0.6 * Math.sin( a ) ) ) );
	}

	@Test
	public void pieChartExportPrint() throws Exception
	{
		// disabled with no database; a new database has no group yet: message 152, no chart
		assertTrue( !Program.item( Program.tr( 164 ) ).isEnabled() );
		Program.newDatabase();
		Program.menu( Program.tr( 164 ) );
		assertEquals( Program.tr( 152 ), Program.answer( "OK" ) );
		assertTrue( !m_controller.getGraphCircleDialog().isVisible() );

		// right after an import the chart offers the imported group
		assertEquals( Program.tr( 49 ), Program.importFile( "i.tab", "\tIan\tI\t\t75000\tTown\t\t0622222222\n", "Imp", false ) );
		JComboBox<String> cbo = Program.field( m_controller.getGraphCircleDialog(), "m_cboGroups" );
		assertEquals( 1, ( (DefaultComboBoxModel<String>) cbo.getModel() ).getIndexOf( "Imp" ) );

		// group of 10: 1 error, 2 stops (one also in error: counts as stop), 3 sent, 4 not sent;
		// a contact of another group does not count
		for ( int i = 0; i < 10; i++ )
		{
			int iID = Program.contact( "G", "N" + i, "0600000" + i, "Town", "75000" ).getID();
			if ( i == 0 || i == 2 )
				CL_Datas.setERRORByID( iID, true );
			if ( i == 1 || i == 2 )
				CL_Datas.setSTOPByGSM( "06 000 00" + i, true );
			if ( i >= 3 && i <= 5 )
				CL_Datas.setSENTByID( iID, true );
		}
		Program.contact( "Other", "X", "0611111111", "Town", "75000" );
		CL_Datas.setERRORByID( CL_Datas.getIDFromGSM( "0611111111" ), true );

		Program.menu( Program.tr( 164 ) );
		Program.waitFor( () -> m_controller.getGraphCircleDialog().isShowing(), 10 );
		Program.onEdt( () -> cbo.setSelectedItem( "G" ) );
		assertEquals( "G", m_controller.getGraphCircleDialog().getGroup() );

		// slices from 3 o'clock counter-clockwise: errors 10% (37 degrees), stops 20% (73),
		// sent 30% (109), not sent 40% (145)
		CL_CanvasCircle canvas = Program.field( m_controller.getGraphCircleDialog(), "m_graphCanvas" );
		BufferedImage img = new BufferedImage( canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB );
		Program.onEdt( () -> canvas.paint( img.createGraphics() ) );
		Color cError = new Color( 102, 102, 102 );
		assertEquals( cError, at( img, 18 ) );
		assertEquals( Color.RED, at( img, 45 ) );
		assertEquals( Color.RED, at( img, 100 ) );
		assertEquals( Color.GREEN, at( img, 120 ) );
		assertEquals( Color.GREEN, at( img, 210 ) );
		assertEquals( Color.BLUE, at( img, 230 ) );
		assertEquals( Color.BLUE, at( img, 350 ) );

		// Export: the popup item writes the chart as a GIF file in the chosen place
		File gif = new File( "../tests/chart" + System.nanoTime() + ".gif" ).getCanonicalFile();
		JMenuItem mnuExport = Program.field( canvas, "m_mnuExport" );
		// the popup opens on the trigger of this system (X11: the press)
		Program.onEdt( () -> canvas.dispatchEvent( new MouseEvent( canvas, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK, 50, 50, 1, true, MouseEvent.BUTTON3 ) ) );
		JPopupMenu popup = Program.field( canvas, "m_GraphicMenu" );
		Program.waitFor( () -> popup.isVisible(), 10 );
		Program.click( mnuExport );
		Program.choose( gif );
		Program.waitFor( () -> gif.getPath().equals( CL_Parameters.get( "EXPORT_IMAGE" ) ), 10 );
		// the path is stored once the file is written
		BufferedImage read = ImageIO.read( gif );
		assertEquals( canvas.getWidth(), read.getWidth() );
		assertEquals( Color.BLUE, at( read, 300 ) );

		// an existing file is replaced only on Yes
		long lLength = gif.length();
		Program.onEdt( () -> cbo.setSelectedItem( "Other" ) );
		SwingUtilities.invokeLater( () -> canvas.actionPerformed( new ActionEvent( mnuExport, ActionEvent.ACTION_PERFORMED, "" ) ) );
		Program.choose( gif );
		assertEquals( gif.getName() + " " + Program.tr( 168 ), Program.answer( "No" ) );
		Program.onEdt( () -> {} );
		assertEquals( lLength, gif.length() );
		// nor when the question is closed unanswered
		SwingUtilities.invokeLater( () -> canvas.actionPerformed( new ActionEvent( mnuExport, ActionEvent.ACTION_PERFORMED, "" ) ) );
		Program.choose( gif );
		JDialog ask = Program.waitFor( () -> Program.dialog( Program.tr( 41 ) ), 30 );
		Program.onEdt( () -> ask.dispatchEvent( new WindowEvent( ask, WindowEvent.WINDOW_CLOSING ) ) );
		Program.onEdt( () -> {} );
		assertEquals( lLength, gif.length() );
		Program.onEdt( () -> cbo.setSelectedItem( "G" ) );

		// Print: the canvas is the one landscape page of the job, then the print dialog shows
		assertEquals( 1, canvas.getNumberOfPages() );
		PageFormat pf = canvas.getPageFormat( 0 );
		assertEquals( PageFormat.LANDSCAPE, pf.getOrientation() );
		BufferedImage page = new BufferedImage( (int) pf.getWidth(), (int) pf.getHeight(), BufferedImage.TYPE_INT_RGB );
		assertEquals( Printable.PAGE_EXISTS, canvas.getPrintable( 0 ).print( page.createGraphics(), pf, 0 ) );
		assertEquals( Printable.NO_SUCH_PAGE, canvas.print( page.createGraphics(), pf, 1 ) );
		boolean isBlue = false;
		for ( int x = 0; x < page.getWidth(); x += 2 )
			for ( int y = 0; y < page.getHeight(); y += 2 )
				isBlue |= page.getRGB( x, y ) == Color.BLUE.getRGB();
		assertTrue( isBlue );
		JMenuItem mnuPrint = Program.field( canvas, "m_mnuPrint" );
		SwingUtilities.invokeLater( () -> canvas.actionPerformed( new ActionEvent( mnuPrint, ActionEvent.ACTION_PERFORMED, "" ) ) );
		// the JDK's print dialog, or its "no print service" box when the machine has no printer
		JDialog print = Program.waitFor( () -> {
			for ( Window w : Window.getWindows() )
				if ( w.isShowing() && w instanceof JDialog )
					return (JDialog) w;
			return null;
		}, 30 );
		JButton btn = Program.button( print, "Cancel" );
		Program.click( btn != null ? btn : Program.button( print, "OK" ) );
		Program.waitFor( () -> !print.isShowing(), 10 );

		// Close hides the chart
		JMenuItem mnuClose = Program.field( canvas, "m_mnuClose" );
		Program.onEdt( () -> canvas.actionPerformed( new ActionEvent( mnuClose, ActionEvent.ACTION_PERFORMED, "" ) ) );
		assertTrue( !m_controller.getGraphCircleDialog().isVisible() );
	}
}
