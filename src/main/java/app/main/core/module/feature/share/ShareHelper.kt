/*
 * Hands an article to the system share chooser, then reports the share to the server.
 */
package app.main.core.module.feature.share

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.dalmevio.mse.api.ErpRetrofitClient
import com.dalmevio.mse.entity.dto.share.ShareBehaviorDTO
import com.dalmevio.mse.entity.vo.share.ArticleVO

import app.store.houselist.api.ShareApi

import kotlinx.coroutines.launch

/**
 * 分享文章：标题和链接交给系统分享面板，并记录一次分享行为。
 */
object ShareHelper {

    fun share(activity: AppCompatActivity, article: ArticleVO, behavior: ShareBehaviorDTO) {
        // A null title or url is dropped: both together give "title\nurl", and only one gives that
        // line alone.
        val text = listOfNotNull(article.title, article.articleH5Url).joinToString("\n")
        val send = Intent(Intent.ACTION_SEND)
            .setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, article.title)
            .putExtra(Intent.EXTRA_TEXT, text)
        activity.startActivity(Intent.createChooser(send, "分享到"))
        // The report runs in the activity's lifecycle scope, so it stops if the activity is
        // destroyed; the share does not wait for it.
        activity.lifecycleScope.launch {
            // 记录失败不影响分享
            runCatching { ErpRetrofitClient.getService(ShareApi::class.java).addShareBehavior(behavior) }
        }
    }
}
