package webview;

public final class ReplyHandler {
    public final int tag;

    public ReplyHandler(int tag) {
        this.tag = tag;
    }

    /** Takes the decoded reply: null on success, else the error. */
    public void onReply(Object result) {
        switch (tag) {
            case 3:
                // The WebViewClient callbacks need no answer.
                return;
        }
    }
}
