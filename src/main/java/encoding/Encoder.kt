/*
 * URL form encoding in UTF-8, where a space becomes a plus sign and & becomes %26.
 */
package encoding

import java.net.URLEncoder

/** Joins encoded entries with [separator]. */
class Encoder(@JvmField val separator: String) {
    companion object {
        @JvmStatic
        fun encode(value: Any?): String {
            // Any?.toString turns null into the text null before encoding.
            return URLEncoder.encode(value.toString(), "UTF-8")
        }
    }
}
