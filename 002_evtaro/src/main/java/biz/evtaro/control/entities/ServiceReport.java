/*
 * Plain record of one account's service charge for a report: login, service name and type,
 * discount period, date and value, and a comment.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class ServiceReport extends Entity{	
	public int account_id;
	public String login;
	public String service_name;
	public int service_type;
	public int discount_period_id;
	public Date discount_date;
	public double discount_value;
	public String comment;
}
