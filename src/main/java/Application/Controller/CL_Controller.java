/*
 * Builds the main window of an SMS application and routes every menu and toolbar command to an
 * internal dialog or a worker thread. The constructor creates the menus and actions, the toolbar,
 * the status bar, the GSM service and a desktop pane holding the dialogs. It then connects to the
 * folder named by the CURRENTDATABASE parameter when that folder holds a FAST_DB.HERE marker file.
 * Each FileAction finds its command by comparing its own name with the NAME of every action field.
 * setMenus enables the data actions by testing the marker file, and setWorkMenus locks them while
 * a background job edits the models, sweeps empty groups and refreshes the dialogs.
 */
package Application.Controller;

import Application.CL_Application;
import Application.Model.CL_Datas;
import Application.Model.CL_Groups;
import Application.Model.CL_GroupsByGroups;
import Application.Model.CL_Parameters;
import Application.Model.CL_Scheduler;
import Application.Model.CL_Sms;
import Application.Model.CL_Translations;
import Application.View.CL_StatusBar;

import Batch.CL_BatchDeleteDialog;
import Batch.CL_BatchReportDialog;
import Batch.CL_BatchObranixDialog;

import Bean.CL_BeanData;
import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Datas.CL_DataAddDialog;
import Datas.CL_DataImportDialog;
import Datas.CL_DataSearchDialog;

import SmsLib.CL_SmsLib;

import Graphics.CL_GraphCircleDialog;

import Groups.CL_GroupAddDialog;
import Groups.CL_GroupByCriteriaDialog;
import Groups.CL_GroupByRangeDialog;
import Groups.CL_GroupDeleteDialog;
import Groups.CL_GroupDuplicatesDialog;
import Groups.CL_GroupSentDialog;

import Help.CL_AboutDialog;

import Options.CL_ParameterDialog;
import Options.CL_StyleDialog;

import Reception.CL_ReceptionDialog;
import Reception.CL_SondagesDialog;

import Sms.CL_SmsAddDialog;
import Sms.CL_SmsDeleteDialog;
import Sms.CL_SmsSelectionDialog;
import Sms.CL_SmsUpdateDialog;

import Obranix.CL_ObranixDialog;

import Upgrade.CL_AutomaticUpgradeThread;

import Util.CL_AWT;
import Util.CL_File;
import Util.CL_OptionOpenPane;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Desktop;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;

import org.w3c.dom.Document;

/**
 * Controller, manage all menups and dialogs 
 *
 */ 
public class CL_Controller extends JFrame implements CL_Constants
{
	private static final long serialVersionUID = 5121184787445969818L;

	/** Application reference */
	private CL_Application m_theApp = null;
	
	/** Database reference */
	private File m_filDataBase = null; 
	
	/** menu file */
	private JMenu m_mnufile = null;
	
	/** menu data */
	private JMenu m_mnuData = null;
	
	/** menu folders */
	private JMenu m_mnuGroup = null;
	
	/** menu sms */
	private JMenu m_mnuSms = null;
	
	/** menu options */
	private JMenu m_mnuOption = null;
	
	/** menu actions */
	private JMenu m_mnuAction = null;
		
	/** menu batch process */
	private JMenu m_mnuTreatment = null;
	
	/** menu help */
	private JMenu m_mnuHelp = null;

	/** menu reception */
	private JMenu m_mnuReception = null;
		
	/** menu graphics */
	private JMenu m_mnuGraphics = null;
	
	/** new database event */
	private FileAction m_actNewDataBase = null;
	
	/** select database event */
	private FileAction m_actSelectDataBase = null;
		
	/** add data event */
	private FileAction m_actAddData = null;
	
	/** delete all event */
	private FileAction m_actDeleteAll = null;
	
	/** import event */
	private FileAction m_actImport = null;
	
	/** filter by town event */
	private FileAction m_actSeparatebyTown = null;

	/** filter by departement event */
	private FileAction m_actSeparatebyDep = null;

	/** filter by postal code event */
	private FileAction m_actSeparatebyPostalCode = null;
	
	/** filter by customize event */
	private FileAction m_actSeparatebyOther = null;
	
	/** filter by range event */
	private FileAction m_actPackets = null;
	
	/** filter by doubles event */
	private FileAction m_actDoubles = null;
	
	/** filter by duplicates in groups event */
	private FileAction m_actDoublesGroup = null;
	
	/** filter by search event */
	private FileAction m_actSearch = null;
	
	/** reset event */
	private FileAction m_actReset = null;
	
	/** reset groups event */
	private FileAction m_actResetGroup = null;
	
	/** sondage dialog event */
	private FileAction m_actSondage = null;
	
	/** close event */
	private FileAction m_actClose = null;
	
	/** add group event */
	private FileAction m_actAddGroup = null;
	
	/** delete group event */
	private FileAction m_actDeleteGroup = null;
	
	/** add sms event */
	private FileAction m_actAddSms = null;
	
	/**update sms event */
	private FileAction m_actUpdateSms = null;
	
	/** delete sms event */
	private FileAction m_actDeleteSms = null;
	
	/** smser event */
	private FileAction m_actSmser = null;
	
	/** parameter event */
	private FileAction m_actParameter = null;

	/** style event */
	private FileAction m_actStyle = null;
	
	/** about event */
	private FileAction m_actAbout = null;	
	
	/** help event */
	private FileAction m_actHelp = null;
	
	/** BUY event */
	private FileAction m_actBuy = null;
	
	/** reception dialog event */
	private FileAction m_actReception = null;	
	
	/** Ask version dialog event */
	private FileAction m_actAskVersion = null;	
	
	/** open RXTX help */
	private FileAction m_actRxTx = null;
	
	/** batch create dialog event */
	private FileAction m_actBatchCreate = null;
	
	/** batch delete dialog event */
	private FileAction m_actBatchDelete = null;
	
	/** batch report dialog event */
	private FileAction m_actBatchReport = null;
	
	/** graphics dialog event */
	private FileAction m_actGraphic = null;
	
	/** menu bar */
	private JMenuBar m_menuBar = new JMenuBar();
	
	/** tool bar */
	private JToolBar m_toolbar = new JToolBar();
	
	/** about dialog */
	private CL_AboutDialog m_dlgAbout = null;

	/** import dialog */
	private CL_DataImportDialog m_dlgImport = null;

	/** separate by criteria */
	private CL_GroupByCriteriaDialog m_dlgSeparateBy = null;

	/** separate by packets */
	private CL_GroupByRangeDialog m_dlgPackets = null;

	/** add data dialog */
	private CL_DataAddDialog m_dlgAddData = null;

	/** delete sms dialog */
	private CL_SmsDeleteDialog m_dlgDeleteSms = null;

	/** add sms dialog */
	private CL_SmsAddDialog m_dlgSmsAdd = null;

	/** update sms dialog */
	private CL_SmsUpdateDialog m_dlgSmsUpdate = null;

	/** add group dialog */
	private CL_GroupAddDialog m_dlgAddGroup = null;

	/** smser dialog */
	private CL_ObranixDialog m_dlgSmser = null;

	/** parameter dialog */
	private CL_ParameterDialog m_dlgParameter = null;

	/** style dialog */
	private CL_StyleDialog m_dlgStyle = null;

	/** sms selection dialog */
	private CL_SmsSelectionDialog m_dlgSelectionSms = null;

	/** group selection dialog */
	private CL_GroupDeleteDialog m_dlgSelectionGroup = null;

	/** search data dialog */
	private CL_DataSearchDialog m_dlgSearchData = null;

	/** reset group dialog */
	private CL_GroupSentDialog m_dlgResetGroup = null;

	/** reception dialog */
	private CL_ReceptionDialog m_dlgReception = null;
	
	/** sondages dialog */
	private CL_SondagesDialog m_dlgSondages = null;

	/** duplicates dialog */
	private CL_GroupDuplicatesDialog m_dlgDuplicatesGroup = null;
	
	/** batch smser dialog */
	private CL_BatchObranixDialog m_dlgBatchObranix = null;
	
	/** batch delete dialog */
	private CL_BatchDeleteDialog m_dlgBatchDelete = null;
	
	/** batch report dialog */
	private CL_BatchReportDialog m_dlgBatchReport = null;
	
	/** circle graphic dialog */
	private CL_GraphCircleDialog m_dlgGraphCircle = null;
	
	/** status bar reference */
	private CL_StatusBar m_statusBar = null;

	/** desktop pane */
	private JDesktopPane desktopPane = null;
	
	/** GSM service */
	private CL_SmsLib m_service = null;
	
	/**
	 * constructor
	 * 
	 * @param _strTitle : controller name
	 * @param _theApp : application reference
	 */
	public CL_Controller( String _strTitle, CL_Application _theApp )
	{
		// The steps run in a fixed order: actions and menus, then toolbar and content pane, then
		// pack, then the dialogs, and only then the database check. That check may call
		// refreshAll, which calls refresh on dialog fields that stay null until they are created
		// further down.
		super( );

		// set dialog's font
		this.setFont( FONT_ARIAL_PLAIN_12 );

		// set name
		this.setTitle( _strTitle );

		// set icone 
		this.setIconImage( Toolkit.getDefaultToolkit ( ).getImage ( "images/fastsmser_ico.gif") );
		
		// set close listener
		this.addWindowListener( new WindowHandler() );
		
		// set application reference
		m_theApp = _theApp;
		
		// initialize GSM service
		m_service = new CL_SmsLib( this );
		
		// set menu bar
		this.setJMenuBar( m_menuBar );

		// initialize menus
		m_mnufile = CL_AWT.createMenu12( CL_Translations.translateByID( 1, CL_Application.m_sLang ) );
		// Menu titles come from CL_Translations by numeric ID in the language held in
		// CL_Application.m_sLang; only the help menu uses a literal title.
		m_mnuSms = CL_AWT.createMenu12( CL_Translations.translateByID( 2, CL_Application.m_sLang ) );
		m_mnuData = CL_AWT.createMenu12( CL_Translations.translateByID( 3, CL_Application.m_sLang ) );
		m_mnuGroup = CL_AWT.createMenu12( CL_Translations.translateByID( 81, CL_Application.m_sLang ) );
		m_mnuAction = CL_AWT.createMenu12( CL_Translations.translateByID( 4, CL_Application.m_sLang ) );
		m_mnuTreatment = CL_AWT.createMenu12( CL_Translations.translateByID( 118, CL_Application.m_sLang ) );
		m_mnuReception = CL_AWT.createMenu12( CL_Translations.translateByID( 126, CL_Application.m_sLang ) );
		m_mnuGraphics = CL_AWT.createMenu12( CL_Translations.translateByID( 163, CL_Application.m_sLang ) );
		m_mnuOption = CL_AWT.createMenu12( CL_Translations.translateByID( 5, CL_Application.m_sLang ) );
		m_mnuHelp = CL_AWT.createMenu12( "?" );

		// initialize actions
		m_actNewDataBase = new FileAction( CL_Translations.translateByID( 173, CL_Application.m_sLang ), null, CL_Translations.translateByID( 173, CL_Application.m_sLang ) );
		// Every FileAction is built with a null keystroke, so no action gets an accelerator, and
		// with the same translated string as its name and its tooltip. That name is also the key
		// that actionPerformed matches, so two actions whose labels translate to the same text
		// cannot both be reached.
		m_actSelectDataBase = new FileAction( CL_Translations.translateByID( 174, CL_Application.m_sLang ), null, CL_Translations.translateByID( 174, CL_Application.m_sLang ) );
		m_actClose = new FileAction( CL_Translations.translateByID( 12, CL_Application.m_sLang ), null, CL_Translations.translateByID( 12, CL_Application.m_sLang ) );
		
		// menu icons
		m_actNewDataBase.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/new.png" ) );	
		// Icon paths are CL_Path.getDefault() plus a relative images path. ImageIcon does not
		// throw on a missing file; it yields an icon with no image, so a wrong path shows as a
		// blank icon rather than an error.
		m_actSelectDataBase.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/select.png"  ) );	
		m_actClose.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/close.png"  ) );

		// add to the menu
		CL_AWT.createMenuItem12( m_mnufile, m_actNewDataBase );
		// The file menu holds just the two database actions and Close, and these three are the
		// only actions in it that neither setMenus nor setWorkMenus touches for Close, so Close
		// stays usable at all times.
		CL_AWT.createMenuItem12( m_mnufile, m_actSelectDataBase );
		m_mnufile.addSeparator( );
		CL_AWT.createMenuItem12( m_mnufile, m_actClose );

		// initialize actions
		m_actAddData = new FileAction( CL_Translations.translateByID( 105, CL_Application.m_sLang ), null, CL_Translations.translateByID( 105, CL_Application.m_sLang ) );
		m_actDeleteAll = new FileAction( CL_Translations.translateByID( 108, CL_Application.m_sLang ), null, CL_Translations.translateByID( 108, CL_Application.m_sLang ) );
		// The import label appends the accepted extensions to its translation. actionPerformed
		// compares against getValue(NAME) rather than a literal, so a changed label still
		// dispatches correctly as long as it stays unique.
		m_actImport = new FileAction( CL_Translations.translateByID( 10, CL_Application.m_sLang ) + " (*.TAB, *.CSV)", null, CL_Translations.translateByID( 10, CL_Application.m_sLang ) + " (*.TAB, *.CSV)" );		
		m_actSeparatebyTown = new FileAction( CL_Translations.translateByID( 175, CL_Application.m_sLang ), null, CL_Translations.translateByID( 175, CL_Application.m_sLang )  );
		m_actSeparatebyDep = new FileAction( CL_Translations.translateByID( 177, CL_Application.m_sLang ), null, CL_Translations.translateByID( 177, CL_Application.m_sLang )  );
		m_actSeparatebyPostalCode = new FileAction( CL_Translations.translateByID( 176, CL_Application.m_sLang ), null, CL_Translations.translateByID( 176, CL_Application.m_sLang )  );
		m_actSeparatebyOther = new FileAction( CL_Translations.translateByID( 147, CL_Application.m_sLang ), null, CL_Translations.translateByID( 147, CL_Application.m_sLang )  );
		m_actPackets = new FileAction( CL_Translations.translateByID( 110, CL_Application.m_sLang ), null, CL_Translations.translateByID( 110, CL_Application.m_sLang )  );
		// The two duplicate actions differ only in their first translation ID, and both append the
		// same bracketed suffix. If their translations ever matched, the m_actDoubles branch,
		// which comes earlier in actionPerformed, would also receive the clicks meant for
		// m_actDoublesGroup.
		m_actDoubles = new FileAction( CL_Translations.translateByID( 112, CL_Application.m_sLang ) +  " (" + CL_Translations.translateByID( 42, CL_Application.m_sLang ) + ")" , null, CL_Translations.translateByID( 112, CL_Application.m_sLang ) +  " (" + CL_Translations.translateByID( 42, CL_Application.m_sLang ) + ")"  );
		m_actDoublesGroup = new FileAction( CL_Translations.translateByID( 150, CL_Application.m_sLang ) +  " (" + CL_Translations.translateByID( 42, CL_Application.m_sLang ) + ")" , null, CL_Translations.translateByID( 150, CL_Application.m_sLang ) +  " (" + CL_Translations.translateByID( 42, CL_Application.m_sLang ) + ")"  );
		m_actReset = new FileAction( CL_Translations.translateByID( 93, CL_Application.m_sLang ), null, CL_Translations.translateByID( 93, CL_Application.m_sLang )  );
		m_actResetGroup = new FileAction( CL_Translations.translateByID( 106, CL_Application.m_sLang ), null, CL_Translations.translateByID( 106, CL_Application.m_sLang )  );
		m_actSearch = new FileAction( CL_Translations.translateByID( 113, CL_Application.m_sLang ), null, CL_Translations.translateByID( 113, CL_Application.m_sLang )  );
		m_actAskVersion = new FileAction( CL_Translations.translateByID( 24, CL_Application.m_sLang ) +  " (free)" , null, CL_Translations.translateByID( 24, CL_Application.m_sLang ) +  " (free)" );
		// m_actSondage is built here with the data actions but is placed in the reception menu and
		// on the toolbar further down.
		m_actSondage = new FileAction( CL_Translations.translateByID( 186, CL_Application.m_sLang ), null, CL_Translations.translateByID( 186, CL_Application.m_sLang )  );
		
		// add to the menu
		CL_AWT.createMenuItem12( m_mnuData, m_actImport );
		// The data menu takes six actions separated one by one. Reset and delete-all are reachable
		// only from this menu, never from the toolbar.
		m_mnuData.addSeparator( );
		CL_AWT.createMenuItem12( m_mnuData, m_actAddData );
		m_mnuData.addSeparator( );
		CL_AWT.createMenuItem12( m_mnuData, m_actDeleteAll );
		m_mnuData.addSeparator( );
		CL_AWT.createMenuItem12( m_mnuData, m_actSearch );
		m_mnuData.addSeparator( );
		CL_AWT.createMenuItem12( m_mnuData, m_actReset );
		m_mnuData.addSeparator( );
		CL_AWT.createMenuItem12( m_mnuData, m_actDoubles );

		// initialize actions
		m_actAddSms = new FileAction( CL_Translations.translateByID( 13, CL_Application.m_sLang ), null, CL_Translations.translateByID( 13, CL_Application.m_sLang ) );
		m_actUpdateSms = new FileAction( CL_Translations.translateByID( 14, CL_Application.m_sLang ), null, CL_Translations.translateByID( 14, CL_Application.m_sLang ) );
		m_actDeleteSms = new FileAction( CL_Translations.translateByID( 15, CL_Application.m_sLang ), null, CL_Translations.translateByID( 15, CL_Application.m_sLang ) );

		// add to the menu
		CL_AWT.createMenuItem12( m_mnuSms, m_actAddSms );
		// Add, update and delete are the only SMS menu entries. In actionPerformed, update and
		// delete are refused while CL_Sms has no records; add is not checked.
		CL_AWT.createMenuItem12( m_mnuSms, m_actUpdateSms );
		CL_AWT.createMenuItem12( m_mnuSms, m_actDeleteSms );

		// initialize actions
		m_actAddGroup = new FileAction( CL_Translations.translateByID( 16, CL_Application.m_sLang ), null, CL_Translations.translateByID( 16, CL_Application.m_sLang ) );
		m_actDeleteGroup = new FileAction( CL_Translations.translateByID( 18, CL_Application.m_sLang ), null, CL_Translations.translateByID( 18, CL_Application.m_sLang ) );

		// add to the menu
		CL_AWT.createMenuItem12( m_mnuGroup, m_actAddGroup );
		// The group menu also hosts the range split, the four criteria splits, the group sent
		// reset and the in-group duplicate check. All of these actions were built in the data
		// block above.
		m_mnuGroup.addSeparator( );
		CL_AWT.createMenuItem12( m_mnuGroup, m_actDeleteGroup );
		m_mnuGroup.addSeparator( );
		CL_AWT.createMenuItem12( m_mnuGroup, m_actPackets );
		m_mnuGroup.addSeparator( );
		CL_AWT.createMenuItem12( m_mnuGroup, m_actSeparatebyTown );
		CL_AWT.createMenuItem12( m_mnuGroup, m_actSeparatebyPostalCode );
		CL_AWT.createMenuItem12( m_mnuGroup, m_actSeparatebyDep );
		CL_AWT.createMenuItem12( m_mnuGroup, m_actSeparatebyOther );
		m_mnuGroup.addSeparator( );
		CL_AWT.createMenuItem12( m_mnuGroup, m_actResetGroup );
		m_mnuGroup.addSeparator( );
		CL_AWT.createMenuItem12( m_mnuGroup, m_actDoublesGroup );

		// initialize actions
		m_actSmser = new FileAction( CL_Translations.translateByID( 19, CL_Application.m_sLang ), null, CL_Translations.translateByID( 19, CL_Application.m_sLang ) );

		// add to the menu
		CL_AWT.createMenuItem12( m_mnuAction, m_actSmser );

		// initialize actions
		m_actBatchCreate = new FileAction( CL_Translations.translateByID( 119, CL_Application.m_sLang ), null, CL_Translations.translateByID( 119, CL_Application.m_sLang ) );
		// Batch create and delete are switched by setMenus, but batch report is not, so the report
		// stays reachable with no database connected.
		m_actBatchDelete = new FileAction( CL_Translations.translateByID( 121, CL_Application.m_sLang ), null, CL_Translations.translateByID( 121, CL_Application.m_sLang ) );
		m_actBatchReport = new FileAction( CL_Translations.translateByID( 117, CL_Application.m_sLang ), null, CL_Translations.translateByID( 117, CL_Application.m_sLang ) );

		// add to the menu
		CL_AWT.createMenuItem12( m_mnuTreatment, m_actBatchCreate );
		CL_AWT.createMenuItem12( m_mnuTreatment, m_actBatchDelete );
		m_mnuTreatment.addSeparator( );
		CL_AWT.createMenuItem12( m_mnuTreatment, m_actBatchReport );
		
		// initialize actions
		m_actReception = new FileAction( CL_Translations.translateByID( 127, CL_Application.m_sLang ), null, CL_Translations.translateByID( 127, CL_Application.m_sLang ) );

		// add to the menu
		CL_AWT.createMenuItem12( m_mnuReception, m_actReception );
		// The reception menu pairs the reception dialog with the sondages dialog. Neither action
		// is switched by setMenus or setWorkMenus.
		m_mnuReception.addSeparator( );
		CL_AWT.createMenuItem12( m_mnuReception, m_actSondage ); 

		// initialize actions
		m_actGraphic = new FileAction( CL_Translations.translateByID( 164, CL_Application.m_sLang ), null, CL_Translations.translateByID( 164, CL_Application.m_sLang ) );

		// add to the menu
		m_actGraphic.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/graphic.png" ) );	
		// m_actGraphic is switched by setMenus but not by setWorkMenus, so it stays enabled while
		// a worker thread holds the other data actions locked.
		CL_AWT.createMenuItem12( m_mnuGraphics, m_actGraphic );

		// initialize actions
		m_actParameter = new FileAction( CL_Translations.translateByID( 20, CL_Application.m_sLang ), null, CL_Translations.translateByID( 20, CL_Application.m_sLang ) );
		// Parameters and style are never disabled by either menu method, so options can be changed
		// with or without a database.
		m_actStyle = new FileAction( CL_Translations.translateByID( 47, CL_Application.m_sLang ), null, CL_Translations.translateByID( 47, CL_Application.m_sLang ) );
		
		// add to the menu
		m_actParameter.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/parameters.png" ) );	
		m_actStyle.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/donnees.png" ) );	
		CL_AWT.createMenuItem12( m_mnuOption, m_actParameter );
		CL_AWT.createMenuItem12( m_mnuOption, m_actStyle );

		// initialize actions
		m_actHelp = new FileAction(CL_Translations.translateByID(21, CL_Application.m_sLang), null, CL_Translations.translateByID(21, CL_Application.m_sLang));	
		// These help actions open external resources through java.awt.Desktop in actionPerformed,
		// except about and the version check. None of them is touched by setMenus or setWorkMenus.
		m_actBuy = new FileAction(CL_Translations.translateByID(184, CL_Application.m_sLang), null, CL_Translations.translateByID(184, CL_Application.m_sLang));	
		m_actAbout = new FileAction( CL_Translations.translateByID( 22, CL_Application.m_sLang ), null, CL_Translations.translateByID( 22, CL_Application.m_sLang ) );
		m_actRxTx = new FileAction( CL_Translations.translateByID( 6, CL_Application.m_sLang ) + " (RxTx)", null, CL_Translations.translateByID( 6, CL_Application.m_sLang ) + " (RxTx)" );

		// set icons
		m_actBuy.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/buy.png" ) );	
		m_actHelp.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/help.png" ) );	
		m_actAbout.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/version.png" ) );
		m_actRxTx.putValue( Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/parameters.png"  ) );	

		// add to the menu
		CL_AWT.createMenuItem12( m_mnuHelp, m_actBuy );
		m_mnuHelp.addSeparator( );			
		CL_AWT.createMenuItem12( m_mnuHelp, m_actAskVersion );
		m_mnuHelp.addSeparator( );			
		CL_AWT.createMenuItem12( m_mnuHelp, m_actRxTx );
		m_mnuHelp.addSeparator( );			
		CL_AWT.createMenuItem12( m_mnuHelp, m_actHelp );
		CL_AWT.createMenuItem12( m_mnuHelp, m_actAbout );
		
		// set icons
		m_actAddData.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/addgroup.png" ) );	
		m_actDeleteAll.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/deleteall.png" ) );	
		m_actImport.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/import.png" ) );	
		m_actResetGroup.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/reset.png" ) );	
		// m_actReset and m_actResetGroup share one image, as do m_actDoubles and
		// m_actDoublesGroup, so only the labels tell each pair apart.
		m_actReset.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/reset.png" ) );	
		m_actSearch.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/search.png" ) );	
		m_actPackets.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/tri2.png" ) );	
		m_actSeparatebyTown.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/tri3.png" ) );	
		m_actSeparatebyPostalCode.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/tri4.png" ) );	
		m_actSeparatebyOther.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/tri6.png" ) );	
		m_actSeparatebyDep.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/tri5.png" ) );	
		m_actDoubles.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/doublons.png" ) );	
		m_actDoublesGroup.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/doublons.png" ) );	
		m_actAddGroup.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/adddata.png" ) );	
		m_actDeleteGroup.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/deletedata.png" ) );	
		m_actAddSms.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/addsms.png" ) );	
		m_actUpdateSms.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/editsms.png" ) );	
		m_actDeleteSms.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/delsms.png" ) );	
		m_actSmser.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/smser.png" ) );	
		m_actBatchCreate.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/addbatch.png" ) );	
		m_actBatchDelete.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/delbatch.png" ) );	
		m_actBatchReport.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/rapbatch.png" )  );	
		m_actReception.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/recept.png" )  );	
		m_actSondage.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/sondage.png" )  );	
		m_actAskVersion.putValue(Action.SMALL_ICON, new ImageIcon( CL_Path.getDefault() + "images/telechargement.png" )  );
		
		// add main menu to the menu bar
		m_menuBar.add( m_mnufile );
		m_menuBar.add( m_mnuData );
		m_menuBar.add( m_mnuGroup );
		m_menuBar.add( m_mnuSms );
		m_menuBar.add( m_mnuAction );
		m_menuBar.add( m_mnuTreatment );
		m_menuBar.add( m_mnuReception );
		m_menuBar.add( m_mnuGraphics );
		m_menuBar.add( m_mnuOption );
		m_menuBar.add( m_mnuHelp );

		// add database (new &select)
		addToolBarButton( m_actNewDataBase );
		addToolBarButton( m_actSelectDataBase );
		m_toolbar.addSeparator( );
		
		// add import&add&addGroup&deleteGroup
		addToolBarButton( m_actImport );
		// Delete-all, reset, group reset, in-group duplicates, close, parameters, style, buy,
		// about, version check and the RxTx help have no toolbar button and appear only in menus.
		m_toolbar.addSeparator( );
		addToolBarButton( m_actAddData );
		m_toolbar.addSeparator( );
		addToolBarButton( m_actAddGroup );
		addToolBarButton( m_actDeleteGroup );
		m_toolbar.addSeparator( );

		// add doubles
		addToolBarButton( m_actDoubles );
		m_toolbar.addSeparator( );

		// add search
		addToolBarButton( m_actSearch );
		m_toolbar.addSeparator( );

		// add filters
		addToolBarButton( m_actPackets );
		addToolBarButton( m_actSeparatebyTown );
		addToolBarButton( m_actSeparatebyPostalCode );
		addToolBarButton( m_actSeparatebyDep );
		addToolBarButton( m_actSeparatebyOther );
		m_toolbar.addSeparator( );

		// add sms - add/update/delete
		addToolBarButton( m_actAddSms );
		addToolBarButton( m_actUpdateSms );
		addToolBarButton( m_actDeleteSms );
		m_toolbar.addSeparator( );
		
		// add smser
		addToolBarButton( m_actSmser );
		m_toolbar.addSeparator( );
		
		// add batch - add/delete/report
		addToolBarButton( m_actBatchCreate );
		addToolBarButton( m_actBatchDelete );
		addToolBarButton( m_actBatchReport );
		m_toolbar.addSeparator( );

		// add reception - reception/sondage
		addToolBarButton( m_actReception );
		addToolBarButton( m_actSondage );
		m_toolbar.addSeparator( );
		
		// add graphics
		addToolBarButton( m_actGraphic );
		m_toolbar.addSeparator( );
		
		// add help
		addToolBarButton( m_actHelp );

		// decorate tool bar
		m_toolbar.setBorder( BorderFactory.createCompoundBorder( BorderFactory.createLineBorder( Color.darkGray ), BorderFactory.createEmptyBorder( 2, 2, 4, 2 ) ) );

		// do not allow move tool bar
		m_toolbar.setFloatable( false );

		// add tool bar to the container
		getContentPane( ).add( m_toolbar, BorderLayout.NORTH );

		// add status bar
		m_statusBar = new CL_StatusBar( this );
		// The status bar receives this frame. Its progress counters are static fields, which the
		// export thread at the end of this class drives directly through the class name.
		getContentPane( ).add( m_statusBar, BorderLayout.SOUTH );
		
		// initialize desktop pane
		desktopPane = new JDesktopPane( );
		desktopPane.setBackground( Color.gray );
		// The cast relies on the frame's default content pane, which Swing creates as a JPanel
		// with a BorderLayout. The desktop pane fills CENTER, between the toolbar in NORTH and the
		// status bar in SOUTH.
		JPanel contentPane = ( JPanel ) this.getContentPane( );
		contentPane.add( desktopPane, BorderLayout.CENTER );

		// size the frame to its content
		this.pack( );
		
		// create dialogs
		m_dlgAbout = new CL_AboutDialog( this );
		// Each dialog is created once and reused; actionPerformed never recreates one. Before
		// showing some of them it calls initialize, reset, restoreParameters or setFuntion, so
		// whatever a dialog keeps between openings persists unless one of those calls clears it.
		// m_dlgAbout is the only dialog not added to the desktop pane.
		m_dlgParameter = new CL_ParameterDialog( this );
		desktopPane.add( m_dlgParameter );		
		m_dlgAddData = new CL_DataAddDialog( this );
		desktopPane.add( m_dlgAddData );
		m_dlgImport = new CL_DataImportDialog( this );
		desktopPane.add( m_dlgImport );
		m_dlgSeparateBy = new CL_GroupByCriteriaDialog( this );
		desktopPane.add( m_dlgSeparateBy );
		m_dlgPackets = new CL_GroupByRangeDialog( this );
		desktopPane.add( m_dlgPackets );
		m_dlgSmser = new CL_ObranixDialog( this );
		desktopPane.add( m_dlgSmser );
		m_dlgBatchDelete = new CL_BatchDeleteDialog( this );
		desktopPane.add( m_dlgBatchDelete );
		m_dlgBatchReport = new CL_BatchReportDialog( this );
		desktopPane.add( m_dlgBatchReport );
		m_dlgBatchObranix = new CL_BatchObranixDialog( this );
		desktopPane.add( m_dlgBatchObranix );
		m_dlgStyle = new CL_StyleDialog( this );
		desktopPane.add( m_dlgStyle );
		m_dlgDeleteSms = new CL_SmsDeleteDialog( this );
		desktopPane.add( m_dlgDeleteSms );
		m_dlgSmsAdd = new CL_SmsAddDialog( this );
		desktopPane.add( m_dlgSmsAdd );
		m_dlgSmsUpdate = new CL_SmsUpdateDialog( this );
		desktopPane.add( m_dlgSmsUpdate );
		m_dlgAddGroup = new CL_GroupAddDialog( this );
		desktopPane.add( m_dlgAddGroup );
		m_dlgSelectionSms = new CL_SmsSelectionDialog( this );
		desktopPane.add( m_dlgSelectionSms );
		m_dlgSelectionGroup = new CL_GroupDeleteDialog( this );
		desktopPane.add( m_dlgSelectionGroup );
		m_dlgSearchData = new CL_DataSearchDialog( this );
		desktopPane.add( m_dlgSearchData );
		m_dlgResetGroup = new CL_GroupSentDialog( this );
		desktopPane.add( m_dlgResetGroup );
		m_dlgReception = new CL_ReceptionDialog( this );
		desktopPane.add( m_dlgReception );
      // The sondages dialog is left out of both refresh methods, and getEmailSondagesDlg returns
      // it.
      m_dlgSondages = new CL_SondagesDialog( this );
      desktopPane.add( m_dlgSondages );
		m_dlgDuplicatesGroup = new CL_GroupDuplicatesDialog( this );
		desktopPane.add( m_dlgDuplicatesGroup );
		m_dlgGraphCircle = new CL_GraphCircleDialog( this );
		desktopPane.add( m_dlgGraphCircle );
		
		// check if database exists
		m_filDataBase = new File(CL_Parameters.get("CURRENTDATABASE") + "/FAST_DB.HERE");
		if (m_filDataBase.exists() )
		{
			// set name
			this.setTitle("FastSmser : " + CL_Parameters.get("CURRENTDATABASE"));
			// The models and dialogs are refreshed at startup only when the marker exists.
			// Otherwise the title shows no database, and setMenus below disables the data actions
			// because isConnected fails the same marker test.
			refreshAll();
		}
		else
			this.setTitle("FastSmser : No DataBase");
		
		// set menus
		setMenus();
	}
	
	/**
	 * Handles the window close box the same way as the Close action: it waits for reception to
	 * stop, stores the frame's position and size as parameters, and then ends the JVM.
	 */
	class WindowHandler extends WindowAdapter
	{
		public void windowClosing (WindowEvent e )
		{
			// wait for the reception to end
			while ( m_dlgReception.getIsWorking() )
			{
				// Polls once a second until getIsWorking reports false, with no timeout, so
				// closing waits as long as reception keeps working. An interrupt is only printed,
				// and polling continues.
				try 
				{
					Thread.sleep( 1000 );
				}
				catch (InterruptedException e1) 
				{
					e1.printStackTrace();
				}
				Thread.yield();
			}
			
			// Bounds are saved before System.exit, since nothing after exit runs. Width and height
			// are cast to int, so a bounds width of 1024.0 is stored as the string 1024.
			CL_Parameters.set("APPX", "" + m_theApp.getController().getX());
			CL_Parameters.set("APPY", "" + m_theApp.getController().getY());
			CL_Parameters.set("APPWIDTH", "" + (int)m_theApp.getController().getBounds().getWidth());
			CL_Parameters.set("APPHEIGHT", "" + (int)m_theApp.getController().getBounds().getHeight());
			System.exit(0);
		}
	}
	
	/**
	 * Transform action into toolbar button
	 * 
	 * @param _action
	 * @return the created toolbar button
	 */
	private JButton addToolBarButton( Action _action ) 
	{
		// JToolBar.add(Action) builds a button bound to the action. Clearing the text leaves only
		// the icon. The tooltip still comes from SHORT_DESCRIPTION, which every action here sets
		// to its own name.
		JButton button = m_toolbar.add( _action );
		button.setBorder( BorderFactory.createRaisedBevelBorder( ) );
		button.setText( null );
		return button;
	}
	
	/**
	 * File action listener for menus
	 *
	 */
	public class FileAction extends AbstractAction
	{
		private static final long serialVersionUID = -5401948103402060774L;
		
		/** item name */
		private String m_sName = null;
		
		/**
		 * constructor
		 * 
		 * @param _strName : item name
		 * @param _strTooltip : item tip
		 */
		FileAction( String _strName, String _strTooltip )
		{
			// The string passed to super becomes Action.NAME. The same string is kept in m_sName
			// as the key actionPerformed compares. A null tooltip leaves SHORT_DESCRIPTION unset.
			super( _strName );

			m_sName = _strName;

			if( _strTooltip != null )
			{
				putValue( Action.SHORT_DESCRIPTION, _strTooltip );
			}
		}

		/**
		 * constructor
		 * 
		 * @param _strName : item name
		 * @param _keyStroke : keystroke
		 * @param _strTooltip : item tip
		 */
		FileAction( String _strName, KeyStroke _keyStroke, String _strTooltip )
		{
			// Delegates to the two-argument constructor, then adds an accelerator only for a
			// non-null keystroke.
			this( _strName, _strTooltip );
			if( _keyStroke != null )
			{
				putValue( Action.ACCELERATOR_KEY, _keyStroke );
			}
			if( _strTooltip != null )
			{
				putValue( Action.SHORT_DESCRIPTION, _strTooltip );
			}
		}

		/**
		 * Action performed by listeners
		 */
		public void actionPerformed( ActionEvent e )
		{
			// reset requested
			if( m_sName.equals( m_actReset.getValue( Action.NAME ) ) )
			{
				// confirm
				int ret =  CL_OptionPane.showConfirmDialog( CL_Application.m_controller,  
						CL_AWT.createLabel( CL_Translations.translateByID( 94, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.OK_CANCEL_OPTION );
				// The handler walks the action fields in turn and runs the first whose NAME equals
				// m_sName, so labels must stay distinct. The confirm box offers OK and Cancel;
				// testing for YES_OPTION accepts OK because JOptionPane.OK_OPTION and YES_OPTION
				// are both 0.
				if( ret == JOptionPane.YES_OPTION )
				{
					// The reset runs on its own thread so the event thread returns at once.
					// threadISSENT locks the data actions for its whole run.
					new threadISSENT().start();
				}
			}
			// create batch
			else if( m_sName.equals( m_actBatchCreate.getValue( Action.NAME ) ) )
			{
				// Batch creation needs at least one SMS and at least one group. The SMS check
				// comes first, so with neither present only the SMS error appears, and the group
				// error shows only once an SMS exists.
				if( CL_Sms.selectAll().size() > 0 )
				{
					if( CL_Groups.selectAll().size() > 0 )
					{
						// initialize runs before each opening, so the batch dialog reflects the
						// current SMS and group lists each time it is shown.
						m_dlgBatchObranix.initialize();
						m_dlgBatchObranix.setVisible( true );
					}
					else
					{
						CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );											
					}
				}      
				else
				{
					CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 151, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );						
				}				
			}
			else if( m_sName.equals( m_actBatchDelete.getValue( Action.NAME ) ) )
			{
				// Batch deletion opens only when CL_Scheduler returns at least one entry;
				// otherwise an error box appears and no dialog is shown.
				if( CL_Scheduler.selectAll().size() > 0 )
				{
					m_dlgBatchDelete.setVisible( true );
				}
				else
				{
					CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 153, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );											
				}				
			}
			else if( m_sName.equals( m_actBatchReport.getValue( Action.NAME ) ) )
			{
				// The batch report opens with no precondition, matching its absence from setMenus.
				m_dlgBatchReport.setVisible( true );
			}
			// delete all requested
			else if( m_sName.equals( m_actDeleteAll.getValue( Action.NAME ) ) )
			{
				// confirm
				int ret =  CL_OptionPane.showConfirmDialog( CL_Application.m_controller,  
						CL_AWT.createLabel( CL_Translations.translateByID( 94, CL_Application.m_sLang )  ), "FastSmser", JOptionPane.OK_CANCEL_OPTION );
				if( ret == JOptionPane.YES_OPTION )
				{
					// Same confirmation as the reset; on OK, threadDeleteAll clears data, groups
					// and links in the background.
					new threadDeleteAll().start();
				}
			}
			// sondages requested
			else if( m_sName.equals( m_actSondage.getValue( Action.NAME ) ) )
			{
				// The sondages dialog opens with no check on data, SMS or groups.
				m_dlgSondages.setVisible( true );
			}
			// about requested
			else if( m_sName.equals( m_actAbout.getValue( Action.NAME ) ) )
			{
				// The about dialog is initialized on every opening and positioned relative to the
				// main frame before it becomes visible.
				m_dlgAbout.initialize();
				m_dlgAbout.setLocationRelativeTo( m_theApp.getController( ) );
				m_dlgAbout.setVisible( true );
			}
			// buy requested
			else if( m_sName.equals( m_actBuy.getValue( Action.NAME ) ) )
			{
				// open web browser
	        	if( Desktop.getDesktop().isSupported(Desktop.Action.BROWSE) ) 
	        	{
	        		// The browser is used only where the platform reports BROWSE support;
	        		// otherwise the command does nothing. The current language code is appended to
	        		// the query string.
	        		try 
	        		{
						Desktop.getDesktop().browse( new URI( "http://www.shop.example/buy.aspx?l=" + CL_Application.m_sLang ) );
					} 
	        		catch (IOException e1) 
	        		{
						// Both failure kinds are only printed, and the user gets no message.
						e1.printStackTrace();
					} 
	        		catch (URISyntaxException e1) 
					{
						e1.printStackTrace();
					}
	        	}
			}
			// open rxtx help
			else if( m_sName.equals( m_actRxTx.getValue( Action.NAME ) ) )
			{
				// The page path is built from the language code: if m_sLang were fr, the file
				// opened would be Help/help_rxtx_fr.html under CL_Path.getDefault(). OPEN support
				// is checked first, and otherwise nothing happens.
				if( Desktop.getDesktop().isSupported(Desktop.Action.OPEN) ) 
				{
					try 
					{
						Desktop.getDesktop().open( new File( CL_Path.getDefault() + "Help/help_rxtx_" + CL_Application.m_sLang + ".html" ));
					} 
					catch (IOException e1) 
					{
						e1.printStackTrace();
					}
				}
			}
			// open help
			else if( m_sName.equals( m_actHelp.getValue( Action.NAME ) ) )
			{
				// Same pattern as the RxTx help with the general page, for example
				// Help/help_fr.html when m_sLang is fr.
				if( Desktop.getDesktop().isSupported(Desktop.Action.OPEN) ) 
				{
					try 
					{
						Desktop.getDesktop().open( new File( CL_Path.getDefault() + "Help/help_" + CL_Application.m_sLang + ".html" ));
					} 
					catch (IOException e1) 
					{
						e1.printStackTrace();
					}
				}
			}

			// exit requested
			else if( m_sName.equals( m_actClose.getValue( Action.NAME ) ) )
			{             
				// wait for the reception to end
				while ( m_dlgReception.getIsWorking() )
				{
					// Same polling as WindowHandler: at one-second intervals with no timeout,
					// until reception stops.
					try 
					{
						Thread.sleep( 1000 );
					}
					catch (InterruptedException e1) 
					{
						e1.printStackTrace();
					}
					Thread.yield();
				}
				
				// Saves the frame's position and size exactly as WindowHandler does, so both exit
				// paths restore the same bounds on the next start.
				CL_Parameters.set("APPX", "" + m_theApp.getController().getX());
				CL_Parameters.set("APPY", "" + m_theApp.getController().getY());
				CL_Parameters.set("APPWIDTH", "" + (int)m_theApp.getController().getBounds().getWidth());
				CL_Parameters.set("APPHEIGHT", "" + (int)m_theApp.getController().getBounds().getHeight());
				
				// The JVM ends here, so nothing after the parameter writes runs.
				System.exit( 0 );
			}
			// import requested
			else if( m_sName.equals( m_actImport.getValue( Action.NAME ) ) )
			{
				// reset runs before each showing, so an earlier import does not carry over into
				// the next one.
				m_dlgImport.reset();
				m_dlgImport.setVisible( true );
			}
			// duplicates requested
			else if( m_sName.equals( m_actDoubles.getValue( Action.NAME ) ) )
			{
				// Duplicate removal needs at least one group, then a confirmation, before
				// threadDuplicates runs.
				if( CL_Groups.selectAll().size() > 0 )
            {
               int ret =  CL_OptionPane.showConfirmDialog( CL_Application.m_controller,  
							CL_AWT.createLabel( CL_Translations.translateByID( 94, CL_Application.m_sLang )  ), "FastSmser", JOptionPane.OK_CANCEL_OPTION );
					if( ret == JOptionPane.YES_OPTION )
					{
						new threadDuplicates().start();
					}		
            }
            else
				{
					CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );											
				}
			}
			// graphic requested
			else if( m_sName.equals( m_actGraphic.getValue( Action.NAME ) ) )
			{
				// The circle graphic opens only when at least one group exists.
				if( CL_Groups.selectAll().size() > 0 )
            {
               m_dlgGraphCircle.setVisible( true );
            }
            else
				{
					CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );											
				}
			}
			// duplicates in groups requested
			else if( m_sName.equals( m_actDoublesGroup.getValue( Action.NAME ) ) )
			{
				// The in-group duplicate dialog has the same group precondition and error as the
				// data duplicate check above.
				if( CL_Groups.selectAll().size() > 0 )
            {
					m_dlgDuplicatesGroup.setVisible( true );
            }
            else
				{
					CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );											
				}
			}
			// reception requested
			else if( m_sName.equals( m_actReception.getValue( Action.NAME ) ) )
			{
				// The reception dialog opens with no precondition. Its getIsWorking state is what
				// both exit paths wait on.
				m_dlgReception.setVisible( true );
			}
			// Postal code filter requested
			else if( m_sName.equals( m_actSeparatebyPostalCode.getValue( Action.NAME ) ) )
			{
				if( CL_Groups.selectAll().size() > 0 )
            {
					// One m_dlgSeparateBy instance serves four actions, and setFuntion picks its
					// mode before it is shown: 1 for town, 2 for postal code, 3 for department and
					// 4 for the custom criterion. Showing it without setFuntion would reuse the
					// last mode set.
					m_dlgSeparateBy.setFuntion( 2 );
					m_dlgSeparateBy.setVisible( true );
            }
            else
				{
					CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );											
				}
			}
			// Customise filter requested
			else if( m_sName.equals( m_actSeparatebyOther.getValue( Action.NAME ) ) )
			{
				if( CL_Groups.selectAll().size() > 0 )
            {
					// Mode 4 is the custom criterion of the shared dialog.
					m_dlgSeparateBy.setFuntion( 4 );
					m_dlgSeparateBy.setVisible( true );
            }
            else
				{
					CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );											
				}
			}
			// Town filter requested
			else if( m_sName.equals( m_actSeparatebyTown.getValue( Action.NAME ) ) )
			{
				if( CL_Groups.selectAll().size() > 0 )
            {
					// Mode 1 is the town split.
					m_dlgSeparateBy.setFuntion( 1 );
					m_dlgSeparateBy.setVisible( true );
            }
            else
				{
					CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );											
				}
			}
			// Departement filter requested
			else if( m_sName.equals( m_actSeparatebyDep.getValue( Action.NAME ) ) )
			{
				if( CL_Groups.selectAll().size() > 0 )
            {
					// Mode 3 is the department split.
					m_dlgSeparateBy.setFuntion( 3 );
					m_dlgSeparateBy.setVisible( true );
            }
            else
				{
					CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );											
				}
			}
			// Packets requested
			else if( m_sName.equals( m_actPackets.getValue( Action.NAME ) ) )
			{
				if( CL_Groups.selectAll().size() > 0 )
            {
					// The range split has its own dialog and needs at least one group.
					m_dlgPackets.setVisible( true );
            }
            else
				{
					CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );											
				}
			}
			// Search requested
			else if( m_sName.equals( m_actSearch.getValue( Action.NAME ) ) )
			{
				if( CL_Groups.selectAll().size() > 0 )
            {
					// Searching needs at least one group, and the dialog is shown as it was left.
					m_dlgSearchData.setVisible( true );
            }
            else
				{
					CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );											
				}
			}
			// Add Data
			else if( m_sName.equals( m_actAddData.getValue( Action.NAME ) ) )
			{
				if( CL_Groups.selectAll().size() > 0 )
            {
					// Adding data needs an existing group, and the dialog is initialized on each
					// opening.
					m_dlgAddData.initialize();
					m_dlgAddData.setVisible( true );
            }
            else
				{
					CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );											
				}
			}
			// Smser requested
			else if( m_sName.equals( m_actSmser.getValue( Action.NAME ) ) )
			{
				// Sending needs at least one SMS and one group. The SMS test comes first, so with
				// neither present only the SMS error is shown.
				if( CL_Sms.selectAll().size() > 0 )
            {
				   if( CL_Groups.selectAll().size() > 0 )
               {
					   m_dlgSmser.setVisible( true );
               }
            	else
	            {
					   CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );											
            	}  		   
            }
				else
				{
					CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 151, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );											
				}
			}
			// Parameter requested
			else if( m_sName.equals( m_actParameter.getValue( Action.NAME ) ) )
			{
				// restoreParameters runs before each showing, so the dialog is reloaded from the
				// stored parameters every time it opens.
				m_dlgParameter.restoreParameters();
				m_dlgParameter.setVisible( true );
			}
			// Style requested
			else if( m_sName.equals( m_actStyle.getValue( Action.NAME ) ) )
			{
				// The style dialog is reloaded the same way before each showing.
				m_dlgStyle.restoreParameters();
				m_dlgStyle.setVisible( true );
			}
			// Add Group requested
			else if( m_sName.equals( m_actAddGroup.getValue( Action.NAME ) ) )
			{
				// A group can be added without any data or SMS; initialize prepares the dialog on
				// each opening.
				m_dlgAddGroup.initialize();
				m_dlgAddGroup.setVisible( true );
			}
			// Add Sms requested
			else if( m_sName.equals( m_actAddSms.getValue( Action.NAME ) ) )
			{
				// An SMS can be added at any time; initialize runs before each showing.
				m_dlgSmsAdd.initialize();
				m_dlgSmsAdd.setVisible( true );
			}
			// Update Sms requested
			else if( m_sName.equals( m_actUpdateSms.getValue( Action.NAME ) ) )
			{
				// Update goes first to the SMS selection dialog, not straight to m_dlgSmsUpdate.
				// That dialog is exposed through getSmsUpdateDlg.
				if( CL_Sms.selectAll().size() > 0 )
            {
					m_dlgSelectionSms.setVisible( true );
            }
            else
				{
					CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 151, CL_Application.m_sLang )  ), "FastSmser", JOptionPane.ERROR_MESSAGE );											
				}
			}
			// Delete sms requested
			else if( m_sName.equals( m_actDeleteSms.getValue( Action.NAME ) ) )
			{
				if( CL_Sms.selectAll().size() > 0 )
            {
					m_dlgDeleteSms.setVisible( true );
            }
            else
				{
					CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 151, CL_Application.m_sLang )  ), "FastSmser", JOptionPane.ERROR_MESSAGE );											
				}
			}
			// Delete group requested
			else if( m_sName.equals( m_actDeleteGroup.getValue( Action.NAME ) ) )
			{
				// Group deletion goes through the CL_GroupDeleteDialog held in
				// m_dlgSelectionGroup, and only when at least one group exists.
				if( CL_Groups.selectAll().size() > 0 )
            {
					m_dlgSelectionGroup.setVisible( true );
            }
            else
				{
					CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang )  ), "FastSmser", JOptionPane.ERROR_MESSAGE );											
				}
			}
			// Sent requested
			else if( m_sName.equals( m_actResetGroup.getValue( Action.NAME ) ) )
			{
				// The group reset uses the CL_GroupSentDialog held in m_dlgResetGroup and needs at
				// least one group.
				if( CL_Groups.selectAll().size() > 0 )
            {
					m_dlgResetGroup.setVisible( true );
            }
            else
				{
					CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 152, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );											
				}
			}
			// New database
			else if( m_sName.equals( m_actNewDataBase.getValue( Action.NAME ) ) ) 
			{				
				// The chooser starts at a fixed subfolder name under JFileChooser's default
				// directory. A null result means the user cancelled, and nothing changes.
				File file = CL_OptionOpenPane.showOpenDialogDirectory( m_theApp.getController(), 
						new JFileChooser(), 
						CL_Translations.translateByID( 173, CL_Application.m_sLang ), 
						CL_Translations.translateByID( 173, CL_Application.m_sLang ), 
						new File((new JFileChooser().getCurrentDirectory()+"/" + "NEW_FASTSMSER_DATABASE/")));
				
				// file was selected
	         if( file != null ) 
	         {
	        		// set database file
	        		m_filDataBase = file;
	        		
	        		// if exists
	        		if ( new File(file.getPath() + "/FAST_DB.HERE").exists() )
	        		{
	        			// forget
	        			m_filDataBase = null;
	        			
	        			// clean title
	        			CL_Parameters.set("CURRENTDATABASE", "");
	        			// Refusing a folder that already holds a database also drops the current
	        			// connection. m_filDataBase and CURRENTDATABASE are cleared, and setMenus
	        			// is rerun against the cleared parameter.
	        			setTitle( "FastSmser : No Database" );
	        			
	        			// set menus
	        			setMenus();
	     					
	        			//warning to the user
	        			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 11, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
	        		}
	        		else
	        		{
	        			// set name
	        			setTitle("FastSmser : " + m_filDataBase.getPath() );
	        			
	        			// if not exists
	        			if ( !file.exists() )
	        			{
	        				// create directories
	        				file.mkdirs();
	        			}
	        			
	        			// copy files
	        			CL_File.copy(new File(CL_Path.getDefault() + "XML/FAST_DB.HERE"), new File(m_filDataBase.getPath() + "/FAST_DB.HERE"));
	        			// Together with the marker copied just above, these XML templates from
	        			// CL_Path.getDefault()/XML turn the chosen folder into a new database. The
	        			// marker is what the select action and isConnected test for.
	        			CL_File.copy(new File(CL_Path.getDefault() + "XML/DATAS.XML"), new File(m_filDataBase.getPath() + "/DATAS.XML"));
	        			CL_File.copy(new File(CL_Path.getDefault() + "XML/GROUPS.XML"), new File(m_filDataBase.getPath() + "/GROUPS.XML"));
	        			// CURRENTDATABASE is stored after the copies and before refreshAll and
	        			// setMenus. setMenus reads it through isConnected, so it must already name
	        			// the new folder at that point.
	        			CL_File.copy(new File(CL_Path.getDefault() + "XML/GROUPSBYGROUPS.XML"), new File(m_filDataBase.getPath() + "/GROUPSBYGROUPS.XML"));
	        			
	        			// store directory
	        			CL_Parameters.set("CURRENTDATABASE", m_filDataBase.getPath());

	        			// refresh all
						refreshAll();
	        			
	        			// set menus
	        			setMenus();
					}
	         }
			}
			// Select database
			else if( m_sName.equals( m_actSelectDataBase.getValue( Action.NAME ) ) ) 
			{				
				// The chooser opens at m_filDataBase, which is null after a failed choice or a
				// refused new database. A null result means cancel, and the branch is skipped,
				// including setMenus.
				File file = CL_OptionOpenPane.showOpenDialogDirectory( m_theApp.getController(), 
						new JFileChooser(), 
						CL_Translations.translateByID( 174, CL_Application.m_sLang ), 
						CL_Translations.translateByID( 174, CL_Application.m_sLang ), 
						m_filDataBase );
				
				// file was selected
	         if( file != null )
	         { 
	        		// A folder counts as a database only if it holds the FAST_DB.HERE marker.
	        		if ( new File(file.getPath() + "/FAST_DB.HERE").exists() )
	        		{
	        			// set database file
	        			m_filDataBase = file;
	        			
	        			// set name
	        			setTitle("FastSmser : " + m_filDataBase.getPath());
	        			// The parameter is stored before refreshAll, so everything that reads
	        			// CURRENTDATABASE from here on sees the newly selected folder.
	        			CL_Parameters.set("CURRENTDATABASE", m_filDataBase.getPath());
	        			
		        		// refresh all
		        		refreshAll();
		        		
		        		// already previous database
	        			if ( CL_Datas.isDataBasePrevious() )
	    				{
	        				// get data db
	        				final ArrayList<CL_BeanData> al = CL_Datas.selectAll();
	        				// The import prompt appears only when CL_Datas.isDataBasePrevious()
	        				// reports true and selectAll returns records. The records are held in
	        				// al before DATAS.XML is overwritten by the empty template, and the
	        				// thread then writes them back into that file.
	        				if ( al.size() > 0 )
	    					{
	    						// confirm import 
	    						int ret =  CL_OptionPane.showConfirmDialog( CL_Application.m_controller,  
	    								CL_AWT.createLabel( CL_Translations.translateByID( 162, CL_Application.m_sLang )  ), "FastSmser", JOptionPane.OK_CANCEL_OPTION );
	    						// On OK, the template overwrites DATAS.XML before the thread
	    						// starts, so the thread's GetDoc loads the template rather than
	    						// the old contents.
	    						if( ret == JOptionPane.YES_OPTION )
	    						{
	    							// copy datas.xml
	    							CL_File.copy(new File(CL_Path.getDefault() + "XML/DATAS.XML"), new File(file.getPath() + "/DATAS.XML"));
	    							
	    							// new thread
	    							new thread(file,al).start();					            
	    						}
	    					}
	    				}
	        		}
	        		else
	        		{
	        			// Without a marker the current database is dropped as well: field, title
	        			// and parameter are cleared before the error is shown.
	        			m_filDataBase = null;
	        			setTitle("FastSmser : No DataBase" );
	        			CL_Parameters.set("CURRENTDATABASE", "");
	        			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 33, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.ERROR_MESSAGE );
					}
	        		
					// setMenus runs after both outcomes, so the enabled state always follows the
					// marker test on the parameter just written.
					setMenus();
         	}
			}
			// Ask new version
			else if( m_sName.equals( m_actAskVersion.getValue( Action.NAME ) ) )
			{
				new CL_AutomaticUpgradeThread(false);
			}
		}
	}

	/**
	 * refresh all data (Datas/Groups/...)
	 */
	public void refreshAll()
	{
		// Reloads the three model classes first, then refreshes each dialog that lists data,
		// groups or SMS. The about, parameter, style, SMS add and update, group add, batch,
		// reception and sondages dialogs are not refreshed here.
		CL_Datas.refresh();
		CL_GroupsByGroups.refresh();
		CL_Groups.refresh();
		
		m_dlgSeparateBy.refresh();
		m_dlgPackets.refresh();
		m_dlgImport.refresh();
		m_dlgSmser.refresh();
		m_dlgDeleteSms.refresh();
		m_dlgSelectionSms.refresh();
		m_dlgSelectionGroup.refresh();
		m_dlgAddData.refresh();
		m_dlgResetGroup.refresh();
		m_dlgDuplicatesGroup.refresh();
		m_dlgSearchData.refresh();
		m_dlgGraphCircle.refresh();
	}

	/**
	 * refresh all data (Groups/...)
	 */
	public void refreshAllWithoutImport()
	{
		// Runs the same model and dialog refreshes as refreshAll, except that m_dlgImport and
		// m_dlgGraphCircle are left untouched.
		CL_Datas.refresh();
		CL_GroupsByGroups.refresh();
		CL_Groups.refresh();
		m_dlgSeparateBy.refresh();
		m_dlgPackets.refresh();
		m_dlgSmser.refresh();
		m_dlgDeleteSms.refresh();
		m_dlgSelectionSms.refresh();
		m_dlgSelectionGroup.refresh();
		m_dlgAddData.refresh();
		m_dlgResetGroup.refresh();
		m_dlgDuplicatesGroup.refresh();
		m_dlgSearchData.refresh();
	}
	
	/**
	 * Set menus available.
	 */
	public void setMenus()
	{
		// The enabled state is derived each time from the marker file through isConnected, not
		// from m_filDataBase. The database actions, close, options, SMS, reception, batch report
		// and help actions are left as they are.
		if ( isConnected() )
    	{
			m_actBatchCreate.setEnabled(true);
			m_actBatchDelete.setEnabled(true);
			m_actAddData.setEnabled(true);
    		m_actDeleteAll.setEnabled(true);
    		m_actImport.setEnabled(true);
    		m_actSeparatebyDep.setEnabled(true);
    		m_actSeparatebyTown.setEnabled(true);
    		m_actSeparatebyPostalCode.setEnabled(true);
    		m_actSeparatebyOther.setEnabled(true);
    		m_actPackets.setEnabled(true);
    		m_actDoubles.setEnabled(true);
    		m_actDoublesGroup.setEnabled(true);
    		m_actSearch.setEnabled(true);
    		m_actReset.setEnabled(true);
    		m_actResetGroup.setEnabled(true);
			m_actAddGroup.setEnabled(true);
			m_actDeleteGroup.setEnabled(true);
    		m_actSmser.setEnabled(true);
    		m_actGraphic.setEnabled(true);    		
    	}
		else
    	{
			// Without a marker the same group of actions is disabled, so the toolbar buttons that
			// share those actions grey out too.
			m_actBatchCreate.setEnabled(false);
			m_actBatchDelete.setEnabled(false);
			m_actAddData.setEnabled(false);
    		m_actDeleteAll.setEnabled(false);
    		m_actImport.setEnabled(false);
    		m_actSeparatebyDep.setEnabled(false);
    		m_actSeparatebyTown.setEnabled(false);
    		m_actSeparatebyPostalCode.setEnabled(false);
    		m_actSeparatebyOther.setEnabled(false);
    		m_actPackets.setEnabled(false);
    		m_actDoubles.setEnabled(false);
    		m_actDoublesGroup.setEnabled(false);
    		m_actSearch.setEnabled(false);
    		m_actReset.setEnabled(false);
    		m_actResetGroup.setEnabled(false);
			m_actAddGroup.setEnabled(false);
			m_actDeleteGroup.setEnabled(false);
    		m_actSmser.setEnabled(false);
    		m_actGraphic.setEnabled(false);
    	}
	}

	/**
	 * Set menus availables
	 * 
	 * @param _b : true store all menu / false lock all menu 
	 */
	public void setWorkMenus(boolean _b)
	{
		// true enables every listed action whatever isConnected says; only setMenus consults the
		// marker. This list adds the two database actions but leaves out batch create, batch
		// delete and the graphic, unlike setMenus.
		m_actNewDataBase.setEnabled(_b);
		m_actSelectDataBase.setEnabled(_b);
		m_actAddData.setEnabled(_b);
		m_actDeleteAll.setEnabled(_b);
		m_actImport.setEnabled(_b);
		m_actSeparatebyDep.setEnabled(_b);
		m_actSeparatebyTown.setEnabled(_b);
		m_actSeparatebyPostalCode.setEnabled(_b);
		m_actSeparatebyOther.setEnabled(_b);
		m_actPackets.setEnabled(_b);
		m_actDoubles.setEnabled(_b);
		m_actDoublesGroup.setEnabled(_b);
		m_actSearch.setEnabled(_b);
		m_actReset.setEnabled(_b);
		m_actResetGroup.setEnabled(_b);
		m_actAddGroup.setEnabled(_b);
		m_actDeleteGroup.setEnabled(_b);
		m_actSmser.setEnabled(_b);
	}

	/** 
	 * check if database already connected
	 * 
	 * @return boolean
	 */
	public boolean isConnected()
	{
		// Connection is judged only by the marker file inside the folder held by CURRENTDATABASE.
		// The parameter is read again on every call, so nothing is cached, and a marker removed on
		// disk counts from the next check.
		if ( new File(CL_Parameters.get("CURRENTDATABASE") + "/FAST_DB.HERE").exists() )
			return true;
		
		return false;
	}

	/**
	 * return reference to CL_SmsLib
	 */
	public CL_SmsLib getService ()
	{
		// Returns the CL_SmsLib instance created once in the constructor with this frame.
		return m_service;
	}

	/**
	 * return reference to CL_ParameterDialog
	 */
	public CL_ParameterDialog getParametersDlg ()
	{
		return m_dlgParameter;
	}

	/**
	 * return reference to CL_DataImportDialog
	 */
	public CL_DataImportDialog getImportDlg ()
	{
		return m_dlgImport;
	}

	/**
	 * return reference to CL_ObranixDialog
	 */
	public CL_ObranixDialog getObranixDlg ()
	{
		return m_dlgSmser;
	}

	/**
	 * return reference to CL_ReceptionDialog
	 */
	public CL_ReceptionDialog getReceptionDlg ()
	{
		return m_dlgReception;
	}

	/**
	 * return reference to CL_DataSearchDialog
	 */
	public CL_DataSearchDialog getSearchDlg ()
	{
		return m_dlgSearchData;
	}

   /** 
	* return reference to CL_SondagesDialog
	*/
	public CL_SondagesDialog getEmailSondagesDlg ()
	{
		return m_dlgSondages;
	}

   /**
	 * return reference to CL_SmsAddDialog
	 */
	public CL_SmsAddDialog getSmsAddDialog ()
	{
		return m_dlgSmsAdd;
	}

	/**
	 * return reference to CL_SmsUpdateDialog
	 */
	public CL_SmsUpdateDialog getSmsUpdateDlg ()
	{
		return m_dlgSmsUpdate;
	}

	/**
	 * return reference to CL_GroupAddDialog
	 */
	public CL_GroupAddDialog getAddGroupDlg()
	{
		return m_dlgAddGroup;
	}

	/**
	 * return reference to CL_StatusBar
	 */
	public CL_StatusBar getStatusBar()
	{
		return m_statusBar;
	}

	/**
	 * return reference to CL_GroupDuplicatesDialog
	 */
	public CL_GroupDuplicatesDialog getDuplicatesDialog()
	{
		return m_dlgDuplicatesGroup;
	}
	
	/**
	 * return reference to CL_GroupSentDialog
	 */
	public CL_GroupSentDialog getSentDialog()
	{
		return m_dlgResetGroup;
	}

	/**
	 * return reference to CL_GroupByCriteriaDialog
	 */
	public CL_GroupByCriteriaDialog getSeparateByCriteriaDlg()
	{
		return m_dlgSeparateBy;
	}

	/**
	 * return reference to CL_GroupByRangeDialog
	 */
	public CL_GroupByRangeDialog getSeparateByRangeDlg()
	{
		return m_dlgPackets;
	}

	/**
	 * return reference to CL_BatchObranixDialog
	 */
	public CL_BatchObranixDialog getBatchObranixDlg()
	{
		return m_dlgBatchObranix;
	}

	/**
	 * return reference to CL_BatchReportDialog
	 */
	public CL_BatchReportDialog getBatchReportDlg()
	{
		return m_dlgBatchReport;
	}
	
	/**
	 * return reference to CL_BatchDeleteDialog
	 */
	public CL_BatchDeleteDialog getBatchDeleteDlg()
	{
		return m_dlgBatchDelete;
	}
	
	/**
	 * return reference to CL_GraphCircleDialog
	 */
	public CL_GraphCircleDialog getGraphCircleDialog()
	{
		return m_dlgGraphCircle;
	}
	
	/**
	 * Delete empty groups.
	 * 
	 * @param _sGroup
	 */
	public void deleteEmptyGroups(String _sGroup)
	{
		// composed group: remove it with its links
		CL_BeanGroup bg = CL_Groups.selectByName(_sGroup);
		// _sGroup must name an existing group, because the result of selectByName is used without
		// a null check. Only a composed group is removed outright here, links first and then its
		// record. A plain group is left to the sweep below, which deletes it only when
		// existsAllGroup finds no data for it.
		if ( bg.getGroupByGroup() )
		{
			CL_GroupsByGroups.deleteRecordsByID(bg.getID());
			CL_Groups.deleteRecordByID(bg.getID());
		}
	
		// check all groups
		deleteEmptyGroups();
	}
	
	/**
	 * Delete empty groups for all
	 */
	public void deleteEmptyGroups()
	{
		// ALL IMPORT
		ArrayList <CL_BeanGroup> al = CL_Groups.selectAllForImport();
		// Import groups: a group whose name existsAllGroup does not find is deleted along with the
		// links returned by deleteRecordByGroupID for its ID. The list is fetched once before the
		// loop, so deletions inside it do not change what is visited.
		for(int i=0;i<al.size();i++)
		{
			if ( CL_Datas.existsAllGroup(al.get(i).getName()) == false)
			{
				CL_Groups.deleteRecordByID(al.get(i).getID());
				CL_GroupsByGroups.deleteRecordByGroupID(al.get(i).getID());
			}
		}

		// ALL COMPOSED
		al = CL_Groups.selectAllComposed();
		// Composed groups are swept in a second pass with the same test, but their links are
		// removed through deleteRecordsByID, the call deleteEmptyGroups(String) also uses for
		// composed groups.
		for(int i=0;i<al.size();i++)
		{
			if ( CL_Datas.existsAllGroup(al.get(i).getName()) == false)
			{
				CL_Groups.deleteRecordByID(al.get(i).getID());
				CL_GroupsByGroups.deleteRecordsByID(al.get(i).getID());
			}
		}
	}
	
	/**
	 * Thread for reset field
	 */
	class threadISSENT extends Thread
	{
		/**
		 * Clears the sent flags on all data and then sweeps empty groups, with the menus locked
		 * meanwhile, then refreshes the dialogs.
		 */
		public threadISSENT()
		{
		}
		
		/**
		 * The data actions are locked for the whole job. setWorkMenus(true) then re-enables them
		 * directly, without the isConnected test that setMenus applies.
		 */
		public void run()
		{
			// set menus unavailable
			setWorkMenus(false);
			
			// reset sent flags and remove empty groups
   		CL_Datas.resetISSENT();
   		// The sweep runs after the sent flags are reset and while the menus are still locked,
   		// before refreshAll reloads the models and dialogs.
   		deleteEmptyGroups();
    		
			// set menus available
			setWorkMenus(true);
			
			// refresh all
			refreshAll();
			
			// inform the user
			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 49, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.INFORMATION_MESSAGE );
		}
	}

	/**
	 * Thread for delete all data
	 */
	class threadDeleteAll extends Thread
	{
		public threadDeleteAll()
		{
		}
		
		/**
		 * The same locked sequence as the reset job, but it empties data, groups and group links
		 * in that order and does not call deleteEmptyGroups.
		 */
		public void run()
		{
			// set menus unavailable
			setWorkMenus(false);
			
			// erase all
   		CL_Datas.deleteAll();
   		CL_Groups.deleteAll();
   		CL_GroupsByGroups.deleteAll();
    		
			// set menus available
			setWorkMenus(true);
			
			// refresh all
			refreshAll();
			
			// inform the user
			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 49, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.INFORMATION_MESSAGE );
		}
	}

	/**
	 * Thread for remove doublons
	 */
	class threadDuplicates extends Thread
	{
		public threadDuplicates()
		{
		}
		
		/**
		 * The same locked sequence with CL_Datas.deleteDuplicates. The sweep that follows drops
		 * any group that existsAllGroup no longer finds once the duplicates are gone.
		 */
		public void run()
		{
			// set menus unavailable
			setWorkMenus(false);
			
			// remove doublons
			CL_Datas.deleteDuplicates();
			deleteEmptyGroups();
   		
			// set menus available
			setWorkMenus(true);
			
			// refresh all
			refreshAll();
			
			// inform the user
			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 49, CL_Application.m_sLang ) ), "FastSmser", JOptionPane.INFORMATION_MESSAGE );
		}
	}
	
	/**
	 * Thread for exporting previous data into the selected database
	 */
	class thread extends Thread
	{
		/**
		 * The selected database folder whose DATAS.XML receives the records.
		 */
		private File fFile = null;
		/**
		 * Records read before DATAS.XML was replaced by the template; this is the only copy of
		 * them the thread uses.
		 */
		private ArrayList<CL_BeanData> al = null;
		
		/**
		 * Both values come from the select-database branch, which has already overwritten
		 * DATAS.XML in _fFile with the template.
		 */
		public thread(File _fFile, ArrayList<CL_BeanData> _al)
		{
			fFile = _fFile;
			al = _al;
		}
		
		/**
		 * Locks the data actions, copies every record into the target DATAS.XML while driving the
		 * progress bar, then unlocks, refreshes and informs the user. The completion message
		 * appears even after an export error.
		 */
		public void run()
		{
			// set menus unavailable
			setWorkMenus(false);
			
			// initialize 
			CL_StatusBar.m_iCurrent = 0;
        	// The status bar is driven through its static fields, with updateProgress after each
        	// change: m_iCurrent is reset to 0, m_iTimes set to 1 and m_iMax set to the record
        	// count.
        	CL_StatusBar.updateProgress();
        	CL_StatusBar.m_iTimes = 1;
        	CL_StatusBar.updateProgress();
        	CL_StatusBar.m_iMax = al.size();
        	CL_StatusBar.updateProgress();
        	
        	try 
			{
   			// create XML document
				Document doc = CL_Datas.GetDoc( fFile.getPath() + "/DATAS.XML" );
   				
        		// All records go into one DOM loaded from the target file, which is written once
        		// after the loop. With 250 records the bar advances 250 times before transformXml
        		// saves.
        		for(int i=0 ; i < al.size() ; i++) 
   				{			
        			// Each record is appended to the in-memory document, and nothing reaches disk
        			// until transformXml runs.
        			CL_Datas.exportRecords(al.get(i), doc);

        			CL_StatusBar.m_iCurrent++;
            	CL_StatusBar.updateProgress();
   				}
        		
        		// save
       			CL_Datas.transformXml(doc, fFile.getPath() + "/DATAS.XML"); 
			} 
        	catch (Exception e) 
    		{
        		// An exception from loading, exporting or saving shows its message and skips the
        		// rest of the try block. If an export fails, transformXml is not reached and
        		// DATAS.XML keeps the template copied before the thread started.
        		CL_OptionPane.showMessageDialog( m_theApp.getController(), e.getMessage(), "FastSmser", JOptionPane.ERROR_MESSAGE );
    		}
        	
        	// new update
			CL_StatusBar.m_iCurrent++;
        	// This final step runs whether or not the export succeeded, before the data actions
        	// are unlocked and the models reload from the file.
        	CL_StatusBar.updateProgress();
			
			// set menus available
			setWorkMenus(true);

			// refresh all: the models and dialogs read the records from the new file
			refreshAll();

			//  inform the user
			CL_OptionPane.showMessageDialog( m_theApp.getController(), CL_AWT.createLabel( CL_Translations.translateByID( 49, CL_Application.m_sLang )  ), "FastSmser", JOptionPane.INFORMATION_MESSAGE );
		}
	}
}
