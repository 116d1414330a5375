/*
 * Holds the MetadataLoader chosen for loading emoji metadata.
 */
package fonts;

import emoji.MetadataLoader;

public class FontConfig {
    public final MetadataLoader loader;

    public FontConfig(MetadataLoader loader) {
        this.loader = loader;
    }
}
