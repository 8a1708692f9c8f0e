// Stand-in for SwipeToLoadLayout (not served by any registry): a header told that refreshing starts.
package com.aspsine.swipetoloadlayout

interface SwipeRefreshTrigger {
    fun onRefresh()
}
