// Stand-in for the StartApp ad SDK, which is not served: only the members this app calls.
package com.startapp.android.publish.ads.banner

import android.view.View

interface BannerListener {
    fun onClick(view: View?)
    fun onFailedToReceiveAd(view: View?)
    fun onReceiveAd(view: View?)
}
