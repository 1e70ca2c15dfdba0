/*
 * Holds the tray application's user preferences in one shared instance and copies them to and from
 * the persistent store through Utils. load() reads each key and fills the fields, using defaults
 * where a value is empty. Callers then read and change values through the accessors, and save()
 * writes all eight back as text. Nothing is persisted until save() is called. Until load() runs,
 * the fields hold Java defaults (false, 0, null).
 */
package biz.evtaro.utmutils.utils;

import biz.evtaro.utmutils.control.Utils;

public class UtmTraySettings {

    /**
     * Created eagerly when the class is initialised, so getInstance() always returns this same
     * object.
     */
    private static UtmTraySettings ourInstance = new UtmTraySettings();

    public static UtmTraySettings getInstance() {
        return ourInstance;
    }

    private UtmTraySettings() {}

    /**
     * Every value is turned into text by string concatenation, so booleans are stored as true or
     * false, which load() matches ignoring case. A null language is stored as the text null and
     * reads back as EN.
     */
    public void save() {

        Utils.writeValueToPerst("EnableOnConnect", "" + enableInetOnConnect);
        Utils.writeValueToPerst("DisableOnExit", "" + disableInetOnExit);
        Utils.writeValueToPerst("DisableOnDisconnect", "" + disableInetOnDisconnect);
        Utils.writeValueToPerst("AutoConnect", "" + autoConnect);
        Utils.writeValueToPerst("StartMinimized", "" + startMinimized);
        Utils.writeValueToPerst("BalanceWarning", "" + balanceWarningBorder);
        Utils.writeValueToPerst("RefreshRate", "" + refreshRate);
        Utils.writeValueToPerst("Language", "" + language);

    }

    public void load() {

        // An empty stored value resets the border to 0.0. Text that fails to parse leaves the
        // current field value unchanged.
        if (!Utils.getValueFromPerst("BalanceWarning").isEmpty()) 
            try {
                balanceWarningBorder = Double.parseDouble(Utils.getValueFromPerst("BalanceWarning"));
            } catch (Exception e) {
            }
        else 
            balanceWarningBorder = 0.0;
  
        // Follows the same rule as the balance border, with 30 as the default: an empty value
        // gives 30, and text such as 3x keeps whatever refreshRate held before.
        if (!Utils.getValueFromPerst("RefreshRate").isEmpty()) 
            try { 
                refreshRate = Integer.parseInt(Utils.getValueFromPerst("RefreshRate"));
            } catch (Exception e) {
            }
        else 
            refreshRate = 30;
    
        // A flag is set only when the stored text equals TRUE ignoring case; any other text, empty
        // included, gives false.
        autoConnect = "TRUE".compareToIgnoreCase(Utils.getValueFromPerst("AutoConnect")) == 0;
        startMinimized = "TRUE".compareToIgnoreCase(Utils.getValueFromPerst("StartMinimized")) == 0;
        // Only RU, in any letter case, is kept; every other value, empty included, becomes EN.
        language = "RU".compareToIgnoreCase(Utils.getValueFromPerst("Language")) == 0 ? "RU" : "EN";
        enableInetOnConnect = "TRUE".compareToIgnoreCase(Utils.getValueFromPerst("EnableOnConnect")) == 0;
        disableInetOnExit = "TRUE".compareToIgnoreCase(Utils.getValueFromPerst("DisableOnExit")) == 0;
        disableInetOnDisconnect = "TRUE".compareToIgnoreCase(Utils.getValueFromPerst("DisableOnDisconnect")) == 0;

    }

    public boolean isEnableInetOnConnect() {
        return enableInetOnConnect;
    }

    public boolean isDisableInetOnExit() {
        return disableInetOnExit;
    }

    public boolean isAutoConnect() {
        return autoConnect;
    }

    public boolean isDisableInetOnDisconnect() {
        return disableInetOnDisconnect;
    }

    public boolean isStartMinimized() {
        return startMinimized;
    }

    public double getBalanceWarningBorder() {
        return balanceWarningBorder;
    }

    public int getRefreshRate() {
        return refreshRate;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setRefreshRate(int refreshRate) {
        this.refreshRate = refreshRate;
    }

    public void setBalanceWarningBorder(double balanceWarningBorder) {
        this.balanceWarningBorder = balanceWarningBorder;
    }

    public void setStartMinimized(boolean startMinimized) {
        this.startMinimized = startMinimized;
    }

    public void setAutoConnect(boolean autoConnect) {
        this.autoConnect = autoConnect;
    }

    public void setDisableInetOnDisconnect(boolean disableInetOnDisconnect) {
        this.disableInetOnDisconnect = disableInetOnDisconnect;
    }

    public void setDisableInetOnExit(boolean disableInetOnExit) {
        this.disableInetOnExit = disableInetOnExit;
    }

    public void setEnableInetOnConnect(boolean enableInetOnConnect) {
        this.enableInetOnConnect = enableInetOnConnect;
    }

    boolean enableInetOnConnect;
    boolean disableInetOnExit;
    boolean disableInetOnDisconnect;
    boolean autoConnect;
    boolean startMinimized;
    double balanceWarningBorder;
    int refreshRate;
    String language;
}
