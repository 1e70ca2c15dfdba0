package biz.evtaro.utmutils.swing.localization;

import java.util.Collections;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * Text of both programs: a key is looked up in the tray's bundle, then in the administrator's one,
 * and a key found in neither is returned as it is.
 */
public class ResourceBundleWrapper extends ResourceBundle {
    private static final String[] BUNDLES = {
            "biz/evtaro/utmtray/gui/localization/Language",
            "biz/evtaro/utmutils/swing/localization/Language"};

    /**
     * @param key key of a string resource
     * @return the localized text, or the key itself if no bundle holds it
     */
    protected Object handleGetObject(String key) {
        for (String name : BUNDLES) {
            try {
                return ResourceBundle.getBundle(name).getString(key);
            } catch (MissingResourceException e) {
                // the next bundle, then the key itself
            }
        }
        return key;
    }

    /**
     * @return the keys of both bundles
     */
    public Enumeration<String> getKeys() {
        Set<String> keys = new HashSet<String>();
        for (String name : BUNDLES) {
            try {
                keys.addAll(ResourceBundle.getBundle(name).keySet());
            } catch (MissingResourceException e) {
                // a bundle that is not there adds no keys
            }
        }
        return Collections.enumeration(keys);
    }
}
