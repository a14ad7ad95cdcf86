/*
 * Lists past gate entries and offers a scan button. Each true value from the inherited
 * networkMonitor makes showLoading request the homepage from HistoryViewModel and show the
 * progress bar. The resulting items LiveData then fills ZappListAdapter, hides the bar and reveals
 * the list. Scanning opens the QR reader only when camera permission is held, and opens the
 * permissions screen otherwise.
 */
package com.braveria.zapp.gate.history

import android.content.Context
import android.content.pm.PackageManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.braveria.zapp.base.NavViewBindingFragment
import com.braveria.zapp.binding.HistoryFragmentBinding
import com.braveria.zapp.gate.employee.view.ItemViewFactory
import com.braveria.zapp.showcase.FooterState
import com.braveria.zapp.showcase.ShowcaseItem
import com.braveria.zapp.showcase.ZappListAdapter
import com.braveria.zapp.utils.SpeedyLayoutManager
import org.koin.androidx.viewmodel.ext.android.viewModel

class HistoryFragment : NavViewBindingFragment<HistoryFragmentBinding>() {

    private val viewModel: HistoryViewModel by viewModel()
    /**
     * Assigned in onViewReady; showHistory throws UninitializedPropertyAccessException if items
     * arrive before that.
     */
    private lateinit var listAdapter: ZappListAdapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): HistoryFragmentBinding {
        return HistoryFragmentBinding.inflate(inflater, container, false)
    }

    private fun onScanClick(view: View) {
        val destination = when (hasPermissions(requireContext())) {
            true -> HistoryDirections.actionHistoryFragmentToReadQr()
            false -> HistoryDirections.actionHistoryToPermissionsFragment()
        }
        Navigation.findNavController(binding.root).navigate(destination)
    }

    /**
     * A true value also starts a fresh homepage request, so every switch back to true reloads the
     * list; false only hides the bar and leaves the list as it is.
     */
    private fun showLoading(loading: Boolean) {
        if (loading) {
            viewModel.requestHomepage()
            binding.progressBar.visibility = View.VISIBLE
        } else {
            binding.progressBar.visibility = View.GONE
        }
    }

    private fun showHistory(list: List<ShowcaseItem>) {
        listAdapter.setItems(list, FooterState.NO_FOOTER)
        binding.progressBar.visibility = View.GONE
        binding.mainView.visibility = View.VISIBLE
    }

    override fun onViewReady() {
        binding.scanButton.setOnClickListener { onScanClick(it) }
        // Row views are created by ItemViewFactory from the adapter's view type.
        listAdapter = ZappListAdapter(requireContext()) { viewType, inflator, viewGroup, context ->
            ItemViewFactory.create(viewType, inflator, viewGroup, context)
        }
        binding.entriesListView.also { recyclerView ->
            recyclerView.adapter = listAdapter
            recyclerView.layoutManager = SpeedyLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL)
            recyclerView.itemAnimator = null
        }
    }

    override fun setupViews() {
        networkMonitor.observe(this) { showLoading(it) }
        viewModel.items.observe(this) { showHistory(it) }
    }

    companion object PermissionChecker {
        /**
         * Only CAMERA is checked; all() returns true only when every listed permission is granted,
         * so adding entries to the array makes the check stricter.
         */
        fun hasPermissions(context: Context): Boolean = arrayOf(android.Manifest.permission.CAMERA)
            .all { permission ->
                ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
            }
    }
}
