/*
 * Implements ReceivingApi over the shared Http client. Each method picks one Endpoint, wraps its
 * arguments in a request object and passes the response class used to read the reply. Reads go
 * through http.get and status changes through http.put. No method inspects or retries the returned
 * Result; it is handed back unchanged, so success checks and error messages belong to the caller.
 */
package com.braveria.zapp.receiving.data.models

import com.braveria.zapp.api.Endpoint
import com.braveria.zapp.api.Http
import com.braveria.zapp.api.Result
import com.braveria.zapp.model.BaseResponse
import com.braveria.zapp.model.EmptyHolder

class ReceivingApiImpl(
    private val http: Http
) : ReceivingApi {

    override suspend fun markReceived(
        poId: String, skuId: String,
        mrpChanged: Boolean, grammageChanged: Boolean,
        sellingTierageChanged: Boolean, procurementTierageChanged: Boolean,
        procurementUnits: Int, sellingUnits: Int
    ): Result<BaseResponse> {
        // All eight arguments are copied field by field into MarkSkuReceivedRequest, so a new flag
        // has to be added to the interface, here and in that class.
        return http.put(
            endpoint = Endpoint.RECEIVING_MARK_RECEIVED,
            body = MarkSkuReceivedRequest(
                poId = poId, skuId = skuId,
                mrpChanged = mrpChanged, grammageChanged = grammageChanged,
                sellingTierageChanged = sellingTierageChanged,
                procurementTierageChanged = procurementTierageChanged,
                procurementUnits = procurementUnits, sellingUnits = sellingUnits
            ),
            clazz = BaseResponse::class.java
        )
    }

    override suspend fun getPoContent(poId: String): Result<PoContentResponse> {
        return http.get(
            endpoint = Endpoint.RECEIVING_PO_CONTENT,
            body = PoContentRequest(poId),
            clazz = PoContentResponse::class.java
        )
    }

    override suspend fun updateReceiving(poId: String, action: String): Result<BaseResponse> {
        return http.put(
            endpoint = Endpoint.RECEIVING_UPDATE_RECEIVING,
            body = ReceivingStatusUpdateRequest(poId, action),
            clazz = BaseResponse::class.java
        )
    }

    override suspend fun getHomepage(): Result<ReceivingsResponse> {
        return http.get(
            endpoint = Endpoint.RECEIVING_HOMEPAGE,
            body = EmptyHolder,
            clazz = ReceivingsResponse::class.java
        )
    }
}
