/*
 * Helpers that fill the DM assignment dialog's views: one wires a filterable DM dropdown to a pick
 * callback, the other fills the load report card and its unassign callback. Both take plain views
 * and lambdas, so all state stays with the caller.
 */
package com.braveria.zapp.dmdispatch.dmassignment

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.TextView
import androidx.core.view.isVisible
import com.google.android.material.button.MaterialButton
import com.braveria.zapp.R
import com.braveria.zapp.dmdispatch.data.models.DeliveryMan
import com.braveria.zapp.dmdispatch.data.models.LoadReport
import com.braveria.zapp.utils.toSpanned

fun setupDmDropdown(
    context: Context,
    selectionTextView: AutoCompleteTextView,
    dms: List<DeliveryMan>,
    onDmSelectedListener: (DeliveryMan) -> Unit
) {
    // ArrayAdapter shows and filters each DeliveryMan by its toString().
    val arrayAdapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, dms)
    selectionTextView.setAdapter(arrayAdapter)
    // The position refers to the filtered list in the popup, so the item is read through the
    // adapter rather than from dms.
    selectionTextView.setOnItemClickListener { adapter, _, position, _ ->
        val selectedDm = adapter.getItemAtPosition(position) as DeliveryMan
        onDmSelectedListener(selectedDm)
    }
}

fun bindLoadReportView(
    loadReportView: View,
    selectedLoadReport: LoadReport,
    onUnassignListener: (DeliveryMan) -> Unit,
) {
    val titleTextView = loadReportView.findViewById<TextView>(R.id.titleTextView)
    val unassignButton = loadReportView.findViewById<MaterialButton>(R.id.unassignButton)
    val orContainer = loadReportView.findViewById<ViewGroup>(R.id.orContainer)
    val warningContainer = loadReportView.findViewById<ViewGroup>(R.id.warningContainer)
    val warningTextView = loadReportView.findViewById<TextView>(R.id.warningTextView)
    val handCartRequiredContainer = loadReportView.findViewById<ViewGroup>(R.id.handCartRequiredContainer)

    // A missing vehicle number gives a title such as "Assign DM of # Unassigned".
    val vehicleNumber = selectedLoadReport.vehicleNumber ?: " Unassigned"
    val assignedDm = selectedLoadReport.assignedDm
    // The unassign button, the or separator and the warning are only ever made visible here, so
    // they keep their layout visibility when not needed.
    if (assignedDm != null) {
        titleTextView.text = "Replace DM of #$vehicleNumber"
        val html = "<font>Unassign <b>" + assignedDm.name + "</b></font>"
        unassignButton.text = html.toSpanned()
        unassignButton.isVisible = true
        unassignButton.setOnClickListener {
            // The callback gets the DM captured when the card was bound, not one read later.
            onUnassignListener(assignedDm)
        }
        orContainer.isVisible = true
    } else {
        titleTextView.text = "Assign DM of #$vehicleNumber"
    }
    selectedLoadReport.warningHtml?.also {
        warningTextView.text = it.toSpanned()
        warningContainer.isVisible = true
    }
    // Unlike the views above, the hand cart notice is set both ways, so it follows the flag on
    // every bind.
    handCartRequiredContainer.isVisible = selectedLoadReport.handCartRequired
}
