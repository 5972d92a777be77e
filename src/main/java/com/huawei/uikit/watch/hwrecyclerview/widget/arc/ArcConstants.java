package com.huawei.uikit.watch.hwrecyclerview.widget.arc;

import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

/**
 * Constant class
 */
public class ArcConstants {
    /**
     * Alpha property name for animators
     */
    protected static final String ANIMATOR_ALPHA_NAME = "alpha";

    /**
     * Animation interpolator curve
     */
    protected static final Interpolator ANIMATION_INTERPOLATOR =
        new PathInterpolator(0.2f, 0, 0.2f, 1);

    /**
     * Minimum layout alpha
     */
    protected static final float LAYOUT_MIN_ALPHA = 0f;

    /**
     * Animation interpolator curve
     */
    protected static final float COORDINATE_X = 0.2f;

    /**
     * Animation interpolator curve
     */
    protected static final float FIRST_COORDINATE_Y = 0;

    /**
     * Animation interpolator curve
     */
    protected static final float SECOND_COORDINATE_Y = 1;

    /**
     * The longest time to press
     */
    protected static final int MAX_LAST_PRESS_TIME = 400;

    /**
     * Alpha animation duration
     */
    protected static final int ANIMATOR_ALPHA_TIME = 150;

    /**
     * Set alpha.
     */
    public static final float TRANSLATE_Y_VIEW_CHANGE_ALPHA = 0.66f;

    /**
     * Denominator
     */
    public static final int HALF = 2;

    /**
     * Maximum layout alpha
     */
    public static final float LAYOUT_MAX_ALPHA = 0.66f;

    /**
     * Offset percentage of layout width and height
     */
    public static final float LAYOUT_PERCENTAGE_OFFSET = 0.34f;

    /**
     * Placeholder point color
     */
    public static final String PLACEHOLDER_POINT_COLOR = "#1f71ff";

    /**
     * Separator of the position text
     */
    public static final String POSITION_TEXT_SEPARATOR = "/";

    /**
     * Default minimum
     */
    public static final int BLUE_CIRCLE_MIN_PERCENT = -9999;

    /**
     * Offset value
     */
    public static final int BLUE_CIRCLE_PERCENT_OFFSET = 6;

    /**
     * Maximum number of views visible
     */
    public static final int MAX_VISIBLE_VIEW = 5;


    /**
     * The second item dates
     */
    public static final int TWO_ITEM = 2;

    /**
     * The three item dates
     */
    public static final int THREE_ITEM = 3;

    /**
     * A item
     */
    public static final int ONE_ITEM = 1;

    /**
     * Positive direction
     */
    public static final int POSITIVE_DIRECTION = 1;

    /**
     * Default item boundary
     */
    public static final int ITEM_BOUNDARY_DEFAULT = 290;

    /**
     * X-axis array index value
     */
    public static final int ARRAY_INDEX_ZERO = 0;

    /**
     * Y-axis array index value
     */
    public static final int ARRAY_INDEX_ONE = 1;

    /**
     * Offset value
     */
    public static final int ITEM_OFFSET = 10;

    /**
     * Item Default width
     */
    public static final int ITEM_WIDTH_DEFAULT = 190;

    /**
     * Maximum alpha value
     */
    public static final int MAX_ALPHA = 255;

    /**
     * Display the radius of the item
     */
    public static final int INDICATES_THE_RADIUS_OF_ITEM = 120;

    /**
     * Maximum arc length
     */
    public static final float MAX_ARC_LENGTH = 1036f;

    /**
     * Set the value of the zoom.
     */
    public static final int ZOOM_SCALE = 100;

    /**
     * Distance the blue dot moves upward
     */
    public static final int BLUE_DOT_MOVE_DIS_TO_UP = 30;

    /**
     * Proportion of the centre image width
     */
    public static final float CENTER_IMAGE_WIDTH_PROPORTIONS = 0.035f;

    /**
     * -1000
     */
    public static final float INIT_CENTRE = -1000f;

    /**
     * change draging structure view top margin
     */
    public static final int START_DRAG_ITEM_TOP_MARGIN = 170;

    /**
     * Default top margin
     */
    public static final int TOP_MARGIN_DEFAULT_VALUE = 90;

    /**
     * default interval 2
     */
    public static final int DRAG_STEP_TWO = 2;

    /**
     * default interval 1
     */
    public static final int DRAG_STEP_ONE = 1;

    /**
     * Drag width step
     */
    public static final int ITEM_WIDTH_OFFSET = 5;

    /**
     * Reversed direction
     */
    public static final int OPPOSITE_DIRECTION = -1;

    /**
     * drag default maximum width 30
     */
    public static final int MOVE_VIEW_DRAG_MAX_DISTANCE = 30;

    /**
     * 1000
     */
    public static final float MAX_CENTRE = 1000f;

    /**
     * Preset diameter value of slide 1305
     */
    public static final float ARC_RECYCLERVIEW_SLIDING_PATH_DIAMETER = 1305f;

    /**
     * Default RecyclerView gradient radius 1000
     */
    public static final int GRADIENT_RADIUS = 1000;

    /**
     * Normal circle size
     */
    public static final int CHANT_CIRCLE_NORMAL = 13;

    /**
     * Minimum circle size
     */
    public static final int CENT_CIRCLE_MIN = 8;

    /**
     * End circle size
     */
    public static final int CENT_CIRCLE_END = 26;

    /**
     * Gradient display range 0.751f
     */
    public static final float EDGE_PERCENTAGE = 0.751f;

    /**
     * Nine seconds in milliseconds
     */
    public static final int NINE_SECOND = 9000;

    /**
     * White border percentage 0.8f
     */
    public static final float WHITE_BORDER_PERCENTAGE = 0.8f;

    /**
     * default distance 0.1f
     */
    public static final float EDGE_PERCENTAGE_INCREMENT = 0.1f;

    /**
     * value zero
     */
    public static final int DEFAULT_VALUE_ZERO = 0;

    /**
     * value one
     */
    public static final int DEFAULT_VALUE_ONE = 1;

    /**
     * value two
     */
    public static final int DEFAULT_VALUE_TWO = 2;

    /**
     * Vertical angle 90
     */
    public static final int VERTICAL_ANGLE = 90;

    /**
     * ArcRecyclerView implements slide path end angle -79 degrees
     */
    public static final float ARC_LIST_SLIDING_PATH_END_ANGLE = -79F;

    /**
     * Maximum percentage for changing the moved view 1.0f
     */
    public static final float CHANGE_MOVE_VIEW_MAX_PERCENTAGE = 1.0f;

    /**
     * Default minimum 0.0
     */
    public static final float MIN_PERCENTAGE = 0.0f;

    /**
     * Default maximum 1.0
     */
    public static final float MAX_PERCENTAGE = 1.0f;

    /**
     * Round vertices
     */
    public static final int PATH_CORNER_RADIUS = 1000;

    /**
     * Circle display threshold 0.85f
     */
    public static final float CIRCLE_SHOW = 0.85f;

    /**
     * default alpha sharpness 0.77f
     */
    public static final float WHITE_SHOW = 0.77f;

    /**
     * default alpha sharpness 0.85f
     */
    public static final float CHAR_SHOW = 0.85f;

    /**
     * ArcRecyclerView implements slide path start angle 129.5°
     */
    public static final float ARC_LIST_SLIDING_PATH_START_ANGLE = 129.5F;

    /**
     * Six seconds in milliseconds
     */
    public static final int SIX_SECOND = 6000;

    /**
     * Three seconds in milliseconds
     */
    public static final int THREE_SECOND = 3000;

    /**
     * Animation duration of 400 ms
     */
    public static final int VALUE_ANIMATOR_DURATION_FOUR_HUNDRED = 400;

    /**
     * Disappearing animation time
     */
    public static final int END_ANIMATOR_DURATION = 300;

    /**
     * Clear-all animation time
     */
    public static final int CLEAR_ALL_ANIMATOR_DURATION = 400;

    /**
     * displaying the animation duration of the eliminate or complete drag item
     */
    public static final int MOVE_VIEW_VALUE_ANIMATOR_DURATION = 300;

    /**
     * End position
     */
    public static final float END_POSITION = 233F;

    /**
     * 600 ms
     */
    public static final int SIX_HUNDRED = 600;

    /**
     * Animation duration of 500 ms
     */
    public static final int VALUE_ANIMATOR_DURATION_FIVE_HUNDRED = 500;

    /**
     * Animation duration of 300 ms
     */
    public static final int VALUE_ANIMATOR_DURATION_THREE_HUNDRED = 300;

    /**
     * Constructs
     */
    private ArcConstants() {
    }
}
