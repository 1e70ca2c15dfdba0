/*
 * Attaches a traffic aggregator to a personal account for the period from since to till.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class IncludedTrafficAggregator extends Entity {
    public long id;
    
    public TrafficAggregator traffic_aggregator;
    public Date since;
    public Date till;
    
    public PersonalAccountIntegration personal_account;

    public IncludedTrafficAggregator() {
        
    }
    
    public IncludedTrafficAggregator(long id) {
        this.id = id;
    }
}
