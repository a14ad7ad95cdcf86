/*
 * Reports whether any delivery in the list is high priority and not yet completed; an empty list
 * returns false.
 */
package com.braveria.zapp.deliveryman.summary

import com.braveria.zapp.model.delivery.HomepageResponse

fun List<HomepageResponse.Delivery>.hasHighPriorityPending(): Boolean {
    if (isNotEmpty()) {
        forEach { delivery ->
            if (delivery.isHighPriority() and
                    !HomepageResponse.Delivery.isStatusCompleted(delivery.getStatus())) {
                return true
            }
        }
    }
    return false
}
