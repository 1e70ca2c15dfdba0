/*
 * Service describing a move from old_tariff to new_tariff. The constructor sets the inherited
 * name, which toString returns.
 */
package biz.evtaro.control.entities;

public class ChangeTariffService extends Service {
	public TariffPlan old_tariff;
	public TariffPlan new_tariff;
	public long tplink_id;
	
	public ChangeTariffService() {
            super.name = "change tariff";
	}
	
	@Override
	public String toString() {
		return name;
	}
}
