/*
 * Defers navigation to a named screen until proceed() is called, holding the activity only weakly
 * so a stored request does not keep it alive.
 */
package com.braveria.zapp.selection

import java.lang.ref.WeakReference

import permissions.dispatcher.PermissionRequest

internal class PendingNavigation(activity: SelectionActivity, private val activityName : String) : PermissionRequest {
    private val targetRef: WeakReference<SelectionActivity> = WeakReference(activity)

    override fun proceed() {
        targetRef.get()?.navigateTo(activityName) ?: return
    }
}
