/*
 * Checks, in one parameterized case per generated binding class, that its static inflate method
 * runs under AppTheme and returns a binding with a root view. Each class is looked up by name and
 * called by reflection, so a renamed or removed layout fails only its own case. The test runs with
 * a plain Application, so the app's own startup code does not run.
 */
package com.jalsalix.dragon.databinding

import android.app.Application
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.view.ContextThemeWrapper
import androidx.databinding.ViewDataBinding
import androidx.test.core.app.ApplicationProvider
import androidx.viewbinding.ViewBinding
import com.jalsalix.dragon.R
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Each binding class inflates its layout with the app's theme and finds every view it binds.
 */
@RunWith(ParameterizedRobolectricTestRunner::class)
@Config(application = Application::class)
class BindingLayoutsTest(private val bindingName: String) {

    @Test
    fun inflatesItsLayout() {
        // Without AppTheme, attributes the layouts take from the theme could fail to resolve.
        val context = ContextThemeWrapper(ApplicationProvider.getApplicationContext<Application>(), R.style.AppTheme)
        val inflater = LayoutInflater.from(context)
        // The parent supplies layout params for the root, and with attach false the root is never
        // added to it.
        val parent = FrameLayout(context)
        val bindingClass = Class.forName("com.jalsalix.dragon.databinding.$bindingName")

        // This binding is called through the two-argument inflate. getMethod throws
        // NoSuchMethodException if the expected signature is absent.
        val binding = if (bindingName == "FeatureTemplateActivitySplashScreenBinding") {
            bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                .invoke(null, inflater, parent)
        } else {
            // javaPrimitiveType matches the primitive boolean parameter. Boolean::class.java would
            // look for java.lang.Boolean and not find the method.
            bindingClass.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                .invoke(null, inflater, parent, false)
        }

        assertTrue(bindingClass.isInstance(binding))
        // Reads root through whichever of the two binding types the object is, and anything else
        // fails the cast.
        assertNotNull(if (binding is ViewDataBinding) binding.root else (binding as ViewBinding).root)
    }

    companion object {
        /**
         * JvmStatic puts bindings() where the runner looks for a static method, and {0} names each
         * case after its binding.
         */
        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun bindings() = listOf(
            "ActivityBriefBinding", "ActivityGalleryBinding", "ActivityHomeBinding", "ActivityProfileBinding",
            "BriefDetailsBinding", "CardViewBriefBinding", "CardViewTaskBinding", "DialogFragmentAlertBinding",
            "FeatureTemplateActivitySplashScreenBinding", "FragmentBriefListBinding", "FragmentCaptureTaskBinding",
            "FragmentRepostTaskDetailsBinding", "HorizontalDividerBinding", "ItemAlertBottomSheetDialogButtonBinding",
            "ItemGalleryAssetBinding", "ItemShareAssetBinding", "ItemWorkspaceAssetBinding", "ItemWorkspaceCameraBinding",
            "ItemWorkspaceHeaderBinding", "LayoutStandardSnackbarBinding", "MediaPickerCameraBinding",
            "MediaPickerCaptureTypeChooserDialogBinding", "MediaPickerItemBinding", "NewBriefOverlayBinding",
            "PermissionDeadStateBinding", "RecyclerViewShareInfoBinding", "RepostInstructionBinding",
            "ShareDrawerItemBinding", "TabItemBriefListBinding", "TaskListHeaderBinding", "TipBoxBinding",
            "ToolbarBinding", "ViewBriefListDeadStateBinding", "ViewStatusBadgeBinding"
        )
    }
}
