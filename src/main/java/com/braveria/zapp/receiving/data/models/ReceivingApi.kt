/*
 * Declares the receiving network calls as suspend functions. Each returns a Result that callers
 * such as HomepageViewModel check before reading the response body.
 */
package com.braveria.zapp.receiving.data.models

import com.braveria.zapp.api.Result
import com.braveria.zapp.model.BaseResponse

interface ReceivingApi {
    /**
     * Both unit counts travel together with the four change flags.
     */
    suspend fun markReceived(
        poId: String, skuId: String,
        mrpChanged: Boolean, grammageChanged: Boolean,
        sellingTierageChanged: Boolean, procurementTierageChanged: Boolean,
        procurementUnits: Int, sellingUnits: Int
    ): Result<BaseResponse>
    suspend fun getPoContent(poId: String): Result<PoContentResponse>
    suspend fun updateReceiving(poId: String, action: String): Result<BaseResponse>
    suspend fun getHomepage(): Result<ReceivingsResponse>
}
