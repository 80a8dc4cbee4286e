/*
 * Kotlin extensions for error logging, span styling and view inflation. logError takes its tag
 * from the receiver and recurses through collections, intents and bundles, logging each leaf value
 * at error level.
 */
package lt.selsalix.vodafonezambia.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Intent
import android.os.Bundle

/**
 * The receiver supplies the tag: a String receiver is used as the tag itself, and any other
 * receiver gives its class's simple name.
 */
fun Any.logError(any: Any?) {
    try {
        var tag = if (this is String) this else this.javaClass.simpleName
        // Anonymous classes have an empty simple name, so fall back to the enclosing class
        if (tag.isEmpty() && this.javaClass.enclosingClass != null) {
            tag = this.javaClass.enclosingClass.simpleName
        }

        when (any) {
            is String -> Log.e(tag, any)
            is Collection<*> -> {
                Log.e(tag, "---print collection---")
                // Items recurse with the same receiver, so nested entries share the collection's
                // tag.
                any.forEach { e -> logError(e) }
                Log.e(tag, "---end print collection---")
            }
            is Throwable -> {
                Log.e(tag, any.toString())
                any.printStackTrace()
            }
            is Intent -> {
                if (!any.action.isNullOrBlank()) Log.e(tag, any.action)
                this.logError(any.data)
                this.logError(any.extras)
            }
            is Bundle -> {
                // Only the bundle's values are logged, not their keys.
                any.keySet().forEach { k -> this.logError(any[k]) }
            }
            else -> Log.e(tag, any.toString())
        }
    } catch (e: Exception) {

    }

}

fun Spannable.addSpan(content: String, span: Any): Spannable {
    // Only the first occurrence of content gets the span, and content must appear in the text.
    val start = this.indexOf(content)
    this.setSpan(span, start, start + content.length, SPAN_EXCLUSIVE_EXCLUSIVE)

    return this
}

fun String.addSpan(content: String, span: Any): Spannable {
    return SpannableString(this).addSpan(content, span)
}

fun ViewGroup.inflate(layoutId: Int, attachToRoot: Boolean = false): View {
    // Inflates with this group as the parent; by default the new view is not attached to it.
    return LayoutInflater.from(context).inflate(layoutId, this, attachToRoot)
}
