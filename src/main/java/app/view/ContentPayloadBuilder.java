/*
 * Collects extras, a link Uri and flags, then builds a ContentPayload.
 */
package app.view;

import android.net.Uri;
import android.os.Bundle;

public interface ContentPayloadBuilder {
    ContentPayload build();

    void setExtras(Bundle bundle);

    void setLinkUri(Uri uri);

    void setFlags(int flags);
}
