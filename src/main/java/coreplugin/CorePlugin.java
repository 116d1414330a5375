package coreplugin;

import java.util.HashMap;

public class CorePlugin {
    /** The live apps by name. */
    public static final HashMap appCache = new HashMap();
    public static final HashMap instances = appCache;
}
