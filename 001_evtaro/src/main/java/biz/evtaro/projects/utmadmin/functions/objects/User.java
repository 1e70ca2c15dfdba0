package biz.evtaro.projects.utmadmin.functions.objects;

/**
 * A user as the link dialog reads it: the house the user lives in (0 = none).
 */
public class User {
    /** the user's house id */
    public int houseId;
}
