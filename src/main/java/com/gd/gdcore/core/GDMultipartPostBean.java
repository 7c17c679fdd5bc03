/*
 * Builds a multipart/form-data request body in memory on top of the plain post settings inherited
 * from GDPostBean. The constructor picks a random boundary, then writes each string field and each
 * Bitmap as a part into one shared ByteArrayOutputStream. More parts can be appended later through
 * the public add methods. getBody returns the buffered parts plus the closing boundary, and
 * getContentType gives the header value naming the same boundary, so both must come from the same
 * instance.
 */
package com.gd.gdcore.core;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class GDMultipartPostBean extends GDPostBean{

    // 分隔格式的字符集
    private static final char[] MULTIPART_CHARS = "-_1234567890abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ"
            .toCharArray();

    // 用于生成分隔字符串的随机数
    private static final SecureRandom SECURE_RANDOM = new SecureRandom();

    // 换行符
    private final String NEW_LINE_STR = "\r\n";

    private final String CONTENT_TYPE = "Content-Type: ";

    private final String CONTENT_DISPOSITION = "Content-Disposition: ";

    private final String TYPE_TEXT_CHARSET = "text/plain; charset=UTF-8";

    private final String TYPE_OCTET_STREAM = "application/octet-stream";

    /**
     * The header ends with two line breaks, so the blank line that ends the part headers is
     * already included and the value can be written straight after it.
     */
    private final byte[] BINARY_ENCODING = ("Content-Transfer-Encoding: binary" + NEW_LINE_STR + NEW_LINE_STR).getBytes();

    /**
     * Same layout as BINARY_ENCODING but declaring 8bit; string parts use this one.
     */
    private final byte[] BIT_ENCODING = ("Content-Transfer-Encoding: 8bit" + NEW_LINE_STR + NEW_LINE_STR).getBytes();

    // 生成的分隔字符串
    private String mBoundary = null;

    // 保存已经添加到这个实体中的参数
    ByteArrayOutputStream mOutputStream = new ByteArrayOutputStream();

    /**
     * 安静的关闭读写流
     *
     * @param closeable 要关闭的对象
     */
    private void closeSilently(Closeable closeable) {
        // A null argument is skipped, so callers can pass a stream that was never opened. A close
        // failure is only printed.
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private GDPostBean bean;

    private HashMap<String, Bitmap> fileMap;

    /**
     * 生成分割的字符串
     *
     * @return String
     */
    private String generateBoundary() {
        // The boundary is 30 characters, each drawn from the 64-symbol alphabet above, for example
        // "aZ3-_k..." of length 30. Its length is fixed, so the closing line built in getBody is
        // always 36 bytes.
        final StringBuilder buf = new StringBuilder();
        final int count = 30;
        for (int i = 0; i < count; i++) {
            buf.append(MULTIPART_CHARS[SECURE_RANDOM.nextInt(MULTIPART_CHARS.length)]);
        }
        return buf.toString();
    }

    /**
     * 获取Disposition
     *
     * @param key      参数的名字
     * @param fileName 需要上传的文件
     */
    private byte[] getContentDispositionBytes(String key, String fileName) {
        StringBuilder temp = new StringBuilder();
        // For key "name" and fileName "a.png" this yields: Content-Disposition: form-data;
        // name="name"; filename="a.png" followed by CRLF.
        temp.append(CONTENT_DISPOSITION + "form-data; name=\"" + key + "\"");

        // A null or empty fileName leaves out the filename attribute entirely; string parts rely
        // on this by passing "".
        if (!TextUtils.isEmpty(fileName)) {
            temp.append("; filename=\"" + fileName + "\"");
        }

        temp.append(NEW_LINE_STR);
        return temp.toString().getBytes();
    }

    /**
     * Compresses the bitmap as JPEG at quality 100 and Base64-encodes the bytes with the DEFAULT
     * flags, so the text contains line breaks. A null bitmap throws before any stream is created.
     */
    public  static String imgToBase64(Bitmap bitmap) throws  Exception {
        if (bitmap == null) {
            throw new Exception("bitmap not foune!");
        }
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            byte[] imgBytes = out.toByteArray();
            return Base64.encodeToString(imgBytes, Base64.DEFAULT);
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                throw e;
            }
        }
    }

    /**
     * Same JPEG compression as imgToBase64 but returns the raw bytes without Base64.
     */
    public static byte[] imgToBytes(Bitmap bitmap) throws Exception {
        if (bitmap == null) {
            throw new Exception("bitmap not foune!");
        }
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            byte[] imgBytes = out.toByteArray();
            return imgBytes;
        } catch (Exception e) {
            throw e;
        } finally {
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                throw e;
            }
        }
    }

    /**
     * String fields are written before any bitmaps. Within each map, the order follows HashMap
     * iteration and is not the insertion order. Each bitmap is sent as its Base64 text inside an
     * octet-stream part. A failing compression throws out of the constructor.
     */
    private void setParams(HashMap<String,String> bodyMap,HashMap<String, Bitmap> fileMap) throws Exception {

        if(bodyMap != null){
            for (Map.Entry<String, String> entry : bodyMap.entrySet()) {
                addStringPart(entry.getKey(),entry.getValue());
            }
        }

        if(fileMap != null){
            for (Map.Entry<String, Bitmap> entry : fileMap.entrySet()) {
                addBinaryPart(entry.getKey(), imgToBase64(entry.getValue()).getBytes());
            }
        }

    }

    /**
     * 写第一个boundary
     *
     * @throws IOException
     */
    private void writeFirstBoundary() throws IOException {
        // Runs before every part, not only the first: each part opens with "--", the boundary and
        // CRLF.
        mOutputStream.write(("--" + mBoundary + NEW_LINE_STR).getBytes());
    }

    /**
     * Writes one part in this order: boundary line, Content-Type, Content-Disposition,
     * transfer-encoding line with its blank line, the value, then CRLF. An IOException is printed
     * and not rethrown, so a part may be left half written.
     */
    private void writeToOutputStream(String key, byte[] valueByte, String contentType, byte[] encoding, String filename) {
        try {
            writeFirstBoundary();

            // 写类型
            mOutputStream.write((CONTENT_TYPE + contentType + NEW_LINE_STR).getBytes());

            // 写Content-Disposition
            mOutputStream.write(getContentDispositionBytes(key, filename));

            // 写Content-Transfer-Encoding
            mOutputStream.write(encoding);

            // 写值
            mOutputStream.write(valueByte);
            mOutputStream.write(NEW_LINE_STR.getBytes());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加二进制数据
     * @param key 参数的键
     * @param valueByte 参数的值，二进制形式表示
     */
    public void addBinaryPart(String key, byte[] valueByte) {
        // The filename attribute is always the literal "no-file", so this part is always written
        // with a filename.
        writeToOutputStream(key, valueByte, TYPE_OCTET_STREAM, BINARY_ENCODING,"no-file");
    }

    public void addFilePart(String key, File file) {


        FileInputStream fis = null;
        try {
            try {
                // The file is opened before anything is written. If opening fails, the
                // FileNotFoundException is caught below and no part is added. A read failure later
                // leaves the part partly written.
                fis = new FileInputStream(file);
                writeFirstBoundary();
                // 写Content-Disposition
                mOutputStream.write(getContentDispositionBytes(key, file.getName()));
                // 写类型
                mOutputStream.write((CONTENT_TYPE + TYPE_OCTET_STREAM + NEW_LINE_STR).getBytes());
                // 写Content-Transfer-Encoding
                mOutputStream.write(BINARY_ENCODING);

                byte[] tmp = new byte[4096];
                int len = 0;
                // Copies the file in 4096-byte chunks. read returns -1 only at end of file, so a
                // zero-length file yields an empty value.
                while ((len = fis.read(tmp)) != -1) {
                    mOutputStream.write(tmp, 0, len);
                }
                mOutputStream.write(NEW_LINE_STR.getBytes());
                mOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } finally {
            closeSilently(fis);
        }
    }


    /**
     * 添加字符串参数
     * @param key 键
     * @param value 值
     */
    public void addStringPart(String key, String value) {
        // The value is converted with the platform default charset. A null value throws before
        // anything is written.
        writeToOutputStream(key, value.getBytes(), TYPE_TEXT_CHARSET, BIT_ENCODING,"");
    }

    /**
     * The parts written so far and the closing boundary, which the stream itself never holds, so
     * parts can still be added and each call returns a whole body.
     */
    public byte[] getBody() {
        // The closing boundary is added to a copy, not to the stream. Further parts can still be
        // appended, and each call returns a complete body.
        byte[] end = ("--" + mBoundary + "--" + NEW_LINE_STR).getBytes();
        // copyOf pads the stream bytes with zeros up to the final length. For a 100-byte stream
        // and the 36-byte end line, body has 136 bytes and arraycopy fills positions 100 to 135.
        byte[] body = Arrays.copyOf(mOutputStream.toByteArray(), mOutputStream.size() + end.length);
        System.arraycopy(end, 0, body, mOutputStream.size(), end.length);
        return body;
    }

    /**
     * The Content-Type header value, naming the boundary that separates the parts.
     */
    public String getContentType() {
        return "multipart/form-data; boundary=" + mBoundary;
    }

    public GDMultipartPostBean(String url, int urlid, HashMap<String, String> bodyMap,HashMap<String, Bitmap> fileMap)
            throws Exception {
        super();
        super.setUrl(url);
        super.setUrlid(urlid);
        super.setBodyMap(bodyMap);
        this.fileMap = fileMap;
        // The boundary has to be generated before setParams, because every part it writes embeds
        // mBoundary.
        mBoundary = generateBoundary();
        setParams(bodyMap, fileMap);
    }

    public GDMultipartPostBean(String url, int urlid, HashMap<String, String> bodyMap,Class<?> clazz,HashMap<String, Bitmap> fileMap) throws Exception {
        this(url, urlid, bodyMap, fileMap);
        // The class is set after all parts are written, since the chained constructor never
        // touches it.
        super.setClazz(clazz);
    }

}
