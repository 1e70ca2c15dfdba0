/*
 * Declares what a dialog form model supplies: a form component, an item name, the item as a
 * string-keyed map, load and save steps, add-mode and read-only switches, and a run step given a
 * TabPanel.
 */
package biz.evtaro.utmtray.gui.model.dialog;

import biz.evtaro.utmtray.gui.model.tab.TabPanel;

import java.awt.Component;
import java.util.Map;

public interface DFModel {
    public void save();
    public void load();
    public Component getForm();
    public String getItemName();
    public void setReadOnly();
    public void run(TabPanel parent);
    public boolean isAddMode();
    public void setAddMode(boolean mode);
    public Map<String,Object> getItem();
    public void setItem(Map<String,Object> item);
    public boolean isOkPressed();
    public void actionFinished(Map<String, Object> item);
}
