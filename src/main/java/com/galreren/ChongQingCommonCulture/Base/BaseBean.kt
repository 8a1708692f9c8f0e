package com.galreren.ChongQingCommonCulture.Base

import java.io.Serializable

/**
 * all base bean extends the class
 */
open class BaseBean : Serializable
