/*
 * Wraps a UserProperty; Measurement stores it under that property's name.
 */
package app.measurement;

public class ConditionalProperty {
    public final UserProperty property;

    public ConditionalProperty(UserProperty property) {
        this.property = property;
    }
}
