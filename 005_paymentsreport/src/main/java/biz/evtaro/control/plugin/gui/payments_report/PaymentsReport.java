/*
 * Builds a read-only table of payments for a chosen time span, plus a per-currency summary, inside
 * a general GUI plugin shell. Building the root component sets up the time span chooser, the table
 * columns and the storage listeners. When the chooser fires createReport, old rows and totals are
 * cleared and a transaction asking for currency types and payments is sent, tagged with a random
 * mark. Payments that arrive in storage become rows and add to the totals, and ids already shown
 * are skipped. When a Processing entity carrying the current mark reaches 100 percent, the mark is
 * cleared and the summary is shown.
 */
package biz.evtaro.control.plugin.gui.payments_report;

import biz.evtaro.control.entities.CurrencyType;
import biz.evtaro.control.entities.PaymentUtm5;
import biz.evtaro.control.entities.Processing;
import biz.evtaro.control.event.Event;
import biz.evtaro.control.event.EventId;
import biz.evtaro.control.event.Transaction;
import biz.evtaro.control.gui.impl.defimpl.PluginConstants;
import biz.evtaro.control.plugin.PluginId;
import biz.evtaro.control.plugin.gui.ShellStatusListener;
import biz.evtaro.control.plugin.impl.DefaultGeneralGuiPlugin;
import biz.evtaro.control.storage.Entity;
import biz.evtaro.control.storage.StorageEvent;
import biz.evtaro.control.storage.StorageListener;
import biz.evtaro.swing.datetime.CurrentDay;
import biz.evtaro.swing.datetime.CurrentHour;
import biz.evtaro.swing.datetime.CurrentMonth;
import biz.evtaro.swing.datetime.Manual;
import biz.evtaro.swing.datetime.OneDay;
import biz.evtaro.swing.datetime.OneMonth;
import biz.evtaro.swing.datetime.TimeSpanChooser;

import java.awt.FlowLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class PaymentsReport extends DefaultGeneralGuiPlugin {
	private static final ResourceBundle RESOURCE = 
		ResourceBundle.getBundle(PaymentsReport.class.getName());
	
	private TimeSpanChooser timeSpanChooser;
	private JPanel filterPanel;
	static Random random = new Random();
	/**
	 * Mark of the running request, or null when none is running; while null, no Processing event
	 * passes the comparison in storageChanged.
	 */
	private String currentMark;
	/**
	 * Ids of payments already added since the last createReport, used to drop repeated storage
	 * events for the same payment.
	 */
	private Vector<Long> paymentIdentifiers = new Vector<Long>();
	
  private static final PluginId pluginId = new PluginId() {
    public String getFile() { return "$URL: svn+ssh://svnuser@svn.example/control_center_se/trunk/plugin/src/biz/evtaro/control/plugin/gui/payments_report/PaymentsReport.java $"; }
    public String getRevision() { return "$Rev: 935 $"; }
    public String getDate() { return "$Date: 2006-12-14 15:56:13 +0300 (Thu, 14 Dec 2006) $"; }
  };
  private static final EventId [] eventIds = new EventId[] {new EventId("payments/report", "1.0")};
  private final String iconPath = "report.png";
  
  /**
   * Maps currency brief names to display symbols; a brief name with no entry is shown as it is.
   */
  private static Map<String,String> currencySymbols = new HashMap<String,String>();
  static {
	  currencySymbols.put("USD", "$");
	  // The symbol depends on the default locale's language when the class loads.
	  currencySymbols.put("RUR", "ru".equals(Locale.getDefault().getLanguage()) ? "руб." : "RUR");
	  currencySymbols.put("EUR", "€");
  }
  /**
   * Running sum per display symbol, not per brief name; cleared at the start of each report.
   */
  private Map<String,Double> total = new HashMap<String,Double>();
  
  public PluginId getPluginId() { return pluginId; }
  public EventId[] getEventIds() { return eventIds; }
  public PaymentsReport() {
    super(RESOURCE.getString("Payments_report"), RESOURCE.getString("Reports"));
  }

  
  @Override
  public javax.swing.JComponent createRootComponent() { 
  	timeSpanChooser = new TimeSpanChooser();
  	timeSpanChooser.addTimeSpan(new OneDay());
	timeSpanChooser.addTimeSpan(new OneMonth());
	timeSpanChooser.addTimeSpan(new CurrentHour());
	timeSpanChooser.addTimeSpan(new CurrentDay());
	timeSpanChooser.addTimeSpan(new CurrentMonth());
	timeSpanChooser.addTimeSpan(new Manual());
	// Today at local midnight, used as the chooser's default start.
	Calendar cal = (Calendar)Calendar.getInstance().clone();
	cal.set(Calendar.HOUR_OF_DAY,0);
	cal.set(Calendar.MINUTE,0);
	cal.set(Calendar.SECOND,0);
	cal.set(Calendar.MILLISECOND,0);
	// set default date time
	timeSpanChooser.setFrom(cal.getTime());
	filterPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
	filterPanel.add(timeSpanChooser);
	setCustomFilter(filterPanel);
    setEditable(false);
    // adding property listeners to shell component.
    JComponent component = super.createRootComponent();
    // The shell component reports state changes under the shellState property to both listeners.
    component.addPropertyChangeListener("shellState", new ShellStatusListener());
    component.addPropertyChangeListener("shellState", new PropertyListener());
    addTableColumn("login", RESOURCE.getString("column_Login"), true);
    addTableColumn("date", RESOURCE.getString("column_Date"), true);
    addTableColumn("amount", RESOURCE.getString("column_Amount"), true);
    addTableColumn("comment", RESOURCE.getString("column_Comment"), false);
    applyTableSettings();
    //listen to payment and processing changes
    StorageList sl = new StorageList();
	getStorage().addListener(PaymentUtm5.class, 7, sl);
	getStorage().addListener(Processing.class, 7, sl);
	//create report on request from timespanChooser
	timeSpanChooser.addPropertyChangeListener(new PropertyChangeListener(){
		public void propertyChange(PropertyChangeEvent event) {
			if(event.getPropertyName().equals("createReport")){
				createReport();
			}
		}
    });
    return component; 
  }
  
  private TreeMap<String, Object> createRecord(String login, Date date, String amount, String comment){
	  TreeMap<String, Object> record = new TreeMap<String, Object>();
	  record.put("login", login);
	  // The date is stored as text in the default locale's short pattern, so the column holds a
	  // String and not a Date.
	  record.put("date", new SimpleDateFormat().format(date));
	  record.put("amount", amount);
	  record.put("comment", comment);
	  return record;
  }
  private void setWorking(boolean isWorking){
	  // The chooser is disabled while a report runs and enabled again when it ends.
	  timeSpanChooser.setEnabled(!isWorking);
	  if(isWorking){
		  getBrowser().addActivity();
		  setApplyPanelVisible(true);
		  beginApplyProcessing();
	  }
	  else{
		  String txt = "<html>"+RESOURCE.getString("summary")+": ";
		  for(String symbol : total.keySet()){
			  txt += NumberFormat.getNumberInstance().format(total.get(symbol))+" "+symbol+"; ";
		  }
		  // Cuts the last two characters: with totals {"$"=150.5} the text "<html>label: 150.5 $;
		  // " loses its trailing "; ". With no totals, the trailing ": " is cut instead, leaving
		  // only the label.
		  String summaryText = txt.substring(0, txt.length()-2);
		  setSummaryText(summaryText+"</html>");
		  getBrowser().removeActivity();
		  setApplyPanelVisible(false);
	  }
  }
  protected void performDiscardModifications(){
	  if(null != currentMark){
		  synchronized(currentMark){
			  // Once the mark is null, a later completing Processing no longer matches, so a
			  // discarded request cannot reopen the summary.
			  currentMark = null;
			  setWorking(false);
			  setSummaryText("");
		  }
	  }
  }
  protected void createReport(){
	  //start our activity
	  setWorking(true);
	  //clear old data
	  paymentIdentifiers.clear();
	  total.clear();
	  removeAllTableRows();
	  //create transaction
	  biz.evtaro.control.event.Transaction trans = new Transaction();
	  // The first event asks for currency types, and the second carries the span bounds and the
	  // mark.
	  trans.addEvent(new biz.evtaro.control.event.Event("evtaro:business:required_currency_types","1.0"));
	  biz.evtaro.control.event.Event event = new biz.evtaro.control.event.Event("evtaro:business:required_payments","1.0");
	  Date dateBegin = timeSpanChooser.getFrom();
	  Date dateEnd = timeSpanChooser.getTo();
	  event.setParameter("date_begin",dateBegin);
	  event.setParameter("date_end",dateEnd);
	  // A random int as a decimal string, for example -12345 becomes "-12345"; Processing entities
	  // carrying it are matched to this request.
	  currentMark = Integer.valueOf(random.nextInt()).toString();
	  event.setParameter("mark", currentMark);
	  trans.addEvent(event);
	  try {
		  transactionListener.onTransaction(trans);
	  } catch (Exception e) {
		  // If sending fails, the mark is dropped and working ends, so the summary shows whatever
		  // totals exist, which is just the label after the clear above.
		  e.printStackTrace();
		  currentMark = null;
		  setWorking(false);
	  }
  	
  }
  /**
   * The icon is resolved relative to this class's package, and a new ImageIcon is built on each
   * call.
   */
  public Icon getIcon() { return new ImageIcon(this.getClass().getResource(iconPath)); }

  private class StorageList implements StorageListener{
	public void storageChanged(StorageEvent evt) {
		if(evt.getObject() instanceof PaymentUtm5){
			PaymentUtm5 payment = (PaymentUtm5)evt.getObject();
			// Repeats occur when payments were already taken from a finished Processing's data.
			if(paymentIdentifiers.contains(payment.id))return;
			paymentIdentifiers.add(payment.id);
			String amount = NumberFormat.getNumberInstance().format(payment.amount);
			CurrencyType ct = payment.currency;
			// A currency with a known symbol, such as USD, is shown as "$"; others keep their
			// brief name.
			String currencySymbol = null == currencySymbols.get(ct.brief_name) ? ct.brief_name : currencySymbols.get(ct.brief_name);
			amount = amount+" "+currencySymbol; 
			// Adds the amount to the sum for that symbol: payments of 100 and 50.5 USD leave total
			// "$" = 150.5.
			total.put(currencySymbol, new Double((payment.amount + (null == total.get(currencySymbol) ? 0:total.get(currencySymbol).doubleValue()))));
			addTableRow(createRecord(payment.login, payment.date1, amount, payment.comment));
		}
		else if(evt.getObject() instanceof Processing){
			Processing pr = (Processing) evt.getObject();
			if(pr.mark.equals(currentMark)){
				// Only exactly 100.0 ends the report; lower values leave it running.
				if(pr.percent_done == 100.0){
					// Storage events come later, on the Swing thread, with the live Processing: it can
					// read 100 before its payments' events have come, so the payments it holds are
					// taken first (the later events are repeats and are skipped).
					for(Entity p : pr.data) storageChanged(new StorageEvent(p.getClass(), p, 1));
					// The mark is cleared so later events from this Processing are ignored.
					currentMark = null;
					setWorking(false);
				}
			}
		}
	}
  }
  private class PropertyListener implements PropertyChangeListener, PluginConstants {
    public void propertyChange(PropertyChangeEvent e) {
      // Events for any other property are ignored.
      if(!"shellState".equals(e.getPropertyName())) return;
      if(((Number)e.getNewValue()).longValue() == 202L) {}
    }
  }
}
