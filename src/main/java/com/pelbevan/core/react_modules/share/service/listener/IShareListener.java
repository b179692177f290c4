/*
 * Callback pair for a share operation. success carries an output path and string extras; error
 * carries a code, a message and a cause.
 */
package com.pelbevan.core.react_modules.share.service.listener;

import java.util.Map;

public interface IShareListener {
  void success(String path, Map<String, String> message);
  void error(String errorCode, String message, Throwable e);
}
