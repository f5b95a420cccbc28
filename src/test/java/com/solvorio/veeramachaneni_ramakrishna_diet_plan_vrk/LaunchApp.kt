/*
 * Runs the app against the sample config and walks every page, printing the content of each page,
 * the button and the banner state without asserting anything. ShadowLog output is also sent to
 * standard output.
 */
package com.solvorio.veeramachaneni_ramakrishna_diet_plan_vrk

import android.widget.Button
import android.widget.ImageView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import java.io.File

/** Starts the app on the sample config (stubs/configservice/sample) and prints what it shows. */
@RunWith(RobolectricTestRunner::class)
class LaunchApp {

    @Test
    fun launch() {
        ShadowLog.stream = System.out
        val activity = AppHost.start(File("stubs/configservice/sample")).get()
        // Waits until the service has answered a request and the more-info button shows. The
        // result is ignored, so after 10 s the run goes on anyway.
        AppHost.idleUntil { AppHost.service!!.served.get() > 0 && activity.findViewById<Button>(R.id.button_more_info).isShown }
        AppHost.idleFor(2000)
        println("config turned on: more info \"${activity.moreInfoText}\" (${activity.moreInfoUrl}), promo " +
                "\"${activity.promoText}\" (${activity.promoSrc}, ${activity.promoUrl}), ads ${activity.adsEnabled}")
        for (n in 0..13) {
            val page = AppHost.swipeTo(activity, n)
            // Page 13 is an ImageView only when the sample config carries full promo data.
            if (page is ImageView) AppHost.awaitImage(page)
            println("page $n: ${AppHost.describe(page)}")
        }
        val button = activity.findViewById<Button>(R.id.button_more_info)
        println("more info button: ${if (button.isShown) "visible" else "invisible"}, \"${button.text}\"")
        println("banners in the layout: ${AppHost.banners(activity).size}, pager top padding ${activity.viewPager.paddingTop}")
        AppHost.stop()
    }
}
