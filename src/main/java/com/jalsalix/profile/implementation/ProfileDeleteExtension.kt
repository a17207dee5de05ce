/*
 * Converts a ProfileDelete into a ProfileFieldsRequest by turning each entry of its fields into a
 * Field with toField, keeping their order.
 */
package com.jalsalix.profile.implementation

import com.jalsalix.profile.ProfileDelete
import com.jalsalix.profile.implementation.internal.network.Field
import com.jalsalix.profile.implementation.internal.network.ProfileFieldsRequest
import com.jalsalix.profile.implementation.internal.network.toField

internal fun ProfileDelete.makeDeleteRequest(): ProfileFieldsRequest {
    val deleteFields = mutableListOf<Field>()
    val deleteRequest = ProfileFieldsRequest()

    fields.forEach { profileDelete ->
        deleteFields.add(profileDelete.toField())
    }
    // An empty fields list still produces a request, with an empty field list.
    deleteRequest.fields = deleteFields
    return deleteRequest
}
