/*
 * Supplies a ViewPager with fourteen pages and builds each page's view when the pager asks for it.
 * instantiateItem picks a layout by position, fills its TextViews from string resources, attaches
 * the view to the container and returns that same view as the page key. isViewFromObject matches
 * pages to views by that key, and destroyItem detaches the view again. The last page reads promo
 * and ad fields from the activity each time it is built.
 */
package com.solvorio.veeramachaneni_ramakrishna_diet_plan_vrk

import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

/**
 * The activity supplies the promo fields and ad objects for the last page, and the inflater builds
 * every page.
 */
class ViewPagerAdapter(var activity: MainActivity,
                       var layoutInflater: LayoutInflater): PagerAdapter() {

    override fun getCount(): Int {
        // Positions run from 0 to 13, so position 13 is the one that falls to the else branch
        // below.
        return 14
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // Equality holds only for the view that instantiateItem returned for that page.
        return view == obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {

        // This header-and-text layout is used as inflated by pages 3 to 9 and the empty last page,
        // while the other branches replace it.
        var view = layoutInflater.inflate(R.layout.item_pager_text_2, container, false)
        when (position) {

            // The page0 and page2 layouts are shown as inflated, with no text set from code.
            0 -> view = layoutInflater.inflate(R.layout.item_pager_page0, container, false)
            1 -> {

                // This single-text layout has no header, so only textview_text is filled.
                view = layoutInflater.inflate(R.layout.item_pager_text, container, false)
                val tv1 = view.findViewById<TextView>(R.id.textview_text)
                tv1.setText(R.string.p1text)
            }
            2 -> {
                view = layoutInflater.inflate(R.layout.item_pager_page2, container, false)
            }
            3 -> {
                // Pages 3 to 9 pair a title resource with a text resource of the same number, so
                // position 5 shows p5title above p5text.
                val tv1 = view.findViewById<TextView>(R.id.textview_header)
                tv1.setText(R.string.p3title)
                val tv2 = view.findViewById<TextView>(R.id.textview_text)
                tv2.setText(R.string.p3text)
            }
            4 -> {
                val tv1 = view.findViewById<TextView>(R.id.textview_header)
                tv1.setText(R.string.p4title)
                val tv2 = view.findViewById<TextView>(R.id.textview_text)
                tv2.setText(R.string.p4text)
            }
            5 -> {
                val tv1 = view.findViewById<TextView>(R.id.textview_header)
                tv1.setText(R.string.p5title)
                val tv2 = view.findViewById<TextView>(R.id.textview_text)
                tv2.setText(R.string.p5text)
            }
            6 -> {
                val tv1 = view.findViewById<TextView>(R.id.textview_header)
                tv1.setText(R.string.p6title)
                val tv2 = view.findViewById<TextView>(R.id.textview_text)
                tv2.setText(R.string.p6text)
            }
            7 -> {
                val tv1 = view.findViewById<TextView>(R.id.textview_header)
                tv1.setText(R.string.p7title)
                val tv2 = view.findViewById<TextView>(R.id.textview_text)
                tv2.setText(R.string.p7text)
            }
            8 -> {
                val tv1 = view.findViewById<TextView>(R.id.textview_header)
                tv1.setText(R.string.p8title)
                val tv2 = view.findViewById<TextView>(R.id.textview_text)
                tv2.setText(R.string.p8text)
            }
            9 -> {
                val tv1 = view.findViewById<TextView>(R.id.textview_header)
                tv1.setText(R.string.p9title)
                val tv2 = view.findViewById<TextView>(R.id.textview_text)
                tv2.setText(R.string.p9text)
            }
            10 -> {

                view = layoutInflater.inflate(R.layout.item_pager_text, container, false)
                val tv1 = view.findViewById<TextView>(R.id.textview_text)
                tv1.setText(R.string.p10text)
            }
            11 -> {

                view = layoutInflater.inflate(R.layout.item_pager_text, container, false)
                val tv1 = view.findViewById<TextView>(R.id.textview_text)
                tv1.setText(R.string.p11text)
            }
            12 -> {

                view = layoutInflater.inflate(R.layout.item_pager_text, container, false)
                val tv1 = view.findViewById<TextView>(R.id.textview_text)
                tv1.setText(R.string.p12text)

            }
            else -> {
                // Last page: promo image when all promo data is present, otherwise an empty page and an ad
                if (activity.promoText==null || activity.promoSrc==null || activity.promoUrl==null) {
                    // Both fields are cleared so the default layout shows no text.
                    val tv1 = view.findViewById<TextView>(R.id.textview_header)
                    tv1.setText("")
                    val tv2 = view.findViewById<TextView>(R.id.textview_text)
                    tv2.setText("")
                    // ViewPager may instantiate this page ahead of time as a neighbour of the
                    // visible page, so the ad can show before the user swipes to it, and again
                    // each time the page is recreated. Only an activity that set up its ads has one.
                    if (activity.startAppBanner != null) activity.startAppAd.showAd()
                } else {
                    // The promo layout replaces the default view, promoText becomes the image's
                    // accessibility description, and Picasso loads promoSrc into the image.
                    // promoUrl is only checked for null here.
                    view = layoutInflater.inflate(R.layout.promo_layout, container, false)
                    val iv1 = view.findViewById<ImageView>(R.id.promoImageView)
                    iv1.contentDescription = activity.promoText
                    Picasso.get().load(activity.promoSrc).into(iv1)
                }
            }
        }
        // Every inflate passed attachToRoot false, so the view is attached only here, once per
        // page.
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        // The cast holds because instantiateItem returns the View itself as the page object.
        container.removeView(obj as View)
    }
}
