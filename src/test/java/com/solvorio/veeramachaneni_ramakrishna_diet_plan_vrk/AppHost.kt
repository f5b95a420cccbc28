package com.solvorio.veeramachaneni_ramakrishna_diet_plan_vrk

import android.os.Looper
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.PicassoProvider
import com.startapp.android.publish.ads.banner.Banner
import configservice.ConfigService
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.io.File
import java.nio.file.Files
import java.time.Duration

/**
 * The host's part under Robolectric: the config service stand-in on a folder, when one is given,
 * then MainActivity started as Android would start it.
 */
object AppHost {

    var service: ConfigService? = null

    fun start(folder: File?): ActivityController<MainActivity> {
        service = folder?.let { ConfigService(it) }
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    /** A new folder for the config service whose config (/pages/data) is the given text. */
    fun folder(config: String): File {
        val folder = Files.createTempDirectory("config").toFile()
        File(folder, "pages").mkdir()
        File(folder, "pages/data").writeText(config)
        return folder
    }

    fun stop() {
        service?.stop()
        service = null
    }

    /** Runs what is due on the main looper, its clock unmoved, until done() or 10 s have passed. */
    fun idleUntil(done: () -> Boolean): Boolean {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(50)
        }
        return false
    }

    fun idleFor(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /** Swipes to page n, with no animation, and returns the page in view. */
    fun swipeTo(activity: MainActivity, n: Int): View {
        val pager: ViewPager = activity.viewPager
        pager.setCurrentItem(n, false)
        idleFor(20)
        return (0 until pager.childCount).map { pager.getChildAt(it) }
            .first { it.left - pager.paddingLeft == pager.scrollX }
    }

    /** Lets Picasso, which delivers on its own thread through a delayed message, put its image in. */
    fun awaitImage(image: ImageView): Boolean {
        repeat(30) {
            if (image.drawable != null) return true
            idleFor(300)
            Thread.sleep(100)
        }
        return false
    }

    fun banners(activity: MainActivity): List<View> {
        val layout: ViewGroup = activity.findViewById(R.id.mainLayoutApp)
        return (0 until layout.childCount).map { layout.getChildAt(it) }.filter { it is Banner }
    }

    /** What a page shows: its texts, or the promo image's description and whether it arrived. */
    fun describe(page: View): String = when (page) {
        is ImageView -> "promo image \"${page.contentDescription}\", image arrived: ${page.drawable != null}"
        is TextView -> page.text.toString()
        is ViewGroup -> (0 until page.childCount).joinToString(" / ") { describe(page.getChildAt(it)) }
        else -> ""
    }
}
