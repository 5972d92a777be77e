/*
 * Groups nested marker annotations with no members; none declares @Retention, so each gets Java's
 * default CLASS retention and runtime reflection cannot read it.
 */
package app.annotations;

public class Markers {

    public @interface Experimental {
    }

    public @interface Internal {
    }

    /**
     * Inside Markers this simple name hides java.lang.Deprecated, so use the full name there.
     */
    public @interface Deprecated {
    }

    public @interface Beta {
    }

    public @interface Visible {
    }

    public @interface Stable {
    }

    public @interface Hidden {
    }

    public @interface Nullable2 {
    }

    public @interface Required {
    }

    public @interface Ignored {
    }

    public @interface Overridable {
    }

    public @interface Sealed {
    }

    public @interface Documented2 {
    }

    public @interface Transient {
    }

    public @interface Generated {
    }
}
