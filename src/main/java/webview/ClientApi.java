package webview;

import runner.ChannelHolder;

/** The Dart side's WebViewClient API, reached through the registrar's messenger and codec. */
public class ClientApi {
    public final ChannelHolder registrar;

    public ClientApi(ChannelHolder registrar) {
        this.registrar = registrar;
    }
}
