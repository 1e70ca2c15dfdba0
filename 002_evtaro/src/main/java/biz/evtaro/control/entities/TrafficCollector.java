/*
 * Traffic counter for one traffic class, owner and accounting period, holding a volume and five
 * top-speed values as longs.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class TrafficCollector extends Entity {
	public long id;
	public TrafficClassDescription   class_;
	public OwnerDescription          owner;
	public AccountingPeriodIntegration accounting_period;
	public long volume;
	public long top_speed_1;
	public long top_speed_2;
	public long top_speed_3;
	public long top_speed_4;
	public long top_speed_5;

	public TrafficCollector() {}

	/**
	 * Sets only id; class, owner and period references stay null.
	 */
	public TrafficCollector(long id) {
		this.id = id;
	}
}
