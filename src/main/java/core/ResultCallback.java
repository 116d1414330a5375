/*
 * Receives the SharingResult once a share has an outcome.
 */
package core;

public interface ResultCallback {
    void onResult(SharingResult result);
}
