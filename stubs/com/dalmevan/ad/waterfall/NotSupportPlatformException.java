// Stand-in for the ad waterfall library's exception, which no registry here serves: thrown by
// AdsManager.init for an ad platform name it does not know.
package com.dalmevan.ad.waterfall;

public class NotSupportPlatformException extends Exception {

    public NotSupportPlatformException(String message) {
        super(message);
    }
}
