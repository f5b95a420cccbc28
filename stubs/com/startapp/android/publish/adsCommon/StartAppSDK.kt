// Stand-in for the StartApp ad SDK, which is not served: there is no ad service to sign up with.
package com.startapp.android.publish.adsCommon

import android.app.Activity

object StartAppSDK {
    fun init(activity: Activity, appId: String, returnAds: Boolean) {
    }
}
