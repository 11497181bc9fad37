package app.common.util.errors;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.dradezo.charsooworker.data.model.GOImage;
import com.dradezo.charsooworker.data.model.Order;
import com.dradezo.charsooworker.data.remote.Resourse;
import com.dradezo.charsooworker.data.remote.model.ResponseMessage;
import com.dradezo.charsooworker.view.activity.ProfileActivity;

import java.util.ArrayList;

/**
 * The small helpers the callbacks and screens share: publishing a failed request, toasting a
 * server message, and building strings, image requests and button lists.
 */
public final class ErrorMessageFormatter {

    private ErrorMessageFormatter() {
    }

    /** Publishes the failure as an error with the given message; returns the cause for the log. */
    public static <T> String format(Resourse.Companion resourse, String message, T data,
                                    MutableLiveData<Resourse<T>> liveData, Throwable t) {
        liveData.setValue(resourse.error(message, data));
        return String.valueOf(t.getMessage());
    }

    public static <T> String describeFailure(Resourse.Companion resourse, String message, T data,
                                             MutableLiveData<Resourse<T>> liveData, Throwable t) {
        return format(resourse, message, data, liveData, t);
    }

    public static <T> String reportFailure(Resourse.Companion resourse, String message, T data,
                                           MutableLiveData<Resourse<T>> liveData, Throwable t) {
        return format(resourse, message, data, liveData, t);
    }

    /** Toasts the server's message for the given duration (Toast.LENGTH_SHORT or LENGTH_LONG). */
    public static void showErrorMessage(ResponseMessage message, Context context, int duration) {
        Toast.makeText(context, message.getMessage(), duration).show();
    }

    public static void showError(ResponseMessage message, Context context, int duration) {
        showErrorMessage(message, context, duration);
    }

    public static void formatErrorMessage(ResponseMessage message, Context context, int duration) {
        showErrorMessage(message, context, duration);
    }

    public static void showResponseMessage(ResponseMessage message, Context context, int duration) {
        showErrorMessage(message, context, duration);
    }

    public static StringBuilder newBuilder(String start) {
        return new StringBuilder(start);
    }

    public static StringBuilder startBuilder(String start) {
        return newBuilder(start);
    }

    public static StringBuilder formatMessage(String start) {
        return newBuilder(start);
    }

    public static String concat(String first, String second) {
        return first + second;
    }

    /** The number at [start, end) of the order's first date, e.g. the year at 0..4. */
    public static int parseDatePart(Order order, int start, int end) {
        return Integer.parseInt(order.getDate1().substring(start, end));
    }

    public static boolean hasType(GOImage image, String prefix) {
        return image.getType().startsWith(prefix);
    }

    public static boolean hasPicType(GOImage image, String prefix) {
        return hasType(image, prefix);
    }

    /** Loads the image's file from the uploads base already in the builder. */
    public static RequestBuilder<Bitmap> loadImage(GOImage image, StringBuilder base, RequestBuilder<Bitmap> builder) {
        return builder.load(base.append(image.getLink()).toString());
    }

    public static RequestBuilder<Bitmap> loadImageLink(GOImage image, StringBuilder base, RequestBuilder<Bitmap> builder) {
        return loadImage(image, base, builder);
    }

    public static Object newRequestOptions() {
        return new RequestOptions();
    }

    public static Object requestOptions() {
        return newRequestOptions();
    }

    /** The app's private folder dir followed by suffix, e.g. ".../app_images/image1.jpg". */
    public static String buildDirFilePath(Context context, String dir, int mode, StringBuilder builder, String suffix) {
        return builder.append(context.getDir(dir, mode)).append(suffix).toString();
    }

    public static void tintImage(Context context, int colorRes, ImageView imageView) {
        imageView.setColorFilter(context.getResources().getColor(colorRes));
    }

    /** Shows or hides the profile screen's loader and gives a one-button list with the text. */
    public static ArrayList<String> buildButtonList(ProfileActivity activity, boolean showLoading, String button) {
        ProfileActivity.getDialog(activity).showLoadingDialog(showLoading);
        ArrayList<String> buttons = new ArrayList<>();
        buttons.add(button);
        return buttons;
    }
}
