/*
 * Turns one map entry into key=value text, adding no encoding.
 */
package app.referral

class ReferralEntryFormatter {


    companion object {

        val FORMATTER: (Map.Entry<String, String>) -> CharSequence = {

            "${it.key}=${it.value}"

        }
    }

}
