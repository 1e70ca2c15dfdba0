package biz.evtaro.utmtray.gui.main.services.details;

import java.util.Map;

/**
 * Details of a dial-up service link of the user; the server sends only the common fields.
 */
public class DialupServiceTab extends PeriodicDialog {

    /**
     * @param row services table row; "id" holds the service link id
     */
    public DialupServiceTab(Map<String, Object> row) {
        super(row);
    }

    /**
     * Returns the dialog title key
     *
     * @return the dialog title key
     */
    @Override
    public String getItemName() {
        return "Dial-UP service";
    }
}
