package biz.evtaro.utmutils.utils;

import biz.evtaro.control.storage.Settings;

/**
 * One named setting of the tray client, kept in the storage and exported to settings.xml.
 * {@link biz.evtaro.utmutils.control.Utils} finds it by the field {@code name}.
 */
public class UtmSetting extends Settings {
    /** setting name, queried as {@code name='X'} */
    public String name;
    /** setting value as text */
    public String value;

    /**
     * Creates an empty setting; used when the storage reads settings.xml.
     */
    public UtmSetting() {
    }

    /**
     * Creates a setting
     *
     * @param name  setting name
     * @param value setting value
     */
    public UtmSetting(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * @return the setting value, never null
     */
    public String getValue() {
        return value == null ? "" : value;
    }
}
