/*
 * Contract for merging two PDF files, where the outcome arrives through the listener instead of a
 * return value.
 */
package com.pelbevan.core.react_modules.share.service;

import android.content.Context;

import com.pelbevan.core.react_modules.share.service.listener.IShareListener;

public interface IShareService {
  void mergePdfDocuments(Context context, String path1, String path2, IShareListener listener);
}
