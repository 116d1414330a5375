package core;

/**
 * Attach info of one use case of a camera.
 */
public class UseCaseEntry {
    public boolean attached;
    public boolean active;
}
