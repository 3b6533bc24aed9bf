/*
 * Turns download callbacks into UI state for a VideoPlayerActivity and, once a download completes,
 * copies the audio track of the downloaded MP4 into a separate file. View changes are posted
 * through runOnUiThread so they run on the main thread. onCompleted restores the UI and then
 * starts a background thread that drives MediaExtractor into MediaMuxer. That thread posts its
 * result back to the UI thread, calling handleAction on success or showing a failure toast.
 * onAlreadyDownloaded skips extraction and calls handleAction directly.
 */
package app.audio.separate

import android.media.MediaCodec
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMuxer
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import app.callshow.download.CallShowFiles
import app.callshow.download.DownloadListener
import app.callshow.download.DownloadTask
import app.util.AppUtils
import com.telderix.incall.VideoPlayerActivity
import com.yn.callshow.whldx.R

import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.nio.ByteBuffer

/**
 * Download callbacks for VideoPlayerActivity. While a download starts or progresses, the back button
 * and the current item's background are disabled. Every other outcome re-enables them and hides
 * the progress panel.
 */
class VideoDownloadListener(@JvmField val activity: VideoPlayerActivity) : DownloadListener {


    /**
     * The toast appears only when the network check fails, while the UI is restored on every
     * error, the same way as in onCancel and onPause.
     */
    override fun onError(task: DownloadTask?, status: Int) {
        AppUtils.info("download onError")
        activity.runOnUiThread {
            if (!AppUtils.isNetworkAvailable()) {
                Toast.makeText(activity, "网络连接异常！", Toast.LENGTH_LONG).show()
            }
            val ll_back = activity.findViewById<LinearLayout>(R.id.ll_back)
            ll_back.isEnabled = true
            val holder = activity.currentHolder
            holder?.background?.isEnabled = true
            val ll_download = activity.findViewById<LinearLayout>(R.id.ll_download)
            ll_download.visibility = View.GONE
        }
    }

    override fun onPrepare(task: DownloadTask?) {
        AppUtils.info("download onPrepare")
    }

    /**
     * If currentHolder is null, only the back button and the download panel change.
     */
    override fun onStart(task: DownloadTask?) {
        AppUtils.info("download onStart")
        activity.runOnUiThread {
            val ll_back = activity.findViewById<LinearLayout>(R.id.ll_back)
            ll_back.isEnabled = false
            val holder = activity.currentHolder
            holder?.background?.isEnabled = false
            val ll_download = activity.findViewById<LinearLayout>(R.id.ll_download)
            ll_download.visibility = View.VISIBLE
        }
    }

    override fun onCompleted(task: DownloadTask?) {
        AppUtils.info("download onCompleted")
        activity.runOnUiThread {
            val ll_back = activity.findViewById<LinearLayout>(R.id.ll_back)
            ll_back.isEnabled = true
            val holder = activity.currentHolder
            holder?.background?.isEnabled = true
            val ll_download = activity.findViewById<LinearLayout>(R.id.ll_download)
            ll_download.visibility = View.GONE
            // 待提取的视频
            val pathin = CallShowFiles.getMp4Path(activity.currentVideo?.url)
            // 目标输出文件
            val pathout = CallShowFiles.getAacPath(activity.currentVideo?.url)

            // 提取音频，在后台线程进行，结果回到主线程
            Thread {
            // The input path comes from the same currentVideo url as the output path, and both are
            // read on the UI thread before this thread starts.
            val videoFile = File(pathin)
            var path = videoFile.absolutePath
            var trackIndex = 0
            var format: MediaFormat? = null
            val extractor = MediaExtractor()

            // A failure here is only printed and the code carries on. If no audio track is found
            // later, format stays null and format!! throws inside the try, which ends in the
            // failure toast.
            try {
                extractor.setDataSource(path)
            } catch (e: IOException) {
                e.printStackTrace()
            }

            // 找出哪一条是音频文件
            val trackCount = extractor.trackCount
            // The loop keeps the last audio track. For tracks video(0), audio(1), audio(2),
            // trackIndex ends as 2.
            for (i in 0 until trackCount) {
                val mf = extractor.getTrackFormat(i)
                val araw = mf.getString(MediaFormat.KEY_MIME)
                if (araw != null) {
                    if (araw.startsWith("audio")) {
                        trackIndex = i
                        format = mf
                    }
                }
            }

            val audio = File(pathout)
            // An existing output file is deleted, and the muxer writes to this path later.
            // Otherwise the parent directories and an empty file are created, outside the try, so
            // errors here are not caught by it.
            if (audio.exists()) {
                audio.delete()
            } else {
                audio.parentFile.mkdirs()
                audio.createNewFile()
            }

            var isSuccess: Boolean? = null

            // 音频文件提取
            try {

                // getInteger throws if the track format lacks KEY_MAX_INPUT_SIZE, and the generic
                // catch below handles that.
                val inputBuffer = ByteBuffer.allocate(format!!.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE))

                // Every sample is read into this 512000-byte buffer at offset 0, so each audio
                // sample has to fit in it.
                val muxerInputBuffer = ByteBuffer.allocate(1024 * 500)
                val info = MediaCodec.BufferInfo()

                extractor.selectTrack(trackIndex)
                val audioFormat = extractor.getTrackFormat(trackIndex)

                // This only runs when the file is missing at this point, which happens after the
                // delete above.
                if (!audio.exists()) {
                    //判断文件夹是否存在，不存在就创建
                    if (!audio.parentFile.exists()) {
                        audio.parentFile.mkdirs()
                    }
                    val isSuccess = audio.createNewFile()
                    if (!isSuccess) {
                        Log.e("VideoDownloadListener", "音频文件创建失败")
                    }
                }

                // The track is added before start(), which MediaMuxer requires, and the output is
                // an MPEG-4 container.
                val muxer = MediaMuxer(pathout!!, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
                val audioTrack = muxer.addTrack(audioFormat)
                muxer.start()

                // 音频
                extractor.readSampleData(muxerInputBuffer, 0)
                //首帧为同步帧时跳过
                if (extractor.sampleFlags == MediaExtractor.SAMPLE_FLAG_SYNC) {
                    extractor.advance()
                }
                extractor.readSampleData(muxerInputBuffer, 0)
                val firstAudioPTS = extractor.sampleTime
                extractor.advance()
                extractor.readSampleData(muxerInputBuffer, 0)
                val secondAudioTime = extractor.sampleTime
                // 相邻两帧的时间间隔
                val diff1 = Math.abs(secondAudioTime - firstAudioPTS)
                //重新设为第一条数据
                extractor.unselectTrack(trackIndex)
                extractor.selectTrack(trackIndex)

                //逐帧写入，时间戳按帧间隔递增
                while (true) {
                    // A negative size ends the loop at the end of the track. Flags are taken
                    // before advance() because advance() moves to the next sample.
                    val sampleSize = extractor.readSampleData(muxerInputBuffer, 0)
                    if (sampleSize < 0) {
                        break
                    }
                    info.flags = extractor.sampleFlags
                    extractor.advance()
                    info.size = sampleSize
                    info.offset = 0
                    // info starts at 0 and each sample adds diff1, so the written times are 23220,
                    // 46440 and so on. The source timestamps are not used.
                    info.presentationTimeUs += diff1
                    muxer.writeSampleData(audioTrack, muxerInputBuffer, info)
                }

                // The muxer is stopped before isSuccess is set to true.
                muxer.stop()
                muxer.release()
                extractor.release()
                Log.e("VideoDownloadListener", "提取成功")
                isSuccess = true
            } catch (e: FileNotFoundException) {
                Log.e("VideoDownloadListener", "separate: 错误原因=$e")
                e.printStackTrace()
                isSuccess = false
            } catch (e: Exception) {
                Log.e("VideoDownloadListener", "separate: 222错误原因=$e")
                e.printStackTrace()
                isSuccess = false
            } finally {
                // isSuccess becomes true only after the muxer has stopped. Any failure shows the
                // toast instead of continuing with handleAction.
                activity.runOnUiThread {
                // Both catch blocks set isSuccess to false, so in the cases shown it is non-null
                // here.
                if (isSuccess!!) {
                    VideoPlayerActivity.handleAction(activity)
                } else {
                    Toast.makeText(activity, "视频处理失败！", Toast.LENGTH_LONG).show()
                }
                }
            }
            extractor.release()
            }.start()
        }
    }

    /**
     * Cancel restores the same UI as onError and onPause.
     */
    override fun onCancel(task: DownloadTask?) {
        AppUtils.info("download onCancel")
        activity.runOnUiThread {
            val ll_back = activity.findViewById<LinearLayout>(R.id.ll_back)
            ll_back.isEnabled = true
            val holder = activity.currentHolder
            holder?.background?.isEnabled = true
            val ll_download = activity.findViewById<LinearLayout>(R.id.ll_download)
            ll_download.visibility = View.GONE
        }
    }

    override fun onPause(task: DownloadTask?) {
        AppUtils.info("download onPause")
        activity.runOnUiThread {
            val ll_back = activity.findViewById<LinearLayout>(R.id.ll_back)
            ll_back.isEnabled = true
            val holder = activity.currentHolder
            holder?.background?.isEnabled = true
            val ll_download = activity.findViewById<LinearLayout>(R.id.ll_download)
            ll_download.visibility = View.GONE
        }
    }

    /**
     * The download panel's visibility is left as onStart set it. Only the percent text is updated
     * here.
     */
    override fun onDownloading(task: DownloadTask?) {
        AppUtils.info("download onDownloading")
        activity.runOnUiThread {
            val ll_back = activity.findViewById<LinearLayout>(R.id.ll_back)
            ll_back.isEnabled = false
            val holder = activity.currentHolder
            holder?.background?.isEnabled = false
            val tv_load_percent = activity.findViewById<TextView>(R.id.tv_load_percent)
            // The integer division happens before toFloat. For 512 of 1024 bytes, 51200 / 1024 =
            // 50. A totalSize of 0 gives 0, and a null task shows "null%".
            val percent = if (task != null) {
                if (task.totalSize == 0L) {
                    0.0f
                } else {
                    (task.downloadedSize * 100L / task.totalSize).toFloat()
                }
            } else {
                null
            }
            tv_load_percent.text = "${percent?.toInt()}%"
        }
    }

    override fun onAlreadyDownloaded() {
        AppUtils.info("download onAlreadyDownload")
        // Unlike the other callbacks, this calls handleAction directly rather than through
        // runOnUiThread, and no audio extraction happens.
        VideoPlayerActivity.handleAction(activity)
    }


}
