/*
 * An empty class used only as the type of event payloads.
 */
package payloads;

public class Payload {
}
