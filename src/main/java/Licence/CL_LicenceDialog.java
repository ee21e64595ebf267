/*
 * Shows the licence window, which either starts a trial session or accepts a user name and licence
 * code, and decides at start-up whether the window is needed at all. The constructor records the
 * trial start keys through CL_Registry and builds the form. start() then checks the piracy flag
 * and the stored user licence, and starts the application directly when the stored licence
 * verifies. Button clicks arrive in actionPerformed: the demo button runs the trial countdown, and
 * the save button runs the piracy test, the licence check and the activation count before storing
 * the keys through CL_RegistryUser. Several outcomes end the process with System.exit.
 */
package Licence;

import Application.CL_Application;
import Application.Model.CL_Parameters;
import Application.Model.CL_Translations;

import Constants.CL_Constants;

import IP.CL_IP;
import IP.CL_IPPirates;

import Pirates.CL_PiratesDlg;

import Util.CL_AWT;
import Util.CL_OptionPane;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The classe manages the licences.
 */
public class CL_LicenceDialog extends JDialog implements ActionListener, CL_Constants {

    private static final long serialVersionUID = 8774626589910221950L;

    /**
     * Its label is built once in the constructor from the remaining trial days, so it does not
     * change while the dialog stays open.
     */
    private JButton m_btnDemo = null;

    private JButton m_btnSave = null;

    private JTextField m_TxtUser = null;

    private JTextField m_TxtCode = null;

    /**
     * Application started through initializeApplication once a trial or a licence is accepted.
     */
    private CL_Application m_theApp = null;

    /**
     * Holds this dialog so the save handler can pass it to CL_Licence.controlLicence as its dialog
     * argument.
     */
    private CL_LicenceDialog m_licenceDlg = null;

    /**
     * The constructor initialize the dialog to capture user data.
     *
     * @param _theApp the application to start once the licence is accepted
     */
    public CL_LicenceDialog(CL_Application _theApp) {

        setFont(FONT_ARIAL_PLAIN_12);

        // Title

        setTitle(CL_Translations.translateByID(25, CL_Application.m_sLang));

        // Images

        setIconImage(Toolkit.getDefaultToolkit().getImage("Images/splashimage.gif"));

        // Check if Registry has key

        CL_Registry.insertKEYS();

        // Save params

        m_theApp = _theApp;
        m_licenceDlg = this;

        // Text pannel

        final JPanel licencePane = new JPanel();
        // Two rows of a label and a text field each, user name on the first row and licence code
        // on the second, with 3-pixel gaps.
        licencePane.setLayout(new GridLayout(2, 2, 3, 3));

        licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(26, CL_Application.m_sLang)));

        licencePane.add(this.m_TxtUser = CL_AWT.createTextField300L());

        licencePane.add(CL_AWT.createLabel300(CL_Translations.translateByID(27, CL_Application.m_sLang)));

        licencePane.add(this.m_TxtCode = CL_AWT.createTextField300L());

        getContentPane().add(licencePane, BorderLayout.CENTER);

        // Buttons pannel

        final JPanel pnlS = new JPanel();

        // The trial keys written by CL_Registry.insertKEYS earlier in this constructor must exist
        // before verifyKEYS parses them here. The label starts with the remaining trial days, for
        // example 12 followed by the translated text.
        pnlS.add(this.m_btnDemo = CL_AWT.createButton200(this,
                CL_Registry.verifyKEYS() + " " + CL_Translations.translateByID(29, CL_Application.m_sLang)));
        // Both buttons use this dialog as their listener, so their clicks reach actionPerformed,
        // which tells them apart by event source.
        pnlS.add(this.m_btnSave = CL_AWT.createButton200(this, CL_Translations.translateByID(58, CL_Application.m_sLang)));

        getContentPane().add(pnlS, BorderLayout.SOUTH);

        // Create WindowHandler

        addWindowListener(new WindowHandler());

        // Size the window to its preferred size

        pack();

        // Specify wether this component will be resizable

        setResizable(false);

        // Position the Window

        setLocationRelativeTo(null);

        // Keep the Window hidden until start()

        setVisible(false);
    }

    /**
     * Exits the application when the dialog is closed.
     */
    class WindowHandler extends WindowAdapter {

        @Override
        public void windowClosing(WindowEvent e) {
            // Closing the licence window ends the whole process instead of just hiding the dialog,
            // so no application start happens on this path.
            System.exit(0);
        }
    }

    /**
     * Called after construction to choose the start-up path. The constructor leaves the dialog
     * hidden so that a valid stored licence can start the application without ever showing it.
     */
    public void start() {

        // The piracy flag is checked before any licence, so a flagged user gets the web page, a
        // message and the licence dialog even with stored keys.
        if (!CL_Registry.isPirate()) {

            // A stored name and licence that pass CL_RegistryUser.verifyKEYS skip the dialog
            // entirely.
            if (CL_RegistryUser.verifyKEYS()) {
                m_theApp.initializeApplication();
            }
            else {
                // Opens the web page only when the remaining trial days are from 0 to 25 and a
                // multiple of 5, that is 25, 20, 15, 10, 5 or 0. With 12 days left the page is
                // skipped.
                if ((CL_Registry.verifyKEYS() >= 0)
                        && (CL_Registry.verifyKEYS() < 26)
                        && ((CL_Registry.verifyKEYS() % 5) == 0)) {
                    // Browsing is attempted only where the desktop supports it. Any failure to
                    // open the page is ignored and the dialog is still shown.
                    if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)){
			            try {
			                Desktop.getDesktop().browse(new URI("http://www.vendor.example/fastsmser/fastsmser.aspx?l=" + CL_Application.m_sLang));
			            } catch (IOException|URISyntaxException e) { }
                    }
                }
                // From here the user continues through the buttons handled in actionPerformed.
                setVisible(true);
            }
        }
        else {
            if (Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)){
	            try {
	                Desktop.getDesktop().browse(new URI("http://www.vendor.example/fastsmser/fastsmser.aspx?l=" + CL_Application.m_sLang));
	            } catch (IOException|URISyntaxException e) { }
            }
            CL_OptionPane.showMessageDialog(CL_Application.m_controller,
                            CL_AWT.createLabel(CL_Translations.translateByID(187, CL_Application.m_sLang)),
                            "FastSmser",
                            JOptionPane.INFORMATION_MESSAGE);
            setVisible(true);
        }
    }

    /**
     * Handles both buttons. For the save button nothing happens unless both fields are non-empty
     * after trimming.
     */
    @Override
    public void actionPerformed(ActionEvent e) {

        // Demo button

        if (e.getSource() == this.m_btnDemo) {
            // The dialog is hidden before the messages, so it is no longer on screen once the
            // trial starts.
            setVisible(false);
            // The message shows the stored limit from CL_Registry.getLimit, which falls back to 50
            // if the key is absent.
            CL_OptionPane.showMessageDialog(CL_Application.m_controller,
                            CL_AWT.createLabel(CL_Translations.translateByID(193, CL_Application.m_sLang) + " (" + CL_Registry.getLimit() + ")"),
                            "FastSmser",
                            JOptionPane.INFORMATION_MESSAGE);

            // Zero remaining days, which verifyKEYS also returns once the trial is blocked, ends
            // the process after a final message instead of starting the application.
            if (CL_Registry.verifyKEYS() <= 0) {
                CL_OptionPane.showMessageDialog(CL_Application.m_controller,
                                CL_AWT.createLabel(CL_Translations.translateByID(156, CL_Application.m_sLang)),
                                "FastSmser",
                                JOptionPane.INFORMATION_MESSAGE);

                System.exit(0);
            }

            m_theApp.initializeApplication();
        }

        // Save button

        else if (e.getSource() == this.m_btnSave) {
            // Writing the trimmed text back means every later getText call, including the values
            // stored in the registry, sees the trimmed value.
            this.m_TxtUser.setText(this.m_TxtUser.getText().trim());
            this.m_TxtCode.setText(this.m_TxtCode.getText().trim());

            if (!this.m_TxtUser.getText().equals("")
                    && !this.m_TxtCode.getText().equals("")) {

                // Pirates tests

                final int result = CL_IPPirates.forceTest(this.m_TxtUser.getText());

                // forceTest results work as follows: 0 continues with the licence check, 1 shows a
                // message and exits, and 2 shows the piracy dialog and exits. Any other value
                // leaves the dialog open with nothing done.
                if (result == 0) {

                    if (CL_Licence.controlLicence(this.m_licenceDlg,
                                    this.m_TxtUser.getText(),
                                    this.m_TxtCode.getText()) == true) {

                        // The returned value drives the branches below. 9999 exits after an error
                        // message; otherwise the value is compared with the count encoded in the
                        // user name.
                        final int iResult = CL_IP.insertIP(this.m_TxtUser.getText(), this.m_TxtCode.getText());

                        if (iResult == 9999) {
                            CL_OptionPane.showMessageDialog(CL_Application.m_controller,
                                            CL_AWT.createLabel(CL_Translations.translateByID(200, CL_Application.m_sLang)),
                                            "FastSmser",
                                            JOptionPane.ERROR_MESSAGE);
                            System.exit(0);
                        }

                        // Names starting with SI or EN are accepted whatever the insertIP value.
                        // Unlike the counted branch, this one neither hides the dialog nor starts
                        // the application.
                        if (this.m_TxtUser.getText().substring(0, 2).equals("SI")
                                || this.m_TxtUser.getText().substring(0, 2).equals("EN")) {
                            CL_RegistryUser.insertKEYS(this.m_TxtUser.getText(), this.m_TxtCode.getText());
                            CL_Registry.unblockPirate();

                            CL_OptionPane.showMessageDialog((JFrame) null,
                                            CL_AWT.createLabel(CL_Translations.translateByID(179, CL_Application.m_sLang)),
                                            "FastSmser",
                                            JOptionPane.INFORMATION_MESSAGE);
                            // Shows the insertIP value plus one, so 3 is shown as 4.
                            CL_OptionPane.showMessageDialog((JFrame) null,
                                            CL_AWT.createLabel(CL_Translations.translateByID(199, CL_Application.m_sLang) + " " +
                                                             (iResult + 1)),
                                            "FastSmser",
                                            JOptionPane.INFORMATION_MESSAGE);
                        }
                        else if ((iResult <= 0)
                                || (iResult > Integer.parseInt(this.m_TxtUser.getText().substring(2,
                                                this.m_TxtUser.getText().indexOf("-"))))) {
                            // The count N is the number between the first two characters and the
                            // first hyphen of the user name. For XX10-ABC, N is 10, so an insertIP
                            // value of 0, a negative value or 11 lands here and exits.
                            CL_OptionPane.showMessageDialog((JFrame) null,
                                            CL_AWT.createLabel(CL_Translations.translateByID(196, CL_Application.m_sLang)),
                                            "FastSmser",
                                            JOptionPane.ERROR_MESSAGE);
                            System.exit(0);
                        }
                        else {
                            // Keys are stored and the piracy flag is cleared before the messages,
                            // so a later start() call takes the stored-licence path.
                            CL_RegistryUser.insertKEYS(this.m_TxtUser.getText(), this.m_TxtCode.getText());
                            CL_Registry.unblockPirate();

                            CL_OptionPane.showMessageDialog((JFrame) null,
                                            CL_AWT.createLabel(CL_Translations.translateByID(179, CL_Application.m_sLang)),
                                            "FastSmser",
                                            JOptionPane.INFORMATION_MESSAGE);
                            // Shows N minus the insertIP value. With N of 10 and a value of 3 it
                            // shows 7.
                            CL_OptionPane.showMessageDialog((JFrame) null,
                                            CL_AWT.createLabel(CL_Translations.translateByID(195, CL_Application.m_sLang) + " " +
                                                             (Integer.parseInt(this.m_TxtUser.getText().substring(2,
                                                             this.m_TxtUser.getText().indexOf("-"))) -
                                             iResult)),
                                            "FastSmser",
                                            JOptionPane.INFORMATION_MESSAGE);
                            CL_OptionPane.showMessageDialog((JFrame) null,
                                            CL_AWT.createLabel(CL_Translations.translateByID(197, CL_Application.m_sLang)),
                                            "FastSmser",
                                            JOptionPane.INFORMATION_MESSAGE);

                            // Only this branch hides the dialog and starts the application after a
                            // successful save.
                            setVisible(false);
                            m_theApp.initializeApplication();
                        }
                    }
                    else {
                        // A failed licence check leaves the dialog open so the user can correct
                        // the fields.
                        CL_OptionPane.showMessageDialog(CL_Application.m_controller,
                                        CL_AWT.createLabel(CL_Translations.translateByID(180, CL_Application.m_sLang)),
                                        "FastSmser",
                                        JOptionPane.INFORMATION_MESSAGE);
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

                    this.setVisible(false);
                    // Records the attempt in CL_Parameters under TRYS before the piracy dialog is
                    // shown.
                    CL_Parameters.set("TRYS", "true");

                    final CL_PiratesDlg piratesDlg = new CL_PiratesDlg();
                    piratesDlg.setVisible(true);
                    // actionPerformed runs on the event dispatch thread, which the sleep below
                    // blocks, so the dialog is painted directly here instead of waiting for a
                    // repaint.
                    piratesDlg.update(piratesDlg.getGraphics());

                    try {
                        // Keeps the piracy dialog on screen for 30 seconds before the process
                        // exits. An interruption just ends the wait early.
                        Thread.sleep(30000);
                    }
                    catch (final InterruptedException e1) {
                        // Doesn't matter
                    }

                    piratesDlg.setVisible(false);
                    System.exit(0);
                }
            }
        }
    }
}
