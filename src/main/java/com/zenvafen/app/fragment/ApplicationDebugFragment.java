/*
 * Variant of the web app fragment that always loads the fixed test page, ignoring any stored page
 * URL.
 */
package com.zenvafen.app.fragment;

public class ApplicationDebugFragment extends ApplicationFragment {

    @Override
    protected void loadUrl() {
      dWebView.loadUrl("http://203.0.113.10:4203/app_test/webapp/index.html");
    }
}
