/*
 * Geographic point and postal placement: coordinates, references from country down to building,
 * plus porch, floor, room and post code.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class Location extends Entity {
           public long id;
           public double latitude;
           public double longitude;
           public double altitude;
           public Country country;
           public State state;
           public City city;
           public Street street;
           public Building building;
           public int porch;
           public int floor;
           public String room;
           public String post_code;

           /**
            * Only room gets a default (the empty string); post_code and every place reference
            * start as null.
            */
           public Location() {
                      this.room = "";
           }

           /**
            * Calls this() first so room still starts as the empty string.
            */
           public Location(long id) {
                      this();
                      this.id = id;
           }

           public String toString() {
                      return "Location(" + id + ")";
           }
}
