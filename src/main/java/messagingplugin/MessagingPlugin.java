/*
 * An empty plugin class with no state or behavior of its own.
 */
package messagingplugin;

public class MessagingPlugin {
}
