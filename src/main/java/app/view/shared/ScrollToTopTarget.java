/*
 * One-method contract; implementers alone decide what scrollToTop does.
 */
package app.view.shared;

public interface ScrollToTopTarget {

    public void scrollToTop();
}
