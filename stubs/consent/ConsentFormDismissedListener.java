// Stand-in for the User Messaging Platform's OnConsentFormDismissedListener (renamed); a null error means success.
package consent;

public interface ConsentFormDismissedListener {
    void onFormDismissed(ConsentError formError);
}
