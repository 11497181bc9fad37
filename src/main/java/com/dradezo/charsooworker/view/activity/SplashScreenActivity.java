/*
 * Runs the startup splash screen: two stacked background images scroll downward in an endless loop
 * while, 2 seconds after each resume, a check decides where the app goes next. With no network,
 * the check shows an error text and a retry button. Otherwise it sends the user to the dashboard,
 * with the stored token placed in Global.token, if the session is flagged as logged in, and to the
 * login screen if not. Retry hides the error, restarts the animation and runs the check again. On
 * creation the screen also binds to the Bazaar update-check service and shows the version label in
 * Persian digits; onDestroy stops the animation and unbinds.
 */
package com.dradezo.charsooworker.view.activity;

import android.animation.ValueAnimator;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.farsitel.bazaar.IUpdateCheckService;
import com.dradezo.charsooworker.R;
import com.dradezo.charsooworker.session.SessionManager;
import com.dradezo.charsooworker.util.Global;
import com.dradezo.charsooworker.util.Utils;

import java.text.NumberFormat;
import java.util.Locale;

public class SplashScreenActivity extends AppCompatActivity {

    /**
     * Created again on every onResume, so each resume schedules its own delayed check.
     */
    public Handler handler;
    /**
     * Kept so onPause can cancel the pending check before it runs.
     */
    public Runnable delayedTask;
    public ValueAnimator animator;
    public TextView errorText;
    public Button tryButton;
    /**
     * The binding made in onCreate; onDestroy unbinds it and sets it back to null.
     */
    public UpdateServiceConnection serviceConnection;
    public IUpdateCheckService updateService;
    public SessionManager sessionManager;



    @Override
    public void onPause() {
        super.onPause();
        try {
            // Cancelling here keeps the check from opening another screen while this one is
            // paused; the next onResume schedules it again.
            handler.removeCallbacks(delayedTask);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        handler = new Handler();
        handler.postDelayed(delayedTask = new Runnable() {
            @Override
            public void run() {
                setupFirstCheckings();
            }
        }, 2000);
    }

    /**
     * The guard is the network state; the login choice is made only when the network is up.
     */
    public final void setupFirstCheckings() {
        System.out.println("in setupFirstCheckings");
        if (!Utils.isNetworkAvailable(this))
            setError(true, "شبکه در دسترس نیست");
        else{
            sessionManager=new SessionManager(SplashScreenActivity.this);
            // A missing IS_LOGIN flag reads as false, so a fresh install goes to the login screen.
            if (sessionManager.preferences.getBoolean("IS_LOGIN", false)) {
                Global.token= sessionManager.getTokenMap().get("TOKEN");
                startActivity(new Intent(this,DashboardActivity.class));
                // finish() drops the splash from the back stack, so Back from the next screen does
                // not come back here.
                finish();
            }else{
                Global.token=null;
                startActivity(new Intent(this, LoginActivity.class));
                finish();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 22 is handled. Once GPS is on, setError(false, "") hides the error and
        // runs the check again; otherwise the error stays on screen.
        if (requestCode == 22) {
            if (Utils.isGpsEnabled(this))
                setError(false, "");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);
        final ImageView background1 = (ImageView) findViewById(R.id.splashscreenaAC_bg1);
        final ImageView background2 = (ImageView) findViewById(R.id.splashscreenaAC_bg2);

        // Progress goes from 0 to 1 every 5 seconds and repeats forever. The linear interpolator
        // keeps the scroll speed steady.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(5000L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                // The value called width holds the image height. With a height of 1000 and
                // progress 0.25, background1 sits at 250 and background2 at -750, directly above
                // it. When progress wraps from 1 back to 0, both images jump back one full height,
                // and the loop looks seamless.
                final float width = background1.getHeight();
                final float translationX = width * progress;
                background1.setTranslationY(translationX);
                background2.setTranslationY(translationX - width);

            }
        });
        animator.start();

        new Utils(this);
      



        errorText = (TextView) findViewById(R.id.splashscreenaAC_error_txt);
        tryButton = (Button) findViewById(R.id.splashscreenaAC_try_btn);
        tryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry goes through setError(false, ""), which reruns the check. If the network
                // is still down, the check calls setError(true, …) and the error comes back.
                setError(false, "");
            }
        });

        /************ service */

        Log.i("UpdateCheck", "initService()");
        serviceConnection = new UpdateServiceConnection();
        // The explicit package aims the bind intent at the Bazaar app alone. BIND_AUTO_CREATE
        // starts the service if it is not running, and ret is false when the bind cannot be made.
        Intent i = new Intent("com.farsitel.bazaar.service.UpdateCheckService.BIND");
        i.setPackage("com.farsitel.bazaar");
        boolean ret = bindService(i, serviceConnection, Context.BIND_AUTO_CREATE);
        Log.d("UpdateCheck", "initService() bound value: " + ret);

        //set version
        TextView tv = (TextView) findViewById(R.id.zdl_tv_version);
        String version = "KHP1-904-0.0.11";
        // replace each latin digit with its Persian form
        try {
            // Each of the ten ASCII digits is replaced by the first character of that digit
            // formatted for the fa-IR locale. Letters and dots stay as they are, so only the digit
            // characters in the string change.
            for (int digit = 0; digit < 10; digit++) {
                version = version.replace((char) ('0' + digit),
                        NumberFormat.getInstance(new Locale("fa", "IR")).format(digit).charAt(0));
            }
        } catch (Exception e) {
            // If formatting fails, the version is blank and the label shows only its prefix.
            version = "";
        }
        String appVersionAsFaString = "نسخه: " + version;
        tv.setText(appVersionAsFaString);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The background animation repeats forever, so it is stopped with the screen.
        animator.cancel();
        // Releases the binding made in onCreate; the update callbacks stop after this.
        unbindService(serviceConnection);
        serviceConnection = null;
        Log.d("UpdateCheck", "releaseService(): unbound.");
    }

    /**
     * true stops the animation and shows the message with the retry button. false restarts the
     * animation, hides both views and runs the startup check at once.
     */
    public final void setError(boolean b, String message) {
        if (b) {
            System.out.println("in seterror");
            animator.cancel();
            errorText.setVisibility(View.VISIBLE);
            tryButton.setVisibility(View.VISIBLE);
            errorText.setText(message);
        } else {
            animator.start();
            errorText.setVisibility(View.INVISIBLE);
            tryButton.setVisibility(View.INVISIBLE);
            setupFirstCheckings();

        }
    }


    /**
     * Returns the installed versionCode, or 0 if the package lookup fails. With 0, any positive
     * store version counts as newer.
     */
    public int getVersionCode() {
        int version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
        return version;
    }

    /****************** Update Service ***********************************/

    class UpdateServiceConnection implements ServiceConnection {

        public void onServiceConnected(ComponentName className,
                                       IBinder boundService) {
            // Wraps the raw binder in the AIDL interface so the store's version lookup can be
            // called through it.
            updateService = IUpdateCheckService.Stub.asInterface((IBinder) boundService);
            try {
                long versionCode = updateService.getVersionCode("com.dradezo.charsooworker");
                // The remote value -1 skips the update prompt. Only a strictly greater store
                // version triggers the notification and the toast.
                if (versionCode != -1)
                    if (versionCode > getVersionCode()) {
                        //create notification
                        Uri uri = Uri.parse("https://cafebazaar.ir/app/com.dradezo.charsooworker");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        // Tapping the notification opens the store page for this package through
                        // an ACTION_VIEW intent.
                        PendingIntent pendingIntent = PendingIntent.getActivity(SplashScreenActivity.this, 0, intent, 0);
                        // The channel is set up before building the notification, so the builder's
                        // channel id points to an existing channel.
                        Utils.createNotificationChannel2("CharsooWorkerOnlineMessage", SplashScreenActivity.this);
                        Notification notification = new NotificationCompat.Builder(SplashScreenActivity.this, "CharsooWorkerOnlineMessage")
                                .setContentTitle("چهارسوهمکار نیاز به به روز رسانی دارد!")
                                .setContentText("لطفا از طریق بازار به روز رسانی کنید")
                                .setSmallIcon(R.drawable.ic_notification)
                                .setContentIntent(pendingIntent)
                                .build();
                        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        // Notification id 1 is fixed, so a second post replaces the earlier update
                        // notice rather than adding another one.
                        notificationManager.notify(1, notification);

                        Toast.makeText(SplashScreenActivity.this, "چهارسو نیاز به به روز رسانی دارد \n لطفا از طریق بازار به روز رسانی کنید", Toast.LENGTH_LONG).show();

                    }
            } catch (Exception e) {
                // Remote-call failures are printed and ignored; startup goes on with no update
                // prompt.
                e.printStackTrace();
            }
            Log.d("UpdateCheck", "onServiceConnected(): Connected");
        }

        public void onServiceDisconnected(ComponentName className) {
            // Dropping the interface reference means a reconnect gets a fresh one through
            // onServiceConnected.
            updateService = null;
            Log.d("UpdateCheck", "onServiceDisconnected(): Disconnected");
        }
    }
}
