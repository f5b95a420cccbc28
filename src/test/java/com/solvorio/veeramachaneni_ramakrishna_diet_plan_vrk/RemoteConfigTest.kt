package com.solvorio.veeramachaneni_ramakrishna_diet_plan_vrk

import android.content.Intent
import android.view.View
import android.widget.Button
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    /**
     * Gives more-info text and a URL, with no promo and no ads key.
     */
    private val moreInfo = """{"moreInfo": {"text": "More plans", "url": "https://example.com/more"}}"""

    @After
    fun stop() = AppHost.stop()

    @Test
    fun theFetchShowsTheMoreInfoButtonThatOpensItsUrl() {
        val activity = AppHost.start(AppHost.folder(moreInfo)).get()
        val button = activity.findViewById<Button>(R.id.button_more_info)
        // The clock stays still, so only parseAppData's own reload can show the button.
        assertTrue(AppHost.idleUntil { button.visibility == View.VISIBLE })
        assertEquals("More plans", button.text.toString())
        button.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.com/more", intent.dataString)
    }

    @Test
    fun aBodyThatIsNotJsonIsOnlyLoggedAndFetchedAgainOnRotation() {
        val folder = AppHost.folder("not json")
        val controller = AppHost.start(folder)
        val activity = controller.get()
        // A log entry under JSON Parser marks that the body was read and failed to parse.
        assertTrue(AppHost.idleUntil { ShadowLog.getLogsForTag("JSON Parser").isNotEmpty() })
        AppHost.idleFor(1000)
        assertEquals(View.INVISIBLE, activity.findViewById<Button>(R.id.button_more_info).visibility)
        assertEquals(activity.getString(R.string.p12text), AppHost.describe(AppHost.swipeTo(activity, 12)))
        // The new body can reach the recreated activity only through a second fetch.
        File(folder, "pages/data").writeText(moreInfo)
        controller.recreate()
        // controller.get() now returns the new activity, so the wait is on that activity's button.
        assertTrue(AppHost.idleUntil { controller.get().findViewById<Button>(R.id.button_more_info).isShown })
    }

    @Test
    fun aConfigWithoutUrlsShowsNeitherButtonNorPromo() {
        val activity = AppHost.start(AppHost.folder(
            """{"moreInfo": {"text": "More plans"}, "promo": {"text": "Recipes", "src": "https://example.com/a.png"}}""")).get()
        // A set promoSrc shows the config was parsed. Without URLs the button stays hidden and
        // page 13 stays blank.
        assertTrue(AppHost.idleUntil { activity.promoSrc != null })
        AppHost.idleFor(1000)
        assertEquals(View.INVISIBLE, activity.findViewById<Button>(R.id.button_more_info).visibility)
        // Blank fallback page, because promoUrl is missing from the config.
        assertEquals(" / ", AppHost.describe(AppHost.swipeTo(activity, 13)))
    }

    @Test
    fun aRotationBringsTheConfigBackWithoutFetchingAgain() {
        val controller = AppHost.start(AppHost.folder(moreInfo))
        assertTrue(AppHost.idleUntil { controller.get().findViewById<Button>(R.id.button_more_info).isShown })
        controller.recreate()
        AppHost.idleFor(1000)
        val button = controller.get().findViewById<Button>(R.id.button_more_info)
        assertEquals(View.VISIBLE, button.visibility)
        assertEquals("More plans", button.text.toString())
        // Leaves time for any second request to reach the service before the served count is read.
        Thread.sleep(500)
        // One request in all, so the recreated activity kept the config.
        assertEquals(1, AppHost.service!!.served.get())
    }
}
