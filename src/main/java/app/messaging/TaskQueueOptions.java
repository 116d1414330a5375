/*
 * Options for makeBackgroundTaskQueue; it carries no settings.
 */
package app.messaging;

public class TaskQueueOptions {
}
