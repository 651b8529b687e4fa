/*
 * Generic event carrying one payload of type E, set at construction and read-only afterwards.
 */
package drarelia.at.cablibrary.events;

public class DialogEvent<E> {

    private E returnObject = null;

    public DialogEvent(E returnObject) {
        super();
        this.returnObject = returnObject;
    }

    public E getReturnObject() {
        return returnObject;
    }


}
