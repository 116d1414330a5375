/*
 * A unit of work that returns a result or throws any Exception.
 */
package app.runner;

public interface TaskWrapper {
    Object call() throws Exception;
}
