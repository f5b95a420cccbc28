// Stand-in for the StartApp ad SDK, which is not served: an interstitial that is only logged.
package com.startapp.android.publish.adsCommon

import android.content.Context
import android.util.Log

class StartAppAd(context: Context) {

    private var loaded = false

    fun loadAd() {
        loaded = true
    }

    /** True, and logged under the tag StartAppAd, once an ad was loaded. */
    fun showAd(): Boolean {
        if (loaded) Log.i("StartAppAd", "interstitial shown")
        return loaded
    }
}
