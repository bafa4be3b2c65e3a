package com.xiaomi.mipush.sdk;

import java.io.Serializable;

/**
 * Stand-in for Xiaomi push's command result: the command, its argument and its result code.
 */
public class MiPushCommandMessage implements Serializable {
	private final String command;
	private final String argument;
	private final long resultCode;

	public MiPushCommandMessage(String command, String argument, long resultCode) {
		this.command = command;
		this.argument = argument;
		this.resultCode = resultCode;
	}

	@Override
	public String toString() {
		return "MiPushCommandMessage{command=" + command + ", argument=" + argument + ", resultCode=" + resultCode
				+ "}";
	}
}
