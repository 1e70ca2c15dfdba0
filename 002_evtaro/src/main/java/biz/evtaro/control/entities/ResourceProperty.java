/*
 * Describes one resource property with type, display-type and value-type codes and a name. It also
 * defines int code constants.
 */
package biz.evtaro.control.entities;

import biz.evtaro.control.storage.Entity;

public class ResourceProperty extends Entity {
           /**
            * The codes share the upper half 0x000B; the lower halves are 0x0000 to 0x0007 and
            * 0x001E. The type fields are long, so comparing them with these int constants widens
            * the int values.
            */
           public static final int RESOURCE_DICTIONARY_ID = 0x000B0000;
           public static final int RESOURCE_STRING = 0x000B0001;
           public static final int RESOURCE_INTEGER = 0x000B0002;
           public static final int RESOURCE_DOUBLE = 0x000B0003;
           public static final int RESOURCE_CLOB = 0x000B0004;
           public static final int RESOURCE_IP = 0x000B0005;
           public static final int RESOURCE_NETMASK = 0x000B0006;
           public static final int RESOURCE_IPV4_PORT = 0x000B0007;
           public static final int RESOURCE_TEXT = 0x000B001E; //Text returns: text_value

           public long id;

           public long type;
           public long display_type;
           public long value_type;

           public String name;

           /**
            * Prints the type code in decimal, not the name. For example, type 0x000B0001 prints
            * "720897".
            */
           public String toString() {
                      return Long.toString(type);
           }

           public ResourceProperty() {
           }

           public ResourceProperty(long id) {
                      this.id   = id;
           }
}
