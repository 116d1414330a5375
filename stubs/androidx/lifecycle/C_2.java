// Stand-in for androidx.lifecycle's live data: its value, null until one is set.
package androidx.lifecycle;

public class C_2 extends A_2 {
    public Object value;

    public Object d() {
        return value;
    }
}
