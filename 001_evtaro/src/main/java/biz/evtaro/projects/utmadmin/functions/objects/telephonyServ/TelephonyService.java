/*
 * Keeps a telephony service's settings and its price table in memory, and moves them to and from
 * the server through URFA calls. The table is costs, direction id → (timerange id → cost), with
 * trs holding the timerange ids in ascending order. addDir, addTR, setCost and removeTR keep every
 * direction holding a cost for every id in trs, which __save_costs relies on. borders maps a
 * direction id to its border→coefficient map. Upload fills all of this from a UrfaGetTelService
 * reply and keeps that reply in loaded; Save creates saving, fills it with __save_stuff and then
 * __save_costs, and calls it.
 */
package biz.evtaro.projects.utmadmin.functions.objects.telephonyServ;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.PubTelServiceAddEditIter;
import biz.evtaro.control.transport.urfa.functions.UrfaAddEditTelService;
import biz.evtaro.control.transport.urfa.functions.UrfaGetTelService;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.functions.objects.Service;
import biz.evtaro.utmutils.control.Logger;
import biz.evtaro.utmutils.control.Utils;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

public class TelephonyService extends Service {

  private final static boolean debug = true;

  private int periodic_type;
  private int discount_method;
  private Date start_date;
  private Date expire_date;
  private int max_timeout;
  private double periodic_cost;
  private int radius_sessions_limit;


  /** table of destination directions and their costs per timerange
   *
   *    costs[dir_id] - map of timerange id to cost
   *
   */
  public TreeMap costs;

  /**
   * Timerange ids, kept ascending by addTR; getTRID reads them by one-based position.
   */
  private Vector trs;

  private Logger log = Utils.getLogger();

  private long unit_size;
  private long free_time;
  private long size_begin_interval;
  private long first_interval;
  private long incremental_interval;

  private double fixed_call_cost;

  /**
   * Direction id (Integer) to that direction's map of border (Long) to coefficient (Double); a
   * direction without an entry reads as {0→1.0} through getBorders.
   */
  public TreeMap borders;

  /** The service as last loaded: Save sends back the values this object does not hold. */
  private UrfaGetTelService loaded;

  /** The call Save fills: __save_stuff puts the service's values, __save_costs its price list. */
  private PubTelServiceAddEditIter saving;

  public TelephonyService() {
    super(6);

    costs = new TreeMap();
    trs = new Vector();
    borders = new TreeMap();
  }

  public int getPeriodicType() {
    return periodic_type;
  }

  public int getDiscountMethod() {
    return discount_method;
  }

  public Date getStartDate() {
    return start_date;
  }

  public Date getExpireDate() {
    return expire_date;
  }

  public int getMaxTimeout() {
    return max_timeout;
  }

  public double getFixCallCost() {
    return fixed_call_cost;
  }

  public long getFreeTime() {
    return free_time;
  }

  public long getUnitSize() {
    return unit_size;
  }

  public long getSizeBegInt() {
    return size_begin_interval;
  }

  public long getFirstInt() {
    return first_interval;
  }

  public long getIncrInt() {
    return incremental_interval;
  }

  public int getRadSessLimit() {
    return radius_sessions_limit;
  }

  public void setDiscountMethod(int dm) {
    discount_method = dm;
  }

  public void setStartDate(Date date) {
    start_date = date;
  }

  public void setExpireDate(Date date) {
    expire_date = date;
  }

  public void setMaxTimeout(int mtm) {
    max_timeout = mtm;
  }

  public void setFixCallCost(double fcc) {
    fixed_call_cost = fcc;
  }

  public void setFreeTime(long val) {
    free_time = val;
  }

  public void setUnitSize(long val) {
    unit_size = val;
  }

  public void setSizeBegInt(long val) {
    size_begin_interval = val;
  }

  public void setFirstInt(long val) {
    first_interval = val;
  }

  public void setIncrInt(long val) {
    incremental_interval = val;
  }

  public void setRadSessLimit(int val) {
    radius_sessions_limit = val;
  }

  public void setPeriodicCost(double cst) {
    periodic_cost = cst;
  }

  public double getPeriodicCost() {
    return periodic_cost;
  }

  public int getDirsCount() {
    return costs.size();
  }

  public int getTRsCount() {
    return trs.size();
  }

  /**
   * Returns the direction id at the given position in ascending order, counting c down while
   * walking the keys: with keys {3, 7, 9}, row 1 gives 7. An empty table gives 0, and so does a
   * row past the end, with a console message.
   */
  public int getDirID(int row) {
    int c;
    if (costs.size() == 0) return 0;

    c = row;
    Collection keys = costs.keySet();
    Iterator itr = keys.iterator();


    for(; itr.hasNext(); ) {
      Integer dir_id = (Integer)itr.next();
      if(c--==0){
        return dir_id.intValue();
      }
    }

    System.out.println("request for illegal row " + row);
    return 0;
  }

  /**
   * Takes a one-based position: with trs [2, 5], i = 2 gives 5, and a position past the end gives
   * 0.
   */
  public int getTRID(int i) {
    int row = i - 1;
    if (trs.size() <= row) return 0;

    return ((Integer) trs.get(row)).intValue();
  }

  /**
   * The direction must exist in costs, otherwise the lookup fails on a null map; a timerange that
   * the direction lacks gives null.
   */
  public Double getCost(int dir_id, int tr_id) {
    return (Double) ((TreeMap) costs.get(new Integer(dir_id))).get(new Integer(tr_id));
  }

  /**
   * A missing direction gets a new default map with border 0 and coefficient 1, which is not
   * stored; a stored map is returned itself, so changes to it change the service.
   */
  public TreeMap getBorders(int dir_id) {
    if (borders.containsKey(new Integer(dir_id))) {
      return (TreeMap) borders.get(new Integer(dir_id));
    }
    TreeMap return_ = new TreeMap();
    return_.put(new Long(0), new Double(1));
    return return_;
  }

  /**
   * Stores the given map itself under the direction, replacing any earlier one; always returns
   * true.
   */
  public boolean setBorders(int dir_id, TreeMap border) {
    if (!borders.containsKey(new Integer(dir_id))) {
      borders.remove(new Integer(dir_id));
    }
    borders.put((new Integer(dir_id)), border);
    return true;
  }

  /**
   * Adds a missing direction or timerange first, with zero costs, so the grid stays complete
   * before the cost is put; always returns true.
   */
  public boolean setCost(int dir_id, int tr_id, double amount) {
    Integer dir = new Integer(dir_id);
    Integer tr = new Integer(tr_id);
    Double cost = new Double(amount);

    if (!costs.containsKey(dir)) {
      addDir(dir_id);
    }

    if (!trs.contains(tr)) {
      addTR(tr_id);
    }

    ((TreeMap) costs.get(dir)).put(tr, cost);

    return true;
  }


  /**
   * Rebuilds costs to hold exactly the listed directions: existing ones keep their cost maps, new
   * ones get 0 for every timerange in trs, and unlisted ones are dropped. With costs for {1, 2}
   * and dirs [2, 3], the result has 2 as before and 3 with zeros. trs and borders are not changed.
   */
  public void addDirZonesMultiple(Vector dirs) {

    TreeMap new_costs = new TreeMap();
    Iterator itr = dirs.iterator();

    for(; itr.hasNext(); ) {
      Integer dir = (Integer) itr.next();
      if (costs.containsKey(dir)) {
        new_costs.put(dir, (TreeMap)costs.get(dir));
      } else {
        System.out.println("Adding to tel service dir/zone:" + dir);

        TreeMap tr_costs = new TreeMap();
        Double cost = new Double(0.0D);
        for (int j = 0; j < trs.size(); j++) {
          tr_costs.put((Integer) trs.get(j), cost);
        }
        new_costs.put(dir, tr_costs);
      }
    }
    costs = new_costs;
  }


  /**
   * Copies the direction ids, in ascending order, into a new Vector.
   */
  public Vector getCostKeys() {
    Vector rv = new Vector();
    for (Iterator itr = costs.keySet().iterator(); itr.hasNext();) {
      rv.add(itr.next());
    }
    return rv;
  }

  /**
   * A new direction gets cost 0 for each timerange in trs; a duplicate id returns false and
   * changes nothing.
   */
  public boolean addDir(int dir_id) {
    Integer dir = new Integer(dir_id);
    if (costs.containsKey(dir)) {
      System.out.println("Attempt to add one more dir/zone " + dir_id);
      return false;
    }
    TreeMap tr_costs = new TreeMap();
    Double cost = new Double(0);
    for (int i = 0; i < trs.size(); i++) {
      tr_costs.put((Integer) trs.get(i), cost);
    }
    costs.put(dir, tr_costs);
    return true;
  }

  /**
   * Puts cost 0 for the new id into every direction, then inserts the id before the first larger
   * one: with trs [2, 5, 9], adding 6 gives [2, 5, 6, 9], and adding 12 appends it. A duplicate
   * returns false and changes nothing.
   */
  public boolean addTR(int tr_id) {
    Integer tr = new Integer(tr_id);
    if (trs.contains(tr)) {
      System.out.println("Attempt to add one more timerange " + tr_id);
      return false;
    }

    Double cost = new Double(0);

    for (Iterator itr = costs.keySet().iterator(); itr.hasNext(); ) {
      Integer dir = (Integer) itr.next();
      ((TreeMap) costs.get(dir)).put(tr, cost);
    }

    if (trs.size() == 0) {
      trs.add(tr);
      return true;
    }

    // keep timeranges sorted by id
    boolean inserted = false;
    for (int i = 0; i < trs.size(); i++) {
      int t = ((Integer) trs.get(i)).intValue();
      if (tr_id < t) {
        trs.add(i, tr);
        inserted = true;
        break;
      }
    }
    if (!inserted) {
      trs.add(tr);
    }

    return true;
  }


  /**
   * Drops only the direction's cost row; its borders entry is left, but __save_costs sends borders
   * only for directions still in costs.
   */
  public boolean removeDir(int dir_id) {
    Integer dir = new Integer(dir_id);
    if (!costs.containsKey(dir)) {
      System.out.println("Attempt to remove not existing direction " + dir_id);
      return false;
    }
    costs.remove(dir);

    return true;
  }

  /**
   * Removes the timerange from every direction's cost map and from trs; an unknown id returns
   * false.
   */
  public boolean removeTR(int tr_id) {
    Integer tr = new Integer(tr_id);
    if (!trs.contains(tr)) {
      System.out.println("Attempt to remove not existing timerange " + tr_id);
      return false;
    }
    for (Iterator itr = costs.keySet().iterator(); itr.hasNext(); ) {
      Integer dir = (Integer) itr.next();
      ((TreeMap) costs.get(dir)).remove(tr);
    }
    trs.remove(tr);
    return true;
  }

  /**
   * Reloads the service with the current sid.
   */
  public int Upload() {
    return Upload(sid);
  }

  /**
   * Returns 0 when loaded, -1 for an id of 0 or below, and -2 when the call fails; on -2 the
   * fields other than costs keep their old values.
   */
  public int Upload(int sid_) {
    // The cost table is cleared even when sid_ is rejected; trs and borders only when the service loads.
    costs.clear();
    if (sid_ <= 0) {
      return -1;
    }
    sid = sid_;

    UrfaGetTelService f = new UrfaGetTelService(UrfaManagerImpl.getInstance());
    try {
      f.setServiceId(sid);
      f.call();
    }
    catch (UrfaException e) {
      // The caller tells the user; the cause goes to the debug log.
      log.debug(e);
      return -2;
    }
    // Kept so Save can send back the fields and per-direction values this object does not hold.
    loaded = f;
    service_name = f.getServiceName();
    comment = f.getComment();
    periodic_cost = f.getCost();
    discount_method = f.getDiscountMethod();
    radius_sessions_limit = f.getRadiusSessionsLimit();
    free_time = f.getFreeTime();
    size_begin_interval = f.getFirstPeriodLength();
    first_interval = f.getFirstPeriodStep();
    incremental_interval = f.getSecondPeriodStep();
    unit_size = f.getTimeUnitSize();
    trs.clear();
    borders.clear();
    // Each tariff class of the reply is a direction with its costs per timerange and its borders.
    for (int i = 0; i < f.getTariffClassCount(); i++) {
      // setCost registers each timerange it meets through addTR, which gives every direction added
      // so far a 0 for it. After the loop, trs is the union of all directions' timeranges, and a
      // direction missing one holds 0 there. Example: direction 1 with timerange 3, then direction
      // 2 with timerange 4, leaves direction 1 with 4→0 and direction 2 with 3→0.
      int dir = f.getTariffClass1()[i];
      addDir(dir);
      for (int j = 0; j < f.getTimerangeCount()[i]; j++) {
        setCost(dir, f.getTimerangeId2()[i][j], f.getCost2()[i][j]);
      }
      // A direction with no borders in the reply gets no entry, so getBorders gives it the default
      // {0→1.0}.
      if (f.getBorderCount1()[i] > 0) {
        TreeMap b = new TreeMap();
        for (int j = 0; j < f.getBorderCount1()[i]; j++) {
          b.put(new Long(f.getBorder2()[i][j]), new Double(f.getCostMult2()[i][j]));
        }
        setBorders(dir, b);
      }
    }
    return 0;
  }

  /**
   * Sends the service with its whole price list; a new service (sid 0) takes the id the server
   * gives. Returns 0 when saved, -1 when not.
   */
  public int Save() {
    try {
      // A fresh call object each time, so nothing from an earlier save carries over.
      saving = new UrfaAddEditTelService(UrfaManagerImpl.getInstance());
      __save_stuff();
      __save_costs();
      saving.call();
      sid = saving.getServiceId();
    }
    catch (Exception e) {
      // Any failure, including one while filling the call, is logged and leaves sid unchanged.
      log.error(Utils.getResource().getString("Cannot save data"), e);
      return -1;
    }
    return 0;
  }

  /**
   * Needs saving already created, as Save does. The long interval values are narrowed to int.
   * Without a loaded service, the parent, tariff, scheme and other carried fields are not set.
   */
  public void __save_stuff() throws Exception {
    saving.setServiceId(sid);
    saving.setServiceName(service_name);
    saving.setComment(comment);
    saving.setCost(periodic_cost);
    saving.setDiscountMethod(discount_method);
    saving.setRadiusSessionsLimit(radius_sessions_limit);
    saving.setFreeTime((int) free_time);
    saving.setFirstPeriodLength((int) size_begin_interval);
    saving.setFirstPeriodStep((int) first_interval);
    saving.setSecondPeriodStep((int) incremental_interval);
    saving.setTimeUnitSize((int) unit_size);
    if (loaded != null) {
      saving.setParentId(loaded.getParentId());
      saving.setTariffId(loaded.getTariffId());
      saving.setLinkByDefault(loaded.getLinkByDefault());
      saving.setIsDynamic(loaded.getIsDynamic());
      saving.setContractType(loaded.getContractType());
      saving.setSchemeId(loaded.getSchemeId());
      saving.setMinimumCharge(loaded.getMinimumCharge());
      saving.setDiscountFreeTime(loaded.getDiscountFreeTime());
    }
  }

  /**
   * Puts the price list: per direction its borders, its cost for every timerange, and the prepaid
   * value and fixed cost it was loaded with (0 for a new direction).
   */
  public void __save_costs() throws Exception {
    // One row per direction, in the ascending order that getDirID gives.
    int n = costs.size();
    int[] dirs = new int[n];
    int[] borderCount = new int[n];
    int[][] border = new int[n][];
    double[][] mult = new double[n][];
    int[] trCount = new int[n];
    int[][] trIds = new int[n][];
    double[][] trCosts = new double[n][];
    int[] prepaid = new int[n];
    double[] fixed = new double[n];
    for (int i = 0; i < n; i++) {
      int dir = getDirID(i);
      dirs[i] = dir;
      // Directions without their own borders send the default single border 0 with coefficient 1.
      // Example: borders {0→1.0, 60→0.5} give count 2, border [0, 60] and mult [1.0, 0.5], with
      // keys narrowed to int.
      TreeMap b = getBorders(dir);
      borderCount[i] = b.size();
      border[i] = new int[b.size()];
      mult[i] = new double[b.size()];
      int j = 0;
      for (Iterator itr = b.keySet().iterator(); itr.hasNext(); j++) {
        Object key = itr.next();
        border[i][j] = ((Number) key).intValue();
        mult[i][j] = ((Number) b.get(key)).doubleValue();
      }
      // Every direction sends the same timerange ids in trs order; getCost is unboxed, so each
      // direction must hold a cost for each of them, which addDir and addTR keep.
      trCount[i] = trs.size();
      trIds[i] = new int[trs.size()];
      trCosts[i] = new double[trs.size()];
      for (j = 0; j < trs.size(); j++) {
        trIds[i][j] = getTRID(j + 1);
        trCosts[i][j] = getCost(dir, trIds[i][j]).doubleValue();
      }
      // Looks the direction up among the loaded tariff classes; with no match or no loaded
      // service, prepaid and fixed stay 0.
      for (int k = 0; loaded != null && k < loaded.getTariffClassCount(); k++) {
        if (loaded.getTariffClass1()[k] == dir) {
          prepaid[i] = loaded.getPrepaidArray1()[k];
          fixed[i] = loaded.getFixedCostArray1()[k];
        }
      }
    }
    saving.setTariffClassCount(n);
    saving.setTariffClass1(dirs);
    saving.setBorderCount1(borderCount);
    saving.setBorder2(border);
    saving.setCostMult2(mult);
    saving.setTimerangeCount(trCount);
    saving.setTimerangeId2(trIds);
    saving.setCost2(trCosts);
    saving.setPrepaidArray1(prepaid);
    saving.setFixedCostArray1(fixed);
  }

  /**
   * Returns -1 without an id and -2 when Service.isUsed reports the service in use; otherwise
   * returns what Service.__remove returns.
   */
  public int Remove() {

    if (sid <= 0) return -1;
    if (Service.isUsed(sid) == true) return -2;

    return Service.__remove(sid);
  }

  public String toString() {
    return "[TSD: sid=" + sid + " sn=" + service_name + " c=" + comment + "]";
  }

  public void print(String str) {
    System.out.println(str);
  }

  private void __error(String str) {
    System.out.println("[TelephonyService] Error: " + str);
  }

  private void DM(String str) {
    print(str);
  }

  /**
   * Prints each direction's cost per timerange to standard output.
   */
  private void dump() {

    print("Dump TelephonyService cost table:");

    print("Dirs count: " + costs.size());
    print("TRs count:  " + trs.size());

    for (Iterator itr_dir = costs.keySet().iterator(); itr_dir.hasNext(); ) {
      Integer dir = (Integer) itr_dir.next();
      TreeMap tr_costs = (TreeMap) costs.get(dir);

      print(" Dir: " + dir.toString());

      for (Iterator itr_tr = tr_costs.keySet().iterator(); itr_tr.hasNext(); ) {
        Integer tr = (Integer) itr_tr.next();
        Double cost = (Double) tr_costs.get(tr);

        print("   Dir: " + dir.toString() + " tr: " + tr.toString() + " cost: " + cost.toString());
      }
    }

    print("Dump end.");

  }

}
