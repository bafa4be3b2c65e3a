/*
 * Holds only four fields, fixed at construction; the SDK class also has setters and more fields.
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for Xiaomi push's message, as the push service hands it to PushMessageReceiver.
 */
public class MiPushMessage implements Serializable {
	private final String messageId;
	private final String title;
	private final String description;
	private final String content;

	public MiPushMessage(String messageId, String title, String description, String content) {
		this.messageId = messageId;
		this.title = title;
		this.description = description;
		this.content = content;
	}

	public String getMessageId() {
		return messageId;
	}

	public String getTitle() {
		return title;
	}

	public String getDescription() {
		return description;
	}

	public String getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "MiPushMessage{messageId=" + messageId + ", title=" + title + ", description=" + description
				+ ", content=" + content + "}";
	}
}
