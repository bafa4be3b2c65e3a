package com.tencent.android.tpush;

import java.io.Serializable;

/**
 * Stand-in for XG push's notice that a notification was shown.
 */
public class XGPushShowedResult implements Serializable {
	private final long msgId;
	private final String title;
	private final String content;

	public XGPushShowedResult(long msgId, String title, String content) {
		this.msgId = msgId;
		this.title = title;
		this.content = content;
	}

	public long getMsgId() {
		return msgId;
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return content;
	}
}
