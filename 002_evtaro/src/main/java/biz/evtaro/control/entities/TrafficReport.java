/*
 * Plain record of one account's traffic for a report: login, traffic class, megabytes, base cost,
 * date and an int ip.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

import java.util.Date;

public class TrafficReport extends Entity{	
	/**
	 * A boxed Long, so unlike the primitive fields it can be null.
	 */
	public Long account;
	public String login;
	public TrafficClass tclass;
	public double mbytes;
	public double base_cost;
	public Date date;
	public int ip;
}
