package coreplugin;

import java.util.HashMap;
import java.util.Map;

public class CorePlugin {
    /** The live apps by name. */
    public static final HashMap appCache = new HashMap();

    /** The options are a map of the option names to their values. */
    public static OptionsMessage optionsToMessage(Object options) {
        Map values = (Map) options;
        OptionsMessage message = new OptionsMessage();
        message.apiKey = (String) values.get("apiKey");
        message.appId = (String) values.get("appId");
        message.messagingSenderId = (String) values.get("messagingSenderId");
        message.projectId = (String) values.get("projectId");
        return message;
    }
}
