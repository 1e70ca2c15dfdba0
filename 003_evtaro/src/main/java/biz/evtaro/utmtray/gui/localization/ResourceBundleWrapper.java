package biz.evtaro.utmtray.gui.localization;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ResourceBundleWrapper {

    /**
     * Returns resources by key
     *
     * @param key - key for string resource
     * @return the localized string, or the key itself if no resource is found
     */
    public String getString(String key) {
        try {
            // Looked up on each call, so a later default-locale change applies; a missing key
            // yields the key itself.
            return ResourceBundle.getBundle("biz/evtaro/utmtray/gui/localization/Language").getString(key);
        } catch (MissingResourceException e) {
            return key;
        }
    }
}
