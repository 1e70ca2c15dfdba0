/*
 * Creates or edits one IP traffic service link for a user account. For an existing link, loadIPSL
 * reads it from the server through SLFunctions and fills the form, the IP group table and the
 * quota table. onOK then flattens the table rows into the parallel arrays of an IPSL and calls
 * addIPSL or editIPSL. Quota, turbo mode and schedule link changes are sent to the server as soon
 * as they are made. IP group changes stay in the table until OK. The no-argument constructor must
 * run before the full one, because it builds the components and the helper objects that the full
 * constructor fills.
 */
package biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.sl.sldialogs;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaDealerGetCoeffScheduleLinkList;
import biz.evtaro.control.transport.urfa.functions.UrfaDelCoeffScheduleLink;
import biz.evtaro.control.transport.urfa.functions.UrfaDeleteQuota;
import biz.evtaro.control.transport.urfa.functions.UrfaEnableTurboMode;
import biz.evtaro.control.transport.urfa.functions.UrfaGetKbyte;
import biz.evtaro.control.transport.urfa.functions.UrfaGetCoeffScheduleLinkList;
import biz.evtaro.control.transport.urfa.functions.UrfaGetShaping;
import biz.evtaro.control.transport.urfa.functions.UrfaGetSlinkShaping;
import biz.evtaro.control.transport.urfa.functions.UrfaSetTrafficQuotaOnLink;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.functions.dealer.custom.HouseFunctions;
import biz.evtaro.projects.utmadmin.functions.dealer.custom.TClassFunctions;
import biz.evtaro.projects.utmadmin.functions.dealer.user.tarification.sl.SLFunctions;
import biz.evtaro.projects.utmadmin.functions.dealer.user.user.UserFunctions;
import biz.evtaro.projects.utmadmin.functions.objects.AddressWithMask;
import biz.evtaro.projects.utmadmin.functions.objects.IPSL;
import biz.evtaro.projects.utmadmin.functions.objects.PeriodicSL;
import biz.evtaro.projects.utmadmin.functions.objects.Quota;
import biz.evtaro.projects.utmadmin.functions.objects.TClass;
import biz.evtaro.projects.utmadmin.gui.custom.quota.QuotaDialog;
import biz.evtaro.projects.utmadmin.gui.mainframe.forms.Inventory.DhcpOptionsTab;
import biz.evtaro.projects.utmadmin.gui.mainframe.forms.options.buildings.MainBuildingsTab;
import biz.evtaro.projects.utmadmin.gui.mainframe.forms.options.shaping.ShapingDialog;
import biz.evtaro.projects.utmadmin.gui.mainframe.forms.tariffication.ap.MainAPTab;
import biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.sl.sldialogs.ScheduleLink.AddScheduleLinkDialog;
import biz.evtaro.swing.datetime.JDateTime;
import biz.evtaro.swing.table.MapTableModel;
import biz.evtaro.swing.table.TablePanelAdapter;
import biz.evtaro.swing.table.impl.TablePanelImpl;
import biz.evtaro.utmutils.control.Logger;
import biz.evtaro.utmutils.control.TZ;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.control.resolvers.Resolve;
import biz.evtaro.utmutils.control.types.InformationVolume;
import biz.evtaro.utmutils.swing.dialog.DialogModel;
import biz.evtaro.utmutils.swing.dialog.SelectFromDataDialogModel;
import biz.evtaro.utmutils.swing.dialog.SelectFromTableDialogModel;
import biz.evtaro.utmutils.swing.dialogs.Dialogs;
import biz.evtaro.utmutils.swing.hs.BytesTextField;
import biz.evtaro.utmutils.swing.localization.ResourceBundleWrapper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;

/**
 * A modal dialog whose state lives partly in Swing components and partly in the int fields below.
 * The constructors set that state up, the table and button handlers change it, and onOK reads all
 * of it back into ipsl. setReadOnly can be called afterwards to turn the dialog into a viewer.
 */
public class AddIPServiceLinkDialog extends JDialog {
    private JPanel contentPane;
    private JButton buttonOK;
    private JButton buttonCancel;
    private JTextField serviceNameTextField;
    private JTextField accountingPeriodTextField;
    private JButton selectDiscountPeriodButton;
    private JButton deleteIPGroupButton;
    private JButton addIPGroupButton;
    private JButton editIPGroupButton;

    private JButton deleteQuotaButton;
    private JButton addQuotaButton;
    private JScrollPane ipGroupsScrollPane;
    private JScrollPane quotasScrollPane;
    private JLabel accountingPeriodLabel;
    private JDateTime startDateDateTime;
    private JDateTime expireDateDateTime;

    private JButton editQuotaButton;
    private TablePanelImpl ipGroupTablePanel;
    private TablePanelImpl quotaTablePanel;
    private JTextField costCoefTextField;
    private JComboBox chargePolicyCB;
    private JButton detailsButton;
    private JTextField chargedTB;
    private JButton periodicStatsButton;
    private JTextField bandwidthTB;
    private JButton activateTurboModeBtn;
    private JLabel buildingIDLabel;
    private JTextField buildingIDTextField;
    private JButton selectBuildingIDButton;
    private JButton clearButton;
    private JTextField commentTextField;
    private JComboBox schemeCB;
    private JLabel schemeForScheduleLabel = new JLabel();
    private JButton selectScheduleButton;
    private JDateTime startScheduleDateDateTime;
    private JLabel startScheduleDateLabel = new JLabel();
    private JButton clearScheduleButton;

    /**
     * Serial id of the chosen accounting period. 0 means none is chosen, and onOK then refuses to
     * save. It is set from the loaded link, from the caller when a tariff link fixes it, or from
     * selectDiscountPeriod.
     */
    private int discountPeriod;
    private int uid;
    private int aid;
    private int serviceId;
    /**
     * 0 marks a new link: the full constructor starts from an empty IPSL, and onOK adds instead of
     * editing. After a successful add, this field holds the id returned by addIPSL, and the
     * schedule link step uses that id.
     */
    private int slinkId;
    /**
     * Non-zero when the caller supplies a fixed discount period. In that case the period field is
     * filled from discountPeriodId and its Select button is disabled. onOK sends the value back
     * unchanged.
     */
    private int tariffLinkId;
    private InetAddress autoDetectedAddress;
    private UrfaGetKbyte  urfaBytesInKb;

    /**
     * House id attached to the link, where 0 means none. setBuildingId only displays a value,
     * while setBuildingIDTextField both stores and displays it. onOK may reset it to 0 before
     * sending.
     */
    private int buildingId;

    /**
     * Created at the end of the no-argument constructor from the schedule start date picker and
     * the scheme combo. onOK asks it for a cost coefficient and, for a new link, to create the
     * schedule link.
     */
    private SchemeComboBoxWrapper schemeCBWrapper;

    /**
     * The object sent on OK: a fresh IPSL for a new link, or the one read in loadIPSL. onOK
     * overwrites its fields, and if the charge policy combo reports -1 it falls back to the policy
     * id already stored here.
     */
    IPSL ipsl;
    ChargePolicyElements chargePolicy;
    PeriodicStats periodicStats;

    ResourceBundleWrapper resource = Utils.getResource();
    /**
     * Source of the quota table. refreshQuotasTable rebuilds the rows from this vector in order,
     * and editQuota and deleteQuota use the selected table row number as an index into it. The
     * table and the vector must therefore change together.
     */
    private Vector<Quota> quotas = new Vector<Quota>();
    private static final Logger logger = Utils.getLogger();

    /**
     * @noinspection ALL
     */
    private void $$$setupUI$$$() {
        // Must run first: the three date pickers and both table panels are created there and are
        // added to panels further down. Without this call those fields would still be null when
        // add() is called.
        createUIComponents();
        // contentPane puts all content in column 1: parameters in row 1, IP groups in row 2,
        // quotas in row 3 and the OK/Cancel strip in row 4. The empty panels placed in column 0,
        // column 2 and row 0 only pad the edges.
        contentPane = new JPanel();
        contentPane.setLayout(new GridBagLayout());
        final JPanel panel1 = new JPanel();
        panel1.setLayout(new BorderLayout(0, 0));
        GridBagConstraints gbc;
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        contentPane.add(panel1, gbc);
        // OK sits in column 0 and Cancel in column 2 of this inner grid. The empty panels in
        // column 1 and in rows 0 and 2 only space them apart.
        final JPanel panel2 = new JPanel();
        panel2.setLayout(new GridBagLayout());
        panel1.add(panel2, BorderLayout.EAST);
        buttonOK = new JButton();
        buttonOK.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/ok16.png")));
        this.$$$loadButtonText$$$(buttonOK, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Ok"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel2.add(buttonOK, gbc);
        buttonCancel = new JButton();
        buttonCancel.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/cancel16.png")));
        this.$$$loadButtonText$$$(buttonCancel, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Cancel"));
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel2.add(buttonCancel, gbc);
        final JPanel panel3 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel2.add(panel3, gbc);
        final JPanel panel4 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel2.add(panel4, gbc);
        final JPanel panel5 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel2.add(panel5, gbc);
        final JPanel panel6 = new JPanel();
        panel6.setLayout(new GridBagLayout());
        panel1.add(panel6, BorderLayout.NORTH);
        final JPanel panel7 = new JPanel();
        panel7.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        contentPane.add(panel7, gbc);
        // Labels of this panel go in column 1, right-aligned, and fields go in columns 3 to 5.
        // Most of the empty panels added in column 1 on the rows between fields are gaps. For
        // example, the service name uses row 1, the accounting period row 3, and row 2 holds a
        // spacer.
        panel7.setBorder(BorderFactory.createTitledBorder(ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("IP traffic service link parameters")));
        final JLabel label1 = new JLabel();
        this.$$$loadLabelText$$$(label1, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Service name"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel7.add(label1, gbc);
        final JLabel label2 = new JLabel();
        this.$$$loadLabelText$$$(label2, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("End date"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 7;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel7.add(label2, gbc);
        final JLabel label3 = new JLabel();
        this.$$$loadLabelText$$$(label3, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Start date"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 5;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel7.add(label3, gbc);
        accountingPeriodLabel = new JLabel();
        this.$$$loadLabelText$$$(accountingPeriodLabel, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Accounting period"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel7.add(accountingPeriodLabel, gbc);
        serviceNameTextField = new JTextField();
        serviceNameTextField.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.gridwidth = 3;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(serviceNameTextField, gbc);
        accountingPeriodTextField = new JTextField();
        accountingPeriodTextField.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(accountingPeriodTextField, gbc);
        selectDiscountPeriodButton = new JButton();
        selectDiscountPeriodButton.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/configure16.png")));
        this.$$$loadButtonText$$$(selectDiscountPeriodButton, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Select"));
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 3;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(selectDiscountPeriodButton, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 5;
        gbc.gridwidth = 3;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        panel7.add(startDateDateTime, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 7;
        gbc.gridwidth = 3;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        panel7.add(expireDateDateTime, gbc);
        final JPanel panel8 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(panel8, gbc);
        final JPanel panel9 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(panel9, gbc);
        final JPanel panel10 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 4;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(panel10, gbc);
        final JPanel panel11 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 6;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(panel11, gbc);
        final JPanel panel12 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 27;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(panel12, gbc);
        final JPanel panel13 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel7.add(panel13, gbc);
        final JPanel panel14 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel7.add(panel14, gbc);
        final JPanel panel15 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 6;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel7.add(panel15, gbc);
        final JPanel panel16 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 3;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel7.add(panel16, gbc);
        costCoefTextField = new JTextField();
        // Cost is entered as a percent. onOK divides it by 100, so the default "100" gives the
        // coefficient 1.0 unless the scheme wrapper supplies its own coefficient.
        costCoefTextField.setText("100");
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 15;
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(costCoefTextField, gbc);
        final JPanel panel17 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 10;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(panel17, gbc);
        final JLabel label4 = new JLabel();
        this.$$$loadLabelText$$$(label4, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Cost_%"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 15;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel7.add(label4, gbc);
        final JLabel label5 = new JLabel();
        this.$$$loadLabelText$$$(label5, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Charge policy"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 9;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel7.add(label5, gbc);
        final JPanel panel18 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 8;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(panel18, gbc);
        chargePolicyCB = new JComboBox();
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 9;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(chargePolicyCB, gbc);
        final JPanel panel19 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 9;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(panel19, gbc);
        detailsButton = new JButton();
        this.$$$loadButtonText$$$(detailsButton, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Details"));
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 9;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(detailsButton, gbc);
        final JLabel label6 = new JLabel();
        this.$$$loadLabelText$$$(label6, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Charged"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 11;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel7.add(label6, gbc);
        final JPanel panel20 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 12;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(panel20, gbc);
        chargedTB = new JTextField();
        // Read-only. This field and the Details button beside it are handed to
        // periodicStats.Attach in the full constructor, together with the link id.
        chargedTB.setEditable(false);
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 11;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(chargedTB, gbc);
        periodicStatsButton = new JButton();
        this.$$$loadButtonText$$$(periodicStatsButton, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Details"));
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 11;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(periodicStatsButton, gbc);
        bandwidthTB = new JTextField();
        // Read-only. For an existing link it is filled only when the current user is an admin, by
        // setTurbomodeDescription, in the form "in/out" followed by an optional turbo note.
        bandwidthTB.setEditable(false);
        bandwidthTB.setEnabled(true);
        bandwidthTB.setText("");
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 13;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(bandwidthTB, gbc);
        final JPanel panel21 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 14;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(panel21, gbc);
        final JLabel label7 = new JLabel();
        this.$$$loadLabelText$$$(label7, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Bandwidth limit"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 13;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel7.add(label7, gbc);
        activateTurboModeBtn = new JButton();
        this.$$$loadButtonText$$$(activateTurboModeBtn, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Turbo"));
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 13;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(activateTurboModeBtn, gbc);
        buildingIDLabel = new JLabel();
        this.$$$loadLabelText$$$(buildingIDLabel, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("House"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 22;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel7.add(buildingIDLabel, gbc);
        buildingIDTextField = new JTextField();
        // Not editable by typing. Its text changes only through the house Select and Clear
        // buttons, or when a link is loaded.
        buildingIDTextField.setEditable(false);
        buildingIDTextField.setText("");
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 22;
        gbc.gridwidth = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(buildingIDTextField, gbc);
        selectBuildingIDButton = new JButton();
        selectBuildingIDButton.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/configure16.png")));
        this.$$$loadButtonText$$$(selectBuildingIDButton, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Select"));
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 24;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(selectBuildingIDButton, gbc);
        clearButton = new JButton();
        clearButton.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/delete16.png")));
        this.$$$loadButtonText$$$(clearButton, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Clear"));
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 24;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(clearButton, gbc);
        final JLabel label8 = new JLabel();
        this.$$$loadLabelText$$$(label8, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Comment"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 26;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel7.add(label8, gbc);
        commentTextField = new JTextField();
        commentTextField.setText("");
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 26;
        gbc.gridwidth = 3;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(commentTextField, gbc);
        final JPanel panel22 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 23;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(panel22, gbc);
        final JPanel panel23 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 25;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(panel23, gbc);
        final JPanel panel24 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 21;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(panel24, gbc);
        schemeCB = new JComboBox();
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 17;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(schemeCB, gbc);
        this.$$$loadLabelText$$$(schemeForScheduleLabel, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Scheme for schedule"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 17;
        gbc.anchor = GridBagConstraints.EAST;
        panel7.add(schemeForScheduleLabel, gbc);
        selectScheduleButton = new JButton();
        selectScheduleButton.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/configure16.png")));
        this.$$$loadButtonText$$$(selectScheduleButton, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Select"));
        // The schedule controls show; an existing link hides its schedule start date and a new
        // one disables Select and Clear (in the constructor).
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 20;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(selectScheduleButton, gbc);
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 19;
        gbc.gridwidth = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.WEST;
        // This picker is also passed to SchemeComboBoxWrapper in the no-argument constructor. For
        // an existing link, disableSelectElements hides it along with its label.
        panel7.add(startScheduleDateDateTime, gbc);
        this.$$$loadLabelText$$$(startScheduleDateLabel, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Start schedule date"));
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 19;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.EAST;
        panel7.add(startScheduleDateLabel, gbc);
        clearScheduleButton = new JButton();
        clearScheduleButton.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/delete16.png")));
        this.$$$loadButtonText$$$(clearScheduleButton, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Clear"));
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 20;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(clearScheduleButton, gbc);
        final JPanel panel25 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 18;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(panel25, gbc);
        final JPanel panel26 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 16;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel7.add(panel26, gbc);
        final JPanel panel27 = new JPanel();
        panel27.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 2;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        contentPane.add(panel27, gbc);
        final JLabel label9 = new JLabel();
        this.$$$loadLabelText$$$(label9, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("IP Groups"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        panel27.add(label9, gbc);
        deleteIPGroupButton = new JButton();
        deleteIPGroupButton.setEnabled(true);
        deleteIPGroupButton.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/delete16.png")));
        this.$$$loadButtonText$$$(deleteIPGroupButton, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Delete"));
        gbc = new GridBagConstraints();
        gbc.gridx = 9;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel27.add(deleteIPGroupButton, gbc);
        addIPGroupButton = new JButton();
        addIPGroupButton.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/add16.png")));
        this.$$$loadButtonText$$$(addIPGroupButton, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Add"));
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel27.add(addIPGroupButton, gbc);
        editIPGroupButton = new JButton();
        editIPGroupButton.setEnabled(true);
        editIPGroupButton.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/edit16.png")));
        this.$$$loadButtonText$$$(editIPGroupButton, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Edit"));
        gbc = new GridBagConstraints();
        gbc.gridx = 7;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel27.add(editIPGroupButton, gbc);
        final JPanel panel28 = new JPanel();
        panel28.setLayout(new BorderLayout(0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 10;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        panel27.add(panel28, gbc);
        // The IP group table is created in createUIComponents, which must already have run so this
        // panel is not null here.
        panel28.add(ipGroupTablePanel, BorderLayout.CENTER);
        final JPanel panel29 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 6;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel27.add(panel29, gbc);
        final JPanel panel30 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 8;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel27.add(panel30, gbc);
        final JPanel panel31 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel27.add(panel31, gbc);
        final JPanel panel32 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel27.add(panel32, gbc);
        final JPanel panel33 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel27.add(panel33, gbc);
        final JPanel panel34 = new JPanel();
        panel34.setLayout(new GridBagLayout());
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 3;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        contentPane.add(panel34, gbc);
        final JLabel label10 = new JLabel();
        this.$$$loadLabelText$$$(label10, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Quotas"));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.anchor = GridBagConstraints.WEST;
        panel34.add(label10, gbc);
        deleteQuotaButton = new JButton();
        deleteQuotaButton.setEnabled(true);
        deleteQuotaButton.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/delete16.png")));
        this.$$$loadButtonText$$$(deleteQuotaButton, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Delete"));
        gbc = new GridBagConstraints();
        gbc.gridx = 7;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel34.add(deleteQuotaButton, gbc);
        addQuotaButton = new JButton();
        addQuotaButton.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/add16.png")));
        this.$$$loadButtonText$$$(addQuotaButton, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Add"));
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel34.add(addQuotaButton, gbc);
        editQuotaButton = new JButton();
        editQuotaButton.setEnabled(true);
        editQuotaButton.setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/edit16.png")));
        this.$$$loadButtonText$$$(editQuotaButton, ResourceBundle.getBundle("biz/evtaro/utmutils/swing/localization/Language").getString("Edit"));
        gbc = new GridBagConstraints();
        gbc.gridx = 5;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel34.add(editQuotaButton, gbc);
        final JPanel panel35 = new JPanel();
        panel35.setLayout(new BorderLayout(0, 0));
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 3;
        gbc.gridwidth = 8;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        panel34.add(panel35, gbc);
        // The quota table likewise comes from createUIComponents, which runs at the start of this
        // method.
        panel35.add(quotaTablePanel, BorderLayout.CENTER);
        final JPanel panel36 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 4;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel34.add(panel36, gbc);
        final JPanel panel37 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 6;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        panel34.add(panel37, gbc);
        final JPanel panel38 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 1;
        gbc.weightx = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel34.add(panel38, gbc);
        final JPanel panel39 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel34.add(panel39, gbc);
        final JPanel panel40 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 3;
        gbc.gridy = 2;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        panel34.add(panel40, gbc);
        final JPanel panel41 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 2;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        contentPane.add(panel41, gbc);
        final JPanel panel42 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.fill = GridBagConstraints.VERTICAL;
        contentPane.add(panel42, gbc);
        final JPanel panel43 = new JPanel();
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        contentPane.add(panel43, gbc);
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadLabelText$$$(JLabel component, String text) {
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        // Copies the text while removing '&' markers. The character after the first single '&'
        // becomes the mnemonic, and its index is counted in the copied text. For example, "Sa&ve"
        // gives the text "Save" with mnemonic 'v' at index 2.
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                // A '&' at the very end has no character after it, so it is dropped and the loop
                // stops.
                if (i == text.length()) break;
                // Only the first marker counts. "&&" skips the first '&' and appends the second,
                // so "A&&B" shows "A&B" and sets no mnemonic.
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setDisplayedMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    private void $$$loadButtonText$$$(AbstractButton component, String text) {
        // Parses the text exactly as $$$loadLabelText$$$ does. The only difference is that the
        // mnemonic character goes to the button's setMnemonic.
        StringBuffer result = new StringBuffer();
        boolean haveMnemonic = false;
        char mnemonic = '\0';
        int mnemonicIndex = -1;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&') {
                i++;
                if (i == text.length()) break;
                if (!haveMnemonic && text.charAt(i) != '&') {
                    haveMnemonic = true;
                    mnemonic = text.charAt(i);
                    mnemonicIndex = result.length();
                }
            }
            result.append(text.charAt(i));
        }
        component.setText(result.toString());
        if (haveMnemonic) {
            component.setMnemonic(mnemonic);
            component.setDisplayedMnemonicIndex(mnemonicIndex);
        }
    }

    /**
     * @noinspection ALL
     */
    public JComponent $$$getRootComponent$$$() {
        // Gives the panel that the constructor installs as the content pane, for callers that
        // embed the form elsewhere.
        return contentPane;
    }

    /**
     * Fills the dialog for a given user, account and service. slinkId 0 starts a new link, and any
     * other value loads that link. A non-zero tariffLinkId fixes the accounting period to
     * discountPeriodId. The listeners for house selection and schedule links are attached here,
     * after the fields they read have been set.
     */
    public AddIPServiceLinkDialog(int uid, int aid, int serviceId, String serviceName, int slinkId, int tariffLinkId, int discountPeriodId) {
        // Builds every component and creates chargePolicy, periodicStats and schemeCBWrapper. All
        // the calls below dereference these objects, so this line must come first.
        this();
        this.uid = uid;
        this.aid = aid;
        this.serviceId = serviceId;
        this.tariffLinkId = tariffLinkId;
        this.slinkId = slinkId;

        periodicStats.Attach(chargedTB, periodicStatsButton, slinkId, PeriodicStatsDialog.SlinkType.IpTraffic);

        // Sets the service's default policy first. For an existing link, loadIPSL then overrides
        // it with the link's own policy id.
        chargePolicy.setDefaultPolicy(serviceId);
        serviceNameTextField.setText(serviceName);

        if (!Utils.isAdmin()) {
            activateTurboModeBtn.setEnabled(false);
        }
        // New link: start date now, a fixed far expiry value, and house cleared. Turbo mode and
        // the schedule Select and Clear buttons are off because there is no link id to act on yet.
        // The scheme is picked from the service.
        if (slinkId == 0) {
            ipsl = new IPSL();
            startDateDateTime.setDate(TZ.getCoreTime());
            expireDateDateTime.setDate(new Date(2000000000000l));
            activateTurboModeBtn.setEnabled(false);
            setBuildingIDTextField(0);
            selectScheduleButton.setEnabled(false);
            clearScheduleButton.setEnabled(false);
            startScheduleDateDateTime.setDate(TZ.getCoreTime());

            schemeCBWrapper.setSchemeIdByServiceId(serviceId);
        } else {
            loadIPSL();
            schemeCBWrapper.setSchemeIdBySlinkId(slinkId);
            disableSelectElements();
        }
        // Runs after the existing-link branch, so a supplied discount period replaces the one that
        // loadIPSL read. The period field is then filled from it and its Select button is
        // disabled.
        if (tariffLinkId != 0) {
            this.discountPeriod = discountPeriodId;
            disableDiscountElements();
        }
        selectBuildingIDButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                SelectFromTableDialogModel dlg = new SelectFromTableDialogModel(new MainBuildingsTab());
                // Centres a fixed 600x500 dialog on screen. For example, a 1920x1080 screen gives
                // the location ((1920-600)/2, (1080-500)/2) = (660, 290).
                Dimension d = new Dimension(600, 500);
                Dimension d2 = Toolkit.getDefaultToolkit().getScreenSize();
                dlg.setSize(d);
                dlg.setLocation((d2.width - d.width) / 2, (d2.height - d.height) / 2);
                dlg.setVisible(true);
                if (dlg.isOkPressed()) {
                    // The building id is taken from the "id" column of the chosen row. It is
                    // stored in the field, and only then passed to setBuildingId for display.
                    buildingId = (Integer) dlg.getItem().get("id");
                    setBuildingId(buildingId);
                }
            }
        });
        clearButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Clearing stores 0 and empties the text. onOK then sends house id 0.
                setBuildingIDTextField(0);
            }
        });
        selectScheduleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // After a schedule link is added, the scheme combo shows it and the cost field is
                // reloaded from the server as a percent, so 0.75 shows "75.0".
                AddScheduleLinkDialog asl = new AddScheduleLinkDialog(slinkId, serviceId);
                asl.setVisible(true);
                // Nothing is reloaded if the schedule dialog is cancelled. The slinkId read here
                // is the field's value at click time.
                if (asl.isOkPressed()) {
                    schemeCBWrapper.setSchemeIdBySlinkId(slinkId);
                    try {
                        costCoefTextField.setText(String.valueOf(loadData().getCostCoef() * 100));
                    } catch (UrfaException e1) {
                        logger.error(e1);
                    }
                }
            }
        });
        // Admins and dealers read different schedule link lists. Only the first schedule link
        // found for this slinkId is deleted. The scheme combo and the cost field are then
        // reloaded, and errors are only logged.
        clearScheduleButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                int i;
                try {
                    if (Utils.isAdmin()) {
                        UrfaGetCoeffScheduleLinkList slList = new UrfaGetCoeffScheduleLinkList(UrfaManagerImpl.getInstance());
                        slList.call();
                        for (i = 0; i < slList.getListSize(); i++) {
                            // The list getters return parallel arrays, so getSlinkId1()[i] and
                            // getId1()[i] describe the same schedule link. The id at the first
                            // matching index is the one deleted.
                            if (slList.getSlinkId1()[i] == slinkId) {
                                UrfaDelCoeffScheduleLink del = new UrfaDelCoeffScheduleLink(UrfaManagerImpl.getInstance());
                                del.setId(slList.getId1()[i]);
                                del.call();
                                schemeCBWrapper.setSchemeIdBySlinkId(slinkId);
                                // The cost coefficient is read again from the server and shown as
                                // a percent, the same way the selectSchedule handler does it.
                                costCoefTextField.setText(String.valueOf(loadData().getCostCoef() * 100));
                                break;

                            }
                        }
                    } else {
                        UrfaDealerGetCoeffScheduleLinkList slList = new UrfaDealerGetCoeffScheduleLinkList(UrfaManagerImpl.getInstance());
                        slList.call();
                        for (i = 0; i < slList.getListSize(); i++) {
                            if (slList.getSlinkId1()[i] == slinkId) {
                                UrfaDelCoeffScheduleLink del = new UrfaDelCoeffScheduleLink(UrfaManagerImpl.getInstance());
                                del.setId(slList.getId1()[i]);
                                del.call();
                                schemeCBWrapper.setSchemeIdBySlinkId(slinkId);
                                costCoefTextField.setText(String.valueOf(loadData().getCostCoef() * 100));
                                break;

                            }
                        }
                    }
                } catch (UrfaException e1) {
                    logger.error(e1);
                }
            }
        });
    }

    /**
     * Display only: a non-zero id shows the house name followed by the id, for example "<name>
     * (7)" for id 7, and 0 shows an empty field. The buildingId field is left unchanged.
     */
    private void setBuildingId(int buildingId) {
        if (buildingId != 0) {
            buildingIDTextField.setText(HouseFunctions.getHouseName(buildingId) + " (" + buildingId + ")");
        } else {
            buildingIDTextField.setText("");
        }
    }

    /**
     * Stores the id and refreshes the text in one call. The constructor, the Clear button and onOK
     * use it when the stored value must change.
     */
    public void setBuildingIDTextField(int buildingId) {
        this.buildingId = buildingId;
        setBuildingId(buildingId);
    }

    /**
     * Makes every component under the content pane read-only through DialogModel. It then hides OK
     * and turns Cancel into an enabled Close button, so the dialog can only be dismissed.
     */
    public void setReadOnly() {
        DialogModel.setReadOnlyForComponent(this.contentPane);

        buttonOK.setVisible(false);
        buttonCancel.setText(Utils.getResource().getString("Close"));
        buttonCancel.setEnabled(true);
    }

    /**
     * Called only for an existing link: the accounting period, start date and scheme can no longer
     * change. The schedule start date and its label are hidden instead of just disabled.
     */
    private void disableSelectElements() {
        selectDiscountPeriodButton.setEnabled(false);
        startDateDateTime.setEnabled(false);
        startScheduleDateDateTime.setEnabled(false);
        startScheduleDateDateTime.setVisible(false);
        startScheduleDateLabel.setVisible(false);
        schemeCB.setEnabled(false);
        schemeCBWrapper.setEnabled(false);
    }

    /**
     * Expects discountPeriod to be assigned already. The constructor sets it from discountPeriodId
     * just before calling this method.
     */
    private void disableDiscountElements() {
        accountingPeriodTextField.setText(Resolve.getAPName(discountPeriod));
        selectDiscountPeriodButton.setEnabled(false);
    }

    /**
     * Builds the bandwidth text for the current slinkId. Turbo mode counts as on only when the
     * shaping call succeeds, its result is 0 and the turbo start is non-zero. An UrfaException
     * counts as off. When turbo is on, the Turbo button is disabled and a note in brackets is
     * appended.
     */
    private void setTurbomodeDescription(String inBandwidth, String outBandwidth) {
        UrfaGetSlinkShaping shaping;
        boolean isOn = false;
        String bandwidthStr = "";
        shaping = new UrfaGetSlinkShaping(UrfaManagerImpl.getInstance());
        shaping.setSlinkId(slinkId);

        try {
            shaping.call();
            if (shaping.getResult() == 0) {
                isOn = shaping.getTurboModeStart() != 0;
            }
        } catch (UrfaException e) {
            isOn = false;
        }

        if (isOn) {
            activateTurboModeBtn.setEnabled(false);
            // A turbo end other than -1 is in seconds and is shown as a date. For example, 86400
            // becomes 86,400,000 ms. With -1, the remaining incoming and outgoing volumes are
            // shown instead.
            if (shaping.getTurboModeEnd() != -1) {
                SimpleDateFormat urfaFormat = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss");
                Date d = new Date(shaping.getTurboModeEnd() * 1000l);
                bandwidthStr = " (" + resource.getString("till") + " " + urfaFormat.format(d) + ")";
            } else {
                int bytesInKb = Resolve.getBytesInKb();
                String incoming_traffic_left = new InformationVolume(shaping.getIncomingConsumptionLeft(), bytesInKb).toString();
                String outgoing_traffic_left = new InformationVolume(shaping.getOutgoingConsumptionLeft(), bytesInKb).toString();
                // InformationVolume renders some volumes as the localized "not set" text. Such
                // values are shown as "0", so the note reads, for example, "Left 0/10 MB".
                if (incoming_traffic_left.equals(resource.getString("not set"))) {
                    incoming_traffic_left = "0";
                }
                if (outgoing_traffic_left.equals(resource.getString("not set"))) {
                    outgoing_traffic_left = "0";
                }
                bandwidthStr = " (" + resource.getString("Left") + " " + incoming_traffic_left + "/" + outgoing_traffic_left + ")";
            }
        }

        // loadIPSL always passes non-empty strings (a number or "NA"), so its call uses the link's
        // own bandwidth. activateTurboMode passes two empty strings, so the rates come from the
        // shaping reply, where 0 shows as "NA".
        if (!inBandwidth.equals("") && !outBandwidth.equals("")) {
            bandwidthTB.setText(inBandwidth + "/" + outBandwidth + bandwidthStr);
        } else {
            String rateInbound = shaping.getIncomingRate() == 0 ?
                    Utils.getResource().getString("NA") : ("" + shaping.getIncomingRate());
            String rateOutbound = shaping.getOutgoingRate() == 0 ?
                    Utils.getResource().getString("NA") : ("" + shaping.getOutgoingRate());
            bandwidthTB.setText(rateInbound + "/" + rateOutbound + bandwidthStr);
        }
    }

    /**
     * Reads the link again as a PeriodicSL. The schedule handlers use it only to refresh the cost
     * coefficient after a schedule link is added or removed.
     */
    protected PeriodicSL loadData() throws UrfaException {
        return SLFunctions.getPeriodicSL(slinkId);
    }

    /**
     * Fills the form from the server for the current slinkId. Any UrfaException is logged, and the
     * dialog stays open with whatever fields were set before the failure.
     */
    private void loadIPSL() {
        String bandwidthIn;
        String bandwidthOut;
        try {
            ipsl = SLFunctions.getIPSL(slinkId);
            bandwidthIn = ipsl.getBandwidthIn() == 0 ?
                    Utils.getResource().getString("NA") : ("" + ipsl.getBandwidthIn());
            bandwidthOut = ipsl.getBandwidthOut() == 0 ?
                    Utils.getResource().getString("NA") : ("" + ipsl.getBandwidthOut());
            // The link stores times in seconds, and Date takes milliseconds, hence the factor
            // 1000L.
            startDateDateTime.setDate(new Date(ipsl.getStartDate() * 1000l));
            expireDateDateTime.setDate(new Date(ipsl.getExpireDate() * 1000l));
            discountPeriod = ipsl.getDiscountPeriodId();
            accountingPeriodTextField.setText(Resolve.getAPName(discountPeriod));
            // The stored coefficient is a fraction and is shown as a percent. For example, 0.5
            // becomes "50.0".
            costCoefTextField.setText(String.valueOf(ipsl.getCostCoef() * 100));

            if (Utils.isAdmin()) {
                setTurbomodeDescription(bandwidthIn, bandwidthOut);
            }
            // Overrides the default policy set from the service in the constructor.
            chargePolicy.setPolicy(ipsl.getPolicyId());
            buildingId = ipsl.getHouseId();
            setBuildingId(buildingId);
            commentTextField.setText(ipsl.getComment());
            // The hidden schedule start date takes the link's start date, so the scheme wrapper
            // sees a value that matches the link.
            startScheduleDateDateTime.setDate(new Date(ipsl.getStartDate() * 1000l));

            // count addresses per login: an IPv4/IPv6 pair sharing a login is shown as one row
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            // map1 is the same map under a second name. It first holds how many address entries
            // each login has, and then serves as a per-login countdown.
            HashMap<String, Integer> map1 = map;
            for (int i = 0; i < ipsl.getIpAddress1().length; i++) {
                String cur = ipsl.getIptrafficLogin1()[i];
                Integer curInt = map1.get(cur);
                if (curInt == null) {
                    map1.put(cur, 1);
                } else {
                    map1.put(cur, ++curInt);
                }
            }
            for (int i = 0; i < ipsl.getIpAddress1().length; i++) {
                String login = ipsl.getIptrafficLogin1()[i];
                Integer loginRow = map1.get(login);
                // A count of 0 means this login was already shown as part of an IPv4/IPv6 pair, or
                // all its entries are used up, so the entry is skipped.
                if (loginRow.intValue() == 0) continue;
                Map<String, Object> item = new HashMap<String, Object>();
                item.put("id", ipsl.getIpgroupsIds()[i]);
                item.put("do_not_affect_firewall", (ipsl.getDontUseFw1()[i]) ? 1 : 0);
                item.put("not_vpn", (ipsl.getIpNotVpn1()[i]) ? 1 : 0);
                item.put("is_dynamic", (ipsl.getIsDynamic1()[i]) ? 1 : 0);
                item.put("allowed_cid", ipsl.getIptrafficAllowedCid1()[i]);
                item.put("login", ipsl.getIptrafficLogin1()[i]);
                item.put("password", ipsl.getIptrafficPassword1()[i]);
                item.put("pool_name", ipsl.getPoolName1()[i]);
                item.put("mac", ipsl.getMac1()[i]);
                item.put("router_id", ipsl.getRouterId1()[i]);
                item.put("switch_id", ipsl.getSwitchId()[i]);
                item.put("port_id", ipsl.getPortId()[i]);
                item.put("vlan_id", ipsl.getVlanId()[i]);
                item.put("pool_id", ipsl.getPoolId()[i]);
                if (ipsl.getPoolId()[i] != 0) {
                    item.put("ip4_subnet", new AutoDetectedAddress());
                    ipGroupTablePanel.getTableModel().addRow(item);
                } else {
                    if (loginRow.intValue() != 1 && !login.isEmpty()) {
                        // Example: login "a" has an IPv4 entry at index 0 and an IPv6 entry at
                        // index 3, so its count is 2. At index 0 the row takes the IPv4 address,
                        // the forward scan adds the IPv6 one, and the count is set to 0, so index
                        // 3 is skipped.
                        if (loginRow.intValue() == 2) {
                            if (ipsl.getIpAddress1()[i] instanceof Inet4Address) {
                                item.put("ip4_subnet", new AddressWithMask(ipsl.getIpAddress1()[i], ipsl.getMask1()[i]));
                                for (int j = i + 1; j < ipsl.getIpAddress1().length; j++) {
                                    if (ipsl.getIptrafficLogin1()[j].equals(login) && ipsl.getIpAddress1()[j] instanceof Inet6Address) {
                                        item.put("ip6_subnet", new AddressWithMask(ipsl.getIpAddress1()[j], ipsl.getMask1()[j]));
                                    }
                                }
                            } else {
                                item.put("ip6_subnet", new AddressWithMask(ipsl.getIpAddress1()[i], ipsl.getMask1()[i]));
                                for (int j = i + 1; j < ipsl.getIpAddress1().length; j++) {
                                    if (ipsl.getIptrafficLogin1()[j].equals(login) && ipsl.getIpAddress1()[j] instanceof Inet4Address) {
                                        item.put("ip4_subnet", new AddressWithMask(ipsl.getIpAddress1()[j], ipsl.getMask1()[j]));
                                    }
                                }
                            }
                            ipGroupTablePanel.getTableModel().addRow(item);
                            map1.put(login, 0);
                        }
                    } else {
                        // A login with one entry, or an empty login, gives one row per entry. The
                        // count is lowered each time, so three entries with an empty login show as
                        // three rows.
                        if (ipsl.getIpAddress1()[i] instanceof Inet4Address) {
                            item.put("ip4_subnet", new AddressWithMask(ipsl.getIpAddress1()[i], ipsl.getMask1()[i]));
                        } else {
                            item.put("ip6_subnet", new AddressWithMask(ipsl.getIpAddress1()[i], ipsl.getMask1()[i]));
                        }
                        ipGroupTablePanel.getTableModel().addRow(item);
                        map1.put(login, loginRow - 1);
                    }
                    AddressWithMask addrmsk = (AddressWithMask) item.get("ip4_subnet");
                    if (addrmsk != null && addrmsk.address.getHostAddress().toString().equals("0.0.0.0")) {
                        item.put("ip4_subnet", new AutoDetectedAddress());
                    }
                    Vector<Map<String, Object>> dhcpData = new Vector<Map<String, Object>>();
                    // DHCP options are per entry: getDhcpOptionsSize()[i] gives the count, and the
                    // ids, types and values are read at [i][j].
                    int size = ipsl.getDhcpOptionsSize()[i];
                    for (int j = 0; j < size; j++) {
                        Map<String, Object> cur = new HashMap<String, Object>();
                        boolean addedCustomAttr = false;
                        int id = ipsl.getDhcpOptionsIds()[i][j];
                        int type = ipsl.getDhcpOptionsDataTypes()[i][j];
                        Object value = ipsl.getDhcpOptions()[i][j];
                        // If the option number matches one of DhcpOptionsTab's custom attributes,
                        // the row holds that attribute object plus cell editors. Otherwise it
                        // holds the bare number. onOK reverses this by reading the number field of
                        // a CustomAttr or parsing the value.
                        for (int k = 0; k < DhcpOptionsTab.customAttrs.length; k++) {
                            if (id == DhcpOptionsTab.customAttrs[k].number) {
                                cur.put("id", DhcpOptionsTab.customAttrs[k]);
                                Map<String, Object> editors = new HashMap<String, Object>();
                                editors.put("id", DhcpOptionsTab.idCellEditor);
                                editors.put("type", DhcpOptionsTab.staticCellEditor);
                                cur.put("X-EDITORS", editors);
                                addedCustomAttr = true;
                                break;
                            }
                        }
                        if (!addedCustomAttr) {
                            cur.put("id", id);
                        }
                        // The numeric type is turned into its display text through the inverse
                        // locale map. onOK maps that text back through getLocaleData, so both maps
                        // must stay in step.
                        cur.put("type", DhcpOptionsTab.getInverceLocaleData().get(type));
                        switch (type) {
                            case 1:
                                cur.put("value", value);
                                break;
                            case 2:
                                cur.put("value", value);
                                break;
                            case 3:
                                // single address
                                cur.put("value", ((InetAddress) value).getHostAddress().toString());
                                break;
                            case 4:
                                cur.put("value", value);
                                break;
                            case 5:
                                // address list, shown separated by ';'
                                String ipsStr = "";
                                InetAddress ips[] = (InetAddress[]) value;
                                for (int k = 0; k < ips.length; k++) {
                                    ipsStr += ips[k].getHostAddress().toString();
                                    if (k < ips.length - 1) ipsStr += ";";
                                }
                                cur.put("value", ipsStr);
                                break;
                        }
                        dhcpData.add(cur);
                    }
                    item.put("dhcpOptionsData", dhcpData);
                }
            }
            int toProcess = 0;
            TClass[] classes = TClassFunctions.getTclassList();
            // The quotas come back as parallel arrays of class id and quota. Each class id is
            // looked up in the full class list to build the name, for example "web (5)" for class
            // 5.
            for (int i = 0; i < ipsl.getQuota1().length; i++) {
                Quota quota = new Quota();
                quota.setClassID(ipsl.getTclassId1()[i]);
                quota.setQuota(ipsl.getQuota1()[i]);
                for (TClass c : classes) {
                    if (c.getTclassId() == ipsl.getTclassId1()[i]) {
                        quota.setTrafficClassName(c.getTclassName() + " (" + c.getTclassId() + ")");
                    }
                }
                // A quota of 0 is not added to the list, so it neither shows in the table nor gets
                // sent back by onOK.
                if (ipsl.getQuota1()[i] != 0) {
                    quotas.add(quota);
                }
            }
            refreshQuotasTable();
        } catch (UrfaException e) {
            logger.error(e.getMessage(), e);
        }
    }

    /**
     * Shortcut for a new link: slinkId, tariffLinkId and discountPeriodId are all 0, so the user
     * must pick an accounting period before OK succeeds.
     */
    public AddIPServiceLinkDialog(int uid, int aid, int serviceId, String serviceName) {
        this(uid, aid, serviceId, serviceName, 0, 0, 0);
    }

    /**
     * Builds the form and wires every button. It also resolves the placeholder address and creates
     * the helper objects. Both full constructors reach this one through this() before they set any
     * state.
     */
    public AddIPServiceLinkDialog() {
        $$$setupUI$$$();
        setContentPane(contentPane);
        setModal(true);

        if (!Utils.isAdmin()) activateTurboModeBtn.setEnabled(false);
        // The edit and delete buttons of each table are registered with its panel as one-row
        // buttons. The handlers read the selected row through the panel.
        quotaTablePanel.registerOneRowButton(editQuotaButton);
        quotaTablePanel.registerOneRowButton(deleteQuotaButton);
        ipGroupTablePanel.registerOneRowButton(editIPGroupButton);
        ipGroupTablePanel.registerOneRowButton(deleteIPGroupButton);
        URL iconURL = getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/logo32.png");
        ImageIcon icon = new ImageIcon(iconURL);
        // The width is fixed at 520 and the height is taken from the layout's preferred size. The
        // dialog is then centred on screen, the same way the building selector is placed.
        setSize(520, getPreferredSize().height);
        setResizable(false);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension d2 = getSize();
        setLocation((d.width - d2.width) / 2, (d.height - d2.height) / 2);
        setTitle(Utils.getResource().getString("IP traffic service link"));
        setIconImage(icon.getImage());
        // Enter triggers OK. Cancel, the window close box and Escape all go to onCancel, which
        // disposes the dialog without saving.
        getRootPane().setDefaultButton(buttonOK);
        buttonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onOK();
            }
        });
        buttonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        });
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                onCancel();
            }
        });
        contentPane.registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                onCancel();
            }
        }, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
        selectDiscountPeriodButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                selectDiscountPeriod();
            }
        });
        addIPGroupButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addIpGroup();
            }
        });
        editIPGroupButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                editIpGroup();
            }
        });
        deleteIPGroupButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                deleteIPGroup();
            }
        });
        addQuotaButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                addQuota();
            }
        });
        deleteQuotaButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                deleteQuota();
            }
        });
        editQuotaButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                editQuota();
            }
        });
        activateTurboModeBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                activateTurboMode();
            }
        });
        // Resolved once here. AutoDetectedAddress objects made later, in loadIPSL, editIpGroup,
        // addIpGroup and onOK, all reuse this address.
        autoDetectedAddress = null;
        try {
            autoDetectedAddress = InetAddress.getByName("0.0.0.0");
        } catch (final UnknownHostException e) {

        }
        // Created last, after the components they wrap exist. The full constructor relies on all
        // three being non-null.
        chargePolicy = new ChargePolicyElements(this.chargePolicyCB, this.detailsButton);
        periodicStats = new PeriodicStats();

        schemeCBWrapper = new SchemeComboBoxWrapper(startScheduleDateDateTime, schemeCB);
    }

    /**
     * Lists the service's turbo mode settings, lets the user pick one and enables it on this link.
     * A failed fetch returns with no message. A failed enable, or result -2, shows an error.
     * Otherwise, for an admin with a positive result, the bandwidth text is rebuilt.
     */
    private void activateTurboMode() {
        UrfaGetShaping shaping = new UrfaGetShaping(UrfaManagerImpl.getInstance());
        shaping.setServiceId(serviceId);
        try {
            shaping.call();
        } catch (UrfaException e) {
            return;
        }
        Vector<HashMap<String, Object>> turboModeData = new Vector<HashMap<String, Object>>();
        int turboModesCount = shaping.getTurboModeSettingsCnt();
        for (int i = 0; i < turboModesCount; i++) {
            HashMap<String, Object> turboModeItem = new HashMap<String, Object>();
            turboModeItem.put("id", shaping.getTurboModeId()[i]);
            turboModeItem.put("once_service_id", shaping.getTurboModeServiceId()[i]);
            turboModeItem.put("name", shaping.getTurboModeName()[i]);
            // Limits are wrapped with a fixed factor of 1024. setTurbomodeDescription uses
            // Resolve.getBytesInKb() for its volumes instead.
            turboModeItem.put("incoming_limit", new InformationVolume(shaping.getTurboModeIncomingLimit()[i], 1024));
            turboModeItem.put("outgoing_limit", new InformationVolume(shaping.getTurboModeOutgoingLimit()[i], 1024));
            turboModeItem.put("incoming_rate", new ShapingDialog.RateValue(shaping.getTurboModeIncomingRate()[i]));
            turboModeItem.put("outgoing_rate", new ShapingDialog.RateValue(shaping.getTurboModeOutgoingRate()[i]));
            turboModeItem.put("duration", shaping.getTurboModeDuration()[i]);
            turboModeItem.put("till_ap_end", shaping.getTurboModeTillPeriodEnd()[i]);
            turboModeData.add(turboModeItem);
        }
        // Maps each row key to a column heading. The keys left out (id, once_service_id, duration,
        // till_ap_end) stay in the rows without being shown.
        HashMap<String, Object> columns = new HashMap<String, Object>();
        columns.put("name", "Name");
        columns.put("incoming_limit", "Incoming limit");
        columns.put("outgoing_limit", "Outgoing limit");
        columns.put("incoming_rate", "Incoming shaping");
        columns.put("outgoing_rate", "Outgoing shaping");
        SelectFromDataDialogModel turboModeDlg = new SelectFromDataDialogModel(resource.getString("Turbo modes"), columns, turboModeData);
        turboModeDlg.setVisible(true);
        if (turboModeDlg.isOkPressed()) {
            // Only the first selected row is used. Its "id" is the turbo mode settings id, sent
            // together with the current slinkId.
            int slinkTurbomodeId = (Integer) turboModeDlg.getResult()[0].get("id");
            UrfaEnableTurboMode enableTurboMode = new UrfaEnableTurboMode(UrfaManagerImpl.getInstance());
            enableTurboMode.setTurbomodeSettingsId(slinkTurbomodeId);
            enableTurboMode.setSlinkId(slinkId);
            try {
                enableTurboMode.call();
            } catch (final UrfaException e) {
                Dialogs.showErrorDialog("cant enable turbomode");
                return;
            }
            if (enableTurboMode.getResult() == -2) {
                Dialogs.showErrorDialog("actual rate is greater than turbo mode rate");
                return;
            }
            if (Utils.isAdmin() && enableTurboMode.getResult() > 0) {
                setTurbomodeDescription("", "");
            }
        }
    }

    /**
     * Opens the quota dialog on the selected quota. On OK it first deletes the quota for the
     * edited class and then sets the new value, so a changed class gets a fresh quota entry.
     * Server errors are swallowed, and the local list is updated either way.
     */
    private void editQuota() {
        int selectedRow = quotaTablePanel.getTable().getSelectedRow();
        QuotaDialog quotaDlg = new QuotaDialog(quotas.get(selectedRow));
        quotaDlg.setVisible(true);
        if (quotaDlg.isOkPressed()) {
            try {
                UrfaDeleteQuota deleteQuota = new UrfaDeleteQuota(UrfaManagerImpl.getInstance());
                deleteQuota.setSlinkId(slinkId);
                deleteQuota.setTcId(quotaDlg.getQuota().getClassID());
                deleteQuota.call();

                UrfaSetTrafficQuotaOnLink setQuota = new UrfaSetTrafficQuotaOnLink(UrfaManagerImpl.getInstance());
                setQuota.setSlinkId(slinkId);
                setQuota.setTclassId(quotaDlg.getQuota().getClassID());
                setQuota.setQuota(quotaDlg.getQuota().getQuota());
                setQuota.call();
            } catch (final UrfaException e) {

            }
            // Replaces the entry at the same index the table row came from. The table is then
            // rebuilt, so row numbers keep matching the vector.
            quotas.set(selectedRow, quotaDlg.getQuota());
            refreshQuotasTable();
        }
    }

    /**
     * After confirmation, deletes the selected class's quota on the server and removes it from the
     * list by row index. Server errors are ignored.
     */
    private void deleteQuota() {
        if (Dialogs.showYesNoDialog("Do you wish to continue?")) {
            try {
                UrfaDeleteQuota deleteQuota = new UrfaDeleteQuota(UrfaManagerImpl.getInstance());
                deleteQuota.setSlinkId(slinkId);
                deleteQuota.setTcId(quotas.get(quotaTablePanel.getTable().getSelectedRow()).getClassID());
                deleteQuota.call();
            } catch (final UrfaException e) {

            }
            quotas.remove(quotaTablePanel.getTable().getSelectedRow());
            refreshQuotasTable();
        }
    }

    /**
     * A class may have only one quota. The new quota is compared with every entry in the list, and
     * a match stops the add with an error before anything is sent.
     */
    private void addQuota() {
        QuotaDialog quotaDlg = new QuotaDialog();
        quotaDlg.setVisible(true);
        if (quotaDlg.isOkPressed()) {
            for (Quota q : quotas) {
                if (q.getClassID() == quotaDlg.getQuota().getClassID()) {
                    Dialogs.showErrorDialog("Attempt to add one more quota value for tclass");
                    return;
                }
            }
            try {
                UrfaSetTrafficQuotaOnLink setQuota = new UrfaSetTrafficQuotaOnLink(UrfaManagerImpl.getInstance());
                setQuota.setSlinkId(slinkId);
                setQuota.setTclassId(quotaDlg.getQuota().getClassID());
                setQuota.setQuota(quotaDlg.getQuota().getQuota());
                setQuota.call();
            } catch (final UrfaException e) {

            }
            quotas.add(quotaDlg.getQuota());
            refreshQuotasTable();
        }
    }

    /**
     * Removes only the first selected row, and only from the table. The server sees the change
     * when onOK resends the whole group list.
     */
    private void deleteIPGroup() {
        if (Dialogs.showYesNoDialog("Do you wish to continue?")) {
            ipGroupTablePanel.getTableModel().removeRow(ipGroupTablePanel.getSelectedTableRows()[0]);
        }
    }

    /**
     * Edits the first selected row. The dialog receives the row map with uid, house_id and the
     * addresses of every other row added under "ips". The row's own addresses are left out of
     * "ips".
     */
    private void editIpGroup() {
        Set<AddressWithMask> ips = new HashSet<AddressWithMask>();
        Map<String, Object> old = ipGroupTablePanel.getSelectedTableRows()[0];

        for (Map<String, Object> map : ipGroupTablePanel.getTableModel().data) {
            if (map != old) {
                if (map.get("ip4_subnet") != null)
                    ips.add((AddressWithMask) (map.get("ip4_subnet")));
                if (map.get("ip6_subnet") != null)
                    ips.add((AddressWithMask) (map.get("ip6_subnet")));
            }
        }

        old.put("uid", uid);
        old.put("ips", ips);
        old.put("house_id", buildingId);
        IpGroupDialog ipGroupDlg = new IpGroupDialog(old);
        ipGroupDlg.load();
        if (ipGroupDlg.isOkPressed()) {
            Map<String, Object> map = ipGroupDlg.getItem();
            if (((Integer) map.get("pool_id")) != 0) map.put("ip4_subnet", new AutoDetectedAddress());
            AddressWithMask addrmsk = (AddressWithMask) map.get("ip4_subnet");
            if (addrmsk != null && addrmsk.address.getHostAddress().toString().equals("0.0.0.0")) {
                map.put("ip4_subnet", new AutoDetectedAddress());
            }
            // The old map is removed and the dialog's result is added as a new row. The keys added
            // above travel with the result only if the dialog keeps them.
            ipGroupTablePanel.getTableModel().removeRow(old);
            ipGroupTablePanel.getTableModel().addRow(map);
        }

    }


    /**
     * Like editIpGroup, but "ips" collects the addresses of every existing row, and the dialog
     * starts from a map holding only uid, ips and house_id.
     */
    private void addIpGroup() {
        Set<AddressWithMask> ips = new HashSet<AddressWithMask>();
        for (Map<String, Object> map : ipGroupTablePanel.getTableModel().data) {
            if (map.get("ip4_subnet") != null)
                ips.add((AddressWithMask) (map.get("ip4_subnet")));
            if (map.get("ip6_subnet") != null)
                ips.add((AddressWithMask) (map.get("ip6_subnet")));
        }
        Map<String, Object> ipgmap = new HashMap<String, Object>();
        ipgmap.put("uid", uid);
        ipgmap.put("ips", ips);
        ipgmap.put("house_id", buildingId);
        IpGroupDialog ipGroupDlg = new IpGroupDialog(ipgmap);
        ipGroupDlg.load();
        if (ipGroupDlg.isOkPressed()) {
            Map<String, Object> map = ipGroupDlg.getItem();
            if (((Integer) map.get("pool_id")) != 0) map.put("ip4_subnet", new AutoDetectedAddress());
            AddressWithMask addrmsk = (AddressWithMask) map.get("ip4_subnet");
            if (addrmsk != null && addrmsk.address.getHostAddress().toString().equals("0.0.0.0")) {
                map.put("ip4_subnet", new AutoDetectedAddress());
            }
            ipGroupTablePanel.getTableModel().addRow(map);
        }
    }

    /**
     * Rebuilds every quota row from the list. The raw value is kept under "quota" and a readable
     * form from BytesTextField under "quota_str", the only one of the two that the table shows.
     */
    private void refreshQuotasTable() {
        quotaTablePanel.getTableModel().removeAllRows();
        for (int i = 0; i < quotas.size(); i++) {
            HashMap<String, Object> row = new HashMap<String, Object>();
            row.put("tclass_id", quotas.get(i).getClassID());
            row.put("tclass_name", quotas.get(i).getTrafficClassName());
            row.put("quota", quotas.get(i).getQuota());
            row.put("quota_str", BytesTextField.getString(quotas.get(i).getQuota()));
            quotaTablePanel.getTableModel().addRow(row);
        }
    }

    /**
     * The accounting period comes from the "serial_id" column of the chosen row. Choosing one also
     * re-enables OK.
     */
    private void selectDiscountPeriod() {
        SelectFromTableDialogModel dlg = new SelectFromTableDialogModel(new MainAPTab());
        dlg.setVisible(true);
        if (dlg.isOkPressed()) {
            buttonOK.setEnabled(true);
            discountPeriod = (Integer) dlg.getItem().get("serial_id");
            accountingPeriodTextField.setText(Resolve.getAPName(discountPeriod));
        }
    }

    /**
     * Checks the form, copies it into ipsl, flattens the IP group rows into parallel arrays, and
     * adds or edits the link. The dialog closes only when the server call succeeds. Otherwise an
     * error is shown and the form stays open.
     */
    private void onOK() {
        int policyId;

        // Stops without saving if no accounting period is chosen or the IP group table has no
        // rows.
        if (discountPeriod == 0) {
            Dialogs.showErrorDialog("Discount period doesn't selected");
            return;
        }
        if (ipGroupTablePanel.getTableModel().getRowCount() == 0) {
            Dialogs.showErrorDialog("IP groups table is empty");
            return;
        }
        // -1 from the policy combo means it gives no choice, so the policy already stored in ipsl
        // is kept.
        policyId = chargePolicy.getPolicy();
        if (policyId == -1) {
            policyId = ipsl.getPolicyId();
        }
        ipsl.setAccountId(aid);
        ipsl.setUserId(uid);
        ipsl.setDiscountPeriodId(discountPeriod);
        // Dates are sent as seconds, so the milliseconds are divided by 1000 and cut to int.
        ipsl.setExpireDate((int) (expireDateDateTime.getDate().getTime() / 1000l));
        ipsl.setPolicyId(policyId);
        ipsl.setServiceId(serviceId);
        ipsl.setServiceType(3);
        ipsl.setStartDate((int) (startDateDateTime.getDate().getTime() / 1000l));
        // A coefficient from the scheme wrapper takes priority. Only when it returns -1 is the
        // percent field used: "75" becomes 0.75. Text that is not a number makes Double.valueOf
        // throw before anything is sent.
        double coef = schemeCBWrapper.getCostCoefficient();
        if (coef != -1) {
            ipsl.setCostCoef(coef);
        } else {
            ipsl.setCostCoef(Double.valueOf(costCoefTextField.getText()) / 100);
        }
        try {
            // If the chosen house is the user's own house, the link is saved with house 0. For
            // example, user house 12 with 12 selected sends 0, while 15 selected sends 15.
            if (UserFunctions.getUser(uid).houseId == buildingId) {
                setBuildingIDTextField(0);
            }
        } catch (UrfaException e) {
            e.printStackTrace();
        }
        ipsl.setHouseId(buildingId);
        ipsl.setComment(commentTextField.getText());

        // a row with both an IPv4 and an IPv6 subnet is sent as two entries
        int counter = 0;
        // Counts one array slot per row and two for a row with both an IPv4 and an IPv6
        // AddressWithMask. For example, three rows where one has both subnets give 4 slots.
        // AutoDetectedAddress counts as an AddressWithMask here.
        for (int i = 0; i < ipGroupTablePanel.getTable().getRowCount(); i++) {
            Map<String, Object> map = ipGroupTablePanel.getTableModel().data.get(i);
            boolean ipv6 = map.get("ip6_subnet") != null;
            ipv6 = ipv6 && map.get("ip6_subnet") instanceof AddressWithMask;
            boolean ipv4 = map.get("ip4_subnet") != null;
            ipv4 = ipv4 && map.get("ip4_subnet") instanceof AddressWithMask;
            if (ipv4 && ipv6) {
                counter += 2;
            } else if (ipv4 || ipv6) {
                counter++;
            } else {
                counter++;
            }
        }

        // Every array has exactly counter slots. The filling loop below must use the same number
        // of slots per row, or curRow runs past the end or leaves empty slots.
        int flag = counter;
        int[] id2 = new int[flag];
        InetAddress[] ipAddress2 = new InetAddress[flag];
        int[] mask2 = new int[flag];
        String[] mac2 = new String[flag];
        String[] iptrafficLogin2 = new String[flag];
        String[] iptrafficAllowedCid2 = new String[flag];
        String[] iptrafficPassword2 = new String[flag];
        String[] poolName2 = new String[flag];
        boolean[] ipNotVpn2 = new boolean[flag];
        boolean[] dontUseFw2 = new boolean[flag];
        boolean[] isDynamic2 = new boolean[flag];
        Vector[] isgAttrs2 = new Vector[flag];
        int[] routerId2 = new int[flag];
        int[] swId2 = new int[flag];
        int[] ptId2 = new int[flag];
        int[] vlId2 = new int[flag];
        int[] poolId2 = new int[flag];
        int[] dSize2 = new int[flag];
        int[][] dID2 = new int[flag][];
        int[][] dType2 = new int[flag][];
        Object[][] dValue2 = new Object[flag][];

        int curRow = 0;
        for (int i = 0; i < ipGroupTablePanel.getTable().getRowCount(); i++) {
            Map<String, Object> map = ipGroupTablePanel.getTableModel().data.get(i);
            Vector<Map<String, Object>> dhcpData = (Vector<Map<String, Object>>) map.get("dhcpOptionsData");
            // DHCP options and isg_attrs are stored at the row's first slot, before its entries
            // are written. The IPv6 slot of a dual-stack row keeps a size of 0 and null arrays.
            isgAttrs2[curRow] = (Vector) map.get("isg_attrs");
            if (dhcpData instanceof Vector) {
                int size = dhcpData.size();
                dID2[curRow] = new int[size];
                dType2[curRow] = new int[size];
                dValue2[curRow] = new Object[size];
                dSize2[curRow] = size;
                for (int j = 0; j < size; j++) {
                    Map<String, Object> cur = dhcpData.get(j);
                    if (cur instanceof Map) {
                        int id = 0;
                        Object selectedObject = cur.get("id");
                        if (selectedObject instanceof DhcpOptionsTab.CustomAttr) {
                            id = ((DhcpOptionsTab.CustomAttr) selectedObject).number;
                        } else {
                            id = Integer.parseInt(selectedObject.toString());
                        }
                        dID2[curRow][j] = id;
                        dType2[curRow][j] = DhcpOptionsTab.getLocaleData().get(cur.get("type"));
                        String value = cur.get("value").toString();
                        switch (dType2[curRow][j]) {
                            case 1:
                                dValue2[curRow][j] = Integer.parseInt(value);
                                break;
                            case 2:
                                dValue2[curRow][j] = value;
                                break;
                            case 3:
                                dValue2[curRow][j] = Resolve.getIpAddressWithMask(value).address;
                                break;
                            case 4:
                                dValue2[curRow][j] = value;
                                break;
                            case 5:
                                String[] ips = value.toString().split("\\;");
                                InetAddress[] res = new InetAddress[ips.length];
                                for (int k = 0; k < ips.length; k++) {
                                    res[k] = Resolve.getIpAddressWithMask(ips[k]).address;
                                }
                                dValue2[curRow][j] = res;
                                break;
                        }
                    }
                }
            }
            // A row with no pool id and an empty pool name gives one slot per subnet present, with
            // pool id 0. Each slot copies the row's login, MAC, flags and equipment ids.
            if (((Integer)map.get("pool_id") == 0) && ((String) map.get("pool_name")).isEmpty()) {
                if (map.get("ip4_subnet") != null) {
                    mac2[curRow] = (String) (map.get("mac"));
                    iptrafficLogin2[curRow] = (String) map.get("login");
                    iptrafficAllowedCid2[curRow] = (String) map.get("allowed_cid");
                    iptrafficPassword2[curRow] = (String) map.get("password");
                    poolName2[curRow] = (String) map.get("pool_name");
                    ipNotVpn2[curRow] = ((Integer) map.get("not_vpn")) == 1;
                    dontUseFw2[curRow] = ((Integer) map.get("do_not_affect_firewall")) == 1;
                    isDynamic2[curRow] = ((Integer) map.get("is_dynamic")) == 1;
                    routerId2[curRow] = (Integer) (map.get("router_id"));
                    swId2[curRow] = (Integer) (map.get("switch_id"));
                    ptId2[curRow] = (Integer) (map.get("port_id"));
                    vlId2[curRow] = (Integer) (map.get("vlan_id"));
                    poolId2[curRow] = 0;
                    id2[curRow] = (Integer) (map.get("id"));
                    AddressWithMask addrmsk = (AddressWithMask) (map.get("ip4_subnet"));
                    ipAddress2[curRow] = addrmsk.address;
                    // curRow moves forward only after a slot is written. An IPv6 subnet on the
                    // same row therefore goes to the next slot.
                    mask2[curRow++] = addrmsk.mask;
                }
                if (map.get("ip6_subnet") != null) {
                    mac2[curRow] = (String) (map.get("mac"));
                    iptrafficLogin2[curRow] = (String) map.get("login");
                    iptrafficAllowedCid2[curRow] = (String) map.get("allowed_cid");
                    iptrafficPassword2[curRow] = (String) map.get("password");
                    poolName2[curRow] = (String) map.get("pool_name");
                    ipNotVpn2[curRow] = ((Integer) map.get("not_vpn")) == 1;
                    dontUseFw2[curRow] = ((Integer) map.get("do_not_affect_firewall")) == 1;
                    isDynamic2[curRow] = ((Integer) map.get("is_dynamic")) == 1;
                    routerId2[curRow] = (Integer) (map.get("router_id"));
                    swId2[curRow] = (Integer) (map.get("switch_id"));
                    ptId2[curRow] = (Integer) (map.get("port_id"));
                    vlId2[curRow] = (Integer) (map.get("vlan_id"));
                    poolId2[curRow] = 0;
                    id2[curRow] = (Integer) (map.get("id"));
                    AddressWithMask addrmsk = (AddressWithMask) (map.get("ip6_subnet"));
                    ipAddress2[curRow] = addrmsk.address;
                    mask2[curRow++] = addrmsk.mask;
                }
            } else {
                mac2[curRow] = (String) (map.get("mac"));
                iptrafficLogin2[curRow] = (String) map.get("login");
                iptrafficAllowedCid2[curRow] = (String) map.get("allowed_cid");
                iptrafficPassword2[curRow] = (String) map.get("password");
                poolName2[curRow] = (String) map.get("pool_name");
                ipNotVpn2[curRow] = ((Integer) map.get("not_vpn")) == 1;
                dontUseFw2[curRow] = ((Integer) map.get("do_not_affect_firewall")) == 1;
                isDynamic2[curRow] = ((Integer) map.get("is_dynamic")) == 1;
                routerId2[curRow] = (Integer) (map.get("router_id"));
                swId2[curRow] = (Integer) (map.get("switch_id"));
                ptId2[curRow] = (Integer) (map.get("port_id"));
                vlId2[curRow] = (Integer) (map.get("vlan_id"));
                poolId2[curRow] = (Integer) (map.get("pool_id"));
                id2[curRow] = (Integer) (map.get("id"));
                try {
                    ipAddress2[curRow] = InetAddress.getByName("0.0.0.0");
                } catch (Exception e) {
                }
                mask2[curRow++] = 0;
            }
        }
        // The arrays replace the link's whole address list, so rows deleted from the table are
        // dropped on the server by this edit.
        ipsl.setIpgroupsIds(id2);
        ipsl.setIpAddress1(ipAddress2);
        ipsl.setMask1(mask2);
        ipsl.setMac1(mac2);
        ipsl.setIptrafficAllowedCid1(iptrafficAllowedCid2);
        ipsl.setIptrafficLogin1(iptrafficLogin2);
        ipsl.setIptrafficPassword1(iptrafficPassword2);
        ipsl.setPoolName1(poolName2);
        ipsl.setRouterId1(routerId2);
        ipsl.setSwitchId(swId2);
        ipsl.setPortId(ptId2);
        ipsl.setVlanId(vlId2);
        ipsl.setPoolId(poolId2);
        ipsl.setDhcpOptionsSize(dSize2);
        ipsl.setDhcpOptions(dValue2);
        ipsl.setDhcpOptionsDataTypes(dType2);
        ipsl.setDhcpOptionsIds(dID2);
        ipsl.setDontUseFw1(dontUseFw2);
        ipsl.setIpNotVpn1(ipNotVpn2);
        ipsl.setIsDynamic1(isDynamic2);
        ipsl.setIsgAttrs1(isgAttrs2);
        // The quota arrays are rebuilt from the local list, so quotas are also sent with the link,
        // besides the direct calls made by the quota handlers.
        int[] classesId = new int[quotas.size()];
        long[] quota = new long[quotas.size()];
        for (int i = 0; i < quotas.size(); i++) {
            classesId[i] = quotas.get(i).getClassID();
            quota[i] = quotas.get(i).getQuota();
        }
        ipsl.setTclassId1(classesId);
        ipsl.setQuota1(quota);
        ipsl.setTariffLinkId(tariffLinkId);
        ipsl.setSlinkId(slinkId);

        try {
            // For a new link, the id returned by addIPSL is stored first. The schedule link is
            // then created for that id, and only if the scheme wrapper is enabled.
            if (slinkId == 0) {
                slinkId = SLFunctions.addIPSL(ipsl);
                if (schemeCBWrapper.isEnabled())
                    schemeCBWrapper.CreateScheduleLink(slinkId);
            } else {
                SLFunctions.editIPSL(ipsl);
            }
            dispose();
        } catch (UrfaException e) {
            Dialogs.showErrorDialog(e.getMessage());
        }

    }

    private void onCancel() {
        dispose();
    }

    /**
     * Called from $$$setupUI$$$ before any layout: it creates the three date pickers and both
     * tables. The start pickers use the down icon and the expiry picker the up icon, with their
     * button text cleared.
     */
    private void createUIComponents() {
        startDateDateTime = new JDateTime();
        expireDateDateTime = new JDateTime();
        startDateDateTime.getButton().setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/down16.png")));
        startDateDateTime.getButton().setText("");

        expireDateDateTime.getButton().setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/up16.png")));
        expireDateDateTime.getButton().setText("");
        // Lets the expiry picker hold an unlimited value.
        expireDateDateTime.setInfinity(true);

        startScheduleDateDateTime = new JDateTime();
        startScheduleDateDateTime.getButton().setIcon(new ImageIcon(getClass().getResource("/biz/evtaro/utmutils/swing/resourses/icons/down16.png")));
        startScheduleDateDateTime.getButton().setText("");

        ipGroupsScrollPane = new JScrollPane();
        quotasScrollPane = new JScrollPane();
        createIpGroupTable();
        createQuotaTable();
        // quotas is already initialised as an empty vector, so this only clears the new table.
        refreshQuotasTable();
    }

    /**
     * The panel's settings name is the class name plus "_quotas". applyTableSettings runs after
     * the columns and the listener are in place. Double-clicking a row edits it.
     */
    private void createQuotaTable() {
        quotaTablePanel = new TablePanelImpl(getClass().getName() + "_quotas", true);
        MapTableModel curModel = quotaTablePanel.getTableModel();
        curModel.addColumn("tclass_id", "TClass ID", true, false);
        curModel.addColumn("tclass_name", "TClass name", true, false);
        curModel.addColumn("quota_str", "Quota", true, false);
        quotaTablePanel.setEditable(false);
        quotaTablePanel.setAppendable(false);
        quotaTablePanel.setTablePanelListener(new TablePanelAdapter() {

            @Override
            public void performTableRowDoubleClicked(Map<String, Object> selectedRow) {
                editQuota();
            }

            @Override
            public void performSelectionChanged(Map<String, Object>[] selectedRows) {

            }

            @Override
            public void performRowModified(Map<String, Object> row) {

            }

            @Override
            public void performColumnVisibilityChanged(String key, boolean newValue) {

            }

            @Override
            public JMenuItem[] getTableContextMenuItems(Map<String, Object>[] selectedItems) {
                JMenuItem miRefresh = new JMenuItem(resource.getString("Refresh"));
                JMenuItem miDelete = new JMenuItem(resource.getString("Remove"));
                JMenuItem miEdit = new JMenuItem(resource.getString("Edit"));
                miRefresh.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        refreshQuotasTable();
                    }
                });
                miDelete.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        deleteQuota();
                    }
                });
                miEdit.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        editQuota();
                    }
                });
                JMenuItem items[];
                // With exactly one row selected, the menu offers Edit, Remove and Refresh. With
                // none or several selected, only Refresh, since edit and delete work on a single
                // row index.
                if (selectedItems.length < 1) {
                    items = new JMenuItem[]{
                            miRefresh
                    };
                } else if (selectedItems.length > 1) {
                    items = new JMenuItem[]{
                            miRefresh
                    };
                } else {
                    ArrayList<JMenuItem> menuItems = new ArrayList<JMenuItem>();
                    menuItems.add(miEdit);
                    menuItems.add(miDelete);
                    menuItems.add(miRefresh);
                    items = menuItems.toArray(new JMenuItem[menuItems.size()]);

                }
                return items;
            }
        });
        quotaTablePanel.applyTableSettings();
    }


    /**
     * Same setup as the quota table, with the name suffix "_ipgroups" and six columns. The other
     * keys of a row map, such as password, flags and DHCP data, stay hidden but travel to onOK.
     */
    private void createIpGroupTable() {
        ipGroupTablePanel = new TablePanelImpl(getClass().getName() + "_ipgroups", true);
        MapTableModel curModel = ipGroupTablePanel.getTableModel();
        curModel.addColumn("ip4_subnet", "IP4 Subnet", true, false);
        curModel.addColumn("ip6_subnet", "IP6 Subnet", true, false);
        curModel.addColumn("mac", "MAC address", true, false);
        curModel.addColumn("login", "Login", true, false);
        curModel.addColumn("allowed_cid", "Allowed CID", true, false);
        curModel.addColumn("pool_id", "DHCP pool id", true, false);
        ipGroupTablePanel.setEditable(false);
        ipGroupTablePanel.setAppendable(false);
        ipGroupTablePanel.setTablePanelListener(new TablePanelAdapter() {

            @Override
            public void performTableRowDoubleClicked(Map<String, Object> selectedRow) {
                editIpGroup();
            }

            @Override
            public void performSelectionChanged(Map<String, Object>[] selectedRows) {

            }

            @Override
            public void performRowModified(Map<String, Object> row) {

            }

            @Override
            public void performColumnVisibilityChanged(String key, boolean newValue) {

            }

            @Override
            public JMenuItem[] getTableContextMenuItems(Map<String, Object>[] selectedItems) {
                JMenuItem miDelete = new JMenuItem(resource.getString("Remove"));
                JMenuItem miEdit = new JMenuItem(resource.getString("Edit"));
                miDelete.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        deleteIPGroup();
                    }
                });
                miEdit.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        editIpGroup();
                    }
                });
                JMenuItem items[];
                // With none or several rows selected the menu is empty. With exactly one, it
                // offers Edit and Remove.
                if (selectedItems.length < 1) {
                    items = new JMenuItem[]{};
                } else if (selectedItems.length > 1) {
                    items = new JMenuItem[]{};
                } else {
                    ArrayList<JMenuItem> menuItems = new ArrayList<JMenuItem>();
                    menuItems.add(miEdit);

                    menuItems.add(miDelete);
                    items = menuItems.toArray(new JMenuItem[menuItems.size()]);
                }
                return items;
            }
        });
        ipGroupTablePanel.applyTableSettings();
    }

    private class AutoDetectedAddress extends AddressWithMask {
        public AutoDetectedAddress() {
            super(autoDetectedAddress, 0);
        }

        /**
         * Shows the localized "[Auto]" text in the table instead of the address.
         */
        @Override
        public String toString() {
            return resource.getString("[Auto]");
        }
    }

}
