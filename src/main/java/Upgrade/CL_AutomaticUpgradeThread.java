/*
 * Runs an update check in a thread that the constructor starts after it deletes a leftover
 * XML/CONFIGURATIONS.XML. run downloads a version file and compares it with "2018.3.0". If the
 * remote version is higher, the user is asked; on yes, run downloads the Windows setup executable
 * or the jar installer and stores CL_UpgradeSoftwares.VERSIONUPGRADE as AUTOMATICVERSION. It then
 * opens the installer and exits the application. A manual check (isAutomatic false) with no newer
 * version shows a message instead.
 */
package Upgrade;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import Util.CL_AWT;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;

public class CL_AutomaticUpgradeThread extends Thread implements CL_Constants
{
  // Champs
  boolean isAutomatic = false;
  // The installers are run once downloaded: HTTPS keeps them from being changed on the way
  String URL_AUTO_UPGRADE_WIN = "https://www.software-downloads.example/downloads/" + "FastSmser".toLowerCase() + "_win32_setup.exe";
  /**
   * The download is saved here and later opened from this same path, so both uses must agree.
   */
  String PATH_AUTO_UPGRADE_WIN = CL_Path.getDefault() + "Upgrade/" + "FastSmser".toLowerCase() + "_win32_setup.exe";
  String URL_AUTO_UPGRADE_OTHER = "https://www.software-downloads.example/downloads/java_" + "FastSmser".toLowerCase() + "_install.jar";
  String PATH_AUTO_UPGRADE_OTHER = CL_Path.getDefault() + "Upgrade/java_" + "FastSmser".toLowerCase() + "_install.jar";
  
  // Constructeur
  public CL_AutomaticUpgradeThread(boolean _isAutomatic)
  {
    super();
    isAutomatic = _isAutomatic;
    // Vérifier que le fichier CONFIGURATIONS ne soit pas resté
    if (new File(CL_Path.getDefault() + "XML/CONFIGURATIONS.XML").exists())
      new File(CL_Path.getDefault() + "XML/CONFIGURATIONS.XML").delete();
    // Because start is called here, run begins as soon as the object is built, so callers must not
    // call start again.
    start();
  }
  
  /**
   * If the version file can't be fetched, nothing is shown, even for a manual check, since the
   * message only covers the no-newer-version case.
   */
  public void run()
  {
    // Récupérer le fichier de version
    if (CL_HTTPGetFile.getFile("http://www.software-updates.example/UPGRADE/fastsmser.txt", "Upgrade/fastsmser.txt") == true)
    {
      // Version la plus récente a été trouvée
      if (CL_UpgradeSoftwares.versionIsHigher("Upgrade/fastsmser.txt", "2018.3.0") == true) 
      {
        int choice = CL_OptionPane.showConfirmDialog(CL_Application.m_controller, CL_Translations.translateByID(172, CL_Application.m_sLang), "FastSmser " + CL_UpgradeSoftwares.VERSIONUPGRADE, JOptionPane.YES_NO_OPTION);
        // Any other answer, including closing the dialog, ends the thread without downloading.
        if (choice == JOptionPane.YES_OPTION)
        {
          // Windows
          if (System.getProperty("os.name").toLowerCase().contains("win") == true) 
          {
            // A failed download ends the thread silently and leaves the stored version unchanged.
            if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_WIN, PATH_AUTO_UPGRADE_WIN) == true) 
            {
              // This is set before the installer is opened, so the new version is recorded even if
              // opening fails or is unsupported.
              CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
              try 
              {
                // When OPEN is unsupported, or open throws an IOException (printed), the installer
                // isn't launched but the application still exits.
                if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) 
                {
                  try 
                  {
                    Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_WIN));
                  } 
                  catch (IOException e1) { e1.printStackTrace(); }
                }
                // Quitter l'application
                System.exit(0);
              } 
              catch (Exception ex){}
            }
          }
          // Autre OS
          else 
          {
            // Non-Windows systems get the jar installer, handled like the Windows branch.
            if (CL_HTTPGetFileWithProgress.getFile(URL_AUTO_UPGRADE_OTHER, PATH_AUTO_UPGRADE_OTHER) == true) 
            {
              CL_Parameters.set("AUTOMATICVERSION", CL_UpgradeSoftwares.VERSIONUPGRADE);
              try 
              {
                if (Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) 
                {
                  try 
                  {
                    Desktop.getDesktop().open(new File(PATH_AUTO_UPGRADE_OTHER));
                  } 
                  catch (IOException e1) { e1.printStackTrace(); }
                }
                // Quitter l'application
                System.exit(0);
              } 
              catch (Exception ex){}
            }
          }
        }
      }
      // Aucune version nouvelle n'a été trouvée
      else if (isAutomatic == false)
        CL_OptionPane.showMessageDialog(CL_Application.m_controller, CL_AWT.createLabel(CL_Translations.translateByID(178, CL_Application.m_sLang)), "FastSmser", JOptionPane.ERROR_MESSAGE);
    }
  }
}
