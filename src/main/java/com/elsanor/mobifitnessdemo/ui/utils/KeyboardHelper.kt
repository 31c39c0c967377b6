package com.elsanor.mobifitnessdemo.ui.utils

import android.content.Context
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/** Hides the soft keyboard of the fragment's screen when the lifecycle owner pauses, so it does not stay open. */
class KeyboardHelper {

    private var fragment: Fragment? = null

    fun setFragment(fragment: Fragment) = apply { this.fragment = fragment }

    fun setLifecycleOwner(owner: LifecycleOwner) = apply {
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_PAUSE) hideKeyboard()
        })
    }

    private fun hideKeyboard() {
        val view = fragment?.view ?: return
        (view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .hideSoftInputFromWindow(view.windowToken, 0)
    }
}
