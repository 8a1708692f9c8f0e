/*
 * Base fragment that requires subclasses to expose their BaseViewModel.
 */
package com.galreren.ChongQingCommonCulture.Base

import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {
    protected abstract fun getViewModel(): BaseViewModel
}
