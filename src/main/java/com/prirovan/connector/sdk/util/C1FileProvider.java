package com.prirovan.connector.sdk.util;

import androidx.core.content.FileProvider;

/**
 * File provider of the SDK, declared in the manifest under the authority
 * "&lt;application id&gt;.c1.fileprovider". Its paths (xml/c1_file_paths) cover the log directory
 * of {@link FileUtil}, so log files can be shared.
 */
public class C1FileProvider extends FileProvider {
}
