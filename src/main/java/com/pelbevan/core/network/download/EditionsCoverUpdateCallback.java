/*
 * Single-method callback that receives a list of Long ids through call.
 */
package com.pelbevan.core.network.download;

import java.util.List;

public interface EditionsCoverUpdateCallback {
    void call(List<Long> ids);
}
