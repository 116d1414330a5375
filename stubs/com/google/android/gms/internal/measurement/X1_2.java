// Stand-in for androidx.emoji2's metadata reader: finds the 'Emji' data of a font's 'meta' table.
package com.google.android.gms.internal.measurement;

import java.io.IOException;
import java.nio.ByteBuffer;

public class X1_2 {
    private static final int META = 0x6D657461, EMJI = 0x456D6A69;

    /**
     * Returns the raw 'Emji' data slice; emoji2's MetadataListReader.read instead parses that data
     * into a MetadataList.
     */
    public static ByteBuffer q(ByteBuffer font) throws IOException {
        ByteBuffer b = font.duplicate();
        int tables = b.getShort(4) & 0xFFFF;
        for (int i = 0; i < tables; i++) {
            int record = 12 + 16 * i;
            if (b.getInt(record) != META) {
                continue;
            }
            int meta = b.getInt(record + 8);
            for (int j = 0; j < b.getInt(meta + 12); j++) {
                int map = meta + 16 + 12 * j;
                if (b.getInt(map) == EMJI) {
                    int start = meta + b.getInt(map + 4);
                    b.limit(start + b.getInt(map + 8));
                    b.position(start);
                    return b.slice();
                }
            }
        }
        throw new IOException("Cannot read metadata.");
    }
}
