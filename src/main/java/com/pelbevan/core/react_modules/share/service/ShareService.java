/*
 * Merges two PDF files into one output file at a location supplied by FileStorageHelper, then
 * reports either the output's absolute path or the failure through the listener. Each call first
 * clears and recreates the output file, so the previous merge result is overwritten.
 */
package com.pelbevan.core.react_modules.share.service;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.meldelio.Meldelio;
import com.pelbevan.core.react_modules.ErrorCode;
import com.pelbevan.core.react_modules.share.service.listener.IShareListener;
import com.pelbevan.core.storage.FileService;
import com.pelbevan.core.storage.FileStorageHelper;
import com.pspdfkit.document.DocumentSource;
import com.pspdfkit.document.PdfDocumentLoader;
import com.pspdfkit.document.processor.PdfProcessor;
import com.pspdfkit.document.processor.PdfProcessorTask;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class ShareService implements IShareService {
  private static final String TAG = "ShareService";
  private FileService fileService;
  private FileStorageHelper fileStorageHelper;

  @Inject
  public ShareService(FileService fileService, FileStorageHelper fileStorageHelper) {
    this.fileService = fileService;
    this.fileStorageHelper = fileStorageHelper;
  }

  @Override
  public void mergePdfDocuments(Context context, String path1, String path2, IShareListener listener) {
    Meldelio.evaluateEvent(this, "mergePdfDocuments", new Object[] { context, path1, path2, listener });
    try {
      File mergedDocument = new File(fileStorageHelper.getMergedPdfForSharingFilepath(false));
      fileService.createMissingParentsDirectories(fileStorageHelper.getMergedPdfForSharingFilepath(true));

      // Deleting first means a stale result is never passed on. If the delete fails, the thrown
      // exception reaches the catch below and becomes an internal error.
      if (mergedDocument.exists()) {
        boolean successDelete = mergedDocument.delete();
        if (!successDelete) {
          throw new RuntimeException("Cannot delete the last merged file");
        }
      }

      // This check is true both after a successful delete and when no file existed, so
      // createNewFile always runs. It relies on the parent directories created above.
      if (!mergedDocument.exists()) {
        boolean successCreate = mergedDocument.createNewFile();
        if (!successCreate) {
          throw new RuntimeException("Cannot create merged file");
        }
      }

      List<DocumentSource> documentSources = new ArrayList<>();
      // Both arguments are plain filesystem paths, not URI strings, and path1 is added first. A
      // null path makes the File constructor throw, and the catch turns that into a rejection.
      documentSources.add(new DocumentSource(Uri.fromFile(new File(path1))));
      documentSources.add(new DocumentSource(Uri.fromFile(new File(path2))));

      PdfProcessor.processDocument(PdfProcessorTask.fromDocument(PdfDocumentLoader.openDocuments(context, documentSources)), mergedDocument);
      // The message map is empty, so the listener receives only the output path as useful data.
      listener.success(mergedDocument.getAbsolutePath(), new HashMap<>());
    } catch (Exception e) {
      Log.d(TAG, "Could not merge two pages", e);
      listener.error(ErrorCode.INTERNAL_ERROR.getErrorCodeValue(), "Could not merge two pages", e);
    }
  }
}
