package biz.evtaro.utmutils.swing.dialog;

import java.util.Map;

/**
 * Edit dialog of the administrator tools over one item map: the tray's dialog model.
 */
public abstract class DialogModel extends biz.evtaro.utmtray.gui.model.dialog.DialogModel {

    /**
     * Builds no user interface, as the tray's no-argument constructor.
     */
    public DialogModel() {
        super();
    }

    /**
     * @param item the edited values, null for a new item
     */
    public DialogModel(Map<String, Object> item) {
        super(item);
    }
}
