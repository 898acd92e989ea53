/*
 * Extracts a named native library from the app's own APK into a private directory and loads it, or
 * loads a library from a given path with a private copy as fallback. loadSoFile builds the target
 * paths and a marker name from the version code, then calls unzipSo, which tries each ABI from
 * getSupportABIs in order through unzipSpecialABISo. The marker is created only after an
 * extraction succeeds, so a missing marker or a missing .so triggers extraction again. For
 * example, version code 42 gives marker cur_ver_42.txt, and after an update to 43 cur_ver_43.txt
 * is missing, so the library is extracted again.
 */
package im.zego.zegoexpress.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class ZegoLibraryLoadUtil {

    /**
     * Read chunk size for both copy loops; unzipSpecialABISo also uses it as its output buffer
     * size.
     */
    public static final int BUFFER_SIZE = 65536;

    public static final String VERSION_FILE_NAME_TEMPLATE = "cur_ver_%d.txt";

    /**
     * Resolves a subdirectory named type under the app-private "libs" directory, which
     * Context.getDir creates if needed; the subdirectory itself is not created here, so the
     * writers call mkdirs on their parent first.
     */
    public static File getCustomizeLibDir(Context context, String type) {
        File dir = context.getDir("libs", Context.MODE_PRIVATE);
        return new File(dir, type);
    }

    /**
     * Supported abi list.
     */
    public static String[] getSupportABIs() {
        // From API 21 the list is ordered by preference, so unzipSo tries the best-matching ABI
        // first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Build.SUPPORTED_ABIS;
        }

        return new String[]{Build.CPU_ABI, Build.CPU_ABI2};
    }

    public static int getVersionCode(Context context) {
        // Stays 0 when the package lookup fails, which gives marker name cur_ver_0.txt.
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        String pkgName = context.getPackageName();
        PackageInfo pi;
        try {
            pi = pm.getPackageInfo(pkgName, PackageManager.GET_CONFIGURATIONS);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * Return codes: 0 means extracted and marker created or present. -1 means the marker could not
     * be created. -2 means an exception occurred. -3 means no ABI in the list contained
     * the library.
     */
    public static int unzipSo(Context context, String soFileName, File soSavePath, File versionFile) {
        String packageCodePath = context.getPackageCodePath();

        /**
         * unzip so file from apk.
         * break if unzip success.
         */
        String[] abiList = getSupportABIs();
        // Stops at the first ABI whose library was written; false moves on to the next ABI, and
        // only an exception escaping the per-ABI call or the marker creation ends the loop early
        // with -2.
        for (String abi : abiList) {
            try {
                if (unzipSpecialABISo(packageCodePath, soFileName, abi, soSavePath)) {
                    // Written only after the .so is in place, so an interrupted extraction leaves
                    // no marker and loadSoFile extracts again next time.
                    boolean createSuccess = versionFile.exists() || versionFile.createNewFile();
                    if (!createSuccess) {
                        return -1;
                    }
                    return 0;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return -2;
            }
        }
        return -3;
    }

    /**
     * Writes the first entry under lib/<abi>/ ending in soFileName to soSavePath, replacing any
     * existing file. Any exception during the scan or copy, including the SecurityException for a
     * '../' entry, is caught and gives false, so that archive fails for every ABI; only an error
     * while closing the zip stream escapes as IOException.
     */
    public static boolean unzipSpecialABISo(String zipPackageFileName, String soFileName, String abi, File soSavePath) throws IOException {
        boolean findFileInZip = false;
        ZipInputStream zipInStream = null;
        try {
            zipInStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipPackageFileName)));
            ZipEntry zipEntry;
            while ((zipEntry = zipInStream.getNextEntry()) != null) {
                String entryName = zipEntry.getName();
                if (entryName.contains("../")) {
                    SecurityException e = new SecurityException("unsecurity zip file!");
                    throw e;
                }

                // Matches "lib/<abi>/...<soFileName>", e.g. "lib/arm64-v8a/libfoo.so". The abi is
                // checked starting at offset 4, just after "lib/".
                if (entryName.startsWith("lib/") && entryName.startsWith(abi + "/", 4)
                        && entryName.endsWith(soFileName)) {
                    findFileInZip = true;
                    // Breaking here leaves the stream positioned at this entry, so the read loop
                    // below gets exactly its uncompressed bytes until -1 at the entry's end.
                    break;
                }
            }

            if (!findFileInZip) {
                return false;
            } else {
                byte[] buffer = new byte[BUFFER_SIZE];
                BufferedOutputStream outputStream = null;
                int bytesRead;

                File parentDir = soSavePath.getParentFile();
                if (!parentDir.exists()) {
                    parentDir.mkdirs();
                }

                try {
                    outputStream = new BufferedOutputStream(new FileOutputStream(soSavePath), BUFFER_SIZE);
                    while (true) {
                        bytesRead = zipInStream.read(buffer, 0, BUFFER_SIZE);
                        if (bytesRead == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, bytesRead);
                    }
                    outputStream.flush();

                } finally {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (zipInStream != null) {
                zipInStream.close();
            }
        }

        return true;
    }

    public static String versionFileName(int versionCode) {
        return String.format(VERSION_FILE_NAME_TEMPLATE, versionCode);
    }

    /**
     * Overwrites dst with src's bytes, creating dst's parent directories first; read or write
     * errors propagate as IOException, otherwise true is returned.
     */
    public static boolean copyFile(File src, File dst) throws IOException {
        File parentFile = dst.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }

        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;

        try {
            bis = new BufferedInputStream(new FileInputStream(src));
            bos = new BufferedOutputStream(new FileOutputStream(dst, false));
            byte[] buf = new byte[BUFFER_SIZE];
            int len = 0;
            int step = 0;

            while (true) {
                len = bis.read(buf, 0, BUFFER_SIZE);

                if (len != -1) {
                    bos.write(buf, 0, len);
                    step++;
                    // With 64 KiB reads this is at most every 640 KiB.
                    if (step % 10 == 0) {
                        bos.flush(); // flush every 10 reads
                    }
                } else {
                    break;
                }
            }
            bos.flush();
        } finally {
            if (bis != null) {
                bis.close();
            }
            if (bos != null) {
                bos.close();
            }
        }

        return true;
    }

    public static boolean loadSoFile(String soFileName, Context context) {
        final String libDirName = "apk";

        boolean loadSuccess = true;

        /**
         * Set dir and load so library.
         */
        File customizeLibDir = ZegoLibraryLoadUtil.getCustomizeLibDir(context, libDirName);
        int versionCode = ZegoLibraryLoadUtil.getVersionCode(context);

        File curVersionFile = new File(customizeLibDir, ZegoLibraryLoadUtil.versionFileName(versionCode));
        File soFile = new File(customizeLibDir, soFileName);

        int unzipError = 0;

        // Extraction runs only when the marker for this version code or the .so itself is missing.
        if (!curVersionFile.exists() || !soFile.exists()) {
            // unzip
            unzipError = ZegoLibraryLoadUtil.unzipSo(context, soFileName, soFile, curVersionFile);
        }

        // Loads only when unzipSo reported 0 and both files exist; an UnsatisfiedLinkError from
        // System.load propagates to the caller.
        if (unzipError == 0 && curVersionFile.exists() && soFile.exists()) {
            System.load(soFile.getPath());
        } else {
            String errLog = "unzip " + soFileName + " from apk failed, errorCode: " + unzipError;
            loadSuccess = false;
        }

        return loadSuccess;
    }

    /**
     * Returns false only when filePath does not exist. If loading it in place throws
     * UnsatisfiedLinkError, it is copied under the same name into the private "ext" directory and
     * loaded from there; the copy is refreshed only when missing or differing in size.
     */
    public static boolean loadSpecialLibrary(String filePath, Context context) throws IOException {
        File specialLibraryFile = new File(filePath);
        if (!specialLibraryFile.exists()) {
            return false;
        }

        try {
            System.load(filePath);
        } catch (UnsatisfiedLinkError e) {
            File customizeLibDir = ZegoLibraryLoadUtil.getCustomizeLibDir(context, "ext");

            File dstFile = new File(customizeLibDir, specialLibraryFile.getName());

            if (!dstFile.exists() || dstFile.length() != specialLibraryFile.length()) {
                ZegoLibraryLoadUtil.copyFile(specialLibraryFile, dstFile);
            }
            if (dstFile.exists()) {
                System.load(dstFile.getAbsolutePath());
            }
        }

        return true;
    }
}
