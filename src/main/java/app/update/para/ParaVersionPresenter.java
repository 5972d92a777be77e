package app.update.para;

import android.app.Activity;
import android.content.Intent;

import com.huawei.android.torbenex.para.check.ParaCheckController;
import com.huawei.torbenex.mvp.activity.WatchParaVersionDetailActivity;
import com.huawei.torbenex.mvp.contract.ParaContract;

/**
 * The actions of the rows of the para versions screen.
 */
public class ParaVersionPresenter {
    /**
     * Extra of the detail screen: the para type (classify) whose versions it shows.
     */
    public static final String EXTRA_PARA_TYPE = "paraType";

    private final Activity activity;

    private final ParaContract.ParaState model;

    private final Runnable onChecked;

    /**
     * A presenter.
     *
     * @param activity the screen
     * @param model the state behind it
     * @param onChecked run on the screen's thread when a check has ended
     */
    public ParaVersionPresenter(Activity activity, ParaContract.ParaState model, Runnable onChecked) {
        this.activity = activity;
        this.model = model;
        this.onChecked = onChecked;
    }

    /**
     * Opens the versions of a para type.
     *
     * @param paraType the para type
     */
    public void onPositionChanged(int paraType) {
        activity.startActivity(new Intent(activity, WatchParaVersionDetailActivity.class)
            .putExtra(EXTRA_PARA_TYPE, paraType));
    }

    /**
     * Checks for new paras.
     */
    public void onLoad() {
        ParaCheckController.getInstance().addCallback((isSuccess, isSilent) -> activity.runOnUiThread(onChecked));
        model.refresh();
    }
}
