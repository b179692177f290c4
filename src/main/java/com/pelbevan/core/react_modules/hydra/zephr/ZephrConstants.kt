/*
 * Shared string constants for the Zephr module, including its credentials store name.
 */
package com.pelbevan.core.react_modules.hydra.zephr

object ZephrConstants {
    const val ZEPHR_CREDS_STORE = "zephr_creds_store"
    const val endpoint = ""
    const val event = ""
}
