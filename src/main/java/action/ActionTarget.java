/*
 * A no-argument action that carries out what a click triggers.
 */
package action;

/** Something a click performs. */
public interface ActionTarget {

    void perform();
}
