package app.upgrade.ui;

/**
 * Base presenter of the accessory upgrade pages.
 */
public interface UpgradePresenter {
    /**
     * Removes the page from the activity tracker.
     */
    void dismiss();

    /**
     * Called when the page starts.
     */
    void start();

    /**
     * Refreshes the view from the current state.
     */
    void refresh();

    /**
     * Called when the page finishes; updates the firmware notification.
     */
    void finish();

    /**
     * Called when the page resumes.
     */
    void resume();

    /**
     * Called when the page stops.
     */
    void stop();

    /**
     * Releases callbacks held by the page.
     */
    void prepare();

    /**
     * Resets the view and page state.
     */
    void cancel();
}
