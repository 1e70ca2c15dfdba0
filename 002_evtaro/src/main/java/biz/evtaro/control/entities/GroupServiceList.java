/*
 * Pairs a group number with an array of services.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class GroupServiceList extends Entity{
  public long group_;      
  public Service [] services;
}
