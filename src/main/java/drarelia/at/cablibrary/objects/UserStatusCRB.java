/*
 * Plain mutable bean for a user's status: each field has a getter and a setter with no checks, and
 * one instance can be kept globally in Statics.userStatus. Fields start at false, null or -1 until
 * a setter changes them.
 */
package drarelia.at.cablibrary.objects;

/**
 * Simple class to hold the user status information
 */
public class UserStatusCRB {

    /**
     * The Boolean fields are boxed, so a setter can store null, and unboxing such a getter's
     * result to boolean then throws a NullPointerException.
     */
    private Boolean openClient = false;
    private String msisdn = null;
    private String subscriberId = null;
    private Boolean manualLogin = false;
    private Boolean persistentLogin = false;
    private String cc = null;
    private String country = null;
    private String role = null;
    /**
     * Starts at -1 rather than null, so getIduError returns a number until a setter stores
     * something else.
     */
    private Integer iduError = -1;

    public Boolean getOpenClient() {
        return openClient;
    }

    public void setOpenClient(Boolean openClient) {
        this.openClient = openClient;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public void setMsisdn(String msisdn) {
        this.msisdn = msisdn;
    }

    public String getSubscriberId() {
        return subscriberId;
    }

    public void setSubscriberId(String subscriberId) {
        this.subscriberId = subscriberId;
    }

    public Boolean getManualLogin() {
        return manualLogin;
    }

    public void setManualLogin(Boolean manualLogin) {
        this.manualLogin = manualLogin;
    }

    public Boolean getPersistentLogin() {
        return persistentLogin;
    }

    public void setPersistentLogin(Boolean persistentLogin) {
        this.persistentLogin = persistentLogin;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public Integer getIduError() {
        return iduError;
    }

    public void setIduError(Integer iduError) {
        this.iduError = iduError;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and the Boolean and Integer fields are not; a
        // null String still prints inside the quotes, e.g. msisdn='null'.
        return "UserStatusCRB{" +
                "openClient=" + openClient +
                ", msisdn='" + msisdn + '\'' +
                ", subscriberId='" + subscriberId + '\'' +
                ", manualLogin=" + manualLogin +
                ", persistentLogin=" + persistentLogin +
                ", cc='" + cc + '\'' +
                ", country='" + country + '\'' +
                ", role='" + role + '\'' +
                ", iduError=" + iduError +
                '}';
    }
}
