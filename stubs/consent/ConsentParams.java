// Stand-in for the User Messaging Platform's ConsentRequestParameters (renamed consent.ConsentParams).
package consent;

public final class ConsentParams {
}
