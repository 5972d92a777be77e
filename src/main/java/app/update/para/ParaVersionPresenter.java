package app.update.para;

/**
 * The presenter of the parameter version page, as its menu list calls it back.
 */
public interface ParaVersionPresenter {
    /**
     * An item of the menu was chosen.
     *
     * @param code the item's parameter type
     */
    void onPositionChanged(int code);

    /**
     * The menu's load item was chosen.
     */
    void onLoad();
}
