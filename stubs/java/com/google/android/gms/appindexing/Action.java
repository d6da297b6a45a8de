// Stand-in for Google App Indexing's Action (not served): a user action on a Thing, built and kept as given.
package com.google.android.gms.appindexing;

public class Action {
    public static final String TYPE_VIEW = "http://schema.org/ViewAction";
    public static final String STATUS_TYPE_COMPLETED = "http://schema.org/CompletedActionStatus";

    final String type;
    Thing object;
    String status;

    Action(String type) {
        this.type = type;
    }

    public static class Builder {
        private final Action action;

        public Builder(String type) {
            action = new Action(type);
        }

        public Builder setObject(Thing object) {
            action.object = object;
            return this;
        }

        public Builder setActionStatus(String status) {
            action.status = status;
            return this;
        }

        public Action build() {
            return action;
        }
    }
}
