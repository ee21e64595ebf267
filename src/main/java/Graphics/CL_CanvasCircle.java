package Graphics;

import Application.CL_Application;
import Application.Controller.CL_Controller;
import Application.Model.CL_Datas;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Bean.CL_BeanData;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_Filter;
import Util.CL_OptionPane;
import Util.CL_OptionSavePane;
import Util.CL_Path;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.MouseInputAdapter;

/**
 * Class for managing a canvas to draw the circle graph.
 * 
 */
public class CL_CanvasCircle extends JPanel implements ActionListener, CL_Constants, Pageable, Printable
{ 
	// I.CONSTANTS
	
	private static final long serialVersionUID = 3307290273117723833L;
	
	// II.ATTRIBUTES
	
	// Main class for controlling the GUI events 
	private CL_Controller m_controller = null;
	
	// Reference to this instance
	private CL_CanvasCircle m_this = null;
	
	/**
	 * Each item below has this panel as its action listener; actionPerformed tells them apart by
	 * comparing these references.
	 */
	private JPopupMenu m_GraphicMenu = null;
	
	private JMenuItem m_mnuRefresh = null;
	private JMenuItem m_mnuExport = null;
	private JMenuItem m_mnuPrint = null;
	private JMenuItem m_mnuClose = null;
	
	/**
	 * Colour per legend row, indexed as in paint: 0 errors, 1 stops, 2 sent, 3 not sent. Only the
	 * first four entries are set.
	 */
	private int red[] = new int[16];
	private int green[] = new int[16];
	private int blue[] = new int[16];
	
	// III.CONSTRUCTORS	
	
	/**
	 * Constructor with controller.
	 * 
	 * @param _controller
	 */
	public CL_CanvasCircle(CL_Controller _controller)
	{
		// Main class for controlling the GUI events 
		m_controller = _controller;
		
		// Reference to this instance
		m_this = this;
		
		// Create the mouse handler
		MouseHandler mh = new MouseHandler();
        // One handler serves both listener kinds; press and release open the popup menu.
        m_this.addMouseListener(mh);
        m_this.addMouseMotionListener(mh);
       
        // Panel Menu
        
		m_GraphicMenu = new JPopupMenu();
        m_mnuRefresh = m_GraphicMenu.add(CL_AWT.createMenuItem(m_this,CL_Translations.translateByID(165,CL_Application.m_sLang)));
        m_GraphicMenu.addSeparator();
        m_mnuExport = m_GraphicMenu.add(CL_AWT.createMenuItem(m_this,CL_Translations.translateByID(139,CL_Application.m_sLang)));
        m_GraphicMenu.addSeparator();
        m_mnuPrint = m_GraphicMenu.add(CL_AWT.createMenuItem(m_this,CL_Translations.translateByID(166,CL_Application.m_sLang)));
        m_GraphicMenu.addSeparator();
        m_mnuClose = m_GraphicMenu.add(CL_AWT.createMenuItem(m_this,CL_Translations.translateByID(83,CL_Application.m_sLang)));
        
		// Icon
		m_mnuRefresh.setIcon(new ImageIcon(CL_Path.getDefault() + "images/graph_refresh.png"));
		m_mnuExport.setIcon(new ImageIcon(CL_Path.getDefault() + "images/graph_export.png"));
		m_mnuPrint.setIcon(new ImageIcon(CL_Path.getDefault() + "images/graph_print.png"));
		m_mnuClose.setIcon(new ImageIcon(CL_Path.getDefault() + "images/graph_close.png"));

		// Add the menu
        m_this.add(m_GraphicMenu); 
        
        // Set colors
        
        // Errors
        red[0] = 102;
        green[0] = 102;
        blue[0] = 102;
        // Stops
        red[1] = 255;
        green[1] = 0;
        blue[1] = 0;
        // Sent
        red[2] = 0;
        green[2] = 255;
        blue[2] = 0;
        // Not Sent
        red[3] = 0;
        green[3] = 0;
        blue[3] = 255;
	}
	
	/**
	 * Every paint reads the messages of the selected group from the database, so a repaint is all
	 * that Refresh and a group change need to show current figures.
	 */
	@Override
	public void paint(Graphics g)
	{
		// Create the Graphics
		Graphics2D g2D = (Graphics2D)g;
		
		// Set a background
		g2D.setColor(Color.WHITE);
		// paint is overridden as a whole, so this fill is what clears the previous frame.
		g2D.fillRect(0, 0, m_this.getWidth(), m_this.getHeight());
		
		// Set the style of the line
		g2D.setStroke(new BasicStroke(2f));
		
		// Set the style of the font
		g2D.setFont(FONT_ARIAL_PLAIN_12);
					
		// Create the data 
		int iSent = 0;
		int iNotSent = 0;
		int iStop = 0;
		int iErrors = 0;
		
		// Get data from database
		ArrayList<CL_BeanData> arlDatas = CL_Datas.selectAllByGroup(m_controller.getGraphCircleDialog().getGroup());
			
		// For
		for(int i = 0; i < arlDatas.size(); i++)
		{
			// Each record counts once, with precedence stop, then error, then sent; a stopped
			// message that also has an error counts only as a stop.
			if(arlDatas.get(i).getSmsStop())
				iStop++;
			else if(arlDatas.get(i).getSmsHasError()) 
				iErrors++; 
			else if(arlDatas.get(i).getSmsIsSent())
				iSent++;
			else
				iNotSent++;
		}
		
		// If > 0
		
		if(arlDatas.size() > 0)
		{
			// Total count
			int iMaxX = arlDatas.size();
			// iPosition is the start angle of the current slice; iDegrees holds the previous
			// slice's sweep until it is recalculated in the loop.
			int iPosition = 0;
			int iDegrees = 0;
			
			// Any exception while drawing ends the loop silently; rows already drawn stay on
			// screen.
			try
			{
				// For -> print
				for(int iRow = 0; iRow < 4 ; iRow++)
				{
					// Data
					int iCount = 0;
					// The row number also places the legend: box at x = width - width/3, y = 60 +
					// row * 30, text 30 pixels to its right; a 750-wide panel puts them at x 500
					// and 530.
					String sLabel = "";
					
					// Errors
					if(iRow == 0)
					{
						iCount = iErrors;
						sLabel = CL_Translations.translateByID(133,CL_Application.m_sLang);
					}
					// Stop
					if(iRow == 1)
					{
						iCount = iStop;
						sLabel = CL_Translations.translateByID(138,CL_Application.m_sLang);
					}
					// Sent
					if(iRow == 2)
					{
						iCount = iSent;
						sLabel = CL_Translations.translateByID(7,CL_Application.m_sLang);
					}
					// Not Sent
					if(iRow == 3)
					{
						iCount = iNotSent;
						sLabel = CL_Translations.translateByID(171,CL_Application.m_sLang);
					}
						
					// Calculate percent
					sLabel += " (" + (int)(100.0F * iCount / iMaxX) + "%)";	
					
					// Worked: 10 messages, 3 errors, 7 sent. Errors sweep (int)(360*3/10)+1 = 109
					// degrees from 0 and show 30%, stops 1 degree from 109, sent 253 from 110, not
					// sent 1 from 363. The +1 covers degrees lost to truncation so no gap shows; a
					// zero count still gets a 1-degree sliver and the total can pass 360 by up to
					// four.
					iPosition += iDegrees;
					// The pie is a circle of diameter height/2 at (width/4, height/4), so it stays
					// round whatever the width: 750 x 400 gives a 200-pixel circle at (187, 100).
					// Angles start at 3 o'clock and run counter-clockwise, as Graphics.fillArc
					// defines.
					iDegrees = (int)(360.0F * iCount / iMaxX) + 1;
					
					// Set the color
					g2D.setPaint(new Color(red[iRow],green[iRow],blue[iRow]));
					
					// Fill the arc
					g2D.fillArc(m_this.getWidth() / 4,
						m_this.getHeight() / 4, 
						m_this.getHeight() / 2,
						m_this.getHeight() / 2,
						
						iPosition,
						iDegrees
						);
					
					// Draw the legend
					// Legend color box
					g2D.fillRect(m_this.getWidth() - m_this.getWidth() / 3,60 + iRow * 30,20,10);
					
					// Legend text
					g2D.drawString(sLabel,m_this.getWidth() - m_this.getWidth() / 3 + 30,70 + iRow * 30);
				}
				
			}
			catch(Exception e)
			{
				
			}
		}
		else
		{
			// Set paint
			
			g2D.setPaint(Color.black);
			g2D.setFont(FONT_ARIAL_BOLD_16);
					
			// X - Y axis names
			g2D.drawString("X ,T",15,20);
			// Without data only axis captions are drawn, near the top of the Y axis and the right
			// end of the X axis.
			g2D.drawString("X, T",m_this.getWidth() - 40,m_this.getHeight() - 10);
		}
		
		// Draw the cartesian axes
					
		// Set paint
		g2D.setPaint(Color.black);
		// Axes are drawn after either branch, so they lie on top of the chart.
		g2D.setStroke(new BasicStroke(3f));
				
		// Draw the arrow lines
				
		// Line Y axis
		g2D.drawLine(30,30,30,m_this.getHeight() - 30);
		// Arrow head at the top of the Y axis.
		g2D.drawLine(30,30,35,35);
		g2D.drawLine(30,30,25,35);
		
		// Line X axis
		g2D.drawLine(30,m_this.getHeight() - 30, m_this.getWidth() - 30,m_this.getHeight() - 30);
		// Arrow head at the right end of the X axis, 30 pixels in from each edge.
		g2D.drawLine(m_this.getWidth() - 30,m_this.getHeight() - 30,m_this.getWidth() - 35,m_this.getHeight() - 35);
		g2D.drawLine(m_this.getWidth() - 30,m_this.getHeight() - 30,m_this.getWidth() - 35,m_this.getHeight() - 25);
	}
	
	/**
     * Manage the mouse use in the menu.
     */
	class MouseHandler extends MouseInputAdapter
	{ 	
		public void mousePressed(MouseEvent e) 
		{
			// Some systems (X11) signal the popup trigger on press rather than on release
			mouseReleased(e);
        }
        
        public void mouseReleased(MouseEvent e)
        {
            // For popup menu
        	
            if(e.isPopupTrigger()) 
            {
                // The menu opens at the click point, relative to the component that received the
                // event.
                m_GraphicMenu.show((Component)e.getSource(), e.getX(), e.getY());
                m_this.repaint();
            }
        }		
		
		public void mouseMoved(MouseEvent e) 
		{
		}
		
		public void mouseClicked(MouseEvent e) 
		{
			
		}
	}

	/**
	 * Action Listener for Graphic Menu.
	 * 
	 * @param e
	 */
	public void actionPerformed(ActionEvent e)
	{		
		// If Refresh
		if(e.getSource() == m_mnuRefresh)
		{
			// Redraw it
			m_this.repaint();
		}
		else
		// If export
		if(e.getSource() == m_mnuExport)
		{
			// Variables
			ArrayList<CL_Filter> alFilters = new ArrayList<CL_Filter>();
			
			// Only GIF is offered, matching saveComponentAsGIF; the chosen path is stored under
			// EXPORT_IMAGE and used as the start location next time.
			alFilters.add(new CL_Filter("gif","GIF - Image"));
			
			// With a CL_FileChooser select the destination file
			
			// File
			File file = CL_OptionSavePane.showSaveDialogFileWithFilters(null,new JFileChooser(),alFilters,CL_Translations.translateByID(167,CL_Application.m_sLang),CL_Translations.translateByID(139,CL_Application.m_sLang),new File(CL_Parameters.get("EXPORT_IMAGE")));
			
			// Export as GIF 
			if(file != null)
			{
				// If exists the file
				if(file.exists())
				{
					// Only Yes overwrites it; No or a closed question leaves the existing file alone.
					if(JOptionPane.YES_OPTION != CL_OptionPane.showConfirmDialog(CL_Application.m_controller ,CL_AWT.createLabel(file .getName() + " "+ CL_Translations.translateByID(168,CL_Application.m_sLang)) ,CL_Translations.translateByID(41,CL_Application.m_sLang),JOptionPane.YES_NO_OPTION))
					{
					// Return
					
					return;
					}
				}
				
				// Save component as .GIF
				saveComponentAsGIF(m_this,file.getPath());
				
				// Save the route
				CL_Parameters.set("EXPORT_IMAGE",file.getPath());
			}
		}
		else
		// If print
		if(e.getSource() == m_mnuPrint)
		{
			 // Print
	        PrinterJob printJob = PrinterJob.getPrinterJob();
	        
	        // This panel is the Pageable, so the job takes its page count, format and Printable
	        // from the methods below.
	        printJob.setPageable(m_this); 
	        
	        // Are you sure by using a dialog ?
	        
	        if (printJob.printDialog())
	        {
	            try
	            {
	                printJob.print();
	            }
	            catch(PrinterException pe)
	            {
	                pe.printStackTrace();
	                
	                // Show error message 
	                CL_OptionPane.showMessageDialog(CL_Application.m_controller,
	        				CL_AWT.createLabel(CL_Translations.translateByID(169,CL_Application.m_sLang) + "[" + pe.getMessage() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
	            }
	         }
		}
		else
		// If close
		if(e.getSource() == m_mnuClose)
		{
			// Hide the graph dialog
			m_controller.getGraphCircleDialog().setVisible(false);
		}
	}
	
	// Pageable methods
	
	public int getNumberOfPages()
	{
		// Return 
	
		return 1;
	}
	 
     /**
      * Return the format of a page
      */ 
     public PageFormat getPageFormat(int pageIndex)throws IndexOutOfBoundsException
     {
         PageFormat pageFormat = PrinterJob.getPrinterJob().defaultPage();
         
         Rectangle rect = getBounds();
         
         // Orientation follows the panel's shape: wider than tall prints landscape.
         if(rect.width > rect.height) 
         	pageFormat.setOrientation(PageFormat.LANDSCAPE);
         else
         	pageFormat.setOrientation(PageFormat.PORTRAIT);
 
         // Return 
      
         return pageFormat;
     }

     /**
      * Every index maps to this panel; print() answers NO_SUCH_PAGE for any index above 0.
      */
     public Printable getPrintable(int pageNumber)throws IndexOutOfBoundsException
     {
         // Return 
          
         return m_this;
     }

     // Printable method
     
     public int print(Graphics g, PageFormat pageFormat, int pageID)throws PrinterException
     {
         if(pageID > 0)
         {
         	// Return 
             
         	return Printable.NO_SUCH_PAGE;
         }
         
         Graphics2D g2D = (Graphics2D)g;
         
         Rectangle r = getBounds();
          
         // Move the origin to the printable area, then scale by the smaller ratio so the whole
         // panel fits without distortion. Worked: a 468 x 648 area and a 750 x 400 panel give sx
         // 0.624 and sy 1.62, so s = 0.624.
         g2D.translate((int)pageFormat.getImageableX(),(int)pageFormat.getImageableY());
  
         double sx = pageFormat.getImageableWidth() / r.width;
         double sy = pageFormat.getImageableHeight() / r.height;
         
         double s = Math.min(sx,sy);
         
         g2D.scale(s,s);
         g2D.translate(-r.x,-r.y);
         
         // Print the painting
         m_this.paint(g);
           
         // Return 
          
         return Printable.PAGE_EXISTS;
     }
     
     /**
      * Method to write the graph as .GIF format.
      * 
      * @param myComponent
      * @param filename
      */
     private void saveComponentAsGIF(Component myComponent, String filename) 
     { 
    	 // Compute the sizes for a BufferedImage 
    	 Rectangle dim = m_this.getBounds(); 
    	 // A panel never laid out has zero width or height, and the BufferedImage constructor
    	 // throws on that, outside the try below.
    	 int width = (int)dim.getWidth(); 
    	 int height = (int)dim.getHeight(); 
    	 
    	 // Create the image 
    	 BufferedImage myImage = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    	 Graphics2D g2D = myImage.createGraphics();
    	 
    	 // Set a background
		 g2D.setColor(Color.WHITE);
		 g2D.fillRect(0, 0, myImage.getWidth(), myImage.getHeight());
    	 
    	 // Paint the panel with a background color
    	 myComponent.paint(g2D);
    	 
    	 // Only exceptions from writing the file are reported here.
    	 try
    	 { 
    		 // Write the GIF file 
    		 ImageIO.write(myImage, "gif", new File(filename)); 
    		 } 
    	 catch(Exception e)
    	 { 
    		 // Show the error
    		 JOptionPane.showMessageDialog(m_this,
    		 CL_AWT.createLabel(CL_Translations.translateByID(170,CL_Application.m_sLang) + "[" + e.getMessage() + "]"), "FastSmser", JOptionPane.ERROR_MESSAGE);
    	
    	 } 
	}
}
