/*
 * releaseAll releases each held handle in list order; it never sets released itself.
 */
package surfaces;

import java.util.ArrayList;
import java.util.List;

public class OutputSurfaces {
    public final List<OutputHandle> outputs = new ArrayList<>();
    public boolean released;

    public void releaseAll() {
        for (OutputHandle output : outputs) {
            output.release();
        }
    }
}
