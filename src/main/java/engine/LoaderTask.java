/*
 * Keeps the EngineLoader it belongs to, stored as a plain Object.
 */
package engine;

public class LoaderTask {
    public final Object owner;

    public LoaderTask(EngineLoader owner) {
        this.owner = owner;
    }
}
