/*
 * Image and file helpers. They provide JPEG compression that lowers quality in steps of 10 until
 * the output fits a size in KB, downsampling and EXIF-based rotation when loading a photo from a
 * path, Base64 and byte conversion, background decoding of content URIs with results posted to a
 * Handler, notification icon lookup, and reading an orders file. getImage chains the pieces: a
 * bounds-only decode picks a sample size, readPictureDegree and rotaingImageView straighten the
 * image, and compressImage(Bitmap, int) applies the size limit. The methods share no state.
 */
package com.gd.platform.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.util.Base64;

import com.gd.gdcore.utils.ResLoader;
import com.gd.gdlib.util.GDDebug;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GDFileUtil {

    public static String compressImageToBase64(Bitmap bitmap, int size) {
        if (bitmap == null) {
            throw new IllegalArgumentException("bitmap cannot be null!");
        }

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Quality starts at 100 and drops by 10 while the output is above size KB, stopping at
            // 10 at the lowest. Dividing the length by 1024 rounds down, so 51,199 bytes counts as
            // 49 KB and passes a limit of 50. If quality 10 is still too large, that larger output
            // is returned anyway.
            int options = 100;
            // 循环判断压缩后图片是否大于size kb,大于继续压缩
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, bos);
            while ((bos.toByteArray().length / 1024) > size && options > 10) {
                // reset empties the stream so each pass measures only the latest encoding.
                bos.reset();
                options -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, bos);
            }
            // 取出压缩后的数据
            byte[] bos2byte = bos.toByteArray();

        try {
            bos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Base64.DEFAULT wraps the encoded text with line breaks.
        return Base64.encodeToString(bos2byte, Base64.DEFAULT);

    }

    public static Bitmap compressImage(Bitmap image, int size) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // 循环判断压缩后图片是否大于size kb,大于继续压缩
        while ((baos.toByteArray().length / 1024) > size && options > 10) {
            // 重置baos即清空baos
            baos.reset();
            options -= 10;
            // 这里压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // 把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        image = BitmapFactory.decodeStream(isBm, null, null);

        // Re-decoding the compressed bytes gives a Bitmap with the same width and height as the
        // input, so this lowers JPEG quality but not the pixel count held in memory.
        return image;
    }

    /**
     * 获取应用icon资源
     */
    public static int getAppIconRes(Context context) {
        // Tries the custom notification icon name first and falls back to the default name when
        // the lookup gives 0. The result is -1 only if a lookup throws; otherwise it is whatever
        // the last lookup returned, which may be 0.
        int appIconRes = -1;
        try {
            appIconRes = ResLoader.getDrawableId(context, "gd_ic_notification_custom");
            if(appIconRes==0){
                appIconRes = ResLoader.getDrawableId(context, "gd_ic_notification");
            }
            GDDebug.debug(context, "appIconRes={" + appIconRes +"}");
        } catch (Exception e) {
            GDDebug.debug(context, "获取应用icon资源值失败："+e.getLocalizedMessage());
            e.printStackTrace();
        }
        return appIconRes;
    }

    public static void getBitmapFromUriAsync(Context context, List<Uri> uriList, Handler handler) {
        // Decoding runs on a new thread, and the result reaches the Handler's thread as msg.obj, a
        // List<Bitmap>. uriList is iterated on that thread, so it should not be changed until the
        // message arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 目标Bitmap列表
                List<Bitmap> bitmapList = new ArrayList<>();
                // 获取ContentResolver
                ContentResolver resolver = context.getContentResolver();
                // 逐个将Uri解码为Bitmap
                for (Uri uri : uriList) {
                    //得到一个文件描述器
                    try (ParcelFileDescriptor pfdInput = resolver.openFileDescriptor(uri, "r")) {
                        // A URI whose descriptor is null, or whose open or decode throws, is
                        // skipped, so the list can be shorter than uriList and positions may not
                        // line up. A null returned by decodeFileDescriptor is still added.
                        if (pfdInput != null) {
                            //通过文件描述器解码Bitmap
                            Bitmap bit = BitmapFactory.decodeFileDescriptor(pfdInput.getFileDescriptor());
                            bitmapList.add(bit);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Message msg = new Message();
                msg.obj = bitmapList;
                handler.sendMessage(msg);
            }
        }).start();
    }

    /**
     * @param bit  原始
     * @param size 压缩尺寸(大小:k)
     * @return 指定大小
     */
    public static Bitmap getImage(String bit, int size) throws Exception {
        File file = new File(bit);
        if (!file.exists()) {
            throw new Exception("File path is error");
        }
        int sampleSize = 1;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and does not
        // allocate pixels.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(bit, opts);
        // 从Options中获取图片的分辨率
        int imageWidth = opts.outWidth;
        int imageHeight = opts.outHeight;
        float ww = 480.0f;
        float hh = 800.0f;
        // Example: 4000x3000 gives 4000 / 480 = 8.33, truncated to 8. 3000x4000 gives 4000 / 800 =
        // 5, which the decoder rounds down to a power of two, 4. Square images match neither
        // branch and keep a sample size of 1.
        if (imageWidth > imageHeight && imageWidth > ww) {
            sampleSize = (int) (imageWidth / ww);
        } else if (imageWidth < imageHeight && imageHeight > hh) {
            sampleSize = (int) (imageHeight / hh);
        }
        if (sampleSize <= 0) {
            sampleSize = 1;
        }
        // Bounds mode must be switched off, or the second decode would again return no pixels.
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sampleSize;
        //获取图片的旋转角度，有些系统把拍照的图片旋转了，有的没有旋转
        int degree = readPictureDegree(file.getAbsolutePath());
        //把图片旋转为正的方向
        Bitmap resMap = rotaingImageView(degree, BitmapFactory.decodeFile(bit, opts));

        Bitmap image = compressImage(resMap, size);

        return image;
    }

    /**
     * 图片转成base64字符串
     */
    public static String imgToBase64(Bitmap bitmap) throws Exception {
        if (bitmap == null) {
            throw new Exception("bitmap not foune!");
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes at quality 100 with no size limit. Flushing and closing a ByteArrayOutputStream
        // have no effect, so toByteArray still works afterwards.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        baos.flush();
        baos.close();
        byte[] bitmapBytes = baos.toByteArray();
        return Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
    }

    /**
     * 图片转成字节
     */
    public static byte[] imgToBytes(Bitmap bitmap) throws Exception {
        if (bitmap == null) {
            throw new Exception("bitmap not foune!");
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        baos.flush();
        baos.close();
        return baos.toByteArray();
    }

    /**
     * 读取图片属性：旋转的角度
     *
     * @param path 图片绝对路径
     * @return degree 旋转的角度
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotation values are mapped; a missing tag, flips, transposes and
            // read errors all give 0.
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degree;
    }

    public static ArrayList<String> readTTZOrder(Context context) {
        ArrayList<String> orders = new ArrayList<>();
        // String.valueOf turns a null external directory into the text "null", which leads to a
        // missing file rather than an exception here.
        String path = String.valueOf(context.getExternalFilesDir(""));
        path += File.separator + "gamedreamer" + File.separator + context.getPackageName() + File.separator;
        String fileName = path + "orders";
        // Each line is one order, and blank lines are dropped. A missing or unreadable file is
        // only logged, so the result is then an empty list, never null.
        try (BufferedReader reader = new BufferedReader(new FileReader(fileName))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) {
                    orders.add(line);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return orders;
    }

    /**
     * 旋转图片
     *
     * @param angle  被旋转角度
     * @param bitmap 图片对象
     * @return 旋转后的图片
     */
    public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        // Rotating by 90 or 270 swaps the output width and height, and filter true smooths the
        // resampled pixels.
        matrix.postRotate(angle);
        // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * @param bit  原始
     * @param size 压缩尺寸(大小:k)
     * @return 指定大小
     */
    public static Bitmap compressImage(String bit, int size) throws Exception {
        File file = new File(bit);
        if (!file.exists()) {
            throw new Exception("File path is error");
        }
        // 第一步： 获取Bitmap
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        // Decodes the whole file at full resolution and then runs the same quality loop as
        // compressImage(Bitmap, int), so the returned Bitmap keeps the source dimensions.
        Bitmap image = BitmapFactory.decodeFile(bit);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // 循环判断压缩后图片是否大于size kb,大于继续压缩
        while ((baos.toByteArray().length / 1024) > size && options > 10) {
            // 重置baos即清空baos
            baos.reset();
            options -= 10;
            // 这里压缩options%，把压缩后的数据存放到baos中
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        // 把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        // 把ByteArrayInputStream数据生成图片
        image = BitmapFactory.decodeStream(isBm, null, null);

        return image;
    }
}
