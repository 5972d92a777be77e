/*
 * Drives the current-version and changelog screen for one device address: the constructor builds a
 * CurrentVersionView for rendering, a VersionPresenterImpl as the data source, and looks up the
 * address's UpdateNotifier. On resume it registers with the model, calls openCheckPageNoAnim,
 * cancels the notification, then lays out and binds the view and shows the changelog lists. finish
 * calls openCheckPage and hands the model's state to the notifier. refresh replays the view setup
 * of resume without touching model registration or the notifier.
 */
package app.upgrade.ui.changelog;

import app.version.contract.VersionContract;
import app.version.presenter.VersionPresenterImpl;
import app.ui.currentversion.CurrentVersionView;
import app.update.notify2.UpdateNotifier;
import app.update.notify2.UpdateNotifierRegistry;
import ouc.activity.tracker.TopActivityTracker;

import com.huawei.accessory.ui.mvp.view.activity.BaseActivity2;
import com.huawei.android.torbenex.changelog.ChangelogXml;

import java.util.List;

/**
 * UI presenter for changelog.
 */
public class ChangelogPresenter implements VersionContract.VersionItemView {
    protected CurrentVersionView featurePresenter;
    protected VersionPresenterImpl changelogModel;
    protected BaseActivity2 activity;
    protected UpdateNotifier notifier;

    /**
     * Sets no fields, so the lifecycle methods need an instance built with the two-argument
     * constructor.
     */
    public ChangelogPresenter() {
    }

    /**
     * Constructs an instance of the {@code ChangelogPresenter} class
     * with the specified parameters
     * @param activity hosting activity
     * @param address device address
     */
    public ChangelogPresenter(BaseActivity2 activity, String address) {
        featurePresenter = new CurrentVersionView(activity);
        changelogModel = new VersionPresenterImpl(address);
        notifier = UpdateNotifierRegistry.getInstance(address);
        this.activity = activity;
    }

    @Override
    public void prepare() {

    }

    @Override
    public void start() {
    }

    @Override
    public void dismiss() {
        // Only removes the hosting activity from the tracker; it does not finish it.
        TopActivityTracker.getInstance().removeActivity(this.activity);
    }

    @Override
    public void cancel() {
        // Re-applies window decoration and reloads, but unlike refresh does not rebind version
        // info or redraw the changelog.
        featurePresenter.applyWindowDecor();
        featurePresenter.onRefresh();
        featurePresenter.onLoad();
    }

    @Override
    public void resume() {
        changelogModel.registerCallback(null);
        changelogModel.openCheckPageNoAnim();
        notifier.cancel();
        featurePresenter.applyLayout();
        featurePresenter.bindVersionInfo(changelogModel);
        showDetail();
    }

    @Override
    public void stop() {
    }

    @Override
    public void finish() {
        changelogModel.openCheckPage();
        // The state is read after openCheckPage, so the notifier gets the value as it stands when
        // the page is left.
        notifier.onFirmwareStatus(changelogModel.getState());
    }

    @Override
    public void showDetail() {
        // The outer list holds one inner list of ModuleEntry per group, and it is passed to the
        // view as is, empty or not.
        List<List<ChangelogXml.ModuleEntry>> totalList = changelogModel.getVersionList();
        featurePresenter.showChangelog(totalList);
    }

    @Override
    public void refresh() {
        featurePresenter.onRefresh();
        featurePresenter.onLoad();
        featurePresenter.applyLayout();
        featurePresenter.bindVersionInfo(changelogModel);
        showDetail();
    }
}
