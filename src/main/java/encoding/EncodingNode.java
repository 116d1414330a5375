/*
 * Keeps named children in insertion order through a LinkedHashMap.
 */
package encoding;

import java.util.LinkedHashMap;
import java.util.Map;

public class EncodingNode {
    public final Map<String, Object> children = new LinkedHashMap<>();
}
