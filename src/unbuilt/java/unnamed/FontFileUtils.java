/*
 * Static helpers in two groups. The file helpers create uniquely named temporary font files in the
 * cache directory, copy a stream into one, memory-map a content URI read-only and read a Reader
 * fully; where they catch errors, they report failure as null or false rather than throwing. The
 * reflection helpers decide whether a callable must be wrapped because a parameter or return type
 * is an inline class, locate an inline class's unbox method and map an inline type to the Java
 * class behind it. toJavaClass uses isNonNullPrimitive to test underlying types.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.StrictMode;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.lang.reflect.Method;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Iterator;
import java.util.List;

public abstract class FontFileUtils {

    public static File getTempFile(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }

        // Process and thread ids keep concurrent callers on different names; e.g. pid 1234 and tid
        // 5 give the prefix .font1234-5-, which appendNumber combines with the attempt index.
        String prefix = ".font" + android.os.Process.myPid() + "-" + android.os.Process.myTid() + "-";

        // createNewFile returns false for an existing name, so up to 100 names are tried; after
        // 100 taken names or I/O errors the result is null.
        for (int i = 0; i < 100; i++) {
            File file = new File(cacheDir, StringHelpers.appendNumber(i, prefix));

            try {
                if (file.createNewFile()) {
                    return file;
                }
            } catch (IOException ignored) {
            }
        }

        return null;
    }

    public static boolean copyToFile(File file, InputStream inputStream) {
        // Disk writes are permitted on this thread for the copy, and finally restores the earlier
        // policy on both success and failure.
        StrictMode.ThreadPolicy oldPolicy =
            StrictMode.allowThreadDiskWrites();

        FileOutputStream out = null;

        try {
            out = new FileOutputStream(file, false);

            byte[] buffer = new byte[1024];
            int bytesRead;

            // Copies in 1024-byte chunks until read returns -1; inputStream stays open and belongs
            // to the caller.
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, bytesRead);
            }

            return true;

        } catch (IOException e) {
            Log.e(
                "TypefaceCompatUtil",
                "Error copying resource contents to temp file: " + e.getMessage()
            );

            return false;

        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }

            StrictMode.setThreadPolicy(oldPolicy);
        }
    }

    public static MappedByteBuffer mmap(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();

        // A mapped buffer stays valid after its channel closes, so the buffer can be returned from
        // inside both try-with-resources blocks.
        try (
            ParcelFileDescriptor parcelFileDescriptor =
                 resolver.openFileDescriptor(uri, "r", null)
        ) {
            // openFileDescriptor may give null, which becomes a null result.
            if (parcelFileDescriptor == null) {
                return null;
            }

            try (
                FileInputStream fis =
                    new FileInputStream(parcelFileDescriptor.getFileDescriptor())
            ) {
                FileChannel fileChannel = fis.getChannel();
                long fileSize = fileChannel.size();

                return fileChannel.map(
                    FileChannel.MapMode.READ_ONLY,
                    0,
                    fileSize
                );
            }

        } catch (IOException e) {
            // Any I/O failure while opening, sizing or mapping gives null.
            return null;
        }
    }

    // wraps the caller when a parameter type or the return type is an inline class
    public final static CallResult wrapIfNeeded(
        CallResult result,
        ReflectCallable descriptor,
        List arguments,
        boolean isDeserializationCall
    ) {
        List parameters = descriptor.getParameters();

        // An empty parameter list skips the scan; the first parameter whose type is an inline
        // class returns a wrapper at once.
        if (parameters == null || !parameters.isEmpty()) {
            Iterator iterator = parameters.iterator();
            while (iterator.hasNext()) {
                if (InlineClassUtils.isInlineClass(((ReflectParameter) iterator.next()).type())) {
                    return new InlineClassAwareCaller(result, descriptor, arguments, isDeserializationCall);
                }
            }
        }

        // With no inline parameter, the result is wrapped only if the return type is an inline
        // class.
        if (!InlineClassUtils.isInlineClass(descriptor.getReturnType())) {
            return result;
        }

        return new InlineClassAwareCaller(result, descriptor, arguments, isDeserializationCall);
    }

    public static final MonotonicClock copyMonotonic(ClockState clock) {
        return new MonotonicClock(clock.origin, clock.source);
    }

    public static final Method findUnboxMethod(Class baseClass, ReflectCallable descriptor) {
        Method result;
        try {
            // Only methods declared on baseClass itself are searched for a no-argument unbox-impl;
            // a missing one is logged and yields null instead of an exception.
            Method unboxMethod = baseClass.getDeclaredMethod("unbox-impl");
            unboxMethod.getClass();
            result = unboxMethod;
        } catch (NoSuchMethodException e) {
            Diagnostics.log("No unbox method found in inline class: ", baseClass, " (calling ", descriptor);
            result = null;
        }

        return result;
    }

    public static final String readText(Reader reader) throws IOException {
        StringWriter writer = new StringWriter();
        // Reads 8192 chars at a time until read returns a negative count at end of stream; the
        // reader is not closed here.
        char[] buffer = new char[8192];

        while (true) {
            int nRead = reader.read(buffer);
            if (nRead < 0) {
                String text = writer.toString();
                text.getClass();
                return text;
            }

            writer.write(buffer, 0, nRead);
        }
    }

    public static final boolean matchesSimpleName(final ReflectFunction function) {
        Boolean typeParamsOk = true;

        // The name check runs only if every parameter has kind INSTANCE; an empty list passes.
        List<ReflectParameter> parameters = function.getAllParameters();
        if (parameters == null || !parameters.isEmpty()) {
            for (ReflectParameter parameter : parameters) {
                if (parameter.getKind() != ParameterKind.INSTANCE) {
                    typeParamsOk = false;
                    break;
                }
            }
        }

        if (!typeParamsOk) {
            return false;
        }

        String name = function.getName();
        ReflectContainer container = function.getContainer();
        ClassContainer classContainer = (container instanceof ClassContainer) ? (ClassContainer) container : null;
        String simpleName = null;
        if (classContainer != null) {
            ClassInfo classInfo = classContainer.getClassInfo();
            if (classInfo != null) {
                simpleName = classInfo.simpleName;
            }
        }

        // True when the function's name equals its class's simple name, e.g. a function Foo
        // declared in class Foo; simpleName stays null unless the container is a ClassContainer
        // with class info.
        if (LangUtils.equalsNullable(name, simpleName)) {
            return true;
        }

        return false;
    }

    public static final Class toJavaClass(ReflectType type) {
        ReflectClassifier classifier = type != null ? type.getClassifier() : null;
        ReflectClass classDescriptor = (classifier instanceof ReflectClass) ? (ReflectClass) classifier : null;

        // A null type, a classifier that is not a class, or a class that is not inline all give
        // null.
        if (classDescriptor == null || !classDescriptor.isInline()) {
            return null;
        }

        if (!InlineClassUtils.isInlineType(type)) {
            return JavaClassMapping.getJavaClass(classDescriptor);
        }

        ReflectType underlying = InlineClassUtils.underlyingType(type);
        // For an inline type, the class is returned only if the underlying type is known, is not
        // inline itself and is not a non-null primitive; an underlying non-null primitive gives
        // null.
        if (underlying != null && !InlineClassUtils.isInlineType(underlying) && !isNonNullPrimitive(underlying)) {
            return JavaClassMapping.getJavaClass(classDescriptor);
        }

        return null;
    }

    public static final boolean isNonNullPrimitive(ReflectType type) {
        // A nullable type never counts, whatever its classifier.
        if (type.isMarkedNullable()) {
            return false;
        }

        ReflectClassifier classifier = type.getClassifier();
        ReflectClass classDescriptor = (classifier instanceof ReflectClass) ? (ReflectClass) classifier : null;
        Class javaClass = classDescriptor != null ? JavaClassMapping.getPrimitiveJavaClass(classDescriptor) : null;

        // A classifier that maps to void does not count as primitive.
        return javaClass != null && !javaClass.equals(void.class);
    }
}
