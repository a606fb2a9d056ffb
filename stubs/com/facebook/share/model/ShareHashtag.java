/*
 * Stand-in for the Facebook SDK (not the real library): a hashtag attached to shared content.
 */
package com.facebook.share.model;

public class ShareHashtag {
    private final String _hashtag;

    private ShareHashtag(Builder builder) {
        _hashtag = builder._hashtag;
    }

    public String getHashtag() {
        return _hashtag;
    }

    public static class Builder {
        private String _hashtag;

        public Builder setHashtag(String hashtag) {
            _hashtag = hashtag;
            return this;
        }

        public ShareHashtag build() {
            return new ShareHashtag(this);
        }
    }
}
