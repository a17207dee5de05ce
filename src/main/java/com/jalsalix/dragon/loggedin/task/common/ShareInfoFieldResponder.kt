package com.jalsalix.dragon.loggedin.task.common

import com.jalsalix.dragon.global.model.SocialPostField
import com.jalsalix.dragon.global.model.SocialPostFieldType

/**
 * An interface to communicate to the consuming parent what share info field was copied.
 */
interface ShareInfoFieldResponder {
    /**
     * The status map gives, per field type, whether it has been copied since the last reset.
     */
    fun onShareInfoFieldCopied(
        postField: SocialPostField,
        postFieldCopyStatus: Map<SocialPostFieldType, Boolean>
    )

    fun onShareInfoFieldCopiedReset(postFieldCopyStatus: Map<SocialPostFieldType, Boolean>)

    /**
     * Also called when there are no fields at all.
     */
    fun onShareInfoFieldAllCopied(postFieldCopyStatus: Map<SocialPostFieldType, Boolean>)
}
