package biz.evtaro.projects.utmadmin.gui.serviceframe;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaAddEditIptvService;
import biz.evtaro.control.transport.urfa.functions.UrfaGetChargePolicyList;
import biz.evtaro.control.transport.urfa.functions.UrfaGetContractTypes;
import biz.evtaro.control.transport.urfa.functions.UrfaGetIptvMediaContents;
import biz.evtaro.control.transport.urfa.functions.UrfaGetIptvMediaGroups;
import biz.evtaro.control.transport.urfa.functions.UrfaGetIptvService;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.gui.serviceframe.forms.ServiceIptvMain;
import biz.evtaro.utmutils.control.Logger;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.swing.tab.TabPanel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Window of one IPTV service: the fields common to every service (name, comment) above the tab of
 * its IPTV parameters ({@link ServiceIptvMain}). OK checks the tab and saves the service.
 */
public class ServiceFrame extends JDialog {

	/** Service type of an IPTV service, as the services list reports it. */
	public static final int IPTV_SERVICE = 7;

	private final ResourceBundle resource = Utils.getResource();
	private final Logger log = Utils.getLogger();

	private final int serviceId;
	/** the service as loaded; it keeps the values this window does not show */
	private UrfaGetIptvService loaded;
	private JTextField nameTextField;
	private JTextField commentTextField;
	private JTabbedPane tabbedPane;
	ServiceIptvMain iptvTab;

	/**
	 * Builds the window and loads the service.
	 * @param serviceId the service, 0 for a new one
	 * @throws UrfaException if the service or the lists it chooses from cannot be loaded
	 */
	public ServiceFrame(int serviceId) throws UrfaException {
		super((Frame) null, true);
		this.serviceId = serviceId;
		iptvTab = new ServiceIptvMain();
		setupUI();
		load();
		pack();
		setLocationRelativeTo(null);
	}

	private void setupUI() {
		setTitle(resource.getString("IPTV service"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JPanel common = new JPanel(new GridBagLayout());
		nameTextField = new JTextField(30);
		commentTextField = new JTextField(30);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(2, 4, 2, 4);
		gbc.anchor = GridBagConstraints.EAST;
		common.add(new JLabel(resource.getString("Service name")), gbc);
		gbc.gridy = 1;
		common.add(new JLabel(resource.getString("Comment")), gbc);
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		common.add(nameTextField, gbc);
		gbc.gridy = 1;
		common.add(commentTextField, gbc);

		tabbedPane = new JTabbedPane();
		tabbedPane.addTab(resource.getString(iptvTab.getTabName()), iptvTab.getSmallIcon(), iptvTab.getPanel());

		JButton okButton = new JButton(resource.getString("OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (save()) {
					dispose();
				}
			}
		});
		JButton cancelButton = new JButton(resource.getString("Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(common, BorderLayout.NORTH);
		getContentPane().add(tabbedPane, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
	}

	/**
	 * Fills the tab's lists, then the service's values. The system must be set after the custom
	 * data (Megogo reads its fields from it) and before the media (the radios act only for EvtaRo).
	 */
	private void load() throws UrfaException {
		UrfaGetIptvMediaGroups groups = new UrfaGetIptvMediaGroups(UrfaManagerImpl.getInstance());
		groups.call();
		Vector<Map<String, Object>> groupRows = new Vector<Map<String, Object>>();
		for (int i = 0; i < groups.getCount(); i++) {
			groupRows.add(row("id", Long.valueOf(groups.getId1()[i]), "name", groups.getName1()[i], "type", groups.getType1()[i]));
		}
		UrfaGetIptvMediaContents contents = new UrfaGetIptvMediaContents(UrfaManagerImpl.getInstance());
		contents.call();
		Vector<Map<String, Object>> contentRows = new Vector<Map<String, Object>>();
		for (int i = 0; i < contents.getCount(); i++) {
			contentRows.add(row("id", contents.getId1()[i], "name", contents.getName1()[i], "type", contents.getType1()[i]));
		}
		iptvTab.setMediaData(groupRows, contentRows);

		UrfaGetChargePolicyList policies = new UrfaGetChargePolicyList(UrfaManagerImpl.getInstance());
		policies.call();
		Vector<Map<String, Object>> policyRows = new Vector<Map<String, Object>>();
		for (int i = 0; i < policies.getCount(); i++) {
			policyRows.add(row("Id", policies.getId1()[i], "Name", policies.getName1()[i]));
		}
		iptvTab.loadChargePolicies(policyRows);
		// The service's policy is shown, but the saved values hold none, so it is not chosen here.
		iptvTab.setChargePolicyCbEnabled(false);

		UrfaGetContractTypes contractTypes = new UrfaGetContractTypes(UrfaManagerImpl.getInstance());
		contractTypes.call();
		Vector<Map<String, Object>> typeRows = new Vector<Map<String, Object>>();
		for (int i = 0; i < contractTypes.getCount(); i++) {
			typeRows.add(row("id", contractTypes.getId1()[i], "name", contractTypes.getName1()[i]));
		}
		iptvTab.loadContractTypes(typeRows);

		if (serviceId != 0) {
			loaded = new UrfaGetIptvService(UrfaManagerImpl.getInstance());
			loaded.setServiceId(serviceId);
			loaded.call();
			nameTextField.setText(loaded.getServiceName());
			commentTextField.setText(loaded.getComment());
			iptvTab.setCostTextField(String.valueOf(loaded.getCost()));
			iptvTab.setChargeMethodComboBox(loaded.getChargeMethod());
			iptvTab.setChargePolicy(loaded.getChargePolicy());
			iptvTab.setContractType(loaded.getContractType());
			iptvTab.setCustomData(loaded.getCustomData());
			try {
				iptvTab.setTvType(loaded.getTvType());
			} catch (IllegalArgumentException e) {
				// the service's system has no licence: the tab leaves it unavailable
				log.log(Logger.INFO, e.getMessage());
			}
			iptvTab.setMediaContent(loaded.getMediaContent());
			iptvTab.setMediaGroup(loaded.getMediaGroup());
			setTitle(getTitle() + ": " + loaded.getServiceName());
		}
		checkDouble(iptvTab, iptvTab.costTextField, "Cost", true);
	}

	private static Map<String, Object> row(Object... keysAndValues) {
		Map<String, Object> row = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			row.put((String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return row;
	}

	/**
	 * Checks the tab's values and saves the service; a value refused or a failed call is shown.
	 * @return true when the service is saved
	 */
	boolean save() {
		try {
			iptvTab.validate(this);
		} catch (IllegalArgumentException e) {
			log.log(Logger.ERROR, e.getMessage());
			return false;
		}
		UrfaAddEditIptvService f = new UrfaAddEditIptvService(UrfaManagerImpl.getInstance());
		f.setServiceId(serviceId);
		f.setServiceName(nameTextField.getText());
		f.setComment(commentTextField.getText());
		if (loaded != null) {
			f.setParentId(loaded.getParentId());
			f.setTariffId(loaded.getTariffId());
			f.setLinkByDefault(loaded.getLinkByDefault());
			f.setIsDynamic(loaded.getIsDynamic());
		}
		f.setCost(Double.parseDouble(iptvTab.getCostTextField()));
		f.setChargeMethod(iptvTab.getChargeMethodComboBox());
		f.setMediaContent(iptvTab.getMediaContent());
		f.setMediaGroup(iptvTab.getMediaGroup());
		f.setTvType(iptvTab.getTvType());
		f.setCustomData(iptvTab.getCustomData());
		f.setContractType(iptvTab.getContractTypeId());
		try {
			f.call();
		} catch (UrfaException e) {
			log.error(resource.getString("Cannot save data"), e);
			return false;
		}
		if (f.getServiceId() <= 0) {
			log.log(Logger.ERROR, resource.getString("Cannot save data"));
			return false;
		}
		return true;
	}

	/**
	 * Checks that a field of a tab holds a number; commas count as decimal points. With listeners
	 * the field is only coloured, now and on every change; without, an invalid value brings its
	 * tab to the front, is marked and refused.
	 * @param tab the tab holding the field
	 * @param comp the field
	 * @param name the resource key of the field's name, for the message
	 * @param settingListeners true to colour the field as it changes, false to check it now
	 * @throws IllegalArgumentException if the field is checked now and holds no number
	 */
	public void checkDouble(TabPanel tab, final JTextField comp, String name, boolean settingListeners) throws IllegalArgumentException {
		comp.setText(comp.getText().replace(',', '.'));
		if (settingListeners) {
			comp.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					mark(comp);
				}

				public void removeUpdate(DocumentEvent e) {
					mark(comp);
				}

				public void changedUpdate(DocumentEvent e) {
					mark(comp);
				}
			});
			mark(comp);
		} else if (!mark(comp)) {
			tabbedPane.setSelectedComponent(tab.getPanel());
			comp.requestFocus();
			throw new IllegalArgumentException(resource.getString(name) + " " + resource.getString("field is invalid"));
		}
	}

	/** Colours the field by whether it holds a number. */
	private static boolean mark(JTextField comp) {
		try {
			Double.parseDouble(comp.getText());
			comp.setBackground(Color.WHITE);
			return true;
		} catch (NumberFormatException e) {
			comp.setBackground(new Color(255, 204, 204));
			return false;
		}
	}
}
