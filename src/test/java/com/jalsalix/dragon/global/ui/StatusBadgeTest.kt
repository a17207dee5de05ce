/*
 * Tests StatusBadge's label text and colour for each Brief.State, for an open brief and for an
 * expired one. assertBadge builds a fresh badge for each case. It first confirms that the
 * briefWith fixture gives the expected state, then compares the label with the string and colour
 * resources.
 */
package com.jalsalix.dragon.global.ui

import android.app.Application
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.jalsalix.dragon.R
import com.jalsalix.dragon.global.model.Brief
import com.jalsalix.dragon.global.network.armstrong.model.AthleteTaskState.complete
import com.jalsalix.dragon.global.network.armstrong.model.AthleteTaskState.incomplete
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.OffsetDateTime

/**
 * The status badge's text and colour for each brief state, open and expired.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StatusBadgeTest {
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Application>(), R.style.AppTheme)
    /**
     * Computed once per test instance: open closes ten days from now, and closed closed a day ago.
     */
    private val open = OffsetDateTime.now().plusDays(10)
    private val closed = OffsetDateTime.now().minusDays(1)

    private fun assertBadge(brief: Brief, state: Brief.State, textId: Int, colorId: Int) {
        val badge = StatusBadge(context, Robolectric.buildAttributeSet().build())
        badge.setBrief(brief)

        val label = badge.findViewById<TextView>(R.id.label_status_badge)
        // Catches a fixture that yields some other state, which would make the label check test
        // the wrong case.
        assertEquals(state, brief.state)
        assertEquals(context.getString(textId), label.text.toString())
        assertEquals(context.getColor(colorId), label.currentTextColor)
    }

    @Test
    fun openBriefShowsItsStateInBlueOrRed() {
        // While the brief is open, complete and in-progress briefs show blue and a not-started one
        // shows red.
        assertBadge(briefWith(open, complete), Brief.State.COMPLETE, R.string.brief_status_complete, R.color.blue)
        assertBadge(briefWith(open, incomplete), Brief.State.NOT_STARTED, R.string.brief_status_not_started, R.color.red)
        assertBadge(briefWith(open, complete, incomplete), Brief.State.IN_PROGRESS, R.string.brief_status_in_progress, R.color.blue)
    }

    @Test
    fun expiredBriefShowsWhatWasDoneInBlackOrGrey() {
        // Once the brief has expired, the past-tense labels show black, or grey_75 for a brief
        // never started.
        assertBadge(briefWith(closed, complete), Brief.State.COMPLETE, R.string.brief_status_completed, R.color.black)
        assertBadge(briefWith(closed, incomplete), Brief.State.NOT_STARTED, R.string.brief_status_never_started, R.color.grey_75)
        assertBadge(briefWith(closed, complete, incomplete), Brief.State.IN_PROGRESS, R.string.brief_status_partially_completed, R.color.black)
    }
}
