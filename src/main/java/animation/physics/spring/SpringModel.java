package animation.physics.spring;

/**
 * A damped spring of unit mass: from a start position and velocity it moves towards its end position.
 * Positions are in any unit, times in seconds.
 */
public class SpringModel {
    private static final float VELOCITY_THRESHOLD_FACTOR = 62.5f;

    private final double stiffness;

    private final double damping;

    private float valueThreshold;

    private float startPosition;

    private float endPosition;

    private float startVelocity;

    /**
     * SpringModel
     *
     * @param stiffness the spring's stiffness
     * @param damping its damping
     * @param valueThreshold how close to the end counts as there
     */
    public SpringModel(float stiffness, float damping, float valueThreshold) {
        this.stiffness = stiffness;
        this.damping = damping;
        this.valueThreshold = valueThreshold;
    }

    /**
     * Sets how close to the end counts as there.
     *
     * @param valueThreshold the distance
     */
    public void setValueThreshold(float valueThreshold) {
        this.valueThreshold = valueThreshold;
    }

    /**
     * Puts the spring at rest at a position.
     *
     * @param position the position
     */
    public void snap(float position) {
        startPosition = position;
        endPosition = position;
        startVelocity = 0;
    }

    /**
     * Starts a movement from the current start position towards an end.
     *
     * @param end the end position
     * @param velocity the start velocity
     * @param startTime unused start time (-1: now)
     */
    public void setEndPosition(float end, float velocity, long startTime) {
        endPosition = end;
        startVelocity = velocity;
    }

    public float getEndPosition() {
        return endPosition;
    }

    /**
     * The position at a time.
     *
     * @param time seconds since the start
     * @return the position
     */
    public float getPosition(float time) {
        return endPosition + (float) displacement(time)[0];
    }

    /**
     * The velocity at a time.
     *
     * @param time seconds since the start
     * @return the velocity
     */
    public float getVelocity(float time) {
        return (float) displacement(time)[1];
    }

    /**
     * Whether the spring is at rest at its end.
     *
     * @param position the position
     * @param velocity the velocity
     * @return true at rest
     */
    public boolean isAtEquilibrium(float position, float velocity) {
        return Math.abs(position - endPosition) < valueThreshold
                && Math.abs(velocity) < valueThreshold * VELOCITY_THRESHOLD_FACTOR;
    }

    private double[] displacement(double t) {
        double x0 = startPosition - endPosition;
        double v0 = startVelocity;
        double omega = Math.sqrt(stiffness);
        double zeta = damping / (2 * omega);
        if (zeta < 1) {
            double wd = omega * Math.sqrt(1 - zeta * zeta);
            double a = x0;
            double b = (v0 + zeta * omega * x0) / wd;
            double decay = Math.exp(-zeta * omega * t);
            double cos = Math.cos(wd * t);
            double sin = Math.sin(wd * t);
            double x = decay * (a * cos + b * sin);
            double v = decay * ((b * wd - zeta * omega * a) * cos - (a * wd + zeta * omega * b) * sin);
            return new double[] {x, v};
        }
        if (zeta == 1) {
            double b = v0 + omega * x0;
            double decay = Math.exp(-omega * t);
            return new double[] {(x0 + b * t) * decay, (b - omega * (x0 + b * t)) * decay};
        }
        double root = omega * Math.sqrt(zeta * zeta - 1);
        double r1 = -zeta * omega + root;
        double r2 = -zeta * omega - root;
        double c2 = (v0 - r1 * x0) / (r2 - r1);
        double c1 = x0 - c2;
        return new double[] {c1 * Math.exp(r1 * t) + c2 * Math.exp(r2 * t),
            c1 * r1 * Math.exp(r1 * t) + c2 * r2 * Math.exp(r2 * t)};
    }
}
