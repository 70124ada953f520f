package com.dalvovex.earn.money.model

import com.google.gson.annotations.SerializedName

/** The wallet balance (`/v2/wallet/{wid}/balance`). */
data class UsersBalance(@SerializedName("balance") val balance: ValueModel = ValueModel())

/** Coins earned in all (`/v2/wallet/{wid}/total`). */
data class TotalSikkaEarned(@SerializedName("total_earned") val totalEarned: ValueModel = ValueModel())

/** Money earned in all (`/v1/transaction/total/me`). */
data class TotalMoneyEarned(@SerializedName("total") val total: ValueModel = ValueModel())

/** Offers the user has tried (`/v1/user_offer/total_offers/me`). */
data class TotalOffersTried(@SerializedName("total_offers_tried") val totalOffersTried: Int = 0)

/** Users who signed up with the user's referral code (`/v1/referral/progress/count`). */
data class TotalReferrals(@SerializedName("total_referrals") val totalReferrals: Int = 0)

/** A support ticket (`v2/support-tickets/create`). */
data class TicketModel(
    @SerializedName("platform") val platform: String,
    @SerializedName("sub_issue_type") val subIssueType: String,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("issue_type") val issueType: String,
    @SerializedName("uploaded_files") val uploadedFiles: List<String>
)
