/*
 * Firebase messaging service that shows a system notification for each incoming message that has a
 * notification payload. Tapping the notification opens the splash screen. Messages that carry only
 * data are logged and nothing else happens. Each refreshed registration token is stored in
 * LoginActivity's static field and passed to SessionManager.
 */
package com.dradezo.charsooworker.util

import android.annotation.SuppressLint
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.dradezo.charsooworker.R
import com.dradezo.charsooworker.session.SessionManager
import com.dradezo.charsooworker.view.activity.LoginActivity
import com.dradezo.charsooworker.view.activity.SplashScreenActivity

class MyFirebaseMessagingService : FirebaseMessagingService(){


    private val logTag = "FirebaseMessagingService"


    @SuppressLint("LongLogTag")
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(logTag,"message reside: ${remoteMessage.data}")

        //create notification
        if (remoteMessage.notification != null){
            val messageTitle = remoteMessage.notification?.title
            val messageBody = remoteMessage.notification?.body
            val intent =Intent(this, SplashScreenActivity::class.java)
            // Combining CLEAR_TASK with NEW_TASK starts the splash screen in a fresh task, which
            // drops any activities already open.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            val pendingIntent = PendingIntent.getActivity(this,0,intent,0)
            // Notification channels exist only from API 26. Registering an id that already exists
            // does not create a duplicate channel.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = NotificationChannel("CHANEL" , "name", NotificationManager.IMPORTANCE_DEFAULT)
                channel.description ="description"
                val notificationManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                notificationManager.createNotificationChannel(channel)
            }
            val defaultSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
            // This id must match the channel created above, or the notification will not show on
            // API 26 and later.
            val notificationBuilder = NotificationCompat.Builder(this,"CHANEL")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSound)
                .setContentIntent(pendingIntent)

            val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // With a fixed id of 0, each new message replaces the previous notification instead of
            // stacking a new one.
            notificationManager.notify(0,notificationBuilder.build())
        }
    }

    @SuppressLint("LongLogTag")
    override fun onNewToken(token: String) {
        Log.d(logTag,"token is${token}")
        // The token is kept in memory on LoginActivity and also given to SessionManager, so other
        // code can read it from either place.
        LoginActivity.fcmToken = token
        Log.d(logTag, LoginActivity.fcmToken)
        SessionManager(this).saveFcmToken(token)
    }



}
