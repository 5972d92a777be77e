/*
 * One node of a hierarchical state machine: the state, a link to its parent node, and an active
 * flag that starts false.
 */
package app.install.statemachine;

/**
 * IState info for HSM
 *
 */
public class StateInfo {
    private StateInfo parent;

    private DefaultState state;

    private boolean active = false;

    public StateInfo getParent() {
        return parent;
    }

    public DefaultState getState() {
        return this.state;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setParent(StateInfo parentInfo) {
        this.parent = parentInfo;
    }

    public void setState(DefaultState parentInfo) {
        this.state = parentInfo;
    }

    @Override
    public String toString() {
        StringBuffer info = new StringBuffer();
        info.append("state=").append(this.state)
            .append(",isActive=").append(this.active)
            .append(",parent=");
        // A root node has no parent, so its text ends with an empty parent field; otherwise only
        // the parent's state is printed, never its chain.
        if (parent != null) {
            info.append(parent.state);
        }
        return info.toString();
    }
}
