package com.gartatia.pianpian.ui.editor.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.gartatia.pianpian.ui.login.presenter.ThirdPartyLoginPresenterImpl;

import okhttp3.ResponseBody;

public class FileDownloader {
  public static String downloadFile(ResponseBody body, String fileName) {
    org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(ThirdPartyLoginPresenterImpl.class.getSimpleName());
    String realPath = AppPaths.downloadDir + "/" + fileName;
    try {
      File targetDir = new File(AppPaths.downloadDir);
      if (!targetDir.exists()) {
        targetDir.mkdirs();
      }
      File file = new File(realPath);

      InputStream is = null;
      OutputStream fos = null;
      try {
        byte[] buf = new byte[4096];
        // contentLength is -1 when the size is unknown, so the logged total is then shown against
        // -1.
        long sum = body.contentLength();
        long total = 0;
        is = body.byteStream();
        // FileOutputStream truncates an existing file of the same name, so a repeated download
        // overwrites it.
        fos = new FileOutputStream(file);

        while (true) {
          int len = is.read(buf);
          if (len == -1) {
            break;
          }
          fos.write(buf, 0, len);
          total += len;
          log.debug("file download: " + total + " of " + sum);
        }
        fos.flush();
        return "file://" + realPath;
      } catch (IOException e) {
        return "";
      } finally {
        // a failing close is reported as a failed download by the outer catch
        if (is != null) {
          is.close();
        }
        if (fos != null) {
          fos.close();
        }
      }
    } catch (IOException e) {
      return "";
    }
  }
}
