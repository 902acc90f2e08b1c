// Stand-in for the hybrid-app engine's page view, which hosts UzWx; the engine is not rebuilt here.
package com.uzmap.pkg.uzcore;

public class UZWebView {
}
