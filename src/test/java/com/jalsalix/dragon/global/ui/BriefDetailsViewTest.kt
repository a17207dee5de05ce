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

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BriefDetailsViewTest {
    private val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Application>(), R.style.AppTheme)

    /** Binds a brief closing at closeDate and gives its start and end date views. */
    private fun dates(closeDate: OffsetDateTime): Pair<TextView, TextView> {
        val view = BriefDetailsView(context, Robolectric.buildAttributeSet().build())
        view.bind(briefWith(closeDate))
        return view.findViewById<TextView>(R.id.text_view_start_date) to view.findViewById(R.id.text_view_end_date)
    }

    @Test
    fun showsTheOpenDateAndTheCloseDateWithItsTime() {
        val closeDate = OffsetDateTime.now().plusDays(20)
        val brief = briefWith(closeDate)
        val (start, end) = dates(closeDate)

        assertEquals(brief.openDate.format(DateTimeHelper.dateFormatterForLocale), start.text.toString())
        assertEquals(closeDate.format(DateTimeHelper.dateTimeFormatterForLocale), end.text.toString())
    }

    @Test
    fun closeDateIsRedOnlyInItsLastSevenDays() {
        assertEquals(context.getColor(R.color.red), dates(OffsetDateTime.now().plusDays(3)).second.currentTextColor)
        assertEquals(context.getColor(R.color.black), dates(OffsetDateTime.now().plusDays(8)).second.currentTextColor)
        assertEquals(context.getColor(R.color.black), dates(OffsetDateTime.now().minusHours(1)).second.currentTextColor)
    }
}
