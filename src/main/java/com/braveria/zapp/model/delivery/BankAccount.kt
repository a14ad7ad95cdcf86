/*
 * Describes one bank account read from JSON and lets it be shown as a ShowcaseItem, keyed by its
 * account number with a fixed view type.
 */
package com.braveria.zapp.model.delivery

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.showcase.ShowcaseItem

data class BankAccount(
    @SerializedName("bank_name") val bankName: String,
    @SerializedName("account_title") val accountTitle: String,
    @SerializedName("account_number") val accountNumber: String,
    @SerializedName("account_branch_code") val accountBranchCode: String,
    @SerializedName("bank_logo_url") val bankLogoUrl: String
) : ShowcaseItem {

    /**
     * Two accounts with the same account number get the same id.
     */
    override val id: String
        get() = accountNumber

    /**
     * Every bank account returns this same view type.
     */
    override val itemViewType: Int
        get() = 1

    override fun isContentSame(itemZapp: ShowcaseItem): Boolean {
        return true
    }

    override fun toString(): String {
        return "Bank(bankName=$bankName, accountTitle=$accountTitle, " +
                "accountNumber=$accountNumber, accountBranchCode=$accountBranchCode, " +
                "bankLogoUrl=$bankLogoUrl)"
    }
}
