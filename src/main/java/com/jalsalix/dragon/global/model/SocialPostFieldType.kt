/*
 * Kinds of social post field: a link, tags or a caption.
 */
package com.jalsalix.dragon.global.model

enum class SocialPostFieldType {
    Link,
    Tags,
    Caption
}
