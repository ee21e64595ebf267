/*
 * Shows a non-resizable window that paints the shared static splashImage with a large version
 * label over it. Other code must set imageLoaded to true before anything is drawn. Gaining or
 * losing focus triggers a repaint, and positionAtCenter sizes and centers the window.
 */
package SplashScreen;

import Constants.CL_Constants;

import Util.CL_Path;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

import javax.swing.JFrame;

public class CL_SplashScreen extends JFrame implements CL_Constants
{
  // Champs
  private static final long serialVersionUID = -5734243938589578280L;
  public static Image splashImage = null;
  /**
   * paint reads splashImage only when this is true, so set it after splashImage holds an image.
   */
  public static boolean imageLoaded = false;
  
  // Constructeur
  public CL_SplashScreen()
  {
    setTitle("FastSmser");
    setIconImage(Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/fastsmser_ico.gif"));
    setUndecorated(false);
    setResizable(false);
    // Listener pour avoir le focus
    addWindowFocusListener(new WindowFocusListener()
    {
      public void windowGainedFocus(WindowEvent e) 
      {
        CL_SplashScreen.this.repaint();
      }
      public void windowLostFocus(WindowEvent e) 
      {
        CL_SplashScreen.this.repaint();
      }
    }); 
  }

  public void positionAtCenter(int width, int height)
  {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    
    // méthode setBounds(x, y, width, height)
    setBounds((screenSize.width - width)/2, (screenSize.height - height)/2, width, height);
  }
  
  public void paint(Graphics g)
  {
    if (imageLoaded == true)
    {
      g.drawImage(splashImage, 0, 0, null);
      g.setColor(Color.BLACK);
      g.setFont(FONT_ARIAL_BOLD_32);
      // Draws the text before the first dot, "2018", at x 20, with half the image height as the
      // baseline.
      g.drawString("2018.3.0".substring(0,"2018.3.0".indexOf(".")), 20, (splashImage.getHeight(null)/2));
    }
  }
  
  public void update(Graphics g)
  {
    paint(g);
  }
}
