/*
 * Holds a heading and the list of bank accounts from the "banks" key, with each entry parsed as a
 * BankAccount.
 */
package com.braveria.zapp.model.delivery

import com.google.gson.annotations.SerializedName
import com.braveria.zapp.model.BaseResponse

data class DepositInstructionsResponse(
    @SerializedName("heading_text") val headingText: String,
    @SerializedName("banks") val banks: List<BankAccount>
) : BaseResponse() {
    /**
     * Bank entries print through BankAccount.toString, so they appear under the label Bank.
     */
    override fun toString(): String {
        return StringBuilder().apply {
            append("DepositInstructionsRes(")
            append("headingText=$headingText, ")
            append("banks=$banks")
            append(")")
        }.toString()
    }
}
