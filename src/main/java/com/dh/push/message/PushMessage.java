package com.dh.push.message;

/**
 * A push message as the game receives it, with the action that tells its kind.
 */
public class PushMessage {
	private final String messageId;
	private final String title;
	private final String content;
	private final String extra;
	private String action;

	public PushMessage(String messageId, String title, String content, String extra) {
		this.messageId = messageId;
		this.title = title;
		this.content = content;
		this.extra = extra;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getExtra() {
		return extra;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}
}
