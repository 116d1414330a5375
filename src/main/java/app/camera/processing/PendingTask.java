/*
 * A Runnable type for queued work; it adds no methods of its own.
 */
package app.camera.processing;

public interface PendingTask extends Runnable {
}
