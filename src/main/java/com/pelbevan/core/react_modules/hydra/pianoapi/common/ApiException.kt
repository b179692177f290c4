package com.pelbevan.core.react_modules.hydra.pianoapi.common

/**
 * A Piano API failure; errorCode is the code of the answer, if one came.
 */
class ApiException(val errorCode: Int?) : Exception("Piano API error $errorCode")
