/*
 * Stores the user name and licence code in the user-root Java Preferences node and as encoded
 * entries in CL_Licences, together with an encoded string that identifies the current machine.
 * verifyKEYS first restores the Preferences keys from the CL_Licences copy when the Preferences
 * name is empty. It does so only after the licence check, a machine match and the piracy test
 * pass, and it shows an image window for three seconds with the outcome. It then decides validity
 * from the Preferences keys alone and caches the result in isLicenceOK. Some piracy test results
 * end the process.
 */
package Licence;

import Application.CL_Application;
import Application.Model.CL_Licences;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;
import IP.CL_IPPirates;

import Pirates.CL_PiratesDlg;

import Util.CL_AWT;
import Util.CL_Crypto;
import Util.CL_Mac;
import Util.CL_OptionPane;
import Util.CL_Path;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.util.prefs.Preferences;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.WindowConstants;

public class CL_RegistryUser implements CL_Constants {

    /**
     * Cached result of the last insertKEYS, resetKEYS or verifyKEYS call. It is false until one of
     * them sets it.
     */
    public static boolean isLicenceOK = false;

    /**
     * Each value is encoded with its own number, which verifyKEYS passes again to CL_Crypto.decr
     * to read it back. The machine string is captured now, so the copy only restores on a machine
     * that builds the same string.
     */
    public static void insertKEYS(String _strName,
            String _strLicence) {

        final Preferences p = Preferences.userRoot();
        p.put("FSNAMEKEY", _strName);
        p.put("FSLICENCEKEY", _strLicence);

        CL_Licences.set("CRYPTO_A", CL_Crypto.cr(_strName, 27));
        CL_Licences.set("CRYPTO_B", CL_Crypto.cr(_strLicence, 26));
        CL_Licences.set("CRYPTO_C", CL_Crypto.cr(getLocalHostName(), 28));
        isLicenceOK = true;
    }

    /**
     * Emptying both stores makes verifyKEYS skip the restore path, because CRYPTO_A is then empty,
     * and return false.
     */
    public static void resetKEYS() {

        final Preferences p = Preferences.userRoot();
        p.put("FSNAMEKEY", "");
        p.put("FSLICENCEKEY", "");

        // Clear the stored licence entries
        CL_Licences.set("CRYPTO_A", "");
        CL_Licences.set("CRYPTO_B", "");
        CL_Licences.set("CRYPTO_C", "");
        isLicenceOK = false;
    }

    /**
     * Returns true only when the Preferences name and licence, possibly just restored, are
     * non-empty and pass CL_Licence.controlLicence.
     */
    public static boolean verifyKEYS() {

        final Preferences p = Preferences.userRoot();

        final String sCryptoA = CL_Crypto.decr(CL_Licences.get("CRYPTO_A"), 27);
        final String sCryptoB = CL_Crypto.decr(CL_Licences.get("CRYPTO_B"), 26);
        final String sCryptoC = CL_Crypto.decr(CL_Licences.get("CRYPTO_C"), 28);

        // Restores only when an encoded copy exists and the Preferences name is missing. When both
        // are set, the copy is ignored and only the Preferences keys are checked below.
        if (!CL_Licences.get("CRYPTO_A").equals("") &&
            p.get("FSNAMEKEY", "").equals("")) {
            if (CL_Licence.controlLicence(null, sCryptoA, sCryptoB) == true) {

                // The decoded machine string must equal the one built now. A different MAC
                // address, OS name, version or architecture leads to the not-ok window and no
                // restore.
                if (getLocalHostName().equals(sCryptoC)) {

                    // Pirates tests
                    final int result = CL_IPPirates.forceTest(sCryptoA);

                    // Same result codes as in the licence dialog: 0 goes on, 1 exits after a
                    // message, and 2 shows the piracy dialog and exits. Other values skip the
                    // restore.
                    if (result == 0) {
                        // SI and EN names are restored without calling CL_IP.insertIP.
                        if (sCryptoA.substring(0, 2).equals("SI") ||
                            sCryptoA.substring(0, 2).equals("EN")) {
                            insertKEYS(sCryptoA, sCryptoB);

                            // Info window

                            final JDialog f = new JDialog();
                            f.setTitle("LICENCE.XML");

                            // Closing the info window does nothing. It is hidden only after the
                            // three-second sleep below.
                            f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

                            // Create and set up the content pane.

                            final JLabel lblImg = new JLabel(new ImageIcon((Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/ok.gif"))));
                            lblImg.setPreferredSize(new Dimension(100, 100));

                            f.add(lblImg, BorderLayout.CENTER); // Display the window.
                            f.pack();
                            f.setLocationRelativeTo(null);
                            f.setResizable(false);
                            f.setVisible(true);

                            try {
                                Thread.sleep(3000);
                            }
                            catch (final InterruptedException e) {
                                // Doesn't matter
                            }

                            f.setVisible(false);
                        }
                        else {

                            // 9999 exits after an error. Other values are compared with the count
                            // N taken from the name between its first two characters and the first
                            // hyphen.
                            final int iResult = CL_IP.insertIP(sCryptoA, sCryptoB);

                            if (iResult == 9999) {
                                CL_OptionPane.showMessageDialog(CL_Application.m_controller,
                                                CL_AWT.createLabel(CL_Translations.translateByID(200, CL_Application.m_sLang)),
                                                "FastSmser",
                                                JOptionPane.ERROR_MESSAGE);
                                System.exit(0);
                            }

                            // Accepts values from 0 to N inclusive, while the licence dialog
                            // rejects 0. With N of 10, the values 0 and 10 pass here, but 11 and
                            // -1 do not.
                            if ((iResult >= 0)
                                    && (iResult <= Integer.parseInt(sCryptoA.substring(2,
                                                    sCryptoA.indexOf("-"))))) {
                                insertKEYS(sCryptoA, sCryptoB);

                                // Info window

                                final JDialog f = new JDialog();
                                f.setTitle("LICENCE.XML");

                                f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

                                // Create and set up the content pane.

                                final JLabel lblImg = new JLabel(new ImageIcon((Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/ok.gif"))));
                                lblImg.setPreferredSize(new Dimension(100, 100));

                                f.add(lblImg, BorderLayout.CENTER); // Display the window.
                                f.pack();
                                f.setLocationRelativeTo(null);
                                f.setResizable(false);
                                f.setVisible(true);

                                try {
                                    Thread.sleep(3000);
                                }
                                catch (final InterruptedException e) {
                                    // Doesn't matter
                                }

                                f.setVisible(false);
                            }
                            else {

                                // Info window

                                final JDialog f = new JDialog();
                                // A rejected count stores no keys, so the Preferences name stays
                                // empty and the final check below returns false.
                                f.setTitle("LICENCE.XML");

                                f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

                                // Create and set up the content pane.

                                final JLabel lblImg = new JLabel(new ImageIcon((Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif"))));
                                lblImg.setPreferredSize(new Dimension(100, 100));

                                f.add(lblImg, BorderLayout.CENTER); // Display the window.
                                f.pack();
                                f.setLocationRelativeTo(null);
                                f.setResizable(false);
                                f.setVisible(true);

                                try {
                                    Thread.sleep(3000);
                                }
                                catch (final InterruptedException e) {
                                    // Doesn't matter
                                }

                                f.setVisible(false);
                            }
                        }

                    }
                    else if (result == 1) {
                        CL_OptionPane.showMessageDialog(CL_Application.m_controller,
                                        CL_AWT.createLabel(CL_Translations.translateByID(188, CL_Application.m_sLang)),
                                        "FastSmser",
                                        JOptionPane.INFORMATION_MESSAGE);
                        System.exit(0);
                    }
                    else if (result == 2) {

                        // Pirates confirm

                        CL_Parameters.set("TRYS", "true");

                        // Records TRYS and then shows the piracy dialog for 30 seconds before
                        // exiting, as the licence dialog does.
                        final CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
                        piratesDlg.setVisible(true);
                        // Paints the dialog at once, since the sleep below blocks the calling
                        // thread.
                        piratesDlg.update(piratesDlg.getGraphics());

                        try {
                            Thread.sleep(30000);
                        }
                        catch (final InterruptedException e) {
                            // Doesn't matter
                        }

                        piratesDlg.setVisible(false);
                        System.exit(0);
                    }
                }
                else {

                    // Info window

                    final JDialog f = new JDialog();
                    // Reached when the decoded machine string differs from the current one.
                    // Nothing is restored.
                    f.setTitle("LICENCE.XML");

                    f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

                    // Create and set up the content pane.

                    final JLabel lblImg = new JLabel(new ImageIcon((Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif"))));
                    lblImg.setPreferredSize(new Dimension(100, 100));

                    f.add(lblImg, BorderLayout.CENTER); // Display the window.
                    f.pack();
                    f.setLocationRelativeTo(null);
                    f.setResizable(false);
                    f.setVisible(true);

                    try {
                        Thread.sleep(3000);
                    }
                    catch (final InterruptedException e) {
                        // Doesn't matter
                    }

                    f.setVisible(false);
                }
            }
            else {

                // Info window

                final JDialog f = new JDialog();
                // Reached when the decoded name and licence fail the licence check. Nothing is
                // restored.
                f.setTitle("LICENCE.XML");

                f.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

                // Create and set up the content pane.

                final JLabel lblImg = new JLabel(new ImageIcon((Toolkit.getDefaultToolkit().getImage(CL_Path.getDefault() + "Images/notok.gif"))));
                lblImg.setPreferredSize(new Dimension(100, 100));

                f.add(lblImg, BorderLayout.CENTER); // Display the window.
                f.pack();
                f.setLocationRelativeTo(null);
                f.setResizable(false);
                f.setVisible(true);

                try {
                    Thread.sleep(3000);
                }
                catch (final InterruptedException e) {
                    // Doesn't matter
                }

                f.setVisible(false);
            }
        }

        // Validity comes only from the Preferences keys, so after a failed restore or a reset both
        // stay empty and the result is false.
        if (!p.get("FSNAMEKEY", "").equals("") &&
            !p.get("FSLICENCEKEY", "").equals("")) {

            isLicenceOK = CL_Licence.controlLicence(null,
                            p.get("FSNAMEKEY", ""),
                            p.get("FSLICENCEKEY", ""));
        }
        else {

            isLicenceOK = false;
        }

        return isLicenceOK;
    }

    public static String getName() {
        final Preferences p = Preferences.userRoot();
        return p.get("FSNAMEKEY", "");
    }

    public static String getLicence() {
        final Preferences p = Preferences.userRoot();
        return p.get("FSLICENCEKEY", "");
    }

    /**
     * Concatenates the MAC address from CL_Mac with the os.name, os.version and os.arch system
     * properties. A missing property adds the text null.
     */
    public static String getLocalHostName() {
        return "" + CL_Mac.getMacAddress() + System.getProperty("os.name") + System.getProperty("os.version") + System.getProperty("os.arch");
    }
}
