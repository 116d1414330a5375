// Stand-in for Play services measurement: an app's EES config; n() counts its rules.
package com.google.android.gms.internal.measurement;

import java.util.List;

public class F0_2 {
    public final List<String> rules;

    public F0_2(List<String> rules) {
        this.rules = rules;
    }

    public int n() {
        return rules.size();
    }
}
