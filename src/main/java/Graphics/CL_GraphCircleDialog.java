package Graphics;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Groups;
import Application.Model.CL_Translations;

import Bean.CL_BeanGroup;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * Class for managing the dialog of the graph circle.
 * 
 */
public class CL_GraphCircleDialog extends JInternalFrame implements CL_Constants
{ 
	// I.CONSTANTS
	
	private static final long serialVersionUID = 4790804931016682934L;
	
	// II.ATTRIBUTES
	
	// Main class for controlling the GUI events 
	private CL_Controller m_controller = null;
	
	/**
	 * Assigned after the combo listener is registered; the listener only reaches it on later
	 * selection changes.
	 */
	private CL_CanvasCircle m_graphCanvas = null;
		
	private JComboBox<String> m_cboGroups = null;
	
	/**
	 * Groups in combo order, one place behind their combo index because index 0 is the blank
	 * entry.
	 */
	private ArrayList<CL_BeanGroup> m_alGroups = null;
	
	// III.CONSTRUCTORS	
	
	/**
	 * Constructor with controller.
	 * 
	 * @param _controller
	 */
	public CL_GraphCircleDialog(CL_Controller _controller)
	{
		// Set the style of the font
		setFont(FONT_ARIAL_PLAIN_12);
		
		// Set the title
		setTitle(CL_Translations.translateByID(164,CL_Application.m_sLang));
		setFrameIcon(new ImageIcon(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));
		
		// Main class for controlling the GUI events 
		m_controller = _controller;
		
		// Set top panel
		JPanel pnlNorth = new JPanel();
				
		pnlNorth.add(CL_AWT.createLabel120(CL_Translations.translateByID(75,CL_Application.m_sLang)));

		m_cboGroups = CL_AWT.createCombo200();
		
		// Groups load only with a database connection; otherwise the combo stays empty and
		// getGroup returns "" until refresh() fills it. The blank first entry is selected by
		// default and passed to the canvas as a group name like any other.
		if(_controller.isConnected())
		{
			// Create alGroups
			m_alGroups = CL_Groups.selectAllSimple();
			
			// Add group title to sort data
			m_cboGroups.addItem("");
			
			// For
			for(int i = 0; i < m_alGroups.size(); i++)
				m_cboGroups.addItem(m_alGroups.get(i).getName());
		}
		
		m_cboGroups.addActionListener(new  ActionListener() 
		{ 
			public void actionPerformed(ActionEvent e)
			{ 
				// The canvas reads its data on every paint, so repainting is enough to show the
				// newly selected group. Item changes made by refresh() fire this listener too.
				m_graphCanvas.repaint(); 
			} 
		});		
		
		pnlNorth.add(m_cboGroups);
		
		// Add panel
		getContentPane().add(pnlNorth,BorderLayout.NORTH);
		
		// Set canvas
		m_graphCanvas = new CL_CanvasCircle(m_controller);
		
		// Set cursor icon 
		m_graphCanvas.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));

		// Set the size preferred 750 x 400
		m_graphCanvas.setPreferredSize(new Dimension(750,400));
		
		// Add the canvas
		getContentPane().add(m_graphCanvas,BorderLayout.CENTER);
		
		// Set main parameters
		pack();

		// Resizable
		setResizable(true);

		// Hide the dialog
		setVisible(false);
	}
	
	/**
	 * Return the group
	 * 
	 * @return
	 */
	public String getGroup()
	{
		// return

		if(m_controller.isConnected() && m_cboGroups.getItemCount() > 0)
		{
			return m_cboGroups.getSelectedItem().toString();
		}
		else
		{
			// No connect
			return "";
		}
	}
	
	/**
	 * Refresh the interface when connect.
	 */
	public void refresh()
	{
		// Clean combobox
		m_cboGroups.removeAllItems();
		
		// If connected
		if(m_controller.isConnected())
		{
			// Create alGroups
			m_alGroups = CL_Groups.selectAllSimple();
			
			// Add group title to sort data
			m_cboGroups.addItem("");
			
			// For
			for(int i = 0; i < m_alGroups.size(); i++)
				m_cboGroups.addItem(m_alGroups.get(i).getName());
		}
	}
}
