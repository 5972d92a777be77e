package ouc.activity.tracker;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open accessory pages, each with the device it shows, the page shown last on top.
 */
public final class TopActivityTracker {
    private static final TopActivityTracker INSTANCE = new TopActivityTracker();

    private final List<Page> pages = new ArrayList<>();

    private TopActivityTracker() {
    }

    public static TopActivityTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Puts a page on top.
     *
     * @param activity the page
     * @param address the device it shows
     */
    public synchronized void addActivity(Activity activity, String address) {
        removeActivity(activity);
        pages.add(new Page(activity, address));
    }

    /**
     * Forgets a page.
     *
     * @param activity the page
     */
    public synchronized void removeActivity(Activity activity) {
        pages.removeIf(page -> page.activity == activity);
    }

    /**
     * Closes every accessory page.
     */
    public synchronized void finishAllActivities() {
        for (Page page : pages) {
            page.activity.finish();
        }
        pages.clear();
    }

    /**
     * Whether the page on top shows a device.
     *
     * @param address the device
     * @return true when it does
     */
    public synchronized boolean isTopActivityMatched(String address) {
        return !pages.isEmpty() && pages.get(pages.size() - 1).address.equals(address);
    }

    /**
     * Whether the page on top is of a class.
     *
     * @param className the class's name
     * @return true when it is
     */
    public synchronized boolean isTopActivity(String className) {
        return !pages.isEmpty() && pages.get(pages.size() - 1).activity.getClass().getName().equals(className);
    }

    private static final class Page {
        private final Activity activity;

        private final String address;

        Page(Activity activity, String address) {
            this.activity = activity;
            this.address = address == null ? "" : address;
        }
    }
}
