/*
 * A process-wide singleton, created eagerly when the class loads, holding one AppLoader as an
 * Object field.
 */
package app.injection;

import app.loading.AppLoader;

public final class LoaderProvider {
    private static final LoaderProvider INSTANCE = new LoaderProvider();

    public final Object loader = new AppLoader();

    public static LoaderProvider instance() {
        return INSTANCE;
    }
}
