/*
 * Callback contract for a file operation: final success and file, plus progress updates.
 */
package com.ralleren.gamebox.revision.fragment;

import java.io.File;

public interface FileResultListener {
    void onFileResult(boolean success, File result);
    void onProgress(int progress);
}
