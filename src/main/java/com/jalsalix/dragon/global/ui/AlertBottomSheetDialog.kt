/*
 * Shows a bottom-sheet alert with an optional title, an optional message and stacked full-width
 * buttons. These are collected through setters on a fresh instance and rendered once, when the
 * view is created. The setters must therefore run before the fragment is shown. Each button press
 * runs its callback and then closes the sheet.
 */
package com.jalsalix.dragon.global.ui

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalsalix.dragon.R
import com.jalsalix.dragon.databinding.DialogFragmentAlertBinding
import com.jalsalix.dragon.databinding.ItemAlertBottomSheetDialogButtonBinding

class AlertBottomSheetDialog : BottomSheetDialogFragment(), DialogInterface {
    companion object {
        fun newInstance(): AlertBottomSheetDialog = AlertBottomSheetDialog()
    }

    /**
     * Insertion order is the top-to-bottom order of the rows, and adding the same text twice
     * produces two rows.
     */
    private val buttons: MutableList<Button> = mutableListOf()
    private var title: String? = null
    private var message: String? = null

    private lateinit var binding: DialogFragmentAlertBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Title, message and buttons are not saved, so a sheet the system recreates closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogFragmentAlertBinding.inflate(inflater, container, false)

        // A null title or message hides its text view, so if neither setter is called the sheet
        // shows only buttons.
        binding.titleTextView.visibility = (title != null).toVisibility()
        binding.titleTextView.text = title
        binding.messageTextView.visibility = (message != null).toVisibility()
        binding.messageTextView.text = message

        for (button in buttons) {
            // The row is inflated with no parent, so its layout params are set explicitly below:
            // full container width, with the height taken from the dimension resource.
            val itemBinding = ItemAlertBottomSheetDialogButtonBinding.inflate(layoutInflater)
            itemBinding.root.apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    resources.getDimensionPixelSize(R.dimen.alert_bottom_sheet_dialog_row_height)
                )
                text = button.title
                setOnClickListener {
                    // The callback runs before dismissal, and every row closes the sheet whatever
                    // its callback does.
                    button.onClick.invoke()
                    dismiss()
                }
            }

            binding.buttonContainer.apply {
                addView(itemBinding.root)
            }
        }

        return binding.root
    }

    /**
     * Cancelling through DialogInterface only dismisses, so there is no separate cancel path.
     */
    override fun cancel() = dismiss()

    override fun getTheme(): Int = R.style.AlertBottomSheetDialogTheme

    fun setTitle(text: String) {
        this.title = text
    }

    fun setMessage(text: String) {
        this.message = text
    }

    fun addButton(text: String, onClick: () -> Unit) {
        buttons.add(Button(text, onClick))
    }

    data class Button(val title: String, val onClick: () -> Unit)
}
