/*
 * A custom layout that lists a post's share fields, copies a tapped field's value to the clipboard
 * and tracks which field types have been copied. initializePostInfoRecyclerView must run first: it
 * stores the post info, resets the copied map and creates the adapter. Each change to the map is
 * reported to the bound responder as a snapshot copy, followed by an all-copied call once no entry
 * is false.
 */
package com.jalsalix.dragon.loggedin.task.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager

import com.jalsalix.dragon.databinding.RecyclerViewShareInfoBinding
import com.jalsalix.dragon.global.model.SocialPostField
import com.jalsalix.dragon.global.model.SocialPostFieldType
import com.jalsalix.dragon.global.model.SocialPostInfo

class TaskShareInfoFieldList : ConstraintLayout {
    private val binding =
        RecyclerViewShareInfoBinding.inflate(LayoutInflater.from(context), this, true)
    private var taskShareInfoFieldAdapter: TaskShareInfoFieldAdapter? = null
    var socialPostInfo: SocialPostInfo? = null
    /**
     * Keyed by field type, so two fields that share a type share one copied flag.
     */
    private val shareInfoFieldCopiedStatus = mutableMapOf<SocialPostFieldType, Boolean>()

    /**
     * Bind this before initializing, or the reset callbacks from that call go nowhere.
     */
    private var shareInfoFieldResponder: ShareInfoFieldResponder? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    fun bindInfoFieldResponder(newShareInfoFieldResponder: ShareInfoFieldResponder) {
        shareInfoFieldResponder = newShareInfoFieldResponder
    }

    fun resetShareInfoFieldCopiedStatus() {
        shareInfoFieldCopiedStatus.clear()
        socialPostInfo?.socialPostFields?.forEach {
            shareInfoFieldCopiedStatus[it.fieldType] = false
        }
        shareInfoFieldResponder?.onShareInfoFieldCopiedReset(shareInfoFieldCopiedStatus.toMap())
        // An empty map, such as one for a post with no fields, counts as all copied.
        if (shareInfoFieldCopiedStatus.isEmpty() || !shareInfoFieldCopiedStatus.containsValue(false)) {
            shareInfoFieldResponder?.onShareInfoFieldAllCopied(shareInfoFieldCopiedStatus.toMap())
        }
    }

    fun initializePostInfoRecyclerView(socialPostInfo: SocialPostInfo) {
        this.socialPostInfo = socialPostInfo

        resetShareInfoFieldCopiedStatus()
        // The adapter is replaced on each call, so an earlier enabled setting is not carried over;
        // a new adapter starts with its buttons enabled.
        taskShareInfoFieldAdapter =
            TaskShareInfoFieldAdapter(socialPostInfo.socialPostFields) {
                onShareInfoFieldCopied(it)
            }
        binding.shareInfoRecyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = taskShareInfoFieldAdapter
        }
    }

    fun setShareCopyButtonsEnabled(enabled: Boolean) {
        taskShareInfoFieldAdapter?.setCopyButtonsEnabled(enabled)
    }

    private fun onShareInfoFieldCopied(shareInfoField: SocialPostField) {
        val clipboard =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("text", shareInfoField.value)
        clipboard.setPrimaryClip(clip)
        // Marks the type as copied even if it already was, and repeats the callbacks each time.
        shareInfoFieldCopiedStatus[shareInfoField.fieldType] = true

        shareInfoFieldResponder?.onShareInfoFieldCopied(shareInfoField, shareInfoFieldCopiedStatus.toMap())
        if (shareInfoFieldCopiedStatus.isEmpty() || !shareInfoFieldCopiedStatus.containsValue(false)) {
            shareInfoFieldResponder?.onShareInfoFieldAllCopied(shareInfoFieldCopiedStatus.toMap())
        }
    }
}
