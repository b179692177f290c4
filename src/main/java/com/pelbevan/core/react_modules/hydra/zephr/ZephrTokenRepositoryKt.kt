package com.pelbevan.core.react_modules.hydra.zephr

/**
 * The Zephr session token as JS hands it over under "zephrToken"; saved and read back by
 * ZephrTokenRepository.
 */
data class ZephrToken(val token: String?)
