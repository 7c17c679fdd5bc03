// Stand-in for the User Messaging Platform's ConsentRequestParameters.Builder (renamed consent.ConsentParamsBuilder).
package consent;

public final class ConsentParamsBuilder {
}
