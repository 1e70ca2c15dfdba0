/*
 * Lists customers in a read-only table and opens a payment panel for the one selected.
 * createRootComponent builds the columns and registers a storage listener for Customer objects.
 * Each reported customer is appended as a row, and the row count is shown in the summary. Simple
 * filtering clears the table and sends a transaction asking for customers whose login contains the
 * filter text, so the matching rows arrive afterwards through that same listener. A double-click,
 * or the single context menu item, looks up the selected customer in storage and opens MakePayment
 * as a child view.
 */
package biz.evtaro.control.plugin.gui.customers_cashier;

import biz.evtaro.control.entities.Customer;
import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.gui.impl.defimpl.PluginConstants;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.gui.ShellStatusListener;
import biz.evtaro.control.plugin.impl.DefaultGeneralGuiPlugin;
import biz.evtaro.control.storage.StorageEvent;
import biz.evtaro.control.storage.StorageListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenuItem;

public class Customers extends DefaultGeneralGuiPlugin {
	/**
	 * The bundle is looked up by the class's fully qualified name and supplies every caption,
	 * column title and summary label used below.
	 */
	private static final ResourceBundle RESOURCE = ResourceBundle.getBundle(Customers.class.getName());
	private StorageListener storageListener;
	private static final PluginId pluginId = new PluginId() {
		public String getFile() { return "$URL: svn+ssh://developer@10.1.2.2/control_center_se/trunk/plugin/src/biz/evtaro/control/plugin/gui/customers_cashier/Customers.java $"; }
		public String getRevision() { return "$Rev: 399 $"; }
		public String getDate() { return "$Date: 2006-01-17 16:50:41 +0300 (Tue, 17 Jan 2006) $"; } 
	};
	private static final EventId[] eventIds = new EventId[] {
		new EventId("custmgmt/custmers", "1.0"),
	};

	
	private JMenuItem menuItemProperties = null;
	private final String iconPath = "users.png";
	/**
	 * Rows added since the last filter. It is reset in performSimpleFiltering and increased by
	 * StorageList, so the summary counts only the current result.
	 */
	private int tableRows = 0;
	
	public Customers() {
		super(RESOURCE.getString("title_Customers"), RESOURCE.getString("Customer_Management"));
	}

	/* (non-Javadoc)
	 * @see biz.evtaro.control.plugin.Plugin#getPluginId()
	 */
	public PluginId getPluginId() {
		return pluginId;
	}

	/* (non-Javadoc)
	 * @see biz.evtaro.control.plugin.Plugin#getEventIds()
	 */
	public EventId[] getEventIds() {
		return eventIds;
	}

	/* (non-Javadoc)
	 * @see biz.evtaro.control.plugin.gui.BasicPanelPlugin#createRootComponent()
	 */
	public JComponent createRootComponent() {
		JComponent c = super.createRootComponent();
		c.addPropertyChangeListener("shellState", new ShellStatusListener());
		c.addPropertyChangeListener("shellState", new PropertyListener());
		setEditable(false);
		// These column keys must match the keys that createRecord puts into each row map.
		addTableColumn("id", RESOURCE.getString("column_ID"), false);
		addTableColumn("login", RESOURCE.getString("column_Login"), true);
		addTableColumn("name", RESOURCE.getString("column_Name"), true);
		addTableColumn("email", RESOURCE.getString("column_Email"), false);
		applyTableSettings();
		storageListener = new StorageList();
		// Registered once per root component. From then on every Customer the storage reports
		// becomes a table row through StorageList.
		getStorage().addListener(Customer.class, 7, storageListener);
		return c;
	}
	/**
	 * Builds one table row keyed by the column ids declared in createRootComponent.
	 */
	private TreeMap<String,Object> createRecord(Long id,  String login, String name, String email) {
		TreeMap<String,Object> m = new TreeMap<String,Object> ();
		m.put("id", id);
		m.put("login", login);
		m.put("name", name);
		m.put("email", email);
		return m;
	}
	/* (non-Javadoc)
	 * @see biz.evtaro.control.plugin.gui.impl.defimpl.DefaultBasicTablePlugin#getTableContextMenuItems()
	 */
	protected JMenuItem[] getTableContextMenuItems() {
		Map[] sel = getSelectedTableRows();
		// The menu item is created on first use and reused; its action does the same as a
		// double-click.
		if (menuItemProperties == null) {
			menuItemProperties = new JMenuItem(RESOURCE.getString("menu_make_payment"));
			menuItemProperties.addActionListener(new ActionListener(){
				/* (non-Javadoc)
				 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
				 */
				public void actionPerformed(ActionEvent arg0) {
					performTableRowDoubleClicked();
				}});
		}
		// The item is offered only when exactly one row is selected; no selection or several
		// selections give an empty menu.
		switch(sel.length) {
		case 1:
			return new JMenuItem[] { menuItemProperties };
		default:
			return new JMenuItem[0];
		}
	}
	/* (non-Javadoc)
	 * @see biz.evtaro.control.plugin.gui.impl.defimpl.DefaultBasicTablePlugin#performTableRowDoubleClicked()
	 */
	protected void performTableRowDoubleClicked() {
		Map[] sel = getSelectedTableRows();
		if (sel.length != 1) return;
		Map m = sel[0];
		// Reads the customer again from storage by the id stored in the row and takes the first
		// result, so a matching record is expected to exist.
		Customer customer = getStorage().select(Customer.class, "id="+m.get("id")).next();
		// The panel gets the plugin's transaction listener and browser so that it can send its own
		// requests and close itself.
		MakePayment cpp = new MakePayment(customer, getStorage(), transactionListener, getBrowser());
		getBrowser().openChild(this,cpp.getTitle(), cpp);
	}
	
	@Override
	protected void performSimpleFiltering() {
		String filter = getSimpleFilterText();
		// The table and counter are cleared before the request is sent, because the results come
		// back as storage events that append rows.
		tableRows = 0;
		removeAllTableRows();
		setSummaryText(RESOURCE.getString("summary")+": "+tableRows);
		Event e = new Event("evtaro:user:required_customers", "1.0");
		// The three vectors are parallel: entry i of fields, operations and values forms one
		// condition. Filter text "ann" gives the single condition login CONTAINS "ann".
		Vector fields = new Vector();
		Vector operations = new Vector();
		Vector values = new Vector();
		fields.add("login");
		operations.add("CONTAINS");
		values.add(filter);
		e.setParameter("fields", fields);
		e.setParameter("operations", operations);
		e.setParameter("values", values);
		Transaction t = new Transaction();
		t.addEvent(e);
		try {
			 transactionListener.onTransaction(t);			
		}
		catch(Exception ex) {
			 // A failed request is printed and its error replaces the summary, so it is not read as
			 // an empty result.
			 ex.printStackTrace();
			 setSummaryText(ex.toString());
		}
	}

	/* (non-Javadoc)
	 * @see biz.evtaro.control.plugin.Plugin#getIcon()
	 */
	public Icon getIcon() {
		// A new ImageIcon is loaded from the class's resource path on every call.
		return new ImageIcon(getClass().getResource(iconPath));
	}
	private class PropertyListener implements PropertyChangeListener, PluginConstants {
		/* (non-Javadoc)
		 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			if (!"shellState".equals(evt.getPropertyName())) return;
			long l = ((Number)evt.getNewValue()).longValue();
			if (l == 202L) {
			}
		}
	}
	private class StorageList implements StorageListener {
		/* (non-Javadoc)
		 * @see biz.evtaro.control.storage.StorageListener#storageChanged(biz.evtaro.control.storage.StorageEvent)
		 */
		public void storageChanged(StorageEvent evt) {
			// The cast relies on this listener being registered only for Customer.class.
			Customer customer = (Customer)evt.getObject();
			addTableRow(createRecord(customer.id, customer.login, customer.name, customer.email));
			tableRows++;
			setSummaryText(RESOURCE.getString("summary")+": "+tableRows);
		}
	}
}
