// Stand-in for androidx.fragment's animation effect of an operation; c.D is the operation (e0_2).
package androidx.fragment.app;

public class f_2 {
    public final Info c = new Info();

    public f_2(e0_2 operation) {
        c.D = operation;
        operation.effects.add(this);
    }

    public static class Info {
        public Object D;
    }
}
