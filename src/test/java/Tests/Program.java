package Tests;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the program as a person would: starts it through the licence dialog, clicks menus and
 * buttons on the event thread and answers the modal boxes from the test thread. The working
 * directory is target/app; its XML folder is put back to the shipped one before each start.
 */
public class Program
{
	/** program folder shipped in the repository */
	public static final File APP = new File( "../../app" );

	/**
	 * Start the program on fresh tables through the trial (Demo button) and wait for the main
	 * window.
	 */
	public static CL_Controller start() throws Exception
	{
		for ( File f : new File( APP, "XML" ).listFiles() )
			Files.copy( f.toPath(), new File( "XML", f.getName() ).toPath(), StandardCopyOption.REPLACE_EXISTING );
		return startAgain();
	}

	/**
	 * Start the program on the tables as they are, through the trial.
	 */
	public static CL_Controller startAgain() throws Exception
	{
		licence();
		return demo();
	}

	/**
	 * Start the program and return its licence dialog.
	 */
	public static JDialog licence() throws Exception
	{
		// System.exit (Close, licence refusals) must not end the test run
		System.setSecurityManager( new SecurityManager()
		{
			public void checkPermission( Permission _p )
			{
			}

			public void checkExit( int _iStatus )
			{
				if ( SwingUtilities.isEventDispatchThread() )
					throw new SecurityException( "exit " + _iStatus );
			}
		} );
		CL_Application.m_controller = null;
		// the models load here first, as they do on the program's main thread
		String sTitle = tr( 25 );
		new Thread( () -> CL_Application.main( new String[0] ) ).start();
		return waitFor( () -> dialog( sTitle ), 30 );
	}

	/**
	 * Press Demo in the licence dialog, accept the trial message (kept in m_sTrial) and wait for
	 * the main window.
	 */
	public static CL_Controller demo() throws Exception
	{
		click( button( dialog( tr( 25 ) ), " " + tr( 29 ) ) );
		m_sTrial = answer( "OK" );
		waitFor( () -> CL_Application.m_controller != null && CL_Application.m_controller.isShowing(), 30 );
		return CL_Application.m_controller;
	}

	/** text of the trial message of the last start */
	public static String m_sTrial = null;

	/**
	 * English text of a translation ID.
	 */
	public static String tr( int _iID )
	{
		return CL_Translations.translateByID( _iID, "ENG" );
	}

	/**
	 * Wait until a condition holds.
	 */
	public static void waitFor( BooleanSupplier _cond, int _iSeconds ) throws Exception
	{
		waitFor( () -> _cond.getAsBoolean() ? Boolean.TRUE : null, _iSeconds );
	}

	/**
	 * Wait until a value is found (not null) and return it.
	 */
	public static <T> T waitFor( java.util.function.Supplier<T> _find, int _iSeconds ) throws Exception
	{
		long lEnd = System.currentTimeMillis() + _iSeconds * 1000L;
		while ( true )
		{
			T t = null;
			try
			{
				t = _find.get();
			}
			catch ( RuntimeException e )
			{
				// not there yet
			}
			if ( t != null )
				return t;
			if ( System.currentTimeMillis() > lEnd )
				throw new AssertionError( "timed out" );
			Thread.sleep( 100 );
		}
	}

	/**
	 * Showing dialog window with this title, null when none.
	 */
	public static JDialog dialog( String _sTitle )
	{
		for ( Window w : Window.getWindows() )
			if ( w.isShowing() && w instanceof JDialog && _sTitle.equals( ( (JDialog) w ).getTitle() ) )
				return (JDialog) w;
		return null;
	}

	/**
	 * Wait for a message box with this button, press it and return the box's text.
	 */
	public static String answer( String _sButton ) throws Exception
	{
		JOptionPane pane = waitFor( () -> {
			for ( Window w : Window.getWindows() )
				if ( w.isShowing() && w instanceof JDialog )
				{
					JOptionPane p = find( w, JOptionPane.class, x -> button( x, _sButton ) != null );
					if ( p != null )
						return p;
				}
			return null;
		}, 30 );
		StringBuilder sb = new StringBuilder();
		for ( JLabel l : findAll( pane, JLabel.class ) )
			sb.append( l.getText() == null ? "" : l.getText() );
		for ( JTextComponent t : findAll( pane, JTextComponent.class ) )
			sb.append( t.getText() );
		JButton b = button( pane, _sButton );
		click( b );
		waitFor( () -> !b.isShowing(), 10 );
		return sb.toString();
	}

	/**
	 * Type a text in the input box of a message box, then press OK; return its text.
	 */
	public static String answerInput( String _sText ) throws Exception
	{
		JOptionPane pane = waitFor( () -> {
			for ( Window w : Window.getWindows() )
				if ( w.isShowing() && w instanceof JDialog && find( w, JOptionPane.class, x -> true ) != null
						&& find( w, JTextComponent.class, x -> x.isEditable() ) != null )
					return find( w, JOptionPane.class, x -> true );
			return null;
		}, 30 );
		SwingUtilities.invokeAndWait( () -> find( pane, JTextComponent.class, x -> x.isEditable() ).setText( _sText ) );
		return answer( "OK" );
	}

	/**
	 * The showing file chooser.
	 */
	public static JFileChooser chooser() throws Exception
	{
		return waitFor( () -> {
			for ( Window w : Window.getWindows() )
				if ( w.isShowing() && w instanceof JDialog && find( w, JFileChooser.class, x -> true ) != null )
					return find( w, JFileChooser.class, x -> true );
			return null;
		}, 30 );
	}

	/**
	 * Choose a file or folder in the showing file chooser.
	 */
	public static void choose( File _f ) throws Exception
	{
		JFileChooser fc = chooser();
		SwingUtilities.invokeLater( () -> {
			fc.setSelectedFile( _f );
			fc.approveSelection();
		} );
		waitFor( () -> !fc.isShowing(), 10 );
	}

	/**
	 * Menu entry of the main window by its text.
	 */
	public static JMenuItem item( String _sText )
	{
		for ( int i = 0; i < CL_Application.m_controller.getJMenuBar().getMenuCount(); i++ )
		{
			JMenu m = CL_Application.m_controller.getJMenuBar().getMenu( i );
			for ( int j = 0; j < m.getItemCount(); j++ )
				if ( m.getItem( j ) != null && _sText.equals( m.getItem( j ).getText() ) )
					return m.getItem( j );
		}
		throw new AssertionError( "no menu " + _sText );
	}

	/**
	 * Click a menu entry of the main window by its text.
	 */
	public static void menu( String _sText )
	{
		click( item( _sText ) );
	}

	/**
	 * Press a button on the event thread, without waiting for what it opens.
	 */
	public static void click( AbstractButton _b )
	{
		SwingUtilities.invokeLater( _b::doClick );
	}

	/**
	 * Run on the event thread and wait.
	 */
	public static void onEdt( Runnable _r ) throws Exception
	{
		SwingUtilities.invokeAndWait( _r );
	}

	/**
	 * First button of a container whose text ends with this text.
	 */
	public static JButton button( Container _c, String _sText )
	{
		return find( _c, JButton.class, b -> b.getText() != null && b.getText().endsWith( _sText ) );
	}

	/**
	 * First component of a class matching a condition, depth first.
	 */
	public static <T> T find( Container _c, Class<T> _cls, Predicate<T> _p )
	{
		for ( T t : findAll( _c, _cls ) )
			if ( _p.test( t ) )
				return t;
		return null;
	}

	/**
	 * All components of a class, depth first.
	 */
	public static <T> ArrayList<T> findAll( Container _c, Class<T> _cls )
	{
		ArrayList<T> al = new ArrayList<T>();
		if ( _cls.isInstance( _c ) )
			al.add( _cls.cast( _c ) );
		for ( Component c : _c.getComponents() )
		{
			if ( c instanceof Container )
				al.addAll( findAll( (Container) c, _cls ) );
			else if ( _cls.isInstance( c ) )
				al.add( _cls.cast( c ) );
		}
		return al;
	}

	/**
	 * New database in a new folder under target/, made through the menu File / New database.
	 */
	public static File newDatabase() throws Exception
	{
		File dir = new File( "../tests/db" + System.nanoTime() ).getCanonicalFile();
		menu( tr( 173 ) );
		choose( dir );
		waitFor( () -> CL_Parameters.get( "CURRENTDATABASE" ).equals( dir.getPath() ), 10 );
		onEdt( () -> {} );
		return dir;
	}

	/**
	 * Add a contact to an import group of the open database (the group is made when new).
	 */
	public static CL_BeanData contact( String _sGroup, String _sFirstName, String _sGsm, String _sTown, String _sPostalCode ) throws Exception
	{
		if ( !CL_Groups.existsName( _sGroup ) )
			CL_Groups.addRecord( new CL_BeanGroup( CL_Groups.nextID(), _sGroup, false ) );
		CL_BeanData bd = new CL_BeanData();
		bd.setID( CL_Datas.nextID() );
		bd.setGroup( _sGroup );
		bd.setFirstName( _sFirstName );
		bd.setLastName( "L" + _sFirstName );
		bd.setGsm( _sGsm );
		bd.setTown( _sTown );
		bd.setPostalCode( _sPostalCode );
		CL_Datas.addRecord( bd );
		onEdt( () -> CL_Application.m_controller.refreshAll() );
		return bd;
	}

	/**
	 * Import a file through the import dialog into a group, waiting for the end; the text of the
	 * message shown. The file is written in Latin-1: a letter beyond ASCII makes it unreadable as UTF-8.
	 */
	public static String importFile( String _sName, String _sText, String _sGroup, boolean _bCheckLock ) throws Exception
	{
		File f = new File( "../tests/" + System.nanoTime() + _sName );
		String sImport = tr( 10 ) + " (*.TAB, *.CSV)";
		Files.writeString( f.toPath(), _sText, StandardCharsets.ISO_8859_1 );
		JInternalFrame dlg = CL_Application.m_controller.getImportDlg();
		menu( sImport );
		waitFor( () -> dlg.isVisible(), 10 );
		click( button( dlg, tr( 74 ) ) );
		choose( f );
		JComboBox<?> cbo = field( dlg, "m_cboGroups" );
		onEdt( () -> ( (JTextField) cbo.getEditor().getEditorComponent() ).setText( _sGroup ) );
		if ( _bCheckLock )
		{
			// the import stops at the save while the test holds the contacts: menus are locked meanwhile
			synchronized ( CL_Datas.class )
			{
				click( button( dlg, tr( 10 ) ) );
				waitFor( () -> !item( sImport ).isEnabled() && !item( tr( 174 ) ).isEnabled(), 10 );
			}
		}
		else
			click( button( dlg, tr( 10 ) ) );
		String sAnswer = answer( "OK" );
		waitFor( () -> !dlg.isVisible() && item( sImport ).isEnabled(), 10 );
		return sAnswer;
	}

	/**
	 * Action / Send with the contacts of a group chosen, before Send; the send dialog.
	 */
	public static JInternalFrame handSend( String _sGroup ) throws Exception
	{
		JInternalFrame dlg = CL_Application.m_controller.getObranixDlg();
		menu( tr( 19 ) );
		waitFor( dlg::isShowing, 10 );
		click( field( dlg, "m_btnDatas" ) );
		JDialog a = waitFor( () -> dialog( tr( 122 ) ), 10 );
		onEdt( () -> findAll( a, JList.class ).get( 0 ).setSelectedValue( _sGroup, false ) );
		click( button( a, tr( 62 ) ) );
		waitFor( () -> !a.isShowing(), 10 );
		return dlg;
	}

	/**
	 * New folder standing for the GSM modem, set as the modem port.
	 */
	public static File modem() throws Exception
	{
		File dir = new File( "../tests/modem" + System.nanoTime() ).getCanonicalFile();
		dir.mkdirs();
		CL_Parameters.set( "MODEMPORT", dir.getPath() );
		return dir;
	}

	/**
	 * Lines the modem stand-in wrote for the messages it sent.
	 */
	public static List<String> sent( File _fModem )
	{
		File f = new File( _fModem, "SENT.TXT" );
		try
		{
			return f.exists() ? Files.readAllLines( f.toPath() ) : new ArrayList<String>();
		}
		catch ( IOException e )
		{
			throw new UncheckedIOException( e );
		}
	}

	/**
	 * Private field of an object.
	 */
	@SuppressWarnings( "unchecked" )
	public static <T> T field( Object _o, String _sName ) throws Exception
	{
		Field f = _o.getClass().getDeclaredField( _sName );
		f.setAccessible( true );
		return (T) f.get( _o );
	}
}
