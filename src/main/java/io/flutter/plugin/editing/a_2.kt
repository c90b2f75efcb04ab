package io.flutter.plugin.editing

import android.app.Activity
import android.app.PictureInPictureParams

/** The app's Picture-in-Picture calls. */
object a_2 {

    @JvmStatic
    fun B() {
    }

    @JvmStatic
    fun e(): PictureInPictureParams.Builder {
        return PictureInPictureParams.Builder()
    }

    @JvmStatic
    fun z(activity: Activity, params: PictureInPictureParams): Boolean {
        return activity.enterPictureInPictureMode(params)
    }
}
