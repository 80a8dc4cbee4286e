/*
 * Feedback body that Gson writes under the keys comment and rating; only the comment may be null.
 */
package lt.selsalix.vodafonezambia.models

import com.google.gson.annotations.SerializedName

class PostFeedbackBody(@SerializedName("comment") var comment: String?, @SerializedName("rating") var rating: String) {
}
