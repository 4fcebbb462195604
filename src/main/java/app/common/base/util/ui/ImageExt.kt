/*
 * Downloads an image through the shared OkHttp client, decodes it on the callback thread and posts
 * it to the main thread as a rounded drawable. The view's tag holds the latest url, so responses
 * that arrive late for a recycled view are dropped.
 */
package app.common.base.util.ui

import android.content.Context
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.dalmevio.mse.api.ApiHttpClient
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * 在后台线程下载 [url] 的图片，以 [radiusDp] 圆角显示。url 为空或加载失败时保留原占位图。
 * 列表复用时以 tag 记录当前 url，只显示最后一次请求的图片。请求经共用的 [ApiHttpClient.client]。
 */
fun ImageView.loadRoundImage(context: Context, url: String?, radiusDp: Float) {
    // The tag is set before any early return, so a blank url also discards any earlier load still
    // in flight.
    tag = url
    if (url.isNullOrBlank()) return
    // If OkHttp's builder rejects the url, the view is left unchanged.
    val request = try {
        Request.Builder().url(url).build()
    } catch (e: IllegalArgumentException) {
        return
    }
    val radius = radiusDp * context.resources.displayMetrics.density
    ApiHttpClient.client.newCall(request).enqueue(object : Callback {
        override fun onFailure(call: Call, e: IOException) {}

        override fun onResponse(call: Call, response: Response) {
            // A non-2xx response or an undecodable body gives null, and nothing is shown; use
            // closes the response either way.
            val bitmap = response.use { if (it.isSuccessful) BitmapFactory.decodeStream(it.body?.byteStream()) else null }
                ?: return
            Handler(Looper.getMainLooper()).post {
                // Example: if the view was rebound to url B while url A was loading, A's bitmap is
                // discarded here.
                if (tag == url) {
                    setImageDrawable(RoundedBitmapDrawableFactory.create(context.resources, bitmap).apply {
                        cornerRadius = radius
                    })
                }
            }
        }
    })
}
