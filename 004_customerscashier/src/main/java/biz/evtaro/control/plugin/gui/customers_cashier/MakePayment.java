/*
 * Lets a cashier record a payment for one customer. Construction builds the form and registers one
 * storage listener for accounts, currency types, payment methods and marks. It then sends a
 * transaction that requests the customer's accounts, the currency types and the payment methods,
 * and the combo boxes fill as those objects arrive. performPayment disables the form and sends a
 * new_payment event tagged with a random mark. When a Mark with that id comes back through
 * storage, the panel fires the shellState change from 200 to 201, the same change the Close button
 * fires. On shellState 202 the panel unregisters its listener and releases the browser activity if
 * a payment is still pending.
 */
package biz.evtaro.control.plugin.gui.customers_cashier;

import biz.evtaro.control.entities.Account;
import biz.evtaro.control.entities.CurrencyType;
import biz.evtaro.control.entities.Customer;
import biz.evtaro.control.entities.Mark;
import biz.evtaro.control.entities.PaymentMethod;
import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.gui.PluginBrowser;
import biz.evtaro.control.gui.impl.defimpl.JRollPanel;
import biz.evtaro.control.gui.impl.defimpl.PluginConstants;
import biz.evtaro.control.handler.TransactionListener;
import biz.evtaro.control.plugin.gui.ShellStatusListener;
import biz.evtaro.control.storage.Storage;
import biz.evtaro.control.storage.StorageEvent;
import biz.evtaro.control.storage.StorageListener;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.Random;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;
import javax.swing.text.NumberFormatter;

import org.apache.log4j.Logger;

public class MakePayment extends JPanel {
	private static final ResourceBundle RESOURCE = ResourceBundle.getBundle(MakePayment.class.getName());
	/**
	 * A single generator, seeded with the current time, is shared by every panel and used only to
	 * make payment marks.
	 */
	static Random random = new Random( (new Date()).getTime() );
	private Customer customer;
	private Storage storage;
	private TransactionListener transactionListener;
	private PluginBrowser browser;
    private JComboBox cbAccount, cbCurrency, cbPaymentMethod;
    private JTextField txtValue;
    private JTextArea taCommentAdmin, taComment;
    private JLabel lblStatus;
    private JButton btnOK;
    private StorageListener storageListener;
    /**
     * Mark of the payment in flight, or null when none is pending. It is set in performPayment,
     * cleared when sending fails, and compared with incoming Mark ids.
     */
    private String currentPaymentMark = null;
    
    /**
     * Static, so the array is built with its defaults by the first panel and the same array is
     * passed to every later JRollPanel. Its order must match the four sections added at the end of
     * initComponents.
     */
    private static boolean[] panelsVisible = null;
	
    Logger LOGGER = Logger.getLogger(MakePayment.class);
    
	public MakePayment(Customer customer, Storage storage, TransactionListener transactionListener, PluginBrowser browser) {
		super(new BorderLayout());
		this.customer = customer;
		this.storage = storage;
		this.transactionListener = transactionListener;
		this.browser = browser;
		initComponents();
	}
	
	private void initComponents() {
        addPropertyChangeListener("shellState", new ShellStatusListener());
        addPropertyChangeListener("shellState", new PropertyListener());

        if (null == panelsVisible) {
        	panelsVisible = new boolean[] {
        		true,	// label_customer
        		true,	// label_amount
        		false,	// label_comment
        		false	// label_comment_admin
        	};
        }
		JRollPanel panels = new JRollPanel(panelsVisible);
    	JScrollPane scrollList = new JScrollPane(panels);
		scrollList.setBorder(new EmptyBorder(0,0,0,0));

        JPanel panelCustomer = new JPanel(new GridBagLayout());
        JPanel panelPayment = new JPanel(new GridBagLayout());

    	add(scrollList, BorderLayout.CENTER);

    	JPanel buttonPanel = new JPanel(new GridBagLayout());
    	add(buttonPanel, BorderLayout.SOUTH);

		btnOK = new JButton(RESOURCE.getString("button_ok"));
		btnOK.addActionListener(new ActionListener() {
			/* (non-Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e) {
				performPayment();
			}});
		JButton btnCancel = new JButton(RESOURCE.getString("button_close"));
		btnCancel.addActionListener(new ActionListener() {
			/* (non-Javadoc)
			 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
			 */
			public void actionPerformed(ActionEvent e) {
				// Close fires the same shellState change that a confirmed payment fires in
				// StorageList.
				firePropertyChange("shellState", 200, 201);
			}});
		buttonPanel.add(lblStatus = new JLabel(""), new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,10,10,10),0,0));
		buttonPanel.add(btnOK, new GridBagConstraints(1,0,1,1,0.0,0.0,GridBagConstraints.LINE_END,GridBagConstraints.NONE,new Insets(10,10,10,10),0,0));
		buttonPanel.add(btnCancel, new GridBagConstraints(2,0,1,1,0.0,0.0,GridBagConstraints.EAST,GridBagConstraints.NONE,new Insets(10,10,10,10),0,0));
		
		JLabel label1 = new JLabel(RESOURCE.getString("label_login"), JLabel.LEFT);
		JLabel value1 = new JLabel(customer.login);
		JLabel label2 = new JLabel(RESOURCE.getString("label_name"));
		JLabel value2 = new JLabel(customer.name);
		JLabel label3 = new JLabel(RESOURCE.getString("label_account"));

		cbAccount = new JComboBox();
		cbPaymentMethod = new JComboBox();
		// With invalid edits disallowed, the field keeps only text that parses with the "0.00"
		// pattern that performPayment uses again.
		NumberFormatter formatter = new NumberFormatter (new DecimalFormat("0.00"));
		formatter.setAllowsInvalid(false);
		txtValue = new JFormattedTextField(formatter);
		txtValue.addKeyListener(new KeyListener(){

			/* (non-Javadoc)
			 * @see java.awt.event.KeyListener#keyTyped(java.awt.event.KeyEvent)
			 */
			public void keyTyped(KeyEvent e) {
			}

			/* (non-Javadoc)
			 * @see java.awt.event.KeyListener#keyPressed(java.awt.event.KeyEvent)
			 */
			public void keyPressed(KeyEvent e) {
				// Pressing Enter in the amount field submits, just like the OK button.
				if (e.getKeyCode() == KeyEvent.VK_ENTER) performPayment();
			}

			/* (non-Javadoc)
			 * @see java.awt.event.KeyListener#keyReleased(java.awt.event.KeyEvent)
			 */
			public void keyReleased(KeyEvent e) {
			}});
		cbCurrency = new JComboBox();

		taComment = new JTextArea(1, 30);
		taCommentAdmin = new JTextArea(1, 30);

		panelCustomer.add(label1, new GridBagConstraints(0,0,1,1,0.0,0.0,GridBagConstraints.PAGE_START,GridBagConstraints.HORIZONTAL,new Insets(4,0,0,8),0,0));
		panelCustomer.add(value1, new GridBagConstraints(1,0,1,1,2.0,0.0,GridBagConstraints.PAGE_START,GridBagConstraints.HORIZONTAL,new Insets(4,0,0,0),0,0));
		panelCustomer.add(label2, new GridBagConstraints(0,1,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(4,0,0,8),0,0));
		panelCustomer.add(value2, new GridBagConstraints(1,1,1,1,2.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(4,0,0,0),0,0));
		panelCustomer.add(label3, new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(4,0,0,8),0,0));
		panelCustomer.add(cbAccount, new GridBagConstraints(1,2,1,1,2.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(4,0,0,0),0,0));

		panelPayment.add(txtValue, new GridBagConstraints(0,0,1,1,1.0,0.0,GridBagConstraints.WEST,GridBagConstraints.HORIZONTAL,new Insets(0,0,0,10),0,0));
		panelPayment.add(cbCurrency, new GridBagConstraints(1,0,1,1,2.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(0,0,0,10),0,0));
		panelPayment.add(cbPaymentMethod, new GridBagConstraints(1,1,1,1,2.0,0.0,GridBagConstraints.WEST,GridBagConstraints.NONE,new Insets(10,0,0,0),0,0));
		
		// The listener is registered before the request is sent, so objects that storage reports
		// in answer to the request are caught.
		storageListener = new StorageList();
		storage.addListener(Account.class, 7, storageListener);
		storage.addListener(CurrencyType.class, 7, storageListener);
		storage.addListener(PaymentMethod.class, 7, storageListener);
		storage.addListener(Mark.class, 7, storageListener);
		Transaction t = new Transaction();
		Event e = new Event("evtaro:business:required_accounts", "1.0");
		// Only the accounts request carries the customer id; StorageList filters accounts by
		// customer as well.
		e.setParameter("customer_id", customer.id);
		t.addEvent(e);
		t.addEvent(new Event("evtaro:business:required_currency_types", "1.0"));
		t.addEvent(new Event("evtaro:business:required_payment_methods", "1.0"));
		try {
			 transactionListener.onTransaction(t);			
		}
		catch(Exception ex) {
			 // A failed request is only printed. The combo boxes then stay empty, and
			 // performPayment returns without doing anything.
			 ex.printStackTrace();
		}

		// The sections are added in the same order as the entries of panelsVisible.
		panels.addHideable(RESOURCE.getString("label_customer")        , panelCustomer);
        panels.addMain    (RESOURCE.getString("label_amount")          , panelPayment, false);
        panels.addHideable(RESOURCE.getString("label_comment")         , taComment);
        panels.addHideable(RESOURCE.getString("label_comment_admin")   , taCommentAdmin);

        panels.complete();        

        {
        	// focus the amount field shortly after the panel is shown
            Timer timer = new Timer(300, new ActionListener() {

                public void actionPerformed(ActionEvent e) {
                	txtValue.requestFocus();
                }});

        	timer.setRepeats(false);
            timer.start();
        }
	}

	/**
	 * Switches every input and the OK button together. Close is left out, so the panel can still
	 * be closed while a payment is pending.
	 */
	private void setEnableToAll(boolean b) {
        JComponent[] comps = { cbAccount, cbCurrency, cbPaymentMethod, 
            				   txtValue, taCommentAdmin, taComment, btnOK};

        for (JComponent c : comps) {
            c.setEnabled(b);
        }
	}
	public String getTitle() {
		return RESOURCE.getString("title_prefix") + ": " + customer.login;
	}
	private void performPayment() {
		// Returns silently if any combo box has no selection or the amount field is empty.
		if (null == cbPaymentMethod.getSelectedItem() ||
			null == cbCurrency.getSelectedItem() ||
			null == cbAccount.getSelectedItem() ||
			0 >= txtValue.getText().length()
			) return;

        try{
        	// This activity is released at 431 if sending fails, or on shellState 202 while a mark
        	// is still pending.
        	browser.addActivity();
            setEnableToAll(false);
            lblStatus.setText(RESOURCE.getString("title_processing"));

    		Transaction t = new Transaction();
    		Event e = new Event("evtaro:business:new_payment", "1.0");
    		// The selected account item is the Long id that StorageList added, so it is sent as
    		// is.
    		e.setParameter("account_id", cbAccount.getSelectedItem());
    		e.setParameter("customer_id", customer.id);
    		e.setParameter("currency_id", ((CurrencyType)cbCurrency.getSelectedItem()).id);
    		
    		long pm_id = ((PaymentMethod)cbPaymentMethod.getSelectedItem()).id;
    		
    		e.setParameter("method", pm_id);
    		// The text is parsed with the same pattern as the field, so "12.50" is sent as 12.5.
    		e.setParameter("value", (new DecimalFormat("0.00")).parse(txtValue.getText()).doubleValue());
    		e.setParameter("comment", taComment.getText());
    		e.setParameter("admin_comment", taCommentAdmin.getText());
    		e.setParameter("draft", "");
    		// Only for the credit payment method named in the bundle, an expiry time is added: now
    		// plus expire_date_offset days. 24 * 3600000 is 86,400,000 ms per day, so an offset of
    		// 3 adds 259,200,000 ms.
    		if (pm_id == Long.parseLong(RESOURCE.getString("credit_payment_method_id"))) e.setParameter("expire_date", (new Date()).getTime() + 24 * 3600000 * Long.parseLong(RESOURCE.getString("expire_date_offset"))); 
    		// A random int as a string tags this payment, so that only the Mark echoing it back
    		// closes this panel.
    		currentPaymentMark  = ( new Integer(random.nextInt()) ).toString();
    		e.setParameter("mark",  currentPaymentMark);
    		t.addEvent(e);
    		// On success the form stays disabled and the status stays shown until the matching
    		// Mark arrives or the panel is closed.
    		transactionListener.onTransaction(t);
    	}
    	catch(Exception e) {
    		// On failure the steps above are undone: the activity is released, the mark is cleared
    		// and the form is re-enabled.
    		LOGGER.error(e);
    		browser.removeActivity();
    		currentPaymentMark = null;
            setEnableToAll(true);
            lblStatus.setText("");
    	}
	}
	private class StorageList implements StorageListener {
		/* (non-Javadoc)
		 * @see biz.evtaro.control.storage.StorageListener#storageChanged(biz.evtaro.control.storage.StorageEvent)
		 */
		public void storageChanged(StorageEvent evt) {
			// Accounts are kept only if they belong to this panel's customer, and each account id
			// is added once, compared by equals against a Long.
			if ((Object)evt.getObject() instanceof Account) {
				Account account = (Account)evt.getObject();
				if (account.customer.id != customer.id) return;
				for (int i=0; i < cbAccount.getModel().getSize() ; i++)
					if (cbAccount.getModel().getElementAt(i).equals(new Long(account.id))) return;
				cbAccount.addItem(account.id);
			}
			else
				if ((Object)evt.getObject() instanceof CurrencyType) {
					CurrencyType currencyType = (CurrencyType)evt.getObject();
					for (int i=0; i < cbCurrency.getModel().getSize() ; i++)
						if (cbCurrency.getModel().getElementAt(i) == currencyType) return;
					cbCurrency.addItem(currencyType);
				}
			if ((Object)evt.getObject() instanceof PaymentMethod) {
				PaymentMethod paymentMethod= (PaymentMethod)evt.getObject();
				for (int i=0; i < cbPaymentMethod.getModel().getSize() ; i++)
					if (cbPaymentMethod.getModel().getElementAt(i) == paymentMethod) return;
				cbPaymentMethod.addItem(paymentMethod);
			}
			
			if ( (Object)evt.getObject() instanceof Mark ) {
				Mark mark= (Mark)evt.getObject();
	    		// Only the mark of this panel's pending payment triggers the close; marks from
	    		// other payments are ignored.
	    		if (mark.id.equals(currentPaymentMark)) {
	    			synchronized (currentPaymentMark) {
			        	firePropertyChange("shellState", 200, 201);
	    			}
	    		}
				
			}
			
		}
	}
	private class PropertyListener implements PropertyChangeListener, PluginConstants {
		/* (non-Javadoc)
		 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			if (!"shellState".equals(evt.getPropertyName())) return;
			long l = ((Number)evt.getNewValue()).longValue();
			// On 202 all four registrations are removed so that storage stops calling this panel.
			// A pending mark means the activity from performPayment was never released, so it is
			// released here.
			if (l == 202L) {
				storage.removeListener(Account.class, storageListener);
				storage.removeListener(CurrencyType.class, storageListener);
				storage.removeListener(PaymentMethod.class, storageListener);
				storage.removeListener(Mark.class, storageListener);
				if(currentPaymentMark != null) {
					browser.removeActivity();
				}
			}
		}
	}
}
