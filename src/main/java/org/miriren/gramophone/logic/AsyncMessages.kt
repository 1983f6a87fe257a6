/*
 * Marks a Message asynchronous, exempting it from Looper sync barriers.
 */
package org.miriren.gramophone.logic

import android.os.Message

object AsyncMessages {
    @JvmStatic
    fun setMessageAsynchronous(message: Message) {
        message.setAsynchronous(true)
    }
}
