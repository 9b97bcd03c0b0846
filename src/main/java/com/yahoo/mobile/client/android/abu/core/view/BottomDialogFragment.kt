/*
 * Shows a bottom sheet built from a data-binding layout fed with a BottomDialogModule and an
 * optional click listener. newInstance puts the module into the arguments, and onCreate reads it
 * back and applies the no-title BottomDialog style. onCreateView then binds the module and
 * listener to the inflated layout. show falls back to a state-loss commit when the normal show is
 * refused.
 */
package com.yahoo.mobile.client.android.abu.core.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.yahoo.mobile.client.android.abu.core.BR
import com.yahoo.mobile.client.android.abu.core.R
import com.yahoo.mobile.client.android.abu.core.databinding.BottomDialogBinding

class BottomDialogFragment() : BottomSheetDialogFragment() {
    /**
     * Held only in memory and bound once in onCreateView, so setListener must be called before the
     * view is created for the layout to receive it.
     */
    private var listener: BottomDialogClickListener? = null

    companion object {
        private const val BUNDLE_KEY = "key"

        @JvmStatic
        fun newInstance(viewModule: BottomDialogModule) = BottomDialogFragment().apply {
            val args = Bundle()
            args.putParcelable(BUNDLE_KEY, viewModule)
            arguments = args
        }
    }

    /**
     * Assigned in onCreate only when the arguments carry a module. A fragment created without
     * newInstance leaves it uninitialized, and onCreateView then throws.
     */
    lateinit var viewModule: BottomDialogModule

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args -> args.getParcelable<BottomDialogModule>(BUNDLE_KEY)?.let { viewModule = it } }
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val binding = BottomDialogBinding.inflate(inflater, container, false)
        binding.setVariable(BR.module, viewModule)
        binding.setVariable(BR.eventListener, listener)
        return binding.root
    }

    interface BottomDialogClickListener {
        fun onOkButtonClicked()
        fun onCloseButtonClosed()
    }

    fun setListener(listener: BottomDialogClickListener) {
        this.listener = listener
    }

    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            val transaction = manager.beginTransaction()
            transaction.add(this, tag)
            transaction.commitAllowingStateLoss()
        }
    }
}
