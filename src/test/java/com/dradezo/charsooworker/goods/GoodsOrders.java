package com.dradezo.charsooworker.goods;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.dradezo.charsooworker.TestBackend;
import com.dradezo.charsooworker.view.activity.GoodsOrderDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** A goods order as the backend sends it, and the steps the tests share. */
class GoodsOrders {

    static String order(String status) {
        return "{\"customer_name\":\"علی رضایی\",\"customer_mobile\":\"09120000000\",\"counts\":[2,1],"
                + "\"packingprice\":\"1000\",\"sendingprice\":\"5000\",\"creditamount\":\"20000\",\"cashamount\":\"16000\","
                + "\"paytype\":\"نقدی\",\"address\":\"خیابان آزادی\",\"deliverdate\":\"2021-03-21\",\"delivertime\":\"10-12\","
                + "\"description\":\"زنگ بزنید\",\"status\":\"" + status + "\",\"delivercode\":\"12345\",\"orderuniquecode\":\"G7\","
                + "\"images\":[{\"type\":\"cp1\",\"link\":\"c1.jpg\"}],\"products\":["
                + "{\"id\":\"1\",\"product_name\":\"نان\",\"product_price\":\"10000\",\"product_picture\":\"p1.jpg\","
                + "\"product_description\":\"تازه\",\"type\":\"primary_product\",\"product_status\":1},"
                + "{\"id\":\"2\",\"product_name\":\"کیسه\",\"product_price\":\"500\",\"product_picture\":\"p2.jpg\","
                + "\"product_description\":\"\",\"type\":\"secondary_product\",\"product_status\":1}]}";
    }

    /** Opens the detail of order G7 in the given status, as a tap in the list does. */
    static GoodsOrderDetailActivity open(TestBackend backend, String status) {
        backend.reply(order(status));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsOrderDetailActivity.class)
                .putExtra("code", "G7");
        GoodsOrderDetailActivity activity = Robolectric.buildActivity(GoodsOrderDetailActivity.class, intent).setup().get();
        TestBackend.idle();
        return activity;
    }

    /** Lays a list out on a phone-sized screen, so its rows exist. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, 1080, view.getMeasuredHeight());
    }

    /** A JPEG picture as the camera or the gallery leaves it. */
    static File picture(File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Picks a picture from the gallery for the slot of the given image, as the user does. */
    static void pickFromGallery(GoodsOrderDetailActivity activity, int imageId) throws Exception {
        activity.findViewById(imageId).performClick();
        TestBackend.tapDialog("انتخاب تصویر از گالری");
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        File file = picture(new File(activity.getCacheDir(), "gallery" + gallery.requestCode + ".jpg"));
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        activity.imageThread.join();
        TestBackend.idle();
    }

}
