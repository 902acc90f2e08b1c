// Stand-in for the hybrid-app engine's base class of page modules; the engine is not rebuilt here.
package com.uzmap.pkg.uzcore.uzmodule;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {

    public UZModule(UZWebView webView) {
    }
}
