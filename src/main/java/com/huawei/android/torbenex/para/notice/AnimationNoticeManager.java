package com.huawei.android.torbenex.para.notice;

/**
 * The notices of the paras applied at once (download mode 11).
 */
public class AnimationNoticeManager extends NoticeManager {
    public AnimationNoticeManager() {
        super(11);
    }
}
