/*
 * Shows and changes the voluntary blocking of the account whose id is in item. getForm must run
 * first, because it creates the grid of status label, read-only condition fields and start/end
 * pickers that loadInfo then fills. loadInfo asks the server once and records in blocked whether a
 * blocking exists. With a blocking it shows and locks the dates and turns OK into Unblock. Without
 * one it shows the conditions and proposes a period starting now. checkInfo and saveInfo then use
 * blocked and the duration limits that loadInfo stored to validate and then delete or set the
 * blocking.
 */
package biz.evtaro.utmtray.gui.main.vs;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5DeleteVoluntaryBlocking;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5GetVoluntaryBlocking;
import biz.evtaro.control.transport.urfa.functions.UrfaUser5SetVoluntaryBlocking;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.swing.datetime.JDateTime;
import biz.evtaro.utmtray.gui.model.dialog.DialogModel;
import biz.evtaro.utmutils.utils.Resolve;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Date;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Voluntary blocking of an account (for a holiday, say). Without a blocking the user picks its
 * start and end within the server's conditions; with one the user may remove it if the server
 * allows self-unlocking.
 */
public class VSDialog extends DialogModel {
    private JPanel mainPanel;
    private JLabel statusLabel;
    private JTextField conditionsTextField;
    private JTextField costTextField;
    private JTextField balanceTextField;
    private JDateTime startDateTime;
    private JDateTime endDateTime;
    /**
     * Set by loadInfo. It chooses delete or set in saveInfo and turns off the period check in
     * checkInfo.
     */
    private boolean blocked;
    /**
     * Limits in days, filled only when no blocking exists. They stay 0 until then. A maxDuration
     * of 0 or less means checkInfo applies no upper limit.
     */
    private int minDuration;
    private int maxDuration;

    /**
     * @param item "id" holds the account id
     */
    public VSDialog(Map<String, Object> item) {
        super(item);
    }

    /**
     * Returns the form
     *
     * @return the form
     */
    @Override
    public Component getForm() {
        mainPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        // The status label spans both the label and field columns and sits on the top row, above
        // the rows 1 to 5 that addRow fills.
        gbc.gridwidth = 2;
        gbc.insets = new Insets(2, 5, 2, 5);
        gbc.anchor = GridBagConstraints.WEST;
        // A single space rather than an empty string keeps the label's height before loadInfo sets
        // its text.
        statusLabel = new JLabel(" ");
        mainPanel.add(statusLabel, gbc);
        // The casts hold because addRow returns the very component it was given.
        conditionsTextField = (JTextField) addRow("Duration, days", new JTextField(20), 1);
        costTextField = (JTextField) addRow("Cost", new JTextField(), 2);
        balanceTextField = (JTextField) addRow("Balance", new JTextField(), 3);
        // These fields only display values from the server.
        conditionsTextField.setEditable(false);
        costTextField.setEditable(false);
        balanceTextField.setEditable(false);
        startDateTime = (JDateTime) addRow("Start", new JDateTime(true), 4);
        endDateTime = (JDateTime) addRow("End", new JDateTime(true), 5);
        return mainPanel;
    }

    /**
     * Puts the localized label in column 0 and the component in column 1 of the given row. The
     * component takes all extra width and stretches horizontally.
     */
    private JComponent addRow(String label, JComponent component, int row) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.insets = new Insets(2, 5, 2, 5);
        gbc.gridx = 0;
        gbc.gridy = row;
        gbc.anchor = GridBagConstraints.WEST;
        mainPanel.add(new JLabel(resource.getString(label)), gbc);
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        mainPanel.add(component, gbc);
        return component;
    }

    /**
     * Returns the dialog title key
     *
     * @return the dialog title key
     */
    @Override
    public String getItemName() {
        return "Voluntary blocking";
    }

    /**
     * Reads the account's blocking or, without one, the conditions for setting it.
     *
     * @throws UrfaException if the data cannot be read
     */
    @Override
    protected void loadInfo() throws UrfaException {
        // One request returns either the current blocking or the conditions for setting one.
        UrfaUser5GetVoluntaryBlocking blocking = new UrfaUser5GetVoluntaryBlocking(UrfaManagerImpl.getInstance());
        blocking.setAccountId((Integer) item.get("id"));
        blocking.call();
        blocked = blocking.getRes() == 1;
        if (blocked) {
            statusLabel.setText(resource.getString("The account is blocked"));
            // The server gives seconds, and 1000L makes the product a long. For example,
            // 1,700,000,000 * 1000 would overflow an int.
            startDateTime.setDate(new Date(blocking.getBlockStart() * 1000L));
            endDateTime.setDate(new Date(blocking.getBlockEnd() * 1000L));
            startDateTime.setEnabled(false);
            endDateTime.setEnabled(false);
            buttonOK.setText(resource.getString("Unblock"));
            // Unblock is enabled only when the server reports self-unlocking as 1. The return
            // leaves the condition fields empty.
            buttonOK.setEnabled(blocking.getBlockSelfUnlock() == 1);
            return;
        }
        minDuration = blocking.getMinDuration();
        maxDuration = blocking.getMaxDuration();
        conditionsTextField.setText(minDuration + " - " + maxDuration);
        // The cost and balance are shown rounded to 2 decimals.
        costTextField.setText("" + Resolve.do_round(2, blocking.getCost()));
        balanceTextField.setText("" + Resolve.do_round(2, blocking.getBalance()));
        Date now = new Date();
        startDateTime.setDate(now);
        // The default end is now plus minDuration days, but at least one day. A minDuration of 0
        // gives the same time tomorrow; 7 adds 7 * 86,400,000 ms. 24L keeps the product in long.
        endDateTime.setDate(new Date(now.getTime() + Math.max(minDuration, 1) * 24L * 60 * 60 * 1000));
        if (blocking.getCanSet() == 1) {
            statusLabel.setText(resource.getString("The account is not blocked"));
        } else {
            // When the server's can-set value is not 1, OK is disabled and nothing can be saved.
            statusLabel.setText(resource.getString("Blocking cannot be set now"));
            buttonOK.setEnabled(false);
        }
    }

    /**
     * Sets or removes the blocking; a result other than 0 is the server's refusal.
     *
     * @throws UrfaException if the call fails or the server refuses
     */
    @Override
    protected void saveInfo() throws UrfaException {
        int result;
        // Uses the state recorded by the last loadInfo.
        if (blocked) {
            UrfaUser5DeleteVoluntaryBlocking delete = new UrfaUser5DeleteVoluntaryBlocking(UrfaManagerImpl.getInstance());
            delete.setAccountId((Integer) item.get("id"));
            delete.call();
            result = delete.getResult();
        } else {
            UrfaUser5SetVoluntaryBlocking set = new UrfaUser5SetVoluntaryBlocking(UrfaManagerImpl.getInstance());
            set.setAccountId((Integer) item.get("id"));
            // Converts milliseconds to seconds since 1970, cut to int.
            set.setBlockStart((int) (startDateTime.getDate().getTime() / 1000L));
            set.setBlockEnd((int) (endDateTime.getDate().getTime() / 1000L));
            set.call();
            result = set.getResult();
        }
        // A non-zero code becomes an UrfaException with the code appended to the localized text.
        if (result != 0) {
            throw new UrfaException(resource.getString("Refused by server") + ": " + result);
        }
    }

    /**
     * The end must follow the start, and the length in days must lie within the server's limits.
     */
    @Override
    protected void checkInfo() throws IllegalArgumentException {
        // The check is skipped while settingListeners is true, and for an existing blocking whose
        // dates are locked.
        if (settingListeners || blocked) {
            return;
        }
        // Counts whole days, truncated. A start at 10:00 on day 1 and an end at 09:00 on day 8
        // give 6 days 23 hours, so 6.
        long days = (endDateTime.getDate().getTime() - startDateTime.getDate().getTime()) / (24L * 60 * 60 * 1000);
        // The end is rejected if it is not after the start, if it is shorter than minDuration
        // days, or if it is longer than a positive maxDuration. With limits 7 - 30, a length of 6
        // days fails.
        if (!endDateTime.getDate().after(startDateTime.getDate()) || days < minDuration || (maxDuration > 0 && days > maxDuration)) {
            log.log(1, resource.getString("End") + " " + resource.getString("field is invalid"));
            throw new IllegalArgumentException(resource.getString("End"));
        }
    }
}
