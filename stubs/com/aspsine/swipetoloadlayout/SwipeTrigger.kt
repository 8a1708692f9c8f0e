// Stand-in for SwipeToLoadLayout (not served by any registry): the phases of a swipe gesture.
package com.aspsine.swipetoloadlayout

interface SwipeTrigger {
    fun onPrepare()
    fun onMove(yScrolled: Int, isCompleteb: Boolean, isComplete: Boolean)
    fun onRelease()
    fun onComplete()
    fun onReset()
}
