/*
 * Wraps a DataSetObservable whose registered observers can be notified of changes.
 */
package app.camera.impl;

import android.database.DataSetObservable;

public class StateObservable {
    public final DataSetObservable observers = new DataSetObservable();
}
