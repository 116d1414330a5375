package coreplugin;

import java.util.Map;

/**
 * An app as the Dart side sees it.
 */
public class AppMessage {
    public String name;
    public OptionsMessage options;
    public Boolean dataCollectionEnabled;
    public Map pluginConstants;
}
