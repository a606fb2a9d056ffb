/*
 * Stand-in for the Facebook SDK (not the real library): a link to share, with a quote and a hashtag.
 */
package com.facebook.share.model;

import android.net.Uri;

/**
 * Extends nothing in this stub, unlike the Facebook SDK, where ShareLinkContent extends
 * ShareContent and is Parcelable.
 */
public class ShareLinkContent {
    private final Uri _contentUrl;
    private final String _quote;
    private final ShareHashtag _shareHashtag;

    private ShareLinkContent(Builder builder) {
        _contentUrl = builder._contentUrl;
        _quote = builder._quote;
        _shareHashtag = builder._shareHashtag;
    }

    public Uri getContentUrl() { return _contentUrl; }

    public String getQuote() { return _quote; }

    public ShareHashtag getShareHashtag() { return _shareHashtag; }

    public static class Builder {
        private Uri _contentUrl;
        private String _quote;
        private ShareHashtag _shareHashtag;

        public Builder setContentUrl(Uri contentUrl) {
            _contentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            _quote = quote;
            return this;
        }

        public Builder setShareHashtag(ShareHashtag shareHashtag) {
            _shareHashtag = shareHashtag;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
