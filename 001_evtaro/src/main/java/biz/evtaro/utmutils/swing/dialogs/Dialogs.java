package biz.evtaro.utmutils.swing.dialogs;

/**
 * Yes/no, error and information dialogs of the administrator tools: those of the tray.
 */
public class Dialogs extends biz.evtaro.utmutils.utils.dialogs.Dialogs {
}
