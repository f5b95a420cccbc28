/*
 * Relays banner callbacks to MainActivity; only a received ad has an effect, recomputing the main
 * layout's paddings after a one-second delay on the calling thread's looper.
 */
package com.solvorio.veeramachaneni_ramakrishna_diet_plan_vrk

import android.os.Handler
import android.view.View

import com.startapp.android.publish.ads.banner.BannerListener

class BannerListenerImpl(var activity: MainActivity) : BannerListener {

    override fun onClick(view: View?) {

    }

    override fun onFailedToReceiveAd(view: View?) {

    }

    override fun onReceiveAd(view: View?) {

        // set new padding for MainActivity


        Handler().postDelayed({ activity.setPaddingsActivityMain()}, 1000)

    }
}
