/*
 * A five-star rating control that inflates its own star layout when its XML inflation finishes,
 * keeps the five star images in display order, and routes every tap through selectStars, which
 * redraws filled and empty stars and reports the chosen count to a listener.
 */
package com.selsalix.ridesharerewrite.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import cm.vodafone.selfcare.R
import lt.selsalix.vodafonezambia.R as AppR

class CustomRatingBar(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Order matters: selectStars fills by list index, so star 1 must be at index 0.
     */
    val stars: MutableList<ImageView> = arrayListOf()
    /**
     * The default of 5 is not drawn until selectStars runs.
     */
    var selectedStars = 5
    var onStarsSelectedListener: (Int) -> Unit = {}

    override fun onFinishInflate() {
        super.onFinishInflate()
        View.inflate(context, R.layout.view_custom_rating_bar, this)

        stars.add(findViewById(AppR.id.ratingBarStar1))
        stars.add(findViewById(AppR.id.ratingBarStar2))
        stars.add(findViewById(AppR.id.ratingBarStar3))
        stars.add(findViewById(AppR.id.ratingBarStar4))
        stars.add(findViewById(AppR.id.ratingBarStar5))

        findViewById<ImageView>(AppR.id.ratingBarStar1).setOnClickListener { selectStars(1) }
        findViewById<ImageView>(AppR.id.ratingBarStar2).setOnClickListener { selectStars(2) }
        findViewById<ImageView>(AppR.id.ratingBarStar3).setOnClickListener { selectStars(3) }
        findViewById<ImageView>(AppR.id.ratingBarStar4).setOnClickListener { selectStars(4) }
        findViewById<ImageView>(AppR.id.ratingBarStar5).setOnClickListener { selectStars(5) }
    }


    /**
     * Stars at index below amount are filled: amount 3 fills indices 0 to 2 and empties 3 and 4.
     * The value is not clamped, so 0 empties all and 7 fills all while selectedStars keeps 7. Pass
     * fromUser = false to set the rating from code without firing the listener.
     */
    fun selectStars(amount: Int, fromUser: Boolean = true) {
        selectedStars = amount
        for (i in stars.indices) {
            stars[i].setImageResource(if (i < amount) R.drawable.star_filled else R.drawable.star_empty)
        }
        if (fromUser) {
            onStarsSelectedListener(amount)
        }
    }
}
