package app.camera.impl;

import encoding.EncodingNode;

import java.util.Map;

/**
 * Adds one map entry to a node as a named child.
 */
public class EntryProcessor {
    public void process(EncodingNode node, Map.Entry entry) {
        node.children.put(String.valueOf(entry.getKey()), entry.getValue());
    }
}
