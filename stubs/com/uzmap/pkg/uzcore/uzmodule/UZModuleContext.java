// Stand-in for the hybrid-app engine's handle on a page's callback: it logs what the engine would
// hand to the page.
package com.uzmap.pkg.uzcore.uzmodule;

import android.util.Log;

import org.json.JSONObject;

public class UZModuleContext {

    public void success(JSONObject result, boolean delete) {
        Log.i("UZModuleContext", result.toString());
    }
}
