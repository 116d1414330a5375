// Stand-in for Play services measurement: the receiver of a bundle reply.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

public interface H_2 {
    void a(Bundle data);
}
