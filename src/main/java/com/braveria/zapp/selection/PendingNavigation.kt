package com.braveria.zapp.selection

import java.lang.ref.WeakReference

import l.a.a

internal class PendingNavigation(activity: SelectionActivity, private val activityName : String) : a {
    /**
     * Held weakly so the top-level pendingCallback does not retain a destroyed activity.
     */
    private val targetRef: WeakReference<SelectionActivity> = WeakReference(activity)

    override fun a() {
        targetRef.get()?.navigateTo(activityName) ?: return
    }
}
