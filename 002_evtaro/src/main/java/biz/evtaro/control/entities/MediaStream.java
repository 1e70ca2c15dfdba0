/*
 * Media stream record made of numeric ip, port, group, protocol and type codes plus a display
 * name.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class MediaStream extends Entity {
           public long id;
           public int  ip;
           public int  port;
           public int  group_;
           public int  protocol;
           public int  type;
           public String name;

           public MediaStream() {
           }

           public MediaStream(long id) {
                      this.id = id;
           }
}
