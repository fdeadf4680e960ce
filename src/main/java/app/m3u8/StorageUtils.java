/*
 * Reads storage volumes and partition sizes and formats byte counts for display. Hidden
 * StorageManager methods are reached by reflection, and reflection failures give null, an empty
 * string or false instead of throwing. Sizes come from StatFs as block count times block size.
 * getMountedExternalPath chains getSecondaryVolumePath and getVolumeState, and several methods
 * read the context held by BaseApplication rather than taking one as an argument.
 */
package app.m3u8;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.blankj.utilcode.util.SDCardUtils;
import com.solbelio.note.base.BaseApplication;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.DecimalFormat;

import app.util.ObjectSink;

public class StorageUtils {

    /**
     * 返回第二个存储卷的路径，仅当该存储卷已挂载时返回，否则返回 null。
     */
    public static String getMountedExternalPath() {
        // Returns null at three gates: no second volume path, a null or empty state
        // (getVolumeState gives null when reflection fails), or any state other than mounted.
        String secondaryVolumePath = getSecondaryVolumePath();
        if (TextUtils.isEmpty(secondaryVolumePath)) {
            return null;
        }
        String state = getVolumeState(secondaryVolumePath);
        if (TextUtils.isEmpty(state)) {
            return null;
        }

        if (!TextUtils.equals(state, Environment.MEDIA_MOUNTED)) {
            return null;
        }
        return secondaryVolumePath;
    }

    /**
     * Deletes depth first, because File.delete fails on a non-empty directory. It stops at the
     * first child that fails, so earlier children stay deleted. A null or nonexistent file returns
     * false.
     */
    public static boolean deleteDir(final File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            // dir.list() returns null on an I/O error; the directory itself is still tried.
            if (children != null) {
                for (String child : children) {
                    boolean success = deleteDir(new File(dir, child));
                    if (!success) {
                        return false;
                    }
                }
            }
            return dir.delete();
        } else if (dir != null && dir.isFile()) {
            return dir.delete();
        } else {
            return false;
        }
    }

    /**
     * sd card 记录
     */
    public static class StorageStats {
        @Override
        public String toString() {
            // Prints one key=value pair per line, with exists shown under the key isExist.
            return "isExist=" + exists + "\n" + "totalBlocks=" + totalBlocks + "\n" + "freeBlocks=" + freeBlocks + "\n"
                    +"availableBlocks=" + availableBlocks + "\n" + "blockByteSize=" + blockByteSize + "\n" + "totalBytes=" + totalBytes
                    + "\n" + "freeBytes=" + freeBytes + "\n" + "availableBytes=" + availableBytes;
        }

        // 是否存在
        public boolean exists;

        // 总的磁盘 blocks 数量
        public long totalBlocks;
        // 剩余的Block 数量，包括预留的非普通用户可用Blocks
        public long freeBlocks;
        // 可供使用的Blocks 数量
        public long availableBlocks;
        // 每一Block 占多少Byte
        public long blockByteSize;

        // 总字节数
        public long totalBytes;
        // 剩余的字节数，包括预留的非普通用户可用部分
        public long freeBytes;
        // 可供使用的字节数
        public long availableBytes;
    }

    /**
     * "#0" rounds to a whole number and "#0.#" keeps at most one decimal, dropping a trailing
     * zero. For example, 1536 bytes gives "2K" and "1.5K" (DecimalFormat rounds half-even by
     * default).
     */
    public static DecimalFormat integerFormat = new DecimalFormat("#0");
    public static DecimalFormat decimalFormat = new DecimalFormat("#0.#");
    /**
     * 格式化字节大小
     *
     * @param size 多少字节
     * @param formatPattern true 时取整，否则保留一位小数
     * @return 字节文案
     */
    public static String formatSize(long size, boolean formatPattern) {
        DecimalFormat format;

        if(formatPattern){
            format=integerFormat;
        }else{
            format=decimalFormat;
        }
        String sizeStr;
        // Zero and negative sizes skip the bytes branch and fall into the K branch, so 0 formats
        // as "0K". Thresholds are powers of 1024; for example, 5242880 gives 5M.
        if (size < 1024 && size > 0) {
            sizeStr = format.format((double) size) + "B";
        } else if (size < 1024 * 1024) {
            double kbsize = size / 1024d;
            sizeStr = format.format(kbsize) + "K";
        } else if (size < 1024 * 1024 * 1024) {
            double mbsize = size / 1024d / 1024d;
            sizeStr = format.format(mbsize) + "M";
        } else {
            double gbsize = size / 1024d / 1024d / 1024d;
            sizeStr = format.format(gbsize) + "G";
        }
        return sizeStr;
    }

    /**
     * 获取指定目录所在空间的剩余可用容量字节数
     *
     * @param filePath 文件目录
     * @return 容量字节 SDCard可用空间，内部存储可用空间
     */
    public static long getAvailableSize(String filePath) {
        if(TextUtils.isEmpty(filePath)){
            return  0;
        }
        // getAvailableBlocks and getBlockSize return int, but both are stored in long locals
        // first, so the product is computed in long and large partitions do not wrap.
        StatFs stat = new StatFs(filePath);
        long availableBlocks = stat.getAvailableBlocks();
        long blockSize = stat.getBlockSize();
        return availableBlocks * blockSize;
    }



    /**
     * 获取 data 分区剩余可用字节数
     *
     * @return data分区目录剩余空间
     */
    public static long getDataAvailableSize() {
        // Measures the partition that holds Environment.getDataDirectory(), using the same
        // int-to-long block arithmetic.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 获取指定目录所在分区剩余可用字节数
     */
    public static long getFileAvailableSize(File fileDir) {
        // fileDir must not be null; its path is passed straight to StatFs.
        StatFs statFs = new StatFs(fileDir.getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    /**
     * 获取指定目录所在分区剩余可用字节数，用旧版 StatFs 的块数与块大小计算
     */
    public static long getFreeSpaceLegacy(File fileDir) {
        // Delegates unchanged, so the result matches getFileAvailableSize exactly.
        return getFileAvailableSize(fileDir);
    }

    /**
     * 获取文件夹大小
     *
     * @param dir 目录
     * @return long
     */
    public static long getDirSize(File dir) {
        // Sums regular file lengths recursively. A null dir, a non-directory, or a directory whose
        // listing fails (listFiles returns null) contributes 0. Entries that are neither files nor
        // directories are skipped.
        if (dir == null) {
            return 0;
        }
        long dirSize = 0;
        File[] files = dir.listFiles();
        if(files==null){
            return 0;
        }
        for (File file : files) {
            if ((file != null) && file.isDirectory()) {
                dirSize += getDirSize(file);
            } else if ((file != null) && file.isFile()) {
                dirSize += file.length();
            }
        }
        return dirSize;
    }

    /**
     * 外部存储剩余可用空间，单位 KB
     */
    public static long getExternalAvailableSize(){
        // Unlike the other size methods, the result is in KB. Integer division truncates, so 3000
        // available bytes give 2. Returns 0 when primary external storage is not mounted.
        if (!isExternalMounted()) {
            return 0;
        }
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());
        long blockSize = sf.getBlockSizeLong();
        long availCount = sf.getAvailableBlocksLong();
        return availCount * blockSize / 1024;
    }

    /**
     * sdcard 分区
     * @return 分区信息sdcard 分区
     */
    public static String getSdcardInfo() {
        // StorageStats is filled only to produce its toString text. When unmounted, a fixed
        // message is returned instead.
        StorageStats info = new StorageStats();
        if (!isExternalMounted()) {
            return "sdcard unable!";
        }
        info.exists = true;
        File sdcardDir = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(sdcardDir.getPath());

        // 总的磁盘blocks 数量
        info.totalBlocks = sf.getBlockCountLong();
        // 每一Block 占多少Byte
        info.blockByteSize = sf.getBlockSizeLong();

        // 可供使用的Blocks 数量
        info.availableBlocks = sf.getAvailableBlocksLong();
        // 可供使用的字节数
        info.availableBytes = sf.getAvailableBytes();

        // 剩余的Block 数量，包括预留的非普通用户可用Blocks
        info.freeBlocks = sf.getFreeBlocksLong();
        // 剩余的字节数，包括预留的非普通用户可用部分
        info.freeBytes = sf.getFreeBytes();

        info.totalBytes = sf.getTotalBytes();

        return info.toString();
    }

    /**
     * 获取手机第二个卡位置，也就是扩展卡位置
     *
     * @return 第二个存储卷路径，没有时返回 null
     */
    public static String getSecondaryVolumePath() {
        // Calls the hidden getVolumePaths through reflection and treats index 1 as the second
        // volume. Returns null when fewer than two paths exist or when one of the four caught
        // reflection exceptions occurs.
        String path = null;
        StorageManager storageManager = (StorageManager) BaseApplication.context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method getVolumnPathsMethod = StorageManager.class.getMethod("getVolumePaths");
            //此处由于是api标记隐藏的，需要反射设置为可访问
            getVolumnPathsMethod.setAccessible(true);
            String[] paths = (String[]) getVolumnPathsMethod.invoke(storageManager);
            if (paths.length > 1) {
                path = paths[1];
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * Returns the first volume whose isRemovable equals removable. If none matches, path still
     * holds the last volume visited. Example: a single non-removable volume with removable=true
     * returns that volume's path. Returns "" when the list is empty or reflection fails before the
     * first getPath.
     */
    public static String getStoragePath(final Context context, boolean removable) {
        String path = "";
        // 使用getSystemService(String)检索一个StorageManager用于访问系统存储功能。
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            //  用户可见的存储体积列表,包括主要的外部存储和所有的附加外部存储.
            Method getVolumeList = sm.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(sm);
            for (int i = 0; i < Array.getLength(result); i++) {
                Object storageVolumeElement = Array.get(result, i);
                path = (String) getPath.invoke(storageVolumeElement);
                boolean removableTmp = (Boolean) isRemovable.invoke(storageVolumeElement);
                if (removable == removableTmp) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }


    /**
     * Any exception, including a missing hidden method or a failure inside it, leaves volumeState
     * null.
     */
    public static String getVolumeState(String secondaryVolumePath) {
        String volumeState = null;
        try {
            StorageManager storageManager = (StorageManager) BaseApplication.Companion.getContext().getSystemService(Context.STORAGE_SERVICE);
            Method method = StorageManager.class.getMethod("getVolumeState", String.class);
            method.setAccessible(true);
            // 获取指定路径所在存储卷的挂载状态
            volumeState = (String) method.invoke(storageManager, secondaryVolumePath);
        } catch (Exception e) {
            // 反射失败时返回 null
        }

        return volumeState;
    }

    /**
     * Same lookup as getSecondaryVolumePath but with the caller's context. On a reflection failure
     * it also passes a message to ObjectSink.INSTANCE.acceptSecondary before returning null.
     */
    public static String getExternalSdPath(Context context) {
        try {
            StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            String[] vol = (String[]) StorageManager.class.getMethod("getVolumePaths").invoke(sm);
            if (vol != null && vol.length >= 2) {
                return vol[1];
            }
        } catch (Exception e) {
            e.printStackTrace();
            ObjectSink.INSTANCE.acceptSecondary("EXO下载 -> TF error get Tf failed");
        }
        return null;
    }

    /**
     * Looks only at primary external storage, not at secondary volumes.
     */
    public static boolean isExternalMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns -1 when unmounted, whereas getExternalAvailableSize returns 0 in that case. The int
     * block values are widened to long before multiplying.
     */
    public static long getExternalTotalSize() {
        if (isExternalMounted()) {
            long blockCount;
            long blockSize;
            File sdcardDir = Environment.getExternalStorageDirectory();
            StatFs sf = new StatFs(sdcardDir.getPath());

            blockSize = sf.getBlockSize();
            blockCount = sf.getBlockCount();
            return blockCount * blockSize;
        }

        return -1;
    }


    /**
     * 获取指定目录所在磁盘空间的总字节数
     *
     * @param filePath 文件目录
     * @return 总容量字节
     */
    public static long getTotalSize(String filePath) {
        // An empty or null path returns 0 before StatFs is constructed.
        if(TextUtils.isEmpty(filePath)){
            return  0;
        }
        StatFs stat = new StatFs(filePath);
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * 获取 data 分区总字节数
     *
     * @return Data分区总空间
     */
    public static long getDataTotalSize() {
        // Multiplies the data partition's total block count, not its available count, by the block
        // size.
        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = statFs.getBlockSize();
        long availableBlocks = statFs.getBlockCount();
        return availableBlocks * blockSize;
    }


    /**
     * 判断是否有第二个扩展存储卡
     *
     * @return true 如果有，否则返回false
     */
    public static boolean hasSecondaryExternalCache() {
        //当第二个扩展卡不存在时，getExternalCacheDirs只会返回一个元素
        File[] dirs = BaseApplication.context.getExternalCacheDirs();
        // getExternalCacheDirs returns one entry per external volume, and an entry can be null
        // when its volume is unavailable. The length check therefore counts such volumes too.
        return dirs.length > 1;
    }


    /**
     * 判断是否有已挂载的可移除存储卷
     *
     * @return true 如果有，否则返回false
     */
    public boolean hasRemovableMountedVolume() {
        // An instance method that uses no instance state; isRemovableMounted creates a throwaway
        // instance to call it. If getVolumeList throws, result stays null, Array.getLength throws,
        // and the outer catch returns false.
        StorageManager sm = (StorageManager) BaseApplication.context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = sm.getClass().getMethod("getVolumeList");
            Method getPath = storageVolumeClazz.getMethod("getPath");
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Method getVolumeState = storageVolumeClazz.getMethod("getState");
            Object result = null;
            try {
                result = getVolumeList.invoke(sm);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            for (int i = 0; i < Array.getLength(result); i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path = (String) getPath.invoke(storageVolumeElement);
                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                String state = (String) getVolumeState.invoke(storageVolumeElement);
                // Returns true at the first volume that is both removable and in the mounted
                // state.
                if (removable && state.equals(Environment.MEDIA_MOUNTED)) {
                    return true;
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    /**
     * 判断是否有已挂载的可移除存储卷（见 hasRemovableMountedVolume）
     */
    public static boolean isRemovableMounted() {
        return new StorageUtils().hasRemovableMountedVolume();
    }


    /**
     * 判断路径是否为空，或是应用私有的 files 目录（外部或内部）
     */
    public static boolean isAppPrivatePath(String path) {
        // An empty path counts as private (returns true). Otherwise, the check is an exact string
        // match against the absolute paths, so subdirectories or a trailing slash return false.
        if (TextUtils.isEmpty(path)) {
            return true;
        }
        // 应用在外部存储上的私有文件目录
        File externalFilesDir = BaseApplication.Companion.getContext().getExternalFilesDir(null);
        // Stays an empty string when the external files directory is unavailable; a non-empty path
        // can never match it.
        String externalFilesDirAbsolutePath = "";
        if (externalFilesDir != null) {
            externalFilesDirAbsolutePath = externalFilesDir.getAbsolutePath();
        }
        String filesDirAbsolutePath = BaseApplication.Companion.getContext().getFilesDir().getAbsolutePath();

        return path.equals(externalFilesDirAbsolutePath) || path.equals(filesDirAbsolutePath);
    }


    public static boolean isTfCardAvailable() {
        // Requires both primary external storage to be enabled (per SDCardUtils) and a second
        // external cache directory to exist.
        return SDCardUtils.isSDCardEnableByEnvironment() && hasSecondaryExternalCache();
    }
}
