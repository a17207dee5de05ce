/*
 * Signs in to a StubServer built from testSeed(), builds HomeActivity under Robolectric and
 * reaches each tab's brief list through the fragment tag "f" plus the pager position, which is how
 * ViewPager2's FragmentStateAdapter tags its pages. The briefs load asynchronously, so every check
 * first waits on the main thread for the RecyclerView to fill. Tapping the first card must start
 * BriefActivity with the tapped brief's id.
 */
package com.jalsalix.dragon.loggedin.brieflist

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.jalsalix.dragon.R
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.loggedin.brief.BriefActivity
import com.jalsalix.dragon.loggedin.home.HomeActivity
import com.jalsalix.dragon.startSignedIn
import com.jalsalix.dragon.testSeed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/**
 * The home screen's tabs (active, done): each shows the cards of its briefs, and a card opens its
 * brief.
 */
@RunWith(RobolectricTestRunner::class)
class BriefListFragmentTest {

    /**
     * Each test instance gets its own server, and tearDown closes it after every test.
     */
    private val server = StubServer(testSeed())

    @After
    fun tearDown() = server.close()

    @Test
    fun tabsShowTheirBriefsAndACardOpensItsBrief() {
        startSignedIn(server)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val pager = home.findViewById<ViewPager2>(R.id.view_pager)
        fun cards(tab: Int): RecyclerView? =
            home.supportFragmentManager.findFragmentByTag("f$tab")?.view?.findViewById(R.id.brief_recycler_view)

        pager.setCurrentItem(1, false)
        // The list is empty until the briefs arrive, so the count is polled first; a missing
        // fragment, view or adapter counts as 0.
        awaitOnMain { (cards(1)?.adapter?.itemCount ?: 0) > 0 }
        assertEquals(1, cards(1)!!.adapter!!.itemCount)

        pager.setCurrentItem(0, false)
        // The test waits for a bound view holder and not just a count, because the click below
        // needs a laid-out item view at position 0.
        awaitOnMain { cards(0)?.findViewHolderForAdapterPosition(0) != null }
        assertEquals(1, cards(0)!!.adapter!!.itemCount)
        cards(0)!!.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Idling the main looper runs the work the click posted, so the started intent is recorded
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle()

        val intent = shadowOf(home).nextStartedActivity
        assertEquals(BriefActivity::class.java.name, intent.component?.className)
        assertEquals("brief-open", intent.getStringExtra("com.jalsalix.dragon.BRIEF_ID"))
    }
}
