// Stand-in for the Facebook SDK's GameRequestContent.
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The title and message are stored, but unlike the SDK's GameRequestContent they have no getters
 * here.
 */
public final class GameRequestContent {
    private final String title;
    private final String message;
    private final List<String> recipients;

    private GameRequestContent(Builder builder) {
        this.title = builder.title;
        this.message = builder.message;
        this.recipients = builder.recipients == null
                ? Collections.<String>emptyList() : Collections.unmodifiableList(new ArrayList<>(builder.recipients));
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public static final class Builder {
        private String title;
        private String message;
        private List<String> recipients;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRecipients(List<String> recipients) {
            this.recipients = recipients;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
