/*
 * The app options sent to Dart; CorePlugin.optionsToMessage fills all four fields.
 */
package coreplugin;

public class OptionsMessage {
    public String apiKey;
    public String appId;
    public String messagingSenderId;
    public String projectId;
}
