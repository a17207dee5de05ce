/*
 * Tests the colour of BriefDetailsView's end date. endDate inflates a fresh view in an AppTheme
 * context, binds a brief with no tasks from briefWith and returns the end date TextView. Its
 * current colour is then compared with the colour resources.
 */
package com.jalsalix.dragon.global.ui

import android.app.Application
import android.widget.TextView
import androidx.appcompat.view.ContextThemeWrapper
import androidx.test.core.app.ApplicationProvider
import com.jalsalix.dragon.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.OffsetDateTime

/**
 * The brief details' close date turns red in the brief's last seven days.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BriefDetailsViewTest {
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Application>(), R.style.AppTheme)

    /** Binds a brief closing at closeDate and gives its end date view. */
    private fun endDate(closeDate: OffsetDateTime): TextView {
        val view = BriefDetailsView(context, Robolectric.buildAttributeSet().build())
        view.bind(briefWith(closeDate))
        return view.findViewById(R.id.text_view_end_date)
    }

    @Test
    fun closeDateIsRedOnlyInItsLastSevenDays() {
        // Three days left falls inside the last seven days, so the date is red; eight days left
        // and an hour past closing are both black.
        assertEquals(context.getColor(R.color.red), endDate(OffsetDateTime.now().plusDays(3)).currentTextColor)
        assertEquals(context.getColor(R.color.black), endDate(OffsetDateTime.now().plusDays(8)).currentTextColor)
        assertEquals(context.getColor(R.color.black), endDate(OffsetDateTime.now().minusHours(1)).currentTextColor)
    }
}
