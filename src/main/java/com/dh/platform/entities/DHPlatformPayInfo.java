package com.dh.platform.entities;

/**
 * A payment's order, handed to a channel's pay.
 */
public class DHPlatformPayInfo {
}
