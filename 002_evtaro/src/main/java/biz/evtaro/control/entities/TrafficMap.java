/*
 * Maps an incoming traffic class to an outgoing one within an aggregator; TrafficAggregator keeps
 * these in its persistent set.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class TrafficMap extends Entity {
	public long id;
	public TrafficAggregator aggregator;
	public TrafficClassDescription incoming;
	public TrafficClassDescription outgoing;

	public TrafficMap() {}

	public TrafficMap(long id) {
		this.id = id;
	}

	public String toString() {
		return "TrafficMap("+id+")";
	}
}
