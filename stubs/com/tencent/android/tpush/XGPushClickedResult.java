package com.tencent.android.tpush;

/**
 * Stand-in for XG push's notice that a notification was clicked or cleared.
 */
public class XGPushClickedResult extends XGPushShowedResult {
	public static final int NOTIFACTION_CLICKED_TYPE = 0;
	public static final int NOTIFACTION_DELETED_TYPE = 2;
	private final String customContent;
	private final long actionType;

	public XGPushClickedResult(long msgId, String title, String content, String customContent, long actionType) {
		super(msgId, title, content);
		this.customContent = customContent;
		this.actionType = actionType;
	}

	public String getCustomContent() {
		return customContent;
	}

	public long getActionType() {
		return actionType;
	}
}
