/*
 * Service with group and remove_from_group_service numbers and a lifetime. One constructor copies
 * id, name and cost from another Service.
 */
package biz.evtaro.control.entities;

public class GrouppingService extends Service {
	public long remove_from_group_service;
	public long group;
	public double lifetime;
	public GrouppingService() {}
	public GrouppingService(Service srv) {this.id=srv.id; this.name=srv.name; this.cost=srv.cost;}
}
