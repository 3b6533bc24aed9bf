/*
 * When a file load completes, this stores the ring audio path built from the current video's url.
 * The ring action stops there. For the call action it also adds the video to the history_manager
 * JSON list unless its id is already in that list. It then stores the video's mp4 path, clears
 * VideoClick, refreshes the activity's buttons and posts setCallPhone. State is shared through
 * AppUtils keys and through the activity's action and currentVideo, so both must be set before
 * onComplete runs.
 */
package app.audio.separate

import android.text.TextUtils
import app.callshow.download.CallShowFiles
import app.loader.core.FileLoader
import app.cachesize.VideoListTypeToken
import app.util.AppUtils
import com.data.bean.CallEvent
import com.data.bean.SearchResponse.DataDTO
import com.google.gson.Gson
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList

class CallShowApplyListener internal constructor(
    val appPrefs: PendingActionRunner
) : FileLoader.Listener {

    override fun onComplete() {
        // set when the current video is already stored in the history
        var id = false
        AppUtils.put(
            "CallShowRing",
            CallShowFiles.getAacPath(
                appPrefs.videoListActivity.currentVideo?.url))
        when (appPrefs.videoListActivity.action) {
            "ring" -> {}
            "call" -> {
                val toJson = AppUtils.getString("history_manager")
                // A missing or empty history string starts a new empty list.
                var list: MutableList<DataDTO> = if (TextUtils.isEmpty(toJson)) {
                    ArrayList()
                } else {
                    Gson().fromJson(
                        toJson,
                        VideoListTypeToken().getType()
                    )
                }
                // The loop checks every entry and does not stop early. For example, history ids 3
                // and 7 with current id 7 set the flag, so no duplicate is added.
                for (dataDTO in list) {
                    if (dataDTO.id == appPrefs.videoListActivity.currentVideo?.id) {
                        id = true
                    }
                }
                if (!id) {
                    // The flag is cleared on the object that is then added, so the saved entry is
                    // serialized as unselected.
                    appPrefs.videoListActivity.currentVideo?.isSelected = false
                    // The !! throws a NullPointerException if currentVideo is null at this point.
                    val currentVideo = appPrefs.videoListActivity.currentVideo!!
                    val toJson2 =
                        AppUtils.getString("history_manager")
                    if (TextUtils.isEmpty(toJson2)) {
                        list = ArrayList()
                    } else {
                        list = Gson().fromJson(
                            toJson2,
                            VideoListTypeToken().getType()
                        )
                    }
                    list.add(currentVideo)
                    // The list always holds at least the added video here, so the write always
                    // happens.
                    if (list.isNotEmpty()) {
                        AppUtils.put("history_manager", Gson().toJson(list))
                    }
                }
                AppUtils.put(
                    "CallPhoneVideo",
                    CallShowFiles.getMp4Path(appPrefs.videoListActivity.currentVideo?.url)
                )
                AppUtils.put("VideoClick", false)
                appPrefs.videoListActivity.updateButtons()
                EventBus.getDefault().post(CallEvent.getInstance("setCallPhone"))
            }
        }
    }
}
