// Stand-in for the User Messaging Platform's FormError (renamed consent.ConsentError): an error code and its message.
package consent;

public final class ConsentError {
    public final int errorCode;
    public final String message;

    public ConsentError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }
}
