package biz.evtaro.projects.utmadmin.functions.objects;

/**
 * A traffic class: id and name.
 */
public class TClass {
    private final int tclassId;
    private final String tclassName;

    /**
     * @param tclassId the class's id
     * @param tclassName its name
     */
    public TClass(int tclassId, String tclassName) {
        this.tclassId = tclassId;
        this.tclassName = tclassName;
    }

    public int getTclassId() {
        return tclassId;
    }

    public String getTclassName() {
        return tclassName;
    }
}
