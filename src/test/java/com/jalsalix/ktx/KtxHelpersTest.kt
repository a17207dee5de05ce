/*
 * Calls some of the app's ktx extension functions directly under Robolectric: formatting a string
 * with named placeholders, showing a toast, reading and writing a Bundle through enum keys, and
 * measuring the visible fraction of a view. Every check uses the real Application, except the
 * formatting check, which goes through a wrapper context whose resources return one fixed
 * template.
 */
package com.jalsalix.ktx

import android.app.Application
import android.content.ContextWrapper
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.jalsalix.ktx.content.getFormattedString
import com.jalsalix.ktx.content.toast
import com.jalsalix.ktx.os.getInt
import com.jalsalix.ktx.os.getString
import com.jalsalix.ktx.os.putInt
import com.jalsalix.ktx.os.putString
import com.jalsalix.ktx.view.visibleRatio
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/**
 * The ktx helpers that the app calls give their results.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KtxHelpersTest {

    private enum class Key { NAME, COUNT }

    @Test
    fun helpersGiveTheirResults() {
        val application = ApplicationProvider.getApplicationContext<Application>()
        // A context whose one string has a placeholder and a dollar sign.
        @Suppress("DEPRECATION")
        val resources = object : Resources(application.assets, application.resources.displayMetrics, application.resources.configuration) {
            // The id passed in is ignored, so any id gives this template.
            override fun getText(id: Int): CharSequence = "Write to {Email} for \$5"
        }
        val context = object : ContextWrapper(application) {
            override fun getResources() = resources
        }
        // The key "email" fills "{Email}", so placeholder matching ignores case here, and the
        // literal "$5" comes through unchanged.
        assertEquals("Write to help@example.com for \$5", context.getFormattedString(1, "email" to "help@example.com"))

        application.toast(android.R.string.ok)
        assertEquals("OK", ShadowToast.getTextOfLatestToast())

        val bundle = Bundle().apply {
            putString(Key.NAME, "brief")
            putInt(Key.COUNT, 3)
        }
        assertEquals("brief", bundle.getString(Key.NAME))
        assertEquals(3, bundle.getInt(Key.COUNT))
        // The enum overloads key the entry by the enum's qualified name plus the constant's name,
        // so a plain string key reaches the same value.
        assertEquals("brief", bundle.getString("com.jalsalix.ktx.KtxHelpersTest.Key.NAME"))

        // A view laid out wholly outside its parent shows none of itself.
        val view = View(application)
        FrameLayout(application).apply { addView(view) }.layout(0, 0, 100, 100)
        view.layout(200, 200, 300, 300)
        // The parent covers 0 to 100 and the child 200 to 300 on both axes; they do not overlap,
        // so the ratio is exactly zero.
        assertEquals(0.0, view.visibleRatio, 0.0)
    }
}
