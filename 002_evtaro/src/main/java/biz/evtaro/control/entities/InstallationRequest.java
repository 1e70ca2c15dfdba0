/*
 * Installation request for a customer at a location, with a status code and contact details.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class InstallationRequest extends Entity {
    public long id;
    public String name;
    public Location location;
    public CustomerIntegration customer;
    public int status;
    public String email;
    public String phone;
    public String postal_address;
    public String comments;
    
    /**
     * Text fields start as empty strings, not null, so they can be joined or printed without null
     * checks; status starts at 0.
     */
    public InstallationRequest() {
        name = "";
        status = 0;
        email = "";
        phone = "";
        postal_address = "";
        comments = "";
    }

    /**
     * Runs the default constructor first so the empty-string defaults still apply.
     */
    public InstallationRequest(long id) {
        this();
        this.id = id;
    }

    @Override
    public String toString() {
        return "InstallationRequest(" + id + ":" + name + ")";
    }
}
