package ui.animation.curve.interpolator;

import android.view.animation.Interpolator;

import animation.physics.spring.SpringModel;

/**
 * A spring curve for smooth scrolls: a spring of the given tension and friction moving from 0 to 1, its time
 * scaled so that it comes to rest at input 1.
 */
public class SmoothScrollInterpolator implements Interpolator {
    private static final float VALUE_THRESHOLD = 0.001f;

    private static final float TIME_STEP = 0.001f;

    private static final float MAX_DURATION = 10.0f;

    private final SpringModel spring;

    private final float duration;

    /**
     * SmoothScrollInterpolator
     *
     * @param tension the spring's stiffness
     * @param friction its damping
     */
    public SmoothScrollInterpolator(float tension, float friction) {
        spring = new SpringModel(tension, friction, VALUE_THRESHOLD);
        spring.snap(0);
        spring.setEndPosition(1, 0, -1);
        float time = TIME_STEP;
        while (time < MAX_DURATION && !spring.isAtEquilibrium(spring.getPosition(time), spring.getVelocity(time))) {
            time += TIME_STEP;
        }
        duration = time;
    }

    @Override
    public float getInterpolation(float input) {
        if (input >= 1) {
            return 1;
        }
        return spring.getPosition(input * duration);
    }
}
