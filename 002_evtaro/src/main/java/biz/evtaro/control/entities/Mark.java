/*
 * Entity whose only field is a string id.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class Mark extends Entity {
     public String id;
}
