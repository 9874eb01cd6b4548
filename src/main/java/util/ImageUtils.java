package util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/** Click debounce, clipboard and JPEG helpers. */
public class ImageUtils {

    private static final long FAST_CLICK_WINDOW = 500;

    private static long lastClickTime;

    /** True for a click within 500 ms of the last one that passed (which keeps the window). */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < FAST_CLICK_WINDOW) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** The bitmap as JPEG at the given quality (0-100), decoded back. */
    public static Bitmap compress(Bitmap bitmap, int quality) {
        byte[] bytes = toJpeg(bitmap, quality);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The bitmap as an image/jpeg request body (quality 100). */
    public static RequestBody toRequestBody(Bitmap bitmap) {
        return RequestBody.create(MediaType.parse("image/jpeg"), toJpeg(bitmap, 100));
    }

    private static byte[] toJpeg(Bitmap bitmap, int quality) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }
}
