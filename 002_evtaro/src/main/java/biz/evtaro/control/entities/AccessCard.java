/*
 * Holds one access card as public fields: a certificate string with a state, a since/till validity
 * window, subject details such as name, company and location, and created/modified timestamps.
 * toString shows only the id and certificate.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class AccessCard extends Entity {
    public long id;
    public String certificate;
    public int state;
    public Date since;
    public Date till;
    public String department;
    public String common_name;
    public String country;
    public String company;
    public String region;
    public String city;
    public String email;
    public Long number;  // record number, may be null
    public Date created;
    public Date modified;
    public String comments;
    
    public AccessCard() {}
    
    public AccessCard(long id) { this.id = id; }
    
    public String toString() { 
        return "AccessCard(" + id + ":" + certificate + ")";
    }
}
