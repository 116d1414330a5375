// Stand-in for Play services measurement: the EES engine; renames and creates events by name.
package com.google.android.gms.internal.measurement;

import app.evaluation.EvaluationResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class B_2 {
    public final EvaluationResult c = new EvaluationResult();
    /** Event name to the name the edited event gets. */
    public final Map<String, String> renames = new HashMap<>();
    /** Event name to the name of an event created beside it. */
    public final Map<String, String> creates = new HashMap<>();

    /** Fills c from the event; false when no rule covers it. */
    public boolean b(b_2 event) throws J_2 {
        if (!renames.containsKey(event.a) && !creates.containsKey(event.a)) {
            return false;
        }
        ArrayList<b_2> created = new ArrayList<>();
        if (creates.containsKey(event.a)) {
            created.add(new b_2(creates.get(event.a), event.b, event.c));
        }
        c.original = event;
        c.edited = new b_2(renames.getOrDefault(event.a, event.a), event.b, event.c);
        c.created = created;
        return true;
    }
}
