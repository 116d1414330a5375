/*
 * Carries the row id of an upload; the boxed Long may be null.
 */
package app.measurement;

public class UploadStatus {
    public final Long rowId;

    public UploadStatus(Long rowId) {
        this.rowId = rowId;
    }
}
