/*
 * Tests BriefActivity and the TaskActivity it starts, signed in against a StubServer. serve loads
 * the sample JSON, can mark every task of the open brief complete, and puts the sample's briefs
 * and its otherRepost social entry into the seed. It then starts the app signed in, so it has to
 * run first in every test. open launches the screen for a brief id, waits for task rows and by
 * default dismisses the first-visit overlay; the helpers read views by id and key task rows by
 * title. Dialogs are read through ShadowAlertDialog and have to be dismissed and reset before the
 * next one is awaited.
 */
package com.jalsalix.dragon.loggedin.brief

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.jalsalix.dragon.R
import com.jalsalix.dragon.awaitOnMain
import com.jalsalix.dragon.global.ui.DateTimeHelper
import com.jalsalix.dragon.loggedin.task.TaskActivity
import com.jalsalix.dragon.startSignedIn
import com.jalsalix.dragon.testSeed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import stubserver.StubServer
import java.time.OffsetDateTime

/**
 * The brief screen and the task screen it opens, signed in against the stand-in backend seeded
 * with the sample briefs of src/test/resources/brief/briefs.json.
 */
@RunWith(RobolectricTestRunner::class)
class BriefActivityTest {
    private lateinit var server: StubServer

    /** Serves the sample; [allComplete] seeds every task of the open brief as complete. */
    private fun serve(allComplete: Boolean = false) {
        // Both the sample's top-level briefs array and its social object are used below.
        val sample = JsonParser.parseString(javaClass.getResource("/brief/briefs.json")!!.readText()).asJsonObject
        // Index 0 is taken as the open brief, and every one of its tasks gets state "complete".
        if (allComplete) sample.getAsJsonArray("briefs")[0].asJsonObject.getAsJsonArray("tasks")
            .forEach { it.asJsonObject.addProperty("state", "complete") }
        server = StubServer(testSeed().apply {
            // Replaces the seed's briefs with the sample's.
            getAsJsonObject("armstrong").add("briefs", sample["briefs"])
            getAsJsonObject("armstrong").getAsJsonObject("config").getAsJsonObject("social")
                .add("otherRepost", sample.getAsJsonObject("social")["otherRepost"])
        })
        startSignedIn(server)
    }

    @After
    fun close() = server.close()

    /** Opens the brief screen as a brief card does and waits for its tasks; [dismiss] closes the first-visit overlay. */
    private fun open(briefId: String = "brief-trail", dismiss: Boolean = true): BriefActivity {
        val intent = BriefActivity.newIntent(ApplicationProvider.getApplicationContext(), briefId)
        val activity = Robolectric.buildActivity(BriefActivity::class.java, intent).setup().get()
        awaitOnMain { activity.rows().isNotEmpty() }
        // action_button dismisses the overlay; with dismiss false, the overlay stays up for the
        // caller to inspect.
        if (dismiss) activity.findViewById<View>(R.id.action_button).performClick()
        return activity
    }

    private fun BriefActivity.details(): View = findViewById(R.id.brief_details_section)
    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun BriefActivity.header() = findViewById<View>(R.id.brief_activity_task_list).text(R.id.task_list_header_count)
    private fun BriefActivity.roundButton() = findViewById<View>(R.id.brief_page_toolbar).text(R.id.round_button)

    /** The task rows, by title. */
    private fun BriefActivity.rows(): Map<String, View> {
        val list = findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.brief_activity_task_list)
        // Forces a fixed 1000 by 5000 layout so the list creates children to read.
        list.measure(0, 0); list.layout(0, 0, 1000, 5000)
        // Only children with a task title are kept; for a repeated title, associateBy keeps the
        // last row.
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { it.findViewById<View>(R.id.task_card_title_text_view) != null }
            .associateBy { it.text(R.id.task_card_title_text_view) }
    }

    private fun BriefActivity.tapIcon(title: String) = rows()[title]!!.findViewById<View>(R.id.task_card_check_mark_image_view).performClick()

    private fun latestDialogMessage(): String {
        // The wait ends only once a dialog is showing, so an older dismissed one does not satisfy
        // it.
        awaitOnMain { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
    }

    /**
     * reset clears the latest dialog, so the next latestDialogMessage waits for a new one.
     */
    private fun dismissDialog() = ShadowAlertDialog.getLatestAlertDialog().dismiss().also { ShadowAlertDialog.reset() }

    @Test
    fun showsTitleMarkdownOverviewDatesAndStatus() {
        serve()
        val activity = open()
        val details = activity.details()
        assertEquals("Trail week", details.text(R.id.text_view_brief_title))
        assertEquals("Run the ridge trail.", details.text(R.id.text_view_overview))
        // The start date uses the date formatter, and the end date uses the date-time formatter.
        assertEquals(OffsetDateTime.parse("2026-01-01T00:00:00Z").format(DateTimeHelper.dateFormatterForLocale), details.text(R.id.text_view_start_date))
        assertEquals(OffsetDateTime.parse("2099-01-01T00:00:00Z").format(DateTimeHelper.dateTimeFormatterForLocale), details.text(R.id.text_view_end_date))
        // An open brief with work left offers the complete-brief action.
        assertEquals(activity.getString(R.string.tl_complete_brief_button), activity.roundButton())
    }

    @Test
    fun detailsExpandAndCollapse() {
        serve()
        val activity = open()
        val toggle = activity.findViewById<TextView>(R.id.button_details_expand_toggle)
        val section = activity.details().findViewById<View>(R.id.collapsible_details_area)
        // Details start collapsed, and each tap flips both the section's visibility and the
        // toggle's label.
        assertEquals(View.GONE, section.visibility)
        toggle.performClick()
        assertEquals(View.VISIBLE to activity.getString(R.string.common_hide_button), section.visibility to toggle.text.toString())
        toggle.performClick()
        assertEquals(View.GONE to activity.getString(R.string.common_details_button), section.visibility to toggle.text.toString())
    }

    @Test
    fun firstVisitOverlayShowsOncePerUserAndBrief() {
        serve()
        fun overlay(activity: BriefActivity) = activity.findViewById<View>(R.id.overlay_new_brief).visibility
        val first = open(dismiss = false)
        assertEquals(View.VISIBLE, overlay(first))
        first.findViewById<View>(R.id.action_button).performClick()
        assertEquals(View.GONE, overlay(first))
        // A second open of the same brief keeps the overlay hidden, while a different brief still
        // shows it.
        assertEquals(View.GONE, overlay(open(dismiss = false)))
        assertEquals(View.VISIBLE, overlay(open("brief-past", dismiss = false)))
    }

    @Test
    fun teamEmailOpensAMailIntent() {
        serve()
        val activity = open()
        activity.findViewById<View>(R.id.brief_activity_email).performClick()
        // The started intent carries the mail intent in EXTRA_INTENT; the deprecation warning for
        // the getter is suppressed.
        @Suppress("DEPRECATION")
        val mail = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertTrue(mail.dataString!!.startsWith("mailto:team@brand.example?subject="))
    }

    @Test
    fun taskListShowsEachTaskWithItsStateAndAttachedAssets() {
        serve()
        val activity = open()
        val rows = activity.rows()
        assertEquals(listOf("Read the route", "Shots", "Repost"), rows.keys.toList())
        // The header is completed tasks over total: one of three done.
        assertEquals("1/3", activity.header())
        // createdFromResId names the drawable resource each icon was set from.
        fun icon(title: String) = shadowOf(rows[title]!!.findViewById<android.widget.ImageView>(R.id.task_card_check_mark_image_view).drawable).createdFromResId
        assertEquals(R.drawable.task_list_check_mark_teal, icon("Read the route"))
        assertEquals(R.drawable.task_list_check_mark_outline, icon("Shots"))
        assertEquals("2 attached", rows["Shots"]!!.text(R.id.task_card_attached_assets_text_view))
    }

    @Test
    fun checkIconTogglesATaskOrExplainsWhyNot() {
        serve()
        val activity = open()
        activity.tapIcon("Read the route")
        // Each tap flips the task, and the header follows once the update arrives.
        awaitOnMain { activity.header() == "0/3" }
        activity.tapIcon("Read the route")
        awaitOnMain { activity.header() == "1/3" }
        activity.tapIcon("Shots")
        // Tapping the icon for Shots toggles nothing and shows this explanation instead.
        assertEquals(activity.getString(R.string.info_tap_add_assets_to_complete), latestDialogMessage())
    }

    @Test
    fun expiredBriefRefusesChanges() {
        serve()
        val activity = open("brief-past")
        val expired = activity.getString(R.string.info_no_modify_expired_brief)
        assertEquals(activity.getString(R.string.tl_brief_expired), activity.roundButton())
        // The expired brief shows its expired label, and both a task tap and the round button
        // answer with the same message.
        activity.tapIcon("Write")
        assertEquals(expired, latestDialogMessage())
        // Dismissed and reset so the round button's dialog is awaited anew.
        dismissDialog()
        activity.findViewById<View>(R.id.brief_page_toolbar).findViewById<View>(R.id.round_button).performClick()
        assertEquals(expired, latestDialogMessage())
        // A fresh open shows the count unchanged.
        assertEquals("1/2", open("brief-past").header())
    }

    @Test
    fun completeBriefCompletesOnTheBackendAndPlaysTheOverlay() {
        serve()
        val activity = open()
        activity.findViewById<View>(R.id.brief_page_toolbar).findViewById<View>(R.id.round_button).performClick()
        // The completion overlay appears and the header reaches 3/3; a fresh open then shows the
        // backend kept the change.
        awaitOnMain { activity.window.decorView.text(R.id.overlay_title_and_image_text_view) == activity.getString(R.string.tl_brief_complete_text) }
        awaitOnMain { activity.header() == "3/3" }
        assertEquals("3/3", open().header())
    }

    @Test
    fun reopenTellsHowOnTheBriefAndReopensATaskAfterTheWarning() {
        // With every task complete, the round button shows the completed label.
        serve(allComplete = true)
        val activity = open()
        assertEquals(activity.getString(R.string.tl_brief_complete_text), activity.roundButton())
        activity.findViewById<View>(R.id.brief_page_toolbar).findViewById<View>(R.id.round_button).performClick()
        assertEquals(activity.getString(R.string.reopen_brief_helper_body), latestDialogMessage())
        dismissDialog()
        activity.tapIcon("Read the route")
        assertEquals(activity.getString(R.string.reopen_task_helper_body), latestDialogMessage())
        // Confirming the warning reopens the task, dropping the count to 2/3 and bringing back the
        // complete-brief action.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        awaitOnMain { activity.header() == "2/3" }
        assertEquals(activity.getString(R.string.tl_complete_brief_button), activity.roundButton())
    }

    @Test
    fun completingATaskOnTheTaskScreenUpdatesTheBrief() {
        serve()
        val activity = open()
        // Clicking the row starts TaskActivity, and the intent it was started with is taken from
        // the shadow to build it.
        activity.rows()["Repost"]!!.performClick()
        val controller = Robolectric.buildActivity(TaskActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        val button = controller.get().findViewById<View>(R.id.task_action_button)
        val fields = controller.get().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.share_info_recycler_view)
        awaitOnMain { fields.childCount == 1 }
        // The action button is awaited as enabled only after the field's copy button is clicked.
        fields.getChildAt(0).findViewById<View>(R.id.copy_button).performClick()
        awaitOnMain { button.isEnabled }
        button.performClick()
        // Pauses and resumes the task screen; the following wait expects button_action to show
        // afterwards.
        controller.pause().resume()
        awaitOnMain { controller.get().window.decorView.findViewById<View>(R.id.button_action)?.visibility == View.VISIBLE }
        controller.get().window.decorView.findViewById<View>(R.id.button_action).performClick()
        awaitOnMain { controller.get().isFinishing }
        // The brief screen, still alive underneath, picks up the completed task.
        awaitOnMain { activity.header() == "2/3" }
    }
}
