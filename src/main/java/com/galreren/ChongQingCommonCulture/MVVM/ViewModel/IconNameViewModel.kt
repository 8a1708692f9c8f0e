/*
 * Adds no state or methods to BaseViewModel; the body is empty.
 */
package com.galreren.ChongQingCommonCulture.MVVM.ViewModel

import com.galreren.ChongQingCommonCulture.Base.BaseViewModel

class IconNameViewModel:BaseViewModel() {

}
