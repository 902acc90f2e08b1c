/*
 * Lets a page register its callback handle in a shared static field, to receive launch parameters
 * later.
 */
package com.uzmap.pkg.uzmodules.uzWx;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class UzWx extends UZModule {

    /** The page waiting for a mini program's launch parameters. */
    public static UZModuleContext miniToApp;

    public UzWx(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_miniToApp(UZModuleContext moduleContext) {
        // Each call overwrites the previous registration, so only the latest page is kept.
        miniToApp = moduleContext;
    }
}
