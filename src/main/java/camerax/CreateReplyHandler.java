package camerax;

import channel.MessageChannel;

/**
 * Hands the decoded reply of a create call (tag 17) to the action.
 */
public class CreateReplyHandler implements MessageChannel.Reply {
    public final TaggedAction action;

    public CreateReplyHandler(TaggedAction action, int tag) {
        this.action = action;
    }

    @Override
    public void reply(Object reply) {
        action.accept(reply);
    }
}
