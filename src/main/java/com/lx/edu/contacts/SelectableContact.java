/*
 * Extends Contact with per-screen state: display names that adapters may set differently from the
 * stored fields, a selected flag driven by checkboxes, a deletable flag, and a position string
 * that defaults to empty.
 */
package com.lx.edu.contacts;

public class SelectableContact extends Contact {

    public SelectableContact() {
        super();
    }

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; ContactAdapter.setDatas fills both and swaps them for parents.
     */
    private String displayUserName;
    private String displayIdRemark;

    private boolean selected = false;

    private boolean canDelete = false;

    private String position = "";

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Prints the inherited userName, idRemark and userType fields, not the display fields.
     */
    @Override
    public String toString() {
        return "[userName=" + userName + ",idRemark=" + idRemark + ",userType="
                + userType + "]";
    }

    public String getDisplayUserName() {
        return displayUserName;
    }

    public void setDisplayUserName(String displayUserName) {
        this.displayUserName = displayUserName;
    }

    public String getDisplayIdRemark() {
        return displayIdRemark;
    }

    public void setDisplayIdRemark(String displayIdRemark)
    {
        this.displayIdRemark = displayIdRemark;
    }
}
