package webview;

import android.webkit.WebViewClient;

/** The WebViewClient whose callbacks go to the Dart side through its api. */
public class WebViewClientProxy extends WebViewClient {
    public final ClientApi api;

    public WebViewClientProxy(ClientApi api) {
        this.api = api;
    }
}
