/*
 * Ties a combo box of coefficient scheme names to their ids, and makes the server calls that read
 * a scheme for a service or a service link and attach a schedule built from the chosen scheme to a
 * link. The constructor fills the box from MainCoeffSchemeTab's table data, with an empty first
 * entry that stands for id 0. Each server operation has an admin variant and a dealer variant,
 * chosen by Utils.isAdmin(). An UrfaException from any call is logged, not rethrown. The isEnabled
 * flag gates setSchemeIdByServiceId and CreateScheduleLink, and setSchemeIdBySlinkId clears it.
 */
package biz.evtaro.projects.utmadmin.gui.userframe.forms.tarification.sl.sldialogs;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.functions.UrfaAddCoeffSchedule;
import biz.evtaro.control.transport.urfa.functions.UrfaAddCoeffScheduleLink;
import biz.evtaro.control.transport.urfa.functions.UrfaDealerAddCoeffSchedule;
import biz.evtaro.control.transport.urfa.functions.UrfaDealerAddCoeffScheduleLink;
import biz.evtaro.control.transport.urfa.functions.UrfaDealerGetCoeffScheduleLinkList;
import biz.evtaro.control.transport.urfa.functions.UrfaDealerGetCoeffScheme;
import biz.evtaro.control.transport.urfa.functions.UrfaDealerGetPeriodicServiceEx;
import biz.evtaro.control.transport.urfa.functions.UrfaGetCoeffScheduleLinkList;
import biz.evtaro.control.transport.urfa.functions.UrfaGetCoeffScheme;
import biz.evtaro.control.transport.urfa.functions.UrfaGetPeriodicServiceEx;
import biz.evtaro.control.transport.urfa.impl.UrfaManagerImpl;
import biz.evtaro.projects.utmadmin.gui.mainframe.forms.tariffication.coeff.MainCoeffSchemeTab;
import biz.evtaro.swing.datetime.JDateTime;
import biz.evtaro.utmutils.control.Logger;
import biz.evtaro.utmutils.control.Utils;
import biz.evtaro.utmutils.swing.dialogs.Dialogs;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.JComboBox;

public class SchemeComboBoxWrapper {
  private JDateTime startScheduleDateDateTime;
  private JComboBox schemeCB;
  /**
   * Maps each display name to its scheme id, with "" mapped to 0. Names are the keys, so if two
   * schemes share a name, both appear in the box but the map keeps only the later id.
   */
  private Map<String, Integer> schemeMap;
  private boolean isEnabled;
  private static final Logger logger = Utils.getLogger();
  
  /**
   * Loads the scheme list straight away. If the load throws, nothing is added to the box, not even
   * the empty entry.
   */
  SchemeComboBoxWrapper(JDateTime dt, JComboBox cb) {
    startScheduleDateDateTime = dt;
    schemeCB = cb;
    schemeMap = new HashMap<String, Integer>();
    isEnabled = true;
    MainCoeffSchemeTab tab = new MainCoeffSchemeTab();
    try {
      loadSchemes(tab.setTableData());
    } catch (UrfaException ex) {
      logger.error("Cannot load TC", ex);
    }
  }
  
  /**
   * Adds the empty entry first (index 0, id 0), then each row's "name" and "id" in list order.
   * Each call appends to what is already in the box and the map.
   */
  public void loadSchemes(Vector<Map<String,Object>> schemes) {
    schemeMap.put("", new Integer(0));
    schemeCB.addItem("");
    Map<String,Object> tmp;
    for(int i = 0; i<schemes.size(); i++) {
      tmp = schemes.get(i);
      schemeMap.put((String)tmp.get("name"), (Integer)tmp.get("id"));
      schemeCB.addItem((String)tmp.get("name"));
    }
  }
  
  /**
   * Searches for the name whose id equals schemeId. An id that is not found selects index 0, the
   * empty entry, and an id of 0 selects the empty entry either way.
   */
  public void setScheme(int schemeId) {
    for(String name: schemeMap.keySet()) {
      if(schemeMap.get(name) == schemeId) {
        schemeCB.setSelectedItem(name);
        return;
      }
    }
    schemeCB.setSelectedIndex(0);
  }
  
  /**
   * Compares the selected item with the map keys by reference. A match is found because the box
   * items and the keys are the same String objects added in loadSchemes. Returns 0 when nothing
   * matches.
   */
  public int getSchemeId() {
    for(String name: schemeMap.keySet()) {
      if(name == schemeCB.getSelectedItem()) {
        return schemeMap.get(name);
      }
    }
    return 0;
  }
  
  public void setEnabled(boolean val) {
    isEnabled = val;
  }
  
  public boolean isEnabled() {
    return isEnabled;
  }
  
  /**
   * Asks the server for the service's scheme id and selects it. Does nothing while the wrapper is
   * disabled. On a failed call the selection stays as it was.
   */
  public void setSchemeIdByServiceId(int serviceId) {
    if(! isEnabled) return;
    try {
      if(Utils.isAdmin()) {
        UrfaGetPeriodicServiceEx function = new UrfaGetPeriodicServiceEx(UrfaManagerImpl.getInstance());
        function.setSid(serviceId);
        function.call();
        setScheme(function.getSchemeId());
      } else {
        UrfaDealerGetPeriodicServiceEx function = new UrfaDealerGetPeriodicServiceEx(UrfaManagerImpl.getInstance());
        function.setSid(serviceId);
        function.call();
        setScheme(function.getSchemeId());
      } 
    } catch (UrfaException ex) {
      logger.error(ex);
    }
  }
  
  /**
   * Fetches the whole schedule link list and takes the scheme of the first entry whose slink id
   * matches. If no entry matches, the empty entry is selected. If the call throws, setScheme is
   * skipped and the selection is left unchanged.
   */
  public void setSchemeIdBySlinkId(int slinkId) {
    int schemeId = 0;
    try {
      if(Utils.isAdmin()) {
        UrfaGetCoeffScheduleLinkList function = new UrfaGetCoeffScheduleLinkList(UrfaManagerImpl.getInstance());
        function.call();
        for(int i=0; i<function.getListSize(); i++) {
          if(function.getSlinkId1()[i] == slinkId) {
            schemeId = function.getSchemeId1()[i];
            break;
          }
        }
        setScheme(schemeId);
      } else {
        UrfaDealerGetCoeffScheduleLinkList function = new UrfaDealerGetCoeffScheduleLinkList(UrfaManagerImpl.getInstance());
        function.call();
        for(int i=0; i<function.getListSize(); i++) {
          if(function.getSlinkId1()[i] == slinkId) {
            schemeId = function.getSchemeId1()[i];
            break;
          }
        }
        setScheme(schemeId);
      } 
    } catch (UrfaException ex) {
      logger.error(ex);
    }
    // Placed after the try block, so the wrapper is disabled whether or not the lookup succeeded.
    // Later CreateScheduleLink calls then do nothing.
    setEnabled(false);
  }

  /**
   * Builds a schedule from the selected scheme's items, from the schedule start date on: each
   * item starts its delay after it and ends its duration later; each schedule id is 0. Returns the new id, or 0 when no scheme is
   * selected, the scheme comes back with id 0, or the call fails.
   */
  private int createScheduleByScheme() {
    if(getSchemeId() == 0) return 0;
    // Integer division drops the milliseconds before the cast to int seconds. For example, an item
    // with delay 3600 and duration 7200 then covers start+3600 to start+10800.
    int start = (int) (startScheduleDateDateTime.getDate().getTime() / 1000);
    try {
      if(Utils.isAdmin()) {
        UrfaGetCoeffScheme functiongs = new UrfaGetCoeffScheme(UrfaManagerImpl.getInstance());
        functiongs.setSchemeId(getSchemeId());
        functiongs.call();
        if(functiongs.getId() == 0) return 0;
        int[] scheduleId = new int[functiongs.getItemsSize()];
        int[] startDate = new int[functiongs.getItemsSize()];
        int[] endDate = new int[functiongs.getItemsSize()];

        for(int i=0; i<functiongs.getItemsSize(); i++) {
          startDate[i] = start + functiongs.getDelay1()[i];
          endDate[i] = startDate[i] + functiongs.getDuration1()[i];
          scheduleId[i] = 0;          
        }
        UrfaAddCoeffSchedule function = new UrfaAddCoeffSchedule(UrfaManagerImpl.getInstance());
        function.setId(0);
        function.setItemsSize(functiongs.getItemsSize());
        function.setScheduleId1(scheduleId);
        function.setStartDate1(startDate);
        function.setEndDate1(endDate);
        // The coefficients are passed on in the scheme's item order, so index i in every array
        // describes the same item.
        function.setCoeff1(functiongs.getCoeff1());
        function.call();
        return function.getId();
      } else {
        UrfaDealerGetCoeffScheme functiongs = new UrfaDealerGetCoeffScheme(UrfaManagerImpl.getInstance());
        functiongs.setSchemeId(getSchemeId());
        functiongs.call();
        if(functiongs.getId() == 0) return 0;
        int[] scheduleId = new int[functiongs.getItemsSize()];
        int[] startDate = new int[functiongs.getItemsSize()];
        int[] endDate = new int[functiongs.getItemsSize()];

        for(int i=0; i<functiongs.getItemsSize(); i++) {
          startDate[i] = start + functiongs.getDelay1()[i];
          endDate[i] = startDate[i] + functiongs.getDuration1()[i];
          scheduleId[i] = 0;          
        }
        UrfaDealerAddCoeffSchedule function = new UrfaDealerAddCoeffSchedule(UrfaManagerImpl.getInstance());
        function.setId(0);
        function.setItemsSize(functiongs.getItemsSize());
        function.setScheduleId1(scheduleId);
        function.setStartDate1(startDate);
        function.setEndDate1(endDate);
        function.setCoeff1(functiongs.getCoeff1());
        function.call();
        return function.getId();
      }
    } catch (UrfaException ex) {
      logger.error(ex);
    }
    return 0;
  }

  /**
   * Returns the coefficient of the last scheme item whose delay is 0, which is an item that
   * createScheduleByScheme starts at the schedule start date. For example, delays [0, 0, 3600]
   * with coefficients [1.0, 1.5, 2.0] give 1.5. Returns -1.0 when no scheme is selected, the
   * server returns id 0, no item has delay 0, or the call fails.
   */
  public double getCostCoefficient() {
    if(getSchemeId() == 0) return -1.0;
    try {
      if(Utils.isAdmin()) {
        UrfaGetCoeffScheme function = new UrfaGetCoeffScheme(UrfaManagerImpl.getInstance());
        function.setSchemeId(getSchemeId());
        function.call();
        if(function.getId() == 0) return -1.0;
        for(int i=function.getItemsSize()-1; i>=0; i--)
          if(function.getDelay1()[i] == 0)
            return function.getCoeff1()[i];
      } else {
        UrfaDealerGetCoeffScheme function = new UrfaDealerGetCoeffScheme(UrfaManagerImpl.getInstance());
        function.setSchemeId(getSchemeId());
        function.call();
        if(function.getId() == 0) return -1.0;
        for(int i=function.getItemsSize()-1; i>=0; i--)
          if(function.getDelay1()[i] == 0)
            return function.getCoeff1()[i];
      }
    } catch (UrfaException ex) {
      logger.error(ex);
    }
    return -1.0;
  }
  
  /**
   * Does nothing while disabled, and shows an error dialog for slink id 0. Otherwise it builds a
   * schedule from the selected scheme, then links the slink, the scheme and that schedule with id
   * 0 and change policy 0. If schedule creation returns 0, no link is made and no message is
   * shown.
   */
  public void CreateScheduleLink(int slinkId) {
    if(! isEnabled) return;
    try {
      if(slinkId == 0) {
        Dialogs.showErrorDialog(Utils.getResource().getString("SlinkId undefined"));
        return;
      }
      int schId = createScheduleByScheme();
      if(schId!=0) {
        if(Utils.isAdmin()) {
          UrfaAddCoeffScheduleLink function = new UrfaAddCoeffScheduleLink(UrfaManagerImpl.getInstance());
          function.setId(0);
          function.setSlinkId(slinkId);
          function.setSchemeId(getSchemeId());
          function.setScheduleId(schId);
          function.setChangePolicy(0);
          function.call();
        } else { 
          UrfaDealerAddCoeffScheduleLink function = new UrfaDealerAddCoeffScheduleLink(UrfaManagerImpl.getInstance());
          function.setId(0);
          function.setSlinkId(slinkId);
          function.setSchemeId(getSchemeId());
          function.setScheduleId(schId);
          function.setChangePolicy(0);
          function.call();
        }
      }
    } catch (UrfaException ex) {
      logger.error(ex);
    }
  }
}
