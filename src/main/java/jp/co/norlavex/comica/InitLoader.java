/*
 * Background loader that makes sure the scene files from the bundled scene.zip asset are present
 * in the app's files directory. prepareScene first wipes files/scene whenever the installed
 * version name differs from the one stored under CLEAR_VERSION, then compares each zip entry's
 * size with the file on disk and extracts only the entries that differ. hasChangedEntries must run
 * before extractChangedEntries, because it fills the changedEntries list the second pass filters
 * by. The loader returns no data; its delivery only signals that preparation finished.
 */
package jp.co.norlavex.comica;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import jp.co.norlavex.comica.util.Logger;

public class InitLoader extends AsyncTaskLoader<Void> {
  public InitLoader(Context context) {
    super(context);
    this.context = context;
  }
  
  @Override
  public Void loadInBackground() {
    return prepareScene();
  }
  
  @Override
  protected void onStartLoading() {
    // A Void can only hold null, so result stays null and every start forces a fresh load.
    if (result != null) {
      setResult(result);
    }
    if (takeContentChanged() || result == null) {
      forceLoad();
    }
  }
  
  @Override
  protected void onStopLoading() {
    cancelLoad();
  }
  
  @Override
  protected void onReset() {
    super.onReset();
    onStopLoading();
    result = null;
  }
  
  @Override
  public void deliverResult(Void data) {
    setResult(data);
  }

  /**
   * Walks the whole zip once and records every file entry whose size differs from the disk file. A
   * missing file has length 0, so it counts as changed unless the entry is empty; an entry whose
   * size the stream does not know reports -1 and always counts.
   */
  private boolean hasChangedEntries(File destDir) throws IOException {
    Logger.info("checkToZipFile start");
    assert destDir != null;

    changedEntries = new ArrayList<String>();

    ZipInputStream zis = null;
    try {
      zis = openZipStream();
      ZipEntry zipEntry;
      while ((zipEntry = zis.getNextEntry()) != null) {
        if (zipEntry.isDirectory()) {
          zis.closeEntry();
          continue;
        }

        long zipFileSize = zipEntry.getSize();
        String zipEntryName = zipEntry.getName();
        File diskFile = new File(destDir, zipEntryName);
        long diskFileSize = diskFile.length();

        if (zipFileSize != diskFileSize) {
          changedEntries.add(zipEntryName);
        }
        zis.closeEntry();
      }
    } finally {
      if (zis != null) {
        zis.close();
      }
    }

    Logger.info("checkToZipFile end");
    return !changedEntries.isEmpty();
  }

  /**
   * Each call opens a new stream from the asset, because a ZipInputStream can only be read forward
   * once.
   */
  private ZipInputStream openZipStream() throws IOException {
    AssetManager am = context.getResources().getAssets();
    AssetFileDescriptor afd = am.openFd("scene.zip");
    assert afd != null;
    InputStream is = afd.createInputStream();
    return new ZipInputStream(new BufferedInputStream(is));
  }

  /**
   * A second pass over the zip that writes out only the entries named in changedEntries.
   */
  private void extractChangedEntries(File destDir) throws IOException {
    Logger.info("decompressZip");
    assert destDir != null;
    assert changedEntries != null;
    assert !changedEntries.isEmpty();

    ZipInputStream zis = null;
    try {
      zis = openZipStream();
      ZipEntry zipEntry;
      while ((zipEntry = zis.getNextEntry()) != null) {
        if (zipEntry.isDirectory()) {
          zis.closeEntry();
          continue;
        }
        String entryName = zipEntry.getName();
        if (!changedEntries.contains(entryName)) {
          zis.closeEntry();
          continue;
        }

        File destFile = new File(destDir, entryName);
        // Entries may sit in subdirectories, so missing parent directories are made first.
        if (!destFile.getParentFile().exists()) {
          destFile.getParentFile().mkdirs();
        }

        // An existing destination file is left as it is and not overwritten.
        if (destFile.exists()) {
          zis.closeEntry();
          continue;
        }

        OutputStream outStream = null;
        try {
          outStream = new BufferedOutputStream(new FileOutputStream(destFile));
          int bytesCount;
          byte[] readBuf = new byte[1024];
          while ((bytesCount = zis.read(readBuf, 0, readBuf.length)) != -1) {
            outStream.write(readBuf, 0, bytesCount);
          }
          outStream.flush();
        } finally {
          if (outStream != null) {
            outStream.close();
          }
        }

        // The false owner-only flag makes the extracted file readable and writable by all users.
        destFile.setReadable(true, false);
        destFile.setWritable(true, false);
        zis.closeEntry();
      }
    } finally {
      if (zis != null) {
        zis.close();
      }
    }
  }

  /**
   * メイン処理をスレッドで実行するように
   */
  public Void prepareScene() {
    // The version check runs before extraction, so after an update the scene directory is emptied
    // and then refilled from the zip.
    SharedPreferences prefs = context.getSharedPreferences("comica", Context.MODE_PRIVATE);
    String clearVersion = prefs.getString("CLEAR_VERSION", "");
    PackageInfo packageInfo = null;
    try {
      packageInfo = context.getPackageManager().getPackageInfo(
          "jp.co.norlavex.comica", PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
    if (!clearVersion.equals(packageInfo.versionName)) {
      Logger.info("Clear Preinstall Files");
      // The new version is stored only after the directory is cleared, so a clear that is
      // interrupted runs again on the next start.
      clearSceneDir();
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString("CLEAR_VERSION", packageInfo.versionName);
      editor.commit();
    }

    File destDir;
    try {
      destDir = context.getFilesDir();
      if (hasChangedEntries(destDir)) {
        extractChangedEntries(destDir);
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * シーンディレクトを削除する
   */
  private void clearSceneDir() {
    // Only the scene subdirectory is removed; other files in the files directory are kept.
    File destDir = new File(context.getFilesDir().getAbsolutePath() + File.separator + "scene");
    if (null != destDir && destDir.isDirectory()) {
      deleteRecursively(destDir);
    }
  }

  /**
   * ディレクトリを再帰的に削除する
   *
   * @param dir 削除するディレクトリ
   * @return 削除が成功した場合はtrue、失敗した場合はfalse
   */
  private static boolean deleteRecursively(File dir) {
    // Deletes children depth first and stops at the first child that cannot be deleted, so a
    // failure leaves the directory in place and returns false.
    if (null != dir) {
      if (dir.isDirectory()) {
        String[] children = dir.list();
        if (null != children) {
          for (int i = 0; i < children.length; i++) {
            boolean success = deleteRecursively(new File(dir, children[i]));
            if (!success) {
              return false;
            }
          }
        }
      }
    }
    return dir.delete();
  }

  private Void result = null;
  private Context context = null;
  private ArrayList<String> changedEntries = null;

  /**
   * Results that arrive after a reset are dropped; otherwise the result is kept and passed to the
   * base class for delivery.
   */
  public void setResult(Void result) {
    if (!isReset()) {
      this.result = result;
      super.deliverResult(result);
    }
  }
}
