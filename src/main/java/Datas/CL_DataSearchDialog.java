/*
 * Shows a hidden, fixed-size internal frame holding a search field above a read-only table. Every
 * insert, removal or change in the field's document reruns refresh. refresh empties the table,
 * then adds one row per contact that CL_Datas.search returns for the current text. A blank text
 * leaves the table empty. Close only hides the frame, so the last text and its results remain when
 * it is shown again.
 */
package Datas;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableModel;

/**
 * Internal frame that lists the contacts matching a text, updated at each change of the text.
 */
public class CL_DataSearchDialog extends JInternalFrame implements ActionListener, CL_Constants
{
	private static final long serialVersionUID = 6620143982247701135L;

	/** controller */
	private CL_Controller m_controller = null;

	/** searched text */
	private JTextField m_txtSearch = null;

	/** results */
	private JTable m_table = null;
	private DefaultTableModel m_model = null;

	/** close button */
	private JButton m_btnClose = null;

	/**
	 * constructor
	 * 
	 * @param _controller : controller reference
	 */
	public CL_DataSearchDialog( CL_Controller _controller )
	{
		super();
		setFont( FONT_ARIAL_PLAIN_12 );
		setTitle( CL_Translations.translateByID( 113, CL_Application.m_sLang ) );
		setFrameIcon( new ImageIcon( CL_Path.getDefault() + "Images/fastsmser_ico.gif" ) );

		m_controller = _controller;

		// text
		JPanel pnlNorth = new JPanel();
		pnlNorth.add( CL_AWT.createLabel200( CL_Translations.translateByID( 56, CL_Application.m_sLang ) ) );
		pnlNorth.add( m_txtSearch = CL_AWT.createTextField300() );
		// Each keystroke triggers a full search, since all three document events call refresh.
		m_txtSearch.getDocument().addDocumentListener( new DocumentListener()
		{
			public void insertUpdate( DocumentEvent e ) { refresh(); }
			public void removeUpdate( DocumentEvent e ) { refresh(); }
			public void changedUpdate( DocumentEvent e ) { refresh(); }
		} );
		getContentPane().add( pnlNorth, BorderLayout.NORTH );

		// results: group, last name, first name, GSM, town, sent
		m_model = new DefaultTableModel( new Object[] {
				CL_Translations.translateByID( 75, CL_Application.m_sLang ),
				CL_Translations.translateByID( 37, CL_Application.m_sLang ),
				CL_Translations.translateByID( 38, CL_Application.m_sLang ),
				CL_Translations.translateByID( 42, CL_Application.m_sLang ),
				CL_Translations.translateByID( 41, CL_Application.m_sLang ),
				CL_Translations.translateByID( 86, CL_Application.m_sLang ) }, 0 )
		{
			private static final long serialVersionUID = 1L;

			// No cell is editable; the table only displays results.
			public boolean isCellEditable( int _iRow, int _iColumn )
			{
				return false;
			}

			// the sent column shows as a check box
			public Class<?> getColumnClass( int _iColumn )
			{
				// Index 5 must stay the position of the sent value in the row built by refresh.
				// With a Boolean column class, JTable renders that column as a check box.
				return ( _iColumn == 5 ) ? Boolean.class : String.class;
			}
		};
		m_table = new JTable( m_model );
		m_table.setFont( FONT_ARIAL_PLAIN_12 );
		m_table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		JScrollPane scroll = new JScrollPane( m_table );
		// Fixes the visible table area, since pack uses this size and resizing is disabled.
		scroll.setPreferredSize( new Dimension( 700, 350 ) );
		getContentPane().add( scroll, BorderLayout.CENTER );

		// close
		JPanel pnlS = new JPanel();
		pnlS.add( m_btnClose = CL_AWT.createButton120( this, CL_Translations.translateByID( 83, CL_Application.m_sLang ) ) );
		getContentPane().add( pnlS, BorderLayout.SOUTH );

		pack();
		setResizable( false );
		setVisible( false );
	}

	public void actionPerformed( ActionEvent e )
	{
		if ( e.getSource() == m_btnClose )
		{
			// Close only hides the frame; the search text and rows are kept.
			setVisible( false );
		}
	}

	/**
	 * Run the search again with the current text (an empty text lists nothing)
	 */
	public void refresh()
	{
		// Cleared first, so a blank text or an empty result never shows stale rows.
		m_model.setRowCount( 0 );

		// Only the blank check trims: the text goes to search untrimmed, so "  ab" is searched
		// with its leading spaces.
		String sText = m_txtSearch.getText();
		if ( sText.trim().equals( "" ) )
			return;

		ArrayList<CL_BeanData> al = CL_Datas.search( sText );
		for ( int i = 0; i < al.size(); i++ )
		{
			CL_BeanData bean = al.get( i );
			// Values must follow the header order: group, last name, first name, GSM, town, sent.
			m_model.addRow( new Object[] { bean.getGroup(), bean.getLastName(), bean.getFirstName(), bean.getGsm(), bean.getTown(), bean.getSmsIsSent() } );
		}
	}
}
