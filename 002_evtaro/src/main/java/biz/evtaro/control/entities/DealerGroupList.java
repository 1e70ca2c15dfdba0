/*
 * Pairs a dealer number with an array of groups; groups starts null.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class DealerGroupList extends Entity{
  public long dealer;  
  public Group [] groups;
}
