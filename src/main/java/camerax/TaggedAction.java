package camerax;

/**
 * The action run on a Dart reply; tag 18 (the reply to a create call) has nothing to act on.
 */
public class TaggedAction {
    public TaggedAction(int tag) {
    }

    public void accept(Object reply) {
    }
}
