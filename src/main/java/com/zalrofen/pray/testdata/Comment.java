/*
 * Nested in an otherwise empty Comment class, CommentResult carries two UserInfo values and the
 * reply text, with getters only and no way to set them here.
 */
package com.zalrofen.pray.testdata;

import com.zalrofen.pray.entry.UserInfo;

/**
 * 评论
 */
public class Comment {

	/**
	 * 回复：resultUser回复commentUser:content
	 */
	public static class CommentResult {
		private UserInfo commentUser;
		private UserInfo resultUser;
		private String content;

		public UserInfo getCommentUser() {
			return commentUser;
		}

		public UserInfo getResultUser() {
			return resultUser;
		}

		public String getContent() {
			return content;
		}
	}
}
