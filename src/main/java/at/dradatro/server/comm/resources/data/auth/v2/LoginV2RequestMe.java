/*
 * Write-only profile hints. Every field is a boxed value or a string left null until set, so an
 * unset hint stays distinct from false or empty.
 */
package at.dradatro.server.comm.resources.data.auth.v2;

/**
 * Profile hints sent with a provider login.
 */
public class LoginV2RequestMe {
    private String countryCode;
    private String locale;
    private String timeZone;
    private Boolean agbAccepted;
    /**
     * birthday is a String, so its format is whatever the caller passes; nothing here checks it.
     */
    private String birthday;
    private String acquisitionSource;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setAgbAccepted(Boolean agbAccepted) {
        this.agbAccepted = agbAccepted;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setAcquisitionSource(String acquisitionSource) {
        this.acquisitionSource = acquisitionSource;
    }
}
