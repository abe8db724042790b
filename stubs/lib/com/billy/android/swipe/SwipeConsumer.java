// Stands in for smart-swipe's swipe consumer as SmartSwipeRefresh.getSwipeConsumer() returns it: a replacement
// written from the app's callers, not the library's code. The over-swipe factor is how far the view follows a
// pull past the refresh distance (0: it stops there, 1: it follows all the way).
package com.billy.android.swipe;

public class SwipeConsumer {
    float overSwipeFactor = 0.5f;

    public SwipeConsumer setOverSwipeFactor(float factor) {
        overSwipeFactor = factor;
        return this;
    }
}
