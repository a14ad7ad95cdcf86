/*
 * Caches one view binding per fragment instance and returns its root on every onCreateView. It
 * also lets a fragment read a string result that a later navigation destination leaves for it.
 */
package com.braveria.zapp.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding

abstract class NavViewBindingFragment<T : ViewBinding> : BaseFragment() {

    private var rootView: View? = null
    protected lateinit var binding: T

    /**
     * Reads from the current back stack entry's SavedStateHandle, which is the entry that
     * setNavigationResult writes to as the previous one. Returns null when there is no current
     * entry.
     */
    fun Fragment.getNavigationResult(key: String = "savedSateHandleDefaultKey"): MutableLiveData<String>? =
        findNavController().currentBackStackEntry?.savedStateHandle?.getLiveData<String>(key)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated only once and its root is reused afterwards
        if (rootView == null) {
            binding = createBinding(inflater, container)
            rootView = binding.root
            // Here onViewReady, then setupViews, run only on first inflation, once binding exists.
            onViewReady()
            setupViews()
        }

        // Non-null here because it was set just above or on an earlier call.
        return rootView!!
    }

    protected abstract fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): T

    protected open fun onViewReady() = Unit

    protected abstract fun setupViews()
}
