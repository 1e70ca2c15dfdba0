/*
 * Shows Swing message and confirmation boxes whose text comes from a localisation bundle. Each
 * method treats its argument as a bundle key and shows the translated text. When the bundle lacks
 * the key, the key itself is shown, and a null key gives an empty message. Confirmation results
 * are whatever ConfirmDialog returns.
 */
package biz.evtaro.utmutils.utils.dialogs;

import biz.evtaro.utmutils.control.Utils;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class Dialogs {

    /**
     * Fetched once when the class is initialised; the dialog titles below are looked up
     * separately.
     */
    static ResourceBundle resource= Utils.getResource();
    /**
     *
     * @param key ключ сообщения
     * @param value текст, добавляемый после сообщения
     * @return возвращает true если пользователь согласен
     */
    public static boolean showYesNoDialog(String key, String value) {
        if (key != null) {
            try {
                key = resource.getString(key);
            } catch (MissingResourceException e) {

            }
        } else {
            key = "";
        }
        // A space always joins the two parts, so a missing key X with value 5 shows X 5, and a
        // null key shows the value after a leading space.
        return ConfirmDialog.showConfirmDialog(key + " " + value);
    }

    /**
     *
     * @param key ключ сообщения
     * @return возвращает true если пользователь согласен
     */
    public static boolean showYesNoDialog(String key) {
        if (key != null) {
            try {
                key = resource.getString(key);
            } catch (MissingResourceException e) {

            }
        } else {
            key = "";
        }
        return ConfirmDialog.showConfirmDialog(key);
    }

    /**
     * 
     * @param key ключ ошибки
     */
    public static void showErrorDialog(String key) {
        if (key!=null) {
            try {
                key = resource.getString(key);
            }
            catch(MissingResourceException e) {
            }
        }
        else {
            key ="";
        }
        JOptionPane.showMessageDialog(null, key, Utils.getResource().getString("Error"),
                JOptionPane.ERROR_MESSAGE);
    }

    /**
     *
     * @param key ключ сообщения в окне с информацией
     */
    public static void showInfoDialog(String key) {
        if (key!=null) {
            try {
                key = resource.getString(key);
            }
            catch(MissingResourceException e) {
            }
        }
        else {
            key ="";
        }
        // The title comes from a bundle named by a fixed path, not from the shared resource field.
        JOptionPane.showMessageDialog(null, key,
                ResourceBundle.getBundle("biz/evtaro/utmtray/gui/localization/Language").getString("Info"),
                JOptionPane.INFORMATION_MESSAGE);
    }


}
