package drarelia.at.cablibrary.objects;

/**
 * Simple holder for a user status value string.
 */
public class UserStatus {
    /**
     * Starts null until set; no parsing or validation happens here.
     */
    private String values = null;

    public String getValues() {
        return values;
    }

    public void setValues(String values) {
        this.values = values;
    }
}
