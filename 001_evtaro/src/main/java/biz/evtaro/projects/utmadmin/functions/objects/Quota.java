package biz.evtaro.projects.utmadmin.functions.objects;

/**
 * A traffic quota of a service link: the traffic class, its name as shown ("name (id)") and the
 * quota in bytes.
 */
public class Quota {
    private int classID;
    private long quota;
    private String trafficClassName;

    public int getClassID() {
        return classID;
    }

    public void setClassID(int classID) {
        this.classID = classID;
    }

    /**
     * @return the quota in bytes
     */
    public long getQuota() {
        return quota;
    }

    public void setQuota(long quota) {
        this.quota = quota;
    }

    public String getTrafficClassName() {
        return trafficClassName;
    }

    public void setTrafficClassName(String trafficClassName) {
        this.trafficClassName = trafficClassName;
    }
}
