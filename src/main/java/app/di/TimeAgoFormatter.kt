/*
 * Turns a Unix timestamp, given in seconds or milliseconds, into a Chinese relative-time label
 * measured against the device clock.
 */
package app.di

object TimeAgoFormatter {
    @JvmStatic
    fun formatRelativeTime(timestamp: Long): String {
        // 秒级时间戳转为毫秒
        val tsMs = if (timestamp < 1000000000000L) timestamp * 1000 else timestamp
        val now = System.currentTimeMillis()

        // Times in the future, and zero or negative times, give an empty string.
        if (tsMs > now || tsMs <= 0) return ""

        val diffMs = now - tsMs
        val minute = 60 * 1000L
        val hour = 60 * 60 * 1000L
        val day = 24 * 60 * 60 * 1000L
        return when {
            diffMs < minute -> "刚刚"
            diffMs < 2 * minute -> "1 分钟前"
            // Minutes are truncated, so a gap of 170 seconds shows as 2 minutes.
            diffMs < 50 * minute -> "${diffMs / minute} 分钟前"
            diffMs < 90 * minute -> "1 小时前"
            diffMs < day -> "${diffMs / hour} 小时前"
            diffMs < 2 * day -> "昨天"
            else -> "${diffMs / day} 天前"
        }
    }
}
