package com.tencent.android.tpush;

import java.io.Serializable;

/**
 * Stand-in for XG push's pass-through text message.
 */
public class XGPushTextMessage implements Serializable {
	private final String title;
	private final String content;
	private final String customContent;

	public XGPushTextMessage(String title, String content, String customContent) {
		this.title = title;
		this.content = content;
		this.customContent = customContent;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}

	public String getCustomContent() {
		return customContent;
	}

	@Override
	public String toString() {
		return "XGPushTextMessage{title=" + title + ", content=" + content + ", customContent=" + customContent + "}";
	}
}
