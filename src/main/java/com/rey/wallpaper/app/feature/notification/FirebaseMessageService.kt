/*
 * Hands each incoming cloud message off to background work instead of handling it inside the
 * messaging callback. The message's key/value payload becomes the job's input data.
 * NotificationWorker is enqueued as a one-time request tagged "fcm_message", with a
 * connected-network requirement.
 */
package com.rey.wallpaper.app.feature.notification

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class FirebaseMessageService : FirebaseMessagingService() {

    override fun onMessageReceived(msg: RemoteMessage) {
        n.a.b_2.a("Received cloud message with ${msg.messageId} id")

        val data = msg.data
        val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .a(true)
                .build()
        // The String-to-String payload map is cast to Map<String, Any> so that Data.Builder.putAll
        // accepts it.
        val inputData = Data
                .Builder()
                .putAll(data as Map<String, Any>)
                .build()

        val work = OneTimeWorkRequest.Builder(NotificationWorker::class.java)
                .setInputData(inputData)
                .setConstraints(constraints)
                .addTag("fcm_message")
                .build()
        WorkManager.getInstance().enqueue(work)
    }
}
