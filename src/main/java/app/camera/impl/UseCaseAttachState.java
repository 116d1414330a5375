/*
 * Records each use case's entry by id, in insertion order; isAttached is false for an unknown id.
 */
package app.camera.impl;

import core.UseCaseEntry;

import java.util.LinkedHashMap;

public class UseCaseAttachState {
    public final LinkedHashMap<String, UseCaseEntry> entries = new LinkedHashMap<>();

    public boolean isAttached(String useCaseId) {
        UseCaseEntry entry = entries.get(useCaseId);
        return entry != null && entry.attached;
    }
}
