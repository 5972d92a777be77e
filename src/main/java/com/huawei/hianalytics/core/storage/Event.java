package com.huawei.hianalytics.core.storage;

/**
 * An analytics event as it is kept until it is sent.
 */
public class Event {
    private long id;

    private String servicetag;

    private String evttype;

    private String evtid;

    private String evttime;

    private String content;

    private String evtExHashCode = "";

    private int isEncrypted;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getServicetag() {
        return servicetag;
    }

    public void setServicetag(String servicetag) {
        this.servicetag = servicetag;
    }

    public String getEvttype() {
        return evttype;
    }

    public void setEvttype(String evttype) {
        this.evttype = evttype;
    }

    public String getEvtid() {
        return evtid;
    }

    public void setEvtid(String evtid) {
        this.evtid = evtid;
    }

    /**
     * When the event happened.
     *
     * @return ms since the epoch, as text
     */
    public String getEvttime() {
        return evttime;
    }

    public void setEvttime(String evttime) {
        this.evttime = evttime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * The hash of the event's extra common header, "" for none.
     *
     * @return the hash
     */
    public String getEvtExHashCode() {
        return evtExHashCode;
    }

    public void setEvtExHashCode(String evtExHashCode) {
        this.evtExHashCode = evtExHashCode == null ? "" : evtExHashCode;
    }

    /**
     * Whether the content is encrypted with the local key.
     *
     * @return 1 when it is, else 0
     */
    public int getIsEncrypted() {
        return isEncrypted;
    }

    public void setIsEncrypted(int isEncrypted) {
        this.isEncrypted = isEncrypted;
    }
}
