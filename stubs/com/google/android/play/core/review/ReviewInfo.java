/* Stand-in for Play Core in-app review (not the real library): a granted review request for one app. */
package com.google.android.play.core.review;

public class ReviewInfo {
    final String packageName;
    final int requestNumber;

    ReviewInfo(String packageName, int requestNumber) {
        this.packageName = packageName;
        this.requestNumber = requestNumber;
    }

    @Override
    public String toString() {
        return "ReviewInfo{package=" + packageName + ", request=" + requestNumber + "}";
    }
}
