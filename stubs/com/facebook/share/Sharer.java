/*
 * Stand-in for the Facebook SDK (not the real library): the result of a share, the id of the post.
 */
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String _postId;

        public Result(String postId) {
            _postId = postId;
        }

        public String getPostId() {
            return _postId;
        }
    }
}
