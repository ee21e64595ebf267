package Application;

import Application.Controller.CL_Controller;
import Application.Model.CL_Parameters;

import Licence.CL_LicenceDialog;

import SplashScreen.CL_SplashScreen;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_Path;

import java.awt.MediaTracker;
import java.awt.Toolkit;

import javax.swing.UIManager;

/**
 * Start of the program: splash screen, licence dialog, then the main window.
 */
public class CL_Application
{
	/** language of the texts */
	public static String m_sLang = "ENG";

	/** main window */
	public static CL_Controller m_controller = null;

	/**
	 * Show the splash screen, then the licence dialog, which calls initializeApplication once the
	 * trial or a licence lets the program in.
	 */
	public CL_Application()
	{
		// splash screen
		CL_SplashScreen splash = new CL_SplashScreen();
		CL_SplashScreen.splashImage = Toolkit.getDefaultToolkit().getImage( CL_Path.getDefault() + "Images/splashimage.gif" );
		MediaTracker tracker = new MediaTracker( splash );
		tracker.addImage( CL_SplashScreen.splashImage, 0 );
		try
		{
			tracker.waitForID( 0 );
		}
		catch ( InterruptedException e )
		{
			// shown without waiting
		}
		CL_SplashScreen.imageLoaded = !tracker.isErrorID( 0 ) && CL_SplashScreen.splashImage.getWidth( null ) > 0;
		if ( CL_SplashScreen.imageLoaded )
			splash.positionAtCenter( CL_SplashScreen.splashImage.getWidth( null ), CL_SplashScreen.splashImage.getHeight( null ) );
		else
			splash.positionAtCenter( 400, 300 );
		splash.setVisible( true );
		try
		{
			Thread.sleep( 2000 );
		}
		catch ( InterruptedException e )
		{
			// shorter splash
		}
		splash.dispose();

		// licence
		new CL_LicenceDialog( this ).start();
	}

	/**
	 * Build and show the main window where it was closed last time, then check once for a new
	 * version.
	 */
	public void initializeApplication()
	{
		m_controller = new CL_Controller( "FastSmser", this );
		try
		{
			m_controller.setBounds( Integer.parseInt( CL_Parameters.get( "APPX" ) ), Integer.parseInt( CL_Parameters.get( "APPY" ) ),
					Integer.parseInt( CL_Parameters.get( "APPWIDTH" ) ), Integer.parseInt( CL_Parameters.get( "APPHEIGHT" ) ) );
		}
		catch ( NumberFormatException e )
		{
			// first start
			m_controller.setSize( 1024, 768 );
			m_controller.setLocationRelativeTo( null );
		}
		m_controller.setVisible( true );
		new CL_AutomaticUpgradeThread( true );
	}

	/**
	 * return the main window
	 */
	public CL_Controller getController()
	{
		return m_controller;
	}

	/**
	 * Start of the program.
	 */
	public static void main( String[] _args )
	{
		if ( !CL_Parameters.get( "LANG" ).equals( "" ) )
			m_sLang = CL_Parameters.get( "LANG" );
		// look and feel chosen in the style dialog
		if ( !CL_Parameters.get( "STYLE" ).equals( "" ) )
		{
			try
			{
				UIManager.setLookAndFeel( CL_Parameters.get( "STYLE" ) );
			}
			catch ( Exception e )
			{
				e.printStackTrace();
			}
		}
		new CL_Application();
	}
}
