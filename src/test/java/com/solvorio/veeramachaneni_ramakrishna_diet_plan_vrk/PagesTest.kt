/*
 * Walks all 14 pages with no config service running, so no config arrives, and checks their texts
 * and the hidden button.
 */
package com.solvorio.veeramachaneni_ramakrishna_diet_plan_vrk

import android.view.View
import android.widget.Button
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PagesTest {

    @After
    fun stop() = AppHost.stop()

    @Test
    fun everyPageIsReachedWithNoConfigServiceAndAdsOff() {
        val activity = AppHost.start(null).get()
        val pages = (0..13).map { AppHost.describe(AppHost.swipeTo(activity, it)) }
        assertEquals(activity.getString(R.string.p1text), pages[1])
        assertEquals(activity.getString(R.string.p3title) + " / " + activity.getString(R.string.p3text), pages[3])
        assertEquals(activity.getString(R.string.p12text), pages[12])
        // The fallback last page sets its header and text to empty, and describe joins the two
        // empty texts with " / ".
        assertEquals(" / ", pages[13])
        AppHost.idleFor(1000)
        assertEquals(View.INVISIBLE, activity.findViewById<Button>(R.id.button_more_info).visibility)
    }
}
