/*
 * Holds an install error's message, timeout and numeric code for client callbacks. The message
 * constructors leave the code at 0 and use a timeout of 30 when none is given. The code-only
 * constructor leaves the message null and the timeout 0.
 */
package accessory.install;

/**
 * InstallErrorInfo 升级错误类
 *
 */
public class InstallErrorInfo {
    private static final int DEFAULT_TIMEOUT = 30;

    private String message;

    private int timeout;

    private int code;

    public InstallErrorInfo(String message) {
        this(message, DEFAULT_TIMEOUT);
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public InstallErrorInfo(int code) {
        this.code = code;
    }

    public InstallErrorInfo(String message, int timeout) {
        this.message = message;
        this.timeout = timeout;
    }
}
