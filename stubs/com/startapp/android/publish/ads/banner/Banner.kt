// Stand-in for the StartApp ad SDK, which is not served: a plain dark bar with the word "Ad" that
// reports its ad once it is attached to a window, and its taps.
package com.startapp.android.publish.ads.banner

import android.app.Activity
import android.graphics.Color
import android.view.Gravity
import android.widget.TextView

class Banner(activity: Activity, private val listener: BannerListener) : TextView(activity) {

    init {
        text = "Ad"
        gravity = Gravity.CENTER
        setTextColor(Color.WHITE)
        setBackgroundColor(Color.DKGRAY)
        minHeight = (50 * resources.displayMetrics.density).toInt()
        setOnClickListener { listener.onClick(it) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        listener.onReceiveAd(this)
    }
}
