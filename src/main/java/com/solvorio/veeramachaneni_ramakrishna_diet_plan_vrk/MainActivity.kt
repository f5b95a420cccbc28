/*
 * Shows the pages in a ViewPager and adjusts the screen from a JSON config fetched on a background
 * coroutine. The parse fills the moreInfo, promo and ads fields, sets appdata_loaded and hands
 * checkPropertiesAndReloadViews to the UI thread. That method is also posted about one second
 * after onCreate. It reveals the more-info button and, once per instance, sets up banner and
 * interstitial ads. All delayed work runs on one handler that onDestroy clears, and most fields
 * survive recreation through the saved-state bundle.
 */
package com.solvorio.veeramachaneni_ramakrishna_diet_plan_vrk

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewPager
import android.support.v7.app.AppCompatActivity
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout

import com.startapp.android.publish.ads.banner.Banner
import com.startapp.android.publish.adsCommon.StartAppAd
import com.startapp.android.publish.adsCommon.StartAppSDK

import java.net.URL

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class MainActivity : AppCompatActivity() {

    /**
     * Set only after a parse completes without a JSONException; onCreate reads it to decide
     * whether to fetch again.
     */
    var appdata_loaded = false

    /**
     * Both moreInfo fields must be non-null before the button is shown or its height is used as
     * bottom padding.
     */
    var moreInfoText: String? = null
    var moreInfoUrl: String? = null

    var promoText: String? = null
    var promoSrc: String? = null
    var promoUrl: String? = null

    /**
     * adsEnabled comes from the config; adsInicialized, set at the start of the ad setup, limits
     * that setup to one run per instance.
     */
    var adsEnabled = false
    var adsInicialized = false

    lateinit var viewPager: ViewPager

    /**
     * Stays null until the ad setup runs; until then the padding methods keep the ViewPager's
     * current top padding.
     */
    var startAppBanner: com.startapp.android.publish.ads.banner.Banner? = null
    /**
     * Assigned only in the ad setup; the 10 s post and sashowad are scheduled only after that
     * assignment.
     */
    lateinit var startAppAd: StartAppAd
    // Carries the delayed reloads and the interstitial schedule; onDestroy stops both.
    val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        val button = findViewById<Button>(R.id.button_more_info)
        // Reads moreInfoUrl at click time, so a URL parsed after onCreate is the one opened.
        button.setOnClickListener{
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(moreInfoUrl)

            startActivity(intent)
        }

        viewPager = findViewById<ViewPager>(R.id.viewpager)

        viewPager.adapter = ViewPagerAdapter(this, layoutInflater)

        // Если запущено после смены ориентации
        if (savedInstanceState != null) {
            // Keys absent from the bundle read as false or null, which matches onSaveInstanceState
            // skipping null strings.
            appdata_loaded = savedInstanceState.getBoolean("appdata_loaded")
            moreInfoText = savedInstanceState.get("moreInfoText") as String?
            moreInfoUrl = savedInstanceState.get("moreInfoUrl") as String?
            promoText = savedInstanceState.get("promoText") as String?
            promoSrc = savedInstanceState.get("promoSrc") as String?
            promoUrl = savedInstanceState.get("promoUrl") as String?
            adsEnabled = savedInstanceState.getBoolean("adsEnabled")
            // adsInicialized is not restored: this instance's layout has no banner and no schedule
            // yet. On restore this posts one reload, and the post below adds a second; both run
            // about 1000 ms later.
            handler.postDelayed({ checkPropertiesAndReloadViews() }, 1000 )
        }

        // appdata_loaded is set once the config is parsed, so a restored instance fetches again
        // when the earlier fetch failed or was still running.
        if (! appdata_loaded) {

            loaddata()
        }

        // Runs on every start, restored or fresh, so the views are reloaded with whatever fields
        // are set by then.
        handler.postDelayed({ checkPropertiesAndReloadViews() }, 1000 )

    }

    override fun onDestroy() {
        // Removes every pending post on this handler, including the 10 s show and the 90 s
        // sashowad loop.
        handler.removeCallbacksAndMessages(null)
        // A reload that arrives later, from a fetch still running, sets up no ads here.
        adsInicialized = true
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle?) {

        super.onSaveInstanceState(outState)

        if (outState != null) {
            outState.putBoolean("appdata_loaded",appdata_loaded)
            if (moreInfoText != null) outState.putString("moreInfoText",moreInfoText)
            if (moreInfoUrl != null) outState.putString("moreInfoUrl",moreInfoUrl)
            if (promoText != null) outState.putString("promoText",promoText)
            if (promoSrc != null) outState.putString("promoSrc",promoSrc)
            if (promoUrl != null) outState.putString("promoUrl",promoUrl)
            outState.putBoolean("adsEnabled",adsEnabled)
            outState.putBoolean("adsInicialized",adsInicialized)
        }

    }



    fun showButtonMoreInfo() {

        val button: Button = findViewById(R.id.button_more_info)
        button.text = moreInfoText
        button.visibility = Button.VISIBLE
        // Top padding takes the banner height when a banner exists; bottom padding takes the
        // button height, keeping the pages clear of both.
        findViewById<ViewPager>(R.id.viewpager).setPadding (findViewById<ViewPager>(R.id.viewpager).paddingLeft,
        (if (startAppBanner != null) startAppBanner!!.height else findViewById<ViewPager>(R.id.viewpager).paddingTop) ,
            findViewById<ViewPager>(R.id.viewpager).paddingRight, findViewById<Button>(R.id.button_more_info).height)
    }

    fun setPaddingsActivityMain() {
        // Same top rule as showButtonMoreInfo; the bottom takes the button height only when both
        // moreInfo fields are set. Example: with a 50 px banner and no moreInfo URL, the top
        // becomes 50 and the bottom keeps its current value.
        findViewById<ViewPager>(R.id.viewpager).setPadding (findViewById<ViewPager>(R.id.viewpager).paddingLeft,
           (if (startAppBanner != null) startAppBanner!!.height else findViewById<ViewPager>(R.id.viewpager).paddingTop),
           findViewById<ViewPager>(R.id.viewpager).paddingRight,
           (if ((moreInfoText != null) && (moreInfoUrl != null)) findViewById<Button>(R.id.button_more_info).height else findViewById<ViewPager>(R.id.viewpager).paddingBottom ))
    }


    /**
     * Runs on Dispatchers.Default, so the blocking network read stays off the main thread.
     */
    private fun loaddata() = GlobalScope.launch(Dispatchers.Default) {

        try {

            // The host part and the path part each come from a string resource.
            val url_string: String = "https://" + resources.getString(R.string.app_acc) + ".config-service.example/" + resources.getString(R.string.app_alias) + "/data"

            val url = URL(url_string)

            // readBytes blocks until the whole body is read; the bytes are decoded as UTF-8.
            val response: String = String(url.readBytes())

            // A body equal to the request URL is not parsed.
            if (url_string != response) {
                parseAppData(response)
            }

        } catch (e: Exception) {
            // Network and URL failures are only logged here, and appdata_loaded stays false.
            Log.d("MyLogs", e.message)
        }
    }


    /**
     * Runs on the coroutine's background thread: fields are written there, and only the view
     * update is handed to the UI thread.
     */
    private fun parseAppData(appDataJson:String) {

        Log.d("MyLogs", "Start parseAppData")

        try {
            val appDataJsonobj = JSONObject(appDataJson)
            Log.d("MyLogs", appDataJsonobj.toString())

            // A key overwrites its field only when it is present and not null, so missing keys
            // keep earlier or restored values. Example: a moreInfo object holding only text sets
            // moreInfoText, and the button stays hidden.
            if (appDataJsonobj.has("moreInfo") && ! appDataJsonobj.isNull("moreInfo")) {
                var jsonObject = appDataJsonobj.getJSONObject("moreInfo")
                if (jsonObject.has("text") && ! jsonObject.isNull("text")) {
                    moreInfoText = jsonObject.getString("text")
                }
                if (jsonObject.has("url") && ! jsonObject.isNull("url")) {
                    moreInfoUrl = jsonObject.getString("url")
                }
            }

            if (appDataJsonobj.has("promo") && ! appDataJsonobj.isNull("promo")) {
                val jsonObject = appDataJsonobj.getJSONObject("promo")
                if (jsonObject.has("text") && ! jsonObject.isNull("text")) {
                    promoText = jsonObject.getString("text")
                }
                if (jsonObject.has("src") && !jsonObject.isNull("src")) {
                    promoSrc = jsonObject.getString("src")
                }
                if (jsonObject.has("url") && !jsonObject.isNull("url")) {
                    promoUrl = jsonObject.getString("url")
                }
            }

            if (appDataJsonobj.has("adsEnabled") && ! appDataJsonobj.isNull("adsEnabled")) {
                // getBoolean also accepts the strings true and false; any other value throws and
                // ends the parse at this point.
                adsEnabled = appDataJsonobj.getBoolean("adsEnabled")
            }

            // Fields assigned before a throw stay set, but this flag stays false.
            appdata_loaded = true

            runOnUiThread { checkPropertiesAndReloadViews() }

        } catch (e: JSONException) {

            Log.e("JSON Parser", "Error parsing data $e")
        }

    }

    /**
     * Called after each parse and from the delayed posts.
     */
    private fun checkPropertiesAndReloadViews() {

        if ((moreInfoText != null) && (moreInfoUrl != null)) {
            showButtonMoreInfo()
        }

        // Setting the flag first means later calls skip the whole ad block.
        if (adsEnabled && ! adsInicialized) {

            adsInicialized = true

            StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true)

            val startAppParentLayout = findViewById<ConstraintLayout>(R.id.mainLayoutApp)

            startAppBanner = Banner(this, BannerListenerImpl(this))
            val bannerParameters = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT)
            bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL)
            bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)

            startAppParentLayout.addView(startAppBanner, bannerParameters)

            startAppAd = StartAppAd(this)

            startAppAd.loadAd()

            // The interstitial is first shown after 10 s, and paddings are recomputed only if it
            // was shown.
            handler.postDelayed({
                if (startAppAd.showAd()) {
                    this@MainActivity.setPaddingsActivityMain()
                }
            }, 10000 )


                // Starts the repeating 90 s cycle in sashowad.
                handler.postDelayed({ sashowad() }, 90000)

        }


    }

    fun promoclick(view: View){

        val intent = Intent(Intent.ACTION_VIEW)
        // Uses promoUrl as it stands at click time.
        intent.data = Uri.parse(promoUrl)

        startActivity(intent)
    }


    /**
     * Reschedules itself whether or not an ad was shown, so the cycle runs until onDestroy.
     */
    fun sashowad() {
        if (startAppAd.showAd()) {
            setPaddingsActivityMain()
        }

        handler.postDelayed( { sashowad() }, 90000 )
    }
}
