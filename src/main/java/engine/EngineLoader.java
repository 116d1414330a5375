package engine;

public class EngineLoader {
    public final Jni jni = new Jni();

    /** Stand-in for the engine's native bridge. */
    public static class Jni {
        public boolean fontManagerPrefetched;

        public void prefetchDefaultFontManager() {
            fontManagerPrefetched = true;
        }
    }
}
