/*
 * Loads a native library by copying lib<name>.so out of the APK's class-loader resources into a
 * private folder under the app's files directory, then calling System.load on the copy.
 * loadLibrary drives the work. copySoToDataDir picks the resource path from the device ABI and
 * clears old copies, copyResourceToFile opens the resource, and writeStreamToFile writes it out;
 * each step returns false rather than throwing. The singleton keeps its Context in a static field
 * that every later call uses. isX86Device and hasNeonSupport are standalone CPU checks.
 */
package com.alibaba.security.biometrics.build;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;

/**
 * so库的加载类
 */
public class SoLoader {

    private final String ABI_X86 = "x86";
    private final String ABI_ARM64 = "arm64";
    //so库在apk中的路径
    private final String ASSET_LIB_PATH = "lib/armeabi/";
    //armeabi 架构
    private final String ABI_ARMEABI = "armeabi";
    //so库在apk中的路径
    private final String ASSET_LIB_PATH_ALT = "lib/armeabi/";

    private static SoLoader instance = null;
    private static Context context;

    /**
     * Only the first call's ctx is kept; later calls return the existing loader and ignore their
     * argument.
     */
    public synchronized static SoLoader getInstance(Context ctx) {
        if (instance == null) {
            instance = new SoLoader(ctx);
        }
        return instance;
    }

    private SoLoader(Context ctx) {
        context = ctx;
    }

    /**
     * 加载指定的so库
     *
     * @param soName 无任何前后缀
     *
     * @return
     */
    public boolean loadLibrary(String soName) {
        boolean result = true;
        // For soName "foo" the copy lands at <filesDir>/foo_bak/libfoo.so, the same path
        // copySoToDataDir builds.
        String cacheName = soName + "_bak";
        File rootPath = context.getFilesDir();
        Log.d("SoLoader", "loadSO" + soName);
        // The copy runs on every call and replaces any earlier copy, so the loaded file always
        // comes fresh from the APK.
        if (copySoToDataDir(rootPath.toString(), cacheName, soName)) {
            //加载缓冲区的库文件
            try {
                String soFileName = "lib" + soName + ".so";
                String libPath = cacheName + File.separator + soFileName;
                File libFile = new File(rootPath.toString() + File.separator + libPath);
                if (libFile.exists()) {
                    Log.d("SoLoader", "System.load:" + libFile.toString());
                    // System.load takes an absolute file path, unlike System.loadLibrary, which
                    // lets the copy load from the files directory.
                    System.load(libFile.toString());
                } else {
                    result = false;
                    Log.d("SoLoader", String.format(Locale.ENGLISH, "error can't find %1$s lib in plugins_lib", soName));
                }
            } catch (UnsatisfiedLinkError e) {
                // An UnsatisfiedLinkError from a bad or mismatched library becomes a false result
                // instead of propagating.
                Log.e("SoLoader", e.toString());
                result = false;
            }
        } else {
            result = false;
            Log.e("SoLoader", String.format(Locale.ENGLISH, "error copy %1$s lib fail", soName));
        }

        return result;
    }

    /**
     * 文件过滤器：匹配指定前缀的文件
     */
    class FileNamePrefixFilter implements FileFilter {

        String prefix = "";

        public FileNamePrefixFilter(String prefix) {
            this.prefix = prefix;
        }

        @Override
        public boolean accept(File pathname) {
            // Matches on name prefix only, so "libfoo" also accepts "libfoobar.so".
            return pathname.getName().startsWith(prefix);
        }

    }

    /**
     * 删除同名库文件，删除缓冲目录的同名库文件
     *
     * @param filesDir 缓存文件夹
     * @param namePre  名称前缀
     *
     */
    private void deleteFilesWithPrefix(File filesDir, String namePre) {
        try {
            // If the folder does not exist yet, listFiles returns null, the loop throws and the
            // catch only logs, so a first run still goes on to create the folder.
            File[] files = filesDir.listFiles(new FileNamePrefixFilter(namePre));
            for (File file : files) {
                deleteRecursively(file);
            }
        } catch (Exception e) {
            Log.e("SoLoader",e.toString());
        }
    }

    /**
     * 递归删除文件或者文件夹
     *
     */
    private void deleteRecursively(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                // Children are removed first because File.delete fails on a non-empty directory.
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteRecursively(files[i]);
                }
                file.delete();
            }
        } else {
            Log.d("SoLoader", "File to be delete is not found");
        }
    }

    /**
     * 拷贝apk中的so库到缓冲目录
     *
     *
     * @param dataDir        缓冲目录
     * @param parentPath     缓冲目录下的移动so包存放文件夹名称
     * @param soName         要移动的so
     *
     * @return 拷贝是否成功
     */
    private boolean copySoToDataDir(String dataDir, String parentPath, String soName) {
        boolean result = false;
        // Build.CPU_ABI is the device's primary ABI; an ABI outside the three handled families
        // ends the copy with false.
        String abi = Build.CPU_ABI;
        String soResPath = null;
        String soLibName = "lib" + soName + ".so";
        Log.d("SoLoader", "copySo2DataLib, dataDirectory=" + dataDir + ", soFolder=" + parentPath + ", soName=" + soName + ", Build.CPU_ABI=" + abi + ",soLibName=" + soLibName);
        //确定so库的路径
        if (ABI_X86.equals(abi)) {
            // x86 and armeabi (including armeabi-v7a via startsWith) use ASSET_LIB_PATH and arm64
            // uses ASSET_LIB_PATH_ALT; both constants hold the same folder, so every handled ABI
            // reads the same resource.
            soResPath = ASSET_LIB_PATH + soLibName;
        } else if (abi.startsWith(ABI_ARMEABI)) {
            soResPath = ASSET_LIB_PATH + soLibName;
        } else if (abi.startsWith(ABI_ARM64)) {
            soResPath = ASSET_LIB_PATH_ALT + soLibName;
        } else {
            Log.e("SoLoader", "model is not support for the so:" + soName);
            return false;
        }

        File soFile = null;
        File parentFile = null;
        try {
            //缓冲目录下的移动so包存放文件夹
            parentFile = new File(dataDir + File.separator + parentPath);
            //缓冲目录下的移动so包存放文件
            soFile = new File(parentFile.toString()
                    + File.separator + soLibName);
            if (soFile != null) {
                //先移除原来的同名so文件
                deleteFilesWithPrefix(parentFile, "lib" + soName);
                //创建缓冲目录下的移动so包存放文件夹
                parentFile.mkdirs();
                // dataDir is passed along but only checked for null there.
                result = copyResourceToFile(dataDir, soResPath, soLibName, soFile);
            }
        } catch (Exception e) {
            Log.e("SoLoader",e.toString());
        }
        return result;
    }

    /**
     * 从Resource拷贝so库资源文件到缓冲指定文件
     *
     */
    private boolean copyResourceToFile(String dataDirectory, String soResPath,
                                       String soName, File soFile) {
        boolean result = false;
        // 找到Resource
        ClassLoader loader = SoLoader.class.getClassLoader();
        // The class loader resolves the path from the APK root; null means no library is packaged
        // at that path.
        InputStream is = loader.getResourceAsStream(soResPath);
        if (is != null) {
            if (dataDirectory == null) {
                Log.e("SoLoader","directory is null");
            }
            result = writeStreamToFile(is, soFile);
            try {//无论是否拷贝成功，都需要关闭is
                is.close();
                is = null;
            } catch (IOException e) {
                Log.e("SoLoader",e.toString());
            }
        } else {
            Log.d("SoLoader","error: can't find " + soName + " in apk");
            result = false;
        }
        return result;
    }

    /**
     * 吧输入流写入文件
     */
    private boolean writeStreamToFile(InputStream is, File soFile) {
        boolean result = false;
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            // An existing file is deleted and recreated, so no bytes from an older, longer copy
            // remain.
            if (soFile.exists()) {
                soFile.delete();
            }
            soFile.createNewFile();
            bis = new BufferedInputStream(is);
            //缓冲目录下的移动so包存放文件
            fos = new FileOutputStream(soFile);
            bos = new BufferedOutputStream(fos);
            int size = 0;
            byte[] buf = new byte[1024];
            // Copies in 1024-byte chunks until read returns -1.
            while ((size = bis.read(buf)) != -1) {
                bos.write(buf, 0, size);
            }
            bos.flush();
            fos.flush();
            result = true;
        } catch (FileNotFoundException e) {
            Log.e("SoLoader",e.toString());
        } catch (IOException e) {
            Log.e("SoLoader",e.toString());
        } finally {
            // A failure while closing streams turns an otherwise finished copy into false.
            try {
                if (fos != null) {
                    fos.close();
                    fos = null;
                }
                if (bis != null) {
                    bis.close();
                    bis = null;
                }
                if (bos != null) {
                    bos.close();
                    bos = null;
                }
            } catch (IOException e) {
                result = false;
                Log.e("SoLoader",e.toString());
            }
        }
        return result;
    }


    /**
     * 判断当前系统是否是x86 android
     *
     */
    public static boolean isX86Device() {
        // Checks both the primary and secondary ABI, ignoring case, so x86 listed in either slot
        // counts.
        if ("x86".equalsIgnoreCase(Build.CPU_ABI)
                || "x86".equalsIgnoreCase(Build.CPU_ABI2)) {
            return true;
        }
        return false;
    }

    /**
     * 判断cpu是否支持neon指令集
     *
     */
    public static boolean hasNeonSupport() {
        try {
            FileInputStream fis = new FileInputStream("/proc/cpuinfo");
            InputStreamReader isr = new InputStreamReader(fis);
            BufferedReader br = new BufferedReader(isr);
            try {
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    line = line.trim();
                    line = line.toLowerCase();
                    // Only the first line starting with "features" is inspected, after trimming
                    // and lowercasing; a space-separated token containing "neon", or equal to
                    // "asimd", returns true.
                    if (line.startsWith("features")) {
                        String[] split = line.split(" ");
                        for (String splitstr : split) {
                            if (splitstr.contains("neon") || "asimd".equals(splitstr)) {
                                // Returning here still runs the finally block, which closes the
                                // readers.
                                return true;
                            }
                        }
                        break;
                    }
                }
            } finally {
                br.close();
                isr.close();
                fis.close();
            }
        } catch (Exception e) {
            // Any failure to open or read the file is printed and treated as no NEON support.
            e.printStackTrace();
        }

        return false;
    }
}
