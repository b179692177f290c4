/*
 * Message-only exception that ZephrTokenRepository passes back when no token is stored.
 */
package com.pelbevan.core.react_modules.hydra.zephr

class ZephrError(message: String) : Exception(message)
