/*
 * Requests a detailed traffic report from the server for one traffic collector and the chosen time
 * range, then polls for the result. init builds a collector combo box, which fillComboBox fills
 * from the server list, and a Stop button. setTableData sends the request and, when another report
 * is already running, lets the user cancel. It then polls once a second until the server reports
 * the job finished. The stop field is shared between the Stop button's listener and the polling
 * loop, and collectorsMap must be built by fillComboBox before setTableData reads it.
 */
package biz.evtaro.projects.utmadmin.gui.mainframe.forms.reports;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaGetTrafficCollectorsList;
import biz.evtaro.control.transport.urfa.functions.UrfaGetTrafficDetailed;
import biz.evtaro.control.transport.urfa.functions.UrfaRequestTrafficDetailed;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.utmutils.swing.dialogs.Dialogs;
import biz.evtaro.utmutils.swing.tab.ReportTab;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DetailedTrafficReportAdmin extends ReportTab {
    public int getMode() {
        return 3;
    }

    private JComboBox collectorComboBox;
    private JButton stopButton;
    /**
     * Set to true by the Stop button and read by the polling loop. setTableData clears it at the
     * start and again after a finished run.
     */
    private boolean stop;
    /**
     * Maps each combo box label to its collector id; the default entry "System collector
     * (default)" maps to 0.
     */
    private Map<String, Integer> collectorsMap;

    public DetailedTrafficReportAdmin() {
        super();
        this.setSmallIcon(new ImageIcon(getClass().getResource(
                "/biz/evtaro/utmutils/swing/resourses/report/detailed_traffic_report_24.png")));
        this.setBigIcon(new ImageIcon(getClass().getResource(
                "/biz/evtaro/utmutils/swing/resourses/report/detailed_traffic_report.png")));
        setRefreshPermission(new int[]{8960, 20522, 20523});
    }

    public DetailedTrafficReportAdmin(int count) {
        super(count);
        this.setSmallIcon(new ImageIcon(getClass().getResource(
                "/biz/evtaro/utmutils/swing/resourses/report/detailed_traffic_report_24.png")));
        this.setBigIcon(new ImageIcon(getClass().getResource(
                "/biz/evtaro/utmutils/swing/resourses/report/detailed_traffic_report.png")));
        setRefreshPermission(new int[]{8960, 20522, 20523});
    }

    /**
     * A LinkedHashMap keeps insertion order, so the order of these puts is the column order; each
     * value is the column heading.
     */
    public Map<String, String> getColumnNames() {
        Map<String, String> columns = new LinkedHashMap<String, String>();
        columns.put("date", "Date");
        columns.put("slink_id", "Slink_ID");
        columns.put("account_id", "Account_ID");
        columns.put("tclass", "TClass");
        columns.put("srcaddr", "Srcaddr");
        columns.put("dstaddr", "Dstaddr");
        columns.put("packets", "Packets");
        columns.put("bytes", "Bytes");
        columns.put("srcport", "Srcport");
        columns.put("dstport", "Dstport");
        columns.put("tcpflags", "TCPFlags");
        columns.put("proto", "Proto");
        columns.put("tos", "Tos");
        return columns;
    }

    @Override
    public void setTableData() throws UrfaException {
        // Clearing the flag first keeps a press left over from an earlier run from cancelling this
        // request at once.
        stop = false;
        stopButton.setEnabled(true);

        UrfaRequestTrafficDetailed request = new UrfaRequestTrafficDetailed(
                UrfaManagerImpl.getInstance());
        // The selected label is resolved to its id through collectorsMap, so choosing the default
        // entry sends collector id 0.
        request.setCollectorId(collectorsMap.get(collectorComboBox.getSelectedItem()).intValue());
        request.setUserId(this.uid);
        request.setTimeStart(getStartTime());
        request.setTimeEnd(getEndTime());
        request.call();

        // An isImmediate of 0 means the request was not started straight away. If the user answers
        // no, one reply call is sent with stop set to 1 and the method returns without polling. If
        // the user answers yes, the code goes on to the loop below.
        if (request.getIsImmediate() == 0
                && !Dialogs.showYesNoDialog("Another report in process. Wish you wait?")) {
            UrfaGetTrafficDetailed reply = new UrfaGetTrafficDetailed(
                    UrfaManagerImpl.getInstance(), this);
            reply.setApid(getDiscountPeriodID());
            reply.setStop(1);
            reply.call();
            return;
        }

        boolean isFinish = false;
        boolean isStopped = false;
        // Each pass sleeps one second and then asks for the report again. An interrupt during the
        // sleep is only printed, and the loop continues. The loop ends only when the server sets
        // isFinish to a nonzero value, even after a stop has been sent.
        while (!isFinish) {
            try {
                TimeUnit.SECONDS.sleep(1);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            UrfaGetTrafficDetailed reply = new UrfaGetTrafficDetailed(
                    UrfaManagerImpl.getInstance(), this);
            reply.setApid(getDiscountPeriodID());
            // Stop is sent as 1 while the user's flag is set or the last reply's exit was true.
            // Because isStopped is reassigned on every pass, only the stop flag keeps the request
            // stopped.
            reply.setStop((stop || isStopped) ? 1 : 0);
            reply.call();

            isFinish = (0 != reply.getIsFinish()) ? true : false;
            isStopped = reply.exit;
        }
        // Reached only after a finished poll. If any call throws an UrfaException, the method
        // leaves before this point and the button keeps its current state.
        stopButton.setEnabled(false);
        stop = false;
    }

    @Override
    public String getTabName() {
        return "Detailed traffic report";
    }

    /**
     * Rebuilds the map and the combo box from the server's collector list. The default entry
     * always comes first, and the server's names follow in sorted order through the TreeSet, so
     * names "b" and "a" give the items default, a, b. When two collectors share a name, the combo
     * box shows the name once and the map keeps the id that was put last.
     */
    private void fillComboBox() throws UrfaException {
        UrfaGetTrafficCollectorsList collectors = new UrfaGetTrafficCollectorsList(
                UrfaManagerImpl.getInstance());
        collectors.call();
        collectorsMap = new HashMap<String, Integer>();
        collectorComboBox.removeAllItems();
        collectorComboBox.addItem("System collector (default)");
        collectorsMap.put("System collector (default)", 0);
        Set<String> names = new TreeSet<String>();
        for (int i = 0; i < collectors.getSize(); i++) {
            collectorsMap.put(collectors.getName1()[i], collectors.getId1()[i]);
            names.add(collectors.getName1()[i]);
        }
        for (String flater : names) {
            collectorComboBox.addItem(flater);
        }
        collectorComboBox.setSelectedItem("System collector (default)");
    }

    @Override
    protected void init() {
        super.init();
        // Hides the panel from getApPanel and empties the group-and-type panel, which then holds
        // the collector row and the Stop button.
        getApPanel().setVisible(false);
        getGroupAndTypePanel().removeAll();

        stopButton = new JButton();
        stopButton.setEnabled(false);
        // Pressing Stop only raises the flag and disables the button. The polling loop picks the
        // flag up on its next pass, so a run can be stopped only once.
        stopButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                stop = true;
                stopButton.setEnabled(false);
            }
        });

        collectorComboBox = new JComboBox();
        try {
            // A failure to load collectors is only printed, which leaves the combo box without
            // items and the map unset.
            fillComboBox();
        } catch (UrfaException e1) {
            e1.printStackTrace();
        }
        JLabel clsLabel = new JLabel();
        loadLabelText(clsLabel, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Traffic Collector"));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        getGroupAndTypePanel().add(clsLabel, gridBagConstraints);

        // Empty panels act as spacers: one in column 1 of row 1, between the label and the combo
        // box, and one in column 1 of row 2. The Stop button goes in column 2 of row 3.
        JPanel panel = new JPanel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.VERTICAL;
        getGroupAndTypePanel().add(panel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getGroupAndTypePanel().add(collectorComboBox, gridBagConstraints);

        panel = new JPanel();
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getGroupAndTypePanel().add(panel, gridBagConstraints);

        loadButtonText(stopButton, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Stop"));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        getGroupAndTypePanel().add(stopButton, gridBagConstraints);
    }

    /**
     * Strips '&' markers from the text: the character after the first single '&' becomes the
     * mnemonic. For example, "Traffic &Collector" gives the text "Traffic Collector", mnemonic 'C'
     * and index 8. "&&" yields a literal '&', a trailing lone '&' is dropped, and any later
     * markers only lose their '&'.
     */
    private void loadLabelText(JLabel label, String key) {
        StringBuffer buf = new StringBuffer();
        boolean mn = false;
        char m = 0;
        int mi = -1;
        for (int i = 0; i < key.length(); i++) {
            if (key.charAt(i) == '&') {
                i++;
                if (i == key.length()) {
                    break;
                }
                if (mn == false && key.charAt(i) != '&') {
                    mn = true;
                    m = key.charAt(i);
                    mi = buf.length();
                }
            }
            buf.append(key.charAt(i));
        }
        label.setText(buf.toString());
        if (mn == true) {
            label.setDisplayedMnemonic(m);
            label.setDisplayedMnemonicIndex(mi);
        }
    }

    /**
     * Parses the text the same way as loadLabelText but sets a button's mnemonic, so "&Stop" gives
     * "Stop" with 'S' at index 0.
     */
    private void loadButtonText(AbstractButton but, String key) {
        StringBuffer buf = new StringBuffer();
        boolean mn = false;
        char m = 0;
        int mi = -1;
        for (int i = 0; i < key.length(); i++) {
            if (key.charAt(i) == '&') {
                i++;
                if (i == key.length()) {
                    break;
                }
                if (mn == false && key.charAt(i) != '&') {
                    mn = true;
                    m = key.charAt(i);
                    mi = buf.length();
                }
            }
            buf.append(key.charAt(i));
        }
        but.setText(buf.toString());
        if (mn == true) {
            but.setMnemonic(m);
            but.setDisplayedMnemonicIndex(mi);
        }
    }
}
