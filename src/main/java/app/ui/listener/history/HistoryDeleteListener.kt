/*
 * Deletes the selected history entries once the confirm dialog is accepted. The selected ids are
 * joined into one comma string and split back. For each id, the JSON list stored under
 * "history_manager" is read from AppUtils storage, the entry with that id is removed, and the list
 * is written back. If that entry's mp4 path is the one stored under "CallPhoneVideo", that setting
 * is cleared and an event is posted on EventBus. The activity reloads its history at the end.
 */
package app.ui.listener.history

import android.text.TextUtils
import android.widget.TextView
import com.google.gson.Gson
import com.data.bean.CallEvent
import com.data.bean.SearchResponse
import com.syvaro.uiksjdjd.settings.CallHistoryActivity
import com.yn.callshow.whldx.R
import org.greenrobot.eventbus.EventBus
import app.util.AppUtils
import app.callshow.download.CallShowFiles
import app.cachesize.VideoListTypeToken
import app.permission.dialog.CenterDialog

class HistoryDeleteListener(@JvmField val activity: CallHistoryActivity) : CenterDialog.Callback {
    override fun onConfirm() {
        if (activity.historyList.size > 0) {
            var historyIds = ""
            for (scheme in activity.historyList) {
                val isSelected = scheme.isSelected!!
                if (isSelected) {
                    // Each selected id is followed by a comma, so ids 3 and 7 give "3,7,";
                    // splitting that yields "3", "7" and a trailing "", which the check at 61
                    // skips.
                    historyIds += StringBuilder(scheme.id.toString()).append(",").toString()
                }
            }
            if (!TextUtils.isEmpty(historyIds)) {
                for (history in historyIds.split(",")) {
                    if (!TextUtils.isEmpty(history)) {
                        // The edit control is disabled as soon as any id is processed, before the
                        // stored list changes.
                        activity.findViewById<TextView>(R.id.tv_edit).isEnabled = false
                        val videoPath: String = AppUtils.getString("CallPhoneVideo")
                        val videoStr = AppUtils.getString("history_manager")
                        val videoList: MutableList<SearchResponse.DataDTO>
                        // An empty stored string means no history has been saved, so it becomes an
                        // empty list instead of being parsed.
                        videoList = if (TextUtils.isEmpty(videoStr)) {
                            ArrayList()
                        } else {
                            Gson().fromJson(videoStr, VideoListTypeToken().type)
                        }
                        var videoId: String? = null
                        //是当前显示视频
                        if (videoList.size > 0) {
                            // This loop keeps the last entry whose mp4 path equals the stored call
                            // video path, so if two entries map to the same file, the later id
                            // wins.
                            for (allVideos in videoList!!) {
                                val path = CallShowFiles.getMp4Path(allVideos.url)
                                if (TextUtils.equals(videoPath, path)) {
                                    videoId = allVideos.id
                                }
                            }
                        }
                        // A match means the entry being removed is the current call video, so the
                        // stored path is cleared before the entry disappears.
                        if (history == videoId) {
                            AppUtils.put("CallPhoneVideo", "")
                            EventBus.getDefault().post(CallEvent.getInstance("setCallPhone"))
                        }

                        // The list is read again for each id because the previous pass already
                        // wrote its shortened list back at 122 or 124.
                        val finalVideoStr = AppUtils.getString("history_manager")
                        val finalVideoList: MutableList<SearchResponse.DataDTO> = if (TextUtils.isEmpty(finalVideoStr)) {
                            ArrayList()
                        } else {
                            Gson().fromJson(finalVideoStr, VideoListTypeToken().type)
                        }
                        var videoBean: SearchResponse.DataDTO? = null
                        if (finalVideoList.size > 0) {
                            for (allVideos in finalVideoList) {
                                if (TextUtils.equals(history, allVideos.id.toString())) {
                                    videoBean = allVideos
                                }
                            }
                        }
                        // The matched entry's id becomes the key for the removal below.
                        val bean = videoBean!!

                        try {
                            val videoListStr = AppUtils.getString("history_manager")
                            val videoList: MutableList<SearchResponse.DataDTO> = if (TextUtils.isEmpty(videoListStr)) {
                                ArrayList()
                            } else {
                                Gson().fromJson(videoListStr, VideoListTypeToken().type)
                            }
                            var selectVideo: SearchResponse.DataDTO? = null
                            for (itemData in videoList) {
                                if (itemData.id == bean.id) {
                                    selectVideo = itemData
                                }
                            }
                            if (selectVideo != null) {
                                videoList.remove(selectVideo)
                            }
                            // An emptied list is stored as an empty string, which the reads at 66,
                            // 87 and 104 turn back into an empty list.
                            if (videoList.size > 0) {
                                if (videoList.isEmpty()) {
                                    continue
                                }
                                AppUtils.put("history_manager", Gson().toJson(videoList))
                            } else {
                                AppUtils.put("history_manager", "")
                            }
                        } catch (e: Exception) {
                        }
                    }
                }
                // The reload happens once, after all ids are handled, and only when at least one
                // entry was selected.
                activity.loadHistory()
            }
        }
    }
}
