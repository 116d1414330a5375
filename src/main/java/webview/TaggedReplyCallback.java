/*
 * Converts a channel reply for a ReplyHandler. The tag only picks the method name used in the
 * connection-error text, 6 for onReceivedClientCertRequest and 7 for requestLoading; any other tag
 * returns without calling the handler. Errors reach the handler as IllegalStateException objects
 * and are not thrown.
 */
package webview;

import channel.MessageChannel;

import java.util.List;

public final class TaggedReplyCallback implements MessageChannel.Reply {
    public final int tag;
    public final ReplyHandler handler;

    public TaggedReplyCallback(int tag, ReplyHandler handler) {
        this.tag = tag;
        this.handler = handler;
    }

    /** A list of at most one item is success (null to the handler); a longer one holds the error code and message. */
    @Override
    public void reply(Object reply) {
        String method;
        switch (tag) {
            case 6:
                method = "onReceivedClientCertRequest";
                break;
            case 7:
                method = "requestLoading";
                break;
            default:
                return;
        }
        if (!(reply instanceof List)) {
            handler.onReply(new IllegalStateException("Unable to establish connection on channel: "
                    + "'dev.flutter.pigeon.webview_flutter_android.WebViewClient." + method + "'."));
        } else if (((List) reply).size() > 1) {
            // Example: a reply ["code", "msg", x] yields "code: msg"; items past the second are
            // ignored.
            handler.onReply(new IllegalStateException(((List) reply).get(0) + ": " + ((List) reply).get(1)));
        } else {
            handler.onReply(null);
        }
    }
}
