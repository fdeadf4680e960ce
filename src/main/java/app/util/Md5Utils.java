/*
 * Computes MD5 digests of files, strings, char arrays, byte arrays and concatenated values, and
 * renders them as lowercase hexadecimal. It also provides checks that compare such a digest with
 * an expected one. Most methods share the static md5Digest: they feed it with update and read it
 * with digest, which also resets it for the next call. md5Utf8 alone uses its own instance. There
 * are two hex encoders, one using division and one using bit masks, and both give the same two
 * characters per byte.
 */
package app.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 编码原理:
 * MD5的编码最终是一个128位的二进制串
 * 计算机一般以二级制形式进行计算
 * 所以对于上一步计算出的128的二进制数串，转为二进制形式的结果串不直观
 * 一般的做法是，在将计算出的128位二进制数串每四位转换成一个16进制数，
 * 这样，所有位都可以换成一个16进制数并将它们放在一起即可形成最后的MD5编码结果
 */
public class Md5Utils {
    /**
     * Shared by every hashing method here except md5Utf8. It remains null when the platform
     * provides no MD5 algorithm.
     */
    public static MessageDigest md5Digest = null;

    static {
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
    }


    /**
     * @param bytes byte array to convert
     * @return a string of hexadecimal characters
     */
    public static String bytesToHex(byte[] bytes) {
        // Each byte yields exactly two characters, so the 16 bytes of an MD5 digest give a
        // 32-character string.
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            result.append(byteToHexString(bytes[i]));
        }
        return result.toString();
    }

    /**
     * convert a byte into a hex characters
     *
     * @param b a byte
     * @return a String consisting of two hexadecimal characters
     */
    public static String byteToHexString(byte b) {
        int n = b;
        if (n < 0) {
            // if b is negative, then b plus 256 makes a non-negative integer
            n += 256;
        }
        // For b = -1, n becomes 255, so d1 = 15 and d2 = 15, giving ff. For b = 10, d1 = 0 and d2
        // = 10, giving 0a.
        int d1 = n / 16;
        int d2 = n % 16;
        return HEX_DIGITS[d1] + HEX_DIGITS[d2];
    }



    public static final String[] HEX_DIGITS = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static String byteToHex(byte b) {
        // The masks remove the sign. For b = -91, the widened int has low byte a5, so the high
        // nibble is 10 and the low nibble is 5, giving a5, the same result as byteToHexString.
        return HEX_DIGITS[(b & 0xf0) >> 4] + HEX_DIGITS[b & 0xf];
    }

    public static String bytesToHexRange(byte[] bs, int off, int len) {
        StringBuilder sb = new StringBuilder();
        // Covers indices off through off + len - 1. A len of 0 returns an empty string, and a
        // range past the end of the array throws ArrayIndexOutOfBoundsException.
        for (int i = off; i < off + len; i++) {
            sb.append(byteToHex(bs[i]));
        }
        return sb.toString();
    }

    public static String bytesToHexAll(byte[] bs) {
        return bytesToHexRange(bs, 0, bs.length);
    }

    /**
     * @return 通过path(文件绝对路径)返回md5 String，出错是返回""
     */
    public static String fileToMd5Path(String path) {
        return fileToMd5(new File(path));
    }

    /**
     * @return 通过file(文件的绝对路径名)返回md5 String，出错是返回""
     */
    public static String fileToMd5(File file) {
        String md5String = "";
        FileInputStream inputStream = null;
        FileChannel channel = null;
        try {
            inputStream = new FileInputStream(file);
            channel = inputStream.getChannel();
            // Maps the whole file read-only and hashes it in a single update. An empty file maps
            // zero bytes and yields the MD5 of empty input.
            MappedByteBuffer byteBuffer = channel.map(FileChannel.MapMode.READ_ONLY, 0,
                    file.length());
            md5Digest.update(byteBuffer);
            md5String = bytesToHexAll(md5Digest.digest());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 关闭文件
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5String;
    }

    /**
     * @param path  文件绝对路径
     * @param oriMD5 文件的MD5值
     * @return 检验文件MD5是否相等
     */
    public static boolean verifyFilePathMd5(String path, String oriMD5) {
        return verifyFileMd5(new File(path), oriMD5);
    }

    public static boolean verifyFileMd5(File file, String oriMD5) {
        String md5 = fileToMd5(file);
        // A failed read returns an empty string, so a non-empty expected value does not match in
        // that case. The comparison ignores case, so an uppercase expected digest still matches.
        return md5.equalsIgnoreCase(oriMD5);
    }

    /**
     * @return 返回md5Bytes的md5 String
     */
    public static String md5Bytes(byte[] sourceBytes) {
        md5Digest.update(sourceBytes);
        byte[] bytes = md5Digest.digest();
        String md5String = bytesToHexAll(bytes);
        return md5String;
    }

    /**
     * @return 1、检验字符串MD5值是否相等（忽略大小写）
     */
    public static boolean verifyStringMd5(String ori, String oriMD5) {
        String md5 = md5String(ori);
        return md5.equalsIgnoreCase(oriMD5);
    }

    /**
     * @return 返回字符的md5 String
     */
    public static String md5String(String sourceStr) {
        // getBytes uses the platform default charset, which is UTF-8 on Android, so on Android the
        // result matches md5Utf8.
        byte[] source = sourceStr.getBytes();
        return md5Bytes(source);
    }

    public static boolean verifyCharsMd5(char[] ori, String oriMD5) {
        return verifyStringMd5(new String(ori), oriMD5);
    }

    /**
     * @return　2、计算字符的md5 String
     */
    public static String md5Strings(String... sourceStrings) {
        StringBuilder builder = new StringBuilder();
        for (String temp : sourceStrings) {
            // Null and empty strings are skipped and no separator is added, so the inputs (ab, c)
            // and (a, bc) hash identically.
            if(!TextUtils.isEmpty(temp)){
                builder.append(temp);
            }
        }
        return md5Bytes(builder.toString().getBytes());
    }

    public static String md5Objects(Object... sourceStrings) {
        StringBuilder builder = new StringBuilder();
        for (Object temp : sourceStrings) {
            if(null!=temp){
                // Non-null values are appended in their string form, and nulls are skipped rather
                // than written as the text null.
                builder.append(temp);
            }
        }
        return md5Bytes(builder.toString().getBytes());
    }

    public static String md5Utf8(String srcStr) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("MD5");
        // Uses a fresh MessageDigest, so this call leaves the shared md5Digest untouched.
        return bytesToHex(md.digest(srcStr.getBytes(StandardCharsets.UTF_8)));
    }
}
