package biz.evtaro.swing.table;

/**
 * Status of a row, kept in the row map under "X-STATUS": 1 modified, 2 new, 4 deleted, 5
 * loading. The table draws the matching icon in the first column.
 */
public class RecordStatus {
    private int status;
    private boolean editing = false;

    public RecordStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns whether the row is being edited; the table then draws it in italics.
     */
    public boolean isEditing() {
        return editing;
    }
}
