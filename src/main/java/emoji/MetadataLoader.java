package emoji;

public interface MetadataLoader {
    /** Starts loading the emoji metadata; the outcome goes to the callback. */
    void load(LoadCallback callback);
}
