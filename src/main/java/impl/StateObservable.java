/*
 * An ObservableBase that adds no members of its own.
 */
package impl;

public class StateObservable extends ObservableBase {
}
