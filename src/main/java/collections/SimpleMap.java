/*
 * A HashMap from Object keys to Object values, in no set order.
 */
package collections;

import java.util.HashMap;

public class SimpleMap extends HashMap<Object, Object> {
}
