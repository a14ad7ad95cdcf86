/*
 * Caches one view binding for the dialog fragment's lifetime and reuses its root on later
 * onCreateView calls. It also lets the fragment hand a string result back to the previous
 * navigation destination.
 */
package com.braveria.zapp.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.viewbinding.ViewBinding

abstract class ViewBindingFragment<T : ViewBinding> : BaseDialogFragment() {

    protected lateinit var binding: T
    private var rootView: View? = null

    fun Fragment.setNavigationResult(
        result: String,
        key: String = "savedSateHandleDefaultKey"
    ) {
        // Does nothing when there is no previous back stack entry. The default key matches the one
        // getNavigationResult uses.
        findNavController().previousBackStackEntry?.savedStateHandle?.set(key, result)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated only once and its root is reused afterwards
        if (rootView == null) {
            binding = createBinding(inflater, container)
            rootView = binding.root
            onViewReady()
        }
        return rootView!!
    }

    protected abstract fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): T

    protected open fun onViewReady() = Unit
    protected abstract fun setupViews()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Unlike onViewReady, setupViews runs on every view creation, including when the cached
        // root is returned again.
        setupViews()
    }
}
