/*
 * Contact subtype that keeps its own deletable flag, overriding the parent's canDelete accessors
 * with a separate field that starts false.
 */
package com.lx.edu.contacts;

public class CreateGroup extends SelectableContact {

    public CreateGroup() {
        super();
    }

    private static final long serialVersionUID = 1L;

    private boolean canDelete = false;

    @Override
    public boolean isCanDelete() {
        return canDelete;
    }

    @Override
    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }
}
