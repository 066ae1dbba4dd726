/*
 * Groups file helpers for photo storage, JPEG saving, MD5 hashing and basic file operations. Photo
 * paths resolve through getPhotoDir, which creates a photo folder under external storage and falls
 * back to the storage root; createImageFile and getPhotoFile build names inside it. saveBitmap
 * picks its JPEG quality from trial compressions in getCompressQuality. The copy, rename and
 * create helpers report failure as false and build on one another: copyFile checks its target and
 * ensures the parent folder through createDirectory, then writeFile creates the file through
 * createFile and streams the bytes.
 */
package com.gartatia.pianpian.image;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import com.gartatia.pianpian.ui.editor.util.IoUtils;
import com.gartatia.pianpian.ui.editor.util.StringUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {
    public static File getPhotoDir(){
        File rootFile = Environment.getExternalStorageDirectory();
        if (rootFile == null)
            return Environment.getExternalStorageDirectory();

        // mkdirs also creates any missing parents of the nested folder. If it fails, the storage
        // root is returned, so callers can get a folder other than the photo folder.
        File photoFile = new File(rootFile, "pianpian/photo");
        if (!photoFile.exists()){
            if (photoFile.isFile()){
                photoFile.delete();
            }
            if (!photoFile.mkdirs())
                return Environment.getExternalStorageDirectory();
        }
        return photoFile;
    }

    public static File createImageFile() {
        // The name comes from the current time in milliseconds, so two calls within the same
        // millisecond produce the same file.
        String tmpFile = "tietu" + System.currentTimeMillis() + ".jpg";
        return getPhotoFile(tmpFile);
    }

    public static File getPhotoFile(String fileName){
        File photoDir = getPhotoDir();
        // Returns null when the folder does not exist, so createImageFile can return null too.
        if (photoDir != null && photoDir.exists()){
            return new File(photoDir, fileName);
        }
        return null;
    }

    /**
     * Writes the bitmap as JPEG and returns the absolute path. The bitmap is recycled afterwards
     * and must not be used again by the caller. A file that cannot be created or opened throws.
     */
    public static String saveBitmap(String file_path, Bitmap bit) {
        File file = new File(file_path);
        FileOutputStream fileOutputStream = null;
        try {
            // An existing file is kept, and opening the output stream then truncates it, so the
            // old contents are replaced.
            if (!file.exists()) {
                file.createNewFile();
            }
            fileOutputStream = new FileOutputStream(file);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        // Choosing the quality compresses the bitmap in memory at least once more before this
        // write.
        bit.compress(Bitmap.CompressFormat.JPEG, getCompressQuality(bit), fileOutputStream);
        try {
            fileOutputStream.flush();
            fileOutputStream.close();
            bit.recycle();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file.getAbsolutePath();
    }

    /**
     * Picks a JPEG quality by trial compression, measuring sizes in KB (bytes divided by 1024,
     * rounded down). If the encoding at quality 100 is under 150 KB, the result is 100. Otherwise
     * it starts at 75 and runs up to four trials. Under 90 KB moves the quality halfway to 100,
     * over 150 KB moves it halfway to 50, and 90 to 150 KB stops. For example, 200 KB at 75 gives
     * (75+50)/2 = 62, and 80 KB at 62 gives (62+100)/2 = 81.
     */
    private static int getCompressQuality(Bitmap bitImage) {
        int length = 0;
        int quality = 75;
        int triesLeft = 4;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitImage.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        length = baos.toByteArray().length / 1024;

        if (length < 150) {
            Log.e("compress", "compressImage break : " + quality + "len:" + baos.toByteArray().length);
            quality = 100;
        } else {
            while (triesLeft > 0) {
                baos.reset();
                bitImage.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                length = baos.toByteArray().length / 1024;
                Log.e("compress", "compressImage: " + quality + "len:" + length);
                if (length < 90) {
                    quality = (quality + 100) / 2;

                } else if (length > 150) {
                    quality = (quality + 50) / 2;
                }
                else {
                    break;
                }
                // After the fourth trial, the adjusted quality is returned without being encoded
                // again.
                triesLeft--;
            }
        }
        return quality;
    }

    /**
     * 计算文件的MD5值
     */
    public static String getFileMd5(String filePath) throws IOException {
        // Streams the file through the digest in 256 KB reads, so a large file is never held in
        // memory. The result is 32 uppercase hex characters. A missing file or a read error throws
        // IOException, and null comes back only when MD5 is unavailable.
        String md5str = null;
        FileInputStream inputStream = null;
        DigestInputStream digestInputStream = null;

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            inputStream = new FileInputStream(filePath);
            digestInputStream =  new DigestInputStream(inputStream, digest);
            byte[] readBuffer = new byte[256*1024];
            while (digestInputStream.read(readBuffer) > 0);
            digest = digestInputStream.getMessageDigest();
            byte[] resultByteArray = digest.digest();
            md5str = toHexString(resultByteArray);
        } catch (NoSuchAlgorithmException e) {
            //ignore
        } finally {
            if (digestInputStream != null) {
                try {
                    digestInputStream.close();
                } catch (Exception e) {
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        }
        return md5str;
    }

    /**
     * Each byte becomes two uppercase hex digits, high nibble first. The & 0xf after the shift
     * drops the sign bits that a negative byte gains when widened to int, so byte -85 (0xAB) gives
     * A and then B.
     */
    public static String toHexString(byte[] b) {
        char hexDigit[] = {
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F' };
        char[] arr = new char[b.length*2];
        int idx = 0;
        for (byte b1 : b) {
            arr[idx++] = hexDigit[(b1>>>4) & 0xf];
            arr[idx++] = hexDigit[b1&0xf];
        }
        return new String(arr);
    }

    /** 功能：转换字符串路径为File
     * @param path 路径 如果路径或文件名为空则为null */
    public static File toFileOrNull(String path) {
        // A blank path maps to null, which the rename, directory and copy helpers all treat as
        // failure.
        return StringUtils.isBlank(path)?null:new File(path);
    }

    /** 功能：确认是否文件已经存在
     * @param file 文件对象 为null则返回false */
    public static boolean isFileExists(File file) {
        return null != file && file.exists();
    }

    /**
     * 功能：重命名文件
     *
     * @param file 要重命名文件
     * @param newFileName 新的文件名 不包含路径(不能为空串)
     * @return 重命名成功返回true, 否则返回false
     */
    public static boolean renameFile(String file, String newFileName) {
        return renameFile(toFileOrNull(file), newFileName);
    }

    /**
     * 功能：重命名文件
     *
     * @param old 要重命名文件
     * @param newFileName 新的文件名 不包含路径(不能为空串)
     * @return 重命名成功返回true, 否则返回false
     */
    public static boolean renameFile(File old, String newFileName) {
        if (null != old && old.exists() && !StringUtils.isBlank(newFileName)) {
            // Renaming to the current name reports success without touching the disk.
            if (newFileName.equals(old.getName())) {
                return true;
            }

            // The new name stays in the same folder. If a file or folder with that name already
            // exists, the rename fails and nothing is replaced.
            File newFile = new File(old.getParent() + File.separator + newFileName);
            return !newFile.exists() && old.renameTo(newFile);
        }

        return false;
    }

    /** 功能：创建目录如果目录已经存在则忽略
     * @param folderPath 目录路径 */
    public static boolean createDirectory(String folderPath) {
        return createDirectory(toFileOrNull(folderPath));
    }

    /** 功能：创建目录如果目录已经存在则忽略
     * @param dir 目录 如果为空则为false */
    public static boolean createDirectory(File dir) {
        if (null == dir) {
            return false;
        }

        // An existing path counts as success only when it is a directory, so a regular file at
        // that path gives false.
        if (dir.exists()) {
            return dir.isDirectory();
        } else {
            return dir.mkdirs();
        }
    }

    /** 功能：创建文件
     *        如果文件路径不存在将自动创建
     *        如果文件已经存在将不覆盖文件,只在文件不存在时才创建文件
     * @param file 目标文件 */
    public static boolean createFile(File file) {
        if (null == file)
            return false;

        // An existing regular file is reported as success and left as it is; nothing is truncated
        // here.
        if (file.exists()) {
            return file.isFile();
        } else if (createDirectory(file.getParentFile())) {
            try {
                return file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * 功能：复制文件
     *
     * @param source 源文件 不能为空
     * @param target 目标文件 不能为空
     * @param move 复制之后是否删除源文件
     * @return 文件复制成功返回true，否则返回false
     */
    private static boolean copyFile(File source, File target, boolean move) {
        if (null == source || null == target) {
            com.umeng.socialize.utils.Log.v("file", "源文件不存在或者不是文件则返回false");
            return false;
        }

        if (!source.exists() || !source.isFile()) {
            com.umeng.socialize.utils.Log.v("file", "目标文件存在且是文件则返回false");
            return false;
        }
        // An existing target file is never overwritten; the copy is refused instead.
        if (target.exists() && target.isFile()) {
            com.umeng.socialize.utils.Log.v("file", "目标文件存在且是文件则返回false");
            return false;
        }
        if (!createDirectory(target.getParentFile())) {
            com.umeng.socialize.utils.Log.v("file", "目标目录不存在返回false");
            return false;
        }
        try {
            // writeFile streams the source and closes this input stream in its finally block once
            // the target file exists.
            boolean result = writeFile(target, new FileInputStream(source), false);
            if (!result) {
                return false;
            }
            // For a move, the source is deleted only after a successful write. If that delete
            // fails, the result is false although the copy remains.
            if (move) {
                return deleteFile(source);
            }
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 功能：复制文件
     *
     * @param source 源文件 不能为空
     * @param target 目标文件 不能为空
     * @return 文件复制成功返回true，否则返回false
     */
    public static boolean copyFile(String source, String target) {
        return copyFile(toFileOrNull(source), toFileOrNull(target));
    }

    /**
     * 功能：复制文件
     *
     * @param source 源文件 不能为空
     * @param target 目标文件 不能为空
     * @return 文件复制成功返回true，否则返回false
     */
    public static boolean copyFile(File source, File target) {
        return copyFile(source, target, false);
    }

    /** 功能：删除文件
     * @param file 要删除的文件 如果为null则返回false */
    public static boolean deleteFile(File file) {
        // A file that does not exist counts as deleted. A directory is never deleted and gives
        // false.
        return null != file
                && (!file.exists()
                || (file.isFile() && file.delete()));
    }

    /** 功能：写文件
     * @param file 要写入的文件 不能为空
     * @param in 输入流 不能为空 使用后将被关闭
     * @param append 是否追加写入到文件的末尾
     * @return 保存成功返回true, 否则返回false */
    public static boolean writeFile(File file, InputStream in, boolean append) {
        if (null == file || null == in) {
            return false;
        }
        if (!createFile(file)) {
            return false;
        }
        OutputStream os = null;
        boolean result = false;
        try {
            // With append false, the stream truncates the target so its contents are replaced.
            // With append true, the bytes go after the existing end.
            os = new BufferedOutputStream(new FileOutputStream(file, append));
            byte data[] = new byte[1024];
            int len = 0;
            // Copies in 1 KB chunks until read returns -1. The result becomes true only when the
            // loop finishes without an IOException.
            while ((len = in.read(data, 0, 1024)) != -1) {
                os.write(data, 0, len);
            }
            result = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IoUtils.closeQuietly(in, os);
        }
        return result;
    }
}
