/*
 * Static helpers that each turn a few arguments into one result: integer sums built on values from
 * other libraries' helpers, string lengths, StringBuilder appends, MD5 digests of built strings,
 * trimmed text from input fields, and one-line log calls. No method keeps state. Several write
 * into a StringBuilder, Map, Set, Bundle or Parcel that the caller passes in, so those arguments
 * are changed as a side effect.
 */
package com.gd.platform.action;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.util.Log;
import android.widget.EditText;

import com.gd.platform.app.GDAppInfo;
import com.gd.platform.util.MD5;
import com.gd.platform.view.GDPasswordEditText;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzee;
import com.google.android.gms.internal.ads.zziaw;
import com.google.android.gms.internal.measurement.zzbk;
import com.google.android.gms.internal.measurement.zzh;
import com.google.android.gms.internal.measurement.zzll;
import com.google.android.gms.internal.play_billing.zzby;
import com.google.android.gms.measurement.internal.zzib;
import com.google.crypto.tink.shaded.protobuf.o_2;
import com.ironsource.mediationsdk.logger.IronLog;
import com.ironsource.x5;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public abstract class ActionUtil {
    public static void logError(zzib loggerHolder, String message) {
        loggerHolder.zzaV().zze().zza(message);
    }

    /**
     * Adds shift and value to the int that zzll.zzz returns for tag. This and the other sum
     * helpers use plain int arithmetic, which wraps silently on overflow.
     */
    public static int computeVarintSize(int tag, int shift, int value) {
        return zzll.zzz(tag) + shift + value;
    }

    public static int computeVarintSizes(int first, int second, int third, int fourth) {
        return o_2.u(first) + second + third + fourth;
    }

    public static int computeEnumSize(int base, int multiplier, int fieldCount) {
        return zzby.zzw(base) + multiplier + fieldCount;
    }

    /**
     * Counts the decimal characters of length, including a minus sign, then adds offset. For
     * example, 1234 and 3 give 4 + 3 = 7, and -5 and 0 give 2.
     */
    public static int lengthOfIntPlus(int length, int offset) {
        return String.valueOf(length).length() + offset;
    }

    public static int computeSizeSum(int start, int shift, int count) {
        return zziaw.zzA(start) + shift + count;
    }

    /**
     * length is subtracted while the other three are added, so (10, 2, 5, 1) gives 8.
     */
    public static int combineOffsets(int base, int shift, int length, int total) {
        return base + shift - length + total;
    }

    /**
     * Throws NullPointerException when text is null, unlike stringLengthWithOffset below.
     */
    public static int stringLengthSum(int suffixLength, int offset, String text) {
        return text.length() + suffixLength + offset;
    }

    /**
     * String.valueOf turns a null text into "null", so null counts as 4 characters; null with
     * offset 2 gives 6.
     */
    public static int stringLengthWithOffset(int offset, String text) {
        return String.valueOf(text).length() + offset;
    }

    /**
     * Both pairs go into the caller's map, and the second overwrites the first when the keys are
     * equal. The returned instance comes from GDAppInfo.getInstance() and does not depend on the
     * map.
     */
    public static GDAppInfo fillAppInfo(HashMap map, String firstKey, String firstValue, String secondKey, String secondValue) {
        map.put(firstKey, firstValue);
        map.put(secondKey, secondValue);
        return GDAppInfo.getInstance();
    }

    /**
     * The parcel is recycled right after its binder is read, so the caller must not read or reuse
     * it afterwards.
     */
    public static IObjectWrapper readObjectWrapper(Parcel source) {
        IObjectWrapper wrapper = IObjectWrapper.Stub.asInterface(source.readStrongBinder());
        source.recycle();
        return wrapper;
    }

    /**
     * position goes to zzh.zza together with the method's name, while index alone picks the
     * element. list.get throws IndexOutOfBoundsException when index is out of range.
     */
    public static Object getLoggedListItem(zzbk method, int position, List list, int index) {
        zzh.zza(method.name(), position, list);
        return list.get(index);
    }

    public static String appendLongToString(long value, String prefix, StringBuilder builder) {
        builder.append(prefix);
        builder.append(value);
        return builder.toString();
    }

    /**
     * Both text readers strip leading and trailing whitespace, so input made only of spaces yields
     * an empty string.
     */
    public static String getTrimmedText(EditText field) {
        return field.getText().toString().trim();
    }

    public static String getTrimmedPassword(GDPasswordEditText passwordField) {
        return passwordField.getText().toString().trim();
    }

    public static String computeMd5(String value) {
        return MD5.getMD5(value);
    }

    /**
     * Appends suffix to the caller's builder before hashing, so the builder still holds the suffix
     * after the call.
     */
    public static String computeMd5(StringBuilder builder, String suffix) {
        builder.append(suffix);
        return MD5.getMD5(builder.toString());
    }

    public static String buildString(StringBuilder builder, String base, int value, String tail) {
        builder.append(base);
        builder.append(value);
        builder.append(tail);
        return builder.toString();
    }

    /**
     * Writes label1, first, label2 and second in that order and returns nothing; the caller reads
     * the builder afterwards.
     */
    public static void appendFields(int first, int second, String label1, String label2, StringBuilder builder) {
        builder.append(label1);
        builder.append(first);
        builder.append(label2);
        builder.append(second);
    }

    /**
     * content is used as the log tag. The logged text is tag, then the context's toString()
     * output, then message.
     */
    public static void logInfoMessage(Context context, String tag, String message, String content) {
        Log.i(content, new StringBuilder(tag).append(context).append(message).toString());
    }

    public static void putCurrentTime(Bundle bundle, String key) {
        bundle.putLong(key, zzt.zzk().currentTimeMillis());
    }

    public static void logInfo(zzib loggerHolder, String message) {
        loggerHolder.zzaV().zzb().zza(message);
    }

    public static void addToSet(x5 channel, Set set) {
        set.add(channel.b());
    }

    /**
     * Returns normally only for null and throws ClassCastException for any other object.
     */
    public static void rejectNonNull(Object object) {
        if (object != null) throw new ClassCastException();
    }

    public static void logVerbose(String prefix, String value, IronLog log) {
        log.verbose(new StringBuilder(prefix).append(value).toString());
    }

    /**
     * Passes message as the first argument to zzee.zzc and tail followed by tag as the second; a
     * null tag is appended as "null".
     */
    public static void logMessage(String tag, String tail, String message) {
        zzee.zzc(message, tail.concat(String.valueOf(tag)));
    }

    public static void logVerboseParts(String start, String middle, String end, String suffix, IronLog log) {
        log.verbose(new StringBuilder(start).append(middle).append(end).append(suffix).toString());
    }

    public static void logBuilderMessage(StringBuilder builder, String part, int value, String tag) {
        builder.append(part);
        builder.append(value);
        zzee.zzc(tag, builder.toString());
    }

    public static void appendWithLong(StringBuilder builder, String cert, long expire, String end) {
        builder.append(cert);
        builder.append(expire);
        builder.append(end);
    }

    /**
     * Integer division drops the remainder before doubling, so (7, 2, 1) gives 3 + 3 + 1 = 7. A
     * divisor of 0 throws ArithmeticException.
     */
    public static int divideAndDouble(int base, int divisor, int bias) {
        base /= divisor;
        return base + base + bias;
    }

    public static int computeSizeSum4(int base, int offset, int baseline, int multiplier) {
        return zziaw.zzA(base) + offset + baseline + multiplier;
    }
}
