package app.permission.dialog

import app.audio.separate.DeviceInfo
import com.data.bean.SearchResponse
import com.telderix.incall.VideoListActivity

/** The player's pieces under the names its download and write-settings steps use. */
typealias DownloadCallback = DeviceInfo
typealias VideoListHolder = VideoListActivity.VideoAdapter
typealias ActionCallback = PermissionTipFragment.ActionCallback

/** The video's address under its Java getter's name. */
fun SearchResponse.DataDTO.getUrl() = url
