/*
 * Service extended with new and next tariff ids and a life time.
 */
package biz.evtaro.control.entities;

public class TariffService extends Service {
	public long new_tariff;
	public long next_tariff;	
	public double life_time;

	public TariffService() {}
	
	/**
	 * Copies id, name and cost from the given service, which must be non-null; type is not copied
	 * and stays 0.
	 */
	public TariffService(Service service) {
		id = service.id;
		name = service.name;
		cost = service.cost;	
	}
}
