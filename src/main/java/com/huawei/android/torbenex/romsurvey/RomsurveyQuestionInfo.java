/*
 * Plain holder for one question entry: a checked flag, a name and a remark, each read and written
 * through its own getter and setter with no validation.
 */
package com.huawei.android.torbenex.romsurvey;

public class RomsurveyQuestionInfo {
    private boolean isChecked;

    private String questionName;

    private String questionRemark;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String appName) {
        this.questionName = appName;
    }

    public String getQuestionRemark() {
        return questionRemark;
    }

    public void setQuestionRemark(String appProducer) {
        this.questionRemark = appProducer;
    }
}
