// Stand-in for the LINE SDK's LineAuthenticationParams.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only scopes, with no getter for them, unlike the SDK's params class.
 */
public final class LineAuthenticationParams {
    private final List<Scope> scopes;

    private LineAuthenticationParams(Builder builder) {
        this.scopes = builder.scopes;
    }

    public static final class Builder {
        private final List<Scope> scopes = new ArrayList<>();

        public Builder scopes(List<Scope> scopes) {
            this.scopes.clear();
            this.scopes.addAll(scopes);
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams(this);
        }
    }
}
