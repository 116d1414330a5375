package app.activity;

import app.activity.result.ResultRegistry;

/** The result registry of one component. */
public class ComponentResultRegistry extends ResultRegistry {
}
