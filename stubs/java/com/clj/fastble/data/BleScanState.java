package com.clj.fastble.data;

/**
 * 替身：FastBle 的扫描状态
 */
public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
