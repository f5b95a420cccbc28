package com.solvorio.veeramachaneni_ramakrishna_diet_plan_vrk

import android.content.Intent
import android.widget.ImageView
import configservice.ConfigService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AdsAndPromoTest {

    private fun interstitials() = ShadowLog.getLogsForTag("StartAppAd").size

    @After
    fun stop() = AppHost.stop()

    @Test
    fun adsShowOneBannerAndInterstitialsOnTheirSchedule() {
        val controller = AppHost.start(AppHost.folder("""{"adsEnabled": true}"""))
        val activity = controller.get()
        assertTrue(AppHost.idleUntil { AppHost.banners(activity).isNotEmpty() })
        AppHost.idleFor(2000)
        assertEquals(1, AppHost.banners(activity).size)
        val banner = AppHost.banners(activity)[0]
        assertTrue(banner.height > 0)
        assertEquals(banner.height, activity.viewPager.paddingTop)
        assertEquals(0, interstitials())
        // Clock totals after the banner appears: 10 s brings the first interstitial, 90 s the
        // second and 180 s the third.
        AppHost.idleFor(8000)
        assertEquals(1, interstitials())
        AppHost.idleFor(80000)
        assertEquals(2, interstitials())
        AppHost.idleFor(90000)
        assertEquals(3, interstitials())
        // Page 13 has no promo data here, so it takes the adapter's fallback branch, which shows
        // an interstitial because a banner exists.
        AppHost.swipeTo(activity, 13)
        assertEquals(4, interstitials())
        banner.performClick()

        // The new activity sets up its own banner and schedule; the old one's schedule stops.
        controller.recreate()
        AppHost.idleFor(2000)
        assertEquals(1, AppHost.banners(controller.get()).size)
        // 98 s on the new activity's clock brings two more interstitials, six in all.
        AppHost.idleFor(98000)
        assertEquals(6, interstitials())
    }

    @Test
    fun adsTurnedOffByTheConfigShowNothing() {
        val activity = AppHost.start(AppHost.folder("""{"adsEnabled": false}""")).get()
        assertTrue(AppHost.idleUntil { ShadowLog.getLogsForTag("MyLogs").size == 2 })
        // 11 s passes the 10 s mark at which the first interstitial appeared in the test above.
        AppHost.idleFor(11000)
        AppHost.swipeTo(activity, 13)
        assertEquals(0, AppHost.banners(activity).size)
        assertEquals(0, interstitials())
    }

    @Test
    fun anActivityClosedDuringTheFetchShowsNoAds() {
        AppHost.service = ConfigService(AppHost.folder("""{"adsEnabled": true}"""))
        // Closed straight after onCreate, not through AppHost.start, so the fetch answers after onDestroy.
        Robolectric.buildActivity(MainActivity::class.java).create().destroy()
        assertTrue(AppHost.idleUntil { ShadowLog.getLogsForTag("MyLogs").size == 2 })
        Thread.sleep(100)
        // 100 s covers the first two marks of the schedule above, yet the destroyed activity shows
        // nothing.
        AppHost.idleFor(100000)
        assertEquals(0, interstitials())
    }

    @Test
    fun thePromoPageShowsTheServedImageAndOpensItsUrl() {
        val folder = AppHost.folder("""{"promo": {"text": "Recipes", "url": "https://example.com/recipes",
            "src": "https://dietplan.config-service.example/pages/promo.png"}}""")
        // The image is copied into the served folder under pages/promo.png, the path the promo
        // source names.
        File("stubs/configservice/sample/pages/promo.png").copyTo(File(folder, "pages/promo.png"))
        val activity = AppHost.start(folder).get()
        assertTrue(AppHost.idleUntil { activity.promoUrl != null })
        val image = AppHost.swipeTo(activity, 13) as ImageView
        assertEquals("Recipes", image.contentDescription)
        // Picasso delivers the image asynchronously, so the drawable is awaited before the click
        // is checked.
        assertTrue(AppHost.awaitImage(image))
        image.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.com/recipes", intent.dataString)
    }
}
