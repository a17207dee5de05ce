package com.jalsalix.telemetry.implementation.internal

import android.os.Build
import com.jalsalix.telemetry.Attribute
import com.jalsalix.telemetry.Breadcrumb
import com.jalsalix.telemetry.Tag
import com.jalsalix.telemetry.implementation.Target

/**
 * Renders one breadcrumb as multi-line text: id, message and level, then each attribute as "key =>
 * value".
 */
internal fun Breadcrumb.asConsoleLog(): String {
    val stringBuilder = StringBuilder()
    stringBuilder.append("breadCrumbId\t: $breadcrumbId")
    // Shows sensitiveMessage whenever it is non-null and falls back to message only when it is
    // null.
    stringBuilder.append("\nmessage\t: ${sensitiveMessage ?: message}")
    stringBuilder.append("\nlevel\t: $level")
    stringBuilder.append("\nattributes\t:")
    // Works on a copy, so adding breadcrumbId and tags leaves the breadcrumb's own attribute map
    // unchanged.
    attributes.toMutableMap().apply {
        attachTopLevelAttributes(this@asConsoleLog)
    }.forEach {
        stringBuilder.append("\t${it.key} => ${it.value}\n")
    }
    return stringBuilder.toString()
}

/**
 * Always writes breadcrumbId. Target name and version are written only for a non-null target, and
 * tags only when there are some. Existing entries with these keys are replaced.
 */
fun MutableMap<Attribute, String>.attachTopLevelAttributes(breadcrumb: Breadcrumb, target: Target? = null) {
    put(Attribute.breadcrumbId, breadcrumb.breadcrumbId)

    // Optionally add target specific attributes
    target?.also {
        put(Attribute.targetName, it.name)
        put(Attribute.targetVersion, it.version)
    }

    // Create a normalized tag string
    // Use .tag1..tag2.
    if (breadcrumb.tags.isNotEmpty()) {
        // Sorting makes the string independent of tag order, and every tag ends up wrapped in
        // dots. For example, tags b and a give ".a..b.".
        put(
            Attribute.tags,
            breadcrumb.tags.sortedBy(Tag::rawValue).joinToString("..", ".", ".") { it.rawValue }
        )
    }
}

/**
 * Generates a default tag value. tag="ClassName.methodName():line"
 */
fun StackTraceElement.generateTag(): String =
    "${classNameToTag(this.className)}.${this.methodName}():${this.lineNumber}"
        .run {
            // Tag lengths before O are limited to 23 characters.
            if (this.length > 23 && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) this.substring(0, 23)
            else this
        }

// Strip out the package and anonymous class or lambda suffixes
private fun classNameToTag(className: String): String = className
    .substringAfterLast('.') // Strip out full package name (everything left to last dot)
    .replace(Regex("(\\$\\d+)+$"), "") // Strip out anonymous suffixes ("$1"), $$ for lambdas
